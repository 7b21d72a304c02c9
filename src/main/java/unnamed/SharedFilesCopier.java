/*
 * Copies the files and text shared to the activity into app storage on the thread that runs it,
 * then hands the resulting paths to the activity. With useTempDir it deletes folders under
 * cache/opened last modified more than a day ago and copies into a fresh folder named by the
 * current time. Otherwise it copies into files/Inbox, and when a copy matches an existing inbox
 * file byte for byte, it deletes the copy and reports the existing file. Paths are added to
 * activity.pendingUris under that list's monitor, and a PostRunnable is posted to the main handler
 * only when at least one path resulted.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.vellanex.offdoc.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SharedFilesCopier implements Runnable {
    public final MainActivity activity;
    /**
     * True selects the per-run cache folder and skips deduplication; false selects the shared
     * inbox.
     */
    public final boolean useTempDir;
    public final ArrayList uris;
    /**
     * Shared text, saved as a file only when it is neither null nor blank.
     */
    public final String sharedText;

    public SharedFilesCopier(MainActivity activity, boolean useTempDir, ArrayList uris, String sharedText) {
        this.activity = activity;
        this.useTempDir = useTempDir;
        this.uris = uris;
        this.sharedText = sharedText;
    }

    @Override
    public final void run() {
        try {
            File filesDir = activity.getFilesDir();
            File inboxDir = new File(filesDir, "Inbox");
            // The inbox is created in both modes; mkdirs changes nothing when the folder already
            // exists.
            inboxDir.mkdirs();

            if (useTempDir) {
                // remove folders of opened files that are older than a day
                long cutoff = System.currentTimeMillis() - (24 * 60 * 60 * 1000L);
                File opened = new File(activity.getCacheDir(), "opened");
                opened.mkdirs();
                // listFiles returns null when the folder cannot be read, and cleanup is then
                // skipped.
                File[] children = opened.listFiles();
                if (children != null) {
                    for (File dir : children) {
                        if (dir.lastModified() < cutoff) {
                            // Bottom-up order deletes each folder's files before the folder
                            // itself, since File.delete removes only an empty directory.
                            Iterator<File> iter = FilesKt.walkBottomUp(dir).iterator();
                            boolean deleted = true;
                            while (iter.hasNext()) {
                                File f = iter.next();
                                deleted = (f.delete() || !f.exists()) && deleted;
                            }
                        }
                    }
                }
            }

            File destDir;
            if (useTempDir) {
                File opened = new File(activity.getCacheDir(), "opened");
                opened.mkdirs();
                // The folder name is the current time in milliseconds, so each run copies into a
                // folder named by when it started.
                String stamp = "" + System.currentTimeMillis();
                destDir = new File(opened, stamp);
                destDir.mkdirs();
            } else {
                destDir = inboxDir;
            }

            ArrayList results = new ArrayList();
            int count = uris.size();
            int index = 0;
            while (index < count) {
                Uri uri = (Uri) uris.get(index);
                index++;
                // Stays null if any step below throws, so that URI contributes no path.
                String resolvedPath = null;
                try {
                    String displayName = null;
                    // Only content URIs are queried for a display name; other schemes go straight
                    // to the path-segment fallback.
                    if (Intrinsics.areEqual(uri.getScheme(), "content")) {
                        Cursor cursor = activity.getContentResolver().query(
                            uri, new String[]{"_display_name"}, null, null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    displayName = cursor.getString(0);
                                }
                            } catch (Throwable t) {
                                // closeFinally closes the cursor while keeping the original
                                // throwable as the one rethrown.
                                CloseableKt.closeFinally(cursor, t);
                                throw t;
                            }
                            cursor.close();
                        }
                    }

                    String name;
                    // Fallback naming: a last segment of docs/report.pdf gives report.pdf, a
                    // segment without a slash is used whole, and no segment gives File.
                    if (displayName == null || StringsKt.isBlank(displayName)) {
                        String last = uri.getLastPathSegment();
                        if (last != null) {
                            name = StringsKt.substringAfterLast(last, '/', last);
                        } else {
                            name = "File";
                        }
                    } else {
                        name = displayName;
                    }

                    // Any dot counts as an extension. A bare name like photo with type image/jpeg
                    // becomes photo.jpg, while an unknown or missing type leaves the name
                    // unchanged.
                    int dot = name.indexOf('.');
                    if (dot < 0) {
                        MimeTypeMap singleton = MimeTypeMap.getSingleton();
                        String type = activity.getContentResolver().getType(uri);
                        if (type == null) {
                            type = "";
                        }
                        String ext = singleton.getExtensionFromMimeType(type);
                        if (ext != null) {
                            name = name + "." + ext;
                        }
                    }

                    // The name passes through StringUtil.sanitize and then MainActivity.uniqueFile
                    // for the destination folder before the copy opens it for writing.
                    File dest = MainActivity.uniqueFile(destDir, StringUtil.sanitize(name));
                    InputStream input = activity.getContentResolver().openInputStream(uri);
                    if (input != null) {
                        try {
                            FileOutputStream output = new FileOutputStream(dest);
                            try {
                                ByteStreamsKt.copyTo(input, output, 64 * 1024);
                            } catch (Throwable t) {
                                CloseableKt.closeFinally(output, t);
                                // A failed copy removes the partial file, and the rethrow reaches
                                // the per-item catch, which skips this URI.
                                dest.delete();
                                throw t;
                            }
                            output.close();
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(input, t);
                            throw t;
                        }
                        input.close();
                    }
                    resolvedPath = dest.getAbsolutePath();
                } catch (Exception e) {
                    // a file that cannot be copied is skipped
                }

                if (resolvedPath != null) {
                    // Deduplication runs only for the inbox, where copies from earlier shares
                    // remain.
                    if (!useTempDir) {
                        // reuse an identical file already in the inbox instead of keeping a second copy
                        File copyFile = new File(resolvedPath);
                        File duplicate = null;
                        File[] existing = inboxDir.listFiles();
                        if (existing != null) {
                            for (File candidate : existing) {
                                // A candidate must be a different regular file of the same length
                                // before its contents are read.
                                if (!Intrinsics.areEqual(candidate, copyFile) && candidate.isFile()
                                        && candidate.length() == copyFile.length()) {
                                    if (candidate.length() != copyFile.length()) continue;
                                    // Errors while opening or reading these files are outside the
                                    // per-item catch, so they escape through run's outer handler
                                    // and end the whole run.
                                    FileInputStream fis1 = new FileInputStream(candidate);
                                    boolean isDuplicate = false;
                                    try {
                                        FileInputStream fis2 = new FileInputStream(copyFile);
                                        try {
                                            byte[] buf1 = new byte[65536];
                                            byte[] buf2 = new byte[65536];
                                            boolean equal = true;
                                            // Compares the files in 64 KiB blocks; each inner loop
                                            // fills its buffer until it is full or the file ends,
                                            // so short reads cannot misalign the two streams.
                                            while (true) {
                                                int read1 = 0;
                                                while (read1 < 65536) {
                                                    int n = fis1.read(buf1, read1, 65536 - read1);
                                                    if (n < 0) break;
                                                    read1 += n;
                                                }
                                                int read2 = 0;
                                                while (read2 < 65536) {
                                                    int n = fis2.read(buf2, read2, 65536 - read2);
                                                    if (n < 0) break;
                                                    read2 += n;
                                                }
                                                // Unequal counts mean the files ended at different
                                                // points, and two zero counts mean both ended
                                                // together with every block equal. For example, two
                                                // 100,000-byte files compare blocks of 65,536 and
                                                // 34,464 bytes, then stop on 0.
                                                if (read1 != read2) {
                                                    equal = false;
                                                    break;
                                                }
                                                if (read1 == 0) break;
                                                // Both buffers are cut to read1 bytes, so leftover
                                                // bytes from an earlier, fuller block are not
                                                // compared.
                                                if (!Arrays.equals(
                                                        java.util.Arrays.copyOf(buf1, read1),
                                                        java.util.Arrays.copyOf(buf2, read1))) {
                                                    equal = false;
                                                    break;
                                                }
                                            }
                                            isDuplicate = equal;
                                        } catch (Throwable t) {
                                            CloseableKt.closeFinally(fis2, t);
                                            throw t;
                                        }
                                        fis2.close();
                                    } catch (Throwable t) {
                                        CloseableKt.closeFinally(fis1, t);
                                        throw t;
                                    }
                                    fis1.close();
                                    if (isDuplicate) {
                                        duplicate = candidate;
                                        break;
                                    }
                                }
                            }
                        }

                        String pathToUse;
                        // On a match, the fresh copy is deleted and the existing inbox file's path
                        // is reported instead.
                        if (duplicate != null) {
                            copyFile.delete();
                            pathToUse = duplicate.getAbsolutePath();
                        } else {
                            pathToUse = copyFile.getAbsolutePath();
                        }
                        results.add(pathToUse);
                    } else {
                        results.add(resolvedPath);
                    }
                }
            }

            if (sharedText != null && !StringsKt.isBlank(sharedText)) {
                // Text goes into the same destination folder as the files, written as UTF-8, and
                // its path is added after all file paths.
                File txtFile = MainActivity.uniqueFile(destDir, "Shared text.txt");
                Charset cs = Charsets.UTF_8;
                FileOutputStream fos = new FileOutputStream(txtFile);
                try {
                    FilesKt.writeTextImpl(fos, sharedText, cs);
                } catch (Throwable t) {
                    CloseableKt.closeFinally(fos, t);
                    throw t;
                }
                fos.close();
                String txtPath = txtFile.getAbsolutePath();
                results.add(txtPath);
            }

            if (!results.isEmpty()) {
                // Paths are appended while holding the list's monitor; in inbox mode the busy flag
                // is also cleared inside the same lock.
                synchronized (activity.pendingUris) {
                    activity.pendingUris.addAll(results);
                    if (!useTempDir) {
                        activity.busy = false;
                    }
                }
                // The main-thread callback is posted only after the lock is released and only when
                // at least one path was added.
                activity.mainHandler.post(new PostRunnable(8, activity));
            }
        } catch (Throwable t) {
            // Every throwable, checked ones included, leaves run unchanged through sneakyThrow,
            // since Runnable.run declares none.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into a no-op, so the original exception object is thrown as
        // is; the RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
