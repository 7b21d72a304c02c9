/*
 * Stand-in for ML Kit's internal MlKitContext (com.google.mlkit.common.sdkinternal), which no
 * registry reachable here serves: the application context and the shared components made from it.
 * ML Kit sets it up at start-up; here it is set up on first use, from the running application.
 */
package com.google.mlkit.common.sdkinternal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MlKitContext {
    private static MlKitContext instance;

    private final Context applicationContext;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private MlKitContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized MlKitContext getInstance() {
        if (instance == null) {
            Context application;
            try {
                application = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("MlKitContext has not been initialized", e);
            }
            if (application == null) {
                throw new IllegalStateException("MlKitContext has not been initialized");
            }
            instance = new MlKitContext(application.getApplicationContext());
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            if (type != SharedPrefManager.class) {
                throw new IllegalArgumentException("No component of type " + type.getName());
            }
            component = new SharedPrefManager(applicationContext);
            components.put(type, component);
        }
        return type.cast(component);
    }
}
