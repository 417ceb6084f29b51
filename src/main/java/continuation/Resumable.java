package continuation;

/**
 * A continuation resumed once with a value or a failure.
 */
public interface Resumable<T> {
    CallContext getParent();

    void resumeWith(Object result);
}
