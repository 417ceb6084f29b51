/*
 * Robolectric tests run the chat screen end to end against StandInServer, a local server started
 * per test with key "k", whose base URL is used for the AI calls and, with "/search" added, for
 * search. setUp clears the SettingsManager singleton by reflection, launches a ChatActivity and
 * writes the server's URLs, the key and the pet name into its settings; tearDown stops the server.
 * The tests cover opening from MainActivity, the feed, play and close buttons, rotation, sending
 * with and without search, the send button's state, reply parsing in AiResponseCallback and
 * SearchResponseCallback, and the prompt fallback in CharacterData.
 */
package com.zalratia.pet.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.TextView;

import com.zalratia.pet.R;
import com.zalratia.pet.data.SettingsManager;
import com.zalratia.pet.model.CharacterData;
import com.zalratia.pet.ui.MainActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    StandInServer server;
    ChatActivity a;
    SettingsManager s;

    @Before
    public void setUp() throws Exception {
        set(SettingsManager.class, "instance", null); // the singleton outlives each test's app
        server = StandInServer.start("k");
        a = Robolectric.buildActivity(ChatActivity.class).setup().get();
        s = a.settings;
        s.setApiBaseUrl(server.baseUrl());
        s.setApiKey("k");
        s.setPetName("阿九");
        s.setSearchUrl(server.baseUrl() + "/search");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openChatFromMainShowsWelcomeAndState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat button starts the chat screen by intent; building ChatActivity from that same
        // intent checks the screen opens from what MainActivity sends.
        main.findViewById(R.id.btn_chat).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the state line shows the pet state's summary and the first list item is
        // the welcome message.
        assertEquals(chat.petState.getStateSummary(), chat.stateText.getText().toString());
        TextView shown = chat.messageList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_text);
        assertTrue(shown.getText().toString().startsWith("主人～九儿来陪你啦"));
    }

    @Test
    public void feedPlayAndClose() {
        a.findViewById(R.id.feed_button).performClick();
        // Feeding raises mood to 85 and playing then to 100; each action refreshes the state line
        // and adds a reply message.
        assertEquals(85f, a.petState.getMood(), 0f);
        assertEquals(a.petState.getStateSummary(), a.stateText.getText().toString());
        assertTrue(last().startsWith("主人喂九儿吃东西啦"));
        a.findViewById(R.id.play_button).performClick();
        assertEquals(100f, a.petState.getMood(), 0f);
        assertEquals(a.petState.getStateSummary(), a.stateText.getText().toString());
        assertTrue(last().startsWith("和主人一起玩"));
        a.findViewById(R.id.close_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rotationKeepsTheConversation() {
        // A separate controller is used so configurationChange can recreate this activity.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        controller.get().findViewById(R.id.feed_button).performClick();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The welcome and the feed reply both survive the recreation, so the conversation is kept
        // across the configuration change.
        assertEquals(2, controller.get().messageData.size());
    }

    @Test
    public void sendShowsTrimmedReply() {
        send("  你好呀  ");
        // Surrounding spaces are trimmed; index 1 is the user's message after the welcome, and
        // view type 0 marks it as the user's.
        assertEquals("你好呀", a.messageData.get(1).text);
        assertEquals(0, a.messageData.get(1).viewType);
        assertEquals("", a.inputField.getText().toString());
        // While the request is in flight the input is cleared and the button is disabled and reads
        // "...".
        assertFalse(a.sendButton.isEnabled());
        assertEquals("...", a.sendButton.getText().toString());
        // The server's reply arrives off the main thread, so await polls for it; the reply names
        // the pet set in setUp and quotes the trimmed text.
        await("阿九听到主人说：你好呀");
        assertEquals("阿九听到主人说：你好呀", last());
        assertIdle();
    }

    @Test
    public void sendWithSearchAsksAiWithResults() {
        // With a search key set, this message gets a search first, announced by a notice message,
        // and the AI reply is marked as having used the results.
        s.setSearchApiKey("k");
        send("今天天气怎么样");
        assertTrue(has("🔍 九儿帮你搜索一下喵～"));
        await("阿九听到主人说：今天天气怎么样（参考了搜索结果）");
        assertTrue(has("搜到啦"));
        assertIdle();
    }

    @Test
    public void failedSearchAsksAiDirectly() {
        // A key the server rejects makes the search fail; the failure is noted and the AI is still
        // asked with the bare message.
        s.setSearchApiKey("wrong");
        send("今天天气怎么样");
        await("阿九听到主人说：今天天气怎么样");
        assertEquals("阿九听到主人说：今天天气怎么样", last());
        assertTrue(has("没搜到呢"));
    }

    @Test
    public void searchNeedsKeywordSwitchAndKeyAndAiNeedsKey() {
        // Three sends, each missing one condition: no AI key with search on, search switched off,
        // and no search key. None shows the search notice, and each ends with the request to
        // configure the API key, so the AI key check applies on every path.
        s.setApiKey("");
        s.setSearchApiKey("k");
        send("你好");
        s.setSearchEnabled(false);
        send("天气");
        s.setSearchEnabled(true);
        s.setSearchApiKey("");
        send("天气");
        assertFalse(has("🔍"));
        assertEquals(3, a.messageData.stream().filter(m -> m.text.equals("请先在设置中配置 API Key")).count());
        assertIdle();
    }

    @Test
    public void blankInputIgnoredAndWatcher() {
        // Whitespace still counts as input for the watcher, which enables the button, but sending
        // it adds nothing, so the list keeps only the welcome.
        a.inputField.setText("   ");
        assertTrue(a.sendButton.isEnabled());
        a.sendButton.performClick();
        assertEquals(1, a.messageData.size());
        a.inputField.setText("");
        assertFalse(a.sendButton.isEnabled());
        // While sending is true the watcher keeps the button disabled even for real text.
        a.sending = true;
        a.inputField.setText("x");
        assertFalse(a.sendButton.isEnabled());
    }

    @Test
    public void replyParsing() throws Exception {
        // A non-200 code is reported with its code and body, an empty choices array as no content,
        // and a body without choices as a parse failure.
        assertEquals("API 返回错误: 500 - oops", parse(500, "oops"));
        assertEquals("AI 没有返回内容", parse(200, "{\"choices\":[]}"));
        assertTrue(parse(200, "{}").startsWith("解析响应失败"));
    }

    @Test
    public void searchParsingAndSourceLimit() throws Exception {
        // With no AI key, the AI call that follows each search fails at once and its error is
        // appended to the search message, so no network call is made.
        s.setApiKey("");
        SearchResponseCallback cb = new SearchResponseCallback(new SearchReplyHandler(a, "q"));
        // A bare answer appears under the search heading with no sources section.
        cb.onResponse(null, response(200, "{\"answer\":\"A\"}"));
        assertTrue(last().contains("【联网搜索结果】\nA\n\n") && !last().contains("相关来源"));
        assertTrue(last().endsWith("AI回复失败: 请先在设置中配置 API Key)"));
        // Of four results only the first three are numbered as sources, so t4 is left out; empty
        // results still take a number.
        cb.onResponse(null, response(200, "{\"results\":[{\"title\":\"t\"},{},{},{\"title\":\"t4\"}]}"));
        assertTrue(last().contains("1. t\n") && last().contains("3. ") && !last().contains("t4"));
        // A result that is not an object makes parsing fail: the search is reported as not found
        // and the last message is the fallback reply.
        cb.onResponse(null, response(200, "{\"results\":[1]}"));
        assertTrue(has("没搜到呢"));
        assertTrue(last().startsWith("喵呜～九儿现在有点呆呆的"));
    }

    @Test
    public void characterPromptFallsBack() throws Exception {
        // The prompt stays the default while the data, the prompts map, the expected persona key
        // or the persona's description is missing.
        CharacterData c = new CharacterData();
        String def = CharacterData.getDefaultSystemPrompt();
        assertEquals(def, c.getSystemPrompt());
        CharacterData.CharacterDataInner inner = new CharacterData.CharacterDataInner();
        c.setData(inner);
        assertEquals(def, c.getSystemPrompt());
        Map<String, CharacterData.PersonaPrompt> prompts = new HashMap<>();
        set(inner, "prompts", prompts);
        CharacterData.PersonaPrompt persona = new CharacterData.PersonaPrompt();
        // A persona with a description under another key is ignored.
        prompts.put("别的", persona);
        set(persona, "data", set(new CharacterData.PersonaData(), "description", "D"));
        assertEquals(def, c.getSystemPrompt());
        // The expected key holding an empty persona still falls back.
        prompts.put("九儿的人设", new CharacterData.PersonaPrompt());
        assertEquals(def, c.getSystemPrompt());
        prompts.put("九儿的人设", persona);
        assertEquals("D", c.getSystemPrompt());
    }

    void send(String text) {
        a.inputField.setText(text);
        a.sendButton.performClick();
    }

    /**
     * Idles first so replies posted to the main thread are in the list before the newest text is
     * read.
     */
    String last() {
        shadowOf(Looper.getMainLooper()).idle();
        return a.messageData.get(a.messageData.size() - 1).text;
    }

    boolean has(String part) {
        return a.messageData.stream().anyMatch(m -> m.text.contains(part));
    }

    void await(String part) {
        // Up to 200 rounds of 50 ms: each advances the looper clock and sleeps real time for the
        // server's thread, giving about ten seconds before the assertion fails with the awaited
        // text as its message.
        for (int i = 0; i < 200 && !has(part); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(part, has(part));
    }

    /** The reply ended the sending state. */
    void assertIdle() {
        // A finished reply is the last message with view type 1, and the button is enabled again
        // with its send label.
        assertEquals(1, a.messageData.get(a.messageData.size() - 1).viewType);
        assertFalse(a.sending);
        assertTrue(a.sendButton.isEnabled());
        assertEquals("发送", a.sendButton.getText().toString());
    }

    /**
     * Builds an OkHttp response by hand so the callbacks get a chosen code and body without any
     * network call; the request only fills a required field.
     */
    static Response response(int code, String body) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("m").body(ResponseBody.create(body, null)).build();
    }

    static String parse(int code, String body) throws Exception {
        String[] out = new String[1];
        // onResponse is called directly, so the outcome is in the array on return; successes are
        // prefixed with "ok " so one string tells a reply from an error.
        new AiResponseCallback(new ChatService.ChatReplyListener() {
            public void onSuccess(String reply) {
                out[0] = "ok " + reply;
            }

            public void onError(String error) {
                out[0] = error;
            }
        }).onResponse(null, response(code, body));
        return out[0];
    }

    static <T> T set(Object target, String name, Object value) throws Exception {
        // A Class target sets a static field with a null receiver; any other object sets an
        // instance field. Returning the target lets calls nest, as the persona setup does.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target instanceof Class ? null : target, value);
        return (T) target;
    }
}
