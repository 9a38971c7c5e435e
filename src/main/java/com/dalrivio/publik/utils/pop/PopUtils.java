/*
 * Works out the screen position {x, y} for a popup so it sits centred above an anchor view, and
 * pins it 20px from a screen edge when centring would run past that edge.
 */
package com.dalrivio.publik.utils.pop;

import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;

public class PopUtils {
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();

        final int screenWidth = CoreUtils.getMetrics().widthPixels;
        // Zero specs are UNSPECIFIED, so the content reports its natural size before it is shown.
        contentView.measure(0, 0);
        final int popHeight = contentView.getMeasuredHeight();
        final int popWidth = contentView.getMeasuredWidth();
        int margin = 20;
        // Anchor at x=10, width 40, gives centre 30; popup width 200 gives half 100; 30 < 100, so
        // x=20.
        if (anchorLoc[0] + anchorWidth / 2 < popWidth / 2) {
            windowPos[0] = margin;
        } else if (screenWidth - anchorLoc[0] - anchorWidth / 2 < popWidth / 2) {
            windowPos[0] = screenWidth - popWidth - margin;
        } else {
            windowPos[0] = anchorLoc[0] + anchorWidth / 2 - popWidth / 2;
        }
        // The popup's bottom lands half an anchor height above the anchor's top; the result can be
        // negative.
        windowPos[1] = anchorLoc[1] - popHeight - anchorHeight / 2;
        return windowPos;
    }

}
