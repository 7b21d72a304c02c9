/*
 * Tests the image jobs reached through ok and failure of the shared job-test base, on pictures the
 * test draws itself. Helpers draw upright colour stripes, save a bitmap as PNG or JPEG with
 * optional EXIF tags, decode an output and read its MIME type, and compare a pixel with a
 * per-channel tolerance. Each test sends a job as key-value arguments, then checks the returned
 * map or list against the file that was written: sizes, colours at chosen points, EXIF tags, found
 * codes or text, page corners, or the failure tag for bad input.
 */
package com.vellanex.offdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The image channel jobs, each on a picture that the test draws. */
public class ImageJobsTest extends JobTestBase {
    /**
     * Opaque ARGB colours, with alpha in the top byte.
     */
    private static final int RED = 0xFFFF0000;
    private static final int GREEN = 0xFF00FF00;
    private static final int BLUE = 0xFF0000FF;

    /** Saves the bitmap as PNG or JPEG (by the name's ending), then adds the EXIF tags given. */
    private String save(Bitmap bitmap, String name, String... tags) throws IOException {
        // Every saved picture goes into the test folder.
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 only affects JPEG; PNG is lossless and ignores it.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Tags are name-value pairs; an odd count throws when the last name has no value.
        if (tags.length > 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            for (int i = 0; i < tags.length; i += 2) exif.setAttribute(tags[i], tags[i + 1]);
            // saveAttributes rewrites the file on disk with the new tags.
            exif.saveAttributes();
        }
        return file.getPath();
    }

    /** A picture of upright stripes of the colours, left to right. */
    private static Bitmap stripes(int width, int height, int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Integer division sets the stripe edges: width 300 with three colours gives 0–100,
            // 100–200 and 200–300.
            canvas.drawRect(width * i / colors.length, 0, width * (i + 1) / colors.length, height, paint);
        }
        return bitmap;
    }

    private static Bitmap decode(Object out) {
        Bitmap bitmap = BitmapFactory.decodeFile((String) out);
        // decodeFile returns null for a file it cannot read, which fails here with the path in the
        // message.
        assertTrue("decodes " + out, bitmap != null);
        return bitmap;
    }

    private static String mime(Object out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which fills outMimeType without decoding
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((String) out, options);
        return options.outMimeType;
    }

    /** Asserts the pixel's colour is within 40 of the expected one in each channel. */
    private static void color(int expected, Bitmap bitmap, int x, int y) {
        int actual = bitmap.getPixel(x, y);
        // Shifts 0, 8, 16 and 24 cover blue, green, red and alpha. For example, expected FFFF0000
        // against FFF01008 gives differences 0, 15, -16 and -8, all under 40, so the pixel passes.
        for (int shift = 0; shift < 32; shift += 8) {
            int difference = ((expected >>> shift) & 255) - ((actual >>> shift) & 255);
            assertTrue(Integer.toHexString(actual) + " at " + x + "," + y, Math.abs(difference) < 40);
        }
    }

    /**
     * Name-value pairs; the GPS values are degree, minute and second rationals, which give the
     * photo a location.
     */
    private static final String[] CAMERA = {"Make", "Acme", "Model", "X100", "DateTimeOriginal", "2023:05:06 07:08:09",
            "GPSLatitude", "48/1,51/1,0/1", "GPSLatitudeRef", "N", "GPSLongitude", "2/1,21/1,0/1", "GPSLongitudeRef", "E"};

    @Test
    public void imageResizesTurnsKeepsExifAndSetsDpi() throws IOException {
        // 400 × 200 with red on the left half and blue on the right.
        String photo = save(stripes(400, 200, RED, BLUE), "photo.jpg", CAMERA);
        String out = new File(dir, "out.jpg").getPath();
        // maxSide 200 scales 400 × 200 to 200 × 100, and the 90 turn makes it 100 × 200.
        Map result = (Map) ok("image", "path", photo, "out", out, "maxSide", 200, "rotate", 90,
                "keepMetadata", true, "dpi", 300);
        assertEquals(Arrays.asList(out, 100, 200, new File(out).length()),
                Arrays.asList(result.get("out"), result.get("width"), result.get("height"), result.get("bytes")));
        Bitmap bitmap = decode(out);
        assertEquals("image/jpeg", mime(out));
        assertEquals(100, bitmap.getWidth());
        // Red ends at the top and blue at the bottom, as a clockwise quarter turn moves the left
        // side to the top.
        color(RED, bitmap, 50, 20);
        color(BLUE, bitmap, 50, 180);
        ExifInterface exif = new ExifInterface(out);
        assertEquals("Acme", exif.getAttribute("Make"));
        // getLatLong returns true only if the GPS tags survived, which shows keepMetadata copied
        // them.
        assertTrue(exif.getLatLong(new float[2]));
        // dpi 300 is written as the rational XResolution 300/1.
        assertEquals("300/1", exif.getAttribute("XResolution"));
    }

    @Test
    public void imageCoverCropsAroundTheCentreToPng() throws IOException {
        String photo = save(stripes(300, 100, RED, GREEN, BLUE), "stripes.png");
        String out = new File(dir, "square.png").getPath();
        Map result = (Map) ok("image", "path", photo, "out", out, "width", 60, "height", 40, "format", "png");
        // The reply reports the requested cover size, not the source size.
        assertEquals(60, result.get("width"));
        Bitmap bitmap = decode(out);
        assertEquals("image/png", mime(out));
        assertEquals(Arrays.asList(60, 40), Arrays.asList(bitmap.getWidth(), bitmap.getHeight()));
        // Scaled by 0.4 to 120 x 40, of which the middle 60 columns are kept: 10 red, 40 green, 10 blue.
        color(RED, bitmap, 4, 20);
        color(GREEN, bitmap, 30, 20);
        color(BLUE, bitmap, 56, 20);
    }

    @Test
    public void exifTurnedPhotoIsMeasuredAndSavedUpright() throws IOException {
        // EXIF orientation 6 asks viewers to turn the picture a quarter clockwise, so the 200 ×
        // 100 stored picture is shown as 100 × 200.
        String photo = save(stripes(200, 100, RED, BLUE), "turned.jpg", "Orientation", "6");
        Map result = (Map) ok("image", "path", photo, "out", new File(dir, "upright.jpg").getPath());
        Bitmap bitmap = decode(result.get("out"));
        // The output has the shown size, with the turn applied to the pixels.
        assertEquals(Arrays.asList(100, 200), Arrays.asList(bitmap.getWidth(), bitmap.getHeight()));
        color(RED, bitmap, 50, 20);
        color(BLUE, bitmap, 50, 180);
    }

    @Test
    public void imageInfoGivesShownSizeBytesAndLocation() throws IOException {
        // The camera tags plus one more pair for orientation 6.
        String[] tags = Arrays.copyOf(CAMERA, CAMERA.length + 2);
        tags[CAMERA.length] = "Orientation";
        tags[CAMERA.length + 1] = "6";
        String photo = save(stripes(200, 100, RED, BLUE), "info.jpg", tags);
        Map info = (Map) ok("imageInfo", "path", photo);
        // Width and height are the shown 100 × 200, bytes equals the file length, and hasLocation
        // comes from the GPS tags.
        assertEquals(Arrays.asList(100, 200, new File(photo).length(), true),
                Arrays.asList(info.get("width"), info.get("height"), info.get("bytes"), info.get("hasLocation")));
    }

    @Test
    public void imageMetaReadsExifDetails() throws IOException {
        String photo = save(stripes(200, 100, RED, BLUE), "meta.jpg", CAMERA);
        Map meta = (Map) ok("imageMeta", "path", photo);
        // The meta values are strings, and the size is the stored 200 × 100 before any turn.
        assertEquals("200", meta.get("Width"));
        assertEquals("100", meta.get("Height"));
        assertEquals("Acme", meta.get("Camera make"));
        assertEquals("X100", meta.get("Camera model"));
        assertEquals("2023:05:06 07:08:09", meta.get("Taken"));
    }

    @Test
    public void encodeRgbaSavesRawPixels() throws IOException {
        // Six pixels forming a 3 × 2 picture, row by row.
        int[] pixels = {RED, GREEN, BLUE, Color.WHITE, Color.BLACK, 0xFF806040};
        // The raw bytes as the platform lays out ARGB_8888 in memory (R, G, B, A on Android).
        ByteBuffer raw = ByteBuffer.allocate(24);
        // copyPixelsToBuffer fills the 24 bytes, 3 × 2 pixels at 4 bytes each.
        Bitmap.createBitmap(pixels, 3, 2, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(raw);
        File rawFile = new File(dir, "pixels.rgba");
        Files.write(rawFile.toPath(), raw.array());
        String out = new File(dir, "pixels.png").getPath();
        Map result = (Map) ok("encodeRgba", "raw", rawFile.getPath(), "width", 3, "height", 2, "out", out, "format", "png");
        assertEquals(3, result.get("width"));
        Bitmap bitmap = decode(out);
        assertEquals("image/png", mime(out));
        int[] saved = new int[6];
        bitmap.getPixels(saved, 0, 3, 0, 0, 3, 2);
        // PNG is lossless, so every pixel must come back exactly.
        assertEquals(Arrays.toString(pixels), Arrays.toString(saved));
    }

    @Test
    public void barcodesReadsQrAndCode128() throws Exception {
        // A white 700 × 300 canvas, so only the black modules drawn below form codes.
        Bitmap picture = Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // The QR code covers 20–220 across, and the Code 128 at 300 covers 300–660 by 100–200, so
        // both fit and do not overlap.
        draw(picture, new QRCodeWriter().encode("offdoc-qr", BarcodeFormat.QR_CODE, 200, 200), 20, 50);
        draw(picture, new Code128Writer().encode("CODE-128-42", BarcodeFormat.CODE_128, 360, 100), 300, 100);
        List<Map> found = (List<Map>) ok("barcodes", "path", save(picture, "codes.png"));
        List<String> values = new ArrayList<>();
        // Sorting the value/type strings makes the check independent of detection order; by this
        // assertion the QR reports an empty type and the Code 128 reports Barcode.
        for (Map code : found) values.add(code.get("value") + "/" + code.get("type"));
        values.sort(null);
        assertEquals(Arrays.asList("CODE-128-42/Barcode", "offdoc-qr/"), values);
    }

    /**
     * Only set modules are painted black; the rest keep the white background.
     */
    private static void draw(Bitmap picture, BitMatrix matrix, int left, int top) {
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) picture.setPixel(left + x, top + y, Color.BLACK);
            }
        }
    }

    @Test
    public void ocrReadsPrintedWords() throws IOException {
        Bitmap picture = Bitmap.createBitmap(700, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(60);
        new Canvas(picture).drawText("QUICK BROWN FOX", 30, 120, paint);
        String text = (String) ok("ocr", "path", save(picture, "words.png"));
        // Only containment is checked, so extra recognised text elsewhere does not fail the test.
        assertTrue(text, text.contains("QUICK BROWN FOX"));
    }

    @Test
    public void removeBackgroundCutsOutAndCropsTheSubject() throws IOException {
        // A light background with a dark circle of radius 60 at the centre, so the subject spans
        // about 120 × 120.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFE8E8E0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF203060);
        new Canvas(picture).drawCircle(150, 100, 60, paint);
        String out = new File(dir, "cut.png").getPath();
        Map result = (Map) ok("removeBackground", "path", save(picture, "subject.png"), "out", out,
                "crop", true, "format", "jpg");
        Bitmap bitmap = decode(out);
        assertEquals("image/png", mime(out));
        // Both sides must be within 2 pixels of 120, the circle's diameter after cropping.
        assertTrue(result.get("width") + "", Math.abs(bitmap.getWidth() - 120) <= 2 && Math.abs(bitmap.getHeight() - 120) <= 2);
        // Point (3, 3) lies about 80 pixels from the crop centre (60, 60), outside the radius of
        // 60, so it must be transparent; (60, 3) lies 57 away, inside, so it must be opaque.
        assertEquals(0, Color.alpha(bitmap.getPixel(3, 3)));
        assertEquals(255, Color.alpha(bitmap.getPixel(60, 60)));
        assertEquals(255, Color.alpha(bitmap.getPixel(60, 3)));
    }

    /** A dark photo of a 200 x 280 light page, turned 5 degrees, a dark bar near its top. */
    private static final float[] PAGE = {100, 40, 299, 57, 275, 336, 76, 319};

    private String pagePhoto() throws IOException {
        // A white 200 × 280 page with a black bar from 20 to 180 across and 10 to 40 down, drawn
        // in Paint's default black.
        Bitmap page = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        new Canvas(page).drawRect(20, 10, 180, 40, paint);
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // A dark 400 × 400 background, so the page stands out.
        photo.eraseColor(0xFF302820);
        Matrix matrix = new Matrix();
        // setPolyToPoly maps the four page corners onto the four PAGE points, which gives the
        // tilted page.
        matrix.setPolyToPoly(new float[]{0, 0, 200, 0, 200, 280, 0, 280}, 0, PAGE, 0, 4);
        // Bitmap filtering smooths the warped page edges.
        new Canvas(photo).drawBitmap(page, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return save(photo, "page.png");
    }

    @Test
    public void detectPageFindsTheCorners() throws IOException {
        // Corners are reported in PAGE order as fractions of the 400-pixel side; a tolerance of
        // 0.03 allows 12 pixels.
        List<List<Number>> corners = (List<List<Number>>) ok("detectPage", "path", pagePhoto());
        assertEquals(4, corners.size());
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                double off = corners.get(i).get(j).doubleValue() - PAGE[2 * i + j] / 400;
                assertTrue(corners.toString(), Math.abs(off) < 0.03);
            }
        }
        // A single green field has no page, so the reply is null.
        String plain = save(stripes(100, 100, GREEN), "plain.png");
        assertNull(ok("detectPage", "path", plain));
    }

    @Test
    public void warpPageStraightensThePage() throws IOException {
        List<List<Double>> corners = new ArrayList<>();
        // The true corners as fractions, e.g. (100, 40) becomes (0.25, 0.1).
        for (int i = 0; i < 4; i++) corners.add(Arrays.asList(PAGE[2 * i] / 400.0, PAGE[2 * i + 1] / 400.0));
        String out = new File(dir, "straight.png").getPath();
        ok("warpPage", "path", pagePhoto(), "corners", corners, "out", out, "format", "png");
        Bitmap bitmap = decode(out);
        // The straightened page must be within 4 pixels of the drawn 200 × 280.
        assertTrue(bitmap.getWidth() + "x" + bitmap.getHeight(),
                Math.abs(bitmap.getWidth() - 200) < 4 && Math.abs(bitmap.getHeight() - 280) < 4);
        int x = bitmap.getWidth() / 2;
        // 9% of 280 is about 25, inside the bar at 10–40; 20% (56) and 95% (266) fall on white
        // paper.
        color(Color.BLACK, bitmap, x, bitmap.getHeight() * 9 / 100);
        color(Color.WHITE, bitmap, x, bitmap.getHeight() * 20 / 100);
        color(Color.WHITE, bitmap, x, bitmap.getHeight() * 95 / 100);
    }

    @Test
    public void failuresReachTheCallerWithTheirTags() throws IOException {
        String photo = save(stripes(60, 40, RED), "red.png");
        // The failure tag names the cause: heic output is unsupported, and a plain red picture
        // gives removeBackground nothing to cut out.
        assertEquals("unsupported", failure("image", "path", photo, "out", new File(dir, "x.heic").getPath(), "format", "heic"));
        assertEquals("nothing", failure("removeBackground", "path", photo, "out", new File(dir, "x.png").getPath()));
        // A PNG whose header reads but whose pixel data is broken.
        byte[] png = Files.readAllBytes(new File(save(stripes(120, 90, RED, BLUE), "broken.png")).toPath());
        // ISO-8859-1 maps each byte to one char, so the index is a byte offset; filling from 4
        // bytes past IDAT up to the final 12 bytes, the IEND chunk, keeps the header readable
        // while breaking the pixel data.
        Arrays.fill(png, new String(png, "ISO-8859-1").indexOf("IDAT") + 4, png.length - 12, (byte) 0xA7);
        Files.write(new File(dir, "broken.png").toPath(), png);
        // The broken pixel data fails with unreadable.
        assertEquals("unreadable", failure("image", "path", new File(dir, "broken.png").getPath(), "out", new File(dir, "x.jpg").getPath()));
    }
}
