package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Finds a light document page in a photo and straightens it. Corners are [x, y] fractions of the
 * picture's width and height (as the picture is shown, after its EXIF turn), in the order
 * top-left, top-right, bottom-right, bottom-left.
 */
public final class PageDetector {
    /** Longest side of the picture that detection looks at. */
    private static final int DETECT_SIDE = 512;

    private PageDetector() {
    }

    /**
     * Returns the corners of the page in the picture at path, or null when no page stands out: the
     * picture is split into light and dark by Otsu's threshold, the largest light region that
     * joins up is taken as the page, and its corners are its extreme points along x + y and x - y.
     */
    public static List detect(Map map) throws IOException, ImageException {
        Bitmap bitmap = ImageProcessor.decodeScaled((String) map.get("path"), Integer.valueOf(DETECT_SIDE));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int count = width * height;
        int[] pixels = new int[count];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();

        int[] luma = new int[count];
        int[] histogram = new int[256];
        for (int i = 0; i < count; i++) {
            int p = pixels[i];
            int y = (299 * ((p >> 16) & 255) + 587 * ((p >> 8) & 255) + 114 * (p & 255)) / 1000;
            luma[i] = y;
            histogram[y]++;
        }
        int threshold = otsu(histogram, count);

        // Labels the light regions one by one (4-connected), keeping the largest one's corners.
        boolean[] seen = new boolean[count];
        int[] queue = new int[count];
        int bestSize = 0;
        int[] best = null;
        for (int start = 0; start < count; start++) {
            if (seen[start] || luma[start] <= threshold) {
                continue;
            }
            seen[start] = true;
            queue[0] = start;
            int head = 0;
            int tail = 1;
            // Extreme points: top-left (min x+y), top-right (max x-y), bottom-right (max x+y),
            // bottom-left (min x-y), each as a pixel index.
            int tl = start;
            int tr = start;
            int br = start;
            int bl = start;
            while (head < tail) {
                int i = queue[head++];
                int x = i % width;
                int y = i / width;
                if (x + y < tl % width + tl / width) tl = i;
                if (x + y > br % width + br / width) br = i;
                if (x - y > tr % width - tr / width) tr = i;
                if (x - y < bl % width - bl / width) bl = i;
                if (x > 0) tail = visit(i - 1, luma, threshold, seen, queue, tail);
                if (x < width - 1) tail = visit(i + 1, luma, threshold, seen, queue, tail);
                if (y > 0) tail = visit(i - width, luma, threshold, seen, queue, tail);
                if (y < height - 1) tail = visit(i + width, luma, threshold, seen, queue, tail);
            }
            if (tail > bestSize) {
                bestSize = tail;
                best = new int[]{tl, tr, br, bl};
            }
        }
        // A region under a tenth of the picture is no page, and one that fills nearly all of it
        // is the background rather than a page lying on it.
        if (best == null || bestSize < count * 0.1 || bestSize > count * 0.95) {
            return null;
        }
        List corners = new ArrayList(4);
        for (int i : best) {
            corners.add(Arrays.asList((i % width + 0.5) / width, (i / width + 0.5) / height));
        }
        return corners;
    }

    /** Adds pixel i to the queue when it is light and not yet seen; returns the new queue end. */
    private static int visit(int i, int[] luma, int threshold, boolean[] seen, int[] queue, int tail) {
        if (!seen[i] && luma[i] > threshold) {
            seen[i] = true;
            queue[tail++] = i;
        }
        return tail;
    }

    /** Otsu's threshold: the level that best separates the histogram into two classes. */
    private static int otsu(int[] histogram, int count) {
        double total = 0;
        for (int i = 0; i < 256; i++) {
            total += (double) i * histogram[i];
        }
        double sumBelow = 0;
        int countBelow = 0;
        double bestVariance = -1;
        int threshold = 0;
        for (int t = 0; t < 256; t++) {
            countBelow += histogram[t];
            if (countBelow == 0) {
                continue;
            }
            int countAbove = count - countBelow;
            if (countAbove == 0) {
                break;
            }
            sumBelow += (double) t * histogram[t];
            double meanBelow = sumBelow / countBelow;
            double meanAbove = (total - sumBelow) / countAbove;
            double variance = (double) countBelow * countAbove * (meanBelow - meanAbove) * (meanBelow - meanAbove);
            if (variance > bestVariance) {
                bestVariance = variance;
                threshold = t;
            }
        }
        return threshold;
    }

    /**
     * Cuts the quadrilateral given by corners out of the picture at path and straightens it into
     * a rectangle as wide as its longer top or bottom side and as high as its longer left or right
     * side, then saves it to out (format and quality as ImageProcessor.saveBitmap reads them).
     */
    public static Map warp(Map map) throws IOException, ImageException {
        Bitmap source = ImageProcessor.decodeScaled((String) map.get("path"), null);
        List corners = (List) map.get("corners");
        float[] from = new float[8];
        for (int i = 0; i < 4; i++) {
            List corner = (List) corners.get(i);
            from[2 * i] = ((Number) corner.get(0)).floatValue() * source.getWidth();
            from[2 * i + 1] = ((Number) corner.get(1)).floatValue() * source.getHeight();
        }
        double top = Math.hypot(from[2] - from[0], from[3] - from[1]);
        double right = Math.hypot(from[4] - from[2], from[5] - from[3]);
        double bottom = Math.hypot(from[4] - from[6], from[5] - from[7]);
        double left = Math.hypot(from[6] - from[0], from[7] - from[1]);
        int width = Math.max(1, (int) Math.round(Math.max(top, bottom)));
        int height = Math.max(1, (int) Math.round(Math.max(left, right)));
        float[] to = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(from, 0, to, 0, 4);
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Map saved;
        try {
            Canvas canvas = new Canvas(page);
            canvas.drawColor(-1);
            canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            saved = ImageProcessor.saveBitmap(page, map);
        } finally {
            source.recycle();
            page.recycle();
        }
        return saved;
    }
}
