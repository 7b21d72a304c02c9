package unnamed;

import org.json.JSONObject;

public final class Unwrapper {
    private Unwrapper() {
    }

    /** The JSON value of an object: maps, collections and arrays become JSON objects and arrays. */
    public static Object unwrap(Object value) {
        Object json = JSONObject.wrap(value);
        return json != null ? json : String.valueOf(value);
    }
}
