package unnamed;

import com.google.mlkit.common.sdkinternal.MlKitContext;

public final class LoggingSupport {
    private LoggingSupport() {
    }

    /** The loggers read the ML Kit context: make sure it is there. */
    public static void ensureInitialized() {
        MlKitContext.getInstance();
    }
}
