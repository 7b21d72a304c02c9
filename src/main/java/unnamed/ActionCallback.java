/*
 * A callback with a single method, invoke, taking and returning nothing.
 */
package unnamed;

public interface ActionCallback {
    void invoke();
}
