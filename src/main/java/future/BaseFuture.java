package future;

/**
 * Marks a future of V.
 */
public interface BaseFuture<V> {
}
