/*
 * A launcher proxy that forwards input to a ResultLauncher held in an AtomicReference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class PendingFragmentCallback extends ResultLauncher {
   public final AtomicReference fragmentRef;

   public PendingFragmentCallback(AtomicReference fragmentRef) {
      this.fragmentRef = fragmentRef;
   }

   @Override
   public final void deliver(Object input) {
      // The reference is read on each call, so a launcher set later is picked up; while it is
      // unset, delivery throws an IllegalStateException.
      ResultLauncher launcher = (ResultLauncher) this.fragmentRef.get();
      if (launcher != null) {
         launcher.deliver(input);
      } else {
         ExceptionThrower.throwIllegalState("Operation cannot be started before fragment is in created state");
      }

   }
}
