package unnamed;

import kotlin.text.StringsKt;

public final class StringUtil {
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
        String result = StringsKt.trim(safe).toString();
        return result.length() == 0 || result.equals(".") || result.equals("..") ? "File" : result;
    }
}
