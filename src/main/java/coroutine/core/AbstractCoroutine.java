/*
 * Base for coroutines that finish through resumeWith: a failed result is wrapped as
 * CompletedWithError, passed to makeCompleting, and the resulting state goes to
 * onCompletionInternal, which forwards it to afterCompletion. Cancellation failures go to the
 * current thread's uncaught-exception handler. Most overrides are final, so subclasses hook in
 * through afterCompletion.
 */
package coroutine.core;

import continuation.CallContext;
import continuation.Resumable;
import result.HandlerFailure;
import result.Outcome;
import util.Preconditions;

public abstract class AbstractCoroutine<T> extends JobBase implements Resumable<T> {
    @Override
    public final String nameString() {
        return Preconditions.concat(" was cancelled", getClass().getSimpleName());
    }

    @Override
    public final void onCancellationInternal(HandlerFailure failure) {
        ExceptionHandler.handleUncaught(failure);
    }

    @Override
    public final void checkCompletedCause(Object state) {
    }

    @Override
    public final boolean isActive() {
        return super.isActive();
    }

    public void onCompletionInternal(Object state) {
        afterCompletion(state);
    }

    @Override
    public final String stateString() {
        return super.stateString();
    }

    @Override
    public final CallContext getParent() {
        // There is no parent context, so nothing above this coroutine is linked to its outcome.
        return null;
    }

    @Override
    public final void resumeWith(Object result) {
        // A failed result is wrapped so completion treats it as exceptional.
        Throwable failure = Outcome.errorOf(result);
        Object proposed = failure == null ? result : new CompletedWithError(failure);
        Object state = makeCompleting(proposed);
        // makeCompleting signals a completion already under way with this marker, and returning
        // here keeps the completion hooks from running a second time.
        if (state == COMPLETING_ALREADY) {
            return;
        }
        onCompletionInternal(state);
    }
}
