package com.alvaza.utils.internal.seo;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

public class VisualGroupListener implements VisualListener {


    private MGroup group;


    public VisualGroupListener(MGroup visualGroups) {
        this.group = visualGroups;
    }

    /**
     * Puts the replaced item into the group and invalidates with the caller's autoApply. Always
     * returns false.
     */
    @Override
    public boolean onReplace(VisualM oldItem, VisualM newItem, boolean silent, boolean autoApply) {
        if (oldItem != null && group != null) {
            group.addChild(oldItem);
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
     * Takes the item out of the group rather than adding it. Always returns true.
     */
    @Override
    public boolean onAdd(VisualM value, boolean autoApply) {
        if (value != null && group != null) {
            group.removeChild(value);
            group.invalidate();

        }
        return true;
    }
}
