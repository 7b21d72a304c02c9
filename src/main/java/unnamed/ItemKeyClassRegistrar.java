/*
 * A singleton Binder that registers a two-level nested TypeKey declaration when its class
 * initializes; bind accepts no input.
 */
package unnamed;

public final class ItemKeyClassRegistrar implements Binder {
   public static final ItemKeyClassRegistrar INSTANCE = new ItemKeyClassRegistrar();

   static {
      // The innermost declaration gets IntArgSupplier(1) and is wrapped once, by a nest call with
      // depth 2.
      TypeRegistry.register(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, new IntArgSupplier(1)), 2)));
   }

   @Override
   public final void bind(Object value, Object context) {
      if (value == null) {
         BinderHolder holder = (BinderHolder) context;
         throw null;
      }
      // Non-null values fail here with a ClassCastException.
      throw new ClassCastException();
   }
}
