package unnamed;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.vellanex.offdoc.MainActivity;

/** Creates the activity's lazy parts: 0 the linked-folder cache, 1 PdfTools, 2 PdfTools2. */
public final class ComponentFactory {
    public final MainActivity activity;
    public final int kind;

    public ComponentFactory(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public Object create() {
        switch (kind) {
            case 0:
                return new SafFileCache(activity.getApplicationContext());
            case 1:
                PDFBoxResourceLoader.init(activity.getApplicationContext());
                return new PdfTools();
            default:
                return new PdfTools2(activity, activity.getDocumentStore());
        }
    }
}
