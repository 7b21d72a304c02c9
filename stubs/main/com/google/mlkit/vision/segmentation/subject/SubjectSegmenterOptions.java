/*
 * Stand-in for Google ML Kit's SubjectSegmenterOptions
 * (com.google.mlkit.vision.segmentation.subject): whether a foreground picture is wanted.
 */
package com.google.mlkit.vision.segmentation.subject;

/**
 * Holds one flag, set by enableForegroundBitmap, telling the segmenter whether to build a cut-out
 * picture.
 */
public final class SubjectSegmenterOptions {
    final boolean foregroundBitmap;

    private SubjectSegmenterOptions(boolean foregroundBitmap) {
        this.foregroundBitmap = foregroundBitmap;
    }

    public static final class Builder {
        private boolean foregroundBitmap;

        public Builder enableForegroundBitmap() {
            foregroundBitmap = true;
            return this;
        }

        public SubjectSegmenterOptions build() {
            return new SubjectSegmenterOptions(foregroundBitmap);
        }
    }
}
