/*
 * Keeps blend effect controllers for the recorder preview on the shared resource manager: create
 * builds a BlendEffectObjectEx around the preview util, while obtain, removeEffect and isEmpty
 * pass through to the base class.
 */
package com.alvaza.recorder;

import com.alvaza.models.BlendEffectObject;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;

import java.io.IOException;

class BlendEffectManager extends RecorderResourceManager<BlendEffectObject, BlendEffectObjectEx, RecorderBlendEffectCtrl> {
    public BlendEffectManager(RecorderPreviewUtil previewUtil) {
        super(previewUtil);
    }

    public boolean removeEffect(BlendEffectObject effectObject) {
        return remove(effectObject);
    }

    @Override
    public RecorderBlendEffectCtrl create(BlendEffectObject object) throws IOException {
        // Each controller is tied to the preview util given to the constructor, and any
        // IOException from building it reaches the caller.
        return new BlendEffectObjectEx(previewUtil, object);
    }

    @Override
    public RecorderBlendEffectCtrl obtain(BlendEffectObject object) {
        return super.obtain(object);
    }

    public boolean isEmpty() {
        return !hasResources();
    }
}
