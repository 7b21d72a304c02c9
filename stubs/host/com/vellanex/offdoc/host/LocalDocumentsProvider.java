/*
 * Host stand-in for the system's storage (Storage Access Framework): a content provider that
 * serves local files under the DocumentsContract URIs (trees, documents, children), registered
 * with Robolectric; document ids are the files' absolute paths. A plain ContentProvider, since
 * Robolectric's resolver queries in the old form that DocumentsProvider refuses.
 */
package com.vellanex.offdoc.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class LocalDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.vellanex.offdoc.host.documents";
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_MIME_TYPE};

    /** Registers the provider and returns the tree URI of [folder], as the folder picker hands it. */
    public static Uri install(File folder) {
        register();
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder.getAbsolutePath());
    }

    /** Registers the provider and returns the document URI of [file], as a share or open intent carries it. */
    public static Uri documentUri(File file) {
        register();
        return DocumentsContract.buildDocumentUri(AUTHORITY, file.getAbsolutePath());
    }

    private static void register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        Robolectric.buildContentProvider(LocalDocumentsProvider.class).create(info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A document's own row, or its children's rows for a .../children URI. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        File file = new File(DocumentsContract.getDocumentId(uri));
        // document/ID and tree/T/document/ID have an even count of segments; a trailing "children" makes it odd
        File[] files = uri.getPathSegments().size() % 2 == 1 ? file.listFiles() : file.exists() ? new File[]{file} : null;
        if (files != null) {
            for (File each : files) {
                cursor.newRow()
                        .add(Document.COLUMN_DOCUMENT_ID, each.getAbsolutePath())
                        .add(Document.COLUMN_DISPLAY_NAME, each.getName())
                        .add(Document.COLUMN_SIZE, each.length())
                        .add(Document.COLUMN_LAST_MODIFIED, each.lastModified())
                        .add(Document.COLUMN_MIME_TYPE, mimeType(each));
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return mimeType(new File(DocumentsContract.getDocumentId(uri)));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    private static String mimeType(File file) {
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
