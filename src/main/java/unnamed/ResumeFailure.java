/*
 * A checked exception type that adds nothing to Exception itself.
 */
package unnamed;

public class ResumeFailure extends Exception {
}
