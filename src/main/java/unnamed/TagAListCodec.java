package unnamed;

public final class TagAListCodec implements ValueEncoder {
    public static final TagAListCodec INSTANCE = new TagAListCodec();

    static {
        TypeRegistry.register(TypeRegistry.withTagA(TagA.class, TypeRegistry.indexA(TypeRegistry.withTagA(TagA.class, TypeRegistry.indexA(TypeRegistry.withTagA(TagA.class, TypeRegistry.indexA(TypeRegistry.withTagA(TagA.class, TypeRegistry.indexA(TypeRegistry.withTagA(TagA.class, new TagAValue(1)), 2)), 3)), 4)), 5)));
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
