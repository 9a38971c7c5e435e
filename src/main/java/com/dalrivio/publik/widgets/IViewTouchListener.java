package com.dalrivio.publik.widgets;

/**
 * A finger on a timeline: down, each move, up.
 */
public interface IViewTouchListener {
    void onActionDown();

    void onActionMove();

    void onActionUp();
}
