package unnamed;

/** A library's name and the event type its logs go under; equal keys share one logger. */
public final class LibraryKey extends TrackingOptions {
    public final int firelogEventType;

    public LibraryKey(String libraryName, int firelogEventType) {
        super(libraryName);
        this.firelogEventType = firelogEventType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LibraryKey && ((LibraryKey) other).packageName.equals(packageName)
                && ((LibraryKey) other).firelogEventType == firelogEventType;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode() * 31 + firelogEventType;
    }
}
