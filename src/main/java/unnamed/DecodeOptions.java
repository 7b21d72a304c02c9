package unnamed;

import android.graphics.Matrix;

public final class DecodeOptions {
    /** Degrees to turn the decoded picture clockwise. */
    public int rotation;
    /** Applied to the decoded picture; null leaves it as it is. */
    public Matrix transform;
}
