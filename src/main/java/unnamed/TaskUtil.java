package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.ExecutionException;

public final class TaskUtil {
    private TaskUtil() {
    }

    /**
     * Blocks until the task ends and returns its result, or throws its failure: an IOException or
     * unchecked failure as it is, any other wrapped in an IOException.
     */
    public static <T> T await(Task<T> task) throws IOException {
        try {
            return Tasks.await(task);
        } catch (ExecutionException e) {
            Throwable failure = e.getCause();
            if (failure instanceof IOException) throw (IOException) failure;
            if (failure instanceof RuntimeException) throw (RuntimeException) failure;
            throw new IOException(failure.getMessage(), failure);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("Interrupted while waiting for a task");
        }
    }
}
