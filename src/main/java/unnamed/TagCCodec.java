/*
 * Singleton ValueEncoder whose class initialiser registers a two-level TypeKey descriptor nested
 * at level 2 around an IntArgSupplier of 1.
 */
package unnamed;

public final class TagCCodec implements ValueEncoder {
    public static final TagCCodec INSTANCE = new TagCCodec();

    static {
        TypeRegistry.register(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, new IntArgSupplier(1)), 2)));
    }

    @Override
    public final void encode(Object value, Object output) {
        if (value == null) {
            EncoderContext context = (EncoderContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
