/*
 * Holds one shared EmptyFieldSet; the private constructor blocks instances.
 */
package unnamed;

public final class FieldSetDefaults {
    public static final EmptyFieldSet EMPTY = new EmptyFieldSet();

    private FieldSetDefaults() {
    }
}
