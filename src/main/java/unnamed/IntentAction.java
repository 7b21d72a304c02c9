/*
 * Action that holds the Android Intent given at construction; the owner argument is not stored.
 */
package unnamed;

import android.content.Intent;

public final class IntentAction extends BaseAction {
    public final Intent intent;

    public IntentAction(Intent intent, ActionOwner owner) {
        this.intent = intent;
    }

    @Override
    public final void execute() {
        if (this.intent != null) {
            throw null;
        }
    }
}
