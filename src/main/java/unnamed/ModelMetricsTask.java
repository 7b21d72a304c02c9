/*
 * Pairs a context with ModelMetricsOptions, both fixed at construction, and can stand wherever a
 * MetricsConfig is expected.
 */
package unnamed;

import android.content.Context;

public final class ModelMetricsTask implements MetricsConfig {
    public final Context context;
    public final ModelMetricsOptions options;

    public ModelMetricsTask(Context context, ModelMetricsOptions options) {
        this.context = context;
        this.options = options;
    }
}
