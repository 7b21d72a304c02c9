/*
 * A Function0 that builds a new object on every invoke, chosen by the kind fixed at construction;
 * any kind other than 0 or 1 takes the default branch.
 */
package unnamed;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.vellanex.offdoc.MainActivity;

import kotlin.jvm.functions.Function0;

/** Creates the activity's lazy parts: 0 the linked-folder cache, 1 PdfTools, 2 PdfTools2. */
public final class ComponentFactory implements Function0 {
    public final MainActivity activity;
    public final int kind;

    public ComponentFactory(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return new SafFileCache(activity.getApplicationContext());
            case 1:
                // PDFBox on Android needs its resource loader initialised with a context before
                // the library is used.
                PDFBoxResourceLoader.init(activity.getApplicationContext());
                return new PdfTools();
            default:
                return new PdfTools2(activity, activity.getPdfTools());
        }
    }
}
