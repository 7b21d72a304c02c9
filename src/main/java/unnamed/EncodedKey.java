/*
 * Exposes a key's encoded form as a byte array.
 */
package unnamed;

public interface EncodedKey {
    byte[] getEncoded();
}
