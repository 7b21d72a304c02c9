/*
 * Writes a message and its throwable at error level under tag ErrorLog.
 */
package unnamed;

import android.util.Log;

public final class ErrorLog {
    private ErrorLog() {
    }

    public static void log(String message, Throwable error) {
        Log.e("ErrorLog", message, error);
    }
}
