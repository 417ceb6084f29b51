package sequence;

import static org.junit.Assert.*;

import d3.b_2;
import d3.k_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

public class SequenceTest {
    private final List<Integer> items = Arrays.asList(1, 2, 3, 4, 5);
    private final b_2<Integer> source = items::iterator;

    @Test
    public void dropSkipsFirstCountLazily() {
        Iterator<Integer> withoutHasNext = new DropSequence<>(source, 2).iterator();
        assertEquals(3, (int) withoutHasNext.next());
        assertEquals(Arrays.asList(3, 4, 5), e_2.toList(new DropSequence<>(source, 2)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativeDropThrows() {
        new DropSequence<>(source, -1);
    }

    @Test
    public void dropsMergeOverSameSource() {
        DropSequence merged = new DropSequence<>(source, 2).a(1);
        assertSame(source, merged.a);
        assertEquals(Arrays.asList(4, 5), e_2.toList(merged));
    }

    @Test
    public void overflowingDropSumIsWrapped() {
        DropSequence<Integer> first = new DropSequence<>(source, Integer.MAX_VALUE);
        DropSequence wrapped = first.a(1);
        assertSame(first, wrapped.a);
        assertEquals(1, wrapped.count);
    }

    @Test
    public void mapTransformsEachItemAsPulled() {
        List<Integer> seen = new ArrayList<>();
        k_2<Integer, Integer> times10 = x -> { seen.add(x); return x * 10; };
        Iterator<Integer> it = new i_2<Integer, Integer>(source, times10).iterator();
        assertTrue(it.hasNext());
        assertTrue(seen.isEmpty());
        assertEquals(10, (int) it.next());
        assertEquals(Arrays.asList(1), seen);
    }

    @Test
    public void sequenceStandsInForEach() {
        List<Object> out = new ArrayList<>();
        for (Object item : new h_2(source)) {
            out.add(item);
        }
        assertEquals(items, out);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void toListIsReadOnly() {
        e_2.toList(source).add(6);
    }

    @Test
    public void sizeHint() {
        assertEquals(5, g_2.H(items));
        assertEquals(10, g_2.H(new h_2(source)));
    }
}
