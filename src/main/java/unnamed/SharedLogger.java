/*
 * An empty final class; it declares no members whatsoever.
 */
package unnamed;

public final class SharedLogger {
}
