package text.appearance;

import android.graphics.Typeface;

import widget.ChatHost;
import widget.ChatList;

/**
 * Font callback that passes the result to a ChatHost's chatList and calls recalculate(false) only
 * when updateTypeface reports a change. On failure it uses the typeface given at construction
 * instead.
 */
public final class PendingFontCallback extends FontCallback {

    public final Typeface typeface;
    public final FontHolder holder;
    /**
     * Never set in this class; while it is false both callbacks act, and once true they do
     * nothing.
     */
    public boolean done;

    public interface FontHolder {
    }

    public PendingFontCallback(ChatHost fontHolder, Typeface typeface) {
        this.typeface = typeface;
        holder = fontHolder;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!done) {
            // The constructor only accepts a ChatHost, so this cast holds for every instance.
            ChatList chatList = ((ChatHost) holder).chatList;
            if (chatList.updateTypeface(typeface)) {
                chatList.recalculate(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface loaded, boolean synchronous) {
        if (!done) {
            ChatList chatList = ((ChatHost) holder).chatList;
            if (chatList.updateTypeface(loaded)) {
                chatList.recalculate(false);
            }
        }
    }
}
