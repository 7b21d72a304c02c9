package unnamed;

import android.view.Window;

/** Sets the window's system bar appearance bits that its callers toggle (16 and 8). */
public final class AppearanceFlags {
    private AppearanceFlags() {
    }

    public static void setStatusBarAppearance(Window window, int appearance) {
        window.getInsetsController().setSystemBarsAppearance(appearance, 16);
    }

    public static void setNavigationBarAppearance(Window window, int appearance) {
        window.getInsetsController().setSystemBarsAppearance(appearance, 8);
    }
}
