/*
 * Stand-in for ML Kit's internal CommonUtils (com.google.mlkit.common.sdkinternal), which no
 * registry reachable here serves.
 */
package com.google.mlkit.common.sdkinternal;

import android.content.Context;
import android.content.pm.PackageManager;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** The app's version name, or "" when the package manager doesn't know the app. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
