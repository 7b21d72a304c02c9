/*
 * Singleton ValueEncoder whose class initialiser registers a type descriptor. It has five nested
 * TypeKey declarations at levels 2 through 5 around an IntArgSupplier of 1.
 */
package unnamed;

public final class TagAListCodec implements ValueEncoder {
    public static final TagAListCodec INSTANCE = new TagAListCodec();

    static {
        TypeRegistry.register(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, new IntArgSupplier(1)), 2)), 3)), 4)), 5)));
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
