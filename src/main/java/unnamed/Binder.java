/*
 * Binds a target object to a holder through one method.
 */
package unnamed;

public interface Binder {
    void bind(Object target, Object holder);
}
