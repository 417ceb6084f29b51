/*
 * Feeds the chat RecyclerView from the message list it is given. Each item's viewType picks a user
 * or a pet layout, and binding copies the text and time into the holder's two TextViews.
 */
package com.zalratia.pet.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalratia.pet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息 RecyclerView 适配器
 */
public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<ChatActivity.ChatMessage> messages;

    /**
     * Keeps the caller's list itself, not a copy. The raw ArrayList must hold only ChatMessage
     * objects, or binding fails with ClassCastException.
     */
    public MessageAdapter(ArrayList messageList) {
        this.messages = messageList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 maps to the user layout; 1, or any other value, maps to the pet layout.
        int layout = viewType == 0 ? R.layout.item_chat_user : R.layout.item_chat_pet;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only MessageViewHolder.
        MessageViewHolder vh = (MessageViewHolder) holder;
        ChatActivity.ChatMessage msg = messages.get(position);
        vh.textView.setText(msg.text);
        vh.timeView.setText(msg.time);
    }

    @Override
    public final int getItemCount() {
        return messages.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns the stored viewType, which onCreateViewHolder above uses to choose the layout.
        return messages.get(position).viewType;
    }

    /**
     * 消息 ViewHolder
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final TextView timeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // Both item layouts must contain the chat_text and chat_time ids, since binding uses
            // these views without a null check.
            textView = itemView.findViewById(R.id.chat_text);
            timeView = itemView.findViewById(R.id.chat_time);
        }
    }
}
