/*
 * Holds one shared empty ColorSpaceList; the private constructor blocks instances.
 */
package unnamed;

public final class ColorSpaceDefaults {
    public static final ColorSpaceList EMPTY = new ColorSpaceList();

    private ColorSpaceDefaults() {
    }
}
