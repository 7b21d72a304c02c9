package unnamed;

import kotlin.Result;

public abstract class ContinuationUtilsKt {
   public static final void resumeWithException(Resumable continuation, ResumeFailure cause) {
      continuation.resumeWith(Result.box_impl(Result.constructor_impl(new Result.Failure(cause))));
   }
}
