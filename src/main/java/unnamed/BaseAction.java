/*
 * An abstract base whose subclasses implement a no-argument execute method.
 */
package unnamed;

public abstract class BaseAction {
    public abstract void execute();
}
