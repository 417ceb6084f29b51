/*
 * Tracks a pet's seven float stats plus a cultivation tier derived from cultivation points. feed,
 * chatInteraction, rest and play change stats through setStat, which clamps every stat and reports
 * changes to the optional listener. rest also adds cultivation points, which recomputes the tier.
 * updateDecay subtracts per-hour amounts for the wall-clock time since its last applied run.
 * getSuggestedAnimation and getStateSummary only read the current values.
 */
package com.zalratia.pet.model;

/**
 * 宠物状态 —— 定义宠物的所有数值属性与修仙境界系统
 */
public class PetState {

    // ==================== 基础状态值 (0-100) ====================
    private float hunger = 100f;       // 饱食度：100满，0饿
    private float mood = 80f;          // 心情：100开心，0难过
    private float energy = 100f;       // 精力：100充沛，0疲惫
    private float intimacy = 50f;      // 亲密度：0-100，初始50
    private float cultivation = 0f;    // 修为：0-1000
    private float curiosity = 50f;     // 好奇心
    private float happiness = 100f;    // 幸福度

    // ==================== 修仙境界 ====================
    // 炼气期 → 筑基期 → 金丹期 → 元婴期 → 化神期
    private static final String[][] CULTIVATION_LEVELS = {
        {"炼气期", "0"},
        {"筑基期", "100"},
        {"金丹期", "300"},
        {"元婴期", "600"},
        {"化神期", "1000"}
    };

    /**
     * Starts at the lowest tier, matching the initial cultivation of 0.
     */
    private String cultivationLevel = "炼气期";

    // ==================== 时间戳 ====================
    private long lastUpdateTime = System.currentTimeMillis();
    /**
     * Stamped by feed and play respectively; lastUpdateTime above starts at construction, so the
     * first decay is measured from object creation.
     */
    private long lastEatTime = System.currentTimeMillis();
    private long lastPlayTime = System.currentTimeMillis();

    // ==================== 回调 ====================
    private StateChangeListener listener;

    /**
     * Receives a stat name with its value before and after the change.
     */
    public interface StateChangeListener {
        void onStateChanged(String state, float oldValue, float newValue);
    }

    // ==================== Getters ====================
    public float getHunger() { return hunger; }
    public float getMood() { return mood; }
    public float getEnergy() { return energy; }
    public float getIntimacy() { return intimacy; }
    public float getCultivation() { return cultivation; }
    public float getCuriosity() { return curiosity; }
    public float getHappiness() { return happiness; }
    public String getCultivationLevel() { return cultivationLevel; }

    // ==================== 状态更新 ====================

    public void setStateChangeListener(StateChangeListener l) {
        // Only one listener is kept; a new call replaces the previous one, and null stops
        // notifications.
        this.listener = l;
    }

    /**
     * 喂食宠物
     */
    public void feed() {
        // Raises are capped at 100; for example hunger 90 becomes min(100, 115) = 100.
        setStat("hunger", Math.min(100f, hunger + 25f));
        setStat("mood", Math.min(100f, mood + 5f));
        setStat("intimacy", Math.min(100f, intimacy + 2f));
        lastEatTime = System.currentTimeMillis();
    }

    /**
     * 与宠物互动（聊天）
     */
    public void chatInteraction() {
        setStat("intimacy", Math.min(100f, intimacy + 1f));
        setStat("mood", Math.min(100f, mood + 2f));
    }

    /**
     * 休息恢复
     */
    public void rest() {
        // Restores energy, then adds 2 cultivation points; cultivation 99 becomes 101 and moves
        // the tier to 筑基期.
        setStat("energy", Math.min(100f, energy + 20f));
        updateCultivation(2f);
    }

    /**
     * 玩耍
     */
    public void play() {
        setStat("mood", Math.min(100f, mood + 15f));
        setStat("happiness", Math.min(100f, happiness + 10f));
        // Energy is the one stat play lowers, floored at 0.
        setStat("energy", Math.max(0f, energy - 10f));
        setStat("intimacy", Math.min(100f, intimacy + 3f));
        lastPlayTime = System.currentTimeMillis();
    }

    /**
     * 更新修为
     */
    public void updateCultivation(float amount) {
        float old = cultivation;
        // Capped at 1000 points, the top tier threshold.
        cultivation = Math.min(1000f, amount + cultivation);
        // The tier is recomputed first, so a "cultivationLevel" event fires before this
        // "cultivation" event.
        updateCultivationLevel();
        if (listener != null) listener.onStateChanged("cultivation", old, cultivation);
    }

    /**
     * 随时间自然演变状态
     */
    public void updateDecay() {
        long now = System.currentTimeMillis();
        // Converts elapsed milliseconds to hours; 90 minutes gives 1.5 h, lowering hunger by 12,
        // energy by 7.5, mood by 4.5 and happiness by 3.
        float deltaHours = (now - lastUpdateTime) / (1000f * 60 * 60);

        // 0.01 h is 36 seconds; returning early leaves lastUpdateTime untouched, so short
        // intervals add up until a later call. A clock moved backwards also gives a negative delta
        // and returns here.
        if (deltaHours < 0.01f) return; // 不到36秒不更新

        // 饱食度随时间下降（每小时-8）
        hunger = Math.max(0f, hunger - 8f * deltaHours);

        // 精力随时间下降（每小时-5）
        energy = Math.max(0f, energy - 5f * deltaHours);

        // 心情随时间轻微下降（每小时-3）
        mood = Math.max(0f, mood - 3f * deltaHours);

        // 幸福度随时间下降（每小时-2）
        happiness = Math.max(0f, happiness - deltaHours * 2f);

        // Fields here are written directly rather than through setStat, so decay sends no listener
        // events.
        clampStats();
        // Advanced only after the decay is applied, so each hour of elapsed time is charged once.
        lastUpdateTime = now;
    }

    // ==================== 动画映射 ====================

    /**
     * 根据当前状态建议播放的动画
     */
    public String getSuggestedAnimation() {
        // Checks run in order and the first match wins; hunger 15 with mood 90 gives "失败", and
        // energy 25 with mood 50 gives "等待".
        if (hunger < 20 || energy < 20) return "失败";
        if (mood > 80 && happiness > 80) return "开心";
        if (mood < 30) return "疑惑";
        if (energy < 30) return "等待";
        return "待机";
    }

    /**
     * 生成状态摘要
     */
    public String getStateSummary() {
        // %.0f rounds to whole numbers, so hunger 72.6 shows as 73%; curiosity and happiness are
        // not shown.
        return String.format("饱食度: %.0f%% | 心情: %.0f%% | 精力: %.0f%% | 亲密度: %.0f%% | 修为: %s(%.0f)",
                hunger, mood, energy, intimacy, cultivationLevel, cultivation);
    }

    // ==================== 私有方法 ====================

    private void updateCultivationLevel() {
        String newLevel = "炼气期";
        // Thresholds ascend, so the last one reached wins; 650 points gives 元婴期 and 1000 gives
        // 化神期.
        for (String[] level : CULTIVATION_LEVELS) {
            if (cultivation >= Float.parseFloat(level[1])) {
                newLevel = level[0];
            }
        }
        if (!newLevel.equals(cultivationLevel)) {
            cultivationLevel = newLevel;
            // The event carries 0 and 1 rather than a tier number; a listener reads the new tier
            // through getCultivationLevel.
            if (listener != null) listener.onStateChanged("cultivationLevel", 0, 1);
        }
    }

    private void clampStats() {
        hunger = clamp(hunger, 0f, 100f);
        mood = clamp(mood, 0f, 100f);
        energy = clamp(energy, 0f, 100f);
        intimacy = clamp(intimacy, 0f, 100f);
        // Cultivation is the only stat with a 0–1000 range; the rest span 0–100.
        cultivation = clamp(cultivation, 0f, 1000f);
        curiosity = clamp(curiosity, 0f, 100f);
        happiness = clamp(happiness, 0f, 100f);
    }

    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float getStatByName(String name) {
        switch (name) {
            case "hunger": return hunger;
            case "mood": return mood;
            case "energy": return energy;
            case "intimacy": return intimacy;
            case "cultivation": return cultivation;
            case "curiosity": return curiosity;
            case "happiness": return happiness;
            // An unrecognised name reads as 0.
            default: return 0;
        }
    }

    private void setStat(String name, float value) {
        float old = getStatByName(name);
        setStatByName(name, value);
        clampStats();
        // No event fires when the requested value equals the previous one.
        if (listener != null && old != value) {
            listener.onStateChanged(name, old, value);
        }
    }

    /**
     * An unrecognised name changes nothing.
     */
    private void setStatByName(String name, float value) {
        switch (name) {
            case "hunger": hunger = value; break;
            case "mood": mood = value; break;
            case "energy": energy = value; break;
            case "intimacy": intimacy = value; break;
            case "cultivation": cultivation = value; break;
            case "curiosity": curiosity = value; break;
            case "happiness": happiness = value; break;
        }
    }
}
