/*
 * Pairs an Android context with the TrackingOptions it was given; the constructor stores both
 * unchanged.
 */
package unnamed;

import android.content.Context;

public final class TrackingTask {
    public final Context context;
    public final TrackingOptions options;

    public TrackingTask(Context context, TrackingOptions options) {
        this.context = context;
        this.options = options;
    }
}
