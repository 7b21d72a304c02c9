/*
 * Reacts to each global layout pass for one of four popup kinds; kind also fixes the type target
 * is cast to. Each branch checks whether the popup and its anchor are still usable after the
 * layout change, then re-shows, repositions or dismisses the popup. Only kind 0 unregisters
 * itself, and the other kinds run on every layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 0, 1 and 2 have their own branches, and any other value falls to the ListPopupWindow branch.
     */
    public final int kind;
    /**
     * Must match the type its kind casts to, or onGlobalLayout throws ClassCastException.
     */
    public final Object target;

    public GlobalLayoutDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0:
                PopupMenuPopup popupMenuPopup = (PopupMenuPopup) target;
                if (!popupMenuPopup.getInternalPopup().isShowing()) {
                    popupMenuPopup.popupWindow.update(PopupPositioner.computeX(popupMenuPopup), PopupPositioner.computeY(popupMenuPopup));
                }
                // Removing the listener makes kind 0 run once. With a null observer it stays
                // registered.
                ViewTreeObserver viewTreeObserver = popupMenuPopup.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            case 1:
                DropDownPopup dropDownPopup = (DropDownPopup) target;
                View view = dropDownPopup.anchorView;
                // getGlobalVisibleRect fills clipRect and returns false when none of the anchor is
                // visible, so a detached or fully clipped anchor dismisses the popup.
                if (view.isAttachedToWindow() && view.getGlobalVisibleRect(dropDownPopup.clipRect)) {
                    dropDownPopup.realign();
                    dropDownPopup.show();
                    return;
                } else {
                    dropDownPopup.dismiss();
                    return;
                }
            case 2:
                CascadingMenuPopup cascadingMenuPopup = (CascadingMenuPopup) target;
                ArrayList arrayList = cascadingMenuPopup.menuItems;
                // The first entry's closed flag stands for the whole cascade.
                if (!cascadingMenuPopup.isShowing() || arrayList.size() <= 0 || ((MenuItemHolder) arrayList.get(0)).menu.closed) {
                    return;
                }
                View cascadeAnchor = cascadingMenuPopup.anchorView;
                if (cascadeAnchor == null || !cascadeAnchor.isShown()) {
                    cascadingMenuPopup.dismiss();
                    return;
                }
                int size = arrayList.size();
                for (int index = 0; index < size; index++) {
                    ((MenuItemHolder) arrayList.get(index)).menu.show();
                }
                return;
            default:
                ListPopupWindow listPopupWindow = (ListPopupWindow) target;
                MenuBuilder menuBuilder = listPopupWindow.menu;
                if (!listPopupWindow.isShowing() || menuBuilder.closed) {
                    return;
                }
                View popupAnchor = listPopupWindow.anchorView;
                if (popupAnchor == null || !popupAnchor.isShown()) {
                    listPopupWindow.dismiss();
                    return;
                } else {
                    menuBuilder.show();
                    return;
                }
        }
    }
}
