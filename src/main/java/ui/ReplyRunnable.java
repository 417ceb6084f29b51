package ui;

import app.delegate.UiTask;

/**
 * Shows an error or fallback text as the pet's message and ends the sending state, the same way
 * UiTask shows a reply.
 */
public final class ReplyRunnable extends UiTask {

    public ReplyRunnable(Object owner, int kind, String text) {
        super(owner, kind, text);
    }
}
