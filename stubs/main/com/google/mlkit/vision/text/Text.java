/*
 * Stand-in for Google ML Kit's Text (com.google.mlkit.vision.text): the recognised text of a
 * picture as blocks of lines, each line with its box in picture pixels.
 */
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.List;

public class Text {
    private final List<TextBlock> blocks;

    Text(List<TextBlock> blocks) {
        this.blocks = blocks;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    /** The blocks' text, one block after another on new lines. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (TextBlock block : blocks) {
            if (text.length() > 0) text.append('\n');
            text.append(block.getText());
        }
        return text.toString();
    }

    public static class TextBlock {
        private final List<Line> lines;

        TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }

        public String getText() {
            StringBuilder text = new StringBuilder();
            for (Line line : lines) {
                if (text.length() > 0) text.append('\n');
                text.append(line.getText());
            }
            return text.toString();
        }
    }

    public static class Line {
        private final String text;
        private final Rect boundingBox;

        Line(String text, Rect boundingBox) {
            this.text = text;
            this.boundingBox = boundingBox;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }
    }
}
