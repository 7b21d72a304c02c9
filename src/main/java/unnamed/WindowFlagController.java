/*
 * Maps boolean light-bar requests on the Window held by the base class to WindowInsetsController
 * appearance bits, and passes them to AppearanceFlags.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowFlagController extends WindowFlagControllerBase {
   @Override
   public final void setNavigationBarFlag(boolean enabled) {
      int flag;
      // True selects the light-navigation-bar bit and false passes 0, so the helper gets either
      // that single bit or none.
      if (enabled) {
         flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
      } else {
         flag = 0;
      }

      AppearanceFlags.setNavigationBarAppearance(this.target, flag);
   }

   @Override
   public final void setStatusBarFlag(boolean enabled) {
      int flag;
      // True selects the light-status-bar bit and false passes 0.
      if (enabled) {
         flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
      } else {
         flag = 0;
      }

      AppearanceFlags.setStatusBarAppearance(this.target, flag);
   }

   public WindowFlagController(Window window) {
      super(window);
   }
}
