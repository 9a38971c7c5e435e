/*
 * Rebuilds the effect for one EffectInfo inside four caller-owned lists, which it changes in
 * place. It drops the resource previously bound to the info from both effect lists. It unbinds,
 * removes and releases any animation that is the same object as the info's insert-at visual. It
 * then builds a fresh EffectResource and files it by apply range. The new resource's animations
 * are bound under an insert point of the VirtualVideo, and the view is refreshed last.
 */
package com.alvaza.utils.internal.extview;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.utils.internal.EditorUtils2;

import java.util.List;

public class EffectBinder {

    public static void update(BaseVirtual virtualVideo, BaseVirtualView<?> view, EffectInfo effectInfo,
                            List<EffectResource> videoEffects, List<EffectResource> audioEffects,
                            List<AnimationEffects> videoAnimation, List<AnimationEffects> audioAnimation) {
        EffectResource effectRes = (EffectResource) effectInfo.getBindObject();
        if (effectRes != null) {
            videoEffects.remove(effectRes);
            audioEffects.remove(effectRes);
        }

        VisualM rel = effectInfo.getInsertAtImp();
        if (rel != null) {
            //remove bind effect
            for (int i = 0; i < videoAnimation.size(); i++) {
                AnimationEffects _anim = videoAnimation.get(i);
                if (rel == _anim) {
                    view.getInternalView().unbindVisual(_anim, false);
                    videoAnimation.remove(_anim);
                    _anim.release();
                    // Removing an entry shifts later ones down by one, so i steps back to read the
                    // same index again; a match at index 2 is removed and the next pass reads the
                    // element that moved into 2.
                    --i;
                }
            }

            for (int i = 0; i < audioAnimation.size(); i++) {
                AnimationEffects _anim = audioAnimation.get(i);
                if (rel == _anim) {
                    view.getInternalView().unbindVisual(_anim, false);
                    audioAnimation.remove(_anim);
                    _anim.release();
                    --i;
                }
            }
        }

        // Clears the old binding before a new EffectResource is built from the same info.
        effectInfo.bindInternalObject(null);

        effectRes = new EffectResource(effectInfo);

        // Apply range 1 files the effect as video and 0 as audio. Any other value puts it in
        // neither list, yet its animations are still bound below under insert point 1.
        if (1 == effectInfo.getApplyRange()) {
            videoEffects.add(effectRes);
        } else if (0 == effectInfo.getApplyRange()) {
            audioEffects.add(effectRes);
        }

        final List<AnimationEffects> animations = EditorUtils2.collectAnimations(effectRes);
        if (animations.size() > 0) {
            VisualM rootObj = virtualVideo.getInsertAt(1);

            if (1 == effectInfo.getApplyRange()) {
                videoAnimation.addAll(animations);
            } else if (0 == effectInfo.getApplyRange()) {
                // Audio-range animations bind under insert point 3 instead of the default 1.
                rootObj = virtualVideo.getInsertAt(3);

                audioAnimation.addAll(animations);
            }

            for (AnimationEffects anim : animations) {
                view.getInternalView().bindVisual(anim, rootObj, false, false);
            }
        }

        view.refresh();
    }
}
