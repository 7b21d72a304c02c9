package unnamed;

import java.util.concurrent.Callable;

/** Hands its argument on from the worker thread, once the work queued before it is done. */
public final class IndexedArgCallable implements Callable<Object> {
    public final Object argument;
    public final int kind;

    public IndexedArgCallable(Object argument, int kind) {
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return argument;
    }
}
