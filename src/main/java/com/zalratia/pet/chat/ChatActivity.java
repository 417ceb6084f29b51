/*
 * Hosts the chat screen. onCreate builds ChatService and WebSearchClient over the shared
 * SettingsManager, binds the views, and wires the button and input listeners to this activity.
 * Messages live in messageData, which is the same list MessageAdapter reads, so each new message
 * must be added to the list and then announced to the adapter. The state line is filled from a
 * fresh PetState.
 */
package com.zalratia.pet.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.listener.ChatActionListener;
import chat.listener.InputWatcher;
import chat.listener.SendClickListener;

import com.zalratia.pet.R;
import com.zalratia.pet.data.SettingsManager;
import com.zalratia.pet.model.PetState;

import logging.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 九儿安卓版 - 聊天界面
 * 使用 RecyclerView 展示对话。
 *
 * 功能：
 * 1. 消息列表展示（用户/九儿区分）
 * 2. 发送消息
 * 3. 关闭按钮
 * 4. 喂食按钮
 * 5. 玩耍按钮
 * 6. 状态文字显示
 */
public class ChatActivity extends Activity {

    public static final int DEFAULT_INDEX = 0;

    public RecyclerView messageList;
    public EditText inputField;
    public Button sendButton;
    public TextView stateText;

    public MessageAdapter adapter;
    public ArrayList<ChatMessage> messageData;
    public boolean sending = false;

    public SettingsManager settings;
    public PetState petState;
    public ChatService chatService;
    public WebSearchClient searchClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setContentView(R.layout.activity_chat);

        // ChatService reads the key, base URL, model and pet name from this object on every send
        // rather than caching them.
        settings = SettingsManager.getInstance(this);
        chatService = new ChatService(settings);
        searchClient = new WebSearchClient(settings);

        // A default PetState; refreshStateText below shows its summary.
        petState = new PetState();
        getIntent().hasExtra("pet_state");

        // 初始化视图
        messageList = findViewById(R.id.chat_recycler);
        inputField = findViewById(R.id.chat_input);
        sendButton = findViewById(R.id.send_button);
        stateText = findViewById(R.id.state_text);
        View closeButton = findViewById(R.id.close_button);
        Button feedButton = findViewById(R.id.feed_button);
        Button playButton = findViewById(R.id.play_button);

        // 初始化 RecyclerView
        messageList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list, not a copy, so anything added here appears once the
        // adapter is notified.
        messageData = new ArrayList<>();
        adapter = new MessageAdapter(messageData);
        messageList.setAdapter(adapter);

        // 关闭按钮
        closeButton.setOnClickListener(new ChatActionListener(this, 0));

        // 喂食按钮
        feedButton.setOnClickListener(new SendClickListener(this, 0));

        // 玩耍按钮
        playButton.setOnClickListener(new ChatActionListener(this, 1));

        // 初始化状态文字
        refreshStateText();

        // 发送按钮
        sendButton.setOnClickListener(new SendClickListener(this, 1));
        inputField.addTextChangedListener(new InputWatcher(this));

        // 欢迎语
        messageData.add(new ChatMessage("主人～九儿来陪你啦！想九儿了吗喵～(ฅ´ω`ฅ)", 1));
        // The welcome message uses viewType 1, which MessageAdapter maps to the pet layout. The
        // insert notice and the scroll both use the last index, size - 1, which is 0 here.
        adapter.notifyItemInserted(messageData.size() - 1);
        messageList.scrollToPosition(messageData.size() - 1);

        AppLog.info("ChatActivity created");
    }


    /**
     * 刷新状态文字（根据 petState 摘要）
     */
    public final void refreshStateText() {
        // stateText stays null until onCreate binds it, so a call before then does nothing.
        if (stateText != null) {
            stateText.setText(petState.getStateSummary());
        }
    }

    /**
     * 聊天消息实体
     */
    public static final class ChatMessage {
        public final String text;
        /**
         * 0 selects the user layout in MessageAdapter; any other value selects the pet layout.
         */
        public final int viewType;
        public final String time;

        public ChatMessage(String text, int viewType) {
            this.text = text;
            this.viewType = viewType;
            // Stamped once, when the message is built, as hour:minute in 24-hour form using the
            // device locale, e.g. 09:05 or 21:40.
            this.time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        }
    }
}
