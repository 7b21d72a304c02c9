/*
 * Runs the PDF jobs through the channel by name, then checks their output files. Jobs covered are
 * repair, crop, extractImages, formFields, fillForm, flatten, metadata, setMetadata, ocrPdf,
 * redact, richToPdf and text. Results are read back with PdfBox, or rendered at one pixel per
 * point and tested pixel by pixel for darkness. Helpers build the inputs: scan puts a picture of
 * words on upright or turned pages, form adds a text field and a check box with appearances, and
 * picture writes raw image streams in a chosen colour space. The last test checks that failures
 * arrive as error tags and leave no output file behind.
 */
package com.vellanex.offdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.cos.COSString;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTerminalField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.util.Matrix;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The PdfTools2 and MarkupPdfWriter jobs: repair, crop, pictures, forms, details, OCR, redact, rich text. */
public class PdfTools2JobsTest extends JobTestBase {

    /**
     * Only builds a path in the work folder; the job under test creates the file.
     */
    private String out(String name) {
        return new File(dir, name).getPath();
    }

    /** Page [index] of the PDF drawn at one pixel per point, as shown. */
    private static Bitmap render(String path, int index) throws Exception {
        try (PDDocument doc = PDDocument.load(new File(path))) {
            // Scale 1 gives one pixel per point, with rows counted down from the top, so on an
            // unturned page PDF point (x, y) shows at pixel (x, height - y). The renderer applies
            // the page rotation, so a turned 200 x 300 page comes out 300 wide.
            return new PDFRenderer(doc).renderImage(index, 1f);
        }
    }

    private static boolean dark(Bitmap page, int x, int y) {
        int c = page.getPixel(x, y);
        // Dark means the red, green and blue channels sum below 150: black (0) counts, while mid
        // grey at 128 each (384) does not.
        return Color.red(c) + Color.green(c) + Color.blue(c) < 150;
    }

    /** A scan: one page per turn, shown 300 x 200 and only an upright picture of printed words. */
    private File scan(String name, String words, int... turns) throws Exception {
        // As in pdf, the result is discarded; the call is made before PdfBox is used.
        activity.getPdfTools();
        // Drawn at four times the 300 x 200 shown size, so the 72 px text becomes about 18 pt,
        // with its baseline 420 / 4 = 105 pt below the shown top.
        Bitmap picture = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(72);
        new Canvas(picture).drawText(words, 60, 420, paint);
        File file = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            for (int turn : turns) {
                // Turned pages get a 200 x 300 media box so that, after rotation, they show 300 x
                // 200 like the upright page.
                PDPage page = new PDPage(turn == 0 ? new PDRectangle(300, 200) : new PDRectangle(200, 300));
                page.setRotation(turn);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    // shown x runs up the unrotated page at 90 degrees and down it at 270
                    if (turn != 0) content.transform(turn == 90 ? new Matrix(0, 1, -1, 0, 200, 0) : new Matrix(0, -1, 1, 0, 0, 300));
                    // The picture fills a 300 x 200 box in the transformed space: its far corner
                    // (300, 200) lands at unrotated (0, 300) at 90 degrees and at (200, 0) at 270
                    // degrees.
                    content.drawImage(LosslessFactory.createFromImage(doc, picture), 0, 0, 300, 200);
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** Whether the row at y is dark all the way from x0 to x1. */
    private static boolean barred(Bitmap page, int y, int x0, int x1) {
        // Both ends are inclusive, and the scan stops at the first pixel that is not dark.
        for (int x = x0; x <= x1; x++) if (!dark(page, x, y)) return false;
        return true;
    }

    /** A form: text field "name" (shown as "Your name", value Bob) on page 0, check box "agree" on page 1. */
    private File form() throws Exception {
        // Starts from two plain 300 x 200 pages reading "Form" and "More".
        File file = pdf("form.pdf", "Form", "More");
        try (PDDocument doc = PDDocument.load(file)) {
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDResources resources = new PDResources();
            // The /Helv resource lets the default appearance string "/Helv 12 Tf 0 g" (Helvetica
            // 12, black) resolve when the field's look is built.
            resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            form.setDefaultResources(resources);
            form.setDefaultAppearance("/Helv 12 Tf 0 g");
            PDTextField name = new PDTextField(form);
            name.setPartialName("name");
            // formFields is expected to report the alternate name as the field's name; the check
            // box has none, so its name equals its id.
            name.setAlternateFieldName("Your name");
            PDCheckBox agree = new PDCheckBox(form);
            agree.setPartialName("agree");
            // Rectangles are x, y, width and height in points from the lower left. The text box
            // spans x 150 to 290 and y 20 to 50 on page 0, and the check box spans x 200 to 240
            // and y 20 to 60 on page 1.
            widget(doc, name, 0, new PDRectangle(150, 20, 140, 30));
            widget(doc, agree, 1, new PDRectangle(200, 20, 40, 40));
            // Normal appearances are keyed by state: "Yes" paints a solid 40 x 40 square and "Off"
            // is an empty stream, so only a ticked box shows ink.
            COSDictionary looks = new COSDictionary();
            for (String state : new String[]{"Yes", "Off"}) {
                PDAppearanceStream look = new PDAppearanceStream(doc);
                look.setBBox(new PDRectangle(40, 40));
                if (state.equals("Yes")) {
                    try (PDPageContentStream pen = new PDPageContentStream(doc, look)) {
                        pen.addRect(0, 0, 40, 40);
                        pen.fill();
                    }
                }
                looks.setItem(state, look);
            }
            PDAppearanceDictionary appearance = new PDAppearanceDictionary();
            appearance.getCOSObject().setItem(COSName.N, looks);
            agree.getWidgets().get(0).setAppearance(appearance);
            // Because the box starts in the Off state, formFields reports "false" for it.
            agree.getWidgets().get(0).setAppearanceState("Off");
            form.getFields().add(name);
            form.getFields().add(agree);
            // The value is set only once the default resources and appearance are in place, since
            // PdfBox builds the text field's look from them.
            name.setValue("Bob");
            doc.save(file);
        }
        return file;
    }

    private static void widget(PDDocument doc, PDTerminalField field, int page, PDRectangle box) throws Exception {
        // A freshly made field has a single widget, taken here at index 0.
        PDAnnotationWidget widget = field.getWidgets().get(0);
        widget.setRectangle(box);
        widget.setPage(doc.getPage(page));
        // The widget is both linked to its page and listed among that page's annotations, so it is
        // drawn there.
        doc.getPage(page).getAnnotations().add(widget);
    }

    @Test
    public void repairSavesAProtectedFileWithoutItsSecurity() throws Exception {
        File src = pdf("locked.pdf", "Kept words");
        try (PDDocument doc = PDDocument.load(src)) {
            AccessPermission none = new AccessPermission();
            none.setCanExtractContent(false);
            // Owner password "owner", an empty user password and content extraction denied: the
            // file opens without a password but is still encrypted.
            doc.protect(new StandardProtectionPolicy("owner", "", none));
            doc.save(src);
        }
        String path = (String) ok("repair", "path", src.getPath(), "out", out("fixed.pdf"));
        try (PDDocument doc = PDDocument.load(new File(path))) {
            assertFalse(doc.isEncrypted());
        }
        // The page text must survive once the protection is gone.
        assertTrue(text(path, null).contains("Kept words"));
    }

    @Test
    public void cropTakesFractionsOffTheChosenPages() throws Exception {
        String src = pdf("two.pdf", "One", "Two").getPath();
        // Page indexes are zero-based, so only the second page is cut. Margins are fractions of
        // the shown size: l gives 0.1 × 300 = 30, t gives 0.25 × 200 = 50, b gives 0.05 × 200 =
        // 10, and the missing r is 0. That leaves a 270 × 140 box at (30, 10).
        String path = (String) ok("crop", "path", src, "out", out("crop.pdf"), "pages", List.of(1),
                "margins", Map.of("l", 0.1, "t", 0.25, "b", 0.05));
        try (PDDocument doc = PDDocument.load(new File(path))) {
            // Boxes are compared by their string form; the untouched page keeps its full box, and
            // the cut page gets the same box as both crop box and media box.
            assertEquals(new PDRectangle(300, 200).toString(), doc.getPage(0).getCropBox().toString());
            assertEquals(new PDRectangle(30, 10, 270, 140).toString(), doc.getPage(1).getCropBox().toString());
            assertEquals(new PDRectangle(30, 10, 270, 140).toString(), doc.getPage(1).getMediaBox().toString());
        }
    }

    @Test
    public void cropMarginsApplyToTheTurnedPageAsShown() throws Exception {
        File src = pdf("turned.pdf", "A", "B", "C");
        try (PDDocument doc = PDDocument.load(src)) {
            // Pages 0, 1 and 2 turn by 90, 180 and 270 degrees.
            for (int i = 0; i < 3; i++) doc.getPage(i).setRotation(90 * (i + 1));
            doc.save(src);
        }
        // With no pages list, every page is cut. A margin of 0.1 of the shown width is 20 pt on
        // the quarter-turned pages, which show 200 wide, and 30 pt on the half-turned page, which
        // shows 300 wide.
        String path = (String) ok("crop", "path", src.getPath(), "out", out("crop.pdf"), "margins", Map.of("l", 0.1));
        try (PDDocument doc = PDDocument.load(new File(path))) {
            // the shown left edge is the unrotated bottom at 90, right at 180 and top at 270 degrees
            assertEquals(new PDRectangle(0, 20, 300, 180).toString(), doc.getPage(0).getCropBox().toString());
            assertEquals(new PDRectangle(0, 0, 270, 200).toString(), doc.getPage(1).getCropBox().toString());
            assertEquals(new PDRectangle(0, 0, 300, 180).toString(), doc.getPage(2).getCropBox().toString());
        }
    }

    @Test
    public void extractImagesSavesEachPictureOnceAsPngOrItsJpeg() throws Exception {
        activity.getPdfTools();
        // The left half stays fully transparent and the right half is blue, so the saved PNG must
        // keep its alpha.
        Bitmap half = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.TRANSPARENT);
        new Canvas(half).drawRect(20, 0, 40, 40, paint(Color.BLUE));
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File src = new File(dir, "pictures.pdf");
        byte[] jpeg;
        try (PDDocument doc = new PDDocument()) {
            PDImageXObject png = LosslessFactory.createFromImage(doc, half);
            PDImageXObject jpg = JPEGFactory.createFromImage(doc, photo);
            // The raw, still DCT-coded stream bytes are the JPEG data that the extracted .jpg must
            // match byte for byte.
            jpeg = jpg.getCOSObject().createRawInputStream().readAllBytes();
            PDImageXObject tiny = LosslessFactory.createFromImage(doc, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
            // The PNG is drawn on both pages and the 20 x 20 blank picture on the first, yet only
            // two files are expected: the repeated picture once, and the small blank one not at
            // all.
            for (PDImageXObject[] shown : new PDImageXObject[][]{{png, tiny}, {png, jpg}}) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    for (PDImageXObject image : shown) content.drawImage(image, 10, 10);
                }
            }
            doc.save(src);
        }
        String folder = new File(dir, "out").getPath();
        new File(folder).mkdirs();
        List<?> paths = (List<?>) ok("extractImages", "path", src.getPath(), "outDir", folder, "base", "scan");
        // Names are the base, " image ", a count from 1 and an extension by kind: .png for the
        // lossless picture and .jpg for the JPEG.
        assertEquals(List.of(folder + "/scan image 1.png", folder + "/scan image 2.jpg"), paths);
        Bitmap first = BitmapFactory.decodeFile((String) paths.get(0));
        // Pixel (5, 20) lies in the transparent left half and (30, 20) in the blue right half.
        assertEquals(0, Color.alpha(first.getPixel(5, 20)));
        assertEquals(Color.BLUE, first.getPixel(30, 20));
        assertTrue(java.util.Arrays.equals(jpeg, Files.readAllBytes(new File((String) paths.get(1)).toPath())));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** A 40 x 40 picture stream of the given colour space and samples, Flate-coded. */
    private static PDImageXObject picture(PDDocument doc, Object space, int bits, byte[] samples) throws Exception {
        // The samples are Flate-compressed by writing through a stream that sets that filter; they
        // must fill 40 rows at the given bits per component.
        COSStream stream = doc.getDocument().createCOSStream();
        try (OutputStream o = stream.createOutputStream(COSName.FLATE_DECODE)) {
            o.write(samples);
        }
        stream.setItem(COSName.SUBTYPE, COSName.IMAGE);
        stream.setInt(COSName.WIDTH, 40);
        stream.setInt(COSName.HEIGHT, 40);
        stream.setInt(COSName.BITS_PER_COMPONENT, bits);
        // A String names a plain colour space; anything else must be a COSArray, such as an
        // Indexed space.
        stream.setItem(COSName.COLORSPACE, space instanceof String ? COSName.getPDFName((String) space) : (COSArray) space);
        return new PDImageXObject(new PDStream(stream), null);
    }

    @Test
    public void extractedPicturesKeepIndexedAndCmykColours() throws Exception {
        activity.getPdfTools();
        // Each 1-bit row of 40 pixels takes 5 bytes. Bytes 0 and 1 stay zero, 0x0F in byte 2
        // splits its eight pixels four and four, and bytes 3 and 4 set pixels 24 to 39.
        byte[] indexed = new byte[5 * 40];
        // Four 8-bit components for each of the 40 × 40 pixels.
        byte[] cmyk = new byte[4 * 40 * 40];
        for (int y = 0; y < 40; y++) {
            // 1 bit a pixel: the left 20 pixels take entry 0 and the right 20 take entry 1
            indexed[y * 5 + 2] = 0x0F;
            indexed[y * 5 + 3] = (byte) 0xFF;
            indexed[y * 5 + 4] = (byte) 0xFF;
            for (int x = 0; x < 40; x++) {
                // cyan 0, magenta and yellow full: red
                cmyk[(y * 40 + x) * 4 + 1] = (byte) 0xFF;
                cmyk[(y * 40 + x) * 4 + 2] = (byte) 0xFF;
            }
        }
        COSArray space = new COSArray();
        // Indexed over DeviceRGB with a highest index of 1 gives two entries of three bytes each,
        // six bytes in the lookup string. The checks below expect entry 0 to come out green and
        // entry 1 blue.
        space.add(COSName.INDEXED);
        space.add(COSName.DEVICERGB);
        space.add(COSInteger.ONE);
        space.add(new COSString(new byte[]{0, (byte) 0xFF, 0, 0, 0, (byte) 0xFF}));
        File src = new File(dir, "spaces.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.drawImage(picture(doc, space, 1, indexed), 10, 10);
                content.drawImage(picture(doc, "DeviceCMYK", 8, cmyk), 100, 10);
            }
            doc.save(src);
        }
        List<?> paths = (List<?>) ok("extractImages", "path", src.getPath(), "outDir", dir.getPath(), "base", "s");
        assertEquals(2, paths.size());
        Bitmap twoTone = BitmapFactory.decodeFile((String) paths.get(0));
        // Column 19 is the last pixel of entry 0 and column 20 the first of entry 1; every row is
        // alike, so row 7 is arbitrary.
        assertEquals(Color.GREEN, twoTone.getPixel(19, 7));
        assertEquals(Color.BLUE, twoTone.getPixel(20, 7));
        assertEquals(Color.RED, BitmapFactory.decodeFile((String) paths.get(1)).getPixel(3, 3));
    }

    @Test
    public void formFieldsListsIdsNamesKindsPagesAndValues() throws Exception {
        List<?> fields = (List<?>) ok("formFields", "path", form().getPath());
        assertEquals(2, fields.size());
        // Compared as whole maps: the text field reports its id, alternate name, type text, page 0
        // and value, and the unticked box reports "false" as a string.
        assertEquals(Map.of("id", "name", "name", "Your name", "type", "text", "page", 0, "value", "Bob"), fields.get(0));
        assertEquals(Map.of("id", "agree", "name", "agree", "type", "check", "page", 1, "value", "false"), fields.get(1));
    }

    @Test
    public void fillFormSetsValuesAndFlattensOnRequest() throws Exception {
        String src = form().getPath();
        // "nobody" names no field, yet the job is still expected to succeed; the check box takes
        // the string "true".
        Map<String, Object> values = Map.of("name", "Ann", "agree", "true", "nobody", "x");
        String filled = (String) ok("fillForm", "path", src, "values", values, "out", out("filled.pdf"));
        List<?> fields = (List<?>) ok("formFields", "path", filled);
        assertEquals("Ann", ((Map<?, ?>) fields.get(0)).get("value"));
        assertEquals("true", ((Map<?, ?>) fields.get(1)).get("value"));
        // A second run from the same source with flatten set must leave no fields.
        String flat = (String) ok("fillForm", "path", src, "values", values, "out", out("flat.pdf"), "flatten", true);
        assertEquals(List.of(), ok("formFields", "path", flat));
        assertTrue(text(flat, null).contains("Ann"));
        // Rendered point (220, 160) is PDF point (220, 40) on the 200 pt high page, inside the
        // check box's square, so the ticked look has been painted.
        assertTrue(dark(render(flat, 1), 220, 160));
    }

    @Test
    public void flattenBakesTheFieldsIntoThePage() throws Exception {
        // Flattening alone must keep the stored field value as page text.
        String flat = (String) ok("flatten", "path", form().getPath(), "out", out("flat.pdf"));
        assertEquals(List.of(), ok("formFields", "path", flat));
        assertTrue(text(flat, null).contains("Bob"));
    }

    @Test
    public void metadataReadsTheDetails() throws Exception {
        File src = pdf("info.pdf", "One", "Two");
        Calendar when = Calendar.getInstance();
        // A whole number of seconds, so the date survives the seconds precision of PDF dates and
        // compares exactly.
        when.setTimeInMillis(1700000000000L);
        try (PDDocument doc = PDDocument.load(src)) {
            PDDocumentInformation info = doc.getDocumentInformation();
            info.setTitle("Report");
            info.setAuthor("Ann");
            info.setCreationDate(when);
            doc.save(src);
        }
        Map<?, ?> meta = (Map<?, ?>) ok("metadata", "path", src.getPath());
        assertEquals("Report", meta.get("title"));
        assertEquals("Ann", meta.get("author"));
        // Details that were never set come back as empty strings; pages is a count and encrypted a
        // boolean.
        assertEquals("", meta.get("subject"));
        assertEquals("", meta.get("modified"));
        assertEquals(2, meta.get("pages"));
        assertEquals(false, meta.get("encrypted"));
        // The created date is ISO 8601 with a zone offset, so parsing it yields the same instant
        // in any default zone.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", java.util.Locale.US);
        assertEquals(1700000000000L, iso.parse((String) meta.get("created")).getTime());
    }

    @Test
    public void setMetadataReplacesTheDetailsLeavingOutEmptyOnes() throws Exception {
        File src = pdf("info.pdf", "One");
        try (PDDocument doc = PDDocument.load(src)) {
            // An old keyword is planted to check that keys absent from values are cleared.
            doc.getDocumentInformation().setKeywords("old");
            doc.save(src);
        }
        // author is empty and so expected to be left out; keywords is not in values at all.
        String path = (String) ok("setMetadata", "path", src.getPath(), "out", out("meta.pdf"),
                "values", Map.of("title", "New", "author", "", "producer", "Me"));
        Map<?, ?> meta = (Map<?, ?>) ok("metadata", "path", path);
        assertEquals("New", meta.get("title"));
        assertEquals("Me", meta.get("producer"));
        assertEquals("", meta.get("keywords"));
        try (PDDocument doc = PDDocument.load(new File(path))) {
            // The empty author is absent from the file rather than stored as an empty string.
            assertEquals(null, doc.getDocumentInformation().getAuthor());
        }
    }

    @Test
    public void ocrPdfAddsInvisibleTextToPagesWithoutText() throws Exception {
        // One upright page holding only a picture of the words, so it has no text to begin with.
        File src = scan("scan.pdf", "INVOICE NUMBER 2024 PAID", 0);
        Map<?, ?> reply = (Map<?, ?>) ok("ocrPdf", "path", src.getPath(), "out", out("ocr.pdf"));
        // pagesRead counts the pages that received recognised text.
        assertEquals(1, reply.get("pagesRead"));
        String path = (String) reply.get("out");
        String found = (String) ok("text", "path", path);
        assertTrue(found, found.contains("INVOICE NUMBER 2024"));
        // Identical renderings before and after show that the added text is invisible.
        assertTrue(render(src.getPath(), 0).sameAs(render(path, 0)));
        // the page now has its text: a second run leaves it alone
        assertEquals(0, ((Map<?, ?>) ok("ocrPdf", "path", path, "out", out("again.pdf"))).get("pagesRead"));
    }

    @Test
    public void ocrTextOnTurnedScansLiesOverTheirPictureSoRedactHidesIt() throws Exception {
        // Two pages turned 90 and 270 degrees; the recognised text must sit in shown coordinates
        // for the redaction bars to fall over the picture.
        File src = scan("turned.pdf", "INVOICE", 90, 270);
        String ocr = (String) ((Map<?, ?>) ok("ocrPdf", "path", src.getPath(), "out", out("ocr.pdf"))).get("out");
        // The lower-case term is expected to match the recognised INVOICE on both pages.
        Map<?, ?> reply = (Map<?, ?>) ok("redact", "path", ocr, "out", out("red.pdf"), "terms", List.of("invoice"));
        assertEquals(2, reply.get("found"));
        for (int i = 0; i < 2; i++) {
            Bitmap page = render((String) reply.get("out"), i);
            assertEquals(300, page.getWidth());
            // In the scan the word starts 15 pt from the left with its baseline 105 pt down, so
            // row 98 from x 20 to 80 runs through the blacked-out letters.
            assertTrue(barred(page, 98, 20, 80));
        }
    }

    @Test
    public void redactBlacksOutWordsAndBoxesOnTheirOwnPages() throws Exception {
        String src = pdf("words.pdf", "Secret plan", "Open plan", "").getPath();
        // The term carries spaces and upper case yet is expected to match "Secret"; the box's page
        // index 2 is the third, empty page.
        Map<?, ?> reply = (Map<?, ?>) ok("redact", "path", src, "out", out("red.pdf"), "terms", List.of(" SECRET "),
                "boxes", List.of(Map.of("page", 2, "x", 0.5, "y", 0.1, "w", 0.3, "h", 0.2)));
        // found counts term matches and pages counts the pages changed: the first by the term and
        // the third by the box.
        assertEquals(1, reply.get("found"));
        assertEquals(2, reply.get("pages"));
        String path = (String) reply.get("out");
        // The text job separates pages with form feeds.
        String[] pages = ok("text", "path", path).toString().split("\f");
        // The whole first page is expected to lose its text, while the second page, which lacks
        // the term, keeps "Open plan".
        assertEquals("", pages[0].trim());
        assertEquals("Open plan", pages[1].trim());
        Bitmap first = render(path, 0);
        // The baseline at PDF y 100 shows at row 100, so row 92 crosses the letters of "Secret",
        // which start near x 30; (250, 150) is away from any text and stays light.
        assertTrue(barred(first, 92, 32, 97));
        assertFalse(dark(first, 250, 150));
        Bitmap third = render(path, 2);
        // The box fractions on the 300 × 200 page give x 150 to 240 and rows 20 to 60 from the
        // top, so (200, 40) falls inside it and (60, 92) outside.
        assertTrue(dark(third, 200, 40));
        assertFalse(dark(third, 60, 92));
    }

    @Test
    public void richToPdfLaysOutHeadingsParagraphsBulletsAndPageBreaks() throws Exception {
        // Each run maps the empty key to its text; a heading level, a bullet string and a
        // pagebreak type mark the other block kinds.
        List<?> blocks = List.of(Map.of("heading", 1, "runs", List.of(Map.of("", "Annual Report"))),
                Map.of("runs", List.of(Map.of("", "Sales grew this year"))),
                Map.of("bullet", "-", "runs", List.of(Map.of("", "More customers"))),
                Map.of("type", "pagebreak"),
                Map.of("runs", List.of(Map.of("", "Second page"))));
        String path = (String) ok("richToPdf", "blocks", blocks, "out", out("rich.pdf"));
        // ocrPdf finds both pages without text, so the layout is read back through recognition.
        Map<?, ?> read = (Map<?, ?>) ok("ocrPdf", "path", path, "out", out("read.pdf"));
        assertEquals(2, read.get("pagesRead"));
        String[] pages = ok("text", "path", read.get("out")).toString().split("\f");
        // (?s) lets the pattern span lines, and up to three characters allow for however the
        // bullet is recognised.
        assertTrue(pages[0], pages[0].matches("(?s)\\s*Annual Report\\s+Sales grew this year\\s+.{0,3}More customers\\s*"));
        assertEquals("Second page", pages[1].trim());
    }

    @Test
    public void richToPdfFlowsLongTextOntoFurtherPagesWithinTheMargins() throws Exception {
        List<Object> blocks = new java.util.ArrayList<>();
        // Seventy one-line paragraphs are too many for one page but fit on two.
        for (int i = 0; i < 70; i++) blocks.add(Map.of("runs", List.of(Map.of("", "Line " + i))));
        String path = (String) ok("richToPdf", "blocks", blocks, "out", out("long.pdf"));
        try (PDDocument doc = PDDocument.load(new File(path))) {
            assertEquals(2, doc.getNumberOfPages());
        }
        int[] first = rows(render(path, 0));
        int[] second = rows(render(path, 1));
        // On each page the ink starts in rows 54 to 69 and stays at or above row 788; the full
        // first page reaches past row 740.
        assertTrue(first[0] >= 54 && first[0] < 70 && first[1] > 740 && first[1] <= 788);
        assertTrue(second[0] >= 54 && second[0] < 70 && second[1] < 788);
    }

    /** The first and last rows with ink. */
    private static int[] rows(Bitmap page) {
        // -1 marks that no ink was found; each row stops at its first dark pixel, since only the
        // row matters.
        int[] ink = {-1, -1};
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                if (dark(page, x, y)) {
                    if (ink[0] < 0) ink[0] = y;
                    ink[1] = y;
                    break;
                }
            }
        }
        return ink;
    }

    @Test
    public void failuresReachTheCallerAsTheirTags() throws Exception {
        File junk = new File(dir, "junk.pdf");
        Files.write(junk.toPath(), "not a pdf".getBytes());
        // A file that is not a PDF gives "unreadable".
        assertEquals("unreadable", failure("repair", "path", junk.getPath(), "out", out("r.pdf")));
        String plain = pdf("plain.pdf", "Words").getPath();
        // A PDF with no form gives "noForm", and terms found nowhere, one of them only a space,
        // give "nothing".
        assertEquals("noForm", failure("fillForm", "path", plain, "values", Map.of("a", "b"), "out", out("f.pdf")));
        assertEquals("nothing", failure("redact", "path", plain, "terms", List.of("absent", " "), "out", out("x.pdf")));
        // The failed jobs must not have written their output files.
        assertFalse(new File(out("f.pdf")).exists());
        assertFalse(new File(out("x.pdf")).exists());
    }
}
