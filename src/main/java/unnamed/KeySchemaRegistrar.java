/*
 * Registers one TypeKey declaration built on IntArgSupplier(1) when the class initializes. bind
 * always throws: NullPointerException for a null owner and ClassCastException otherwise.
 */
package unnamed;

public final class KeySchemaRegistrar implements Binder {
  public static final KeySchemaRegistrar INSTANCE = new KeySchemaRegistrar();

  static {
    TypeRegistry.register(
        TypeRegistry.declare(
            TypeKey.class,
            new IntArgSupplier(1)));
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
