/*
 * A singleton Binder whose class initialization registers a TypeKey declaration with TypeRegistry,
 * and whose bind rejects every input.
 */
package unnamed;

public final class EntryKeyClassRegistrar implements Binder {
   public static final EntryKeyClassRegistrar INSTANCE = new EntryKeyClassRegistrar();

   static {
      // Builds three nested TypeKey declarations: the innermost gets IntArgSupplier(1), and each
      // outer level wraps it with nest depth 2, then 3.
      TypeRegistry.register(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(TypeKey.class, new IntArgSupplier(1)), 2)), 3)));
   }

   @Override
   public final void bind(Object value, Object context) {
      if (value == null) {
         BinderHolder holder = (BinderHolder) context;
         throw null;
      }
      // Any non-null value ends here with a ClassCastException.
      throw new ClassCastException();
   }
}
