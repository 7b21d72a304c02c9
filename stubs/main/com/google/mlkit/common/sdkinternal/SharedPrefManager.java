/*
 * Stand-in for ML Kit's internal SharedPrefManager (com.google.mlkit.common.sdkinternal), which no
 * registry reachable here serves: the component that the loggers are handed, over the app's context.
 */
package com.google.mlkit.common.sdkinternal;

import android.content.Context;

public class SharedPrefManager {
    public final Context context;

    public SharedPrefManager(Context context) {
        this.context = context;
    }
}
