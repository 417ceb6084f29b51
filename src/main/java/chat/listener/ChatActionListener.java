/*
 * Handles clicks on chat-screen buttons. Action 0 closes the activity. Any other action makes the
 * pet play, refreshes the state text, then appends a pet-side message (type 1) and scrolls to it.
 */
package chat.listener;

import android.view.View;

import com.zalratia.pet.chat.ChatActivity;

public final class ChatActionListener implements View.OnClickListener {
    public final ChatActivity activity;
    public final int action;

    public ChatActionListener(ChatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChatActivity chatActivity = activity;
        switch (action) {
            case 0:

                chatActivity.finish();
                break;
            default:
                chatActivity.petState.play();
                chatActivity.refreshStateText();
                chatActivity.messageData.add(new ChatActivity.ChatMessage("和主人一起玩好开心呀～九儿跳来跳去～(ﾉ◕ヮ◕)ﾉ*:･ﾟ✧ 心情+15", 1));
                // The new message is the last item, so size() - 1 is both the row to notify and
                // the row to scroll to.
                chatActivity.adapter.notifyItemInserted(chatActivity.messageData.size() - 1);
                chatActivity.messageList.scrollToPosition(chatActivity.messageData.size() - 1);
                break;
        }
    }
}
