/*
 * Registers, at class initialization, a TypeKey declaration that nests, with argument 2, an inner
 * declaration built on IntArgSupplier(1). bind always throws: NullPointerException for a null
 * owner and ClassCastException otherwise.
 */
package unnamed;

public final class ListSchemaRegistrar implements Binder {
  public static final ListSchemaRegistrar INSTANCE = new ListSchemaRegistrar();

  static {
    TypeRegistry.register(
        TypeRegistry.declare(
            TypeKey.class,
            TypeRegistry.nest(
                TypeRegistry.declare(
                    TypeKey.class, new IntArgSupplier(1)),
                2)));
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
