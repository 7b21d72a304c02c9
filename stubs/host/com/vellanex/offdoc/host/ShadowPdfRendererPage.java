/*
 * Host stand-in for the platform's android.graphics.pdf.PdfRenderer.Page: a shadow whose size is
 * the PDFBox page's in points, as shown (rotation applied), and whose render draws the page with
 * PDFBox's PDFRenderer into the caller's bitmap.
 */
package com.vellanex.offdoc.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.rendering.RenderDestination;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.UncheckedIOException;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private PDDocument document;
    private int index;
    private float shownWidth;
    private float shownHeight;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        ShadowPdfRenderer shadow = Shadow.extract(renderer);
        this.document = shadow.document;
        this.index = index;
        PDPage page = document.getPage(index);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        shownWidth = turned ? box.getHeight() : box.getWidth();
        shownHeight = turned ? box.getWidth() : box.getHeight();
    }

    @Implementation
    protected int getWidth() {
        return (int) shownWidth;
    }

    @Implementation
    protected int getHeight() {
        return (int) shownHeight;
    }

    /** Without a transform the page fills the clip (or the whole bitmap), as the platform does. */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        Rect clip = destClip != null ? destClip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
        Matrix matrix = transform;
        if (matrix == null) {
            matrix = new Matrix();
            matrix.postScale((float) clip.width() / getWidth(), (float) clip.height() / getHeight());
            matrix.postTranslate(clip.left, clip.top);
        }
        RenderDestination target = renderMode == PdfRenderer.Page.RENDER_MODE_FOR_PRINT
                ? RenderDestination.PRINT : RenderDestination.VIEW;
        Bitmap picture;
        try {
            // drawn at about the destination's resolution, transparent where the page has no content
            picture = new PDFRenderer(document).renderImage(index, Math.max(matrix.mapRadius(1f), 0.01f), ImageType.ARGB, target);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Canvas canvas = new Canvas(destination);
        canvas.clipRect(clip);
        canvas.concat(matrix);
        canvas.drawBitmap(picture, null, new RectF(0, 0, getWidth(), getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        picture.recycle();
    }

    @Implementation
    protected void close() {
    }
}
