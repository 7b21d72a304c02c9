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
                    byte[] bArr = new byte[byteBuffer.remaining()];
                    byteBuffer.get(bArr);
                    ((Buffer) byteBuffer).rewind();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
                    if (decodeOptions.rotation != 0 && decodeByteArray != null) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate((float) decodeOptions.rotation);
                        Bitmap createBitmap = Bitmap.createBitmap(decodeByteArray, 0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight(), matrix, true);
                        decodeByteArray.recycle();
                        decodeByteArray = createBitmap;
                    }
                    return BitmapUtils.transform(decodeByteArray, decodeOptions.transform);
                }
                return bitmap;
            }
            default: {
                return BitmapUtils.transform(super.decode(byteBuffer, decodeOptions), decodeOptions.transform);
            }
        }
    }
}
