package sequence;

import java.util.Iterator;

/**
 * Adapts the sequence to Iterable so it can be used in for-each loops. Every iterator call
 * delegates to it.
 */
public final class h_2 implements Iterable<Object> {
    public final d_2 b;

    public h_2(d3.b_2 sequence) {
        this.b = sequence;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.b.iterator();
    }
}
