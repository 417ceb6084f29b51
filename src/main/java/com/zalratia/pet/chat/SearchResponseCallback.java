/*
 * Parses a web search response and hands it to a SearchReplyHandler. A 2xx JSON body becomes a
 * SearchResponse passed to onSearchResults. A non-2xx status, a parse error or a network failure
 * each falls back to requestAnswer, which asks the AI without search data.
 */
package com.zalratia.pet.chat;

import logging.AppLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchResponseCallback implements Callback {
    public final WebSearchClient.SearchCallback callback;

    /**
     * Takes the concrete handler; each call below casts the field back to SearchReplyHandler
     * because the interface declares no methods.
     */
    public SearchResponseCallback(SearchReplyHandler handler) {
        this.callback = handler;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            ResponseBody responseBody = response.body();
            String body = responseBody != null ? responseBody.string() : "";
            int code = response.code();
            if (!(200 <= code && code < 300)) {
                ((SearchReplyHandler) callback).requestAnswer();
                return;
            }
            JSONObject root = new JSONObject(body);
            // A missing answer gives an empty string and missing results give no hits, so a bare
            // {} still reaches onSearchResults.
            String answer = root.optString("answer", "");
            JSONArray resultArray = root.optJSONArray("results");
            ArrayList hits = new ArrayList();
            if (resultArray != null) {
                for (int i = 0; i < resultArray.length(); i++) {
                    // A non-object entry throws here, and the whole response falls back to
                    // requestAnswer.
                    JSONObject item = resultArray.getJSONObject(i);
                    String title = item.optString("title", "");
                    String url = item.optString("url", "");
                    hits.add(new WebSearchClient.SearchHit(title, url));
                }
            }
            WebSearchClient.SearchResponse searchResponse = new WebSearchClient.SearchResponse(answer, hits);
            ((SearchReplyHandler) callback).onSearchResults(searchResponse);
        } catch (Exception exception) {
            AppLog.e("Failed to parse search response", exception);
            ((SearchReplyHandler) callback).requestAnswer();
        }
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        AppLog.e("WebSearch failed", exception);
        ((SearchReplyHandler) callback).requestAnswer();
    }
}
