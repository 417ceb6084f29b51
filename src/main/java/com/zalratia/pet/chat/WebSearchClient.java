/*
 * Holds the settings and a dedicated OkHttpClient for web search. It also defines the data types
 * the search path passes around: hits with a title and a URL, and a response with an answer and a
 * hit list.
 */
package com.zalratia.pet.chat;

import com.zalratia.pet.data.SettingsManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class WebSearchClient {
    public final SettingsManager settings;

    public final OkHttpClient httpClient;
    public static final MediaType JSON_MEDIA_TYPE;

    static {
        JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    }

    public WebSearchClient(SettingsManager settings) {
        this.settings = settings;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // 超时设置（秒）
        builder.connectTimeout(15L, unit);
        builder.readTimeout(20L, unit);
        builder.writeTimeout(15L, unit);
        this.httpClient = builder.build();
    }

    /**
     * Declares no methods; SearchResponseCallback casts to SearchReplyHandler to make its calls.
     */
    public interface SearchCallback {
    }

    public static final class SearchHit {
        public final String title;
        public final String url;

        public SearchHit(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    public static final class SearchResponse {
        public final String answer;
        public final List<SearchHit> results;

        /**
         * Keeps the given list itself; answer may be empty.
         */
        public SearchResponse(String answer, ArrayList results) {
            this.answer = answer;
            this.results = results;
        }
    }
}
