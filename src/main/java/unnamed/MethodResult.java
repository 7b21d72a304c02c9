package unnamed;

/** The reply to one channel call; the host side implements it. */
public abstract class MethodResult {
    public MethodResult delegate;

    public abstract void success(Object result);

    public abstract void error(String code, String message, Object details);

    public abstract void notImplemented();
}
