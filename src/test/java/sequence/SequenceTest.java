/*
 * Tests the lazy sequence classes over a Kotlin Sequence built from the fixed list 1 to 5. Because
 * source is a method reference, each iterator() call starts again from 1. The tests cover
 * DropSequence skipping, merging and overflow, TransformingSequence laziness, SequenceIterable in
 * a for-each loop, the read-only list from Sequences.toList, and the size hint from
 * Iterables.collectionSizeOrDefault.
 */
package sequence;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import org.junit.Test;

public class SequenceTest {
    private final List<Integer> items = Arrays.asList(1, 2, 3, 4, 5);
    private final Sequence<Integer> source = items::iterator;

    @Test
    public void dropSkipsFirstCountLazily() {
        // Calling next() without hasNext() must still skip the first two items and return 3.
        Iterator<Integer> withoutHasNext = new DropSequence<>(source, 2).iterator();
        assertEquals(3, (int) withoutHasNext.next());
        assertEquals(Arrays.asList(3, 4, 5), Sequences.toList(new DropSequence<>(source, 2)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativeDropThrows() {
        new DropSequence<>(source, -1);
    }

    @Test
    public void dropsMergeOverSameSource() {
        // Dropping 1 from a drop of 2 gives a single DropSequence over the original source with
        // count 3, which yields [4, 5].
        DropSequence merged = new DropSequence<>(source, 2).drop(1);
        assertSame(source, merged.sequence);
        assertEquals(Arrays.asList(4, 5), Sequences.toList(merged));
    }

    @Test
    public void overflowingDropSumIsWrapped() {
        // Integer.MAX_VALUE + 1 would overflow int, so drop(1) wraps the first sequence in a new
        // DropSequence with count 1 instead of merging the counts.
        DropSequence<Integer> first = new DropSequence<>(source, Integer.MAX_VALUE);
        DropSequence wrapped = first.drop(1);
        assertSame(first, wrapped.sequence);
        assertEquals(1, wrapped.count);
    }

    @Test
    public void mapTransformsEachItemAsPulled() {
        List<Integer> seen = new ArrayList<>();
        Function1<Integer, Integer> times10 = x -> { seen.add(x); return x * 10; };
        Iterator<Integer> it = new TransformingSequence<>(source, times10).iterator();
        // hasNext() must not call the mapping function; it runs only in next(), once per item
        // pulled.
        assertTrue(it.hasNext());
        assertTrue(seen.isEmpty());
        assertEquals(10, (int) it.next());
        assertEquals(Arrays.asList(1), seen);
    }

    @Test
    public void sequenceStandsInForEach() {
        List<Object> out = new ArrayList<>();
        for (Object item : new SequenceIterable(source)) {
            out.add(item);
        }
        assertEquals(items, out);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void toListIsReadOnly() {
        // The returned list rejects changes, so add throws.
        Sequences.toList(source).add(6);
    }

    @Test
    public void sizeHint() {
        assertEquals(5, Iterables.collectionSizeOrDefault(items));
        // A Collection reports its real size of 5, while a plain Iterable gets the default hint of
        // 10.
        assertEquals(10, Iterables.collectionSizeOrDefault(new SequenceIterable(source)));
    }
}
