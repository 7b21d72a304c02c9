package unnamed;

import android.app.Activity;

/** The activity base that the UI host extends. */
public abstract class BaseActivity extends Activity {
}
