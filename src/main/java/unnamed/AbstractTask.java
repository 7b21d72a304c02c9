/*
 * An empty abstract base class declaring no fields or methods.
 */
package unnamed;

public abstract class AbstractTask {
}
