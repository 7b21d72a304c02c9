/*
 * Looks up a LibraryHandle by library name in one shared MlComponentFactory, created on first use
 * with argument 4. A null name is rejected with an IllegalStateException whose message lists "
 * libraryName". The lookup key is a LibraryKey built from the name and 1.
 */
package unnamed;

public abstract class LibraryRegistry {
    public static MlComponentFactory cache;

    public static synchronized LibraryHandle forLibrary(String libraryName) {
        // both optional properties are always set, so only the name can be missing
        byte setFlags = (byte) ((byte) (0 | 1) | 2);
        if (setFlags != 3 || libraryName == null) {
            // The message names each missing property, for example "Missing required properties:
            // libraryName" when the name is null.
            StringBuilder missing = new StringBuilder();
            if (libraryName == null) {
                missing.append(" libraryName");
            }
            if ((setFlags & 1) == 0) {
                missing.append(" enableFirelog");
            }
            if ((setFlags & 2) == 0) {
                missing.append(" firelogEventType");
            }
            throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
        }
        LibraryKey key = new LibraryKey(libraryName, 1);
        LibraryHandle handle;
        // The static synchronized method already holds this same class monitor, so this block
        // re-enters it; lazy creation and lookup cannot interleave across threads.
        synchronized (LibraryRegistry.class) {
            MlComponentFactory allServices = LibraryRegistry.cache;
            if (allServices == null) {
                allServices = new MlComponentFactory(4);
                LibraryRegistry.cache = allServices;
            }
            handle = (LibraryHandle)allServices.get(key);
        }
        return handle;
    }
}
