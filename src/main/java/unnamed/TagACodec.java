/*
 * Singleton ValueEncoder whose class initialiser registers a type descriptor. The descriptor nests
 * four TypeKey declarations at levels 2, 3 and 4 around an IntArgSupplier of 1.
 */
package unnamed;

public final class TagACodec implements ValueEncoder {
    public static final TagACodec INSTANCE = new TagACodec();

    static {
        TypeRegistry.register(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, new IntArgSupplier(1)), 2)), 3)), 4)));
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
