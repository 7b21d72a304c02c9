/*
 * Predicate that decides whether a given packet matches; implementations supply the test.
 */
package unnamed;

public interface PacketFilter {
    boolean matches(PacketData packet);
}
