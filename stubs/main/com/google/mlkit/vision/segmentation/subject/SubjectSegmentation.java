/*
 * Stand-in for Google ML Kit's SubjectSegmentation (com.google.mlkit.vision.segmentation.subject):
 * hands out the plain SubjectSegmenter stand-in.
 */
package com.google.mlkit.vision.segmentation.subject;

public final class SubjectSegmentation {
    private SubjectSegmentation() {
    }

    public static SubjectSegmenter getClient(SubjectSegmenterOptions options) {
        return new SubjectSegmenter(options);
    }
}
