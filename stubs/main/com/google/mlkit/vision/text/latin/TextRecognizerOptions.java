/*
 * Stand-in for Google ML Kit's Latin text recognizer options
 * (com.google.mlkit.vision.text.latin): English for tesseract.
 */
package com.google.mlkit.vision.text.latin;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public final class TextRecognizerOptions implements TextRecognizerOptionsInterface {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }

    @Override
    public String getLanguages() {
        return "eng";
    }
}
