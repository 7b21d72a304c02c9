/*
 * Reads EXTRA_STREAM as one Uri or a list of Uris; each getter returns null when no value of that
 * type is present.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

/** The API 33 typed reads of EXTRA_STREAM. */
public final class IntentExtras {
    private IntentExtras() {
    }

    public static Object getStreamUri(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    public static Object getStreamUris(Intent intent) {
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
    }
}
