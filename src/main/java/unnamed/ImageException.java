package unnamed;

/** An image job's failure; it reaches the caller with its tag, like a PdfException. */
public class ImageException extends PdfException {
    public ImageException(String tag, String message) {
        super(tag, message);
    }
}
