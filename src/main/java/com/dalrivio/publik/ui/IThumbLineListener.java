package com.dalrivio.publik.ui;

/**
 * An item on the thumbnail line: pressed, moved to a new span, checked, released.
 */
public interface IThumbLineListener {
    void onDown();

    void updateThumb(int subid, int starttime, int endtime);

    void onCheckItem(boolean checked, int tempId);

    void onTouchUp();
}
