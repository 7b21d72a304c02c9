package unnamed;

public final class StringUtil {
    public static boolean isEmpty(String text) {
        return text.length() == 0;
    }

    /** True when the text is empty or only whitespace. */
    public static boolean isBlank(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The text without leading and trailing whitespace. */
    public static String trim(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    public static int indexOf(String text, char ch) {
        return text.indexOf(ch);
    }

    public static int indexOf(String text, String term, int start) {
        return text.indexOf(term, start);
    }

    public static int lastIndexOf(String text, char ch) {
        return text.lastIndexOf(ch);
    }

    /** The part after the first [delimiter], or [missing] when there is none. */
    public static String substringAfter(String text, char delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    /** The part after the last [delimiter], or [missing] when there is none. */
    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    /**
     * A name that is safe as one file name: path separators, characters that file systems refuse
     * and control characters become "_", and a name that is left blank, "." or ".." becomes "File".
     */
    public static String sanitize(String name) {
        StringBuilder safe = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            safe.append(ch < ' ' || ch == 0x7f || "/\\:*?\"<>|".indexOf(ch) >= 0 ? '_' : ch);
        }
        String result = trim(safe.toString());
        return result.length() == 0 || result.equals(".") || result.equals("..") ? "File" : result;
    }

    private static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}
