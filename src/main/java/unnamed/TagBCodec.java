package unnamed;

public final class TagBCodec implements ValueEncoder {
    public static final TagBCodec INSTANCE = new TagBCodec();

    static {
        TypeRegistry.register(TypeRegistry.withTagB(TagB.class, TypeRegistry.indexB(TypeRegistry.withTagB(TagB.class, new TagBValue(1)), 2)));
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
