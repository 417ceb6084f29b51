/*
 * Describes the built-in pet and the layout of its sprite sheet: a fixed frame size and a table of
 * animations, each naming a sheet row and its frame count. The static helpers turn an animation
 * name into its row and frame count, and a row number back into a name. When a lookup misses, both
 * fall back to the idle animation.
 */
package com.zalratia.pet.model;

/**
 * 宠物模型数据
 */
public class PetData {
    private String id;
    private String displayName;
    private String description;
    private String spritesheetPath;

    // 帧尺寸（固定 192x208）
    public static final int FRAME_WIDTH = 192;
    /**
     * Every frame in the sheet has these fixed pixel dimensions.
     */
    public static final int FRAME_HEIGHT = 208;

    // 动画定义 {名称, 行索引, 帧数}
    public static final String[][] ANIMATIONS = {
        {"待机", "0", "6"},
        {"向右跑", "1", "8"},
        {"向左跑", "2", "8"},
        {"开心", "3", "4"},
        {"跳跃", "4", "5"},
        {"失败", "5", "8"},
        {"等待", "6", "8"},
        {"奔跑", "7", "6"},
        {"疑惑", "8", "6"}
    };

    /**
     * The no-argument constructor fills in the single built-in pet; the sprite sheet is referenced
     * by file name only.
     */
    public PetData() {
        this.id = "zalratia";
        this.displayName = "Zalratia";
        this.description = "A tiny silver nine-tailed cat with blue eyes and soft snowy tails.";
        this.spritesheetPath = "spritesheet.webp";
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getSpritesheetPath() { return spritesheetPath; }
    public void setSpritesheetPath(String path) { this.spritesheetPath = path; }

    // 动画名到行索引的映射
    public static int[] getAnimationInfo(String name) {
        // Linear scan where the first exact name match wins; for example "跳跃" yields {4, 5},
        // meaning row 4 with 5 frames.
        for (String[] anim : ANIMATIONS) {
            if (anim[0].equals(name)) {
                // Row and frame count are stored as strings and parsed on every lookup.
                return new int[]{Integer.parseInt(anim[1]), Integer.parseInt(anim[2])};
            }
        }
        // An unknown name, including null, for which equals returns false, falls back to row 0
        // with 6 frames.
        return new int[]{0, 6}; // 默认待机
    }

    public static String getAnimationName(int row) {
        // Uses array position as the row, which matches the stored row index because the table
        // lists rows 0 to 8 in order; for example row 3 gives "开心".
        if (row < 0 || row >= ANIMATIONS.length) return "待机";
        return ANIMATIONS[row][0];
    }
}
