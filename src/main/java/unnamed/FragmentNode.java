package unnamed;

public class FragmentNode {
    /** Called when a child is attached to this node; nothing to do by default. */
    public void onAttachFragment(FragmentNode attached) {
    }
}
