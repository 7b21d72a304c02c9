/*
 * An empty final class; no fields, constructors or methods appear.
 */
package unnamed;

public final class ProtoOptionsSet {
}
