package unnamed;

/** Answers a channel call on the main thread: 6 success, 7 a tagged failure, 8 any other failure. */
public final class ResultMessage implements Runnable {
    public final int kind;
    public final MethodResult result;
    public final Object value;

    public ResultMessage(int kind, MethodResult result, Object value) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public final void run() {
        if (kind == 6) {
            result.success(value);
        } else if (kind == 7) {
            PdfException e = (PdfException) value;
            result.error(e.tag, e.getMessage(), null);
        } else {
            result.error("failed", ((Throwable) value).getMessage(), null);
        }
    }
}
