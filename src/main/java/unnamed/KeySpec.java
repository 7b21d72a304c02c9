package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameter sets a key blob can name, by type id: each blob has a 32-byte header and a body of
 * blockCount 32-byte blocks (the SHA-256, n = 32 sets of RFC 8554, w = 1, 2, 4 and 8).
 */
public final class KeySpec {
    public static final Map<Integer, KeySpec> REGISTRY = new HashMap<>();

    static {
        add(1, 265);
        add(2, 133);
        add(3, 67);
        add(4, 34);
    }

    public final int typeId;
    public final int blockCount;

    private KeySpec(int typeId, int blockCount) {
        this.typeId = typeId;
        this.blockCount = blockCount;
    }

    private static void add(int typeId, int blockCount) {
        REGISTRY.put(typeId, new KeySpec(typeId, blockCount));
    }
}
