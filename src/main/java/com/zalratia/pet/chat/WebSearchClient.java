package com.zalratia.pet.chat;

import com.zalratia.pet.data.SettingsManager;

import h3.r_2;
import h3.s_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Uses shorter timeouts (15/20/15 s) than ChatService (30/60/30 s), so a slow search gives up
 * sooner.
 */
public final class WebSearchClient {
    public final SettingsManager settings;

    public final s_2 httpClient;
    public static final r_2 JSON_MEDIA_TYPE;

    static {
        Pattern pattern = r_2.c;
        JSON_MEDIA_TYPE = r_2.a_2.a("application/json; charset=utf-8");
    }

    public WebSearchClient(SettingsManager settings) {
        this.settings = settings;
        s_2.a_2 builder = new s_2.a_2();
        TimeUnit unit = TimeUnit.SECONDS;
        // 超时设置（秒）
        builder.r = i3.b_2.b(15L, unit);
        builder.s = i3.b_2.b(20L, unit);
        builder.t = i3.b_2.b(15L, unit);
        this.httpClient = new s_2(builder);
    }

    /**
     * No methods. SearchResponseCallback casts it to SearchReplyHandler to deliver results.
     */
    public interface SearchCallback {
    }

    /**
     * Only the title and url are kept for each hit.
     */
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
         * When built by SearchResponseCallback, results is never null but may be empty.
         */
        public SearchResponse(String answer, ArrayList list) {
            this.answer = answer;
            this.results = list;
        }
    }
}
