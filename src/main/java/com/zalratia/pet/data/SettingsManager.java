/*
 * Wraps one private SharedPreferences file as a process-wide singleton that stores the pet's name,
 * animation frame rate, auto-start flag, activity timeout, chat model, API endpoint and key,
 * web-search options and vision and cache switches. Callers get the shared instance through
 * getInstance. They then read values through getters, which fall back to the class defaults when a
 * key has never been written. Each setter writes a single key and commits it with apply. Getters
 * and setters share only the preference file, so a value set here is what the next read returns,
 * whoever calls it.
 */
package com.zalratia.pet.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置管理器 —— 统一管理应用所有配置项
 */
public class SettingsManager {

    /**
     * Name of the preference file on disk; changing it leaves earlier saved values behind in the
     * old file, and every getter returns its default.
     */
    private static final String PREFS_NAME = "zalratia_pet_prefs";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SettingsManager instance;
    /**
     * Bound to the application context so the long-lived singleton does not hold on to whatever
     * context the first caller passed.
     */
    private final SharedPreferences prefs;

    // ==================== Keys ====================
    private static final String KEY_PET_NAME = "pet_name";
    /**
     * These strings are the stored key names; renaming one makes its saved value unreachable, and
     * the matching getter falls back to its default.
     */
    private static final String KEY_FPS = "fps";
    private static final String KEY_AUTO_START = "auto_start";
    private static final String KEY_ACTIVITY_TIMEOUT = "activity_timeout";
    private static final String KEY_AI_MODEL = "ai_model";
    private static final String KEY_SEARCH_ENABLED = "search_enabled";
    private static final String KEY_VISION_ENABLED = "vision_enabled";
    private static final String KEY_CLEAN_CACHE = "clean_cache";

    // ==================== Defaults ====================
    public static final String DEFAULT_PET_NAME = "九儿";
    /**
     * Default frame rate used by getFps until setFps stores a value.
     */
    public static final int DEFAULT_FPS = 22;
    public static final String DEFAULT_AI_MODEL = "Qwen/Qwen2.5-7B-Instruct";

    private SettingsManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads racing on the first call still create only one instance; after
     * that the context argument is ignored.
     */
    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    // ==================== Getters ====================
    private static final String KEY_API_BASE_URL = "api_base_url";
    private static final String KEY_API_KEY = "api_key";
    private static final String KEY_API_PROVIDER = "api_provider";
    private static final String KEY_SEARCH_API_KEY = "search_api_key";
    private static final String KEY_SEARCH_DEPTH = "search_depth";
    private static final String KEY_SEARCH_URL = "search_url";

    public static final String DEFAULT_API_BASE_URL = "https://api.siliconflow.cn/v1";
    public static final String DEFAULT_API_PROVIDER = "siliconflow";
    public static final String DEFAULT_SEARCH_URL = "https://api.tavily.com/search";

    public String getApiBaseUrl() {
        return prefs.getString(KEY_API_BASE_URL, DEFAULT_API_BASE_URL);
    }

    public String getApiKey() {
        // An unset key reads as an empty string rather than null, so callers can test for
        // emptiness without a null check.
        return prefs.getString(KEY_API_KEY, "");
    }

    public String getApiProvider() {
        return prefs.getString(KEY_API_PROVIDER, DEFAULT_API_PROVIDER);
    }

    public String getSearchApiKey() {
        return prefs.getString(KEY_SEARCH_API_KEY, "");
    }

    public String getSearchDepth() {
        // Depth defaults to the string "basic" until setSearchDepth stores another value.
        return prefs.getString(KEY_SEARCH_DEPTH, "basic");
    }

    public String getSearchUrl() {
        return prefs.getString(KEY_SEARCH_URL, DEFAULT_SEARCH_URL);
    }

    public String getPetName() {
        return prefs.getString(KEY_PET_NAME, DEFAULT_PET_NAME);
    }

    public int getFps() {
        return prefs.getInt(KEY_FPS, DEFAULT_FPS);
    }

    public boolean isAutoStart() {
        return prefs.getBoolean(KEY_AUTO_START, false);
    }

    public int getActivityTimeout() {
        // Default of 60; the matching setter names its parameter seconds.
        return prefs.getInt(KEY_ACTIVITY_TIMEOUT, 60);
    }

    public String getAiModel() {
        return prefs.getString(KEY_AI_MODEL, DEFAULT_AI_MODEL);
    }

    public boolean isSearchEnabled() {
        // Search starts enabled, while vision and auto-start start disabled.
        return prefs.getBoolean(KEY_SEARCH_ENABLED, true);
    }

    public boolean isVisionEnabled() {
        return prefs.getBoolean(KEY_VISION_ENABLED, false);
    }

    public boolean isCleanCache() {
        return prefs.getBoolean(KEY_CLEAN_CACHE, true);
    }

    // ==================== Setters ====================
    public void setPetName(String name) {
        // apply updates the in-memory map at once and writes to disk in the background, so it
        // reports no failure to the caller.
        prefs.edit().putString(KEY_PET_NAME, name).apply();
    }

    public void setFps(int fps) {
        // Stored as given with no range check; getFps returns whatever was last set.
        prefs.edit().putInt(KEY_FPS, fps).apply();
    }

    public void setAutoStart(boolean auto) {
        prefs.edit().putBoolean(KEY_AUTO_START, auto).apply();
    }

    public void setActivityTimeout(int seconds) {
        prefs.edit().putInt(KEY_ACTIVITY_TIMEOUT, seconds).apply();
    }

    public void setAiModel(String model) {
        prefs.edit().putString(KEY_AI_MODEL, model).apply();
    }

    public void setApiBaseUrl(String url) {
        prefs.edit().putString(KEY_API_BASE_URL, url).apply();
    }

    public void setApiKey(String key) {
        prefs.edit().putString(KEY_API_KEY, key).apply();
    }

    public void setApiProvider(String provider) {
        prefs.edit().putString(KEY_API_PROVIDER, provider).apply();
    }

    public void setSearchEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_SEARCH_ENABLED, enabled).apply();
    }

    public void setSearchApiKey(String key) {
        prefs.edit().putString(KEY_SEARCH_API_KEY, key).apply();
    }

    public void setSearchDepth(String depth) {
        prefs.edit().putString(KEY_SEARCH_DEPTH, depth).apply();
    }

    public void setSearchUrl(String url) {
        prefs.edit().putString(KEY_SEARCH_URL, url).apply();
    }

    public void setVisionEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_VISION_ENABLED, enabled).apply();
    }

    public void setCleanCache(boolean enabled) {
        prefs.edit().putBoolean(KEY_CLEAN_CACHE, enabled).apply();
    }
}
