/*
 * Stand-in for Google ML Kit's SubjectSegmentationResult
 * (com.google.mlkit.vision.segmentation.subject): the cut-out picture, or null.
 */
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;

public class SubjectSegmentationResult {
    private final Bitmap foregroundBitmap;

    SubjectSegmentationResult(Bitmap foregroundBitmap) {
        this.foregroundBitmap = foregroundBitmap;
    }

    /** The picture with its background transparent; null when no subject was left. */
    public Bitmap getForegroundBitmap() {
        return foregroundBitmap;
    }
}
