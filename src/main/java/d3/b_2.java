package d3;

import sequence.d_2;

/**
 * A source sequence handed to the sequence adapters.
 */
public interface b_2<T> extends d_2<T> {
}
