package unnamed;

import android.content.Context;
import android.view.View;

/** A view that shows a drop-down popup. */
public class PopupMenuPopup extends View {
    public DropDownPopup popup;
    public DropDownPopup popupWindow;

    public PopupMenuPopup(Context context) {
        super(context);
    }

    public DropDownPopup getInternalPopup() {
        return popup;
    }
}
