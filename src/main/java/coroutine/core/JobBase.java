package coroutine.core;

import androidx.activity.l_2;
import result.HandlerFailure;

/**
 * A job that completes once. Its state is active until makeCompleting stores the final state.
 */
public abstract class JobBase {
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
     * Stores the final state and returns it, or returns l_2.e if the job was already complete.
     */
    public final Object makeCompleting(Object proposed) {
        synchronized (this) {
            if (this.completed) {
                return l_2.e;
            }
            this.completed = true;
            this.state = proposed;
            return proposed;
        }
    }
}
