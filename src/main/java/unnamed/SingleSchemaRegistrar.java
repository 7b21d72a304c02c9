/*
 * Registers, once at class initialization, a TypeKey declaration nested three levels over an
 * innermost declaration with IntArgSupplier(1), the levels passing 2, 3 and 4 from inside out.
 * bind never returns normally: a null owner throws NullPointerException after the registry cast,
 * and any other owner throws ClassCastException.
 */
package unnamed;

public final class SingleSchemaRegistrar implements Binder {
  public static final SingleSchemaRegistrar INSTANCE = new SingleSchemaRegistrar();

  static {
    TypeRegistry.register(
        TypeRegistry.declare(
            TypeKey.class,
            TypeRegistry.nest(
                TypeRegistry.declare(
                    TypeKey.class,
                    TypeRegistry.nest(
                        TypeRegistry.declare(
                            TypeKey.class,
                            TypeRegistry.nest(
                                TypeRegistry.declare(
                                    TypeKey.class, new IntArgSupplier(1)),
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
