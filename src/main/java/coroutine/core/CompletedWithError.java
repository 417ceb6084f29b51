package coroutine.core;

/**
 * The final state of a job that completed with a failure.
 */
public final class CompletedWithError {
    public final Throwable cause;

    public CompletedWithError(Throwable cause) {
        this.cause = cause;
    }
}
