package unnamed;

/** The host side of the method channel, which the app calls. */
public interface Helper {
    void invokeMethod(String method, Object arguments);
}
