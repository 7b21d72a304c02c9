/*
 * An unchecked exception that carries a message, a cause and an integer kind.
 */
package unnamed;

public final class WrappedException extends RuntimeException {
    public final int kind;

    public WrappedException(String message, Throwable cause, int kind) {
        super(message, cause);
        this.kind = kind;
    }
}
