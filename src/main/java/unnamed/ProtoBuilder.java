package unnamed;

/** The builder of a message, started from its default instance. */
public class ProtoBuilder {
    public final ProtoBase defaultInstance;

    public ProtoBuilder(ProtoBase defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
