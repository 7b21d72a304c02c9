/*
 * Static helpers that each build a message and throw one exception, so each throw site elsewhere
 * is a single call. No method here returns normally. Messages are plain concatenations of the
 * arguments in parameter order, with no separators added. Several helpers throw a checked
 * IOException through sneakyThrow without declaring it, so their callers need not declare it
 * either.
 */
package unnamed;

import com.tom_roush.pdfbox.contentstream.operator.MissingOperandException;
import com.tom_roush.pdfbox.contentstream.operator.Operator;

import java.io.EOFException;
import java.io.IOException;
import java.security.spec.InvalidKeySpecException;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.NoSuchElementException;

public final class ExceptionThrower {
    public static void throwInvalidKeySpec(String prefix, Object suffix) throws InvalidKeySpecException {
        // With prefix "bad key " and suffix 3 the message is "bad key 3."; the trailing period is
        // always added.
        throw new InvalidKeySpecException(new StringBuilder(prefix).append(suffix).append((Object) ".").toString());
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static void throwEofTruncated(int length, int truncatedBy) throws EOFException {
        // For length 10 and truncatedBy 3 the message reads "DEF length 10 object truncated by 3".
        String message = "DEF length " + length + " object truncated by " + truncatedBy;
        throw new EOFException(message);
    }

    public static void throwIo(int num, String str) throws IOException {
        // The number comes after the text, so str "code " with num 5 gives "code 5".
        throw new IOException(new StringBuilder(str).append(num).toString());
    }

    public static void throwMissingOperand(Operator operator, List operands) throws MissingOperandException {
        throw new MissingOperandException(operator, operands);
    }

    public static void throwIllegalArgument(Object a, Object b, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(a).append(b).toString());
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIndexOutOfBounds(String prefix, int index, Object middle, int size, Object suffix) {
        // Parts are joined in parameter order with nothing between them, so any spacing must come
        // from prefix, middle and suffix: ("index ", 5, " of ", 3, "") gives "index 5 of 3".
        throw new IndexOutOfBoundsException(new StringBuilder(prefix).append(index).append(middle).append(size).append(suffix).toString());
    }

    public static void throwIoWithLong(String prefix, long val) {
        // The IOException is caught at once and rethrown unchanged through sneakyThrow. It reaches
        // the caller as the same checked exception even though this method declares none. The
        // other IO helpers below repeat this pattern.
        try {
            throw new IOException(new StringBuilder(prefix).append(val).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIoWithObject(String prefix, Object obj) {
        try {
            throw new IOException(new StringBuilder(prefix).append(obj).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwWrapped(String prefix, Object obj, Exception cause) {
        String msg = new StringBuilder(prefix).append(obj).toString();
        // The trailing 0 is passed to WrappedException as it is.
        throw new WrappedException(msg, cause, 0);
    }

    public static void throwIllegalArgumentWithThree(String prefix, Object a, Object b, Object c) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(a).append(b).append(c).toString());
    }

    public static void throwIoAppended(StringBuilder sb, long val) {
        try {
            // The number is appended to the caller's own builder, so that builder holds the full
            // message afterwards.
            sb.append(val);
            throw new IOException(sb.toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIoCause(Throwable cause) {
        try {
            // The Throwable constructor makes the cause's toString the message and keeps the cause
            // attached.
            throw new IOException(cause);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIllegalArgumentEmpty() {
        throw new IllegalArgumentException();
    }

    public static void throwIllegalArgumentWithCode(int code, String prefix) {
        String msg = new StringBuilder(prefix).append(code).toString();
        throw new IllegalArgumentException(msg);
    }

    public static void throwIoMessage(String message) {
        try {
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwCustom(String prefix, Object suffix) throws CustomException {
        String msg = new StringBuilder(prefix).append(suffix).toString();
        throw new CustomException(msg);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIndexOutOfBoundsMessage(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIllegalArgumentWithValue(String prefix, Object valObj) {
        String msg = new StringBuilder(prefix).append(valObj).toString();
        throw new IllegalArgumentException(msg);
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    public static void throwIoWithValue(String prefix, Object valObj) {
        try {
            String msg = new StringBuilder(prefix).append(valObj).toString();
            throw new IOException(msg);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgumentFormatted(String prefix, Object valObj) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(valObj).toString());
    }

    public static void throwIllegalStateValue(String prefix, Object valObj) {
        throw new IllegalStateException(new StringBuilder(prefix).append(valObj).toString());
    }

    public static void throwIllegalStateFormatted(String prefix, Object valObj) {
        throw new IllegalStateException(new StringBuilder(prefix).append(valObj).toString().toString());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler sees no checked
        // exception. The cast is erased at runtime, so the original object is thrown. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) to end the
        // branch.
        throw (T) thrown;
    }
}
