package androidx.activity;

import app.delegate.UiTask;

import com.zalratia.pet.chat.SearchReplyHandler;

/**
 * Posted by SearchReplyHandler.onSearchResults (kind 5): tells the user the search results are in.
 */
public final class e_2 implements Runnable {
    public final SearchReplyHandler handler;

    public e_2(int kind, SearchReplyHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        UiTask.showPetMessage(handler.activity, "搜到啦，九儿整理一下喵～");
    }
}
