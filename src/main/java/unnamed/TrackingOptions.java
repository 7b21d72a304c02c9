package unnamed;

/** The options of a library's usage logger: the name it logs under. */
public class TrackingOptions {
    public final String packageName;

    public TrackingOptions(String packageName) {
        this.packageName = packageName;
    }
}
