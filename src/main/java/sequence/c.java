package sequence;

/**
 * A sequence that can drop more of its leading elements in one step.
 */
public interface c<T> {
    d_2<T> a(int n);
}
