/*
 * A method-less interface; BaseBitmapDecoder keeps one in a field.
 */
package unnamed;

public interface BitmapPool {
}
