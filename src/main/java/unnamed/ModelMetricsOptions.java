package unnamed;

/** The options of a model metrics logger: the name it logs under. */
public final class ModelMetricsOptions {
    public final String packageName;

    public ModelMetricsOptions(String packageName) {
        this.packageName = packageName;
    }
}
