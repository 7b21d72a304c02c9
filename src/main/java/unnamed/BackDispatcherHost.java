/*
 * An interface with one callback, onBackPressed, taking no arguments.
 */
package unnamed;

public interface BackDispatcherHost {
    void onBackPressed();
}
