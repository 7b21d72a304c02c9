/*
 * An empty interface declaring no methods.
 */
package unnamed;

public interface FlagsRecordBApi {
}
