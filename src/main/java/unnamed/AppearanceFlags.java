/*
 * Static helpers that each change one system-bar appearance bit through the window's insets
 * controller, which exists from API level 30.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/** Sets the window's light status bar and light navigation bar appearance bits. */
public final class AppearanceFlags {
    private AppearanceFlags() {
    }

    /**
     * The mask limits the change to that bit: pass the light flag to set it, or 0 to clear it.
     */
    public static void setStatusBarAppearance(Window window, int appearance) {
        window.getInsetsController().setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setNavigationBarAppearance(Window window, int appearance) {
        window.getInsetsController().setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
