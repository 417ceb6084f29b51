/*
 * Handles two chat buttons: action 0 feeds the pet and posts a message, and any other action sends
 * the typed text. Sending appends the user's message (type 0), sets the sending lock, then picks a
 * reply path. A keyword match with search enabled posts a search notice and enqueues a web search
 * answered through SearchResponseCallback, falling back to SearchReplyHandler.requestAnswer if the
 * search can't start. Without a match the text goes to chatService. InputWatcher reads the sending
 * flag and FallbackReplyTask clears it.
 */
package chat.listener;

import android.view.View;

import com.zalratia.pet.chat.ActivityReplyCallback;
import com.zalratia.pet.chat.ChatActivity;
import com.zalratia.pet.chat.SearchReplyHandler;
import com.zalratia.pet.chat.SearchResponseCallback;
import com.zalratia.pet.chat.WebSearchClient;
import com.zalratia.pet.data.SettingsManager;

import logging.AppLog;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class SendClickListener implements View.OnClickListener {
    public final ChatActivity activity;
    public final int action;

    public SendClickListener(ChatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChatActivity chatActivity = this.activity;
        // Action 0 is the feed button; every other value takes the send path.
        switch (action) {
            case 0:
                chatActivity.petState.feed();
                chatActivity.refreshStateText();
                chatActivity.messageData.add(new ChatActivity.ChatMessage("主人喂九儿吃东西啦！(๑´ڡ`๑) 饱食度+25", 1));
                chatActivity.adapter.notifyItemInserted(chatActivity.messageData.size() - 1);
                chatActivity.messageList.scrollToPosition(chatActivity.messageData.size() - 1);
                break;
            default:

                // Trimming means input of only spaces becomes empty and is ignored.
                String text = chatActivity.inputField.getText().toString().trim();
                // A true sending flag means an earlier reply is still pending, so a second click
                // sends nothing and leaves the input as it is.
                if (!text.isEmpty() && !chatActivity.sending) {
                    chatActivity.messageData.add(new ChatActivity.ChatMessage(text, 0));
                    chatActivity.adapter.notifyItemInserted(chatActivity.messageData.size() - 1);
                    chatActivity.messageList.scrollToPosition(chatActivity.messageData.size() - 1);
                    chatActivity.inputField.setText("");

                    chatActivity.petState.chatInteraction();
                    chatActivity.refreshStateText();

                    // The lock is set before any request starts; the "..." label marks the wait
                    // until a reply handler resets it.
                    chatActivity.sending = true;
                    chatActivity.sendButton.setEnabled(false);
                    chatActivity.sendButton.setText("...");

                    boolean needSearch = false;
                    // Keyword matching runs only when search is enabled and a search key is set.
                    if (chatActivity.settings.isSearchEnabled() && !chatActivity.settings.getSearchApiKey().isEmpty()) {
                        final String[] SEARCH_KEYWORDS = {
                            "搜索", "查一下", "查一查", "是什么", "怎么样",
                            "好不好", "天气", "新闻", "最新", "现在",
                            "今天", "最近", "多少", "多久", "多远",
                            "何时", "何地", "何人", "定义", "解释",
                            "说明", "介绍", "教程", "攻略", "价格",
                            "行情", "趋势", "排名", "榜单", "推荐",
                            "联网", "搜索一下", "帮我查", "帮我搜",
                    };
                        // Plain substring test in array order, stopping at the first hit; e.g.
                        // "今天天气怎么样" matches first on "怎么样", which precedes "天气" and "今天" in the
                        // array.
                        String lower = text.toLowerCase();
                        for (String kw : SEARCH_KEYWORDS) {
                            if (lower.contains(kw)) {
                                needSearch = true;
                                break;
                            }
                        }
                    }

                    // The search notice is added before the request starts, so it sits above the
                    // reply that arrives later.
                    if (needSearch) {
                        chatActivity.messageData.add(new ChatActivity.ChatMessage("🔍 九儿帮你搜索一下喵～", 1));
                        chatActivity.adapter.notifyItemInserted(chatActivity.messageData.size() - 1);
                        chatActivity.messageList.scrollToPosition(chatActivity.messageData.size() - 1);

                        WebSearchClient searchClient = chatActivity.searchClient;
                        final String query = text;
                        // The handler keeps the activity and query; it receives the search result
                        // through the callback, or answers directly through requestAnswer.
                        SearchReplyHandler replyHandler = new SearchReplyHandler(chatActivity, query);
                        SettingsManager searchSettings = searchClient.settings;
                        String searchApiKey = searchSettings.getSearchApiKey();
                        // The settings are checked again here, including a null key. If this check
                        // fails, or building the request throws, the code falls through to
                        // requestAnswer.
                        if (searchSettings.isSearchEnabled() && searchApiKey != null && !searchApiKey.isEmpty()) {
                            try {
                                JSONObject body = new JSONObject();
                                body.put("query", query);
                                body.put("search_depth", searchSettings.getSearchDepth());
                                body.put("include_answer", true);
                                // The body asks for a generated answer plus at most 5 results, at
                                // the depth from settings.
                                body.put("max_results", 5);
                                String json = body.toString();
                                AppLog.info("WebSearch request: " + query);
                                Request.Builder builder = new Request.Builder();
                                builder.url(searchSettings.getSearchUrl());
                                // The key goes out as a Bearer token; the check above ensures it
                                // is non-null and non-empty here.
                                builder.addHeader("Authorization", "Bearer ".concat(searchApiKey));
                                builder.addHeader("Content-Type", "application/json");
                                builder.method("POST", RequestBody.create(json, WebSearchClient.JSON_MEDIA_TYPE));
                                Request request = builder.build();
                                // enqueue returns at once, and OkHttp runs SearchResponseCallback
                                // on its own worker thread, not on the UI thread.
                                searchClient.httpClient.newCall(request).enqueue(new SearchResponseCallback(replyHandler));
                                // Returning here skips requestAnswer. The result arrives through
                                // SearchResponseCallback.
                                return;
                            } catch (Exception e) {
                                AppLog.e("Failed to create search request", e);
                            }
                        }
                        // 无法联网搜索时交给回复处理器
                        replyHandler.requestAnswer();
                    } else {
                        // The non-search path hands the text to chatService with an
                        // ActivityReplyCallback bound to this activity.
                        chatActivity.chatService.sendMessage(text,
                                new ActivityReplyCallback(chatActivity));
                    }
                }
                break;
        }
    }
}
