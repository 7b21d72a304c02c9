/*
 * Carries out PDF jobs requested through argument maps. Each public method reads keys such as
 * path, password and out from the map, opens the document through PdfTools.openDocument (or loads
 * it directly when removing a password), works on its pages, forms, images or information
 * dictionary, saves to the out path and closes the document. The static helpers getNumber,
 * getPassword and getPageSize supply defaults and the page's shown size to the other methods; the
 * rotation handling in getPageSize lets cropping, text recognition and blacking out all work in
 * the coordinates of the page as shown. Every method follows the same order: open, often mark all
 * security for removal, edit, save, close. Text recognition and blacking out also render pages to
 * bitmaps at 200 dpi through a PageRenderer, which they close before the document.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.state.RenderingMode;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDChoice;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDRadioButton;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTerminalField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * PDF operations that run on the Android device: cropping, image export,
 * forms, document details, text recognition, blacking out and unlocking.
 */
public final class PdfTools2 {

    public final PdfTools pdfTools;

    public PdfTools2(Context context, PdfTools pdfTools) {
        this.pdfTools = pdfTools;
    }

    /** A number from the map as a double, or 0 when it is missing. */
    public static double getNumber(String key, Map<?, ?> values) {
        // A null map, a missing key and a non-numeric value all give 0.0, so absent margins or box
        // sides count as zero; an Integer 3 comes back as 3.0.
        Object value = values != null ? values.get(key) : null;
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public static String getPassword(Map<String, Object> args) {
        // Any value that is not a String, including a missing key, gives null, which callers pass
        // on as no password (removePassword turns it into an empty string).
        Object value = args.get("password");
        return value instanceof String ? (String) value : null;
    }

    /** This page's width and height as it is shown, after its rotation. */
    public static Pair<Float, Float> getPageSize(PDPage page) {
        PDRectangle box = page.getCropBox();
        // Normalises the rotation into 0..359 so negative values work: -90 gives ((-90 % 360) +
        // 360) % 360 = 270.
        int turn = ((page.getRotation() % 360) + 360) % 360;
        // Quarter turns swap the sides: a 600 x 800 crop box rotated 90 or 270 degrees is reported
        // as 800 wide and 600 high, while 0 or 180 keep 600 x 800.
        boolean sideways = turn % 180 != 0;
        return sideways
                ? new Pair<>(box.getHeight(), box.getWidth())
                : new Pair<>(box.getWidth(), box.getHeight());
    }

    /** Crop the chosen pages (or all of them) by the given margin fractions. */
    public final String cropPages(Map<String, Object> args) throws IOException {
        Object marginsValue = args.get("margins");
        // Margins are optional; when the key is missing or not a map each side reads as 0 through
        // getNumber, which leaves the crop box the same size.
        Map<?, ?> margins = marginsValue instanceof Map ? (Map<?, ?>) marginsValue : null;
        Object pagesValue = args.get("pages");
        // A missing or non-list pages value means every page is cropped; the numbers given are
        // zero-based page indexes.
        List<?> pagesArgument = pagesValue instanceof List ? (List<?>) pagesValue : null;
        List<Integer> pages = null;
        if (pagesArgument != null) {
            pages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pagesArgument, 10));
            for (Object it : pagesArgument) {
                // Each entry must be a Number, otherwise the cast throws before the file is
                // opened; fractional values are truncated by intValue.
                pages.add(((Number) it).intValue());
            }
        }
        String path = (String) args.get("path");
        String password = getPassword(args);
        PDDocument document = PdfTools.openDocument(path, password);
        String out;
        try {
            // Save the result without the file's security.
            document.setAllSecurityToBeRemoved(true);
            // Counts pages from 0 so the index matches the numbers in pages.
            int index = 0;
            for (PDPage page : document.getPages()) {
                int i = index++;
                if (pages == null || pages.contains(i)) {
                    // Fractions of the page as shown: an l of 0.1 removes a tenth of the width
                    // from the shown left edge.
                    double left = getNumber("l", margins);
                    double top = getNumber("t", margins);
                    double right = getNumber("r", margins);
                    double bottom = getNumber("b", margins);
                    // Margins are given for the page as shown; turn them back
                    // to the page's unrotated sides.
                    int turn = ((page.getRotation() % 360) + 360) % 360;
                    // Reorders the shown margins into unrotated left, top, right and bottom: on a
                    // page turned 90 degrees, l takes the shown top, t the shown right, r the
                    // shown bottom and b the shown left.
                    List<Double> m = turn == 90
                            ? CollectionsKt.listOf(new Double[]{top, right, bottom, left})
                            : turn == 180
                                    ? CollectionsKt.listOf(new Double[]{right, bottom, left, top})
                                    : turn == 270
                                            ? CollectionsKt.listOf(new Double[]{bottom, left, top, right})
                                            : CollectionsKt.listOf(new Double[]{left, top, right, bottom});
                    double l = m.get(0), t = m.get(1), r = m.get(2), b = m.get(3);
                    PDRectangle box = page.getCropBox();
                    // The new box is measured from the old crop box's lower-left corner, and the
                    // bottom margin moves y up because PDF y grows upward. Example: a crop box at
                    // 0,0 sized 600 x 800 with l = 0.1 and t = 0.2 gives x = 60, y = 0, width 540
                    // and height 640.
                    float nx = (float) (box.getLowerLeftX() + box.getWidth() * l);
                    float ny = (float) (box.getLowerLeftY() + box.getHeight() * b);
                    // Width and height keep at least 5% of the old box, so margins that sum to 1
                    // or more cannot give a zero or negative size; l = 0.5 with r = 0.6 leaves
                    // 0.05 x 600 = 30 points.
                    float nw = (float) (box.getWidth() * Math.max(0.05, 1.0 - l - r));
                    float nh = (float) (box.getHeight() * Math.max(0.05, 1.0 - t - b));
                    PDRectangle cropped = new PDRectangle(nx, ny, nw, nh);
                    page.setCropBox(cropped);
                    // The media box is set to the same rectangle so both boxes agree in the saved
                    // file.
                    page.setMediaBox(cropped);
                }
            }
            out = (String) args.get("out");
            PdfTools.saveDocument(out, document);
        } catch (Throwable th) {
            // On failure the document is passed with the error to CloseableKt.closeFinally and the same
            // error is rethrown; on success it is closed after saving. The other methods repeat
            // this pattern.
            CloseableKt.closeFinally(document, th);
            throw th;
        }
        document.close();
        return out;
    }

    /** Copy the pictures out of the PDF into the given folder. */
    public final ArrayList<String> extractImages(Map<String, Object> args) throws IOException {
        String outDir = (String) args.get("outDir");
        String base = (String) args.get("base");
        ArrayList<String> paths = new ArrayList<>();
        // Keyed by the identity of the underlying COS objects. An image or form shared by several
        // pages is handled once, and a form that refers back to itself cannot recurse forever.
        IdentityHashMap<COSBase, Boolean> seen = new IdentityHashMap<>();
        String path = (String) args.get("path");
        String password = getPassword(args);
        PDDocument document = PdfTools.openDocument(path, password);
        try {
            for (PDPage page : document.getPages()) {
                PDResources resources = page.getResources();
                if (resources != null) {
                    // Only the page's resource dictionary is scanned, following named XObjects and
                    // recursing into forms.
                    collectImages(seen, paths, outDir, base, resources);
                }
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(document, th);
            throw th;
        }
        document.close();
        return paths;
    }

    /**
     * Walks one resource dictionary depth-first and saves each image that is at least 32 pixels on
     * both sides into outDir, appending its path to paths. paths.size() doubles as the running
     * counter, so with base scan the files are named scan image 1.jpg, scan image 2.png and so on,
     * in the order saved.
     */
    public static final void collectImages(
            IdentityHashMap<COSBase, Boolean> seen,
            ArrayList<String> paths,
            String outDir,
            String base,
            PDResources resources
    ) {
        for (COSName name : resources.getXObjectNames()) {
            PDXObject xobject;
            try {
                xobject = resources.getXObject(name);
            } catch (Exception e) {
                // An XObject that cannot be loaded is skipped rather than stopping the whole walk.
                continue;
            }
            if (xobject == null) continue;
            // put returns the earlier value when the object was already seen, so the check and the
            // marking happen in one step.
            if (seen.put(xobject.getCOSObject(), Boolean.TRUE) != null) continue;
            if (xobject instanceof PDFormXObject) {
                PDResources inner = ((PDFormXObject) xobject).getResources();
                if (inner != null) {
                    collectImages(seen, paths, outDir, base, inner);
                }
            } else if (xobject instanceof PDImageXObject) {
                PDImageXObject image = (PDImageXObject) xobject;
                // Skip tiny images such as marks and masks.
                if (image.getWidth() < 32 || image.getHeight() < 32) continue;
                // The index comes from the number of files already saved, so skipped or failed
                // images leave no gap in the numbering.
                int index = paths.size() + 1;
                try {
                    COSBase filters = ((PDImageXObject) xobject).getCOSObject().getFilters();
                    // Only a single DCT filter given as a name qualifies; a filter array, even one
                    // holding only DCT, goes through decoding instead.
                    if (filters instanceof COSName && filters.equals(COSName.DCT_DECODE)) {
                        // Plain JPEG — save the file as-is, nothing to re-draw.
                        File out = new File(outDir, base + " image " + index + ".jpg");
                        // createRawInputStream gives the still-encoded bytes, which for a DCT
                        // stream are the JPEG data itself, copied 8 KB at a time.
                        try (InputStream input = ((PDImageXObject) xobject).getCOSObject().createRawInputStream();
                             FileOutputStream fileOut = new FileOutputStream(out)) {
                            ByteStreamsKt.copyTo(input, fileOut, 8192);
                        }
                        paths.add(out.getPath());
                    } else {
                        // PdfImageDecoder is tried first and the library's getImage is the fallback;
                        // when both give null the image is skipped and no file is written.
                        Bitmap bitmap = PdfImageDecoder.decodeImage((PDImageXObject) xobject);
                        if (bitmap == null && (bitmap = ((PDImageXObject) xobject).getImage()) == null) continue;
                        File out = new File(outDir, base + " image " + index + ".png");
                        try (FileOutputStream fileOut = new FileOutputStream(out);
                             BufferedOutputStream sink = new BufferedOutputStream(fileOut, 8192)) {
                            // Android ignores the quality argument for PNG, which is lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, sink);
                        }
                        // Recycled right after writing to release its pixel memory; the bitmap is
                        // not used afterwards.
                        bitmap.recycle();
                        paths.add(out.getPath());
                    }
                } catch (Throwable e) {
                    // A picture that fails to save is skipped; the rest are
                    // still saved.
                }
            }
        }
    }

    /** Fill in a PDF's form boxes. */
    public final String fillForm(Map<String, Object> args) throws IOException, PdfException {
        Object valuesValue = args.get("values");
        Map<String, String> values = valuesValue instanceof Map<?, ?> ? (Map<String, String>) valuesValue : null;
        // A missing or non-map values key counts as no values, so the file is still saved, and
        // flattened if asked.
        if (values == null) values = MapsKt.emptyMap();
        String path = (String) args.get("path");
        String password = getPassword(args);
        PDDocument document = PdfTools.openDocument(path, password);
        String out;
        try {
            document.setAllSecurityToBeRemoved(true);
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            // A file without an AcroForm is an error here, unlike in flattenForm, raised as the
            // noForm PdfException before anything is saved.
            if (form == null) {
                throw new PdfException("noForm", "This PDF has no form fields.");
            }
            for (Map.Entry<String, String> entry : values.entrySet()) {
                String field = entry.getKey();
                String value = entry.getValue();
                PDField target = form.getField(field);
                // Names that match no field are skipped without error.
                if (target == null) continue;
                try {
                    if (target instanceof PDCheckBox) {
                        // Only the exact string true checks a box; anything else, including null,
                        // True or 1, unchecks it.
                        if (Intrinsics.areEqual(value, "true")) {
                            ((PDCheckBox) target).check();
                        } else {
                            ((PDCheckBox) target).unCheck();
                        }
                    } else {
                        target.setValue(value);
                    }
                } catch (Exception e) {
                    // The field refused the value: store it as-is and let
                    // viewers draw the field's look themselves.
                    target.getCOSObject().setString(COSName.V, value);
                    // NeedAppearances is set on the whole form, so a single refused value asks
                    // viewers to redraw every field.
                    form.setNeedAppearances(true);
                }
            }
            // Flattening runs after all values are set so the baked look shows the new values;
            // only Boolean true triggers it.
            if (Intrinsics.areEqual(args.get("flatten"), Boolean.TRUE)) {
                form.flatten();
            }
            out = (String) args.get("out");
            PdfTools.saveDocument(out, document);
        } catch (Throwable th) {
            CloseableKt.closeFinally(document, th);
            throw th;
        }
        document.close();
        return out;
    }

    /** Bake the boxes onto the page so they can't be edited. */
    public final String flattenForm(Map<String, Object> args) throws IOException {
        String path = (String) args.get("path");
        String password = getPassword(args);
        PDDocument document = PdfTools.openDocument(path, password);
        String out;
        try {
            document.setAllSecurityToBeRemoved(true);
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            // A file without a form is still saved, with its security removed.
            if (form != null) {
                // Bakes the field look into the page content.
                form.flatten();
            }
            out = (String) args.get("out");
            PdfTools.saveDocument(out, document);
        } catch (Throwable th) {
            CloseableKt.closeFinally(document, th);
            throw th;
        }
        document.close();
        return out;
    }

    /** List the PDF's form boxes. */
    public final List listFormFields(Map<String, Object> args) throws IOException {
        String path = (String) args.get("path");
        String password = getPassword(args);
        PDDocument document = PdfTools.openDocument(path, password);
        List result;
        try {
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            if (form == null) {
                // No form gives an empty list rather than an error.
                result = EmptyList.INSTANCE;
            } else {
                ArrayList<Map<String, Object>> fields = new ArrayList<>();
                // The field tree holds parent fields as well; parents and any kind other than the
                // four below, such as push buttons or signature fields, fall through to continue.
                Iterator<PDField> it = form.getFieldTree().iterator();
                while (it.hasNext()) {
                    PDField field = it.next();
                    String kind;
                    if (field instanceof PDCheckBox) {
                        kind = "check";
                    } else if (field instanceof PDRadioButton) {
                        kind = "radio";
                    } else if (field instanceof PDChoice) {
                        kind = "choice";
                    } else if (field instanceof PDTextField) {
                        kind = "text";
                    } else {
                        continue;
                    }
                    List<PDAnnotationWidget> widgets = ((PDTerminalField) field).getWidgets();
                    // The page comes from the first widget only. A field with no widget reports
                    // page 0, and a widget whose page is not in the page tree gets indexOf's -1.
                    PDAnnotationWidget widget = widgets.isEmpty() ? null : widgets.get(0);
                    PDPage page = widget != null ? widget.getPage() : null;
                    int pageIndex = page != null ? document.getPages().indexOf(page) : 0;
                    String id = ((PDTerminalField) field).getFullyQualifiedName();
                    Pair<String, Object> nameEntry = new Pair<>("id", id);
                    // The display name prefers the alternate name, then the partial name, then the
                    // literal Field; the id stays the fully qualified name, which fillForm takes
                    // as its key.
                    String name = ((PDTerminalField) field).getAlternateFieldName();
                    if (name == null) {
                        name = ((PDTerminalField) field).getPartialName();
                        if (name == null) name = "Field";
                    }
                    Pair<String, Object>[] pairs = new Pair[]{
                            nameEntry,
                            new Pair<>("name", name),
                            new Pair<>("type", kind),
                            new Pair<>("page", pageIndex),
                            new Pair<>("value", ((PDTerminalField) field).getValueAsString())
                    };
                    // LinkedHashMap keeps the keys in the order id, name, type, page, value, then
                    // options.
                    LinkedHashMap<String, Object> entry = new LinkedHashMap<>(MapsKt.mapCapacity(pairs.length));
                    MapsKt.putAll(entry, pairs);
                    if (field instanceof PDCheckBox) {
                        // For check boxes the stored value is replaced by true or false, the same
                        // strings fillForm takes to check or uncheck the box.
                        entry.put("value", String.valueOf(((PDCheckBox) field).isChecked()));
                    } else if (field instanceof PDRadioButton) {
                        // Radio buttons list their on values, the strings each option sets when
                        // chosen; choice fields list their display texts.
                        List<String> options = CollectionsKt.toList(((PDRadioButton) field).getOnValues());
                        entry.put("options", options);
                    } else if (field instanceof PDChoice) {
                        entry.put("options", ((PDChoice) field).getOptionsDisplayValues());
                    }
                    fields.add(entry);
                }
                result = fields;
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(document, th);
            throw th;
        }
        document.close();
        return result;
    }

    /** Read the file's own details — title, author, pages and so on. */
    public final Map<String, Object> getMetadata(Map<String, Object> args) throws IOException {
        String path = (String) args.get("path");
        String password = getPassword(args);
        PDDocument document = PdfTools.openDocument(path, password);
        Map<String, Object> result;
        try {
            PDDocumentInformation info = document.getDocumentInformation();
            // ISO-8601 with a numeric offset such as +02:00; Locale.US keeps the digits ASCII
            // whatever the device locale.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
            String title = info.getTitle();
            // Every text entry missing from the information dictionary becomes an empty string, so
            // these keys never hold null.
            if (title == null) title = "";
            Pair<String, Object> titleEntry = new Pair<>("title", title);
            String author = info.getAuthor();
            if (author == null) author = "";
            Pair<String, Object> authorEntry = new Pair<>("author", author);
            String subject = info.getSubject();
            if (subject == null) subject = "";
            Pair<String, Object> subjectEntry = new Pair<>("subject", subject);
            String keywords = info.getKeywords();
            if (keywords == null) keywords = "";
            Pair<String, Object> keywordsEntry = new Pair<>("keywords", keywords);
            String creator = info.getCreator();
            if (creator == null) creator = "";
            Pair<String, Object> creatorEntry = new Pair<>("creator", creator);
            String producer = info.getProducer();
            if (producer == null) producer = "";
            Pair<String, Object> producerEntry = new Pair<>("producer", producer);
            Calendar createdDate = info.getCreationDate();
            // Dates are formatted in the formatter's default time zone, the device's, not the zone
            // stored in the Calendar; a missing date gives an empty string.
            String created = createdDate != null ? df.format(createdDate.getTime()) : "";
            if (created == null) created = "";
            Pair<String, Object> createdEntry = new Pair<>("created", created);
            Calendar modifiedDate = info.getModificationDate();
            String modified = modifiedDate != null ? df.format(modifiedDate.getTime()) : "";
            if (modified == null) modified = "";
            Pair<String, Object>[] pairs = new Pair[]{
                    titleEntry,
                    authorEntry,
                    subjectEntry,
                    keywordsEntry,
                    creatorEntry,
                    producerEntry,
                    createdEntry,
                    new Pair<>("modified", modified),
                    new Pair<>("pages", document.getNumberOfPages()),
                    new Pair<>("version", String.valueOf(document.getVersion())),
                    new Pair<>("encrypted", document.isEncrypted())
            };
            // The map lists title through modified, then the page count, the PDF version as a
            // string and whether the loaded file was encrypted.
            result = MapsKt.mapOf(pairs);
        } catch (Throwable th) {
            CloseableKt.closeFinally(document, th);
            throw th;
        }
        document.close();
        return result;
    }

    /**
     * Read the words on each page with on-device text recognition and lay
     * them over the page as invisible text, so the page can be selected and
     * searched. Pages that already carry text are skipped unless forced.
     */
    public final Map<String, Object> ocrPdf(Map<String, Object> args) throws Exception {
        // force set to true makes every page recognised, even pages that already carry text.
        boolean forceApp = Intrinsics.areEqual(args.get("force"), Boolean.TRUE);
        // A script of devanagari picks the Devanagari recognizer and any other value the default
        // Latin one; the client is closed in the outer finally whatever happens.
        TextRecognizer ocr = TextRecognition.getClient(
                Intrinsics.areEqual(args.get("script"), "devanagari")
                        ? new DevanagariTextRecognizerOptions.Builder().build()
                        : TextRecognizerOptions.DEFAULT_OPTIONS);
        try {
            String path = (String) args.get("path");
            String password = getPassword(args);
            PDDocument source = PdfTools.openDocument(path, password);
            int done = 0;
            try {
                source.setAllSecurityToBeRemoved(true);
                PageRenderer renderer = new PageRenderer(source);
                try {
                    PDFTextStripper stripper = new PDFTextStripper();
                    // One standard font serves every line; its encoding limits which characters
                    // can be written, see the filter below.
                    PDFont font = PDType1Font.HELVETICA;
                    int pageNumber = 0;
                    for (PDPage page : source.getPages()) {
                        pageNumber++;
                        if (!forceApp) {
                            // A page that already has more than a little text
                            // is left alone.
                            stripper.setStartPage(pageNumber);
                            stripper.setEndPage(pageNumber);
                            if (StringsKt.trim(stripper.getText(source)).toString().length() > 20)
                                continue;
                        }
                        // render takes the 0-based index and 200 dpi; the bitmap is recycled as
                        // soon as recognition ends, even when it fails.
                        Bitmap image = renderer.render(pageNumber - 1, 200f);
                        Text found;
                        try {
                            // Waits for the recognition result before going on; rotation 0 tells
                            // the recognizer the bitmap needs no turning.
                            found = (Text) TaskUtil.await(ocr.process(InputImage.fromBitmap(image, 0)));
                        } finally {
                            image.recycle();
                        }
                        // Page-point : OCR-pixel scale at 200 dpi.
                        float scale = 72f / 200f;
                        // The shown height flips OCR's top-down pixel rows into bottom-up PDF y.
                        float pageHeight = ((Number) getPageSize(page).getSecond()).floatValue();
                        // APPEND with compress and resetContext both true adds a new content
                        // stream after the existing one and restores the graphics state first, so
                        // transforms left by the page's own content do not shift the new text.
                        PDPageContentStream appendContentBox = new PDPageContentStream(source, page,
                                PDPageContentStream.AppendMode.APPEND, true, true);
                        try {
                            // Draw in the page's upright coordinates, whatever its rotation.
                            PDRectangle box = page.getCropBox();
                            float boxW = box.getWidth();
                            float boxH = box.getHeight();
                            float boxX = box.getLowerLeftX();
                            float boxY = box.getLowerLeftY();
                            int turn = ((page.getRotation() % 360) + 360) % 360;
                            Matrix turnMatrix;
                            if (turn == 90) {
                                // For a 90-degree page a shown point (x, y) lands at (boxX + boxW
                                // - y, boxY + x) in the unrotated box; the 180 and 270 matrices do
                                // the same for their turns.
                                turnMatrix = new Matrix(0.0f, 1.0f, -1.0f, 0.0f, boxX + boxW, boxY);
                            } else if (turn == 180) {
                                turnMatrix = new Matrix(-1.0f, 0.0f, 0.0f, -1.0f, boxX + boxW, boxY + boxH);
                            } else if (turn == 270) {
                                turnMatrix = new Matrix(0.0f, -1.0f, 1.0f, 0.0f, boxX, boxY + boxH);
                            } else {
                                // With no rotation this only moves the origin to the crop box's
                                // lower-left corner; a box starting at 10,20 shifts everything by
                                // 10,20.
                                turnMatrix = new Matrix(1.0f, 0.0f, 0.0f, 1.0f, boxX, boxY);
                            }
                            appendContentBox.transform(turnMatrix);
                            for (Text.TextBlock text : found.getTextBlocks()) {
                                for (Text.Line line : text.getLines()) {
                                    Rect lineBox = line.getBoundingBox();
                                    // A line with no bounding box cannot be placed and is skipped.
                                    if (lineBox == null) continue;
                                    String raw = line.getText();
                                    // Keep only the characters the font can draw.
                                    StringBuilder kept = new StringBuilder();
                                    // Each character is tried on its own; one the font cannot
                                    // encode throws and is dropped, so a line a✓b becomes ab.
                                    for (int i = 0; i < raw.length(); i++) {
                                        char ch = raw.charAt(i);
                                        try {
                                            font.encode(String.valueOf(ch));
                                            kept.append(ch);
                                        } catch (Exception e) {
                                        }
                                    }
                                    String lineText = kept.toString();
                                    if (StringsKt.isBlank(lineText)) continue;
                                    // Worked numbers at scale 0.36: a line box 500 px wide and 50
                                    // px high with its bottom at 1000 px on a 792 pt page gives u
                                    // = 180, lineHeight = 18, floor = 792 - 360 = 432 and size =
                                    // 15.3.
                                    float u = lineBox.width() * scale;
                                    float floor = pageHeight - lineBox.bottom * scale;
                                    float lineHeight = lineBox.height() * scale;
                                    // Font size is 85% of the line height but never under 4
                                    // points.
                                    float size = Math.max(4.0f, lineHeight * 0.85f);
                                    // getStringWidth is in thousandths of the font size, so
                                    // dividing by 1000 and multiplying by size gives points.
                                    float widthHere = font.getStringWidth(lineText) / 1000f * size;
                                    // A zero width would make the scaling below divide by zero, so
                                    // such lines are skipped.
                                    if (widthHere <= 0f) continue;
                                    // Invisible text, stretched to the line's width,
                                    // only for selecting and searching.
                                    PDPageContentStream out = appendContentBox;
                                    out.beginText();
                                    out.setRenderingMode(RenderingMode.NEITHER);
                                    out.setFont(font, size);
                                    // Stretches the text to the recognised width: 180 pt wanted
                                    // over 150 pt natural gives 120%.
                                    out.setHorizontalScaling(u / widthHere * 100f);
                                    // The baseline sits a fifth of the line height above the box
                                    // bottom, leaving room for descenders; in the example above it
                                    // is 432 + 3.6 = 435.6.
                                    out.newLineAtOffset(lineBox.left * scale,
                                            floor + lineHeight * 0.2f);
                                    out.showText(lineText);
                                    out.endText();
                                }
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(appendContentBox, th);
                            throw th;
                        }
                        appendContentBox.close();
                        // done counts pages that got an overlay, including pages where nothing was
                        // recognised.
                        done++;
                    }
                } finally {
                    // The renderer is closed before saving and before the document is closed.
                    renderer.close();
                }
                // Saving happens once, after every page, so a failure on any page stops before
                // anything is saved.
                PdfTools.saveDocument((String) args.get("out"), source);
            } catch (Throwable th) {
                CloseableKt.closeFinally(source, th);
                throw th;
            }
            source.close();
            String out = (String) args.get("out");
            Pair<String, Object> nameEntry = new Pair<>("out", out);
            // Returns the out path and pagesRead, the number of pages that went through
            // recognition.
            return MapsKt.mapOf(nameEntry, new Pair<>("pagesRead", Integer.valueOf(done)));
        } finally {
            ocr.close();
        }
    }

    /**
     * Black out the given boxes and every match of the given words. Pages with
     * something to hide are drawn on-device, blacked out and put back as a
     * picture; the other pages are copied unchanged.
     *
     * Each box carries its page and its normalised box
     * (x, y, w, h as fractions of the page as shown).
     */
    public final Map<String, Object> redactText(Map<String, Object> args) throws Exception {
        // Bars per zero-based page index, each as x, y, w and h fractions of the shown page; given
        // boxes and found words share this map.
        HashMap<Integer, List<float[]>> boxes = new HashMap<>();
        Object boxesValue = args.get("boxes");
        List<?> boxArguments = boxesValue instanceof List ? (List<?>) boxesValue : null;
        List<?> empty = EmptyList.INSTANCE;
        if (boxArguments == null) boxArguments = empty;
        Iterator<?> it = boxArguments.iterator();
        while (it.hasNext()) {
            Map<?, ?> b = (Map<?, ?>) it.next();
            Object pageValue = b.get("page");
            // A box with no numeric page goes to page 0, and missing sides read as 0, giving an
            // empty bar.
            Integer current = pageValue instanceof Number ? ((Number) pageValue).intValue() : 0;
            List<float[]> draw = boxes.get(current);
            if (draw == null) {
                draw = new ArrayList<>();
                boxes.put(current, draw);
            }
            draw.add(new float[]{(float) getNumber("x", b), (float) getNumber("y", b), (float) getNumber("w", b), (float) getNumber("h", b)});
        }
        Object termsValue = args.get("terms");
        List<?> rawTerms = termsValue instanceof List ? (List<?>) termsValue : null;
        if (rawTerms == null) rawTerms = empty;
        ArrayList<String> terms = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rawTerms, 10));
        for (Object str : rawTerms) {
            // Terms are trimmed and lower-cased with Locale.ROOT, as the page text is below, so
            // matching ignores case; non-string entries fail the cast.
            terms.add(StringsKt.trim((String) str).toString().toLowerCase(Locale.ROOT));
        }
        ArrayList<String> list2 = new ArrayList<>();
        for (String next : terms) {
            // Blank terms are dropped so an empty search string cannot match at every position.
            if (next.length() > 0) {
                list2.add(next);
            }
        }
        String path = (String) args.get("path");
        String password = getPassword(args);
        PDDocument source = PdfTools.openDocument(path, password);
        int found = 0;
        PageRenderer renderer;
        try {
            source.setAllSecurityToBeRemoved(true);
            // Word search runs only when a term is left; with boxes alone the page text is never
            // extracted.
            if (!list2.isEmpty()) {
                int pages = source.getNumberOfPages();
                for (int pageOf = 0; pageOf < pages; pageOf++) {
                    PDPage page = source.getPage(pageOf);
                    Pair<Float, Float> size = getPageSize(page);
                    float w = ((Number) size.getFirst()).floatValue();
                    float h = ((Number) size.getSecond()).floatValue();
                    // A new stripper per page, limited to that page (1-based) and sorted by
                    // position, fills text and a matching positions list.
                    PositionTextStripper positions = new PositionTextStripper();
                    positions.setStartPage(pageOf + 1);
                    positions.setEndPage(pageOf + 1);
                    positions.setSortByPosition(true);
                    positions.getText(source);
                    // Match offsets found in this lower-cased copy are used directly as indexes
                    // into positions, so the copy must keep the length of the extracted text.
                    String lower = positions.text.toString().toLowerCase(Locale.ROOT);
                    Iterator<String> it4 = list2.iterator();
                    while (it4.hasNext()) {
                        String term = it4.next();
                        int at = lower.indexOf(term, 0);
                        while (at >= 0) {
                            // Box around the glyphs of this match.
                            int end = term.length() + at;
                            float x0 = Float.MAX_VALUE;
                            float y0 = Float.MAX_VALUE;
                            float x1 = 0.0f;
                            float y1 = 0.0f;
                            for (int i = at; i < end; i++) {
                                // Each character offset of the match is looked up in positions,
                                // one entry per character; null entries add nothing to the box.
                                TextPosition p = (TextPosition) positions.positions.get(i);
                                if (p != null) {
                                    // getX and getY are in the library's display coordinates, with
                                    // y growing downward from the top of the shown page, so y
                                    // minus height is the glyph top and y plus a quarter height
                                    // reaches below the baseline.
                                    x0 = Math.min(x0, p.getX());
                                    x1 = Math.max(x1, p.getX() + p.getWidth());
                                    y0 = Math.min(y0, p.getY() - p.getHeight());
                                    y1 = Math.max(y1, p.getY() + p.getHeight() * 0.25f);
                                }
                            }
                            // A match whose characters all lack positions leaves x1 at 0 and adds
                            // no bar.
                            if (x1 > x0) {
                                int i2 = pageOf;
                                Integer valueOf = Integer.valueOf(i2);
                                List<float[]> draw = boxes.get(valueOf);
                                if (draw == null) {
                                    draw = new ArrayList<>();
                                    boxes.put(valueOf, draw);
                                }
                                // Converts to page fractions with 0.002 of padding per side: on a
                                // 600 x 800 page a match from x 120 to 180 and y 90 to 105 gives
                                // 0.198, 0.1105, 0.104 and 0.02275.
                                draw.add(new float[]{(x0 / w) - 0.002f, (y0 / h) - 0.002f, ((x1 - x0) / w) + 0.004f, ((y1 - y0) / h) + 0.004f});
                                found++;
                            }
                            // The next search starts after the whole match, so overlapping hits
                            // are not counted: aa in aaa is found once.
                            at = lower.indexOf(term, at + term.length());
                        }
                    }
                }
            }
            // With no bar from either source the job fails with the nothing PdfException and no
            // output is written.
            if (boxes.isEmpty()) {
                throw new PdfException("nothing", "Nothing to black out: the words weren't found and no boxes were drawn.");
            }
            // The renderer is made inside this try so that the source is still closed if creating
            // it fails.
            renderer = new PageRenderer(source);
        } catch (Throwable th) {
            source.close();
            throw th;
        }
        try {
            try {
                // The new document keeps up to 48 MB in memory and puts the rest in temporary
                // files, since each blacked-out page carries a full-page picture.
                PDDocument out = new PDDocument(MemoryUsageSetting.setupMixed(48L * 1024 * 1024));
                try {
                    int pages2 = source.getNumberOfPages();
                    for (int pageOf2 = 0; pageOf2 < pages2; pageOf2++) {
                        // Pages with no bars are imported unchanged and keep their text; pages
                        // with bars lose their text and become one picture.
                        List<float[]> bars = boxes.get(pageOf2);
                        if (bars == null) {
                            out.importPage(source.getPage(pageOf2));
                        } else {
                            PDPage page2 = source.getPage(pageOf2);
                            Pair<Float, Float> size2 = getPageSize(page2);
                            float w2 = ((Number) size2.getFirst()).floatValue();
                            float h2 = ((Number) size2.getSecond()).floatValue();
                            // Drawn at 200 dpi, with each fraction multiplied by the bitmap's
                            // pixel size: x = 0.1 on a 1667 px wide bitmap starts the bar at about
                            // 167 px.
                            Bitmap image = renderer.render(pageOf2, 200.0f);
                            Canvas pen = new Canvas(image);
                            Paint paint = new Paint();
                            paint.setColor(Color.BLACK);
                            paint.setStyle(Paint.Style.FILL);
                            Iterator<float[]> it5 = bars.iterator();
                            while (it5.hasNext()) {
                                float[] box = it5.next();
                                pen.drawRect(box[0] * image.getWidth(), box[1] * image.getHeight(), (box[0] + box[2]) * image.getWidth(), (box[1] + box[3]) * image.getHeight(), paint);
                            }
                            // The new page uses the shown width and height with no rotation, so
                            // the picture fills it upright.
                            PDPage keep = new PDPage(new PDRectangle(w2, h2));
                            out.addPage(keep);
                            // JPEG quality 0.85; the bitmap is recycled right after encoding
                            // because only art is used afterwards.
                            PDImageXObject art = JPEGFactory.createFromImage(out, image, 0.85f);
                            image.recycle();
                            PDPageContentStream stream = new PDPageContentStream(out, keep);
                            try {
                                stream.drawImage(art, 0.0f, 0.0f, w2, h2);
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(stream, th);
                                throw th;
                            }
                            stream.close();
                        }
                    }
                    // Only the new document is saved to out; the source file is not written.
                    PdfTools.saveDocument((String) args.get("out"), out);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(out, th);
                    throw th;
                }
                out.close();
            } catch (Throwable th) {
                renderer.close();
                throw th;
            }
            renderer.close();
        } catch (Throwable th) {
            source.close();
            throw th;
        }
        source.close();
        String out2 = (String) args.get("out");
        Pair<String, Object> nameEntry = new Pair<>("out", out2);
        Pair<String, Object> nameEntry2 = new Pair<>("found", Integer.valueOf(found));
        // found counts word matches only, not given boxes; pages is the number of distinct page
        // indexes that received bars.
        return MapsKt.mapOf(nameEntry, nameEntry2, new Pair<>("pages", Integer.valueOf(boxes.size())));
    }

    /** Strip the password so the file opens on its own. */
    public final String removePassword(Map<String, Object> args) throws IOException, PdfException {
        PDDocument document;
        try {
            String path = (String) args.get("path");
            File file = new File(path);
            String password = getPassword(args);
            // No password means trying the empty user password, which opens files that only
            // restrict permissions.
            if (password == null) password = "";
            // Any failure to load, a wrong password included, is reported as the unreadable
            // PdfException.
            document = PDDocument.load(file, password, MemoryUsageSetting.setupMixed(48L * 1024 * 1024));
        } catch (Exception e) {
            throw new PdfException("unreadable", "This PDF is too damaged to open.");
        }
        String out;
        try {
            // Removing all security saves the copy unencrypted, so it opens without a password.
            document.setAllSecurityToBeRemoved(true);
            out = (String) args.get("out");
            PdfTools.saveDocument(out, document);
        } catch (Throwable th) {
            CloseableKt.closeFinally(document, th);
            throw th;
        }
        document.close();
        return out;
    }

    /** Save the file's details as given. */
    public final String setMetadata(Map<String, Object> args) throws IOException {
        Object valuesValue = args.get("values");
        Map<String, String> values = valuesValue instanceof Map<?, ?> ? (Map<String, String>) valuesValue : null;
        // A missing values map gives an information dictionary with no entries.
        if (values == null) values = MapsKt.emptyMap();
        String path = (String) args.get("path");
        String password = getPassword(args);
        PDDocument document = PdfTools.openDocument(path, password);
        String out;
        try {
            document.setAllSecurityToBeRemoved(true);
            // Empty values are left out.
            PDDocumentInformation info = new PDDocumentInformation();
            // A fresh dictionary replaces the old one, so fields not given here and the old
            // creation and modification dates are not kept; an empty string counts as not given.
            String title = values.get("title");
            if (title != null && title.length() <= 0) title = null;
            if (title != null) info.setTitle(title);
            String author = values.get("author");
            if (author != null && author.length() <= 0) author = null;
            if (author != null) info.setAuthor(author);
            String subject = values.get("subject");
            if (subject != null && subject.length() <= 0) subject = null;
            if (subject != null) info.setSubject(subject);
            String keywords = values.get("keywords");
            if (keywords != null && keywords.length() <= 0) keywords = null;
            if (keywords != null) info.setKeywords(keywords);
            String creator = values.get("creator");
            if (creator != null && creator.length() <= 0) creator = null;
            if (creator != null) info.setCreator(creator);
            String producer = values.get("producer");
            if (producer != null && producer.length() <= 0) producer = null;
            if (producer != null) info.setProducer(producer);
            document.setDocumentInformation(info);
            // Drop the XMP metadata stream as well.
            document.getDocumentCatalog().setMetadata(null);
            out = (String) args.get("out");
            PdfTools.saveDocument(out, document);
        } catch (Throwable th) {
            CloseableKt.closeFinally(document, th);
            throw th;
        }
        document.close();
        return out;
    }
}
