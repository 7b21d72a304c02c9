/*
 * An empty interface that ModelMetricsTask implements.
 */
package unnamed;

public interface MetricsConfig {
}
