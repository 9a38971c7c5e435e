/*
 * Builds the list of effect parameters for a media or bindable object and installs it on that
 * object's visual node. The public bind methods each start a fresh list. They may prefill it with
 * filters from MediaUtils.buildFilters, then append mask segments (applyMask, buildMaskParams),
 * the two slot animations (addAnimations), or both. The finished list goes to the node's
 * setFilters. Model times are converted with MiscUtils.s2ms. The int duration arguments are
 * compared directly with those converted values. scaleRect is a separate helper that turns a
 * normalized rect into output-size pixels.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.binding.BindableObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimationBinder {

    /**
     * Filters are built only when the node is not an MGroup and the object is a MediaObject. In
     * that case the node is cast to ImageObject, so a caller must pass an ImageObject there. Slot
     * animations are always added, with holdAspectRatio false.
     */
    public static void bindAnimations(BindableObject<?> imageObject,
                                      VisualM visualM, int duration) {
        List<VisualM.EffectParams> params = new ArrayList<VisualM.EffectParams>();
        if(!(visualM instanceof MGroup)) {
            if (imageObject instanceof MediaObject) {
                MediaObject mediaObject = (MediaObject) imageObject;
                MediaUtils.buildFilters(mediaObject, 1.0f, (ImageObject) visualM,
                        params);
            }
        }
        addAnimations(params, imageObject, duration, false);
        // With a null node the list is still built but never installed.
        if (visualM != null) {
            visualM.setFilters(params);
        }
    }

    /**
     * Unlike bindAnimations, no slot animations are added here: the list holds only filters and
     * mask segments. The duration is passed to applyMask as its time argument.
     */
    public static void bindMediaAnimations(MediaObject object,
                                           VisualM visualM, int duration) {
        List<VisualM.EffectParams> params = new ArrayList<VisualM.EffectParams>();
        if (visualM instanceof ImageObject) {
            // 应用特效
            MediaUtils.buildFilters(object, 1.0f, (ImageObject) visualM,
                    params);
        }
        applyMask(params, object.getMaskObject(), object, duration, visualM);
        if (visualM != null) {
            visualM.setFilters(params);
        }
    }

    /**
     * Slot 1 is placed on its own start/end times or across the whole clip. Slot 2 is anchored to
     * the end of the clip. Both get the same flag treatment: flag 2 when isScreen, then flag 4 or
     * setFlag(1, 15) depending on holdAspectRatio.
     */
    public static void addAnimations(List<VisualM.EffectParams> params,
                                     BindableObject<?> imageObject, int duration,
                                     boolean holdAspectRatio) {

        SimpleAnimation animation = imageObject.getAnimation(1);
        if (animation != null
                && ((animation.getDuration() >= 0) || animation.isKok())) {
            VisualM.EffectParams effectParams = new VisualM.EffectParams();
            // A kok animation, or one whose duration is exactly 0, covers 0..duration. Otherwise
            // the range is s2ms(start)..s2ms(end). For example, if those convert to 1000 and 2500,
            // the range is 1000..2500.
            if (!animation.isKok() && animation.getDuration() != 0) {
                effectParams.setTimeRange(MiscUtils.s2ms(animation.getStart()),
                        MiscUtils.s2ms(animation.getEnd()));
            } else {
                effectParams.setTimeRange(0, duration);
            }
            effectParams.id = animation.getAnimId();
            if (animation.isScreen()) {
                effectParams.addFlag(2);
            }
            effectParams.setCycle(MiscUtils.s2ms(animation.getCycleDuration()));
            if (holdAspectRatio) {
                effectParams.addFlag(4);
            } else {
                effectParams.setFlag(1, 15);
            }
            params.add(effectParams);
        }
        animation = imageObject.getAnimation(2);
        // Slot 2 needs a strictly positive duration, so a zero-length one is skipped, whereas slot
        // 1 accepts zero.
        if (animation != null && (animation.getDuration() > 0)) {
            VisualM.EffectParams effectParams = new VisualM.EffectParams();
            effectParams.setCycle(MiscUtils.s2ms(animation
                    .getCycleDuration()));
            // The range ends at the clip end. With duration 5000 and s2ms of the animation
            // duration 800, the range is 4200..5000.
            effectParams.setTimeRange(
                    duration - MiscUtils.s2ms(animation.getDuration()),
                    duration);
            effectParams.id = animation.getAnimId();
            if (animation.isScreen()) {
                effectParams.addFlag(2);
            }
            if (holdAspectRatio) {
                effectParams.addFlag(4);
            } else {
                effectParams.setFlag(1, 15);
            }
            params.add(effectParams);
        }
    }

    /**
     * The mask segments are added before the slot animations, so they come first in the list.
     * visualM is used without a null check and may also be dirtied inside applyMask, so it must be
     * non-null.
     */
    public static void bindMaskAnimations(MediaObject object, MaskObject mask,
                                          float time, VisualM visualM, int duration) {
        List<VisualM.EffectParams> params = new ArrayList<VisualM.EffectParams>();
        applyMask(params, mask, object, time, visualM);
        addAnimations(params, object, duration, false);
        visualM.setFilters(params, true);
    }

    /**
     * Handles three cases. If the mask file exists, the mask is drawn from that file on the bound
     * image object, either as a legacy source with a clip rect or as a sequence with per-key-frame
     * params. If there is no file and the mask id is positive, any file mask is cleared and
     * key-frame segments are appended to params. Otherwise a file mask applied earlier (gray-media
     * flag set) is undone. A null mask changes nothing, including blend state.
     */
    private static void applyMask(List<VisualM.EffectParams> params,
                                  MaskObject mask, MediaObject mediaObject, float time,
                                  VisualM visualM) {
        if (mask != null) {
            if (MiscUtils.existsFile(EnhanceVideoEditor.getContext(),
                    mask.getMediaPath())) {
                mediaObject.setBlendEnabled(true);
                VisualM imageObject = mediaObject
                        .getBindedImageObject();
                if (imageObject != null) {
                    // Records that a file-based mask is active, which the last branch checks later
                    // to undo it.
                    mask.setGrayMedia(true);
                    imageObject.setDirty(true);
                    if (mask.isLegacyMode()) {
                        imageObject.setMaskSource(
                                mask.getMediaPath(),
                                0,
                                255,
                                mask.getClipRectF());
                    } else {
                        imageObject.setMaskSequence(
                                mask.getMediaPath(),
                                mask.isRepeat(),
                                buildMaskParams(mask, time));
                    }
                }
            } else {
                if (mask.getMaskId() > 0) {// 蒙版特效
                    // The visual node is dirtied even when the media has no bound image object;
                    // the segments are still appended in that case.
                    visualM.setDirty(true);
                    mediaObject.setBlendEnabled(true);
                    VisualM imageObject = mediaObject
                            .getBindedImageObject();
                    if (imageObject != null) {
                        mask.setGrayMedia(false);
                        imageObject.setMaskSource(null, 0, 0, null);
                    }
                    params.addAll(buildMaskParams(mask, time));
                } else if (mask.isGrayMedia()) {
                    // Reached only with no mask file and a non-positive mask id. Blend enabling is
                    // left as it was, and a missing bound image object leaves the flag set.
                    VisualM imageObject = mediaObject
                            .getBindedImageObject();
                    if (imageObject != null) {
                        mask.setGrayMedia(false);
                        imageObject.setMaskSource(null, 1, 255, null);
                    }
                }
            }
        }
    }

    /**
     * Pairs each key frame whose converted time is before s2ms(time) with the next frame. The last
     * frame is paired instead with a synthetic end frame at time that carries the mask's current
     * settings. For example, with frames converting to 0 and 1000 and s2ms(time) = 3000, the
     * segments are 0..1000 and 1000..3000, the second ending on the synthetic frame.
     */
    private static List<VisualM.EffectParams> buildMaskParams(
            MaskObject mask, float time) {
        List<VisualM.EffectParams> params = new ArrayList<VisualM.EffectParams>();
        List<MaskObject.KeyFrame> frames = mask.getFrameList();
        if (frames != null && frames.size() > 0) {
            int duration = MiscUtils.s2ms(time);
            for (int i = 0; i < frames.size(); i++) {
                MaskObject.KeyFrame startFrame = frames.get(i);
                int startTime = MiscUtils.s2ms(startFrame.getAtTime());
                if (startTime < duration) {
                    MaskObject.KeyFrame endFrame;
                    if (i < frames.size() - 1) {
                        endFrame = frames.get(i + 1);
                    } else {
                        endFrame = new MaskObject.KeyFrame(time);
                        endFrame.setAngle(mask.getAngle())
                                .setCenter(mask.getCenter())
                                .setCornerRadius(mask.getCornerRadius())
                                .setDisf(mask.getDisf())
                                .setFeather(mask.getFeather())
                                .setInvert(mask.isInvert())
                                .setSize(mask.getSize());
                    }
                    VisualM.EffectParams effectParams = startFrame.build(endFrame);
                    // Only the last frame's segment ends at the overall duration; the others end
                    // at the next frame's converted time, which is not clamped.
                    int endTime = i == frames.size() - 1 ? duration
                            : MiscUtils.s2ms(endFrame.getAtTime());
                    effectParams.setTimeRange(startTime, endTime);
                    effectParams.id = mask.getMaskId();// 绑定蒙版ID
                    params.add(effectParams);
                    // The loop stops as soon as the end frame's time equals time exactly (float
                    // equality), so later frames are not visited.
                    if (endFrame.getAtTime() == time) {// 最后一帧
                        return params;
                    }
                }
            }
        } else {
            // 固定蒙版
            params.add(mask.build());
        }
        return params;
    }

    /**
     * Copies the rect before scaling, so the caller's rect is untouched, and a null rect returns
     * null. For example, (0.25, 0, 0.75, 0.5) with a 1080x1920 size gives (270, 0, 810, 960).
     */
    public static RectF scaleRect(RectF rect, BaseVirtual.Size retSize) {

        if (rect != null) {
            rect = new RectF(rect);
            rect.left = rect.left * retSize.width;
            rect.right = rect.right * retSize.width;
            rect.top = rect.top * retSize.height;
            rect.bottom = rect.bottom * retSize.height;
        }
        return rect;
    }
}
