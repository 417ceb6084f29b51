/*
 * Keeps one process-wide scheduler, reached through INSTANCE, whose single thread runs each
 * DelayedTask once its delay in milliseconds has passed.
 */
package coroutine.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs delayed tasks on one shared daemon thread.
 */
public final class FallbackExecutor {
    public static final FallbackExecutor INSTANCE = new FallbackExecutor();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FallbackExecutor");
        // A daemon thread does not keep the JVM running, so tasks still pending are simply dropped
        // when the process ends.
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Runs the task after time milliseconds.
     */
    public final void schedule(long time, EventLoopBase.DelayedTask task) {
        this.executor.schedule(task, time, TimeUnit.MILLISECONDS);
    }
}
