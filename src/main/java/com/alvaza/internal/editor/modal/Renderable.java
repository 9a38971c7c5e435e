package com.alvaza.internal.editor.modal;

import com.alvaza.internal.editor.EnhanceVideoEditor;

/**
 * Media that the editor prepares before it draws a frame.
 */
public interface Renderable {
    void onPrepare(int type, int child, EnhanceVideoEditor editor);
}
