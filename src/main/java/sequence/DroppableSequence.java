package sequence;

import kotlin.sequences.Sequence;

/**
 * A sequence that can drop more of its leading elements in one step.
 */
public interface DroppableSequence<T> {
    Sequence<T> drop(int n);
}
