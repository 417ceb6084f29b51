package sequence;

import d3.k_2;

import java.util.Iterator;

import w2.l_2;

/**
 * Maps lazily. Nothing is transformed until an element is pulled, and each new iteration runs the
 * transform again.
 */
public final class i_2<T, R> implements d_2<R> {
    public final d_2<T> a;
    public final l_2<T, R> b;

    public i_2(d3.b_2 source, k_2 transform) {
        this.a = (d_2<T>) source;
        this.b = (l_2<T, R>) transform;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator<R>() {
            public final Iterator<T> iterator = i_2.this.a.iterator();

            @Override
            public final boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override
            public final R next() {
                // The transform runs once per next call. hasNext never invokes it.
                return i_2.this.b.c(this.iterator.next());
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
