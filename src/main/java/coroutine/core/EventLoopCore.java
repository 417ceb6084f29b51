package coroutine.core;

/**
 * Base of the event loops.
 */
public abstract class EventLoopCore {
}
