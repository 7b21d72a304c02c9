package unnamed;

public final class SingleSchemaRegistrar implements Binder {
  public static final SingleSchemaRegistrar INSTANCE = new SingleSchemaRegistrar();

  static {
    TypeRegistry.register(
        TypeRegistry.singleOf(
            SingleTag.class,
            TypeRegistry.withSingleOrdinal(
                TypeRegistry.singleOf(
                    SingleTag.class,
                    TypeRegistry.withSingleOrdinal(
                        TypeRegistry.singleOf(
                            SingleTag.class,
                            TypeRegistry.withSingleOrdinal(
                                TypeRegistry.singleOf(
                                    SingleTag.class, new EnumTagSupplier(1)),
                                2)),
                        3)),
                4)));
  }

  @Override
  public final void bind(Object owner, Object registry) {
    if (owner == null) {
      BinderHolder holder = (BinderHolder) registry;
      throw null;
    }
    throw new ClassCastException();
  }
}
