/*
 * A raw List that also exposes build, which returns an Object.
 */
package unnamed;

import java.util.List;

public interface ProtoList extends List {
    Object build();
}
