/*
 * Keeps the send button enabled only while the input has text and no reply is pending; only
 * onTextChanged acts.
 */
package chat.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalratia.pet.chat.ChatActivity;

public final class InputWatcher implements TextWatcher {
    public final ChatActivity activity;

    public InputWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        ChatActivity chatActivity = activity;
        // Checking sending stops typing from re-enabling the button mid-request; e.g. text "hi"
        // with sending true leaves it disabled.
        chatActivity.sendButton.setEnabled(s.length() > 0 && !chatActivity.sending);
    }
}
