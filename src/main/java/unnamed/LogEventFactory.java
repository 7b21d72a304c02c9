/*
 * Produces LogEvent objects through its single createEvent method.
 */
package unnamed;

public interface LogEventFactory {
    LogEvent createEvent();
}
