/*
 * Event loop whose subclasses name their thread; delayed resumes go to the shared
 * FallbackExecutor.
 */
package coroutine.core;

public abstract class ThreadEventLoop extends EventLoopCore {
    public abstract Thread getThread();

    public void scheduleResumeAfterDelay(long time, EventLoopBase.DelayedTask task) {
        FallbackExecutor.INSTANCE.schedule(time, task);
    }
}
