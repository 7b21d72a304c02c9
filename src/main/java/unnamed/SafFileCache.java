/*
 * Works with Storage Access Framework folder trees: parseResult takes a lasting read grant on a
 * picked tree and finds its display name, listFiles reads the non-folder children of the tree's
 * root document, and open copies one document into the app cache under linked/<id>/<name>. The
 * tree URI string returned as ref is what callers pass back to listFiles and open, which rebuild
 * document URIs from it. A cached copy is reused only when both its length and its last-modified
 * time equal the values the caller passes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.io.ByteStreamsKt;

/** Linked folders of the system storage: the picked tree, its documents and local copies of them. */
public final class SafFileCache {
    public final Context context;

    public SafFileCache(Context context) {
        this.context = context;
    }

    /** Keeps read access to the picked tree; {ref, name}, or null when the picker was cancelled. */
    public Map parseResult(Intent data, int resultCode) {
        Uri tree = data == null ? null : data.getData();
        // -1 is Activity.RESULT_OK; any other code, or an intent without a URI, counts as
        // cancelled and takes no grant.
        if (resultCode != -1 || tree == null) return null;
        // A persisted grant lets later listFiles and open calls still read the tree after the app
        // restarts.
        context.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri root = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(root,
                new String[]{Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        }
        Map result = new HashMap();
        result.put("ref", tree.toString());
        // When the provider returns no row or a null name, the URI's last path segment serves as
        // the name.
        result.put("name", name != null ? name : tree.getLastPathSegment());
        return result;
    }

    /** The documents directly in the linked folder. */
    public List listFiles(String ref) {
        Uri tree = Uri.parse(ref);
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
        List files = new ArrayList();
        try (Cursor cursor = context.getContentResolver().query(children, new String[]{
                Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_SIZE,
                Document.COLUMN_LAST_MODIFIED, Document.COLUMN_MIME_TYPE}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column 4 is the MIME type; folder entries are skipped, so only files directly in
                // the root are listed, never nested ones.
                if (Document.MIME_TYPE_DIR.equals(cursor.getString(4))) continue;
                Map file = new HashMap();
                file.put("id", cursor.getString(0));
                file.put("name", cursor.getString(1));
                file.put("size", cursor.getLong(2));
                file.put("modified", cursor.getLong(3));
                file.put("mime", cursor.getString(4));
                files.add(file);
            }
        }
        return files;
    }

    /** A local copy of one document, reused while its size and time match; returns its path. */
    public String open(String ref, String id, String name, long size, long modified) throws Exception {
        // Sanitizing id and name keeps each as one path component, so an id containing slashes
        // still maps to a single folder.
        File dir = new File(new File(context.getCacheDir(), "linked"), StringUtil.sanitize(id));
        File copy = new File(dir, StringUtil.sanitize(name));
        // Matching length and time returns the copy without touching the provider; the stamp set
        // after copying is what lets this test pass next time.
        if (copy.exists() && copy.length() == size && copy.lastModified() == modified) return copy.getAbsolutePath();
        dir.mkdirs();
        Uri document = DocumentsContract.buildDocumentUriUsingTree(Uri.parse(ref), id);
        try (InputStream in = context.getContentResolver().openInputStream(document);
             FileOutputStream out = new FileOutputStream(copy)) {
            // Copies in 64 KiB chunks; the try closes both streams, and any read or write failure
            // propagates to the caller.
            ByteStreamsKt.copyTo(in, out, 65536);
        }
        // The provider's time, not the copy time, is stamped so the reuse check above can match on
        // the next call.
        copy.setLastModified(modified);
        return copy.getAbsolutePath();
    }
}
