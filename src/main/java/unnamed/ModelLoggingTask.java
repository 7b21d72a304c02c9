/*
 * Pairs a context with ML Kit logging options, both fixed at construction.
 */
package unnamed;

import android.content.Context;

public final class ModelLoggingTask {
    public final Context context;
    public final MlKitLoggingOptions options;

    public ModelLoggingTask(Context context, MlKitLoggingOptions options) {
        this.context = context;
        this.options = options;
    }
}
