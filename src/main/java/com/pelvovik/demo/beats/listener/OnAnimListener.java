/*
 * A single callback that receives a whole batch of AnimInfo items together.
 */
package com.pelvovik.demo.beats.listener;

import com.pelvovik.model.AnimInfo;

import java.util.ArrayList;

/**
 * 随机动画：一批全部到齐后回调
 */
public interface OnAnimListener {
    void randomAnimList(ArrayList<AnimInfo> list);
}
