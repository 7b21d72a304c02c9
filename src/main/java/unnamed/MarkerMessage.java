/*
 * Adds no members of its own, so implementers are typed as BaseMarker too.
 */
package unnamed;

public interface MarkerMessage extends BaseMarker {}
