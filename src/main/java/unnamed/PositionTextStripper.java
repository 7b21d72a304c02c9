package unnamed;

import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A text stripper that also keeps what it writes in [text], with [positions] holding the glyph of
 * each character of [text] (null for separators), so an offset in the text finds its glyph.
 */
public final class PositionTextStripper extends PDFTextStripper {
    public final StringBuilder text = new StringBuilder();
    public final List<TextPosition> positions = new ArrayList<>();

    public PositionTextStripper() throws IOException {
    }

    /**
     * Appends [str] with the glyph of each character: each glyph owns as many characters as its
     * text has (a ligature's glyph may stand for "fi"); when the lengths differ, the characters
     * share out the glyphs in order.
     */
    private void append(String str, List<TextPosition> glyphs) {
        int length = str.length();
        int count = glyphs == null ? 0 : glyphs.size();
        text.append(str);
        int spelt = 0;
        for (int i = 0; i < count; i++) {
            spelt += glyphs.get(i).getUnicode().length();
        }
        if (count > 0 && spelt == length) {
            for (TextPosition glyph : glyphs) {
                for (int i = glyph.getUnicode().length(); i > 0; i--) {
                    positions.add(glyph);
                }
            }
            return;
        }
        for (int i = 0; i < length; i++) {
            positions.add(count == 0 ? null : glyphs.get((int) ((long) i * count / length)));
        }
    }

    @Override
    protected void writeString(String str, List<TextPosition> textPositions) throws IOException {
        super.writeString(str, textPositions);
        append(str, textPositions);
    }

    // Each separator is recorded after the stripper writes it, so nested writes keep their order.
    @Override
    protected void writeWordSeparator() throws IOException {
        super.writeWordSeparator();
        append(getWordSeparator(), null);
    }

    @Override
    protected void writeLineSeparator() throws IOException {
        super.writeLineSeparator();
        append(getLineSeparator(), null);
    }

    @Override
    protected void writeParagraphStart() throws IOException {
        super.writeParagraphStart();
        append(getParagraphStart(), null);
    }

    @Override
    protected void writeParagraphEnd() throws IOException {
        super.writeParagraphEnd();
        append(getParagraphEnd(), null);
    }

    @Override
    protected void writePageStart() throws IOException {
        super.writePageStart();
        append(getPageStart(), null);
    }

    @Override
    protected void writePageEnd() throws IOException {
        super.writePageEnd();
        append(getPageEnd(), null);
    }

    @Override
    protected void startArticle(boolean isLTR) throws IOException {
        super.startArticle(isLTR);
        append(getArticleStart(), null);
    }

    @Override
    protected void endArticle() throws IOException {
        super.endArticle();
        append(getArticleEnd(), null);
    }
}
