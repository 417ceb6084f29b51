/*
 * Forwards ChatService replies to ChatActivity. Success and error each become a task posted with
 * runOnUiThread, because replies can arrive on OkHttp's worker threads and only the main thread
 * may touch views.
 */
package com.zalratia.pet.chat;

import app.delegate.UiTask;

import ui.ReplyRunnable;

/**
 * 聊天回复回调，在界面线程上处理结果
 */
public final class ActivityReplyCallback implements ChatService.ChatReplyListener {

    public final ChatActivity activity;

    public ActivityReplyCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String reply) {
        activity.runOnUiThread(new UiTask(this, 3, reply));
    }

    @Override
    public final void onError(final String error) {
        activity.runOnUiThread(new ReplyRunnable(this, 2, error));
    }
}
