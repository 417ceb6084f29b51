package widget;

import text.appearance.PendingFontCallback;

/**
 * Holds the chat list that a pending font is handed to.
 */
public final class ChatHost implements PendingFontCallback.FontHolder {

    public final ChatList chatList;

    public ChatHost(ChatList chatList) {
        this.chatList = chatList;
    }
}
