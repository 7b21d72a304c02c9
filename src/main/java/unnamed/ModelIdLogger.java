/*
 * Bundles a context, ML Kit's SharedPrefManager and a ModelLoggingTask, all set at construction;
 * the static LOCK is one monitor shared by every instance of the class.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class ModelIdLogger {
    public static final Object LOCK = new Object();
    public final Context context;
    public final SharedPrefManager sharedPrefManager;
    public final ModelLoggingTask task;

    public ModelIdLogger(Context context, SharedPrefManager sharedPrefManager, ModelLoggingTask task) {
        this.context = context;
        this.sharedPrefManager = sharedPrefManager;
        this.task = task;
    }
}
