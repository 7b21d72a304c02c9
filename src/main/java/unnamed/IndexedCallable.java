package unnamed;

import java.util.concurrent.Callable;

/** Finds a metrics logger's model id on the worker thread. */
public final class IndexedCallable implements Callable<String> {
    public final int kind;
    public final ModelMetricsLogger logger;

    public IndexedCallable(int kind, ModelMetricsLogger logger) {
        this.kind = kind;
        this.logger = logger;
    }

    @Override
    public String call() {
        return DefaultModelIds.INSTANCE.resolve(logger.modelName);
    }
}
