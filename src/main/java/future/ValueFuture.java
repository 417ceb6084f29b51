/*
 * Marker interface: a BaseFuture<V> that adds no members of its own.
 */
package future;

public interface ValueFuture<V> extends BaseFuture<V> {
}
