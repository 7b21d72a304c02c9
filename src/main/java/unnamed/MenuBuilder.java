package unnamed;

import android.content.Context;

/** A menu shown as a list popup; closed once it is done with. */
public class MenuBuilder extends DropDownPopup {
    public boolean closed;

    public MenuBuilder(Context context) {
        super(context);
    }
}
