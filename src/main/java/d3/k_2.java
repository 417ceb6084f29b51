package d3;

import w2.l_2;

/**
 * A transform handed to the mapping sequence.
 */
public interface k_2<T, R> extends l_2<T, R> {
}
