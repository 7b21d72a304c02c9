/*
 * Static helpers that read a PopupMenuPopup's text direction and text alignment, and give the
 * screen point at the view's bottom-left corner, from computeX and computeY.
 */
package unnamed;

public final class PopupPositioner {
    private PopupPositioner() {
    }

    public static int getTextDirection(PopupMenuPopup view) {
        return view.getTextDirection();
    }

    public static int getTextAlignment(PopupMenuPopup view) {
        return view.getTextAlignment();
    }

    /** The view's left edge on screen. */
    public static int computeX(PopupMenuPopup view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    /** The view's bottom edge on screen. */
    public static int computeY(PopupMenuPopup view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // getLocationOnScreen gives the top edge, so the height is added: a view at screen y 300
        // and 48 tall yields 348.
        return location[1] + view.getHeight();
    }
}
