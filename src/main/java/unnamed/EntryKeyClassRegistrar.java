package unnamed;

public final class EntryKeyClassRegistrar implements Binder {
   public static final EntryKeyClassRegistrar INSTANCE = new EntryKeyClassRegistrar();

   static {
      Class<EntryKey> innerType = EntryKey.class;
      Class<EntryKey> outerType = EntryKey.class;
      TypeRegistry.seal(TypeRegistry.declareEntry(EntryKey.class, TypeRegistry.nestEntry(TypeRegistry.declareEntry(outerType, TypeRegistry.nestEntry(TypeRegistry.declareEntry(innerType, new EntryKeyTag(1)), 2)), 3)));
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
