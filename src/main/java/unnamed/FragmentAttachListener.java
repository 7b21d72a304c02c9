/*
 * Receives onAttachFragment calls carrying the FragmentNode that was attached.
 */
package unnamed;

public interface FragmentAttachListener {
    void onAttachFragment(FragmentNode attached);
}
