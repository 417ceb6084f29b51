package com.zalratia.pet.chat;

import app.delegate.UiTask;

/**
 * Posted by SearchReplyHandler.requestAnswer: tells the user the search failed and the
 * question goes to the AI directly.
 */
public final class SearchMissedNotice implements Runnable {
    public final SearchReplyHandler handler;

    public SearchMissedNotice(SearchReplyHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        UiTask.showPetMessage(handler.activity, "没搜到呢，九儿直接回答主人喵～");
    }
}
