/*
 * Abstract receiver for hover and press state changes.
 */
package unnamed;

public abstract class VisibilityListener {
    public abstract void setHovered(boolean hovered);

    public abstract void setPressed(boolean pressed);
}
