/*
 * Builds a logger for the options object it is given, with the kind set at construction choosing
 * one of five logger and task types. Each branch casts the input to its options type and creates a
 * task from the application context and those options. It then passes the application context, the
 * context's SharedPrefManager and the task to the logger; kind 3 and the default also pass the
 * options' packageName. MlKitContext must already be initialized, because every branch calls
 * getInstance.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class MlComponentFactory extends LazyInstanceMap {
  public final int kind;

  public MlComponentFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object create(Object input) {
    // Kinds 0 to 3 have their own branch; any other value, negative ones included, builds the
    // tracking logger.
    switch (this.kind) {
      case 0: {
        // The input must match the kind's options type, otherwise the cast throws
        // ClassCastException.
        MlKitLoggingOptions options = (MlKitLoggingOptions) input;
        // reading the field loads the logger class before it is created
        Object lock = ModelIdLogger.LOCK;
        MlKitContext context = MlKitContext.getInstance();
        Context applicationContext = MlKitContext.getInstance().getApplicationContext();
        ModelLoggingTask task = new ModelLoggingTask(applicationContext, options);
        Context loggerContext = context.getApplicationContext();
        // The SharedPrefManager is resolved from the same MlKitContext instance captured above.
        SharedPrefManager manager = context.get(SharedPrefManager.class);
        return new ModelIdLogger(loggerContext, manager, task);
      }
      case 1: {
        ModelOptions options = (ModelOptions) input;
        // Same class-loading read as in case 0, for this branch's logger.
        Object lock = ModelNameLogger.LOCK;
        MlKitContext context = MlKitContext.getInstance();
        Context applicationContext = MlKitContext.getInstance().getApplicationContext();
        ModelNameTask task = new ModelNameTask(applicationContext, options);
        Context loggerContext = context.getApplicationContext();
        SharedPrefManager manager = context.get(SharedPrefManager.class);
        return new ModelNameLogger(loggerContext, manager, task);
      }
      case 2: {
        ModelTypeOptions options = (ModelTypeOptions) input;
        Object lock = ModelTypeLogger.LOCK;
        MlKitContext context = MlKitContext.getInstance();
        Context applicationContext = MlKitContext.getInstance().getApplicationContext();
        ModelTypeTask task = new ModelTypeTask(applicationContext, options);
        Context loggerContext = context.getApplicationContext();
        SharedPrefManager manager = context.get(SharedPrefManager.class);
        return new ModelTypeLogger(loggerContext, manager, task);
      }
      case 3: {
        ModelMetricsOptions options = (ModelMetricsOptions) input;
        Object lock = ModelMetricsLogger.LOCK;
        MlKitContext context = MlKitContext.getInstance();
        Context applicationContext = MlKitContext.getInstance().getApplicationContext();
        ModelMetricsTask task = new ModelMetricsTask(applicationContext, options);
        // The package name comes from the options, not the context, and reaches the logger as a
        // fourth argument.
        String packageName = options.packageName;
        Context loggerContext = context.getApplicationContext();
        SharedPrefManager manager = context.get(SharedPrefManager.class);
        return new ModelMetricsLogger(loggerContext, manager, task, packageName);
      }
      default: {
        TrackingOptions options = (TrackingOptions) input;
        Object lock = TrackingLogger.LOCK;
        MlKitContext context = MlKitContext.getInstance();
        Context applicationContext = MlKitContext.getInstance().getApplicationContext();
        TrackingTask task = new TrackingTask(applicationContext, options);
        String packageName = options.packageName;
        Context loggerContext = context.getApplicationContext();
        SharedPrefManager manager = context.get(SharedPrefManager.class);
        return new TrackingLogger(loggerContext, manager, task, packageName);
      }
    }
  }
}
