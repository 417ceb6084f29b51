package coroutine.core;

import functions.UnaryFunction;

/**
 * Subclasses receive failures through handleException. It also serves as a completion listener and
 * unary function.
 */
public abstract class ExceptionHandler implements CompletionListener, UnaryFunction {
    public abstract void handleException(Throwable throwable);
}
