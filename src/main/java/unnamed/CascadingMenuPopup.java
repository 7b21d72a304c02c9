package unnamed;

import android.content.Context;

import java.util.ArrayList;

/** A popup that shows a stack of menus. */
public class CascadingMenuPopup extends DropDownPopup {
    public final ArrayList menuItems = new ArrayList();

    public CascadingMenuPopup(Context context) {
        super(context);
    }
}
