/*
 * Stand-in for Google ML Kit's TextRecognition (com.google.mlkit.vision.text): hands out the
 * tesseract-backed TextRecognizer.
 */
package com.google.mlkit.vision.text;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer(options.getLanguages());
    }
}
