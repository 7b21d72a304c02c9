/*
 * Registers a three-level nested TypeKey declaration when the class initializes, and offers one
 * shared Binder whose bind always throws.
 */
package unnamed;

public final class MessageFieldMapperC implements Binder {
    public static final MessageFieldMapperC INSTANCE = new MessageFieldMapperC();

    static {
        // The nest levels run 2 and then 3 outward around the innermost declaration of
        // IntArgSupplier(1).
        TypeRegistry.register(
                TypeRegistry.declare(TypeKey.class,
                        TypeRegistry.nest(
                                TypeRegistry.declare(TypeKey.class,
                                        TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, new IntArgSupplier(1)), 2)),
                                3)
                )
        );
    }

    @Override
    public final void bind(Object viewHolder, Object modelData) {
        // A null viewHolder leads to ClassCastException for a non-BinderHolder modelData,
        // otherwise to NullPointerException; a non-null viewHolder gets ClassCastException.
        if (viewHolder == null) {
            BinderHolder binder = (BinderHolder) modelData;
            throw null;
        }
        throw new ClassCastException();
    }
}
