package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Collects the type declarations that the registrars build in their static blocks. */
public final class TypeRegistry {
    private static final List<Object> REGISTERED = new ArrayList<>();

    private TypeRegistry() {
    }

    public static void register(Object declaration) {
        synchronized (REGISTERED) {
            REGISTERED.add(declaration);
        }
    }

    /** A declaration of {@code type} with its argument (a tag or a nested declaration). */
    public static Object declare(Class type, Object argument) {
        return new Object[]{type, argument};
    }

    /** A declaration placed at {@code index} inside the one that encloses it. */
    public static Object nest(Object declaration, int index) {
        return new Object[]{declaration, index};
    }
}
