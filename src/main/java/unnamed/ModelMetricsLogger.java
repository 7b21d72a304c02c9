/*
 * Throttles per-event-type metrics and hands them to a background worker, tagged with a model id.
 * The constructor starts two MLTaskExecutor tasks: one produces the model id and one works on the
 * SharedPrefManager. It also reads an optional module version. logMetrics checks shouldLog, stamps
 * the time, builds the event, resolves the id and posts an IndexedRunnable. getModelId uses the
 * task result once it has succeeded and otherwise falls back to DefaultModelIds, so logging never
 * waits for the task.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class ModelMetricsLogger {
   public static final Object LOCK = new Object();
   public final MetricsConfig config;
   public final String modelName;
   public final String packageName;
   public final String appVersion;
   public final int moduleVersion;
   public final SharedPrefManager sharedPrefManager;
   public final Task modelIdTask;
   public final Task sharedPrefTask;
   public final HashMap lastLogTimes = new HashMap();
   /**
    * Maps the barcode module name to the package name that the constructor passes to
    * ModuleVersions.getVersion.
    */
   public static final ArrayBackedMap OPTIONAL_MODULES;
   public static SharedLogger instance = null;
   public final HashMap modelCache = new HashMap();

   static {
      Object[] moduleEntries = {"optional-module-barcode", "com.google.android.gms.vision.barcode"};
      Objects.requireNonNull(moduleEntries[0]);
      Objects.requireNonNull(moduleEntries[1]);
      OPTIONAL_MODULES = new ArrayBackedMap(1, moduleEntries);
   }

   public ModelMetricsLogger(Context context, SharedPrefManager prefManager, MetricsConfig config, String modelName) {
      this.packageName = context.getPackageName();
      this.appVersion = CommonUtils.getAppVersion(context);
      this.sharedPrefManager = prefManager;
      this.config = config;
      LoggingSupport.ensureInitialized();
      this.modelName = modelName;
      this.modelIdTask = MLTaskExecutor.getInstance().scheduleCallable(new IndexedCallable(3, this));
      MLTaskExecutor executor = MLTaskExecutor.getInstance();
      Objects.requireNonNull(prefManager);
      this.sharedPrefTask = executor.scheduleCallable(new IndexedArgCallable(prefManager, 3));
      ArrayBackedMap modules = OPTIONAL_MODULES;
      int version;
      // A model name with no optional-module entry gets version -1 and skips the version lookup.
      if (modules.containsKey(modelName)) {
         version = ModuleVersions.getVersion(context, (String) modules.get(modelName), false);
      } else {
         version = -1;
      }

      this.moduleVersion = version;
   }

   public final void logMetrics(LogEventFactory eventFactory, EventType eventType) {
      long elapsedRealtime = SystemClock.elapsedRealtime();
      if (!shouldLog(eventType, elapsedRealtime)) {
         return;
      }

      // The timestamp is recorded before the event is built, so a second call within the window is
      // suppressed even if the work later fails.
      this.lastLogTimes.put(eventType, elapsedRealtime);
      LogEvent event = eventFactory.createEvent();
      String modelId = getModelId();
      MLTaskExecutor.workerThreadExecutor().execute(new IndexedRunnable(this, event, eventType, modelId, 5));
   }

   // Logs an event type at most once every 30 seconds
   public final boolean shouldLog(EventType eventType, long now) {
      HashMap times = this.lastLogTimes;
      boolean result;
      // Example: last logged at 10000 ms, now 40000 gives a gap of 30000 and returns false; at
      // 40001 it returns true. A type never logged has no entry and returns true.
      if (times.get(eventType) != null && now - (Long) times.get(eventType) <= 30000L) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public final String getModelId() {
      Task task = this.modelIdTask;
      String modelId;
      // A task that is still running or has failed falls back to the name-based default.
      if (task.isSuccessful()) {
         modelId = (String) task.getResult();
      } else {
         DefaultModelIds resolver = DefaultModelIds.INSTANCE;
         modelId = this.modelName;
         modelId = resolver.resolve(modelId);
      }

      return modelId;
   }

   /**
    * Returns the element at index ceil(percentile/100 × size) − 1, using the list order as given;
    * for example, size 10 at percentile 50 gives index 4. Percentile 0 computes −1, which is
    * clamped to index 0. An empty list throws IndexOutOfBoundsException.
    */
   public static long getPercentileValue(ArrayList values, double percentile) {
      return (Long) values.get(Math.max((int) Math.ceil(percentile / 100.0 * (double) values.size()) - 1, 0));
   }
}
