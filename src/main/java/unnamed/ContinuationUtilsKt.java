package unnamed;

import kotlin.Result;

public abstract class ContinuationUtilsKt {
   public static final void resumeWithException(Resumable continuation, ResumeFailure cause) {
      continuation.resumeWith(new Result.Failure(cause));
   }
}
