/*
 * A checked exception that carries only a message.
 */
package unnamed;

public final class CustomException extends Exception {
    public CustomException(String message) {
        super(message);
    }
}
