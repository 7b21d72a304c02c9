package unnamed;

/** Objects that the message schemas name beside their enum fields. */
public final class EnumVerifiers {
    public static final Object FIRST = new Object();
    public static final Object SECOND = new Object();

    private EnumVerifiers() {
    }
}
