package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtil {
    /** A map of the pairs' first to second, in the pairs' order. */
    public static Map mapOf(ValuePair... pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        putAll(map, pairs);
        return map;
    }

    /** The initial capacity that holds [size] entries without a rehash. */
    public static int mapCapacity(int size) {
        if (size < 0) {
            return size;
        }
        if (size < 3) {
            return size + 1;
        }
        if (size < (1 << 30)) {
            return (int) (size / 0.75F + 1.0F);
        }
        return Integer.MAX_VALUE;
    }

    public static void putAll(Map map, ValuePair... pairs) {
        for (ValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }
}
