/*
 * Turns one user query into an AI reply after a web search. SearchResponseCallback calls
 * onSearchResults with the parsed hits, or requestAnswer when the search fails. Both first post a
 * status message through UiTask.showPetMessage, then send the query through the activity's
 * ChatService. Replies arrive on network threads and are posted to the activity's main thread.
 */
package com.zalratia.pet.chat;

import com.zalratia.pet.model.CharacterData;

import app.delegate.UiTask;

import ui.ReplyRunnable;

import java.util.List;

/**
 * 回复逻辑类 - 根据联网搜索结果（或搜索失败时直接）请求 AI 生成回复
 */
public final class SearchReplyHandler implements WebSearchClient.SearchCallback {

    public final String query;
    public final ChatActivity activity;

    public SearchReplyHandler(ChatActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    /**
     * 执行回复流程
     */
    public final void requestAnswer() {
        // Falls back to a plain sendMessage with the bare query, so the AI answers without any
        // search context.
        activity.runOnUiThread(() -> UiTask.showPetMessage(activity, "没搜到呢，九儿直接回答主人喵～"));

        ChatService chatService = activity.chatService;
        ChatReplyForwarder callback = new ChatReplyForwarder(this);
        chatService.sendMessage(query, callback);
    }

    public final void onSearchResults(WebSearchClient.SearchResponse search) {
        activity.runOnUiThread(() -> UiTask.showPetMessage(activity, "搜到啦，九儿整理一下喵～"));

        // 构建包含搜索结果的 AI 消息
        StringBuilder sb = new StringBuilder();

        String searchAnswer = search.answer;
        // The header is always written; the answer text is added only when present.
        if (searchAnswer != null && !searchAnswer.isEmpty()) {
            sb.append("【联网搜索结果】\n").append(searchAnswer).append("\n\n");
        } else {
            sb.append("【联网搜索结果】\n");
        }

        List<WebSearchClient.SearchHit> results = search.results;
        if (results != null && !results.isEmpty()) {
            sb.append("相关来源：\n");
            // At most three sources are listed. With five hits, the lines are numbered 1. to 3.,
            // each title followed by its indented URL.
            int limit = Math.min(results.size(), 3);
            for (int i = 0; i < limit; i++) {
                WebSearchClient.SearchHit hit = results.get(i);
                sb.append(i + 1).append(". ")
                        .append(hit.title).append("\n")
                        .append("   ").append(hit.url).append("\n");
            }
        }

        // Final so that the anonymous listener below can reuse it in the error fallback.
        final String searchContext = sb.toString();

        // 将搜索结果 + 用户问题发给 AI
        String systemPrompt = CharacterData.getDefaultSystemPrompt() + "\n你的名字是" + activity.settings.getPetName() + "，你是一只会说话的灵猫。\n\n" +
                "以下是为回答用户问题而进行的联网搜索结果，请参考这些信息给出回答（用可爱撒娇的语气）：\n" +
                searchContext;

        ChatService chatService = activity.chatService;
        ChatService.ChatReplyListener replyListener = new ChatService.ChatReplyListener() {
            @Override
            public final void onError(String error) {
                // AI 失败时仍展示搜索结果
                String fallback = "喵～九儿帮你搜到了一些信息～\n\n"
                        + searchContext + "\n\n(\u2755AI回复失败: " + error + ")";
                // The message keeps both the search context and the AI error text, so the user
                // still sees what was found.
                SearchReplyHandler.this.activity.runOnUiThread(new ReplyRunnable(SearchReplyHandler.this, 1, fallback));
            }

            @Override
            public final void onSuccess(String reply) {
                SearchReplyHandler.this.activity.runOnUiThread(new UiTask(SearchReplyHandler.this, 1, reply));
            }
        };
        // sendPrompted appends its own name line to this prompt. Its key check can also call
        // onError before any request is made.
        chatService.sendPrompted(query, systemPrompt, replyListener);
    }
}
