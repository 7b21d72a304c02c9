/*
 * IOException subtype carrying a message and optionally a cause, so callers can catch it as
 * IOException.
 */
package unnamed;

import java.io.IOException;

public class ContentException extends IOException {
    public ContentException(String str) {
        super(str);
    }

    public ContentException(String str, Throwable th) {
        super(str, th);
    }
}
