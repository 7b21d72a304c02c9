/*
 * Menu item that supplies a drop-down popup. When performed, it shows the owner's popup with the
 * owner's text direction and alignment unless the internal popup is already showing, and it
 * returns true in both cases.
 */
package unnamed;

public final class MenuItemAction extends MenuItemBase {

    public final PopupMenuPopup owner;
    public final DropDownPopup action;

    public MenuItemAction(PopupMenuPopup owner, PopupMenuPopup anchor, DropDownPopup action) {
        super(anchor);
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final ShowableMenu getDropDown() {
        return action;
    }

    @Override
    public final boolean performAction() {
        PopupMenuPopup owner = this.owner;
        if (!owner.getInternalPopup().isShowing()) {
            owner.popup.show(PopupPositioner.getTextDirection(owner), PopupPositioner.getTextAlignment(owner));
        }
        return true;
    }
}
