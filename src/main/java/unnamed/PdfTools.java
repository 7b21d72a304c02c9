/*
 * Runs PDF jobs with PDFBox, driven by loosely typed option maps: compressing images, merging,
 * splitting, selecting and rotating pages, stamping overlays, encrypting, decrypting, extracting
 * text, inspecting and rendering pages to image files. Most entry points open the source through
 * openDocument, which turns load failures into tagged PdfException values, then work on the
 * document and write through saveDocument, which replaces any file already at the output path.
 * Each opened document is closed on both paths: on failure it goes with the exception to
 * CloseableKt.closeFinally and the exception is rethrown, and on success close is called directly.
 * getString and getNumOr read map values with fallbacks, and writeSelectedPages backs both
 * selectPages and splitPdf.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * PDF operations backed by PDFBox. Each takes its arguments as a map of plain
 * values and returns plain strings/maps/lists. Failures surface as PdfException
 * carrying a short tag (password/wrongPassword/unreadable/empty).
 */
public final class PdfTools {

 /**
 * Optimize: re-encode images to smaller streams at a quality level.
 * Args: path, password, level, out. Returns out and the file sizes before and after.
 */
 public static Map compressPdf(Map map) throws IOException {
 String path = (String) Objects.requireNonNull(map.get("path"));
 String out = (String) Objects.requireNonNull(map.get("out"));
 String level = getString("level", map);
 // A missing or non-string level becomes medium, and any unrecognised string also reaches the
 // final else branch below.
 if (level == null) {
 level = "medium";
 }
 // level → (max pixel dimension, jpeg quality)
 Pair cfg;
 // Worked values: light keeps up to 2200 px on the longest side at quality 0.8, strong 1100 px at
 // 0.45, everything else 1600 px at 0.62.
 if (level.equals("light")) {
 cfg = new Pair(2200, 0.8F);
 } else if (level.equals("strong")) {
 cfg = new Pair(1100, 0.45F);
 } else {
 cfg = new Pair(1600, 0.62F);
 }
 int maxDim = ((Number) cfg.getFirst()).intValue();
 float quality = ((Number) cfg.getSecond()).floatValue();
 PDDocument doc = openDocument(path, getString("password", map));
 try {
 // Security is dropped so the rewritten file saves unencrypted even when the source needed a
 // password to open.
 doc.setAllSecurityToBeRemoved(true);
 // Both identity maps live for the whole document, so an image or form reached from several pages
 // is handled only once.
 IdentityHashMap memo = new IdentityHashMap();
 IdentityHashMap seenForms = new IdentityHashMap();
 Iterator<PDPage> pages = doc.getPages().iterator();
 while (pages.hasNext()) {
 PDResources r = pages.next().getResources();
 if (r != null) compressImages(doc, r, maxDim, quality, memo, seenForms);
 }
 // The save happens before close, and the sizes below are read back from disk afterwards, in
 // bytes.
 saveDocument(out, doc);
 } catch (Throwable e) {
 CloseableKt.closeFinally(doc, e);
 throw e;
 }
 doc.close();
 return MapsKt.mapOf(
 new Pair("out", out),
 new Pair("before", new File(path).length()),
 new Pair("after", new File(out).length()));
 }

 /**
 * Draw one overlay on the current page. The CTM is already the page's visual
 * top-left frame; here we position a centred origin at the fractions
 * (y read from the top becomes a bottom-up content offset), rotate, set
 * transparency and paint.
 */
 public static void drawOverlay(PDDocument doc, PDPageContentStream cs, Map overlay, int page, int pages, float pageW, float pageH, HashMap imageCache) throws IOException {
 Object kindValue = overlay.get("kind");
 String kind = kindValue instanceof String ? (String) kindValue : null;
 if (kind == null) {
 kind = "text";
 }
 // Fractions become points, with y flipped to bottom-up: x=0.25 on a 600-pt-wide page gives
 // cx=150, and y=0.1 on an 800-pt-tall page gives cy=800-80=720, near the top.
 float cx = (float) getNumOr(overlay, "x", 0.5) * pageW;
 float cy = pageH - (float) getNumOr(overlay, "y", 0.5) * pageH;
 float w = (float) getNumOr(overlay, "w", 0.3) * pageW;
 // The angle is negated because PDF rotation turns counter-clockwise, so a positive angle here
 // turns the overlay clockwise as seen.
 double rad = Math.toRadians(-getNumOr(overlay, "angle", 0.0));
 // The save/restore pair keeps this overlay's alpha and transform from leaking into the next
 // overlay drawn on the same stream.
 cs.saveGraphicsState();
 PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
 // Only the non-stroking alpha is set, which covers the fills and filled text drawn below.
 gs.setNonStrokingAlphaConstant((float) getNumOr(overlay, "opacity", 1.0));
 cs.setGraphicsStateParameters(gs);
 // Rotation is about the overlay's centre, so every shape below is drawn centred on the origin.
 cs.transform(new Matrix((float) Math.cos(rad), (float) Math.sin(rad), -(float) Math.sin(rad), (float) Math.cos(rad), cx, cy));
 Object imagePathValue = overlay.get("imagePath");
 String imagePath = imagePathValue instanceof String ? (String) imagePathValue : null;
 if (kind.equals("rect")) {
 float hPts = (float) getNumOr(overlay, "h", 0.03) * pageH;
 Object colorValue = overlay.get("color");
 Number colorNumber = colorValue instanceof Number ? (Number) colorValue : null;
 // default: opaque yellow (ARGB)
 long color = colorNumber != null ? colorNumber.longValue() : 0xFFFFEB3BL;
 // Only the RGB bytes are used and the ARGB alpha byte is ignored; for the default 0xFFFFEB3B that
 // gives 255, 235, 59. Transparency comes from opacity instead.
 cs.setNonStrokingColor((int) (color >> 16 & 0xffL), (int) (color >> 8 & 0xffL), (int) (color & 0xffL));
 // The rectangle spans w by hPts centred on the origin; the default height is 3% of the page
 // height.
 cs.addRect(-w / 2.0F, -hPts / 2.0F, w, hPts);
 cs.fill();
 } else if (kind.equals("image") && imagePath != null) {
 // The cache is keyed by file path and shared by the caller across pages, so one image file is
 // embedded once and reused.
 Object cached = imageCache.get(imagePath);
 if (cached == null) {
 Bitmap bmpState = BitmapFactory.decodeFile(imagePath);
 if (bmpState == null) {
 // An image that can't be decoded is left out, as richToPdf leaves out its pictures.
 cs.restoreGraphicsState();
 return;
 }
 PDImageXObject created = LosslessFactory.createFromImage(doc, bmpState);
 bmpState.recycle();
 imageCache.put(imagePath, created);
 cached = created;
 }
 PDImageXObject img = (PDImageXObject) cached;
 float reqH = (float) getNumOr(overlay, "h", 0.0);
 // A positive h is a fraction of page height; otherwise the aspect ratio is kept, e.g. a 400×200
 // image at w=180 gives hPts=90. Math.max avoids dividing by a zero width.
 float hPts = reqH > 0.0F ? reqH * pageH : img.getHeight() * w / Math.max(1, img.getWidth());
 cs.drawImage(img, -w / 2.0F, -hPts / 2.0F, w, hPts);
 } else {
 Object textValue = overlay.get("text");
 String text = textValue instanceof String ? (String) textValue : null;
 if (text == null) {
 text = "";
 }
 // Page numbers are 1-based: empty text shows just the number, otherwise {n} and {total} are
 // substituted, e.g. index 2 of 10 with "{n}/{total}" gives "3/10".
 if (kind.equals("pageNumber")) {
 if (text.length() == 0) {
 text = String.valueOf(page + 1);
 } else {
 text = text.replace("{n}", String.valueOf(page + 1)).replace("{total}", String.valueOf(pages));
 }
 }
 Object boldValue = overlay.get("bold");
 Boolean bold = boldValue instanceof Boolean ? (Boolean) boldValue : null;
 PDFont font;
 // An explicit bold flag wins; without one, plain text is bold while pageNumber and other kinds
 // are regular.
 if (bold != null ? bold.booleanValue() : kind.equals("text")) {
 font = PDType1Font.HELVETICA_BOLD;
 } else {
 font = PDType1Font.HELVETICA;
 }
 // Keep only the characters the standard font can encode.
 StringBuilder kept = new StringBuilder();
 int length = text.length();
 // Each character is tried alone, and any the font can't encode is dropped, so showText below is
 // not handed unencodable text.
 for (int index = 0; index < length; index++) {
 char ch = text.charAt(index);
 try {
 font.encode(String.valueOf(ch));
 } catch (Exception e) {
 continue;
 }
 kept.append(ch);
 }
 String shown = kept.toString();
 float size = (float) getNumOr(overlay, "size", 12.0);
 Object colorValue = overlay.get("color");
 Number colorNumber = colorValue instanceof Number ? (Number) colorValue : null;
 // default: opaque black (ARGB)
 long color = colorNumber != null ? colorNumber.longValue() : 0xFF000000L;
 cs.setNonStrokingColor((int) (color >> 16 & 0xffL), (int) (color >> 8 & 0xffL), (int) (color & 0xffL));
 // Font widths are in thousandths of the font size: 2500 units at size 12 gives 30 pt, so the text
 // starts at x=-15 and is horizontally centred.
 float textW = font.getStringWidth(shown) / 1000.0F * size;
 cs.beginText();
 cs.setFont(font, size);
 // The baseline is dropped by 0.35 of the size so the glyphs sit roughly centred on the overlay's
 // y.
 cs.newLineAtOffset(-textW / 2.0F, -size * 0.35F);
 cs.showText(shown);
 cs.endText();
 }
 cs.restoreGraphicsState();
 }

 /** pages / encrypted / locked — without demanding a password up front. */
 public static Map inspect(Map map) throws PdfException {
 String path = (String) Objects.requireNonNull(map.get("path"));
 try {
 String password = getString("password", map);
 // A missing password is tried as the empty string, so an encrypted file that opens that way
 // reports encrypted true and locked false.
 PDDocument doc = PDDocument.load(new File(path), password == null ? "" : password,
 MemoryUsageSetting.setupMixed(48L * 1024 * 1024));
 Map info;
 try {
 info = MapsKt.mapOf(
 new Pair("pages", doc.getNumberOfPages()),
 new Pair("encrypted", doc.isEncrypted()),
 new Pair("locked", Boolean.FALSE));
 } catch (Throwable e) {
 CloseableKt.closeFinally(doc, e);
 throw e;
 }
 doc.close();
 return info;
 } catch (InvalidPasswordException e) {
 return MapsKt.mapOf(
 new Pair("pages", 0),
 new Pair("encrypted", Boolean.TRUE),
 new Pair("locked", Boolean.TRUE));
 } catch (Exception e) {
 throw new PdfException("unreadable", "This file isn't a PDF OffDoc can read.");
 }
 }

 /**
 * Merge several PDFs into one, in the given order. Each source may be
 * encrypted; it's opened with its password and the merged output comes out
 * unencrypted.
 * Args: paths, passwords (path→password or missing), out.
 * Returns out.
 */
 public static String mergePdfs(Map map) throws IOException {
 List paths = (List) Objects.requireNonNull(map.get("paths"));
 Object rawPw = map.get("passwords");
 // A non-map passwords value is treated as no passwords; a path with no entry gets null, which
 // openDocument treats as empty.
 Map passwords = rawPw instanceof Map ? (Map) rawPw : null;
 if (passwords == null) {
 passwords = MapsKt.emptyMap();
 }
 // Sources stay open until the merged document has been saved and closed, and the finally block
 // closes them whether or not merging succeeded.
 ArrayList opened = new ArrayList();
 try {
 PDDocument merged = new PDDocument(MemoryUsageSetting.setupMixed(48L * 1024 * 1024));
 String out;
 try {
 PDFMergerUtility merger = new PDFMergerUtility();
 // Pages are appended in list order; a path given twice is opened twice and its pages appear
 // twice.
 for (String p : (List<String>) paths) {
 PDDocument doc = openDocument(p, (String) passwords.get(p));
 opened.add(doc);
 doc.setAllSecurityToBeRemoved(true);
 merger.appendDocument(merged, doc);
 }
 // out is read only after every source is appended, so a missing out fails with an exception after
 // the merge work is done.
 out = (String) Objects.requireNonNull(map.get("out"));
 saveDocument(out, merged);
 } catch (Throwable e) {
 CloseableKt.closeFinally(merged, e);
 throw e;
 }
 merged.close();
 return out;
 } finally {
 for (Object d : opened) ((PDDocument) d).close();
 }
 }

 /** Reads a number from [map], or [fallback] when the value is missing or not a number. */
 public static double getNumOr(Map map, String key, double fallback) {
 Object value = map.get(key);
 // Any Number subtype is accepted; booleans, strings and null all give the fallback.
 Number number = value instanceof Number ? (Number) value : null;
 if (number != null) {
 return number.doubleValue();
 }
 return fallback;
 }

 /** Open a PDF, demanding a password when one is needed. Caller closes. */
 public static PDDocument openDocument(String path, String password) {
 try {
 try {
 // A null password is passed as empty; up to 48 MiB is held in memory before PDFBox spills to
 // temporary files.
 return PDDocument.load(new File(path), password == null ? "" : password,
 MemoryUsageSetting.setupMixed(48L * 1024 * 1024));
 } catch (InvalidPasswordException e) {
 // With no password supplied the tag is password; a supplied one that fails gives wrongPassword.
 if (password == null || password.length() == 0) {
 throw new PdfException("password", "This PDF needs its password.");
 }
 throw new PdfException("wrongPassword", "That password didn't open the PDF.");
 } catch (Exception e) {
 throw new PdfException("unreadable", "This file isn't a PDF OffDoc can read.");
 }
 } catch (Throwable t) {
 throw sneakyThrow(t);
 }
 }

 /** Reads a string from [map], or null when the value is missing or not a string. */
 public static String getString(String key, Map map) {
 Object value = map.get(key);
 // Values of any other type give null, so callers treat them as absent.
 if (value instanceof String) {
 return (String) value;
 }
 return null;
 }

 /**
 * Remove / reorder pages into a fresh document.
 * Args: path, password, pages (List of {i: source index, r: rotation delta}), out.
 * Returns out.
 */
 public static String selectPages(Map map) throws IOException, PdfException {
 List pages = (List) Objects.requireNonNull(map.get("pages"));
 String path = (String) Objects.requireNonNull(map.get("path"));
 PDDocument source = openDocument(path, getString("password", map));
 String out;
 try {
 // Keep order, duplicates allowed; [r] nudges each kept page's rotation.
 ArrayList sel = new ArrayList(CollectionsKt.collectionSizeOrDefault(pages, 10));
 for (Object o : pages) {
 Object i = Objects.requireNonNull(((Map) o).get("i"));
 sel.add(((Number) i).intValue());
 }
 ArrayList rot = new ArrayList(CollectionsKt.collectionSizeOrDefault(pages, 10));
 for (Object o : pages) {
 Object r = ((Map) o).get("r");
 rot.add(r instanceof Number ? ((Number) r).intValue() : 0);
 }
 out = (String) Objects.requireNonNull(map.get("out"));
 writeSelectedPages(source, sel, rot, out);
 } catch (Throwable e) {
 CloseableKt.closeFinally(source, e);
 throw e;
 }
 source.close();
 return out;
 }

 /**
 * Build a fresh document from source pages. [sel] are kept source indices,
 * duplicates and any order allowed; out-of-range indices are skipped. [rot] is
 * null or parallel to [sel] and nudges each copied page's rotation.
 */
 public static void writeSelectedPages(PDDocument source, List sel, ArrayList rot, String out) throws IOException, PdfException {
 // The source's security is removed before pages are imported, so the new document is saved
 // unencrypted.
 source.setAllSecurityToBeRemoved(true);
 PDDocument newDoc = new PDDocument(MemoryUsageSetting.setupMixed(48L * 1024 * 1024));
 try {
 Iterator i = sel.iterator();
 int idx = 0;
 while (i.hasNext()) {
 Object itemIndex = i.next();
 // currentIndex is the position in sel, not in the output, so it still finds the matching rot
 // entry after skipped indices.
 int currentIndex = idx++;
 if (currentIndex < 0) {
 throw new ArithmeticException("Index overflow has happened.");
 }
 int pi = ((Number) itemIndex).intValue();
 // Indices outside the source's page range are skipped silently.
 if (pi < 0 || pi >= source.getNumberOfPages()) {
 continue;
 }
 PDPage src = source.getPage(pi);
 PDPage copy = newDoc.importPage(src);
 Integer deltaO = rot != null && currentIndex < rot.size() ? (Integer) rot.get(currentIndex) : null;
 int delta = deltaO == null ? 0 : deltaO;
 // The rotation is normalised into 0..359: 270+180=450 gives 90, and 0-90=-90 gives
 // (-90+360)%360=270.
 copy.setRotation(((src.getRotation() + delta) % 360 + 360) % 360);
 }
 // If every index was skipped, nothing is written and the empty tag is raised.
 if (newDoc.getNumberOfPages() == 0) {
 throw new PdfException("empty", "Keep at least one page.");
 }
 saveDocument(out, newDoc);
 } catch (Throwable e) {
 CloseableKt.closeFinally(newDoc, e);
 throw e;
 }
 newDoc.close();
 }

 /**
 * Encrypt with a user (open) password, AES-256. The source's existing
 * security is removed first (setAllSecurityToBeRemoved).
 * Args: path, current (source pw or missing), password (new), out.
 * Returns out.
 */
 public static String encryptPdf(Map map) throws IOException {
 String path = (String) Objects.requireNonNull(map.get("path"));
 PDDocument doc = openDocument(path, getString("current", map));
 String out;
 try {
 // Existing security is cleared first, so only the new policy applies to the saved file.
 doc.setAllSecurityToBeRemoved(true);
 String pw = (String) Objects.requireNonNull(map.get("password"));
 AccessPermission ap = new AccessPermission();
 // The same password serves as owner and user password, with default permissions.
 StandardProtectionPolicy policy = new StandardProtectionPolicy(pw, pw, ap);
 // A 256-bit key length makes PDFBox use AES-256.
 policy.setEncryptionKeyLength(256);
 doc.protect(policy);
 out = (String) Objects.requireNonNull(map.get("out"));
 saveDocument(out, doc);
 } catch (Throwable e) {
 CloseableKt.closeFinally(doc, e);
 throw e;
 }
 doc.close();
 return out;
 }

 /** Replaces any existing file at [out] with the saved document. */
 public static void saveDocument(String out, PDDocument doc) throws IOException {
 File target = new File(out);
 //noinspection ResultOfMethodCallIgnored
 target.delete();
 BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(out), 65536);
 try {
 doc.save(os);
 } catch (Throwable e) {
 CloseableKt.closeFinally(os, e);
 throw e;
 }
 os.close();
 }

 /**
 * Walk the XObjects in [res], re-encoding large images as JPEG at
 * [maxDim]/[quality] and recursing into form XObjects. [memo] maps an original
 * image's COS object to its replacement so an image reachable from several
 * pages/forms is re-encoded once and shared; [seenForms] marks forms already
 * visited. XObjects that fail to load are skipped, and a replacement is only
 * used when it is clearly smaller than the original stream.
 */
 public static void compressImages(PDDocument doc, PDResources res, int maxDim, float quality, IdentityHashMap memo, IdentityHashMap seenForms) throws IOException {
 for (COSName name : (List<COSName>) CollectionsKt.toList(res.getXObjectNames())) {
 PDXObject replacement = null;
 PDXObject xo = null;
 try {
 xo = res.getXObject(name);
 } catch (Exception e) {
 // an XObject that can't be loaded is left as it is
 }
 if (xo == null) {
 continue;
 }
 if (xo instanceof PDFormXObject) {
 PDFormXObject form = (PDFormXObject) xo;
 // put returns null only on the first visit, so shared or self-referencing forms are walked at
 // most once.
 if (seenForms.put(form.getCOSObject(), Boolean.TRUE) == null) {
 PDResources fr = form.getResources();
 if (fr != null) compressImages(doc, fr, maxDim, quality, memo, seenForms);
 }
 continue;
 }
 if (xo instanceof PDImageXObject) {
 PDImageXObject image = (PDImageXObject) xo;
 // An image already re-encoded elsewhere is swapped for the shared replacement without decoding it
 // again.
 PDImageXObject shared = (PDImageXObject) memo.get(image.getCOSObject());
 if (shared != null) {
 res.put(name, shared);
 continue;
 }
 // Only non-stencil images without a soft mask, at least 160×160, get re-encoded.
 if (!image.isStencil() && image.getSoftMask() == null && image.getWidth() * image.getHeight() >= 160 * 160) {
 // The original's encoded stream length is the baseline the new JPEG must beat.
 long origLen = image.getCOSObject().getLength();
 Bitmap bmp = null;
 Bitmap fin = null;
 try {
 bmp = PdfImageDecoder.decodeImage(image);
 if (bmp != null) {
 int longest = Math.max(bmp.getWidth(), bmp.getHeight());
 // Downscaling keeps the aspect ratio: 4000×3000 at maxDim 1600 gives scale 0.4 and 1600×1200.
 if (longest > maxDim) {
 float scale = (float) maxDim / longest;
 int nw = MathKt.roundToInt(bmp.getWidth() * scale);
 if (nw < 1) {
 nw = 1;
 }
 int nh = MathKt.roundToInt(bmp.getHeight() * scale);
 if (nh < 1) {
 nh = 1;
 }
 fin = Bitmap.createScaledBitmap(bmp, nw, nh, true);
 } else {
 fin = bmp;
 }
 PDImageXObject out = JPEGFactory.createFromImage(doc, fin, quality);
 // The new stream must be under 95% of the old one: a 100,000-byte original needs a JPEG under
 // 95,000 bytes.
 if (out.getCOSObject().getLength() < origLen * 0.95) {
 replacement = out;
 }
 // The scaled copy is recycled only when it is a separate bitmap from the decoded one.
 if (fin != bmp) {
 fin.recycle();
 }
 bmp.recycle();
 }
 } catch (Throwable e) {
 // Any decode or encode failure leaves this image unchanged after freeing whatever bitmaps exist.
 if (fin != null && fin != bmp) {
 fin.recycle();
 }
 if (bmp != null) {
 bmp.recycle();
 }
 }
 }
 // Images not replaced are not memoised, so another reference to the same image is tried again.
 if (replacement == null) {
 continue;
 }
 memo.put(image.getCOSObject(), replacement);
 res.put(name, replacement);
 }
 }
 }

 /**
 * Split: write each range as its own PDF. [ranges] is a list of [start, end]
 * page pairs (0-based, clamped to the document); ranges empty after clamping
 * are skipped. [base] names each part; a single range is named [base].pdf,
 * several as "[base] part N.pdf". Returns the written paths.
 */
 public static ArrayList splitPdf(Map map) throws IOException, PdfException {
 List ranges = (List) Objects.requireNonNull(map.get("ranges"));
 String outDir = (String) Objects.requireNonNull(map.get("outDir"));
 String base = (String) Objects.requireNonNull(map.get("base"));
 PDDocument source = openDocument((String) Objects.requireNonNull(map.get("path")), getString("password", map));
 ArrayList paths;
 try {
 paths = new ArrayList();
 Iterator i = ranges.iterator();
 int idx = 0;
 while (i.hasNext()) {
 Object r = i.next();
 int part = idx++;
 if (part < 0) {
 throw new ArithmeticException("Index overflow has happened.");
 }
 List range = (List) r;
 // Ranges are clamped to the document: on a 10-page file [-3, 20] becomes 0..9, and [8, 4] is
 // skipped.
 int startPage = Math.max(0, ((Number) range.get(0)).intValue());
 int endPage = Math.min(source.getNumberOfPages() - 1, ((Number) range.get(1)).intValue());
 if (startPage > endPage) {
 continue;
 }
 // Naming depends on the list size, not on how many ranges survive, and part numbers keep list
 // positions, so the second of three ranges is "base part 2.pdf" even if the first was skipped.
 String name = ranges.size() == 1 ? base + ".pdf" : base + " part " + (part + 1) + ".pdf";
 List sel = CollectionsKt.toList(new IntRange(startPage, endPage));
 String out = new File(outDir, name).getPath();
 // A null rot keeps each page's original rotation.
 writeSelectedPages(source, sel, null, out);
 paths.add(out);
 }
 } catch (Throwable e) {
 CloseableKt.closeFinally(source, e);
 throw e;
 }
 source.close();
 return paths;
 }

 /**
 * Stamp: draw text marks / pixel images onto every selected page of a source
 * PDF. [overlays] each carry {kind, text?, imagePath?, bold?, color, opacity,
 * x, y, size?, w?, h?, pages (null = all), angle}, positions as centre
 * fractions 0..1 of the page (top-left origin). Returns out.
 */
 public static String addOverlays(Map map) throws IOException {
 List overlays = (List) Objects.requireNonNull(map.get("overlays"));
 PDDocument doc = openDocument((String) Objects.requireNonNull(map.get("path")), getString("password", map));
 String out;
 try {
 doc.setAllSecurityToBeRemoved(true);
 // One image cache for the whole call, so each image file is embedded once across all pages.
 HashMap imageCache = new HashMap();
 int total = doc.getNumberOfPages();
 int pageIndex = 0;
 for (PDPage page : doc.getPages()) {
 int p = pageIndex++;
 // The crop box is the visible area that the overlay fractions are measured against.
 PDRectangle box = page.getCropBox();
 float pageW = box.getWidth();
 float pageH = box.getHeight();
 float ox = box.getLowerLeftX();
 float oy = box.getLowerLeftY();
 int rot = (page.getRotation() % 360 + 360) % 360;
 // sw and sh are the page's width and height as seen; a 90° or 270° rotation swaps them.
 float sw = rot % 180 == 0 ? pageW : pageH;
 float sh = rot % 180 == 0 ? pageH : pageW;
 // Content-stream origin -> visual bottom-left frame of the rotated page.
 Matrix toVisual = rot == 90 ? new Matrix(0.0F, 1.0F, -1.0F, 0.0F, ox + pageW, oy) : (rot == 180 ? new Matrix(-1.0F, 0.0F, 0.0F, -1.0F, ox + pageW, oy + pageH) : (rot == 270 ? new Matrix(0.0F, -1.0F, 1.0F, 0.0F, ox, oy + pageH) : new Matrix(1.0F, 0.0F, 0.0F, 1.0F, ox, oy)));
 // The stream appends after existing content, compressed, with the graphics state reset so the
 // page's own drawing state doesn't affect the overlays.
 PDPageContentStream cs = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true);
 try {
 // The frame transform is applied once per page; each overlay's save/restore leaves it in place
 // for the next.
 cs.transform(toVisual);
 for (Map overlay : (List<Map>) overlays) {
 Object pages = overlay.get("pages");
 // pages holds 0-based indices; a missing or non-list value applies the overlay to every page.
 List ok = pages instanceof List ? (List) pages : null;
 ArrayList keep = null;
 if (ok != null) {
 keep = new ArrayList(CollectionsKt.collectionSizeOrDefault(ok, 10));
 for (Number n : (Iterable<Number>) ok) {
 keep.add(n.intValue());
 }
 }
 if (keep != null && !keep.contains(p)) {
 continue;
 }
 // The visual width and height are passed, so fractions follow the rotated page as displayed.
 drawOverlay(doc, cs, overlay, p, total, sw, sh, imageCache);
 }
 } catch (Throwable e) {
 CloseableKt.closeFinally(cs, e);
 throw e;
 }
 cs.close();
 }
 out = (String) Objects.requireNonNull(map.get("out"));
 saveDocument(out, doc);
 } catch (Throwable e) {
 CloseableKt.closeFinally(doc, e);
 throw e;
 }
 doc.close();
 return out;
 }

 /**
 * Extract text: page-ordered plain text, each page ending with a blank line
 * and a form feed.
 */
 public static String extractText(Map map) throws IOException {
 String path = (String) Objects.requireNonNull(map.get("path"));
 PDDocument doc = openDocument(path, getString("password", map));
 String text;
 try {
 PDFTextStripper stripper = new PDFTextStripper();
 // Each page ends with two newlines and a form feed, letting callers split the text per page.
 stripper.setPageEnd("\n\n\f");
 text = stripper.getText(doc);
 } catch (Throwable e) {
 CloseableKt.closeFinally(doc, e);
 throw e;
 }
 doc.close();
 return text;
 }

 /**
 * Render selected pages to image files and return their paths. [pages]
 * nullable = all; [dpi] the render resolution; [format] "png" or JPEG with
 * [quality]. Without a password the system PdfRenderer is tried first; when
 * it can't open the file, or for password input, PDFBox renders the pages.
 */
 public static ArrayList renderPages(Map map) throws Exception {
 String path = (String) Objects.requireNonNull(map.get("path"));
 String outDir = (String) Objects.requireNonNull(map.get("outDir"));
 String base = (String) Objects.requireNonNull(map.get("base"));
 // dpi defaults to 150, and any format other than "png", including a missing one, gives JPEG.
 double dpi = getNumOr(map, "dpi", 150.0);
 boolean png = Intrinsics.areEqual(getString("format", map), "png");
 // Quality is a 0..1 fraction turned into a 0..100 percentage, so the default 0.85 becomes 85.
 int quality = MathKt.roundToInt(getNumOr(map, "quality", 0.85) * 100.0);
 Object pagesValue = map.get("pages");
 List requested = pagesValue instanceof List ? (List) pagesValue : null;
 List pages;
 if (requested != null) {
 ArrayList ints = new ArrayList(CollectionsKt.collectionSizeOrDefault(requested, 10));
 for (Number n : (Iterable<Number>) requested) {
 ints.add(n.intValue());
 }
 pages = ints;
 } else {
 pages = null;
 }

 String password = getString("password", map);
 ArrayList outputs = new ArrayList();
 // The system renderer is tried only when no password is given, since it is opened without one.
 if (password == null || password.length() == 0) {
 try {
 ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
 try {
 PdfRenderer renderer = new PdfRenderer(fd);
 try {
 // Requested order is kept; indices outside the page count are skipped below.
 List order = pages == null ? CollectionsKt.toList(RangesKt.until(0, renderer.getPageCount())) : pages;
 Iterator it = order.iterator();
 while (it.hasNext()) {
 int i = ((Number) it.next()).intValue();
 if (i < 0 || i >= renderer.getPageCount()) {
 continue;
 }
 PdfRenderer.Page page = renderer.openPage(i);
 // Pages are measured in points at 72 per inch, so a 612×792 page at 150 dpi renders at 1275×1650
 // pixels.
 double scale = dpi / 72.0;
 try {
 Bitmap bmp = Bitmap.createBitmap(MathKt.roundToInt(page.getWidth() * scale), MathKt.roundToInt(page.getHeight() * scale), Bitmap.Config.ARGB_8888);
 // white background
 bmp.eraseColor(-1);
 // Print mode is used for the render.
 page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
 writeBitmap(outDir, base, png, outputs, quality, bmp, i);
 bmp.recycle();
 } catch (Throwable e) {
 AutoCloseableKt.closeFinally(page, e);
 throw e;
 }
 AutoCloseableKt.closeFinally(page, null);
 }
 } catch (Throwable e) {
 AutoCloseableKt.closeFinally(renderer, e);
 throw e;
 }
 AutoCloseableKt.closeFinally(renderer, null);
 } catch (Throwable e) {
 CloseableKt.closeFinally(fd, e);
 throw e;
 }
 CloseableKt.closeFinally(fd, null);
 return outputs;
 } catch (SecurityException e) {
 // fall through to PDFBox
 } catch (IOException e) {
 // drop partial output, then fall through to PDFBox
 outputs.clear();
 }
 }

 // This path accepts the password, so a missing or wrong one surfaces as the password or
 // wrongPassword tags.
 PDDocument doc = openDocument(path, password);
 try {
 PageRenderer pageRenderer = new PageRenderer(doc);
 PdfRenderer renderer = pageRenderer.renderer;
 try {
 if (pages == null) {
 pages = CollectionsKt.toList(RangesKt.until(0, renderer.getPageCount()));
 }
 for (Number n : (List<Number>) pages) {
 int i = n.intValue();
 if (i < 0 || i >= renderer.getPageCount()) {
 continue;
 }
 // The renderer's page count bounds the indices, and each bitmap is recycled once written.
 Bitmap bmp = pageRenderer.render(i, (float) dpi);
 writeBitmap(outDir, base, png, outputs, quality, bmp, i);
 bmp.recycle();
 }
 } catch (Throwable e) {
 CloseableKt.closeFinally(pageRenderer, e);
 throw e;
 }
 pageRenderer.close();
 } catch (Throwable e) {
 CloseableKt.closeFinally(doc, e);
 throw e;
 }
 doc.close();
 return outputs;
 }

 /** Writes [bitmap] as "[base] page N.png|jpg" into [outDir] and adds its path to [outputs]. */
 public static final void writeBitmap(String outDir, String base, boolean png, ArrayList outputs, int quality, Bitmap bitmap, int pageIndex) throws IOException {
 String ext = png ? "png" : "jpg";
 // File names are 1-based: base "Report", index 0 and JPEG give "Report page 1.jpg".
 File f = new File(outDir, base + " page " + (pageIndex + 1) + "." + ext);
 BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f), 65536);
 try {
 bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, os);
 } catch (Throwable e) {
 CloseableKt.closeFinally(os, e);
 throw e;
 }
 os.close();
 // The path is recorded only after the stream has closed without error.
 outputs.add(f.getPath());
 }

 /**
 * Strip encryption (needs the password) into a plain PDF.
 * Args: path, password, out. Returns out.
 */
 public static String decryptPdf(Map map) throws IOException {
 String path = (String) Objects.requireNonNull(map.get("path"));
 PDDocument doc = openDocument(path, getString("password", map));
 String out;
 try {
 // Opening already needed the password; clearing security makes the saved copy plain.
 doc.setAllSecurityToBeRemoved(true);
 out = (String) Objects.requireNonNull(map.get("out"));
 saveDocument(out, doc);
 } catch (Throwable e) {
 CloseableKt.closeFinally(doc, e);
 throw e;
 }
 doc.close();
 return out;
 }

 /** Rethrows [thrown] unchanged, checked or not, without declaring it. */
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
 // The cast to T is unchecked and erased, so any throwable passes through; the RuntimeException
 // return type lets callers write throw sneakyThrow(t).
 throw (T) thrown;
 }
}
