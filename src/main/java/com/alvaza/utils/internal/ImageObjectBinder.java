/*
 * Creates the rendering node (ImageObject or VideoObject) for a MediaObject and binds its display
 * rect, timing and key-frame animation. createImageObject configures the media's internal object
 * and the new node. bindSingle and bindGroup first apply timing, then call bindWithRects.
 * bindWithRects computes the show rect with ShowRectCalculator and rebuilds key frames from the
 * media's first AnimationGroup. In non-legacy mode the show rect is written to the internal object
 * both at creation and after calculation.
 */
package com.alvaza.utils.internal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.Quad2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.result.MediaResult;
import com.alvaza.utils.internal.result.RectResult;

import java.util.ArrayList;
import java.util.List;

public class ImageObjectBinder {

    /**
     * 创建图片素材ImageObject，并绑定到媒体对象.
     */
    public static ImageObject createImageObject(boolean isLegacyMode, MediaObject object, Rect dstRect, Rect clipRect, int cornerRadius, boolean cropMode) {
        // Legacy mode leaves show and clip rects untouched; the corner radius is applied in both
        // modes.
        if (!isLegacyMode) {
            object.getInternalObj().setShowRect(dstRect == null ? null : new RectF(dstRect));
            object.getInternalObj().setClipRect(clipRect);
        }
        object.getInternalObj().setCornerRadius(cornerRadius);

        // The node's type decides the speed setup: a video node gets decoder choice, speed with
        // pitch flag and speed curve, while any other node gets only the plain speed.
        ImageObject imgObj = object.getInternalObj().createImageObject();
        imgObj.setAnimType(VisualM.AnimationType2.STATIC);

        if(imgObj instanceof VideoObject){

            VideoObject videoObject = (VideoObject)imgObj;
            videoObject.setForceSWDecoder(object.isForceSWDecoder());
            videoObject.setSpeed(object.getSpeed(), object.getSpeedHoldPitch());
            videoObject.setSpeedCurve(object.getSpeedCurvePoints());
        }else{

            imgObj.applySpeed(object.getSpeed());
        }

        // The clip range is set only when trim start is below trim end. Equal trims, such as both
        // 0, keep the node's default range.
        if (object.getTrimStart() < object.getTrimEnd()) {
            imgObj.setClipRange(MiscUtils.s2ms(object.getTrimStart()), MiscUtils.s2ms(object.getTrimEnd()));
        }
        if(cropMode){
            MediaUtils.applyCropSettings(object, imgObj);
        }
        // Factor is the destination width over height, e.g. 1920x1080 gives about 1.778. A null or
        // empty rect, which includes a zero height, falls back to 1.0.
        float factor = (dstRect == null || dstRect.isEmpty()) ? 1.0f
                : (dstRect.width() / (float) dstRect.height());
        object.bindImageObjectInternal(imgObj, factor);
        imgObj.setRepeat(object.isEnableRepeat());
        imgObj.setMode(0);

        return imgObj;
    }

    /**
     * 根据显示区域的计算结果，绑定矩形参数与动画，并返回结果
     */
    public static MediaResult bindWithRects(boolean isLegacyMode, MediaObject object, ImageObject imgObj, Rect hPayloadRect, Rect vPayloadRect, VisualM visualM) {
        // The show rect is computed before the animations are built. The horizontal rect comes
        // first here, while the vertical rect is the one used to scale rect-based key frames.
        RectResult result = ShowRectCalculator.calculate(isLegacyMode, object, imgObj, false, hPayloadRect, vPayloadRect);
        MediaResult mediaResult = buildAnimations(object, vPayloadRect, visualM);

        if (!isLegacyMode) {
            object.getInternalObj().setShowRect(result.getRect());
        }

        mediaResult.setRectResult(result);
        return mediaResult;
    }

    /**
     * Always clears group key frames and filters and marks the node dirty, so a media without
     * animation groups ends with none. Only the first group is read, and it must contain at least
     * one animation object because element 0 is read unconditionally.
     */
    private static MediaResult buildAnimations(MediaObject object, Rect retPort, VisualM visualM) {
        List<AnimationGroup> groupList = object.getAnimGroupList();
        boolean isResetAnim = groupList != null && groupList.size() > 0;
        final MediaResult imgResult = new MediaResult(isResetAnim);
        object.getInternalObj().setAnimationReset(isResetAnim);
        if (visualM instanceof MGroup) {
            ((MGroup) visualM).setKeyFrames((List<VisualM.KeyFrame>) null);
        }
        visualM.setFilters((List<VisualM.EffectParams>) null);
        visualM.setDirty(true);
        if (isResetAnim) {
            AnimationGroup animationGroup = groupList.get(0);
            List<AnimationObject> animObjectList = animationGroup.getAnimationObjectList();
            int keyCount = animObjectList.size();
            // The time limit is the timeline span when from >= 0 and to > from, for example from 2
            // and to 5 gives 3. Otherwise it is the group's line duration, and a result of 0 falls
            // back to the media duration.
            float keyDuration = (object.getTimelineFrom() >= 0
                    && object.getTimelineTo() > object.getTimelineFrom()) ? (object
                    .getTimelineTo() - object.getTimelineFrom())
                    : animationGroup.getLineDuration();
            if (keyDuration == 0) {
                keyDuration = object.getDuration();
            }
            List<VisualM.KeyFrame> keyFrames = new ArrayList<VisualM.KeyFrame>();
            // The first object's rect flag chooses the key-frame form for every object in the
            // group.
            if (animObjectList.get(0).isShowByRectF()) {
                BaseVirtual.Size retSize = new BaseVirtual.Size(
                        retPort.width(), retPort.height());
                for (int i = 0; i < keyCount; i++) {
                    AnimationObject animObj = animObjectList.get(i);
                    // Stops at the first out-of-range time and keeps the frames before it. For
                    // example, with a limit of 3 and times 0, 2, 4, 1, only 0 and 2 are kept.
                    if (animObj.getAtTime() > keyDuration
                            || animObj.getAtTime() < 0) {
                        Log.e("BuildImp",
                                "fixMediaAnim: please check  AnimationObject.setAtTime(float)！");
                        break;
                    }
                    keyFrames.add(keyFrameFromRect(animObj, retSize));
                }
            } else {
                for (int i = 0; i < keyCount; i++) {
                    AnimationObject animObj = animObjectList.get(i);
                    if (animObj.getAtTime() > keyDuration
                            || animObj.getAtTime() < 0) {
                        Log.e("BuildImp",
                                "fixMediaAnim: please check  AnimationObject.setAtTime(float)！");
                        break;
                    }
                    keyFrames.add(keyFrameFromCorners(animObj));
                }
            }
            // The key frames are installed only on an MGroup, so with bindSingle they are built
            // but not attached.
            if (visualM instanceof MGroup) {
                ((MGroup) visualM).setKeyFrames(keyFrames);
            }
        }
        return imgResult;
    }

    /**
     * The group receives rects, filters and key frames, while imgObj receives only timing.
     */
    public static MediaResult bindGroup(MediaObject object, MGroup group,
                                        ImageObject imgObj, Rect vPayloadRect, Rect hPayloadRect) {
        applyTiming(object, imgObj);
        return bindWithRects(false, object, imgObj, hPayloadRect, vPayloadRect,
                group);
    }

    public static MediaResult bindSingle(MediaObject object, ImageObject imgObj,
                                         Rect vPayloadRect, Rect hPayloadRect) {
        applyTiming(object, imgObj);
        return bindWithRects(false, object, imgObj, hPayloadRect, vPayloadRect,
                imgObj);
    }

    /**
     * The clip range is set only for video nodes or motion images with trim start below trim end.
     * The timeline always starts at 0 and lasts for the line duration when a valid timeline span
     * exists, otherwise for the full duration.
     */
    public static void applyTiming(MediaObject object, ImageObject imgObj) {
        if (imgObj instanceof VideoObject || object.isMotionImage()) {
            if (object.getTrimStart() < object.getTrimEnd()) {
                imgObj.setClipRange(
                        MiscUtils.s2ms(object.getTrimStart()),
                        MiscUtils.s2ms(object.getTrimEnd()));
            }
        }

        if (object.getTimelineFrom() >= 0
                && object.getTimelineFrom() < object.getTimelineTo()) {
            imgObj.setTimelinePosition(0,
                    MiscUtils.s2ms(object.getLineDuration()));
        } else {
            imgObj.setTimelinePosition(0,
                    MiscUtils.s2ms(object.getDuration()));
        }
    }

    /**
     * Gives each key frame its own point so it does not share state with the animation object.
     */
    private static PointF copyPoint(PointF point) {
        return new PointF(point.x, point.y);
    }

    /**
     * The stored rect is treated as normalized and scaled to the output port size.
     */
    private static VisualM.KeyFrame keyFrameFromRect(AnimationObject data,
                                                     BaseVirtual.Size outputSize) {
        VisualM.KeyFrame keyFrame = new VisualM.KeyFrame(
                MiscUtils.s2ms(data.getAtTime()), AnimationBinder.scaleRect(
                data.getRectPosition(), outputSize),
                data.getRotate());
        keyFrame.setTransparency(MediaUtils.alphaToTransparency(data.getAlpha()));
        return keyFrame;
    }

    private static VisualM.KeyFrame keyFrameFromCorners(
            AnimationObject data) {
        // Corners are passed in the order left-top, right-top, left-bottom, right-bottom.
        VisualM.KeyFrame keyFrame = new VisualM.KeyFrame(
                MiscUtils.s2ms(data.getAtTime()), new Quad2(
                copyPoint(data.getLt()), copyPoint(data.getRt()),
                copyPoint(data.getLb()), copyPoint(data.getRb())));
        keyFrame.setTransparency(MediaUtils.alphaToTransparency(data.getAlpha()));
        return keyFrame;
    }
}
