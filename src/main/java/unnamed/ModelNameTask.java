/*
 * Pairs a context with ModelOptions, both fixed at construction.
 */
package unnamed;

import android.content.Context;

public final class ModelNameTask {
    public final Context context;
    public final ModelOptions options;

    public ModelNameTask(Context context, ModelOptions options) {
        this.context = context;
        this.options = options;
    }
}
