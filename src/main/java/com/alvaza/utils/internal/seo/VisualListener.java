/*
 * Receives render items as they are inserted into or removed from a target, and refresh calls.
 */
package com.alvaza.utils.internal.seo;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.Refreshable;

public interface VisualListener extends Refreshable {
    boolean onInsert(VisualM item, VisualM anchor, boolean silent, boolean autoApply);

    boolean onRemove(VisualM item, boolean autoApply);
}
