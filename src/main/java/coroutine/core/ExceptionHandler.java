/*
 * Abstract handler for coroutine exceptions, plus a static helper that sends a failure to the
 * current thread's uncaught-exception handler.
 */
package coroutine.core;

import functions.UnaryFunction;

public abstract class ExceptionHandler implements CompletionListener, UnaryFunction {
    public abstract void handleException(Throwable throwable);

    /**
     * Hands the failure to the current thread's uncaught-exception handler.
     */
    public static final void handleUncaught(Throwable failure) {
        Thread thread = Thread.currentThread();
        // With no handler set on the thread, this falls back to the thread's ThreadGroup.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, failure);
    }
}
