/*
 * Runs after a reply fails. It appends a fixed pet message (type 1), scrolls to it and unlocks
 * sending. The activity is reached through forwarder.handler.
 */
package chat.listener;

import com.zalratia.pet.chat.ChatActivity;
import com.zalratia.pet.chat.ChatReplyForwarder;

import logging.AppLog;

/**
 * Shows a canned reply in place of the failed one. The error text is only logged and never shown.
 */
public final class FallbackReplyTask implements Runnable {
    public final ChatReplyForwarder forwarder;
    public final String error;

    public FallbackReplyTask(ChatReplyForwarder forwarder, String error) {
        this.forwarder = forwarder;
        this.error = error;
    }

    @Override
    public final void run() {
        ChatActivity activity = forwarder.handler.activity;
        activity.messageData.add(new ChatActivity.ChatMessage("喵呜～九儿现在有点呆呆的，没听懂主人说什么... 不过陪在主人身边就很开心啦！(◕‿◕✿)", 1));
        activity.adapter.notifyItemInserted(activity.messageData.size() - 1);
        activity.messageList.scrollToPosition(activity.messageData.size() - 1);

        // Clearing sending and restoring the button's label undo the lock that SendClickListener
        // set before the request. Without this the user could not send again.
        activity.sending = false;
        activity.sendButton.setEnabled(true);
        activity.sendButton.setText("发送");

        AppLog.warn("Chat AI error, used fallback: " + error);
    }
}
