package unnamed;

/** Something that resumes with a result, or with a kotlin.Result.Failure. */
public interface Resumable {
    void resumeWith(Object result);
}
