/*
 * Menu to open when subtitle editing starts, chosen from a numeric menu id.
 */
package com.pelvovik.fragment.subtitle;

/**
 * 字幕编辑打开时的菜单
 */
public enum MenuType {
    STYLE, ANIM, BUBBLE, FLOWER, FONT, MASK, POSITION;

    /**
     * 菜单编号：1 颜色、2 样式、3 花字、4 对齐、5 动画
     */
    public static MenuType valueOf(int menuId) {
        // Ids 1 and 2, and any unknown id, fall to STYLE; for example, valueOf(5) gives ANIM.
        switch (menuId) {
            case 3:
                return FLOWER;
            case 4:
                return POSITION;
            case 5:
                return ANIM;
            default:
                return STYLE;
        }
    }
}
