/*
 * Stand-in for Google ML Kit's TextRecognizer (com.google.mlkit.vision.text): hands the picture to
 * Debian's tesseract command and reads its TSV output back as blocks and lines.
 */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TextRecognizer {
    private final String languages;

    TextRecognizer(String languages) {
        this.languages = languages;
    }

    public Task<Text> process(InputImage image) {
        return Tasks.call(Runnable::run, () -> recognise(image.getBitmap()));
    }

    private Text recognise(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", languages, "tsv").start();
            byte[] tsv = process.getInputStream().readAllBytes();
            byte[] errors = process.getErrorStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed: " + new String(errors, StandardCharsets.UTF_8).trim());
            }
            return parse(new String(tsv, StandardCharsets.UTF_8));
        } finally {
            png.delete();
        }
    }

    /**
     * Reads tesseract's TSV rows (level, page, block, paragraph, line, word, left, top, width,
     * height, confidence, text): the words (level 5) are gathered into their block and line, a
     * line's text is its words joined by spaces and its box the union of their boxes.
     */
    static Text parse(String tsv) {
        Map<String, Map<String, List<String[]>>> words = new LinkedHashMap<>();
        for (String row : tsv.split("\r?\n")) {
            String[] cell = row.split("\t", -1);
            if (cell.length < 12 || !cell[0].equals("5") || cell[11].isBlank()) continue;
            words.computeIfAbsent(cell[1] + " " + cell[2], key -> new LinkedHashMap<>())
                    .computeIfAbsent(cell[3] + " " + cell[4], key -> new ArrayList<>())
                    .add(cell);
        }
        List<Text.TextBlock> blocks = new ArrayList<>();
        for (Map<String, List<String[]>> block : words.values()) {
            List<Text.Line> lines = new ArrayList<>();
            for (List<String[]> line : block.values()) {
                StringBuilder text = new StringBuilder();
                Rect box = null;
                for (String[] word : line) {
                    if (text.length() > 0) text.append(' ');
                    text.append(word[11].trim());
                    int left = Integer.parseInt(word[6]);
                    int top = Integer.parseInt(word[7]);
                    Rect wordBox = new Rect(left, top, left + Integer.parseInt(word[8]), top + Integer.parseInt(word[9]));
                    if (box == null) box = wordBox;
                    else box.union(wordBox);
                }
                lines.add(new Text.Line(text.toString(), box));
            }
            blocks.add(new Text.TextBlock(lines));
        }
        return new Text(blocks);
    }

    public void close() {
    }
}
