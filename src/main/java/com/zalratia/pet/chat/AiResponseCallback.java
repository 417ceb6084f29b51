/*
 * Maps the OkHttp response of a chat-completions request to ChatReplyListener calls. The trimmed
 * content of the first choice goes to onSuccess. A non-2xx status, an empty choices array, a parse
 * error or a network failure goes to onError. It runs on OkHttp's callback thread.
 */
package com.zalratia.pet.chat;

import logging.AppLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AiResponseCallback implements Callback {
    public final ChatService.ChatReplyListener listener;

    public AiResponseCallback(ChatService.ChatReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            ResponseBody responseBody = response.body();
            // A null body becomes an empty string, which fails JSON parsing and reaches the catch
            // with an error message.
            String body = responseBody != null ? responseBody.string() : "";
            AppLog.d("AI Response: " + body.substring(0, Math.min(200, body.length())));
            int code = response.code();
            if (!(200 <= code && code < 300)) {
                listener.onError("API 返回错误: " + code + " - " + body);
                return;
            }
            JSONArray choices = new JSONObject(body).getJSONArray("choices");
            if (choices.length() > 0) {
                // A missing message or content key throws JSONException, which the catch below
                // handles.
                String reply = choices.getJSONObject(0).getJSONObject("message").getString("content").trim();
                listener.onSuccess(reply);
            } else {
                listener.onError("AI 没有返回内容");
            }
        } catch (Exception exception) {
            AppLog.e("Failed to parse AI response", exception);
            listener.onError("解析响应失败: " + exception.getMessage());
        }
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        AppLog.e("AI Chat request failed", exception);
        listener.onError("网络请求失败: " + exception.getMessage());
    }
}
