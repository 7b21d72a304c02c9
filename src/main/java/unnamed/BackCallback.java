/*
 * Routes an Android back-invoked event to one of four target kinds: the kind given at construction
 * picks which cast and call onBackInvoked makes on the stored target.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onBackInvoked() {
        switch (this.kind) {
            case 0:
                ((BackHandlerOwner) this.target).handleBack();
                return;
            case 1:
                ((BackDispatcherHost) this.target).onBackPressed();
                return;
            case 2:
                ((ActionCallback) this.target).invoke();
                return;
            // Kinds other than 0 to 2 run the target as a Runnable; a target of the wrong type
            // throws ClassCastException.
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
