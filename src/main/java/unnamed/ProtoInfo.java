package unnamed;

/** The schema of a message: its default instance, its encoded field info and the objects it names. */
public final class ProtoInfo {
    public final ProtoBase defaultInstance;
    public final String info;
    public final Object[] objects;

    public ProtoInfo(ProtoBase defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
