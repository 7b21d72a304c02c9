package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ModuleVersions {
    private ModuleVersions() {
    }

    /** The installed version of an optional module, or -1 when it isn't installed. */
    public static int getVersion(Context context, String moduleId, boolean preferLocal) {
        try {
            return context.getPackageManager().getPackageInfo(moduleId, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
