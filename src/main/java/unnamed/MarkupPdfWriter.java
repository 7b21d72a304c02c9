/*
 * Renders a map describing blocks of rich text, images and rules into a PDF file and returns its
 * path. Blocks are turned into styled spans on one SpannableStringBuilder per page group, and a
 * "pagebreak" block starts a new group. Each group is laid out with a StaticLayout at double size,
 * then cut into slices of whole lines that fit one page height. Each slice is drawn at half scale
 * inside a 54-point margin on its own A4-sized page. Page numbers run on across groups, and the
 * finished document replaces any existing file at "out".
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public abstract class MarkupPdfWriter {
    /**
     * Reads "blocks" (a list of maps) and "out" (the output path) from data, and returns that same
     * path once the file is written; imgRes backs the image drawables.
     */
    public static String writePdf(Map data, Resources imgRes) throws IOException {
        Object blocksObj = data.get("blocks");
        // A missing or non-list "blocks" is treated as empty, which still yields a one-page PDF
        // holding a single blank line.
        List blocks = blocksObj instanceof List ? (List)blocksObj : null;
        List empty = EmptyList.INSTANCE;
        Iterable iterable = blocks == null ? empty : blocks;
        
        String out = (String)data.get("out");
        // Layout units at double size: after the 0.5 scale, 974 x 1468 becomes 487 x 734 points,
        // which is 595 x 842 minus two 54-point margins on each axis.
        final int width = MathKt.roundToInt(974.0F);
        final int height = MathKt.roundToInt(1468.0F);
        // Starts with one builder so blocks before any pagebreak have somewhere to go; every
        // non-break block appends to the last builder.
        List pages = CollectionsKt.mutableListOf(new SpannableStringBuilder[] { new SpannableStringBuilder() });
        Iterator blockIterator = iterable.iterator();
        
        while(blockIterator.hasNext()) {
            Map block = (Map)blockIterator.next();
            Object typeObj = block.get("type");
            String type = typeObj instanceof String ? (String)typeObj : null;
            if (type == null) {
                type = "";
            }
            
            if (type.equals("pagebreak")) {
                pages.add(new SpannableStringBuilder());
                continue;
            }
            
            SpannableStringBuilder b = (SpannableStringBuilder)CollectionsKt.last(pages);
            int start = b.length();
            if (type.equals("img")) {
                Object pathObj = block.get("path");
                String path = pathObj instanceof String ? (String)pathObj : null;
                if (path == null) {
                    continue;
                }
                
                // decodeFile gives null when the file cannot be decoded, and such an image block,
                // like one without a path, is dropped silently.
                Bitmap bmp = BitmapFactory.decodeFile(path);
                if (bmp == null) {
                    continue;
                }
                
                Object widthObj = block.get("");
                Number imgWidth = widthObj instanceof Number ? (Number)widthObj : null;
                // Width is the given size, or the bitmap width, doubled and capped at 974; for
                // example, a requested 300 on a 400x800 bitmap gives 600 wide and 600*800/400 =
                // 1200 tall.
                float w1 = Math.min((float)width, (imgWidth != null ? imgWidth.floatValue() : (float)bmp.getWidth()) * 2.0F);
                // Math.max(1, ...) keeps a zero-width bitmap from dividing by zero.
                float h1 = w1 * (float)bmp.getHeight() / (float)Math.max(1, bmp.getWidth());
                // keep images a little shorter than one page
                float maxH = (float)height * 0.95F;
                // For example, a 400x1200 bitmap with no size gives 800x2400; this exceeds 1394.6,
                // so it becomes 1394.6*400/1200 = 464.9 wide, drawn as 465x1395 with the aspect
                // ratio kept.
                if (h1 > maxH) {
                    w1 = maxH * (float)bmp.getWidth() / (float)Math.max(1, bmp.getHeight());
                    h1 = maxH;
                }
                
                Drawable d = new BitmapDrawable(imgRes, bmp);
                d.setBounds(0, 0, MathKt.roundToInt(w1), MathKt.roundToInt(h1));
                b.append("");
                b.setSpan(new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                b.append("\n");
                // The centring span covers the image and its trailing newline, so the image line
                // is centred on its own.
                b.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                continue;
            }
            
            if (type.equals("rule")) {
                char ruleChar = "".charAt(0);
                // A rule is 30 copies of one character on its own line, shown light grey and
                // centred.
                char[] ruleChars = new char[30];
                for (int i = 0; i < 30; i++) {
                    ruleChars[i] = ruleChar;
                }
                
                String rule = new String(ruleChars);
                b.append(rule).append("\n");
                b.setSpan(new ForegroundColorSpan(Color.LTGRAY), start, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                b.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                continue;
            }
            
            Object headingObj = block.get("heading");
            Number heading = headingObj instanceof Number ? (Number)headingObj : null;
            // The heading level is clamped to 0..3 and picks body 11, then 20, 16 and 13.5 for
            // levels 1 to 3; these are doubled later, so level 1 is drawn at 40 layout units.
            int level = RangesKt.coerceIn(heading != null ? heading.intValue() : 0, 0, 3);
            float[] levelSizes = new float[]{11.0F, 20.0F, 16.0F, 13.5F};
            float size = levelSizes[level];
            Object bulletObj = block.get("bullet");
            String bullet = bulletObj instanceof String ? (String)bulletObj : null;
            Object indentObj = block.get("indent");
            Number indent = indentObj instanceof Number ? (Number)indentObj : null;
            // Each indent step is 18 units doubled, so indent 2 gives 72.
            float indentPx = (float)(18 * (indent != null ? indent.intValue() : 0)) * 2.0F;
            // Headings get a blank line before them except when they open a page group.
            if (level > 0 && start > 0) {
                b.append("\n");
            }
            
            // Block-level spans for size, alignment and margin start here, after any heading
            // spacing, so the bullet is included in them.
            int lineStart = b.length();
            if (bullet != null) {
                b.append(bullet);
                b.append("  ");
            }
            
            Object runsObj = block.get("runs");
            List runs = runsObj instanceof List ? (List)runsObj : null;
            if (runs == null) {
                runs = empty;
            }
            
            for (Object runElement : runs) {
                Map run = (Map)runElement;
                Object textObj = run.get("");
                String t = textObj instanceof String ? (String)textObj : null;
                if (t == null) {
                    t = "";
                }
                
                // Empty runs are skipped, so no zero-length spans are created.
                if (t.length() == 0) {
                    continue;
                }
                
                int s = b.length();
                b.append(t);
                int e = b.length();
                Object runSizeObj = run.get("");
                Number runSize = runSizeObj instanceof Number ? (Number)runSizeObj : null;
                // A run without its own numeric size takes the block size; either value is
                // doubled, so 12 becomes 24.
                b.setSpan(new AbsoluteSizeSpan(MathKt.roundToInt((runSize != null ? runSize.floatValue() : size) * 2.0F)), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // headings are always bold
                boolean bold = Intrinsics.areEqual(run.get(""), Boolean.TRUE) || level > 0;
                boolean italic = Intrinsics.areEqual(run.get(""), Boolean.TRUE);
                int style;
                if (bold && italic) {
                    style = Typeface.BOLD_ITALIC;
                } else if (bold) {
                    style = Typeface.BOLD;
                } else if (italic) {
                    style = Typeface.ITALIC;
                } else {
                    style = Typeface.NORMAL;
                }
                
                if (style != Typeface.NORMAL) {
                    b.setSpan(new StyleSpan(style), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                
                if (Intrinsics.areEqual(run.get(""), Boolean.TRUE)) {
                    b.setSpan(new UnderlineSpan(), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                
                if (Intrinsics.areEqual(run.get(""), Boolean.TRUE)) {
                    b.setSpan(new StrikethroughSpan(), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                
                Object colorObj = run.get("");
                Number color = colorObj instanceof Number ? (Number)colorObj : null;
                if (color != null) {
                    // The number is read as 0xRRGGBB with any higher bits ignored; for example,
                    // 0x3366CC gives red 0x33, green 0x66 and blue 0xCC as an opaque colour.
                    int rgb = Color.rgb((int)(color.longValue() >> 16 & 0xFFL), (int)(color.longValue() >> 8 & 0xFFL), (int)(color.longValue() & 0xFFL));
                    b.setSpan(new ForegroundColorSpan(rgb), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            
            // A block with no bullet and no visible text gets a space, so its line still exists
            // and carries the size and alignment spans.
            if (b.length() == lineStart) {
                b.append(" ");
            }
            
            b.setSpan(new AbsoluteSizeSpan(MathKt.roundToInt(size * 2.0F)), lineStart, b.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            b.append("\n");
            Object alignObj = block.get("align");
            String align = alignObj instanceof String ? (String)alignObj : null;
            // "center" centres the text and "right" maps to ALIGN_OPPOSITE; any other value, or
            // none, keeps normal alignment.
            Layout.Alignment a = Intrinsics.areEqual(align, "center") ? Layout.Alignment.ALIGN_CENTER : (Intrinsics.areEqual(align, "right") ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL);
            b.setSpan(new AlignmentSpan.Standard(a), lineStart, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (indentPx > 0.0F || bullet != null) {
                // The first line is indented 32 more when a bullet is present; for example, indent
                // 1 with a bullet gives 36 for wrapped lines and 68 for the first line.
                int wrap = MathKt.roundToInt(indentPx);
                int first = MathKt.roundToInt(indentPx + (bullet != null ? 32.0F : 0.0F));
                b.setSpan(new LeadingMarginSpan.Standard(wrap, first), lineStart, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        
        TextPaint base = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        base.setColor(Color.BLACK);
        // Default text is black at 22 units, the doubled body size, for any span that sets no
        // size.
        base.setTextSize(11.0F * 2.0F);
        PdfDocument doc = new PdfDocument();
        int pageNum = 1;
        
        try {
            for (Object element : pages) {
                SpannableStringBuilder pb = (SpannableStringBuilder)element;
                // An empty page group is replaced by one space, so the layout has a line and a
                // blank page is still emitted.
                SpannableStringBuilder src = pb.length() == 0 ? new SpannableStringBuilder(" ") : pb;
                StaticLayout lay = StaticLayout.Builder.obtain(src, 0, src.length(), base, width).setLineSpacing(0.0F, 1.15F).setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY).setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL).build();
                int startLine = 0;
                
                // split the layout into slices that fit the page height
                while (startLine < lay.getLineCount()) {
                    int top = lay.getLineTop(startLine);
                    int end = startLine;
                    // This adds lines while the distance from the slice top to the line bottom
                    // stays within 1468, so each slice holds only whole lines.
                    while (end < lay.getLineCount() && lay.getLineBottom(end) - top <= height) {
                        ++end;
                    }
                    
                    // A single line taller than the page cannot fit; it is placed alone on its own
                    // page and clipped, so the loop always advances.
                    if (end == startLine) {
                        ++startLine;
                    } else {
                        startLine = end;
                    }
                    
                    // The bottom of the slice's last line sets the clip height, so lines of the
                    // next slice do not show at the foot of the page.
                    int bottom = lay.getLineBottom(startLine - 1);
                    // 595x842 points is A4; pageNum keeps counting across page groups, so numbers
                    // are unique throughout the document.
                    PdfDocument.PageInfo pi = (new PdfDocument.PageInfo.Builder(595, 842, pageNum)).create();
                    PdfDocument.Page pg = doc.startPage(pi);
                    Canvas canvas = pg.getCanvas();
                    canvas.save();
                    // content is laid out at double size and drawn at half scale inside the margin
                    canvas.translate(54.0F, 54.0F);
                    canvas.scale(0.5F, 0.5F);
                    canvas.clipRect(0.0F, 0.0F, (float)width, (float)(bottom - top));
                    // This shifts the layout up so the slice's first line starts at the clipped
                    // origin.
                    canvas.translate(0.0F, -((float)top));
                    lay.draw(canvas);
                    canvas.restore();
                    doc.finishPage(pg);
                    ++pageNum;
                }
            }
            
            (new File(out)).delete();
            // Any existing file is deleted first, then the output is written through a 64 KiB
            // buffer.
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(out), 65536);
            try {
                doc.writeTo(stream);
            } catch (Throwable writeError) {
                // closeFinally closes the stream and attaches any close failure to writeError,
                // which is then rethrown.
                CloseableKt.closeFinally(stream, writeError);
                throw writeError;
            }
            stream.close();
        } finally {
            // The PdfDocument is closed whether rendering and writing succeed or throw.
            doc.close();
        }
        
        return out;
    }
}
