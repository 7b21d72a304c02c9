package unnamed;

import android.content.Context;

/** A list popup that shows a menu. */
public class ListPopupWindow extends DropDownPopup {
    public MenuBuilder menu;

    public ListPopupWindow(Context context) {
        super(context);
    }
}
