/*
 * Empty start and stop callbacks, so subclasses override only the ones they need.
 */
package unnamed;

public abstract class NoOpLifecycle implements LifecycleListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
