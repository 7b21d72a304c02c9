package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public GlobalLayoutDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                PopupMenuPopup popupMenuPopup = (PopupMenuPopup) obj;
                if (!popupMenuPopup.getInternalPopup().isShowing()) {
                    popupMenuPopup.popupWindow.update(PopupPositioner.computeX(popupMenuPopup), PopupPositioner.computeY(popupMenuPopup));
                }
                ViewTreeObserver viewTreeObserver = popupMenuPopup.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    ViewTreeObserverCompat.removeOnGlobalLayoutListener(viewTreeObserver, this);
                    return;
                }
                return;
            case 1:
                DropDownPopup dropDownPopup = (DropDownPopup) obj;
                View view = dropDownPopup.anchorView;
                WeakHashMap weakHashMap = ViewCompatCache.cache;
                if (view.isAttachedToWindow() && view.getGlobalVisibleRect(dropDownPopup.clipRect)) {
                    dropDownPopup.realign();
                    dropDownPopup.show();
                    return;
                } else {
                    dropDownPopup.dismiss();
                    return;
                }
            case 2:
                CascadingMenuPopup cascadingMenuPopup = (CascadingMenuPopup) obj;
                ArrayList arrayList = cascadingMenuPopup.menuItems;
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
                ListPopupWindow listPopupWindow = (ListPopupWindow) obj;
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
