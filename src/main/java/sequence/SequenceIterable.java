/*
 * Adapts a Kotlin sequence to Java's Iterable, so for-each loops can walk it.
 */
package sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class SequenceIterable implements Iterable<Object> {
    public final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator<Object> iterator() {
        // Each call asks the sequence for a new iterator; nothing is cached here.
        return this.sequence.iterator();
    }
}
