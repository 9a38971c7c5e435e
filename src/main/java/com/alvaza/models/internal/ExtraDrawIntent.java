/*
 * An Intent carrying an ExtraDrawFrame plus public handle and stamp fields, with an action built
 * from the draw target's id.
 */
package com.alvaza.models.internal;

import android.content.Intent;

import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.ExtraDrawFrame;

public class ExtraDrawIntent extends Intent {

    private ExtraDrawFrame frame;

    public long handle;
    public long stamp;

    public ExtraDrawFrame getFrame() {
        return frame;
    }

    public ExtraDrawIntent() {
    }

    /**
     * For example, a target id of 7 gives the action "extra_draw_7".
     */
    public static String actionFor(M drawTarget) {
        return "extra_draw_" + drawTarget.getId();
    }

    /**
     * Sets the action and the frame, and returns this for chaining.
     */
    public ExtraDrawIntent bind(M drawTarget, ExtraDrawFrame frame) {
        this.setAction(actionFor(drawTarget));

        this.frame = frame;
        return this;
    }
}
