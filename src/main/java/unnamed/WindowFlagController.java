package unnamed;

import android.view.Window;

public final class WindowFlagController extends WindowFlagControllerBase {
   @Override
   public final void setStatusBarFlag(boolean enabled) {
      int flag;
      if (enabled) {
         flag = 16;
      } else {
         flag = 0;
      }

      AppearanceFlags.setStatusBarAppearance(this.target, flag);
   }

   @Override
   public final void setNavigationBarFlag(boolean enabled) {
      int flag;
      if (enabled) {
         flag = 8;
      } else {
         flag = 0;
      }

      AppearanceFlags.setNavigationBarAppearance(this.target, flag);
   }

   public WindowFlagController(Window window) {
      super(window);
   }
}
