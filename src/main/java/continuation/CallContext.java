package continuation;

/**
 * The context a continuation runs in.
 */
public interface CallContext {
}
