/*
 * Checks, through the activity and helpers of the shared job-test base, how MainActivity takes in
 * documents from other apps and from linked folders. The received helper builds the activity with
 * an intent, swaps in a helper that collects the paths delivered with the shared method, then
 * idles until that helper has run; the tests then read the copies it names. A viewed file is
 * copied one folder below the cache's opened directory, shared files and text land in the Inbox of
 * the files directory, and uniqueFile picks the name when one clashes. The folder tests call
 * onMethodCall directly and answer the tree picker through the Robolectric shadow of the activity.
 */
package com.vellanex.offdoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vellanex.offdoc.host.LocalDocumentsProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.MethodCall;
import unnamed.MethodResult;

/** Files opened in or shared from other apps, linked folders and unknown methods. */
public class FilesAndFoldersTest extends JobTestBase {

    /** Launches the activity with the intent and returns the paths that reach the helper. */
    private List<String> received(Intent intent) {
        // buildActivity creates the activity without running its lifecycle, so the helper below is
        // in place before setup() runs it and the intent is acted on.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        List<String> paths = new ArrayList<>();
        // A one-element array, because a local captured by the lambda must stay effectively final
        // while the flag still has to change.
        boolean[] called = {false};
        controller.get().helper = (method, arguments) -> {
            // Any call other than shared fails the test from inside the helper.
            assertEquals("shared", method);
            paths.addAll((List<String>) arguments);
            called[0] = true;
        };
        controller.setup();
        // Without this wait the returned list could still be empty, since the helper is only known
        // to have run once the flag is set.
        idleUntil(() -> called[0]);
        return paths;
    }

    /**
     * Writes the text as UTF-8 into the test folder and replaces any file of that name, which the
     * share test uses to change a source's bytes while keeping its name.
     */
    private File file(String name, String content) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Reads a whole file back as UTF-8 so it can be compared with the text that was written.
     */
    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void openedFileIsCopiedIntoANewOpenedFolderAndOldFoldersGo() throws Exception {
        // Plants a leftover folder opened/1 with a nested file, as an earlier open would leave.
        File old = new File(activity.getCacheDir(), "opened/1/sub/old.pdf");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[]{1});
        for (File f : new File[]{old, old.getParentFile(), old.getParentFile().getParentFile()}) {
            // Backdates the file, sub and 1 by 2 × 24 × 3600 × 1000 = 172,800,000 ms, two days, so
            // the last assertion can show that the old folder is removed when a new file is
            // opened.
            f.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        }
        File source = file("report.pdf", "%PDF-1.4 body");

        // documentUri serves the file through the local documents provider, so the activity
        // receives a content URI for it.
        List<String> paths = received(new Intent(Intent.ACTION_VIEW, LocalDocumentsProvider.documentUri(source)));

        assertEquals(1, paths.size());
        File copy = new File(paths.get(0));
        assertEquals("report.pdf", copy.getName());
        // Checking the grandparent allows any folder name between opened and the copy, so the test
        // does not depend on how the new folder is named.
        assertEquals(new File(activity.getCacheDir(), "opened"), copy.getParentFile().getParentFile());
        assertEquals("%PDF-1.4 body", read(paths.get(0)));
        // The backdated folder must be gone once the new file has been opened.
        assertFalse(new File(activity.getCacheDir(), "opened/1").exists());
    }

    @Test
    public void sharedFilesGoToTheInboxAndAnIdenticalOneIsReused() throws Exception {
        // Three sources: two with extensions, and scan, which has none.
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(
                LocalDocumentsProvider.documentUri(file("a.pdf", "first")),
                LocalDocumentsProvider.documentUri(file("notes.txt", "second")),
                LocalDocumentsProvider.documentUri(file("scan", "third"))));
        // SEND_MULTIPLE carries the URIs as a parcelable list in EXTRA_STREAM; the single shares
        // below put one URI in the same extra.
        Intent multiple = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        List<String> paths = received(multiple);

        File inbox = new File(activity.getFilesDir(), "Inbox");
        // a name without a dot gets the extension of the provider's type
        assertEquals(Arrays.asList(new File(inbox, "a.pdf").getPath(), new File(inbox, "notes.txt").getPath(),
                new File(inbox, "scan.bin").getPath()), paths);
        assertEquals("second", read(paths.get(1)));

        // the same bytes again: the Inbox copy is reused and no "a 2.pdf" stays
        Intent again = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0));
        assertEquals(paths.subList(0, 1), received(again));
        // other bytes under the same name: a second file
        Intent other = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, LocalDocumentsProvider.documentUri(file("a.pdf", "changed")));
        // file() has just rewritten the source a.pdf with changed, so its bytes differ from the
        // Inbox copy and the next free name, a 2.pdf, is used.
        assertEquals(Arrays.asList(new File(inbox, "a 2.pdf").getPath()), received(other));
        // Four entries (a.pdf, notes.txt, scan.bin and a 2.pdf) show that the repeated identical
        // share added nothing.
        assertEquals(4, inbox.list().length);
    }

    @Test
    public void sharedTextIsSavedAsATextFile() throws Exception {
        // EXTRA_TEXT with no stream, so there is no file to copy.
        Intent text = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "some words");

        List<String> paths = received(text);

        assertEquals(Arrays.asList(new File(activity.getFilesDir(), "Inbox/Shared text.txt").getPath()), paths);
        assertEquals("some words", read(paths.get(0)));
    }

    @Test
    public void uniqueFileCountsUpFromTwoBeforeTheWholeExtension() throws Exception {
        // Worked cases: with a.pdf taken the result is a 2.pdf, and with a 2.pdf also taken it is
        // a 3.pdf; the number goes before the first dot, so report.tar.gz gives report 2.tar.gz; a
        // name without a dot just gets the suffix; a free name comes back unchanged.
        file("a.pdf", "");
        assertEquals("a 2.pdf", MainActivity.uniqueFile(dir, "a.pdf").getName());
        file("a 2.pdf", "");
        assertEquals("a 3.pdf", MainActivity.uniqueFile(dir, "a.pdf").getName());
        file("report.tar.gz", "");
        assertEquals("report 2.tar.gz", MainActivity.uniqueFile(dir, "report.tar.gz").getName());
        file("notes", "");
        assertEquals("notes 2", MainActivity.uniqueFile(dir, "notes").getName());
        assertEquals("free.pdf", MainActivity.uniqueFile(dir, "free.pdf").getName());
    }

    @Test
    public void linkedFolderIsListedOpenedAndUnlinked() throws Exception {
        // Scans holds one file and one empty subfolder; the listing below expects a single entry,
        // so the subfolder is not listed.
        File folder = new File(dir, "Scans");
        folder.mkdirs();
        Files.write(new File(folder, "page.pdf").toPath(), "pdf bytes".getBytes(StandardCharsets.UTF_8));
        new File(folder, "sub").mkdirs();
        // A one-element holder filled by success, which runs only after the picker result is
        // delivered below.
        Map<String, Object>[] linked = new Map[1];
        activity.onMethodCall(new MethodCall("linkFolder", args()), new MethodResult() {
            @Override
            public void success(Object result) {
                linked[0] = (Map<String, Object>) result;
            }

            @Override
            public void error(String code, String message, Object details) {
                throw new AssertionError(code + " " + message);
            }

            @Override
            public void notImplemented() {
                throw new AssertionError();
            }
        });
        // linkFolder does not answer at once: it first starts the tree picker, which the shadow
        // records together with request code 7101.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(7101, picker.requestCode);
        // install registers the folder with the local documents provider and returns its tree URI,
        // which is handed back as the picked folder.
        Intent picked = new Intent().setData(LocalDocumentsProvider.install(folder));
        // Delivering the picker result is what makes linkFolder reply, so linked[0] is set only
        // after this line.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        String ref = (String) linked[0].get("ref");
        assertEquals("Scans", linked[0].get("name"));
        // Linking keeps one persisted permission on the tree, and unlinkFolder releases it at the
        // end.
        assertEquals(1, activity.getContentResolver().getPersistedUriPermissions().size());

        // ok sends the method with alternating key-value arguments and returns what success
        // received.
        List<Map<String, Object>> files = (List<Map<String, Object>>) ok("listFolder", "ref", ref);
        assertEquals(1, files.size());
        Map<String, Object> doc = files.get(0);
        assertEquals("page.pdf", doc.get("name"));
        // pdf bytes is 9 bytes in UTF-8, and the size is reported as a long.
        assertEquals(9L, doc.get("size"));
        assertEquals("application/pdf", doc.get("mime"));

        // The id, size and modified values are passed back exactly as the listing gave them.
        Object[] open = {"ref", ref, "", doc.get("id"), "name", "page.pdf", "size", doc.get("size"),
                "modified", doc.get("modified")};
        String path = (String) ok("openLinked", open);
        assertEquals("pdf bytes", read(path));
        assertTrue(path.startsWith(activity.getCacheDir().getPath()));
        // an unchanged document is not copied again
        Files.write(new File(path).toPath(), "PDF BYTES".getBytes(StandardCharsets.UTF_8));
        // The cached copy now holds different bytes of the same length, 9, and carries the listed
        // modified time, so a second openLinked that copied again would restore pdf bytes; the
        // uppercase text surviving shows the copy was reused.
        new File(path).setLastModified((Long) doc.get("modified"));
        assertEquals(path, ok("openLinked", open));
        assertEquals("PDF BYTES", read(path));

        // unlinkFolder succeeds with null and leaves no persisted permission behind.
        assertNull(ok("unlinkFolder", "ref", ref));
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void cancelledPickerAnswersNullAndUnknownMethodsAreNotImplemented() {
        // Starts as none so that a null reply can be told apart from no reply at all.
        Object[] reply = {"none"};
        activity.onMethodCall(new MethodCall("linkFolder", args()), new MethodResult() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
            }

            @Override
            public void notImplemented() {
            }
        });
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled picker with no data intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(reply[0]);

        // A method the activity does not handle, here print, gets a reply of kind notImplemented.
        assertEquals("notImplemented", call("print", args()).kind);
    }
}
