package unnamed;

import android.graphics.ImageDecoder;

/** Decodes the image at the given size, into a software bitmap that a Canvas can draw. */
public final class ResizeListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int width;
    public final int height;

    public ResizeListener(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setTargetSize(width, height);
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
