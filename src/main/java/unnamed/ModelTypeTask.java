/*
 * Pairs a context with ModelTypeOptions, both fixed at construction.
 */
package unnamed;

import android.content.Context;

public final class ModelTypeTask {
    public final Context context;
    public final ModelTypeOptions options;

    public ModelTypeTask(Context context, ModelTypeOptions options) {
        this.context = context;
        this.options = options;
    }
}
