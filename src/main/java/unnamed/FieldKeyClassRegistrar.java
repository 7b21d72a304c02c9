package unnamed;

public final class FieldKeyClassRegistrar implements Binder {
   public static final FieldKeyClassRegistrar INSTANCE = new FieldKeyClassRegistrar();

   static {
      Class<FieldKey> innerType = FieldKey.class;
      Class<FieldKey> middleType = FieldKey.class;
      Class<FieldKey> outerType = FieldKey.class;
      TypeRegistry.seal(TypeRegistry.declareField(FieldKey.class, TypeRegistry.nestField(TypeRegistry.declareField(outerType, TypeRegistry.nestField(TypeRegistry.declareField(middleType, TypeRegistry.nestField(TypeRegistry.declareField(innerType, new FieldKeyTag(1)), 2)), 3)), 4)));
   }

   @Override
   public final void accept(Object value, Object context) {
      if (value == null) {
         BinderHolder holder = (BinderHolder) context;
         throw null;
      }
      throw new ClassCastException();
   }
}
