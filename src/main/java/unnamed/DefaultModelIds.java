package unnamed;

/** The id a model logs under when its own id can't be had: its name. */
public final class DefaultModelIds {
    public static final DefaultModelIds INSTANCE = new DefaultModelIds();

    public String resolve(String modelName) {
        return modelName;
    }
}
