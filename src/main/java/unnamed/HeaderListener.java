/*
 * ImageDecoder calls onHeaderDecoded after reading the header and before decoding pixels, so the
 * caller's two SizeHolders hold the size by the time the decode call returns.
 */
package unnamed;

import android.graphics.ImageDecoder;

/** Records the decoded image's width and height. */
public final class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final SizeHolder width;
    public final SizeHolder height;

    public HeaderListener(SizeHolder width, SizeHolder height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        width.value = info.getSize().getWidth();
        height.value = info.getSize().getHeight();
    }
}
