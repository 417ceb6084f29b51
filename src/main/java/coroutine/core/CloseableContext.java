package coroutine.core;

import java.io.Closeable;

import util.Preconditions;

/**
 * The static check runs once at class loading, before any instance exists.
 */
public abstract class CloseableContext extends DispatcherBase implements Closeable {
    static {
        // Ensures the base dispatcher key is set.
        Preconditions.checkNotNull(DispatcherBase.KEY, "baseKey");
    }
}
