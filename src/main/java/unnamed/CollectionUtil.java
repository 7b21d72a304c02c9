package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

public final class CollectionUtil {
    /** The size of a collection, or 10 for an iterable of unknown size. */
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }
}
