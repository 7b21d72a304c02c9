/*
 * Decodes, resizes, rotates, crops and re-encodes image files, and reads their size and EXIF
 * details, for callers that pass options as untyped maps keyed by strings such as path, out,
 * format and quality. Size queries go through readImageSize, and transforms also go through
 * decodeScaled; both take EXIF rotation into account, and decodeScaled caps the longest side. The
 * bitmap is then handed to an encoder that writes the out path and reports width, height and byte
 * count. processImage and saveBitmap encode along the same lines: JPEG by default, alpha flattened
 * for JPEG, quality given as a fraction and clamped to 1–100, and DPI optionally stamped into JPEG
 * EXIF. Barcode scanning and background removal use ML Kit clients that are closed in finally
 * blocks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenter;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public abstract class ImageProcessor {
    /**
     * Returns one map per detected barcode that has a raw value, holding that value under "value"
     * and a "type" label. QR codes get a different label from every other format, and barcodes
     * without a raw value are left out.
     */
    public static ArrayList scanBarcodes(Context context, Map map) throws IOException {
        ArrayList results;

        // The client is closed in the finally block even when decoding or scanning throws, so no
        // scanner outlives the call.
        BarcodeScanner barcodeScannerClient = BarcodeScanning.getClient();

        try {
            Object path = map.get("path");
            InputImage inputImageFromFilePath = InputImage.fromFilePath(context, Uri.fromFile(new File((String) path)));
            // The task result obtained through TaskUtil.await is treated as an iterable of
            // Barcode; an empty result gives an empty list.
            Object scanned = TaskUtil.await(barcodeScannerClient.process(inputImageFromFilePath));
            Iterable<Barcode> barcodes = (Iterable<Barcode>) scanned;
            results = new ArrayList();
            for (Barcode barcode : barcodes) {
                String rawValue = barcode.getRawValue();
                Map entry = null;
                if (rawValue != null) {
                    Pair pair = new Pair("value", rawValue);
                    String type = barcode.getFormat() == Barcode.FORMAT_QR_CODE ? "" : "Barcode";
                    entry = MapsKt.mapOf(pair, new Pair("type", type));
                }
                if (entry != null) {
                    results.add(entry);
                }
            }
        } finally {
            barcodeScannerClient.close();
        }
        return results;
    }

    /**
     * Returns (width, height) as displayed rather than as stored. For EXIF rotations of 90 or 270
     * degrees the stored sides are swapped, so a 4000x3000 file tagged ROTATE_90 reports (3000,
     * 4000).
     */
    public static Pair readImageSize(String path) throws IOException, ImageException {
        Integer width;
        Integer height;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no pixel memory is allocated and only outWidth and outHeight are
        // filled, which the check below requires to be positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int i = options.outWidth;
        int i2 = options.outHeight;
        if (i > 0 && i2 > 0) {
            int rotation = readExifRotation(path);
            if (rotation == 90 || rotation == 270) {
                width = Integer.valueOf(i2);
                height = Integer.valueOf(i);
            } else {
                width = Integer.valueOf(i);
                height = Integer.valueOf(i2);
            }
        } else {
            // This is the fallback for files BitmapFactory can't measure. Below API 28 there is no
            // ImageDecoder, so the file is reported unreadable.
            if (Build.VERSION.SDK_INT < 28) {
                throw new ImageException("unreadable", "This image can't be opened.");
            }
            SizeHolder sizeHolder = new SizeHolder();
            SizeHolder sizeHolder2 = new SizeHolder();
            // This decodes the whole image just to learn its size. Width and height are taken from
            // the two holders given to HeaderListener, and no EXIF swap is applied on this path.
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(new File(path)), new HeaderListener(sizeHolder, sizeHolder2)).recycle();
            width = sizeHolder.value;
            height = sizeHolder2.value;
        }
        return new Pair(width, height);
    }

    /**
     * Decodes the file with its longest side at most maxSide and never upscales. The caller owns
     * the returned bitmap and must recycle it.
     */
    public static Bitmap decodeScaled(String path, Integer maxSide) throws IOException, ImageException {
        Pair size = readImageSize(path);
        int width = ((Number) size.getFirst()).intValue();
        int height = ((Number) size.getSecond()).intValue();
        int iMax = Math.max(width, height);
        int i = 1;
        int target = iMax;
        // maxSide is honoured only when it is at least 1 and below the longest side; null, zero,
        // negative or larger values keep the full size.
        if (maxSide != null && 1 <= maxSide.intValue() && maxSide.intValue() < iMax) {
            target = maxSide.intValue();
        }
        float f = target;
        // Example: a 4000x3000 image with maxSide 1000 gives scale 0.25 and a target of 1000x750.
        // Each side is clamped to at least 1 so a very thin image never rounds to 0.
        float scale = f / iMax;
        int targetWidth = MathKt.roundToInt(width * scale);
        if (targetWidth < 1) {
            targetWidth = 1;
        }
        int targetHeight = MathKt.roundToInt(height * scale);
        if (targetHeight < 1) {
            targetHeight = 1;
        }
        // On API 28+ ImageDecoder decodes straight to the target size. Any exception there falls
        // through to the BitmapFactory path below instead of failing the call.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                return ImageDecoder.decodeBitmap(ImageDecoder.createSource(new File(path)), new ResizeListener(targetWidth, targetHeight));
            } catch (Exception unused) {
            }
        }
        int rotation = readExifRotation(path);
        Bitmap bitmap = null;
        int halfTurnRemainder = rotation % 180;
        int longestSide = Math.max(halfTurnRemainder == 0 ? width : height, halfTurnRemainder == 0 ? height : width);
        // Largest power-of-two sample size that keeps the image at least as large as the target
        while (longestSide / (i * 2) >= target) {
            // Example: with a longest side of 4000 and a target of 1000, 4000/2 and 4000/4 are
            // both at least 1000, so the sample size doubles to 4, and 4000/8 < 1000 ends the
            // loop. With no maxSide the target equals the longest side and the size stays 1.
            i *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = i;
        // BitmapFactory returns the stored orientation, so the EXIF rotation is applied by the
        // matrix below.
        Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(path, options);
        if (bitmapDecodeFile == null) {
            throw new ImageException("unreadable", "This image can't be opened.");
        }
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        // Sampling only divides by powers of two, so the result can still exceed the target; this
        // scales it down to exactly the target on its longest side and never up. Example: 3000 px
        // at target 1000 samples by 2 to 1500, then scales by about 0.667. Rotation doesn't change
        // the longest side, so measuring before rotating is fine.
        float fMax = f / Math.max(bitmapDecodeFile.getWidth(), bitmapDecodeFile.getHeight());
        if (fMax < 1.0f) {
            matrix.postScale(fMax, fMax);
        }
        // createBitmap runs only when a rotation or scale is pending. The source is recycled only
        // if a distinct bitmap came back, so the one returned is never recycled.
        if (!matrix.isIdentity()) {
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeFile, 0, 0, bitmapDecodeFile.getWidth(), bitmapDecodeFile.getHeight(), matrix, true);
            if (bitmapCreateBitmap != bitmapDecodeFile) {
                bitmapDecodeFile.recycle();
            }
            bitmap = bitmapCreateBitmap;
        } else {
            bitmap = bitmapDecodeFile;
        }
        return bitmap;
    }

    /**
     * Builds an ARGB_8888 bitmap of the given width and height from the raw pixel bytes in the
     * "raw" file. It then writes that bitmap through saveBitmap with the same option map, which
     * supplies out, format, quality and dpi.
     */
    public static Map saveRawPixels(Map map) throws IOException {
        Object widthValue = map.get("width");
        int width = ((Number) widthValue).intValue();
        Object heightValue = map.get("height");
        int height = ((Number) heightValue).intValue();
        Object rawPath = map.get("raw");
        File file = new File((String) rawPath);
        FileInputStream fileInputStream = new FileInputStream(file);
        byte[] bArr;
        try {
            // The whole file is read into one array, so its length must fit in an int; a longer
            // file raises OutOfMemoryError.
            long length = file.length();
            if (length > 2147483647L) {
                throw new OutOfMemoryError("File " + file + "" + length + " bytes) to fit in memory.");
            }
            int i = (int) length;
            bArr = new byte[i];
            int i2 = i;
            int i3 = 0;
            // read may return fewer bytes than requested, so this loops until the array is full or
            // the stream ends. i3 ends as the count actually read.
            while (i2 > 0) {
                int i4 = fileInputStream.read(bArr, i3, i2);
                if (i4 < 0) {
                    break;
                }
                i2 -= i4;
                i3 += i4;
            }
            int i5 = i3;
            // The file was shorter than its reported length, so the array is trimmed to the bytes
            // actually read.
            if (i2 > 0) {
                bArr = Arrays.copyOf(bArr, i5);
            } else {
                // The array is full, so one more byte is probed to catch a file that grew after
                // its length was taken. Any extra bytes are appended after the first i.
                int i6 = fileInputStream.read();
                if (i6 != -1) {
                    ExposedByteArrayOutputStream exposedByteArrayOutputStream = new ExposedByteArrayOutputStream(8193);
                    exposedByteArrayOutputStream.write(i6);
                    ByteStreamsKt.copyTo(fileInputStream, exposedByteArrayOutputStream, 8192);
                    int size = exposedByteArrayOutputStream.size() + i;
                    // The combined length turns negative when it overflows int, which happens once
                    // the file has grown past the int range.
                    if (size < 0) {
                        throw new OutOfMemoryError("File " + file + " is too big to fit in memory.");
                    }
                    byte[] buffer = exposedByteArrayOutputStream.buffer();
                    byte[] bArrCopyOf = Arrays.copyOf(bArr, size);
                    System.arraycopy(buffer, 0, bArrCopyOf, i, exposedByteArrayOutputStream.size());
                    bArr = bArrCopyOf;
                }
            }
        } catch (Throwable th) {
            // On failure, closeFinally closes the stream and the original throwable is the one
            // that propagates; on success the stream is closed below.
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(fileInputStream, th);
            }
        }
        fileInputStream.close();
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer copies the bytes as-is and needs at least width*height*4 of them,
        // for example 20000 for 100x50; a shorter file makes it throw.
        bitmapCreateBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bArr));
        Map saved = saveBitmap(bitmapCreateBitmap, map);
        // The temporary bitmap is recycled once saved; the returned map describes the written
        // file.
        bitmapCreateBitmap.recycle();
        return saved;
    }

    /**
     * Decodes scaled to maxSide, rotates, cover-crops to width x height, then encodes to out,
     * optionally carrying EXIF fields and DPI over. It returns out, the final width and height,
     * and the file size in bytes.
     */
    public static Map processImage(Map map) throws IOException, ImageException {
        int targetWidth;
        int targetHeight;
        Object pathValue = map.get("path");
        String path = (String) pathValue;
        Object outValue = map.get("out");
        String out = (String) outValue;
        Object obj = map.get("format");
        String format = obj instanceof String ? (String) obj : null;
        if (format == null) {
            format = "jpg";
        }
        Object obj2 = map.get("quality");
        Number number = obj2 instanceof Number ? (Number) obj2 : null;
        Number qualityValue = number != null ? Double.valueOf(number.doubleValue()) : null;
        // quality is a fraction that defaults to 0.85 and is converted to a 1–100 integer further
        // down.
        double qualityFraction = qualityValue != null ? qualityValue.doubleValue() : 0.85d;
        // Only a real Boolean true turns on metadata copying; any other value, such as the string
        // "true", leaves it off.
        boolean keepMetadata = Intrinsics.areEqual(map.get("keepMetadata"), Boolean.TRUE);
        Object obj3 = map.get("maxSide");
        Number maxSide = obj3 instanceof Number ? (Number) obj3 : null;
        Bitmap bitmap = decodeScaled(path, maxSide != null ? Integer.valueOf(maxSide.intValue()) : null);
        Object obj4 = map.get("rotate");
        Number rotateValue = obj4 instanceof Number ? (Number) obj4 : null;
        int rotateDegrees = rotateValue != null ? rotateValue.intValue() : 0;
        // Angles are integer degrees, and multiples of 360 (including 0 and -360) skip the
        // rotation. Any other angle, such as 90 or -90, is applied, and the result takes the size
        // of the rotated bounds.
        if (rotateDegrees % 360 != 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegrees);
            Unit unit = Unit.INSTANCE;
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            // The old bitmap is recycled only when createBitmap returned a new object.
            if (bitmapCreateBitmap != bitmap) {
                bitmap.recycle();
            }
            bitmap = bitmapCreateBitmap;
        }
        Object obj5 = map.get("width");
        Number widthValue = obj5 instanceof Number ? (Number) obj5 : null;
        if (widthValue != null) {
            targetWidth = widthValue.intValue();
        } else {
            targetWidth = 0;
        }
        Object obj6 = map.get("height");
        Number heightValue = obj6 instanceof Number ? (Number) obj6 : null;
        if (heightValue != null) {
            targetHeight = heightValue.intValue();
        } else {
            targetHeight = 0;
        }
        // The crop applies only when both width and height are positive; otherwise the bitmap
        // keeps its scaled size.
        if (targetWidth > 0 && targetHeight > 0) {
            // Scale to cover the target size and center-crop the overflow
            Bitmap bitmapCreateBitmap2 = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            float f = targetWidth;
            float f2 = targetHeight;
            float fMax = Math.max(f / bitmap.getWidth(), f2 / bitmap.getHeight());
            Matrix matrix2 = new Matrix();
            matrix2.postScale(fMax, fMax);
            // Example: 1000x750 into 500x500 scales by max(0.5, 0.667), about 0.667, to roughly
            // 667x500. It then shifts left by about 83 px, so equal strips are trimmed from both
            // sides.
            matrix2.postTranslate((f - (bitmap.getWidth() * fMax)) / 2.0f, (f2 - (fMax * bitmap.getHeight())) / 2.0f);
            new Canvas(bitmapCreateBitmap2).drawBitmap(bitmap, matrix2, new Paint(3));
            bitmap.recycle();
            bitmap = bitmapCreateBitmap2;
        }
        // JPEG stores no alpha channel, so a bitmap that may carry alpha is first drawn over an
        // opaque fill (colour -1). Transparent areas then take that fill when encoded.
        if (format.equals("jpg") && bitmap.hasAlpha()) {
            Bitmap bitmapCreateBitmap3 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCreateBitmap3);
            canvas.drawColor(-1);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, (Paint) null);
            bitmap.recycle();
            bitmap = bitmapCreateBitmap3;
        }
        // Format selection compares hash codes first and confirms each match with equals. png
        // selects PNG, and heic is rejected with an "unsupported" ImageException before anything
        // is written.
        int iHashCode = format.hashCode();
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if (iHashCode != 111145) {
            if (iHashCode != 3198679) {
                if (iHashCode == 3645340 && format.equals("")) {
                    compressFormat = Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
                }
            } else if (format.equals("heic")) {
                throw new ImageException("unsupported", "HEIC can't be saved on Android. Pick JPG or WEBP.");
            }
        } else if (format.equals("png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        // Example: 0.85 rounds to 85, 1.2 gives 120 and is clamped to 100, and 0 or a negative
        // value becomes 1.
        int quality = RangesKt.coerceIn(MathKt.roundToInt(qualityFraction * 100.0), 1, 100);
        new File(out).delete();
        FileOutputStream fileOutputStream = new FileOutputStream(out);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 65536);
        try {
            bitmap.compress(compressFormat, quality, bufferedOutputStream);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(bufferedOutputStream, th);
            }
        }
        // Closing flushes the 64 KB buffer; without it the tail of the image would not reach the
        // file and the reported byte count would be short.
        bufferedOutputStream.close();
        // Dimensions are read before recycle because a recycled bitmap must not be used.
        int width2 = bitmap.getWidth();
        int height2 = bitmap.getHeight();
        bitmap.recycle();
        // EXIF is copied only for JPEG output and only for the listed tags; tags missing from the
        // source are skipped. Any EXIF error is swallowed, so the image is kept without those
        // fields.
        if (keepMetadata && format.equals("jpg")) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                ExifInterface exifInterface2 = new ExifInterface(out);
                for (String str4 : (List<String>) CollectionsKt.listOf(new String[]{"DateTime", "DateTimeOriginal", "Make", "Model",
                        "GPSLatitude", "GPSLatitudeRef", "GPSLongitude", "GPSLongitudeRef", "GPSAltitude",
                        "GPSAltitudeRef", "FNumber", "ExposureTime", "ISOSpeedRatings", "FocalLength"})) {
                    String attribute = exifInterface.getAttribute(str4);
                    if (attribute != null) {
                        exifInterface2.setAttribute(str4, attribute);
                    }
                }
                exifInterface2.saveAttributes();
            } catch (Exception unused) {
            }
        }
        // DPI is written only for JPEG and only when positive. It runs after the metadata copy and
        // before the size is measured, so the returned bytes include both edits.
        Object obj7 = map.get("dpi");
        Number number2 = obj7 instanceof Number ? (Number) obj7 : null;
        Integer numValueOf = number2 != null ? Integer.valueOf(number2.intValue()) : null;
        if (numValueOf != null) {
            int dpi = numValueOf.intValue();
            if (dpi > 0 && format.equals("jpg")) {
                writeDpi(dpi, out);
            }
        }
        return MapsKt.mapOf(new Pair("out", out), new Pair("width", Integer.valueOf(width2)), new Pair("height", Integer.valueOf(height2)), new Pair("bytes", Long.valueOf(new File(out).length())));
    }

    /**
     * Returns rotation-aware width and height, the file size, and whether EXIF holds a GPS
     * position. Unreadable EXIF counts as no location, but an unreadable image still throws from
     * readImageSize.
     */
    public static Map readImageInfo(Map map) throws IOException, ImageException {
        Object pathValue = map.get("path");
        String path = (String) pathValue;
        Pair size = readImageSize(path);
        int width = ((Number) size.getFirst()).intValue();
        int height = ((Number) size.getSecond()).intValue();
        boolean hasLocation = false;
        try {
            float[] latLong = new float[2];
            hasLocation = new ExifInterface(path).getLatLong(latLong);
        } catch (Exception unused) {
        }
        return MapsKt.mapOf(new Pair("width", Integer.valueOf(width)), new Pair("height", Integer.valueOf(height)), new Pair("bytes", Long.valueOf(new File(path).length())), new Pair("hasLocation", Boolean.valueOf(hasLocation)));
    }

    /**
     * Returns display labels mapped to string values: Width and Height first, then EXIF fields in
     * the order they are added below.
     */
    public static LinkedHashMap readMetadata(Map map) throws IOException, ImageException {
        Object pathValue = map.get("path");
        String path = (String) pathValue;
        Pair size = readImageSize(path);
        int width = ((Number) size.getFirst()).intValue();
        int height = ((Number) size.getSecond()).intValue();
        Pair pair = new Pair("Width", String.valueOf(width));
        Pair pair2 = new Pair("Height", String.valueOf(height));
        // Callers see insertion order. An EXIF failure part way through keeps the entries added
        // before it.
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(2));
        MapsKt.putAll(linkedHashMap, new Pair[]{pair, pair2});
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            putExifAttribute(exifInterface, linkedHashMap, "Taken", "DateTimeOriginal", "");
            putExifAttribute(exifInterface, linkedHashMap, "Camera make", "Make", "");
            putExifAttribute(exifInterface, linkedHashMap, "Camera model", "Model", "");
            putExifAttribute(exifInterface, linkedHashMap, "Lens", "LensModel", "");
            putExifAttribute(exifInterface, linkedHashMap, "Aperture", "FNumber", "");
            putExifAttribute(exifInterface, linkedHashMap, "Exposure", "ExposureTime", "");
            putExifAttribute(exifInterface, linkedHashMap, "ISO", "ISOSpeedRatings", "");
            putExifAttribute(exifInterface, linkedHashMap, "Focal length", "FocalLength", "");
            putExifAttribute(exifInterface, linkedHashMap, "Software", "Software", "");
            putExifAttribute(exifInterface, linkedHashMap, "DPI", "XResolution", "");
            putExifAttribute(exifInterface, linkedHashMap, "Orientation", "Orientation", "");
            float[] latLong = new float[2];
            // Location is added only when the EXIF GPS fields yield both a latitude and a
            // longitude.
            if (exifInterface.getLatLong(latLong)) {
                linkedHashMap.put("Location", String.format(Locale.US, "", Arrays.copyOf(new Object[]{Float.valueOf(latLong[0]), Float.valueOf(latLong[1])}, 2)));
            }
            putExifAttribute(exifInterface, linkedHashMap, "Altitude", "GPSAltitude", "");
        } catch (Exception unused) {
        }
        return linkedHashMap;
    }

    /**
     * Adds label mapped to the value plus suffix only when the tag exists and is not blank.
     * Missing or whitespace-only values leave the map unchanged, and an existing label is
     * overwritten.
     */
    public static final void putExifAttribute(ExifInterface exifInterface, LinkedHashMap linkedHashMap, String label, String tag, String suffix) {
        String attribute = exifInterface.getAttribute(tag);
        if (attribute != null) {
            if (StringsKt.isBlank(attribute)) {
                attribute = null;
            }
            if (attribute != null) {
                linkedHashMap.put(label, attribute.concat(suffix));
            }
        }
    }

    /**
     * Cuts the main subject out of the image, optionally trims it to its visible pixels, and saves
     * it through saveBitmap with the caller's other options. maxSide defaults to 2500, which
     * bounds the bitmap handed to the segmenter.
     */
    public static Map removeBackground(Context context, Map map) throws IOException, ImageException {
        Map saved;
        Object pathValue = map.get("path");
        String path = (String) pathValue;
        Object obj = map.get("maxSide");
        Number maxSide = obj instanceof Number ? (Number) obj : null;
        int maxSideValue = maxSide != null ? maxSide.intValue() : 2500;
        Bitmap bitmap = decodeScaled(path, Integer.valueOf(maxSideValue));
        SubjectSegmenter subjectSegmenterClient = SubjectSegmentation.getClient(new SubjectSegmenterOptions.Builder().enableForegroundBitmap().build());
        try {
            SubjectSegmentationResult segmentationResult;
            try {
                // Any failure of the segmentation task is reported as "unavailable", whatever its
                // cause.
                segmentationResult = (SubjectSegmentationResult) TaskUtil.await(subjectSegmenterClient.process(InputImage.fromBitmap(bitmap, 0)));
            } catch (Exception e) {
                throw new ImageException("unavailable", "The cut-out model is still being set up by Google Play services. Try again in a minute.");
            }
            Bitmap foregroundBitmap = segmentationResult.getForegroundBitmap();
            if (foregroundBitmap == null) {
                throw new ImageException("nothing", "No clear subject found in this photo.");
            }
            if (Intrinsics.areEqual(map.get("crop"), Boolean.TRUE)) {
                // Bounding box of pixels with alpha above 8
                int left = foregroundBitmap.getWidth();
                int top = foregroundBitmap.getHeight();
                int rowWidth = foregroundBitmap.getWidth();
                int[] row = new int[rowWidth];
                int height = foregroundBitmap.getHeight();
                int bottom = 0;
                int right = 0;
                for (int y = 0; y < height; y++) {
                    // Pixels are read one row at a time into a single reused array, so only one
                    // row is held at once.
                    foregroundBitmap.getPixels(row, 0, foregroundBitmap.getWidth(), 0, y, foregroundBitmap.getWidth(), 1);
                    for (int x = 0; x < rowWidth; x++) {
                        // The unsigned shift isolates the alpha byte: 0x80FF0000 gives 128 and
                        // counts, while 0x05FFFFFF gives 5 and does not.
                        if ((row[x] >>> 24) > 8) {
                            if (x < left) {
                                left = x;
                            }
                            if (x > right) {
                                right = x;
                            }
                            if (y < top) {
                                top = y;
                            }
                            if (y > bottom) {
                                bottom = y;
                            }
                        }
                    }
                }
                // Cropping needs a box at least two pixels wide and two tall, so no visible
                // pixels, a single row or a single column leaves the bitmap uncropped. Example:
                // visible pixels spanning x 10–20 and y 5–40 crop to 11x36.
                if (right > left && bottom > top) {
                    foregroundBitmap = Bitmap.createBitmap(foregroundBitmap, left, top, (right - left) + 1, (bottom - top) + 1);
                }
            }
            Map options;
            // PNG replaces any requested format so the transparent background survives encoding.
            // The caller's map is copied rather than modified.
            if (map.isEmpty()) {
                options = Collections.singletonMap("format", "png");
            } else {
                LinkedHashMap linkedHashMap = new LinkedHashMap(map);
                linkedHashMap.put("format", "png");
                options = linkedHashMap;
            }
            saved = saveBitmap(foregroundBitmap, options);
        } finally {
            // The segmenter is closed and the scaled source recycled whether saving succeeded or
            // threw.
            subjectSegmenterClient.close();
            bitmap.recycle();
        }
        return saved;
    }

    /**
     * Maps the EXIF orientation to degrees: ROTATE_90 and TRANSPOSE give 90, ROTATE_180 gives 180,
     * and ROTATE_270 and TRANSVERSE give 270. Every other value, a missing tag or a read error
     * gives 0, and the mirroring in the flip orientations is dropped.
     */
    public static int readExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                return (orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_ROTATE_90) ? 90
                        : (orientation == ExifInterface.ORIENTATION_TRANSVERSE || orientation == ExifInterface.ORIENTATION_ROTATE_270) ? 270 : 0;
            }
            return 180;
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Encodes an existing bitmap to the "out" path and returns out, width, height and file bytes,
     * with quality defaulting to 0.9. The input bitmap is not recycled here.
     */
    public static Map saveBitmap(Bitmap bitmap, Map map) throws IOException {
        Object outValue = map.get("out");
        String out = (String) outValue;
        Object obj = map.get("format");
        String format = obj instanceof String ? (String) obj : null;
        if (format == null) {
            format = "jpg";
        }
        Object obj2 = map.get("quality");
        Number number = obj2 instanceof Number ? (Number) obj2 : null;
        Number qualityValue = number != null ? Double.valueOf(number.doubleValue()) : null;
        double qualityFraction = qualityValue != null ? qualityValue.doubleValue() : 0.9d;
        int quality = RangesKt.coerceIn(MathKt.roundToInt(qualityFraction * 100.0), 1, 100);
        // JPEG keeps no alpha, so a bitmap that may have alpha is drawn onto an opaque fill
        // (colour -1) in a new bitmap of the same size. The reported width and height are
        // therefore unchanged.
        if (format.equals("jpg") && bitmap.hasAlpha()) {
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCreateBitmap);
            canvas.drawColor(-1);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, (Paint) null);
            bitmap = bitmapCreateBitmap;
        }
        // png selects PNG, and one other literal selects WebP (WEBP_LOSSY on API 30+). Any
        // remaining value, heic included, falls back to JPEG rather than being rejected.
        Bitmap.CompressFormat compressFormat = format.equals("png") ? Bitmap.CompressFormat.PNG : format.equals("") ? Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        new File(out).delete();
        FileOutputStream fileOutputStream = new FileOutputStream(out);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 65536);
        try {
            bitmap.compress(compressFormat, quality, bufferedOutputStream);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(bufferedOutputStream, th);
            }
        }
        // Closing flushes the buffered output, which the byte count in the result depends on.
        bufferedOutputStream.close();
        Object obj3 = map.get("dpi");
        Number number2 = obj3 instanceof Number ? (Number) obj3 : null;
        Integer numValueOf = number2 != null ? Integer.valueOf(number2.intValue()) : null;
        // DPI follows the same rule as in processImage: it is written for JPEG only and only when
        // positive.
        if (numValueOf != null) {
            int dpi = numValueOf.intValue();
            if (dpi > 0 && format.equals("jpg")) {
                writeDpi(dpi, out);
            }
        }
        return MapsKt.mapOf(new Pair("out", out), new Pair("width", Integer.valueOf(bitmap.getWidth())), new Pair("height", Integer.valueOf(bitmap.getHeight())), new Pair("bytes", Long.valueOf(new File(out).length())));
    }

    /**
     * Stamps the resolution into the file's EXIF as the rational dpi/1 for both axes, so 300
     * becomes "300/1". ResolutionUnit 2 is the EXIF code for inches. Any failure is ignored and
     * leaves the image as encoded.
     */
    public static void writeDpi(int dpi, String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            exifInterface.setAttribute("XResolution", dpi + "/1");
            exifInterface.setAttribute("YResolution", dpi + "/1");
            exifInterface.setAttribute("ResolutionUnit", "2");
            exifInterface.saveAttributes();
        } catch (Exception unused) {
        }
    }
}
