package result;

public final class Outcome {
    /**
     * A result that is a Throwable is a failure; anything else is a value.
     */
    public static final Throwable errorOf(Object result) {
        return result instanceof Throwable ? (Throwable) result : null;
    }
}
