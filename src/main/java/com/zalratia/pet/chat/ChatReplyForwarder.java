/*
 * Relays the plain, no-search AI reply for a SearchReplyHandler to its activity's main thread.
 * Success goes to a UiTask, and errors go to a FallbackReplyTask.
 */
package com.zalratia.pet.chat;

import app.delegate.UiTask;

import chat.listener.FallbackReplyTask;

public final class ChatReplyForwarder implements ChatService.ChatReplyListener {

    public final SearchReplyHandler handler;

    public ChatReplyForwarder(SearchReplyHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess(final String reply) {
        handler.activity.runOnUiThread(new UiTask(this, 2, reply));
    }

    @Override
    public final void onError(final String error) {
        handler.activity.runOnUiThread(new FallbackReplyTask(this, error));
    }
}
