package unnamed;

/** A failure that reaches the caller as error(tag, message). */
public class PdfException extends Exception {
    public final String tag;

    public PdfException(String tag, String message) {
        super(message);
        this.tag = tag;
    }
}
