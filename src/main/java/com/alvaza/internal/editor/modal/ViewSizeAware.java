package com.alvaza.internal.editor.modal;

import com.alvaza.internal.editor.EnhanceVideoEditor;

/**
 * Media that follows the size of the editor's view (output size).
 */
public interface ViewSizeAware {
    void setOutputSize(int width, int height, EnhanceVideoEditor editor);
}
