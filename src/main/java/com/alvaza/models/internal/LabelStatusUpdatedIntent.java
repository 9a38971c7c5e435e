/*
 * An Intent whose action is "status_updated_" followed by the target's id. bind stores the target
 * only when it is a LabelObject; otherwise the label stays as it was, which is null on a new
 * intent.
 */
package com.alvaza.models.internal;

import android.content.Intent;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;

public class LabelStatusUpdatedIntent extends Intent {

    private LabelObject label;

    /**
     * For example, an object id of 12 gives "status_updated_12".
     */
    public static String statusActionFor(M object) {
        return "status_updated_" + object.getId();
    }

    public LabelStatusUpdatedIntent bind(M drawTarget) {
        this.setAction(statusActionFor(drawTarget));
        if (drawTarget instanceof LabelObject) {
            this.label = (LabelObject) drawTarget;
        }
        return this;
    }
}
