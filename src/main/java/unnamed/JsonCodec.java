/*
 * Converts values to and from JSON text held in UTF-8 byte buffers; null passes through as null in
 * both directions.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonCodec implements Codec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    @Override
    public final ByteBuffer encode(Object obj) {
        if (obj == null) return null;
        Object unwrapped = Unwrapper.unwrap(obj);
        if (unwrapped instanceof String) {
            // Strings are quoted and escaped into a JSON string literal, so the text He said "hi"
            // is written as "He said \"hi\"". Other values are written with toString.
            return Utf8Codec.toBuffer(JSONObject.quote((String) unwrapped));
        } else {
            return Utf8Codec.toBuffer(unwrapped.toString());
        }
    }

    @Override
    public final Object decode(ByteBuffer object) {
        if (object == null) return null;
        String jsonString = Utf8Codec.fromBuffer(object);
        try {
            JSONTokener tokener = new JSONTokener(jsonString);
            Object result = tokener.nextValue();
            // Anything left after the first value, as in "1 2", is rejected. Parse errors are
            // rethrown as IllegalArgumentException with the same message and the original as
            // cause.
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            return result;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
