/*
 * Callback interface whose one method receives an EventData to process.
 */
package unnamed;

public interface EventHandler {
    void process(EventData event);
}
