/*
 * A lazy sequence view that skips the first count elements of another sequence. Each iterator
 * discards those elements on its first hasNext or next call. drop merges repeated drops into one
 * wrapper as long as the sum fits in an int.
 */
package sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class DropSequence<T> implements Sequence<T>, DroppableSequence<T> {
    public final int count;
    public final Sequence<T> sequence;

    public DropSequence(Sequence<? extends T> sequence, int count) {
        this.sequence = (Sequence<T>) sequence;
        this.count = count;
        if (count >= 0) {
            return;
        }
        throw new IllegalArgumentException("count must be non-negative, but was " + count + '.');
    }

    @Override
    public final DropSequence drop(int n) {
        // For example, count 3 and drop(2) give one wrapper over the source with count 5. If the
        // sum overflows past Integer.MAX_VALUE it turns negative, so this wrapper is nested
        // instead.
        int total = this.count + n;
        return total < 0 ? new DropSequence<>(this, n) : new DropSequence<>(this.sequence, total);
    }

    @Override
    public final Iterator<T> iterator() {
        return new Iterator<T>() {
            public final Iterator<T> iterator;
            public int left;

            {
                this.iterator = DropSequence.this.sequence.iterator();
                this.left = DropSequence.this.count;
            }

            @Override
            public final boolean hasNext() {
                // 先跳过尚未丢弃的元素
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
                // If the source had fewer than count elements, this returns false, and next fails
                // the way the source iterator does.
                return this.iterator.hasNext();
            }

            @Override
            public final T next() {
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
                return this.iterator.next();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
