/*
 * Stand-in for ML Kit's internal MLTaskExecutor (com.google.mlkit.common.sdkinternal), which no
 * registry reachable here serves: runs work on one background worker thread.
 */
package com.google.mlkit.common.sdkinternal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MLTaskExecutor {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "MLTaskExecutor");
        thread.setDaemon(true);
        return thread;
    });
    private static final MLTaskExecutor INSTANCE = new MLTaskExecutor();

    public static MLTaskExecutor getInstance() {
        return INSTANCE;
    }

    public static Executor workerThreadExecutor() {
        return WORKER;
    }

    /** Runs the callable on the worker thread; the task ends with its value or its failure. */
    public <T> Task<T> scheduleCallable(Callable<T> callable) {
        return Tasks.call(WORKER, callable);
    }
}
