/*
 * Host stand-in for the platform's android.graphics.pdf.PdfDocument, whose native part does not
 * run under Robolectric: a shadow whose pages are canvases over white bitmaps (twice the page's
 * size in points, drawn in points) and whose writeTo saves them through PDFBox as a PDF of those
 * pictures, one page each at the page's size.
 */
package com.vellanex.offdoc.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private static final float RESOLUTION = 2f;
    @RealObject
    private PdfDocument realDocument;
    private final Map<PdfDocument.Page, Bitmap> pictures = new HashMap<>();
    private final List<PdfDocument.Page> finished = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        Bitmap bitmap = Bitmap.createBitmap(Math.round(pageInfo.getPageWidth() * RESOLUTION),
                Math.round(pageInfo.getPageHeight() * RESOLUTION), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(RESOLUTION, RESOLUTION);
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        pictures.put(page, bitmap);
        return page;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        finished.add(page);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (PdfDocument.Page finishedPage : finished) {
                PdfDocument.PageInfo info = finishedPage.getInfo();
                PDPage page = new PDPage(new PDRectangle(info.getPageWidth(), info.getPageHeight()));
                pdf.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.drawImage(LosslessFactory.createFromImage(pdf, pictures.get(finishedPage)), 0, 0,
                            info.getPageWidth(), info.getPageHeight());
                }
            }
            // PDFBox closes the stream it saves to; the platform leaves it to the caller
            pdf.save(new FilterOutputStream(out) {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                }

                @Override
                public void close() throws IOException {
                    flush();
                }
            });
        }
    }

    @Implementation
    protected void close() {
        for (Bitmap bitmap : pictures.values()) {
            bitmap.recycle();
        }
        pictures.clear();
        finished.clear();
        // the platform's constructor opened its close guard; its own close would have closed it
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(realDocument, "mCloseGuard"), "close");
    }
}
