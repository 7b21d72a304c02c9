/*
 * Runs each PDF job by name through the base class's ok and failure calls and checks the written
 * files with PDFBox and Android bitmaps. The private helpers build inputs and read results: make
 * reloads a generated PDF to set page rotations and optionally encrypt it, out names a path in
 * dir, pages counts pages, and dark looks for ink in a bitmap region. Expected paths are built
 * with out so they can be compared as strings with the paths the jobs return.
 */
package com.vellanex.offdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The PDF jobs that run through PdfTools, started over the channel. */
public class PdfToolsJobsTest extends JobTestBase {

    /** A copy of pdf(name, pageTexts) locked with the password "pw"; page i gets /Rotate rotations[i]. */
    private File make(String name, String password, int[] rotations, String... pageTexts) throws IOException {
        // The unrotated, unencrypted pages are first written under a prefixed name, so the
        // returned file never overwrites its own source.
        File plain = pdf("plain " + name, pageTexts);
        File file = new File(dir, name);
        try (PDDocument doc = PDDocument.load(plain)) {
            // A null rotations array skips the loop, and a shorter array leaves the later pages at
            // their original rotation.
            for (int i = 0; rotations != null && i < rotations.length; i++) {
                doc.getPage(i).setRotation(rotations[i]);
            }
            // The owner and user passwords are the same string and the default AccessPermission
            // allows everything; a null password leaves the file unencrypted, which the organize
            // and rotated stamp tests rely on.
            if (password != null) {
                doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * getPath keeps the same form as the path strings the jobs return in these tests, so
     * assertEquals can compare them directly.
     */
    private String out(String name) {
        return new File(dir, name).getPath();
    }

    private static int pages(String path) throws IOException {
        try (PDDocument doc = PDDocument.load(new File(path))) {
            return doc.getNumberOfPages();
        }
    }

    /**
     * Scans the half-open box x0..x1 by y0..y1 and returns at the first pixel whose red channel is
     * below 100, so black ink (red 0) counts and white (255) does not.
     */
    private static boolean dark(Bitmap bmp, int x0, int y0, int x1, int y1) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (Color.red(bmp.getPixel(x, y)) < 100) return true;
            }
        }
        return false;
    }

    @Test
    public void infoReportsPagesAndLockWithoutNeedingThePassword() throws IOException {
        String plain = pdf("a.pdf", "A", "B").getPath();
        // Without a password the locked file reports 0 pages and locked true but still encrypted
        // true; with "pw" it reports the real count of 3.
        assertEquals(Map.of("pages", 2, "encrypted", false, "locked", false), ok("info", "path", plain));
        String locked = make("l.pdf", "pw", null, "A", "B", "C").getPath();
        assertEquals(Map.of("pages", 0, "encrypted", true, "locked", true), ok("info", "path", locked));
        assertEquals(Map.of("pages", 3, "encrypted", true, "locked", false),
                ok("info", "path", locked, "password", "pw"));
    }

    @Test
    public void mergeJoinsInOrderOpeningLockedSourcesAndSavesPlain() throws IOException {
        String a = pdf("a.pdf", "Alpha").getPath();
        String b = make("b.pdf", "pw", null, "Beta", "Gamma").getPath();
        // Sources are listed as b then a, and passwords map each path to its password, so only b
        // needs one.
        assertEquals(out("m.pdf"), ok("merge", "paths", List.of(b, a), "passwords", Map.of(b, "pw"), "out", out("m.pdf")));
        String text = text(out("m.pdf"), "");
        assertTrue(text, text.matches("(?s)\\s*Beta\\s+Gamma\\s+Alpha\\s*"));
        try (PDDocument doc = PDDocument.load(new File(out("m.pdf")))) {
            // The output is saved unencrypted even though source b was locked.
            assertFalse(doc.isEncrypted());
        }
    }

    @Test
    public void splitWritesEachRangeAsAPart() throws IOException {
        String src = pdf("s.pdf", "P1", "P2", "P3", "P4").getPath();
        // Ranges are zero-based inclusive pairs: [0,0] is page 1 and [1,3] is pages 2 to 4.
        Object parts = ok("split", "path", src, "ranges", List.of(List.of(0, 0), List.of(1, 3)),
                "outDir", dir.getPath(), "base", "Doc");
        assertEquals(List.of(out("Doc part 1.pdf"), out("Doc part 2.pdf")), parts);
        assertEquals("P1", text(out("Doc part 1.pdf"), "").trim());
        assertTrue(text(out("Doc part 2.pdf"), "").matches("(?s)\\s*P2\\s+P3\\s+P4\\s*"));
    }

    @Test
    public void splitClampsRangesSkipsEmptyOnesAndKeepsPartNumbers() throws IOException {
        String src = pdf("s.pdf", "P1", "P2", "P3").getPath();
        // one range: named base.pdf, clamped to the whole document
        assertEquals(List.of(out("One.pdf")), ok("split", "path", src, "ranges", List.of(List.of(-3, 20)),
                "outDir", dir.getPath(), "base", "One"));
        // -3 clamps to 0 and 20 to the last index 2, so the single part holds all 3 pages.
        assertEquals(3, pages(out("One.pdf")));
        // a range that is empty after clamping is skipped; the next keeps its list position
        assertEquals(List.of(out("Two part 2.pdf")), ok("split", "path", src,
                "ranges", List.of(List.of(2, 1), List.of(2, 9), List.of(5, 7)), "outDir", dir.getPath(), "base", "Two"));
        // [2,1] is empty; [2,9] clamps to [2,2] and keeps part number 2; [5,7] starts past the end
        // and is empty too, so no part 3 exists.
        assertEquals("P3", text(out("Two part 2.pdf"), "").trim());
        // The skipped first range writes nothing rather than shifting the later numbers down.
        assertFalse(new File(out("Two part 1.pdf")).exists());
    }

    @Test
    public void organizeReordersDuplicatesSkipsAndNormalisesRotation() throws IOException {
        String src = make("o.pdf", null, new int[] {0, 0, 270}, "P1", "P2", "P3").getPath();
        // Each entry picks a zero-based source page i and an added turn r; index 7 is out of range
        // and dropped, and page 0 appears twice.
        ok("organize", "path", src, "out", out("o2.pdf"), "pages", List.of(
                Map.of("i", 2, "r", 180), Map.of("i", 0, "r", -90), Map.of("i", 7), Map.of("i", 0)));
        // text on a turned page comes out a glyph a line
        assertEquals("P3P1P1", text(out("o2.pdf"), "").replaceAll("\\s", ""));
        try (PDDocument doc = PDDocument.load(new File(out("o2.pdf")))) {
            assertEquals(3, doc.getNumberOfPages());
            int[] rotations = new int[3];
            for (int i = 0; i < 3; i++) rotations[i] = doc.getPage(i).getCOSObject().getInt(COSName.ROTATE);
            // Turns add to the page's own rotation and fold into 0..359: 270+180=450 gives 90,
            // 0-90 gives 270, and a missing r leaves 0.
            assertEquals("[90, 270, 0]", java.util.Arrays.toString(rotations));
        }
    }

    @Test
    public void compressReplacesOnlyImagesThatShrink() throws IOException {
        activity.getPdfTools();
        File src = new File(dir, "c.pdf");
        // Random 24-bit colours with full alpha give a picture that lossless coding cannot shrink;
        // seed 1 makes the same picture each run.
        Bitmap noise = Bitmap.createBitmap(1200, 200, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 1200; x++) noise.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
        }
        // One flat colour codes very small losslessly, so a JPEG copy would not be smaller and the
        // job keeps the original.
        Bitmap flat = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.BLUE);
        // Marking both bitmaps opaque means no alpha channel is written with them.
        noise.setHasAlpha(false);
        flat.setHasAlpha(false);
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                // The 1200x200 picture is drawn at 400x100 pt and the 400x400 one at 200x200 pt;
                // the later check reads pixel sizes, not drawn sizes.
                cs.drawImage(LosslessFactory.createFromImage(doc, noise), 0, 0, 400, 100);
                cs.drawImage(LosslessFactory.createFromImage(doc, flat), 0, 200, 200, 200);
            }
            doc.save(src);
        }
        Map result = (Map) ok("compress", "path", src.getPath(), "level", "strong", "out", out("c2.pdf"));
        // before and after are byte sizes of the input file and of the written output.
        assertEquals(src.length(), ((Number) result.get("before")).longValue());
        assertEquals(new File(out("c2.pdf")).length(), ((Number) result.get("after")).longValue());
        // Strong compression must at least halve the file.
        assertTrue(result.toString(), ((Number) result.get("after")).longValue() < src.length() / 2);
        try (PDDocument doc = PDDocument.load(new File(out("c2.pdf")))) {
            List<String> kept = new ArrayList<>();
            for (COSName name : doc.getPage(0).getResources().getXObjectNames()) {
                PDImageXObject image = (PDImageXObject) doc.getPage(0).getResources().getXObject(name);
                kept.add(image.getSuffix() + " " + image.getWidth() + "x" + image.getHeight());
            }
            // Natural string order puts jpg before png whatever the resource order; 200 rows
            // scaled by 1100/1200 give 183.33, so 183.
            kept.sort(null);
            // the noisy picture is now a JPEG scaled to 1100 px wide; the flat one stays as it was
            assertEquals(List.of("jpg 1100x183", "png 400x400"), kept);
        }
    }

    @Test
    public void protectAndUnlockRoundTrip() throws IOException {
        String src = pdf("p.pdf", "Secret").getPath();
        assertEquals(out("p2.pdf"), ok("protect", "path", src, "password", "pw", "out", out("p2.pdf")));
        try (PDDocument doc = PDDocument.load(new File(out("p2.pdf")), "pw")) {
            // A 256-bit key length means the job used AES-256.
            assertEquals(256, doc.getEncryption().getLength());
        }
        try {
            // Loading with no password must throw InvalidPasswordException; reaching the next line
            // means the file opened.
            PDDocument.load(new File(out("p2.pdf"))).close();
            throw new AssertionError("opened without the password");
        } catch (InvalidPasswordException expected) {
            // locked for real
        }
        assertEquals(out("p3.pdf"), ok("unlock", "path", out("p2.pdf"), "password", "pw", "out", out("p3.pdf")));
        try (PDDocument doc = PDDocument.load(new File(out("p3.pdf")))) {
            assertFalse(doc.isEncrypted());
        }
        assertEquals("Secret", text(out("p3.pdf"), "").trim());
    }

    @Test
    public void stampWritesTextAndPageNumbersOnChosenPages() throws IOException {
        String src = make("t.pdf", "pw", null, "P1", "P2").getPath();
        // The text overlay has no pages list and lands on both pages; the pageNumber overlay lists
        // only zero-based page 1, where {n}/{total} becomes 2/2.
        ok("stamp", "path", src, "password", "pw", "out", out("t2.pdf"), "overlays", List.of(
                Map.of("kind", "text", "text", "DRAFT", "y", 0.1),
                Map.of("kind", "pageNumber", "text", "{n}/{total}", "pages", List.of(1), "y", 0.9)));
        try (PDDocument doc = PDDocument.load(new File(out("t2.pdf")))) {
            // Opening a locked source with its password yields a plain output, as in merge.
            assertFalse(doc.isEncrypted());
        }
        String text = text(out("t2.pdf"), "");
        // Each page's own text is extracted before its overlays, so each DRAFT follows its page
        // and 2/2 follows only P2.
        assertTrue(text, text.matches("(?s)\\s*P1\\s+DRAFT\\s+P2\\s+DRAFT\\s+2/2\\s*"));
    }

    @Test
    public void stampPlacesOverlaysWherePagesAreShown() throws IOException {
        // 300 x 200 pt pages shown turned: 200 wide and 300 tall
        String src = make("r.pdf", null, new int[] {90, 270}, "", "").getPath();
        // x and y place the box centre and w, h give its size, all as fractions of the page as
        // shown, 200 by 300 pt; the colour is an ARGB value held in a long.
        ok("stamp", "path", src, "out", out("r2.pdf"), "overlays", List.of(
                Map.of("kind", "rect", "x", 0.1, "y", 0.1, "w", 0.2, "h", 0.2, "color", 0xFF000000L)));
        // At 72 dpi one pixel is one point, so bitmap coordinates equal points on the shown page.
        List images = (List) ok("toImages", "path", out("r2.pdf"), "outDir", dir.getPath(), "base", "r",
                "format", "png", "dpi", 72);
        for (Object path : images) {
            Bitmap shown = BitmapFactory.decodeFile((String) path);
            assertEquals(200, shown.getWidth());
            assertEquals(300, shown.getHeight());
            // a 40 x 60 box centred at (20, 30) from the top-left corner, nothing elsewhere
            assertTrue(path.toString(), dark(shown, 15, 25, 25, 35));
            // These two regions cover everything right of x 50 and below y 70, leaving a margin
            // around the box for antialiased edges.
            assertFalse(path.toString(), dark(shown, 50, 0, 200, 300));
            assertFalse(path.toString(), dark(shown, 0, 70, 200, 300));
        }
    }

    @Test
    public void textIsPageOrderedWithAPageBreakEach() throws IOException {
        String src = pdf("x.pdf", "First", "Second").getPath();
        // A limit of -1 keeps the trailing empty string, so a form feed after every page, the last
        // included, gives page count plus one parts.
        String[] pages = ((String) ok("text", "path", src)).split("\f", -1);
        assertEquals(3, pages.length);
        assertEquals("First", pages[0].trim());
        assertEquals("Second", pages[1].trim());
        assertEquals("", pages[2]);
    }

    @Test
    public void toImagesDrawsChosenPagesAtTheDpi() throws IOException {
        String src = pdf("i.pdf", "Page1", "Page2").getPath();
        assertEquals(List.of(out("i page 2.jpg")), ok("toImages", "path", src, "outDir", dir.getPath(),
                "base", "i", "dpi", 144, "pages", List.of(1, 5)));
        Bitmap bmp = BitmapFactory.decodeFile(out("i page 2.jpg"));
        // At 144 dpi each point is 2 px, so a 300 by 200 pt page becomes 600 by 400.
        assertEquals(600, bmp.getWidth());
        assertEquals(400, bmp.getHeight());
        // text at (30, 100) pt from the bottom-left, 24 pt high
        assertTrue(dark(bmp, 60, 150, 200, 200));
        assertFalse(dark(bmp, 300, 0, 600, 400));
    }

    @Test
    public void toImagesOfALockedPdfDrawsEachPage() throws IOException {
        String src = make("il.pdf", "pw", null, "Page1", "Page2").getPath();
        List images = (List) ok("toImages", "path", src, "password", "pw", "outDir", dir.getPath(),
                "base", "il", "format", "png", "dpi", 72);
        assertEquals(List.of(out("il page 1.png"), out("il page 2.png")), images);
        for (Object path : images) {
            Bitmap bmp = BitmapFactory.decodeFile((String) path);
            assertEquals(300, bmp.getWidth());
            assertEquals(200, bmp.getHeight());
            // At 72 dpi the same text lies in rows 76 to 100 starting at x 30, inside the box
            // 30..100 by 75..100.
            assertTrue(dark(bmp, 30, 75, 100, 100));
            assertFalse(dark(bmp, 150, 0, 300, 200));
        }
    }

    @Test
    public void failuresReachTheCallerTagged() throws IOException {
        String locked = make("e.pdf", "pw", null, "A").getPath();
        File junk = new File(dir, "junk.pdf");
        Files.write(junk.toPath(), "not a pdf".getBytes());
        // A locked file opened without a password fails tagged password.
        assertEquals("password", failure("text", "path", locked));
        assertEquals("password", failure("toImages", "path", locked, "outDir", dir.getPath(), "base", "e"));
        // A wrong password is tagged wrongPassword, which is distinct from a missing one.
        assertEquals("wrongPassword", failure("unlock", "path", locked, "password", "nope", "out", out("e2.pdf")));
        // Bytes that are not a PDF are tagged unreadable, whether given as a single path or inside
        // merge's list.
        assertEquals("unreadable", failure("info", "path", junk.getPath()));
        assertEquals("unreadable", failure("merge", "paths", List.of(junk.getPath()), "out", out("e3.pdf")));
        // Both indexes are out of range for the one-page file, so no pages remain and the job
        // fails with empty.
        assertEquals("empty", failure("organize", "path", locked, "password", "pw", "out", out("e4.pdf"),
                "pages", List.of(Map.of("i", 3), Map.of("i", -1))));
        // The failed organize leaves no output file behind.
        assertFalse(new File(out("e4.pdf")).exists());
    }
}
