/*
 * An interface whose single method, handleBack, takes and returns nothing.
 */
package unnamed;

public interface BackHandlerOwner {
    void handleBack();
}
