/*
 * Holds, as a LibraryHandle, the context, shared-preference manager, tracking task and name of one
 * usage logger as the constructor receives them, while the static LOCK object is one instance
 * shared by all loggers.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class TrackingLogger implements LibraryHandle {
    public static final Object LOCK = new Object();
    public final Context context;
    public final SharedPrefManager sharedPrefManager;
    public final TrackingTask task;
    public final String name;

    public TrackingLogger(Context context, SharedPrefManager sharedPrefManager, TrackingTask task, String name) {
        this.context = context;
        this.sharedPrefManager = sharedPrefManager;
        this.task = task;
        this.name = name;
    }
}
