package androidx.activity;

public class k_2 {
    /**
     * Hands the failure to the current thread's uncaught-exception handler. The context is unused.
     */
    public static final void t(Object context, Throwable failure) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, failure);
    }
}
