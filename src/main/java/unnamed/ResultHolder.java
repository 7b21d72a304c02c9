package unnamed;

/** A lazy value: the factory creates it once, on the first get. */
public final class ResultHolder {
    private final ComponentFactory factory;
    private Object value;

    public ResultHolder(ComponentFactory factory) {
        this.factory = factory;
    }

    public synchronized Object get() {
        if (value == null) {
            value = factory.create();
        }
        return value;
    }
}
