/*
 * Bundles a context, ML Kit's SharedPrefManager and a ModelTypeTask, all set at construction; the
 * static LOCK is one monitor shared by every instance of the class.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class ModelTypeLogger {
    public static final Object LOCK = new Object();
    public final Context context;
    public final SharedPrefManager sharedPrefManager;
    public final ModelTypeTask task;

    public ModelTypeLogger(Context context, SharedPrefManager sharedPrefManager, ModelTypeTask task) {
        this.context = context;
        this.sharedPrefManager = sharedPrefManager;
        this.task = task;
    }
}
