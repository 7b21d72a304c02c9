/*
 * Base for controllers bound to one Android window; subclasses switch a status-bar flag and a
 * navigation-bar flag on it.
 */
package unnamed;

import android.view.Window;

public abstract class WindowFlagControllerBase {
    public final Window target;

    protected WindowFlagControllerBase(Window target) {
        this.target = target;
    }

    public abstract void setStatusBarFlag(boolean enabled);

    public abstract void setNavigationBarFlag(boolean enabled);
}
