/*
 * A single callback that receives a whole batch of Transition items together.
 */
package com.pelvovik.demo.beats.listener;

import com.alvaza.models.Transition;

import java.util.ArrayList;

/**
 * 随机转场：一批全部到齐后回调
 */
public interface OnTransitionListener {
    void randomList(ArrayList<Transition> list);
}
