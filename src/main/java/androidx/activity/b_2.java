package androidx.activity;

import app.delegate.UiTask;

import com.zalratia.pet.chat.SearchReplyHandler;

/**
 * Posted by SearchReplyHandler.requestAnswer (kind 5): tells the user the search failed and the
 * question goes to the AI directly.
 */
public final class b_2 implements Runnable {
    public final SearchReplyHandler handler;

    public b_2(int kind, SearchReplyHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        UiTask.showPetMessage(handler.activity, "没搜到呢，九儿直接回答主人喵～");
    }
}
