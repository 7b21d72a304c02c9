/*
 * Stand-in for Google ML Kit's Barcode (com.google.mlkit.vision.barcode.common): one code found
 * by the stand-in BarcodeScanner.
 */
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;
    private final int format;

    public Barcode(String rawValue, int format) {
        this.rawValue = rawValue;
        this.format = format;
    }

    public String getRawValue() {
        return rawValue;
    }

    /** One bit per kind of code. */
    public int getFormat() {
        return format;
    }
}
