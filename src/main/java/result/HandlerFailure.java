package result;

/**
 * Thrown when a completion handler fails.
 */
public final class HandlerFailure extends RuntimeException {
    public HandlerFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
