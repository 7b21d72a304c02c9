package unnamed;

public final class FieldKeyClassRegistrar implements Binder {
   public static final FieldKeyClassRegistrar INSTANCE = new FieldKeyClassRegistrar();

   static {
      Class<TypeKey> innerType = TypeKey.class;
      Class<TypeKey> middleType = TypeKey.class;
      Class<TypeKey> outerType = TypeKey.class;
      TypeRegistry.register(TypeRegistry.declare(TypeKey.class, TypeRegistry.nest(TypeRegistry.declare(outerType, TypeRegistry.nest(TypeRegistry.declare(middleType, TypeRegistry.nest(TypeRegistry.declare(innerType, new IntArgSupplier(1)), 2)), 3)), 4)));
   }

   @Override
   public final void bind(Object value, Object context) {
      if (value == null) {
         BinderHolder holder = (BinderHolder) context;
         throw null;
      }
      throw new ClassCastException();
   }
}
