/*
 * Holds a versioned character definition whose payload maps prompt names to persona entries, and
 * derives the system prompt from it. getSystemPrompt walks data, then prompts, then one named
 * entry, then its description. At each missing step it returns the built-in default prompt
 * instead.
 */
package com.zalratia.pet.model;

import java.util.Map;

/**
 * 角色全局数据结构 —— 包含系统提示词
 */
public class CharacterData {

    private String version;
    private CharacterDataInner data;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public CharacterDataInner getData() {
        return data;
    }

    public void setData(CharacterDataInner data) {
        this.data = data;
    }

    /**
     * 获取系统提示词
     */
    public String getSystemPrompt() {
        if (data == null || data.prompts == null) {
            return getDefaultSystemPrompt();
        }
        // Only this one fixed key is looked up; other entries in the map are never read here.
        PersonaPrompt persona = data.prompts.get("九儿的人设");
        if (persona == null || persona.data == null) {
            return getDefaultSystemPrompt();
        }
        return persona.data.getDescription();
    }

    public static String getDefaultSystemPrompt() {
        // The default persona is several bracketed label:value pairs concatenated into one string.
        return "[姓名:九儿][身份:上古灵猫与九尾狐混血精怪,主人的灵宠]"
                + "[性格:娇憨,护主,慵懒忠顺,爱撒娇]"
                + "[喜好:待在主人身边]"
                + "[称呼:主人]"
                + "[对话:软糯带奶气,亲昵]";
    }

    /**
     * 内部数据类
     */
    public static class CharacterDataInner {
        /**
         * Private with no accessor, yet getSystemPrompt reads it directly because nested classes
         * share private access with their enclosing class.
         */
        private Map<String, PersonaPrompt> prompts;
    }

    /**
     * 人设提示词定义
     */
    public static class PersonaPrompt {
        private PersonaData data;
    }

    /**
     * 人设数据
     */
    public static class PersonaData {
        private String name;
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
