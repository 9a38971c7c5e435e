/*
 * Exposes the virtual view and the visual at which inserters attach media for an int level.
 */
package com.alvaza.utils.internal.insert;

import com.alvaza.BaseVirtualView;
import com.alvaza.internal.editor.modal.VisualM;

/**
 *
 * 主要用于视频编辑相关的操作。
 */
public interface EditorContext {

    BaseVirtualView<?> getVirtualView();

    VisualM getInsertAt(int transitionLevel);

}
