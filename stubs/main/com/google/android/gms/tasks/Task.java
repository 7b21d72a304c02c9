/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks), which no registry
 * reachable here serves: a result that is set once, by Tasks, and read by its callers.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.CountDownLatch;

public class Task<TResult> {
    final CountDownLatch done = new CountDownLatch(1);
    private TResult result;
    private Exception exception;

    final void finish(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
        done.countDown();
    }

    public boolean isComplete() {
        return done.getCount() == 0;
    }

    public boolean isSuccessful() {
        return isComplete() && exception == null;
    }

    public TResult getResult() {
        if (!isComplete()) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
