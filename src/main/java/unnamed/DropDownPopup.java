package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

/** A list popup below an anchor view. */
public class DropDownPopup extends android.widget.ListPopupWindow implements ShowableMenu {
    public View anchorView;
    public final Rect clipRect = new Rect();

    public DropDownPopup(Context context) {
        super(context);
    }

    public void show(int textDirection, int textAlignment) {
        show();
        ListView list = getListView();
        if (list != null) {
            list.setTextDirection(textDirection);
            list.setTextAlignment(textAlignment);
        }
    }

    /** Moves the popup to the given offsets from its anchor. */
    public void update(int x, int y) {
        setHorizontalOffset(x);
        setVerticalOffset(y);
    }

    /** Places the popup against its anchor view again. */
    public void realign() {
        setAnchorView(anchorView);
    }
}
