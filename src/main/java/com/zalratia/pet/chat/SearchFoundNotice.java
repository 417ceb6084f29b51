package com.zalratia.pet.chat;

import app.delegate.UiTask;

/**
 * Posted by SearchReplyHandler.onSearchResults: tells the user the search results are in.
 */
public final class SearchFoundNotice implements Runnable {
    public final SearchReplyHandler handler;

    public SearchFoundNotice(SearchReplyHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        UiTask.showPetMessage(handler.activity, "搜到啦，九儿整理一下喵～");
    }
}
