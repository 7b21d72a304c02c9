/*
 * Any kind other than 9 treats target as a MainActivity and drains its pending URIs into one
 * "shared" call.
 */
package unnamed;

import com.vellanex.offdoc.MainActivity;

import java.util.ArrayList;

/** Runs on the main thread: 8 hands the received paths to the host, 9 answers notImplemented. */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PostRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 9) {
            ((MethodResult) target).notImplemented();
            return;
        }
        MainActivity activity = (MainActivity) target;
        // Returning here leaves pendingUris untouched, so queued paths wait for a later run that
        // finds helper set.
        if (activity.helper == null) return;
        ArrayList paths;
        // Copy and clear happen under one lock, so a writer locking the same list cannot add
        // between them.
        synchronized (activity.pendingUris) {
            paths = new ArrayList(activity.pendingUris);
            activity.pendingUris.clear();
        }
        // An empty queue makes no channel call.
        if (!paths.isEmpty()) {
            activity.helper.invokeMethod("shared", paths);
        }
    }
}
