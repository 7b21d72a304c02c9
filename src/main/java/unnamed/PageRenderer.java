package unnamed;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Renders the pages of an opened document with the system renderer. The document is saved, with
 * its security removed, to a temporary file that the renderer reads; close deletes that file.
 */
public final class PageRenderer implements Closeable {
    public final PdfRenderer renderer;
    private final File file;

    public PageRenderer(PDDocument document) throws IOException {
        File temp = File.createTempFile("render", ".pdf");
        try {
            document.setAllSecurityToBeRemoved(true);
            document.save(temp);
            renderer = new PdfRenderer(ParcelFileDescriptor.open(temp, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (Throwable e) {
            temp.delete();
            throw e;
        }
        file = temp;
    }

    /** Draws page [index] (0-based) on a white bitmap at [dpi], 72 dpi being one pixel per point. */
    public Bitmap render(int index, float dpi) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            float scale = dpi / 72f;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                    Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(-1);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
            return bitmap;
        } finally {
            page.close();
        }
    }

    @Override
    public void close() {
        try {
            renderer.close();
        } finally {
            file.delete();
        }
    }
}
