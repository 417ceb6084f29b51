// Stands in for the two outside services the chat uses: an OpenAI-compatible chat-completions API
// (POST /chat/completions) and the Tavily-style web-search API (POST /search), on a loopback port.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both endpoints need "Authorization: Bearer KEY" with the key given to start (401 otherwise) and a
 * JSON body (400 otherwise). Answers are computed from the request, so callers can check them.
 */
public final class StandInServer {
    public final HttpServer server;
    public final String key;

    private StandInServer(String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/chat/completions", exchange -> handle(exchange, true));
        server.createContext("/search", exchange -> handle(exchange, false));
        server.start();
    }

    /** Starts a server on an ephemeral loopback port that accepts the given key. */
    public static StandInServer start(String key) throws IOException {
        return new StandInServer(key);
    }

    /** The chat API base (api_base_url); the search URL is this plus "/search". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, boolean chat) throws IOException {
        int code = 200;
        String out;
        if (!("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            code = 401;
            out = "{\"error\":\"invalid api key\"}";
        } else {
            try {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                out = chat ? chat(body) : search(body);
            } catch (JSONException e) {
                code = 400;
                out = "{\"error\":\"bad request body\"}";
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Replies with the name from the system prompt and the user's text, padded with spaces. */
    private static String chat(JSONObject body) throws JSONException {
        JSONArray messages = body.getJSONArray("messages");
        String system = "";
        String user = "";
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            if (m.getString("role").equals("system")) {
                system = m.getString("content");
            } else {
                user = m.getString("content");
            }
        }
        int at = system.indexOf("你的名字是");
        String name = at < 0 ? "?" : system.substring(at + 5).split("，")[0];
        String reply = name + "听到主人说：" + user + (system.contains("【联网搜索结果】") ? "（参考了搜索结果）" : "");
        JSONObject message = new JSONObject().put("role", "assistant").put("content", "  " + reply + "\n");
        return new JSONObject().put("choices", new JSONArray().put(new JSONObject().put("message", message))).toString();
    }

    /** Answers the query with max_results (default 5, at most 10) numbered results. */
    private static String search(JSONObject body) throws JSONException {
        String query = body.getString("query");
        JSONArray results = new JSONArray();
        for (int i = 1; i <= Math.min(body.optInt("max_results", 5), 10); i++) {
            results.put(new JSONObject().put("title", query + " 结果" + i)
                    .put("url", "https://example.com/" + i).put("content", "关于" + query + "的第" + i + "条"));
        }
        return new JSONObject().put("answer", "关于「" + query + "」的答案").put("results", results).toString();
    }
}
