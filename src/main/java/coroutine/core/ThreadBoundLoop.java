/*
 * Event loop tied to a fixed thread, given at construction and reported by getThread.
 */
package coroutine.core;

public final class ThreadBoundLoop extends EventLoopBase {
    public final Thread thread;

    public ThreadBoundLoop(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return this.thread;
    }
}
