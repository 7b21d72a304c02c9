/*
 * Resumes a coroutine continuation with a failed Result that carries the given ResumeFailure as
 * its exception.
 */
package unnamed;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public abstract class ContinuationUtilsKt {
   public static final void resumeWithException(Continuation continuation, ResumeFailure cause) {
      continuation.resumeWith(new Result.Failure(cause));
   }
}
