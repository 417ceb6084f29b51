package functions;

/**
 * Marks a one-argument function type.
 */
public interface UnaryFunction {
}
