package unnamed;

public final class ItemKeyClassRegistrar implements Binder {
   public static final ItemKeyClassRegistrar INSTANCE = new ItemKeyClassRegistrar();

   static {
      Class<ItemKey> innerType = ItemKey.class;
      TypeRegistry.seal(TypeRegistry.declareItem(ItemKey.class, TypeRegistry.nestItem(TypeRegistry.declareItem(innerType, new ItemKeyTag(1)), 2)));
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
