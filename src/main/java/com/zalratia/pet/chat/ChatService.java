/*
 * Sends one user message to a chat-completions endpoint and reports back through
 * ChatReplyListener. sendMessage uses the default character prompt, while sendPrompted takes a
 * caller's prompt. Each send reads the key, base URL, model and pet name from SettingsManager,
 * builds a JSON body holding a system message and a user message, and enqueues it on the shared
 * OkHttpClient. AiResponseCallback handles the reply.
 */
package com.zalratia.pet.chat;

import com.zalratia.pet.data.SettingsManager;
import com.zalratia.pet.model.CharacterData;

import logging.AppLog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 九儿安卓版 - 聊天服务
 * 调用 AI 进行对话
 */
public final class ChatService {

    public final SettingsManager settings;

    public final OkHttpClient httpClient;
    public static final MediaType JSON_MEDIA_TYPE;

    static {
        JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    }

    public ChatService(SettingsManager settings) {
        this.settings = settings;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // 超时设置（秒）
        builder.connectTimeout(30L, unit);
        builder.readTimeout(60L, unit);
        builder.writeTimeout(30L, unit);
        this.httpClient = builder.build();
    }

    /**
     * AI 聊天回复回调
     */
    public interface ChatReplyListener {
        void onSuccess(String reply);
        void onError(String error);
    }

    /**
     * 发送用户消息（不经过联网搜索，直接给 AI）
     */
    public final void sendMessage(String userMessage, ChatReplyListener listener) {
        sendPrompted(userMessage, "", listener);
    }

    /**
     * 以指定的系统提示词发送消息给 AI
     *
     * @param userMessage  用户消息
     * @param systemPrompt 系统提示词（空字符串表示使用默认提示词）
     * @param listener     回调
     */
    public final void sendPrompted(String userMessage, String systemPrompt, ChatReplyListener listener) {
        // systemPrompt must not be null, because isEmpty is called on it directly.
        if (systemPrompt.isEmpty()) {
            systemPrompt = CharacterData.getDefaultSystemPrompt();
        }

        String apiKey = settings.getApiKey();
        String baseUrl = settings.getApiBaseUrl();
        String model = settings.getAiModel();
        String petName = settings.getPetName();

        // A missing key fails at once on the caller's thread, and no request is sent.
        if (apiKey.isEmpty()) {
            listener.onError("请先在设置中配置 API Key");
            return;
        }

        // 构建请求
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("model", model);

            JSONArray messages = new JSONArray();

            JSONObject systemMsg = new JSONObject();
            systemMsg.put("role", "system");
            // This name line is appended to every prompt, including one from SearchReplyHandler
            // that already names the pet.
            systemMsg.put("content", systemPrompt + "\n你的名字是" + petName + "，你是一只会说话的灵猫，用可爱撒娇的语气和主人对话。");

            messages.put(systemMsg);

            JSONObject userMsg = new JSONObject();
            userMsg.put("role", "user");
            userMsg.put("content", userMessage);
            messages.put(userMsg);

            requestBody.put("messages", messages);
            requestBody.put("temperature", 0.85);
            requestBody.put("max_tokens", 512);

            String jsonStr = requestBody.toString();
            // Logs at most 200 characters: a 1,000-character body logs 200, and a 90-character
            // body logs all 90.
            AppLog.d("AI Request: " + jsonStr.substring(0, Math.min(200, jsonStr.length())));

            Request.Builder requestBuilder = new Request.Builder();
            // For example, a base ending in /v1 yields /v1/chat/completions.
            requestBuilder.url(baseUrl + "/chat/completions");
            requestBuilder.addHeader("Authorization", "Bearer " + apiKey);
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.method("POST", RequestBody.create(jsonStr, JSON_MEDIA_TYPE));
            Request request = requestBuilder.build();

            // enqueue returns at once; the listener runs later on OkHttp's thread.
            httpClient.newCall(request).enqueue(new AiResponseCallback(listener));

        } catch (Exception e) {
            AppLog.e("Failed to create chat request", e);
            // Errors while building the JSON or the request, such as an invalid URL, are reported
            // synchronously here.
            listener.onError("创建请求失败: " + e.getMessage());
        }
    }
}
