package coroutine.core;

/**
 * Marks a listener told when a job completes.
 */
public interface CompletionListener {
}
