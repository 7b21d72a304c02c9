/*
 * Abstract base with two methods that each return another BaseValue.
 */
package unnamed;

public abstract class BaseValue {
    public abstract BaseValue createReader();

    public abstract BaseValue createStream();
}
