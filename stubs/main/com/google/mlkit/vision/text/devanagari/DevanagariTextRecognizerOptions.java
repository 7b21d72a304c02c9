/*
 * Stand-in for Google ML Kit's Devanagari text recognizer options
 * (com.google.mlkit.vision.text.devanagari): Hindi and English for tesseract.
 */
package com.google.mlkit.vision.text.devanagari;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public final class DevanagariTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private DevanagariTextRecognizerOptions() {
    }

    @Override
    public String getLanguages() {
        return "hin+eng";
    }

    public static final class Builder {
        public DevanagariTextRecognizerOptions build() {
            return new DevanagariTextRecognizerOptions();
        }
    }
}
