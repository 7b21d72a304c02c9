/*
 * Abstract class whose subclasses implement deliver to take one input object.
 */
package unnamed;

public abstract class ResultLauncher {
    public abstract void deliver(Object input);
}
