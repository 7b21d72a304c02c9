/*
 * Forwards each fragment-attach callback unchanged to the wrapped FragmentNode.
 */
package unnamed;

public final class FragmentAttachForwarder implements FragmentAttachListener {
   public final FragmentNode fragment;

   public FragmentAttachForwarder(FragmentNode fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAttachFragment(FragmentNode attached) {
      this.fragment.onAttachFragment(attached);
   }
}
