package com.alvaza.utils.internal.seo;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.Refreshable;

/**
 * refresh comes from Refreshable; VisualGroupListener invalidates its group there.
 */
public interface VisualListener extends Refreshable {
    boolean onReplace(VisualM oldItem, VisualM newItem, boolean silent, boolean autoApply);

    boolean onAdd(VisualM item, boolean autoApply);
}
