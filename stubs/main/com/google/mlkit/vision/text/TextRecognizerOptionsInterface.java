/*
 * Stand-in for Google ML Kit's text recognizer options (com.google.mlkit.vision.text): what the
 * Latin and Devanagari options share, the languages that tesseract is told to read.
 */
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    /** tesseract's -l argument, such as eng or hin+eng. */
    String getLanguages();
}
