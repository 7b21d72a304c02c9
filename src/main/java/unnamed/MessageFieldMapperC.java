package unnamed;

public final class MessageFieldMapperC implements Binder {
    public static final MessageFieldMapperC INSTANCE = new MessageFieldMapperC();

    static {
        TypeRegistry.register(
                TypeRegistry.createRef(CounterKey.class,
                        TypeRegistry.withOffset(
                                TypeRegistry.createRef(CounterKey.class,
                                        TypeRegistry.withOffset(TypeRegistry.createRef(CounterKey.class, new IntArgSupplierB(1)), 2)),
                                3)
                )
        );
    }

    @Override
    public final void bind(Object viewHolder, Object modelData) {
        if (viewHolder == null) {
            BinderHolder binder = (BinderHolder) modelData;
            throw null;
        }
        throw new ClassCastException();
    }
}
