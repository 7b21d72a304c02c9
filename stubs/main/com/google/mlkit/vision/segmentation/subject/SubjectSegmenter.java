/*
 * Stand-in for Google ML Kit's SubjectSegmenter (com.google.mlkit.vision.segmentation.subject),
 * a plain one with no model: the background is taken to be the colour of the picture's border,
 * and every pixel close to that colour turns transparent.
 */
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

public class SubjectSegmenter {
    /** How far, in RGB distance, a pixel may be from the border colour and still be background. */
    private static final int THRESHOLD = 48;

    private final SubjectSegmenterOptions options;

    SubjectSegmenter(SubjectSegmenterOptions options) {
        this.options = options;
    }

    public Task<SubjectSegmentationResult> process(InputImage image) {
        return Tasks.call(Runnable::run, () -> new SubjectSegmentationResult(
                options.foregroundBitmap ? cutOut(image.getBitmap()) : null));
    }

    private static Bitmap cutOut(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Mean colour of the border pixels.
        long red = 0, green = 0, blue = 0, count = 0;
        for (int y = 0; y < height; y++) {
            int step = y == 0 || y == height - 1 ? 1 : Math.max(1, width - 1);
            for (int x = 0; x < width; x += step) {
                int pixel = pixels[y * width + x];
                red += (pixel >> 16) & 0xff;
                green += (pixel >> 8) & 0xff;
                blue += pixel & 0xff;
                count++;
            }
        }
        int r = (int) (red / count), g = (int) (green / count), b = (int) (blue / count);
        boolean kept = false;
        for (int i = 0; i < pixels.length; i++) {
            int dr = ((pixels[i] >> 16) & 0xff) - r;
            int dg = ((pixels[i] >> 8) & 0xff) - g;
            int db = (pixels[i] & 0xff) - b;
            if (dr * dr + dg * dg + db * db <= THRESHOLD * THRESHOLD) pixels[i] = 0;
            else if (pixels[i] >>> 24 != 0) kept = true;
        }
        if (!kept) return null;
        Bitmap foreground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foreground.setPixels(pixels, 0, width, 0, 0, width, height);
        return foreground;
    }

    public void close() {
    }
}
