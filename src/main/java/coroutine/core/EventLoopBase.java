package coroutine.core;

public abstract class EventLoopBase extends ThreadEventLoop {
    /**
     * A task run once its delay has passed.
     */
    public interface DelayedTask extends Runnable {
    }
}
