/*
 * Keeps the stacking order of overlay layers, bottom first, and assigns each layer to one of four
 * groups by its class. A new layer goes just above the last member of its group. The add methods
 * return the layer now directly above it, or null, for the caller to hand to the engine. top and
 * bottom reorder one layer among those of the same kind, and move handles drags.
 */
package com.pelvovik.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 画中画层的叠放顺序（下标 0 在最下）。各类层分组叠放：主体特效、画中画媒体、滤镜与全局特效、
 * 贴纸文字等；新加的层放在本组的最上面。插入点（返回的层）是新层下一个的层，引擎把新层放在它之下（null：最上）。
 */
public class PipSortList extends ArrayList<IPip> {

    /**
     * 置顶、置底时一起排序的贴纸与文字类
     */
    public static final List<String> mStickerText = Arrays.asList(
            "com.pelvovik.model.StickerInfo",
            "com.pelvovik.model.WordInfoExt",
            "com.pelvovik.model.WordTemplateInfo");

    private static final int GROUP_EFFECT_MAIN = 0;
    private static final int GROUP_COLLAGE = 1;
    private static final int GROUP_FILTER = 2;
    private static final int GROUP_OVERLAY = 3;

    /**
     * An effect with apply range 1 joins the main group; any other effect joins the filters.
     * Collages are matched by class name, and anything else, including null, counts as an overlay.
     */
    private static int groupOf(IPip pip) {
        if (pip instanceof ExtEffectInfo) {
            return ((ExtEffectInfo) pip).getApplyRange() == 1 ? GROUP_EFFECT_MAIN : GROUP_FILTER;
        }
        if (pip instanceof FilterInfo) {
            return GROUP_FILTER;
        }
        if (pip != null && "com.pelvovik.model.CollageInfo".equals(pip.getClass().getName())) {
            return GROUP_COLLAGE;
        }
        return GROUP_OVERLAY;
    }

    /**
     * @return 该 id 的层的下标，没有时 -1
     */
    public int getIndexById(int id) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 本组之上的第一个层
     *
     * @param group 分组（0 主体特效、1 画中画媒体、2 滤镜与全局特效、3 贴纸文字等）
     * @param top   true：本组最上面之上；false：本组最下面
     */
    public IPip getInsertAt(int group, boolean top) {
        for (IPip pip : this) {
            int g = groupOf(pip);
            // This assumes the list stays sorted by group. For example, with groups [0, 1, 1, 3]
            // and group 1, top returns the layer in group 3, while not-top returns the first layer
            // in group 1.
            if (top ? g > group : g >= group) {
                return pip;
            }
        }
        return null;
    }

    /**
     * 放在本组的最上面
     *
     * @return 插入点
     */
    private IPip addToGroup(IPip info, int group) {
        IPip insertAt = getInsertAt(group, true);
        if (insertAt == null) {
            add(info);
        } else {
            // Inserting at the found layer's index pushes that layer up by one, so the new layer
            // sits directly below it.
            add(indexOf(insertAt), info);
        }
        return insertAt;
    }

    public IPip addCollage(IPip info) {
        return addToGroup(info, GROUP_COLLAGE);
    }

    public IPip addFilter(FilterInfo info) {
        return addToGroup(info, GROUP_FILTER);
    }

    public IPip addEffectMain(ExtEffectInfo info) {
        return addToGroup(info, GROUP_EFFECT_MAIN);
    }

    public IPip addEffectGlobal(ExtEffectInfo info) {
        return addToGroup(info, GROUP_FILTER);
    }

    /**
     * 是否与 current 一起排序：只排同类（贴纸与文字算一类）或同组；主体特效模式只排主体特效
     */
    private static boolean sameKind(IPip current, IPip other, boolean onlySelf, boolean isMainEffect) {
        if (isMainEffect) {
            return groupOf(other) == GROUP_EFFECT_MAIN;
        }
        if (onlySelf) {
            String a = current.getClass().getName();
            String b = other.getClass().getName();
            // Stickers, captions and text templates count as one kind, matched by class name.
            return TextUtils.equals(a, b) || (mStickerText.contains(a) && mStickerText.contains(b));
        }
        return groupOf(current) == groupOf(other);
    }

    private IPip after(IPip current) {
        int index = indexOf(current);
        // Returns null when current is last or not in the list.
        return index >= 0 && index + 1 < size() ? get(index + 1) : null;
    }

    /**
     * 移到同类层的最上面
     *
     * @return 新的插入点（current 之上的层；null：最上）
     */
    public IPip top(IPip current, boolean onlySelf, boolean isMainEffect) {
        IPip last = null;
        for (IPip pip : this) {
            if (pip != current && sameKind(current, pip, onlySelf, isMainEffect)) {
                last = pip;
            }
        }
        // Moves current only if the topmost same-kind layer is above it. last's index is read
        // after the removal, so +1 places current right above it.
        if (last != null && indexOf(last) > indexOf(current)) {
            remove(current);
            add(indexOf(last) + 1, current);
        }
        return after(current);
    }

    /**
     * 移到同类层的最下面
     *
     * @return 新的插入点（current 之上的层）
     */
    public IPip bottom(IPip current, boolean onlySelf, boolean isMainEffect) {
        IPip first = null;
        for (IPip pip : this) {
            if (pip != current && sameKind(current, pip, onlySelf, isMainEffect)) {
                // The first match from the bottom is the lowest same-kind layer; current takes its
                // place and pushes it up.
                first = pip;
                break;
            }
        }
        if (first != null && indexOf(first) < indexOf(current)) {
            remove(current);
            add(indexOf(first), current);
        }
        return after(current);
    }

    /**
     * 拖动：from 放到 to 之下（to 为 null：最上）
     */
    public void move(IPip from, IPip to) {
        // Nothing changes if from is null, equals to, or is not in the list.
        if (from == null || from == to || !remove(from)) {
            return;
        }
        // to is looked up after from is removed. If to is null or absent, from goes to the top.
        int index = to == null ? -1 : indexOf(to);
        if (index < 0) {
            add(from);
        } else {
            add(index, from);
        }
    }
}
