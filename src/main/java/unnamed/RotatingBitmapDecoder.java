/*
 * Decodes a byte buffer into a Bitmap through the base decoder, then applies the transform from
 * DecodeOptions. Variant 0 adds a fallback for when the base decoder yields null: it decodes the
 * bytes with BitmapFactory as ARGB_8888 and rotates the result by the requested angle before
 * transforming. Any other variant transforms the base result directly.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class RotatingBitmapDecoder extends BaseBitmapDecoder {
    public final int variant;

    public RotatingBitmapDecoder(BitmapPool bitmapPool, int variant) {
        super(11, bitmapPool);
        this.variant = variant;
    }

    @Override
    public final Bitmap decode(ByteBuffer byteBuffer, DecodeOptions decodeOptions) {
        switch (variant) {
            case 0: {
                Bitmap bitmap = super.decode(byteBuffer, decodeOptions);
                if (bitmap == null) {
                    // Copying the remaining bytes moves the position to the limit. rewind then
                    // sets it to 0, not back to where it began, so a buffer that started at a
                    // nonzero position ends up at 0.
                    byte[] bytes = new byte[byteBuffer.remaining()];
                    byteBuffer.get(bytes);
                    ((Buffer) byteBuffer).rewind();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    // Rotation runs only for a nonzero angle and a successful decode. A 90-degree
                    // turn makes a 400x300 bitmap 300x400, and the unrotated source is recycled
                    // because only the rotated copy is kept.
                    if (decodeOptions.rotation != 0 && decoded != null) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(decodeOptions.rotation);
                        Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                        decoded.recycle();
                        decoded = rotated;
                    }
                    return BitmapUtils.transform(decoded, decodeOptions.transform);
                }
                return bitmap;
            }
            default: {
                return BitmapUtils.transform(super.decode(byteBuffer, decodeOptions), decodeOptions.transform);
            }
        }
    }
}
