/*
 * A singleton Binder that registers a four-level nested TypeKey declaration with TypeRegistry
 * during class initialization; bind accepts no input.
 */
package unnamed;

public final class FieldKeyClassRegistrar implements Binder {
   public static final FieldKeyClassRegistrar INSTANCE = new FieldKeyClassRegistrar();

   static {
      // The innermost declaration gets IntArgSupplier(1), and it is wrapped by nest calls with
      // depths 2, 3 and 4, outermost last.
      TypeRegistry.register(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, new IntArgSupplier(1)), 2)), 3)), 4)));
   }

   @Override
   public final void bind(Object value, Object context) {
      if (value == null) {
         BinderHolder holder = (BinderHolder) context;
         throw null;
      }
      // Non-null values are rejected here with a ClassCastException.
      throw new ClassCastException();
   }
}
