/*
 * Formats a metrics event as one debug log line: package name, app version, model id and module
 * version, then a colon, the event type and the event.
 */
package unnamed;

import android.util.Log;

/** Writes one metrics event to the log, on the worker thread. */
public final class IndexedRunnable implements Runnable {
    public final ModelMetricsLogger logger;
    public final LogEvent event;
    public final EventType eventType;
    public final String modelId;
    public final int kind;

    public IndexedRunnable(ModelMetricsLogger logger, LogEvent event, EventType eventType, String modelId, int kind) {
        this.logger = logger;
        this.event = event;
        this.eventType = eventType;
        this.modelId = modelId;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The event type and event go through string concatenation, so their toString output is
        // what appears.
        Log.d("ModelMetricsLogger", logger.packageName + " " + logger.appVersion + " " + modelId + " "
                + logger.moduleVersion + ": " + eventType + " " + event);
    }
}
