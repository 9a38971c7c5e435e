package com.alvaza.utils.internal.seo;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

public class VisualGroupListener implements VisualListener {


    private MGroup group;


    public VisualGroupListener(MGroup visualGroups) {
        this.group = visualGroups;
    }

    /**
     * Puts the item into the group and invalidates with the caller's autoApply. Always
     * returns false.
     */
    @Override
    public boolean onInsert(VisualM item, VisualM anchor, boolean silent, boolean autoApply) {
        if (item != null && group != null) {
            group.addChild(item);
            group.invalidate();
        }
        return false;
    }

    @Override
    public void refresh() {
        if (group != null) {
            group.invalidate();
        }
    }

    /**
     * Takes the item out of the group. Always returns true.
     */
    @Override
    public boolean onRemove(VisualM value, boolean autoApply) {
        if (value != null && group != null) {
            group.removeChild(value);
            group.invalidate();

        }
        return true;
    }
}
