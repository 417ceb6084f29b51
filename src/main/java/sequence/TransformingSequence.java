/*
 * A lazy map over another sequence. Each iterator wraps a fresh source iterator and calls
 * transformer once per next, never in hasNext.
 */
package sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> sequence;
    public final Function1<T, R> transformer;

    public TransformingSequence(Sequence<T> source, Function1<T, R> transform) {
        this.sequence = source;
        this.transformer = transform;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator<R>() {
            public final Iterator<T> iterator = TransformingSequence.this.sequence.iterator();

            @Override
            public final boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override
            public final R next() {
                // Nothing is cached, so iterating twice invokes the transformer again for each
                // element, and its exceptions propagate to the caller of next.
                return TransformingSequence.this.transformer.invoke(this.iterator.next());
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
