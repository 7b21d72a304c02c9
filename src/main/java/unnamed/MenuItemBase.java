/*
 * Base for menu items tied to a source view; subclasses supply the drop-down and the action.
 */
package unnamed;

import android.view.View;

public abstract class MenuItemBase {
    public final View source;

    protected MenuItemBase(View source) {
        this.source = source;
    }

    public abstract ShowableMenu getDropDown();

    public abstract boolean performAction();
}
