/*
 * An empty final class; it declares no members at all.
 */
package unnamed;

public final class ProtoEnum {
}
