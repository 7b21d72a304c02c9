package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The bitmap with the matrix applied; the bitmap itself when there is nothing to apply. */
    public static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null || matrix == null || matrix.isIdentity()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
