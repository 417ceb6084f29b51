package app.delegate;

import com.zalratia.pet.chat.ActivityReplyCallback;
import com.zalratia.pet.chat.ChatActivity;
import com.zalratia.pet.chat.ChatReplyForwarder;
import com.zalratia.pet.chat.SearchReplyHandler;

/**
 * Runs on the UI thread: shows a text as the pet's message and ends the sending state, as
 * FallbackReplyTask does.
 */
public class UiTask implements Runnable {
    public final ChatActivity activity;
    public final String reply;

    /**
     * kind names the calling listener; the owner's own type tells the same, so only the activity
     * reached through the owner is kept.
     */
    public UiTask(Object owner, int kind, String reply) {
        if (owner instanceof SearchReplyHandler) {
            this.activity = ((SearchReplyHandler) owner).activity;
        } else if (owner instanceof ChatReplyForwarder) {
            this.activity = ((ChatReplyForwarder) owner).handler.activity;
        } else {
            this.activity = ((ActivityReplyCallback) owner).activity;
        }
        this.reply = reply;
    }

    @Override
    public final void run() {
        showPetMessage(activity, reply);
        activity.sending = false;
        activity.sendButton.setEnabled(true);
        activity.sendButton.setText("发送");
    }

    /**
     * Appends the text as the pet's message (viewType 1) and scrolls to it.
     */
    public static void showPetMessage(ChatActivity activity, String text) {
        activity.messageData.add(new ChatActivity.ChatMessage(text, 1));
        activity.adapter.notifyItemInserted(activity.messageData.size() - 1);
        activity.messageList.scrollToPosition(activity.messageData.size() - 1);
    }
}
