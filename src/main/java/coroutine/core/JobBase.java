package coroutine.core;

import result.HandlerFailure;

/**
 * A job that completes once. Its state is active until makeCompleting stores the final state.
 */
public abstract class JobBase {
    /**
     * Marker returned when a job is already complete.
     */
    public static final Object COMPLETING_ALREADY = new Object();

    private boolean completed;
    private Object state;

    public abstract String nameString();

    public abstract void onCancellationInternal(HandlerFailure failure);

    public abstract void checkCompletedCause(Object state);

    public boolean isActive() {
        synchronized (this) {
            return !this.completed;
        }
    }

    /**
     * Hook run after completion; does nothing by default.
     */
    public void afterCompletion(Object state) {
    }

    public String stateString() {
        synchronized (this) {
            if (!this.completed) {
                return "Active";
            }
            return this.state instanceof CompletedWithError ? "Cancelled" : "Completed";
        }
    }

    /**
     * Stores the final state and returns it, or returns COMPLETING_ALREADY if the job was already
     * complete.
     */
    public final Object makeCompleting(Object proposed) {
        synchronized (this) {
            if (this.completed) {
                return COMPLETING_ALREADY;
            }
            this.completed = true;
            this.state = proposed;
            return proposed;
        }
    }
}
