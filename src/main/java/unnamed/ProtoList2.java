/*
 * Declares an empty final class; nothing beyond the default constructor.
 */
package unnamed;

public final class ProtoList2 {
}
