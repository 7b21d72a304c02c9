/*
 * Holds a single MenuBuilder reference set at construction.
 */
package unnamed;

public final class MenuItemHolder {
    public final MenuBuilder menu;

    public MenuItemHolder(MenuBuilder menu) {
        this.menu = menu;
    }
}
