/*
 * Singleton Binder whose static block, at class load, registers a TypeKey declaration nested six
 * levels deep. nest is called with 2 through 6, innermost first, around an IntArgSupplier(1).
 */
package unnamed;

public final class TypeBinder implements Binder {
    public static final TypeBinder INSTANCE = new TypeBinder();

    static {
        TypeRegistry.register(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, new IntArgSupplier(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void bind(Object target, Object holder) {
        if (target == null) {
            BinderHolder binderHolder = (BinderHolder) holder;
            throw null;
        }
        throw new ClassCastException();
    }
}
