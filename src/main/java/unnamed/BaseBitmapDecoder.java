/*
 * Decodes a byte buffer into a bitmap through ImageDecoder; kind and bitmapPool are set once at
 * construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Decodes pictures with the platform's ImageDecoder; null when it can't. */
public abstract class BaseBitmapDecoder {
    public final int kind;
    public final BitmapPool bitmapPool;

    protected BaseBitmapDecoder(int kind, BitmapPool bitmapPool) {
        this.kind = kind;
        this.bitmapPool = bitmapPool;
    }

    public Bitmap decode(ByteBuffer byteBuffer, DecodeOptions decodeOptions) {
        try {
            // duplicate() leaves the caller's buffer position untouched, and the software
            // allocator gives a bitmap whose pixels can be read back, which a hardware bitmap
            // doesn't allow.
            return ImageDecoder.decodeBitmap(ImageDecoder.createSource(byteBuffer.duplicate()),
                    (decoder, info, source) -> decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE));
        } catch (IOException e) {
            return null;
        }
    }
}
