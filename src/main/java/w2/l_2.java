package w2;

/**
 * A one-argument function.
 */
public interface l_2<T, R> {
    R c(T value);
}
