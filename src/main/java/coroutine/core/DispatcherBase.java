package coroutine.core;

public abstract class DispatcherBase {
    /**
     * Identifies dispatchers in a context.
     */
    public static final Object KEY = new Object();
}
