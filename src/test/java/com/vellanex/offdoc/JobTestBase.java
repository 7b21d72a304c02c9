/*
 * Gives Robolectric tests a freshly launched MainActivity and a way to drive its channel handler
 * directly. Before each test, launch builds and resumes the activity and makes a "work" folder in
 * its cache directory for inputs and outputs. call wraps a method name and argument map in a
 * MethodCall and records whichever of the three callbacks fires in a Reply. It then pumps the main
 * looper until one has fired. ok and failure build arguments from alternating keys and values and
 * assert the reply's kind, while pdf and text write and read small PDFs with PdfBox.
 */
package com.vellanex.offdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.MethodCall;
import unnamed.MethodResult;

/** Launches MainActivity as its host does and sends channel calls through onMethodCall. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    /**
     * A new instance is built before every test by launch.
     */
    protected MainActivity activity;
    /**
     * Subclasses build their input and output paths inside this folder.
     */
    protected File dir;

    /** One reply: "success" with value, "error" with code and message, or "notImplemented". */
    public static final class Reply {
        /**
         * Stays null until a callback runs; each callback sets it after its other fields, and call
         * waits for it to become non-null.
         */
        public String kind;
        public Object value;
        public String code;
        public String message;
    }

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, as a launcher start with
        // ACTION_MAIN would.
        activity = launch(new Intent(Intent.ACTION_MAIN));
        dir = new File(activity.getCacheDir(), "work");
        dir.mkdirs();
    }

    /**
     * Static and taking the intent, so a test can start another activity with an intent of its
     * own.
     */
    protected static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Keys sit at even positions with their values after them: args("path", "a", "out", "b") gives
     * {path=a, out=b}. An odd count throws ArrayIndexOutOfBoundsException, a non-String key throws
     * ClassCastException, and a repeated key keeps its last value.
     */
    protected static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected Reply call(String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        activity.onMethodCall(new MethodCall(method, arguments), new MethodResult() {
            @Override
            public void success(Object result) {
                reply.value = result;
                reply.kind = "success";
            }

            @Override
            public void error(String code, String message, Object details) {
                reply.code = code;
                reply.message = message;
                reply.kind = "error";
            }

            @Override
            public void notImplemented() {
                reply.kind = "notImplemented";
            }
        });
        // The handler may answer later through the main looper rather than inside onMethodCall, so
        // the looper is pumped until a kind is recorded.
        idleUntil(() -> reply.kind != null);
        return reply;
    }

    /** Runs the main looper until the condition holds (at most two minutes). */
    protected static void idleUntil(java.util.function.BooleanSupplier condition) {
        // Wall-clock deadline of 120 000 ms; the failure message says "no reply" whatever
        // condition is being waited on.
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no reply");
            // Runs every task queued on the main looper, delivering anything posted there; the 5
            // ms sleep lets other threads make progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The call's success value; fails the test on any other reply. */
    protected Object ok(String method, Object... keysAndValues) {
        Reply reply = call(method, args(keysAndValues));
        // The assertion message carries the error code and message, so a failed job shows its tag
        // in the test output.
        assertEquals(method + ": " + reply.code + " " + reply.message, "success", reply.kind);
        return reply.value;
    }

    /** The call's error tag; fails the test on any other reply. */
    protected String failure(String method, Object... keysAndValues) {
        Reply reply = call(method, args(keysAndValues));
        assertEquals("error", reply.kind);
        // An error reply must carry a message, but only its code is returned for tests to compare.
        assertNotNull(reply.message);
        return reply.code;
    }

    /** A PDF of 300 x 200 pt pages, each showing its text at (30, 100). */
    protected File pdf(String name, String... pageTexts) throws IOException {
        // Its result is discarded; the call is made before PdfBox is used here.
        activity.getPdfTools();
        File file = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            for (String text : pageTexts) {
                // Helvetica 24 with the baseline at (30, 100), in points from the lower-left
                // corner, so the text sits halfway up the 200 pt page.
                PDPage page = new PDPage(new PDRectangle(300, 200));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    content.newLineAtOffset(30, 100);
                    content.showText(text);
                    content.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** The text of a PDF, page after page. */
    protected static String text(String path, String password) throws IOException {
        try (PDDocument doc = PDDocument.load(new File(path), password)) {
            return new PDFTextStripper().getText(doc);
        }
    }
}
