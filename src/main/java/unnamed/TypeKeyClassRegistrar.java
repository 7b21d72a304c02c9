/*
 * A singleton Binder whose class initialization registers a single, unnested TypeKey declaration;
 * bind accepts no input.
 */
package unnamed;

public final class TypeKeyClassRegistrar implements Binder {
   public static final TypeKeyClassRegistrar INSTANCE = new TypeKeyClassRegistrar();

   static {
      // The declaration gets IntArgSupplier(1) directly, with no nest wrapping.
      TypeRegistry.register(TypeRegistry.declare(TypeKey.class, new IntArgSupplier(1)));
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
