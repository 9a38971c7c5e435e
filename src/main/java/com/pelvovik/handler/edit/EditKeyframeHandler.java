/*
 * Builds and edits time-stamped keyframe lists for clips, picture-in-picture layers, stickers,
 * several caption kinds, overlay objects, doodles, filters and audio volume, and turns those lists
 * back into on-screen handle positions during preview. The public add methods read the playhead
 * from the shared listener and look for an existing keyframe within a small tolerance of it. They
 * then replace, insert or remove one and re-pad the list so index 0 sits at time 0 and the last
 * index at the item's duration, with the real keyframes between them. Before calling a private
 * builder, callers load mAngle and mRectF from the item, and the builders copy those values into
 * every frame they create. The progress methods find the two keyframes around a playback position,
 * interpolate rect, corners, angle and blur, scale the normalized result by mOutputSize and hand
 * it to the drag view, while the static fresh methods re-trim lists after a duration change.
 */
package com.pelvovik.handler.edit;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoKeyframeHandlerListener;
import com.pelvovik.model.AnimationTagInfo;
import com.pelvovik.model.AreaInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.IAnim;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceView;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BlurKeyframe;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 关键帧
 */

public class EditKeyframeHandler implements VideoKeyframeHandlerListener {
    private static final String TAG = "EditKeyframeHandler";
    /**
     * 动画点和关键帧点之间的差值,小于该差值就替换
     */
    public final static int MIN_DIFFERENCE = 100;// 100毫秒
    /**
     * 句子停顿时间，2秒
     */
    public static final int CAPTION_SHOWLINE = Utils.s2ms(2f);

    /**
     * Supplies the playhead position in milliseconds, the preview container whose pixel size
     * becomes the output size, and the editor that receives updated picture-in-picture media; it
     * is final and set once by the constructor.
     */
    private final VideoHandlerListener mVideoHandlerListener;
    /**
     * 关键帧中的角度
     */
    private int mAngle = 0;
    /**
     * 关键帧中的矩形
     */
    private RectF mRectF = new RectF();
    /**
     * Pixel size of the preview container, refreshed by resetOutputSize or directly in animText
     * before use. Keyframe rects are stored normalized to 0..1, so multiplying by this size gives
     * view pixels: left 0.25 in a 1080-wide container becomes 270. It starts at 0×0, so any
     * conversion made before a refresh collapses to the origin.
     */
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);

    /**
     * 重置
     */
    private void resetOutputSize() {
        // Reads the container's current width and height on every call so a resized preview is
        // picked up; the progress methods call this before each pixel conversion.
        int width = mVideoHandlerListener.getContainer().getWidth();
        int height = mVideoHandlerListener.getContainer().getHeight();
        mOutputSize.set(width, height);
    }

    /**
     * The keyframe-editing methods call the listener without a null check, while the progress
     * methods return early when it is null, so a non-null listener is needed for editing.
     */
    public EditKeyframeHandler(VideoHandlerListener videoHandlerListener) {
        this.mVideoHandlerListener = videoHandlerListener;
    }

    /**
     * Re-trims every caption object's keyframes to the sticker's current duration. That duration
     * is in milliseconds and is converted to seconds, because keyframe times are seconds relative
     * to the sticker start. Objects with no keyframes are left as they are, and a null sticker or
     * a null object list is ignored.
     */
    public static void freshSticker(StickerInfo info) {
        if (info == null || info.getList() == null) {
            return;
        }
        List<CaptionLiteObject> list = info.getList();
        for (int i = 0, count = list.size(); i < count; i++) {
            CaptionLiteObject object = list.get(i);
            List<AnimationObject> animationList = object.getAnimationList();
            // The trimmed list is a new list, so the caption object's old list is replaced rather
            // than edited in place.
            if (animationList != null && animationList.size() > 0) {
                // 去除差值点
                animationList = getAnimList(animationList, Utils.ms2s(info.getDuration()));
                object.setAnimationList(animationList);
            }
        }
    }

    /**
     * Re-trims the keyframes of the first animation group to the clip's duration, which is already
     * in seconds, and writes the result back through setAnimationList. Other groups are not read,
     * and a clip with no groups, or a null list in its first group, keeps its animation unchanged.
     */
    public static void freshMedia(MediaObject mediaObject) {
        if (mediaObject == null) {
            return;
        }
        List<AnimationObject> animationList = null;
        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();
        if (animGroupList != null && animGroupList.size() > 0) {
            // Only the first animation group is read here and in the other clip methods, so
            // keyframes on later groups are never trimmed or edited by this class.
            animationList = animGroupList.get(0).getAnimationObjectList();
        }

        if (animationList == null) {
            return;
        }

        // 去除差值点
        animationList = getAnimList(animationList, mediaObject.getDuration());
        mediaObject.setAnimationList(animationList);
    }

    /**
     * Trims the volume points to the sound's duration in seconds, dropping every point at or after
     * it. The loop stops at the first point out of range, so it relies on the points being sorted
     * by time. The surviving list is then padded at both ends with copies that keep the time of
     * the first and last points instead of moving them to 0 and the duration. Example: points at
     * 0, 0, 1.5, 4, 4 with duration 3 give 0, 1.5, which becomes 0, 0, 1.5, 1.5.
     */
    public static void freshSound(SoundInfo info) {
        if (info == null) {
            return;
        }
        List<Music.MixFactorPoint> points = info.getMixFactorPoints();
        if (points == null) {
            return;
        }
        // A fresh list is built, so the sound's old list is replaced rather than edited; surviving
        // points are the same objects, and only the two pads are new.
        List<Music.MixFactorPoint> list = new ArrayList<>();
        // 去除差值点
        for (int i = 0, count = points.size(); i < count; i++) {
            Music.MixFactorPoint point = points.get(i);
            if (point.time < info.getDuration()) {
                // A padding copy shares its time with the point beside it and is kept once.
                if (list.size() > 0 && list.get(list.size() - 1).time == point.time) {
                    continue;
                }
                list.add(point);
            } else {
                break;
            }
        }

        // An empty result stays empty with no pads, so a sound whose points all fall at or beyond
        // the new duration ends up with no volume keyframes at all.
        if (list.size() > 0) {
            Music.MixFactorPoint start = list.get(0);
            Music.MixFactorPoint pointStart = new Music.MixFactorPoint(start.time, start.factor);

            Music.MixFactorPoint end = list.get(list.size() - 1);
            Music.MixFactorPoint pointEnd = new Music.MixFactorPoint(end.time, end.factor);

            list.add(0, pointStart);
            list.add(pointEnd);
        }
        info.setMixFactorPoints(list);
    }

    /**
     * Same trimming for a plain caption. Its duration is passed through unconverted because
     * WordInfo durations are compared directly with keyframe times in seconds in keyframeText,
     * unlike the millisecond durations of stickers and extended captions.
     */
    public static void freshText(WordInfo info) {
        if (info == null) {
            return;
        }
        // getCaptionObject is dereferenced without a check, so the caption must already carry a
        // caption object when this runs.
        List<AnimationObject> animationList = info.getCaptionObject().getAnimationObjectList();
        if (animationList == null) {
            return;
        }

        // 去除差值点
        animationList = getAnimList(animationList, info.getDuration());

        info.getCaptionObject().setAnimList(animationList);
    }

    /**
     * Extended captions keep their keyframes on the caption itself; the millisecond duration is
     * converted to seconds before trimming, and the result is stored with setKeyAnimate.
     */
    public static void freshTextExt(WordInfoExt info) {
        if (info == null) {
            return;
        }
        List<AnimationObject> animationList = info.getCaption().getKeyFrameAnimateList();
        if (animationList == null) {
            return;
        }
        // 去除差值点
        animationList = getAnimList(animationList, Utils.ms2s(info.getDuration()));
        info.getCaption().setKeyAnimate(animationList);
    }

    /**
     * Identical to freshTextExt for caption templates, which expose the same
     * getKeyFrameAnimateList and setKeyAnimate pair on their caption.
     */
    public static void freshTextTemplate(WordTemplateInfo info) {
        if (info == null) {
            return;
        }
        List<AnimationObject> animationList = info.getCaption().getKeyFrameAnimateList();
        if (animationList == null) {
            return;
        }
        // 去除差值点
        animationList = getAnimList(animationList, Utils.ms2s(info.getDuration()));
        info.getCaption().setKeyAnimate(animationList);
    }

    /**
     * Returns a new list holding the real keyframes of animationList that start before durationS,
     * with fresh pads at 0 and durationS copied from the first and last survivors. Index 0 and the
     * last index of the input are treated as the old pads and skipped, so the input needs at least
     * three frames for anything to survive. Example: frames at 0, 1, 2.5, 4 with durationS 3 keep
     * 1 and 2.5 and return 0, 1, 2.5, 3.
     */
    private static List<AnimationObject> getAnimList(List<AnimationObject> animationList, float durationS) {
        List<AnimationObject> list = new ArrayList<>();
        // 去除差值点
        for (int i = 1, count = animationList.size() - 1; i < count; i++) {
            AnimationObject animationObject = animationList.get(i);
            if (animationObject.getAtTime() < durationS) {
                list.add(animationObject);
            } else {
                break;
            }
        }

        // The pads are copies with only the time changed, so the curve is flat from 0 to the first
        // keyframe and from the last keyframe to the end. An empty result is returned without
        // pads, which the clip progress method treats as having no keyframes.
        if (list.size() > 0) {
            AnimationObject start = list.get(0);
            AnimationObject animationObjectStart = start.copy();
            animationObjectStart.setAtTime(0);

            AnimationObject end = list.get(list.size() - 1);
            AnimationObject animationObjectEnd = end.copy();
            animationObjectEnd.setAtTime(durationS);

            list.add(0, animationObjectStart);
            list.add(animationObjectEnd);
        }
        return list;
    }


    /**
     * Copies the clip's current alpha into every keyframe of every animation group, so an opacity
     * change applies to the whole animated span rather than to one keyframe. Null or empty groups
     * and lists are skipped, but mediaObject itself must not be null.
     */
    public static void visible(MediaObject mediaObject) {
        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();
        if (animGroupList != null) {
            for (AnimationGroup animationGroup : animGroupList) {
                List<AnimationObject> animationList = animationGroup.getAnimationObjectList();
                if (animationList != null && animationList.size() > 0) {
                    for (AnimationObject animationObject : animationList) {
                        animationObject.setAlpha(mediaObject.getAlpha());
                    }
                }
            }
        }

    }

    public static void freshFilter(FilterInfo info) {
    }

    /**
     * Entry point without mask data: a null mask keyframe is forwarded, so only position, rotation
     * and alpha are keyframed, and when a frame is replaced its stored mask keyframe is kept.
     */
    @Override
    public void addKeyframeMedia(MediaObject info, int[] timeStartEnd, boolean isTimelineStartEnd) {
        addKeyFrameMedia(info, null, timeStartEnd, isTimelineStartEnd);
    }

    /**
     * 关键帧
     *
     * @param isTimelineStartEnd true 仅更新已有关键帧，false 添加或删除关键帧
     */
    public void addKeyFrameMedia(MediaObject info, MaskObject.KeyFrame keyFrame, int[] timeStartEnd, boolean isTimelineStartEnd) {
        // The playhead, in milliseconds, must lie inside the clip's timeline span in timeStartEnd,
        // both ends inclusive; outside that span nothing changes.
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (info != null) {
            if (timeStartEnd[0] <= currentPosition && timeStartEnd[1] >= currentPosition) {
                VideoOb videoOb = (VideoOb) info.getTag();
                if (videoOb != null) {
                    // A clip carrying a preset animation cannot also hold keyframes. A pure update
                    // leaves such a clip untouched, while a toggle discards the preset, its
                    // parameters and its animation list so keyframing starts from scratch.
                    if (videoOb.getAnimInfo() != null) {
                        if (isTimelineStartEnd) {
                            return;
                        } else {
                            videoOb.setAnimInfo(null);
                            videoOb.setAnimParam(null);
                            info.setAnimationList(null);
                        }
                    }
                    // An imported morph animation is likewise dropped on the first keyframe edit,
                    // and the flag is cleared so later edits keep the list they build.
                    if (videoOb.isImportMorph()) {
                        videoOb.setImportMorph(false);
                        info.setAnimationList(null);
                    }
                }
                // mAngle and mRectF are loaded here because keyframeMedia copies them into every
                // frame it creates. An empty show rect aborts before any change, so a rect-placed
                // clip must already have a placed rect before it can be keyframed.
                mAngle = info.getShowAngle();
                if (info.isShowByRectF()) {
                    RectF rectF = info.getShowRectF();
                    if (!rectF.isEmpty()) {
                        mRectF.set(rectF);
                    } else {
                        return;
                    }
                }
                // isTimelineStartEnd is passed as the builder's isAdd flag, and no blur keyframe
                // is given, so replaced frames keep their stored blur state.
                keyframeMedia(info, keyFrame, null, timeStartEnd, isTimelineStartEnd);
                // refresh runs after keyframeMedia so the clip picks up the rebuilt animation,
                // mask and blur lists together.
                info.refresh();
            }
        }
    }

    /**
     * 涂鸦的关键帧
     */
    public void addKeyframeDoodle(DoodleInfo info, boolean isAdd) {
        // Doodle times are kept in seconds, so the playhead is converted first and then compared
        // with the doodle's timeline start and end, both inclusive.
        float currentS = Utils.ms2s(mVideoHandlerListener.getCurrentPosition());
        if (info != null) {
            // 当前时间点是否在范围内
            if (!(info.getTimeLineStart() > currentS) && !(info.getTimeLineEnd() < currentS)) {
                // mAngle and mRectF take the doodle's current angle and its show rect, and both
                // are copied into any frame created below.
                resetOutputSize();
                mAngle = (int) info.getAngle();
                mRectF = info.getShowRectF();

                ArrayList<AnimationObject> animationList = info.getDoodle().getKeyFrameList();
                // With isAdd true and no keyframes yet, the call does nothing, so an update never
                // creates the first keyframe; only isAdd false can start a list.
                if (isAdd && (animationList == null || animationList.size() < 1)) {
                    return;
                }

                if (animationList == null) {
                    animationList = new ArrayList<>();
                }
                AnimationObject curOb = null;
                int key = -1;
                // Only the inner frames 1..size-2 are searched, so the pads at 0 and at the
                // duration can never match. A frame matches when its absolute time, atTime plus
                // the timeline start, lies within MIN_DIFFERENCE converted to seconds of the
                // playhead: start 2 s, frame at 1.5 s and playhead 3.55 s give |3.55-1.5-2| = 0.05
                // < 0.1, a match.
                for (int k = 1, count = animationList.size() - 1; k < count; k++) {
                    curOb = animationList.get(k);
                    if (Math.abs(currentS - curOb.getAtTime() - info.getTimeLineStart()) < Utils.ms2s(MIN_DIFFERENCE)) {
                        key = k;
                        break;
                    } else {
                        curOb = null;
                    }
                }

                float s;
                if (curOb == null) {
                    s = currentS - info.getTimeLineStart();
                } else
                    s = curOb.getAtTime();
                float duration = info.getDuration();
                // The new time is kept strictly inside the doodle, from 0.01 s to duration minus
                // 0.01 s, so it never lands on a pad time. With duration 5, a playhead before the
                // start gives 0.01 and one past the end gives 4.99; a matched frame keeps its own
                // time.
                s = s <= 0 ? 0.01f : s >= duration ? duration - 0.01f : s;
                AnimationObject animationObject = new AnimationObject(s);
                animationObject.setRectPosition(mRectF);
                animationObject.setRotate(mAngle);
                // 1、动画帧无，添加一个
                if (curOb == null) {
                    // With no match, a frame is appended only when frames already exist or when
                    // toggling. An update on an empty list returned earlier, so only a toggle can
                    // append the first frame, which is padded below.
                    if (animationList.size() > 0 || !isAdd) {
                        animationList.add(animationObject);
                    }
                    // 2、动画帧存在
                } else {
                    // 存在则替换
                    if (isAdd) {
                        // Replacing at key keeps the matched frame's time, since s was taken from
                        // it above, while refreshing its rect and angle from the doodle.
                        animationList.set(key, animationObject);
                    }
                    // 存在则删除
                    else {
                        // Removal is refused for times at or beyond either end; otherwise the
                        // matched inner frame is deleted.
                        if (curOb.getAtTime() <= 0 || curOb.getAtTime() >= duration) {
                            return;
                        }
                        animationList.remove(key);
                    }
                }
                // 3、只有一个，两端补齐
                if (animationList.size() == 1) {
                    // A single frame means the list was empty before this call, so pads at 0 and
                    // the duration are added with the same rect and angle, giving three frames
                    // that share one pose.
                    AnimationObject animationObjectStart = new AnimationObject(0);
                    animationObjectStart.setRectPosition(mRectF);
                    animationObjectStart.setRotate(mAngle);
                    AnimationObject animationObjectEnd = new AnimationObject(duration);
                    animationObjectEnd.setRectPosition(mRectF);
                    animationObjectEnd.setRotate(mAngle);
                    animationList.add(animationObjectStart);
                    animationList.add(animationObjectEnd);
                }
                // 4、两个以上，两端补齐
                if (animationList.size() > 2) {
                    // Sorting is needed because new frames are appended at the end; the comparator
                    // puts the earlier time first.
                    Collections.sort(animationList, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            if (o1.getAtTime() < o2.getAtTime()) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else {
                            return 0;
                        }
                    });

                    int size = animationList.size();
                    if (size >= 3) {
                        float atTime = -1;
                        if (curOb != null) {
                            atTime = curOb.getAtTime();
                        }
                        AnimationObject animationObjectStart = null;
                        AnimationObject animationObjectEnd = null;
                        // The start pad is rebuilt from the first inner frame only when a matched
                        // frame was edited (atTime > 0). For a newly appended frame atTime stays
                        // -1, so only the end pad is rebuilt, from the frame before it. After a
                        // removal, curOb still holds the removed frame, so both pads are refreshed
                        // from their new neighbours.
                        if (atTime > 0) {
                            animationObjectStart = new AnimationObject(0);
                            animationObjectStart.setRectPosition(animationList.get(1).getRectPosition());
                            animationObjectStart.setRotate(animationList.get(1).getRotate());
                            animationObjectStart.setScale(animationList.get(1).getScale());
                        }
                        if (atTime < duration) {
                            animationObjectEnd = new AnimationObject(duration);
                            AnimationObject animationObject1 = animationList.get(animationList.size() - 2);
                            animationObjectEnd.setRectPosition(animationObject1.getRectPosition());
                            animationObjectEnd.setRotate(animationObject1.getRotate());
                            animationObjectEnd.setScale(animationObject1.getScale());
                        }
                        if (animationObjectStart != null) {
                            animationList.set(0, animationObjectStart);
                        }
                        if (animationObjectEnd != null) {
                            animationList.set(animationList.size() - 1, animationObjectEnd);
                        }
                    }
                    // Angles are unwrapped in time order so each step between neighbours stays
                    // within 180 degrees and interpolation turns the short way. The first frame is
                    // compared against 0: angles 0, 350, 20 become 0, -10, 20, so the step to 20
                    // is 30 degrees instead of 330.
                    int last = 0, current = 0;
                    for (int k = 0; k < animationList.size(); k++) {
                        current = animationList.get(k).getRotate();
                        if (current - last > 180) {
                            current -= 360;
                            animationList.get(k).setRotate(current);
                        } else if (current - last < -180) {
                            current += 360;
                            animationList.get(k).setRotate(current);
                        }
                        last = current;
                    }

                } else {
                    // Two frames or fewer means only the pads are left after a removal, so the
                    // list is emptied and the doodle returns to a static pose.
                    animationList.clear();
                }
                // The list is written back even when nothing was added, because a new list may
                // have been created above for a doodle that had none.
                info.getDoodle().setKeyFrameList(animationList);
            }
        }
    }

    /**
     * 滤镜的关键帧
     */
    @Override
    public void addKeyframeFilter(ArrayList<EffectInfo> list, boolean isAdd) {
        // Each effect in the list is handled on its own. s is the playhead in seconds relative to
        // the effect start, clamped to the effect length: start 2, end 6 and playhead 7.5 s give
        // 5.5, clamped to 4.
        float currentS = Utils.ms2s(mVideoHandlerListener.getCurrentPosition());
        for (EffectInfo info : list) {
            float s = currentS - info.getStartTime();
            s = s <= 0 ? 0 : s >= info.getEndTime() - info.getStartTime() ? info.getEndTime() - info.getStartTime() : s;
            if (info.getFilterConfig() != null) {
                List<VisualFilterConfigKeyFrame> keyFrames = info.getFilterConfig().getKeyFrames();
                // Existing keyframes are matched within 0.1 s of s; index counts the frames
                // already passed, so it points at the match when the loop breaks.
                if (keyFrames != null && keyFrames.size() > 0) {
                    VisualFilterConfigKeyFrame curFrame = null;
                    int index = 0;
                    for (VisualFilterConfigKeyFrame o : keyFrames) {
                        if (Math.abs(o.getAtTime() - s) < 0.1f) {
                            curFrame = o;
                            break;
                        }
                        index++;
                    }
                    // Adding stores only the config's default value at s, replacing a matched
                    // frame or appending a new one; no padding is added in this branch.
                    if (isAdd) {
                        VisualFilterConfigKeyFrame keyFrame = new VisualFilterConfigKeyFrame(info.getFilterConfig().getId());
                        keyFrame.setAtTime(s);
                        keyFrame.setDefaultValue(info.getFilterConfig().getDefaultValue());
                        if (curFrame != null) {
                            keyFrames.set(index, keyFrame);
                        } else {
                            keyFrames.add(keyFrame);
                        }
                    } else {
                        // Toggling removes a matched frame and empties the list once two frames
                        // are left; with no match it appends a frame at s.
                        if (curFrame != null) {
                            keyFrames.remove(curFrame);
                            // 只剩首尾两帧时清空
                            if (keyFrames.size() == 2) {
                                keyFrames.clear();
                            }
                        } else {
                            VisualFilterConfigKeyFrame keyFrame = new VisualFilterConfigKeyFrame(info.getFilterConfig().getId());
                            keyFrame.setAtTime(s);
                            keyFrame.setDefaultValue(info.getFilterConfig().getDefaultValue());
                            keyFrames.add(keyFrame);
                        }
                    }
                } else {
                    // Without keyframes an update does nothing, while a toggle starts the list
                    // with a frame at s plus pads at 0 and at the effect length, all carrying the
                    // default value.
                    if (!isAdd) {
                        if (keyFrames == null) {
                            keyFrames = new ArrayList<>();
                        }
                        VisualFilterConfigKeyFrame keyFrame = new VisualFilterConfigKeyFrame(info.getFilterConfig().getId());
                        keyFrame.setAtTime(s);
                        keyFrame.setDefaultValue(info.getFilterConfig().getDefaultValue());
                        keyFrames.add(keyFrame);
                        // 只有一个，两端补齐
                        if (keyFrames.size() == 1) {
                            VisualFilterConfigKeyFrame keyFrameStart = new VisualFilterConfigKeyFrame(info.getFilterConfig().getId());
                            keyFrameStart.setAtTime(0);
                            keyFrameStart.setDefaultValue(info.getFilterConfig().getDefaultValue());
                            keyFrames.add(keyFrameStart);
                            VisualFilterConfigKeyFrame keyFrameEnd = new VisualFilterConfigKeyFrame(info.getFilterConfig().getId());
                            keyFrameEnd.setAtTime(info.getEndTime() - info.getStartTime());
                            keyFrameEnd.setDefaultValue(info.getFilterConfig().getDefaultValue());
                            keyFrames.add(keyFrameEnd);
                        }
                    }
                }
                // The comparator compares times in whole milliseconds, so frames less than 1 ms
                // apart count as equal; sorting is needed because new frames are appended at the
                // end.
                if (keyFrames != null && keyFrames.size() > 1) {
                    Collections.sort(keyFrames, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            return (int) (o1.getAtTime() * 1000f - o2.getAtTime() * 1000f);
                        } else {
                            return 0;
                        }
                    });
                }
                // The list is written back in every case, so when an update finds no keyframes the
                // same null or empty list goes back unchanged.
                info.getFilterConfig().setKeyFrames(keyFrames);
            }
        }
    }

    /**
     * sticker的关键帧
     */
    @Override
    public void addKeyframeSticker(StickerInfo info, boolean isAdd) {
        // Sticker times are in milliseconds. The playhead must fall within the sticker's start and
        // end, both inclusive, and each caption object in the sticker is then keyframed on its own
        // at that playhead.
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (info != null) {
            // 当前时间点是否在范围内
            if (info.getStart() <= currentPosition && info.getEnd() >= currentPosition) {
                ArrayList<CaptionLiteObject> list = info.getList();
                for (int i = 0, count = list.size(); i < count; i++) {
                    CaptionLiteObject captionLiteObject = list.get(i);
                    RectF showRectF = captionLiteObject.getShowRectF();
                    // A caption object with an empty show rect is given the full frame 0,0,1,1 and
                    // stores it, so the keyframe has a usable rect.
                    if (showRectF.isEmpty()) {
                        showRectF = new RectF(0, 0, 1, 1);
                        captionLiteObject.setShowRectF(showRectF);
                    }
                    mRectF.set(showRectF);

                    // mAngle holds the negated caption angle and frames store -mAngle, so their
                    // rotate equals the caption's own angle; setStickerProgress negates it again
                    // when drawing.
                    mAngle = -captionLiteObject.getAngle();

                    List<AnimationObject> animationList = captionLiteObject.getAnimationList();
                    // This return leaves the whole method, not just this caption object, so during
                    // an update any later objects in the sticker are not visited once one has no
                    // keyframes.
                    if ((animationList == null || animationList.size() <= 0) && isAdd) {
                        return;
                    }

                    if (animationList == null) {
                        animationList = new ArrayList<>();
                    }
                    AnimationObject curOb = null;
                    int key = -1;
                    // Matching works in milliseconds: the frame time converted to ms, plus the
                    // sticker start, must lie within MIN_DIFFERENCE of the playhead. With start
                    // 3000, a frame at 1.5 s and playhead 4550, (4550-1500)-3000 = 50 matches; at
                    // 4650 the gap is 150, so a new frame is made instead.
                    for (int k = 1, count1 = animationList.size() - 1; k < count1; k++) {
                        curOb = animationList.get(k);
                        float atTime = curOb.getAtTime();/*当前关键帧走完路程 */
                        int curTime = Utils.s2ms(atTime);/* 从功能开始到这个点结束 */
                        /* 时间减去片段开始值，得到的就是再附加编辑中的播放时间 */
                        if (Math.abs((mVideoHandlerListener.getCurrentPosition() - curTime) - info.getStart()) < MIN_DIFFERENCE) {
                            key = k;
                            break;
                        } else {
                            curOb = null;
                        }
                    }

                    float s;
                    if (curOb == null) {
                        /* 比如在5s处添加关键帧，需要 real time-片段开始值，得到的就是再附加编辑中的播放时间 */
                        s = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - info.getStart());
                    } else
                        s = curOb.getAtTime();
                    // Unlike clip frames, sticker frames may sit exactly at 0 or at the duration,
                    // because s is clamped to the closed range from 0 to the duration in seconds.
                    s = s <= 0 ? 0 : s >= Utils.ms2s(info.getDuration()) ? Utils.ms2s(info.getDuration()) : s;
                    AnimationObject animationObject = new AnimationObject(s);
                    animationObject.setRectPosition(mRectF);
                    animationObject.setRotate(-mAngle);
                    animationObject.setAlpha(info.getAlpha());
                    // Each frame carries a tag built from the sticker's getDisf value and the
                    // sticker alpha, alongside rect and rotation, so these values are stored per
                    // keyframe.
                    animationObject.setTAG(new AnimationTagInfo(info.getDisf()));
                    // 1、动画帧无，添加一个
                    if (curOb == null) {
                        if (animationList.size() > 0 || !isAdd) {
                            animationList.add(animationObject);
                        }
                        // 2、动画帧存在
                    } else {
                        // 存在则替换
                        if (isAdd) {
                            animationList.set(key, animationObject);
                        }
                        // 存在则删除
                        else {
                            // Removal is refused only for times outside 0..duration; a matched
                            // inner frame inside that range is deleted.
                            if (curOb.getAtTime() < 0 || curOb.getAtTime() > Utils.ms2s(info.getDuration())) {
                                return;
                            }
                            animationList.remove(key);
                        }
                    }
                    // 3、只有一个，两端补齐
                    if (animationList.size() == 1) {
                        AnimationObject animationObjectStart = new AnimationObject(0);
                        animationObjectStart.setRectPosition(mRectF);
                        animationObjectStart.setTAG(new AnimationTagInfo(info.getDisf()));
                        animationObjectStart.setRotate(-mAngle);
                        animationObjectStart.setAlpha(info.getAlpha());
                        // The end pad of a new list is placed at the sticker's end minus start, in
                        // seconds. Both pads copy the current rect, angle, alpha and a fresh tag.
                        AnimationObject animationObjectEnd = new AnimationObject(Utils.ms2s(info.getEnd() - info.getStart()));
                        animationObjectEnd.setRectPosition(mRectF);
                        animationObjectEnd.setTAG(new AnimationTagInfo(info.getDisf()));
                        animationObjectEnd.setRotate(-mAngle);
                        animationObjectEnd.setAlpha(info.getAlpha());
                        animationList.add(animationObjectStart);
                        animationList.add(animationObjectEnd);
                    }
                    // 4、两个以上，两端补齐
                    if (animationList.size() > 2) {
                        Collections.sort(animationList, (o1, o2) -> {
                            if (o1 != null && o2 != null) {
                                if (o1.getAtTime() < o2.getAtTime()) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            } else {
                                return 0;
                            }
                        });

                        int size = animationList.size();
                        if (size >= 3) {
                            float atTime = -1;
                            if (curOb != null) {
                                atTime = curOb.getAtTime();
                            }
                            AnimationObject animationObjectStart = null;
                            AnimationObject animationObjectEnd = null;
                            // A rebuilt start pad copies alpha from the first inner frame and gets
                            // a fresh tag, and the end pad does the same from the frame before it.
                            if (atTime > 0) {
                                animationObjectStart = new AnimationObject(0);
                                animationObjectStart.setRectPosition(animationList.get(1).getRectPosition());
                                animationObjectStart.setTAG(new AnimationTagInfo(info.getDisf()));
                                animationObjectStart.setRotate(animationList.get(1).getRotate());
                                animationObjectStart.setAlpha(animationList.get(1).getAlpha());
                            }
                            if (atTime < Utils.ms2s(info.getDuration())) {
                                animationObjectEnd = new AnimationObject(Utils.ms2s(info.getDuration()));
                                animationObjectEnd.setRectPosition(animationList.get(animationList.size() - 2).getRectPosition());
                                animationObjectEnd.setTAG(new AnimationTagInfo(info.getDisf()));
                                animationObjectEnd.setRotate(animationList.get(animationList.size() - 2).getRotate());
                                animationObjectEnd.setAlpha(animationList.get(animationList.size() - 2).getAlpha());
                            }
                            if (animationObjectStart != null) {
                                animationList.set(0, animationObjectStart);
                            }
                            if (animationObjectEnd != null) {
                                animationList.set(animationList.size() - 1, animationObjectEnd);
                            }
                        }
                        // Same unwrapping as for doodles, applied to stored rotate values that
                        // equal the caption angle, with the first frame compared against 0.
                        int last = 0, current = 0;
                        for (int k = 0; k < animationList.size(); k++) {
                            current = animationList.get(k).getRotate();
                            if (current - last > 180) {
                                current -= 360;
                                animationList.get(k).setRotate(current);
                            } else if (current - last < -180) {
                                current += 360;
                                animationList.get(k).setRotate(current);
                            }
                            last = current;
                        }

                    } else {
                        animationList.clear();
                    }
                    // The list is stored even when emptied, so removing the last inner keyframe
                    // clears the caption object's animation.
                    captionLiteObject.setAnimationList(animationList);

                    // Sound attached to a caption object follows the same keyframe. Its timeline
                    // range is first aligned with the caption's, so the playhead test in
                    // addKeyframeMusic uses the caption's span, and then a volume point is updated
                    // or toggled at the playhead.
                    List<Music> audioList = captionLiteObject.getAudioList();
                    if (audioList != null && audioList.size() > 0) {
                        for (Music music : audioList) {
                            // 音频的时间范围和贴纸同步
                            music.setTimelineRange(captionLiteObject.getTimelineStart(), captionLiteObject.getTimelineEnd());
                            // After each track is edited, the sticker's points are set to that
                            // track's points, so with several tracks the last one wins.
                            addKeyframeMusic(music, isAdd);
                            // 同步数据到stickerInfo
                            info.setPoints(music.getMixFactorPoints());
                        }
                    }
                }

            }
        }

    }

    /**
     * Core editor for clip keyframes in the first animation group, which also carries optional
     * mask and blur keyframes. With isAdd true it refreshes the frame at the playhead, or appends
     * one only when keyframes exist; with false it toggles. After the edit the list is padded,
     * sorted and re-padded, then mask and blur frame lists are rebuilt from the inner frames so
     * all three share times. timeStartEnd holds the clip's timeline start and end in ms.
     */
    private void keyframeMedia(MediaObject mediaObject, MaskObject.KeyFrame keyFrame, BlurKeyframe blurKeyframe, int[] timeStartEnd, boolean isAdd) {
        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();
        List<AnimationObject> animationList = null;
        if (animGroupList != null && animGroupList.size() > 0) {
            animationList = animGroupList.get(0).getAnimationObjectList();
        }
        // With no keyframes an update cannot create any, but a supplied mask keyframe is still
        // applied. Its edge, feather, points and invert go straight onto the mask, and a timed
        // mask keyframe (atTime other than -1) also sets angle, center, size and corner radius, so
        // the mask changes statically.
        if ((animationList == null || animationList.size() <= 0) && isAdd) {
            if (keyFrame != null) {
                MaskObject maskObject = mediaObject.getMaskObject();
                if (maskObject != null) {
                    // 保存原始数据
                    maskObject.setFeather(keyFrame.getFeather())
                            .setEdgeSize(keyFrame.getEdgeSize())
                            .setEdgeColor(keyFrame.getEdgeColor())
                            .setPointFList(keyFrame.getPointFList())
                            .setInvert(keyFrame.isInvert());

                    if (keyFrame.getAtTime() != -1) {
                        maskObject.setFeather(keyFrame.getFeather());
                        maskObject.setEdgeSize(keyFrame.getEdgeSize());
                        maskObject.setEdgeColor(keyFrame.getEdgeColor());
                        maskObject.setPointFList(keyFrame.getPointFList());
                        maskObject.setInvert(keyFrame.isInvert());
                        maskObject.setAngle(keyFrame.getAngle());
                        maskObject.setCenter(keyFrame.getCenter());
                        maskObject.setSize(keyFrame.getSize());
                        maskObject.setCornerRadius(keyFrame.getCornerRadius());
                    }
                    mediaObject.setMaskObject(maskObject, false);
                }
            }
            return;
        }
        // From here on the list is edited in place when it came from the clip, or built fresh when
        // the first group had none.
        if (animationList == null) {
            animationList = new ArrayList<>();
        }
        // 只同步蒙版的反转和羽化到已有关键帧
        if (animationList.size() > 1 && keyFrame != null && keyFrame.getAtTime() == -1) {
            // A mask keyframe with atTime -1 marks an untimed change. When the clip already has
            // keyframes, only invert and feather are copied into every frame's mask keyframe and
            // the mask's frame list is rebuilt from them, then the method returns without touching
            // the animation. Frames without a mask keyframe are left out of that list.
            ArrayList<MaskObject.KeyFrame> frameList = new ArrayList<>();
            for (AnimationObject o : animationList) {
                MaskObject.KeyFrame keyFrame1 = o.getKeyFrame();
                if (keyFrame1 != null) {
                    keyFrame1.setInvert(keyFrame.isInvert())
                            .setFeather(keyFrame.getFeather());
                    frameList.add(keyFrame1);
                }
            }
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null) {
                maskObject.setFrameList(frameList);
                mediaObject.setMaskObject(maskObject, false);
            }
            return;
        }
        AnimationObject curOb = null;
        int key = -1;
        // Matching uses the clip's timeline start from timeStartEnd[0]; as in the other builders,
        // the pads at indices 0 and size-1 are never matched.
        for (int k = 1, count = animationList.size() - 1; k < count; k++) {
            curOb = animationList.get(k);
            float atTime = curOb.getAtTime();/*当前关键帧走完路程 */
            int curTime = Utils.s2ms(atTime);/* 从功能开始到这个点结束 */
            /* 时间减去片段开始值，得到的就是再附加编辑中的播放时间 */
            if (Math.abs((mVideoHandlerListener.getCurrentPosition() - curTime) - timeStartEnd[0]) < MIN_DIFFERENCE) {
                key = k;
                break;
            } else {
                curOb = null;
            }
        }

        float s;
        if (curOb == null) {
            /* 比如在5s处添加关键帧，需要 real time-片段开始值，得到的就是再附加编辑中的播放时间 */
            s = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - timeStartEnd[0]);
        } else
            s = curOb.getAtTime();
        // Clip frames are kept 0.01 s inside the clip so they never coincide with the pads;
        // duration is in seconds, so duration 4 and a playhead 6 s past the start give 3.99.
        s = s <= 0 ? 0.01f : s >= mediaObject.getDuration() ? mediaObject.getDuration() - 0.01f : s;

        AnimationObject animationObject = new AnimationObject(s);
        // Rect-placed clips store mRectF, while clips placed by four corners store copies of the
        // corners, so later edits to the clip's points do not move the stored frame.
        if (mediaObject.isShowByRectF()) {
            animationObject.setRectPosition(mRectF);
        } else {
            PointF lt = new PointF();
            lt.set(mediaObject.getLt());
            PointF rt = new PointF();
            rt.set(mediaObject.getRt());
            PointF lb = new PointF();
            lb.set(mediaObject.getLb());
            PointF rb = new PointF();
            rb.set(mediaObject.getRb());
            animationObject.setShowPointFs(lt, rt, lb, rb);
        }
        animationObject.setRotate(mAngle);
        // The new frame takes the caller's mask and blur keyframes, either of which may be null,
        // along with the clip's current alpha.
        animationObject.setKeyFrame(keyFrame);
        animationObject.setBlurKeyframe(blurKeyframe);
        animationObject.setAlpha(mediaObject.getAlpha());
        // 1、动画帧无，添加一个
        if (curOb == null) {
            if (animationList.size() > 0 || !isAdd) {
                animationList.add(animationObject);
            }
            // 2、动画帧存在
        } else {
            // 存在则替换
            if (isAdd) {
                // 蒙版的关键帧 需要是原来的数据
                if (keyFrame == null || keyFrame.getAtTime() == -1) {
                    // 保存原始数据
                    animationObject.setKeyFrame(curOb.getKeyFrame());
                }
                // When replacing, a mask keyframe that is null or untimed does not overwrite the
                // stored one, and the same rule holds for blur. A position-only update therefore
                // keeps the mask and blur values already recorded at that time.
                if (blurKeyframe == null || blurKeyframe.getAtTime() == -1) {
                    // 保存原始数据
                    animationObject.setBlurKeyframe(curOb.getBlurKeyframe());
                }
                animationList.set(key, animationObject);
            }
            // 存在则删除
            else {
                // Removal is refused for frames at or outside the clip ends; the early return also
                // skips the mask and blur list rebuild below.
                if (curOb.getAtTime() <= 0 || curOb.getAtTime() >= mediaObject.getDuration()) {
                    return;
                }
                animationList.remove(key);
            }
        }
        // 3、只有一个，两端补齐
        if (animationList.size() == 1) {
            // A lone frame gets pads at 0 and at the clip span in seconds, sharing its pose and
            // alpha; for a 2000 to 6000 ms clip the pads sit at 0 and 4 s.
            AnimationObject animationObjectStart = new AnimationObject(0);
            if (mediaObject.isShowByRectF()) {
                animationObjectStart.setRectPosition(mRectF);
            } else {
                PointF lt = new PointF();
                lt.set(mediaObject.getLt());
                PointF rt = new PointF();
                rt.set(mediaObject.getRt());
                PointF lb = new PointF();
                lb.set(mediaObject.getLb());
                PointF rb = new PointF();
                rb.set(mediaObject.getRb());
                animationObjectStart.setShowPointFs(lt, rt, lb, rb);
            }
            animationObjectStart.setRotate(mAngle);
            animationObjectStart.setAlpha(mediaObject.getAlpha());
            AnimationObject animationObjectEnd = new AnimationObject(Utils.ms2s(timeStartEnd[1] - timeStartEnd[0]));
            if (mediaObject.isShowByRectF()) {
                animationObjectEnd.setRectPosition(mRectF);
            } else {
                PointF lt = new PointF();
                lt.set(mediaObject.getLt());
                PointF rt = new PointF();
                rt.set(mediaObject.getRt());
                PointF lb = new PointF();
                lb.set(mediaObject.getLb());
                PointF rb = new PointF();
                rb.set(mediaObject.getRb());
                animationObjectEnd.setShowPointFs(lt, rt, lb, rb);
            }
            animationObjectEnd.setRotate(mAngle);
            animationObjectEnd.setAlpha(mediaObject.getAlpha());
            animationList.add(animationObjectStart);
            animationList.add(animationObjectEnd);
        }
        // 4、两个以上，两端补齐
        if (animationList.size() > 2) {

            Collections.sort(animationList, (o1, o2) -> {
                if (o1 != null && o2 != null) {
                    if (o1.getAtTime() < o2.getAtTime()) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    return 0;
                }
            });

            int size = animationList.size();
            if (size >= 3) {
                float atTime = -1;
                if (curOb != null) {
                    atTime = curOb.getAtTime();
                }
                AnimationObject animationObjectStart = null;
                AnimationObject animationObjectEnd = null;
                // The start pad is rebuilt from the first inner frame. Rect clips reuse its rect;
                // corner clips copy its corners, with unit-square corners standing in for any that
                // are null. A null first inner frame stops the method before the animation list is
                // stored.
                if (atTime > 0) {
                    animationObjectStart = new AnimationObject(0);
                    AnimationObject animationObject1 = animationList.get(1);
                    if (animationObject1 == null) {
                        return;
                    }
                    if (mediaObject.isShowByRectF()) {
                        animationObjectStart.setRectPosition(animationObject1.getRectPosition());
                    } else {
                        PointF lt = new PointF();
                        if (animationObject1.getLt() != null) {
                            lt.set(animationObject1.getLt());
                        }
                        PointF rt = new PointF(1, 0);
                        if (animationObject1.getRt() != null) {
                            rt.set(animationObject1.getRt());
                        }
                        PointF lb = new PointF(0, 1);
                        if (animationObject1.getLb() != null) {
                            lb.set(animationObject1.getLb());
                        }
                        PointF rb = new PointF(1, 1);
                        if (animationObject1.getRb() != null) {
                            rb.set(animationObject1.getRb());
                        }
                        animationObjectStart.setShowPointFs(lt, rt, lb, rb);
                    }

                    animationObjectStart.setRotate(animationList.get(1).getRotate());
                    animationObjectStart.setAlpha(mediaObject.getAlpha());
                }
                // The end pad is rebuilt whenever the matched time is below the duration, which
                // includes every newly appended frame, since its atTime stays -1. It is placed at
                // the clip span from timeStartEnd.
                if (atTime < mediaObject.getDuration()) {
                    animationObjectEnd = new AnimationObject(Utils.ms2s(timeStartEnd[1] - timeStartEnd[0]));
                    AnimationObject animationObject1 = animationList.get(animationList.size() - 2);
                    if (mediaObject.isShowByRectF()) {
                        animationObjectEnd.setRectPosition(animationList.get(animationList.size() - 2).getRectPosition());
                    } else {
                        PointF lt = new PointF();
                        if (animationObject1.getLt() != null) {
                            lt.set(animationObject1.getLt());
                        }
                        PointF rt = new PointF(1, 0);
                        if (animationObject1.getRt() != null) {
                            rt.set(animationObject1.getRt());
                        }
                        PointF lb = new PointF(0, 1);
                        if (animationObject1.getLb() != null) {
                            lb.set(animationObject1.getLb());
                        }
                        PointF rb = new PointF(1, 1);
                        if (animationObject1.getRb() != null) {
                            rb.set(animationObject1.getRb());
                        }
                        animationObjectEnd.setShowPointFs(lt, rt, lb, rb);
                    }
                    animationObjectEnd.setRotate(animationList.get(animationList.size() - 2).getRotate());
                    animationObjectEnd.setAlpha(mediaObject.getAlpha());
                }
                if (animationObjectStart != null) {
                    animationList.set(0, animationObjectStart);
                }
                if (animationObjectEnd != null) {
                    animationList.set(animationList.size() - 1, animationObjectEnd);
                }
            }
        } else {
            // Only the pads were left, so the keyframes are dropped and the mask and blur frame
            // lists are cleared below.
            animationList.clear();
        }

        // With real keyframes present, a mask frame list parallel to the inner animation frames is
        // rebuilt, so the mask animates at the same times.
        if (animationList.size() > 2) {
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null) {
                // Frames without a mask keyframe get one built from the mask's current values at
                // that frame's time. A supplied mask keyframe forces its invert and feather onto
                // every entry, so those two end up equal across the whole list.
                ArrayList<MaskObject.KeyFrame> frameList = new ArrayList<>();

                // 遍历数据获取关键帧数据
                for (int i = 1; i < animationList.size() - 1; i++) {
                    AnimationObject animationObject1 = animationList.get(i);
                    MaskObject.KeyFrame keyFrame1 = animationObject1.getKeyFrame();
                    if (keyFrame1 == null) {
                        keyFrame1 = new MaskObject.KeyFrame();
                        keyFrame1.setAtTime(animationObject1.getAtTime());
                        keyFrame1.setSize(maskObject.getSize());
                        keyFrame1.setAngle(maskObject.getAngle());
                        keyFrame1.setFeather(maskObject.getFeather());
                        keyFrame1.setPointFList(maskObject.getPointFList());
                        keyFrame1.setCenter(maskObject.getCenter());
                        keyFrame1.setCornerRadius(maskObject.getCornerRadius());
                        keyFrame1.setDisf(maskObject.getDisf());
                        keyFrame1.setEdgeColor(maskObject.getEdgeColor());
                        keyFrame1.setEdgeSize(maskObject.getEdgeSize());
                        keyFrame1.setName(maskObject.getName());
                        keyFrame1.setInvert(maskObject.isInvert());
                    }

                    if (keyFrame != null) {
                        keyFrame1.setInvert(keyFrame.isInvert())
                                .setFeather(keyFrame.getFeather());
                    }
                    frameList.add(keyFrame1);
                }
                // 补头去尾
                if (frameList.size() != 0) {
                    // Pads are copies of the first and last mask keyframes, moved to 0 and to the
                    // clip span; with no entries, the mask keeps its previous frame list.
                    MaskObject.KeyFrame keyFrameStart = frameList.get(0).copy();
                    keyFrameStart.setAtTime(0);
                    frameList.add(0, keyFrameStart);
                    MaskObject.KeyFrame keyFrameEnd = frameList.get(frameList.size() - 1).copy();
                    keyFrameEnd.setAtTime(Utils.ms2s(timeStartEnd[1] - timeStartEnd[0]));
                    frameList.add(keyFrameEnd);
                    maskObject.setFrameList(frameList);
                }

                mediaObject.setMaskObject(maskObject, false);
            }

            VisualFilterConfig.BlurConfig blurConfig = mediaObject.getBlurConfig();
            if (blurConfig != null) {
                ArrayList<BlurKeyframe> blurKeyframeList = new ArrayList<>();
                // 遍历数据获取关键帧数据
                for (int i = 1; i < animationList.size() - 1; i++) {
                    AnimationObject animationObject1 = animationList.get(i);
                    BlurKeyframe blurKeyframe11 = animationObject1.getBlurKeyframe();
                    if (blurKeyframe11 != null) {
                        // Blur keyframes are collected only from frames that have one, and each
                        // takes the config's current blur type, so a change of type applies to
                        // every keyframe.
                        blurKeyframe11.setBlurType(blurConfig.getBlurType());
                        blurKeyframeList.add(blurKeyframe11);
                    }
                }
                // 补头去尾
                if (blurKeyframeList.size() != 0) {
                    // The blur list is padded the same way; with no blur keyframes the config
                    // keeps its previous frame list.
                    BlurKeyframe keyFrameStart = blurKeyframeList.get(0).copy();
                    keyFrameStart.setAtTime(0);
                    blurKeyframeList.add(0, keyFrameStart);
                    BlurKeyframe keyFrameEnd = blurKeyframeList.get(blurKeyframeList.size() - 1).copy();
                    keyFrameEnd.setAtTime(Utils.ms2s(timeStartEnd[1] - timeStartEnd[0]));
                    blurKeyframeList.add(keyFrameEnd);
                    blurConfig.setFrameList(blurKeyframeList);
                }
                mediaObject.setBlurConfig(blurConfig);
            }
        } else {
            // Both mask and blur frame lists are set to null, so they stop animating once the clip
            // has no keyframes.
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null) {
                maskObject.setFrameList(null);
                mediaObject.setMaskObject(maskObject, false);
            }
            VisualFilterConfig.BlurConfig blurConfig = mediaObject.getBlurConfig();
            if (blurConfig != null) {
                blurConfig.setFrameList(null);
            }
        }

        // Any frame still missing geometry gets a default: the full-frame rect for rect clips, or
        // unit-square corners when the right-top corner is null, so interpolation has a position
        // for every frame.
        if (animationList.size() > 0) {
            for (AnimationObject o : animationList) {
                if (mediaObject.isShowByRectF()) {
                    if (o.getRectPosition() == null) {
                        o.setRectPosition(new RectF(0, 0, 1, 1));
                    }
                } else {
                    if (o.getRt() == null) {
                        o.setShowPointFs(new PointF(0, 0), new PointF(1, 0), new PointF(0, 1), new PointF(1, 1));
                    }
                }
            }
        }

        // The list, possibly empty, becomes the clip's animation; the public callers then call
        // refresh.
        mediaObject.setAnimationList(animationList);
    }

    /**
     * Picture-in-picture counterpart of keyframeMedia, with the same match, toggle, padding and
     * mask/blur rebuilding. The span comes from the layer's start and end in ms, and the updated
     * media is pushed to the editor at the end. The animation list is stored before the mask and
     * blur lists are rebuilt, and the mask is written back with the one-argument setMaskObject.
     */
    private void keyframePIP(CollageInfo info, MaskObject.KeyFrame keyFrame, BlurKeyframe blurKeyframe, boolean isAdd) {
        MediaObject mediaObject = info.getMediaObject();
        List<AnimationObject> animationList = null;
        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();
        if (animGroupList != null && animGroupList.size() > 0) {
            animationList = animGroupList.get(0).getAnimationObjectList();
        }
        // As with clips, an update on a layer without keyframes only applies a supplied mask
        // keyframe to the mask directly. All keyframe editing sits in the else branch, so nothing
        // else happens in that case.
        if ((animationList == null || animationList.size() <= 0) && isAdd) {
            if (keyFrame != null) {
                MaskObject maskObject = mediaObject.getMaskObject();
                if (maskObject != null) {
                    // 保存原始数据
                    maskObject.setFeather(keyFrame.getFeather())
                            .setEdgeSize(keyFrame.getEdgeSize())
                            .setEdgeColor(keyFrame.getEdgeColor())
                            .setPointFList(keyFrame.getPointFList())
                            .setInvert(keyFrame.isInvert());

                    if (keyFrame.getAtTime() != -1) {
                        maskObject.setFeather(keyFrame.getFeather());
                        maskObject.setInvert(keyFrame.isInvert());
                        maskObject.setAngle(keyFrame.getAngle());
                        maskObject.setCenter(keyFrame.getCenter());
                        maskObject.setSize(keyFrame.getSize());
                        maskObject.setEdgeSize(keyFrame.getEdgeSize());
                        maskObject.setEdgeColor(keyFrame.getEdgeColor());
                        maskObject.setPointFList(keyFrame.getPointFList());
                        maskObject.setCornerRadius(keyFrame.getCornerRadius());
                    }
                    mediaObject.setMaskObject(maskObject, false);
                }
            }
        } else {
            if (animationList == null) {
                animationList = new ArrayList<>();
            }
            AnimationObject curOb = null;
            int key = -1;
            for (int k = 1, count = animationList.size() - 1; k < count; k++) {
                curOb = animationList.get(k);
                float atTime = curOb.getAtTime();/*当前关键帧走完路程 */
                int curTime = Utils.s2ms(atTime);/* 从功能开始到这个点结束 */
                /* 时间减去片段开始值，得到的就是再附加编辑中的播放时间 */
                if (Math.abs((mVideoHandlerListener.getCurrentPosition() - curTime) - info.getStart()) < MIN_DIFFERENCE) {
                    key = k;
                    break;
                } else {
                    curOb = null;
                }
            }

            float s;
            if (curOb == null) {
                /* 比如在5s处添加关键帧，需要 real time-片段开始值，得到的就是再附加编辑中的播放时间 */
                s = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - info.getStart());
            } else
                s = curOb.getAtTime();
            // Same 0.01 s inset as for clips: layer start 1000 ms and playhead 1005 ms give 0.005
            // s, which is raised to 0.01.
            s = s <= 0 ? 0.01f : s >= info.getMediaObject().getDuration() ? info.getMediaObject().getDuration() - 0.01f : s;

            AnimationObject animationObject = new AnimationObject(s);
            if (mediaObject.isShowByRectF()) {
                animationObject.setRectPosition(mRectF);
            } else {
                PointF lt = new PointF();
                lt.set(mediaObject.getLt());
                PointF rt = new PointF();
                rt.set(mediaObject.getRt());
                PointF lb = new PointF();
                lb.set(mediaObject.getLb());
                PointF rb = new PointF();
                rb.set(mediaObject.getRb());
                animationObject.setShowPointFs(lt, rt, lb, rb);
            }
            animationObject.setRotate(mAngle);
            animationObject.setKeyFrame(keyFrame);
            animationObject.setBlurKeyframe(blurKeyframe);
            animationObject.setAlpha(info.getMediaObject().getAlpha());
            // 1、动画帧无，添加一个
            if (curOb == null) {
                if (animationList.size() > 0 || !isAdd) {
                    animationList.add(animationObject);
                }
                // 2、动画帧存在
            } else {
                // 存在则替换
                if (isAdd) {
                    // 如果是不修改参数，只添加关键帧，则需要重新读取之前的关键帧数据做替换
                    if (keyFrame == null || keyFrame.getAtTime() == -1) {
                        // 保存原始数据
                        animationObject.setKeyFrame(curOb.getKeyFrame());
                    }
                    // Only a null blur keyframe keeps the stored one here, while the mask rule
                    // above also accepts an untimed mask keyframe.
                    if (blurKeyframe == null) {
                        // 保存原始数据
                        animationObject.setBlurKeyframe(curOb.getBlurKeyframe());
                    }
                    animationList.set(key, animationObject);
                }
                // 存在则删除
                else {
                    if (curOb.getAtTime() <= 0 || curOb.getAtTime() >= info.getMediaObject().getDuration()) {
                        return;
                    }
                    animationList.remove(key);
                }
            }
            // 3、只有一个，两端补齐
            if (animationList.size() == 1) {
                AnimationObject animationObjectStart = new AnimationObject(0);
                if (mediaObject.isShowByRectF()) {
                    animationObjectStart.setRectPosition(mRectF);
                } else {
                    PointF lt = new PointF();
                    lt.set(mediaObject.getLt());
                    PointF rt = new PointF();
                    rt.set(mediaObject.getRt());
                    PointF lb = new PointF();
                    lb.set(mediaObject.getLb());
                    PointF rb = new PointF();
                    rb.set(mediaObject.getRb());
                    animationObjectStart.setShowPointFs(lt, rt, lb, rb);
                }
                animationObjectStart.setRotate(mAngle);
                animationObjectStart.setAlpha(info.getMediaObject().getAlpha());
                // A new list's end pad sits at the layer's end minus start in seconds; the end
                // pads rebuilt below use the media duration instead.
                AnimationObject animationObjectEnd = new AnimationObject(Utils.ms2s(info.getEnd() - info.getStart()));
                if (mediaObject.isShowByRectF()) {
                    animationObjectEnd.setRectPosition(mRectF);
                } else {
                    PointF lt = new PointF();
                    lt.set(mediaObject.getLt());
                    PointF rt = new PointF();
                    rt.set(mediaObject.getRt());
                    PointF lb = new PointF();
                    lb.set(mediaObject.getLb());
                    PointF rb = new PointF();
                    rb.set(mediaObject.getRb());
                    animationObjectEnd.setShowPointFs(lt, rt, lb, rb);
                }
                animationObjectEnd.setRotate(mAngle);
                animationObjectEnd.setAlpha(info.getMediaObject().getAlpha());
                animationList.add(animationObjectStart);
                animationList.add(animationObjectEnd);
            }
            // 4、两个以上，两端补齐
            if (animationList.size() > 2) {
                Collections.sort(animationList, (o1, o2) -> {
                    if (o1 != null && o2 != null) {
                        if (o1.getAtTime() < o2.getAtTime()) {
                            return -1;
                        } else {
                            return 1;
                        }
                    } else {
                        return 0;
                    }
                });
                int size = animationList.size();
                if (size >= 3) {
                    float atTime = -1;
                    if (curOb != null) {
                        atTime = curOb.getAtTime();
                    }
                    AnimationObject animationObjectStart = null;
                    AnimationObject animationObjectEnd = null;
                    // Rebuilt pads take rotation and alpha from their neighbouring inner frames,
                    // whereas keyframeMedia takes pad alpha from the clip.
                    if (atTime > 0) {
                        animationObjectStart = new AnimationObject(0);
                        AnimationObject animationObject1 = animationList.get(1);
                        if (mediaObject.isShowByRectF()) {
                            animationObjectStart.setRectPosition(animationObject1.getRectPosition());
                        } else {
                            PointF lt = new PointF(1, 0);
                            if (animationObject1.getLt() != null) {
                                lt.set(animationObject1.getLt());
                            }
                            PointF rt = new PointF(1, 0);
                            if (animationObject1.getRt() != null) {
                                rt.set(animationObject1.getRt());
                            }
                            PointF lb = new PointF(0, 1);
                            if (animationObject1.getLb() != null) {
                                lb.set(animationObject1.getLb());
                            }
                            PointF rb = new PointF(1, 1);
                            if (animationObject1.getRb() != null) {
                                rb.set(animationObject1.getRb());
                            }
                            animationObjectStart.setShowPointFs(lt, rt, lb, rb);
                        }

                        animationObjectStart.setRotate(animationList.get(1).getRotate());
                        animationObjectStart.setAlpha(animationList.get(1).getAlpha());
                    }
                    if (atTime < info.getMediaObject().getDuration()) {
                        animationObjectEnd = new AnimationObject(info.getMediaObject().getDuration());
                        AnimationObject animationObject1 = animationList.get(animationList.size() - 2);
                        if (mediaObject.isShowByRectF()) {
                            animationObjectEnd.setRectPosition(animationObject1.getRectPosition());
                        } else {
                            PointF lt = new PointF();
                            if (animationObject1.getLt() != null) {
                                lt.set(animationObject1.getLt());
                            }
                            PointF rt = new PointF(1, 0);
                            if (animationObject1.getRt() != null) {
                                rt.set(animationObject1.getRt());
                            }
                            PointF lb = new PointF(0, 1);
                            if (animationObject1.getLb() != null) {
                                lb.set(animationObject1.getLb());
                            }
                            PointF rb = new PointF(1, 1);
                            if (animationObject1.getRb() != null) {
                                rb.set(animationObject1.getRb());
                            }
                            animationObjectEnd.setShowPointFs(lt, rt, lb, rb);
                        }
                        animationObjectEnd.setRotate(animationList.get(animationList.size() - 2).getRotate());
                        animationObjectEnd.setAlpha(animationList.get(animationList.size() - 2).getAlpha());
                    }
                    if (animationObjectStart != null) {
                        animationList.set(0, animationObjectStart);
                    }
                    if (animationObjectEnd != null) {
                        animationList.set(animationList.size() - 1, animationObjectEnd);
                    }
                }

            } else {
                animationList.clear();
            }

            if (animationList.size() > 0) {
                for (AnimationObject o : animationList) {
                    if (mediaObject.isShowByRectF()) {
                        if (o.getRectPosition() == null) {
                            o.setRectPosition(new RectF(0, 0, 1, 1));
                        }
                    } else {
                        if (o.getRt() == null) {
                            o.setShowPointFs(new PointF(0, 0), new PointF(1, 0), new PointF(0, 1), new PointF(1, 1));
                        }
                    }
                }
            }

            mediaObject.setAnimationList(animationList);

            // Mask and blur lists are rebuilt from the inner frames exactly as for clips, but
            // their end pads are placed at the media duration.
            if (animationList.size() > 2) {
                MaskObject maskObject = mediaObject.getMaskObject();
                if (maskObject != null) {
                    ArrayList<MaskObject.KeyFrame> frameList = new ArrayList<>();
                    for (int i = 1; i < animationList.size() - 1; i++) {
                        AnimationObject animationObject1 = animationList.get(i);
                        MaskObject.KeyFrame keyFrame1 = animationObject1.getKeyFrame();
                        if (keyFrame1 == null) {
                            keyFrame1 = new MaskObject.KeyFrame();
                            keyFrame1.setAtTime(animationObject1.getAtTime());
                            keyFrame1.setSize(maskObject.getSize());
                            keyFrame1.setAngle(maskObject.getAngle());
                            keyFrame1.setFeather(maskObject.getFeather());
                            keyFrame1.setPointFList(maskObject.getPointFList());
                            keyFrame1.setCenter(maskObject.getCenter());
                            keyFrame1.setCornerRadius(maskObject.getCornerRadius());
                            keyFrame1.setDisf(maskObject.getDisf());
                            keyFrame1.setEdgeColor(maskObject.getEdgeColor());
                            keyFrame1.setEdgeSize(maskObject.getEdgeSize());
                            keyFrame1.setName(maskObject.getName());
                            keyFrame1.setInvert(maskObject.isInvert());
                        }

                        if (keyFrame != null) {
                            keyFrame1.setInvert(keyFrame.isInvert())
                                    .setFeather(keyFrame.getFeather());
                        }
                        frameList.add(keyFrame1);
                    }
                    // 补头去尾
                    if (frameList.size() != 0) {
                        MaskObject.KeyFrame keyFrameStart = frameList.get(0).copy();
                        keyFrameStart.setAtTime(0);
                        frameList.add(0, keyFrameStart);
                        MaskObject.KeyFrame keyFrameEnd = frameList.get(frameList.size() - 1).copy();
                        keyFrameEnd.setAtTime(info.getMediaObject().getDuration());
                        frameList.add(keyFrameEnd);
                        maskObject.setFrameList(frameList);
                    }

                    mediaObject.setMaskObject(maskObject);
                }

                VisualFilterConfig.BlurConfig blurConfig = mediaObject.getBlurConfig();
                if (blurConfig != null) {
                    ArrayList<BlurKeyframe> blurKeyframeList = new ArrayList<>();
                    // 遍历数据获取关键帧数据
                    for (int i = 1; i < animationList.size() - 1; i++) {
                        AnimationObject animationObject1 = animationList.get(i);
                        BlurKeyframe blurKeyframe11 = animationObject1.getBlurKeyframe();
                        if (blurKeyframe11 != null) {
                            blurKeyframe11.setBlurType(blurConfig.getBlurType());
                            blurKeyframeList.add(blurKeyframe11);
                        }
                    }
                    // 补头去尾
                    if (blurKeyframeList.size() != 0) {
                        BlurKeyframe keyFrameStart = blurKeyframeList.get(0).copy();
                        keyFrameStart.setAtTime(0);
                        blurKeyframeList.add(0, keyFrameStart);
                        BlurKeyframe keyFrameEnd = blurKeyframeList.get(blurKeyframeList.size() - 1).copy();
                        keyFrameEnd.setAtTime(info.getMediaObject().getDuration());
                        blurKeyframeList.add(keyFrameEnd);
                        blurConfig.setFrameList(blurKeyframeList);
                    }

                    mediaObject.setBlurConfig(blurConfig);
                }
            } else {
                MaskObject maskObject = mediaObject.getMaskObject();
                if (maskObject != null) {
                    maskObject.setFrameList(null);
                    mediaObject.setMaskObject(maskObject);
                }
                VisualFilterConfig.BlurConfig blurConfig = mediaObject.getBlurConfig();
                if (blurConfig != null) {
                    blurConfig.setFrameList(null);
                }
            }

            // The editor receives the media only when a keyframe was appended or a toggle ran.
            // Replacing an existing frame during an update does not call updatePIPMediaObject.
            if (curOb == null || !isAdd) {
                mVideoHandlerListener.getEditorVideo().updatePIPMediaObject(info.getMediaObject());
            }
        }
    }

    /**
     * 更新关键帧
     * <p>
     * 先获取关键帧数组，存在，则判断是否在匹配范围，存在,则更新；不存在,则直接添加
     *
     * @param isTimelineStartEnd true 仅更新已有关键帧，false 添加或删除关键帧
     */
    @Override
    public void addKeyframePIP(CollageInfo info, boolean isTimelineStartEnd) {
        // Position-only entry: it forwards a null mask keyframe, so mask data on an existing frame
        // is kept when that frame is replaced.
        addKeyframePIP(info, null, isTimelineStartEnd);
    }

    /**
     * 画中画的关键帧(含蒙版)
     */
    public void addKeyframePIP(CollageInfo info, MaskObject.KeyFrame keyFrame, boolean isAdd) {
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (info != null) {
            //        当前时间点是不是在PIP范围内
            if (info.getStart() <= currentPosition && info.getEnd() >= currentPosition) {
                // Layer times are in milliseconds, and the playhead was checked against start and
                // end inclusive. An empty show rect is replaced by the full frame and written back
                // before it is copied into mRectF.
                MediaObject mediaObject = info.getMediaObject();
                mAngle = mediaObject.getShowAngle();
                if (mediaObject.isShowByRectF()) {
                    RectF rectF = mediaObject.getShowRectF();
                    if (rectF.isEmpty()) {
                        rectF = new RectF(0, 0, 1, 1);
                        mediaObject.setShowRectF(rectF);
                    }
                    mRectF.set(rectF);
                }
                // An imported morph is discarded on the first keyframe edit, so its frames are not
                // mixed with the new keyframes.
                if (info.isImportMorph()) {
                    info.setImportMorph(false);
                    info.getMediaObject().setAnimationList(null);
                }
                keyframePIP(info, keyFrame, null, isAdd);
            }
        }
    }


    /**
     * Scales a pixel rect about its centre by newScale and enforces a minimum of 1.6 in each
     * dimension, growing from the left-top corner. A negative scale returns an unchanged copy.
     * Example: rect 0,0,100,40 with scale 0 maps to the point 50,20, which becomes
     * 50,20,51.6,21.6, the box a zoom segment grows from.
     */
    private RectF createRect(RectF rectF, float newScale) {
        if (newScale >= 0) {
            Matrix matrix = new Matrix();
            //根据缩放倍数，设定中心点即图片自身中点进行缩放
            matrix.postScale(newScale, newScale, rectF.centerX(), rectF.centerY());

            RectF rect = new RectF();
            matrix.mapRect(rect, rectF);
            float width = rect.width();
            float height = rect.height();
            if (width < 1.6f || height < 1.6f) {
                RectF rect1 = new RectF(rect.left, rect.top, rect.left + Math.max(1.6f, width),
                        rect.top + Math.max(1.6f, height));
                return rect1;
            }
            return rect;
        } else {
            return new RectF(rectF);
        }
    }

    /**
     * 更新画中画的模糊,仅针对模糊
     */
    public void addKeyframePIP(CollageInfo info, BlurKeyframe blurKeyframe) {
        // Blur-only entry for layers. It always acts as an update (isAdd true), so it never
        // creates the first keyframe, and it passes no mask keyframe, so replaced frames keep
        // their mask.
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (info != null) {
            //        当前时间点是不是在PIP范围内
            if (info.getStart() <= currentPosition && info.getEnd() >= currentPosition) {
                MediaObject mediaObject = info.getMediaObject();
                mAngle = mediaObject.getShowAngle();
                if (mediaObject.isShowByRectF()) {
                    RectF rectF = mediaObject.getShowRectF();
                    if (rectF.isEmpty()) {
                        rectF = new RectF(0, 0, 1, 1);
                        mediaObject.setShowRectF(rectF);
                    }
                    mRectF.set(rectF);
                }
                keyframePIP(info, null, blurKeyframe, true);
            }
        }
    }

    /**
     * Blur-only entry for clips. It is skipped when the clip has a preset animation; otherwise it
     * runs an update that attaches blurKeyframe to the frame at the playhead, or appends a frame
     * when keyframes already exist.
     */
    public void addKeyFrameMedia(MediaObject info, BlurKeyframe blurKeyframe, int[] timeStartEnd) {
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (info != null) {
            // 当前时间点是否在媒体范围内
            if (timeStartEnd[0] <= currentPosition && timeStartEnd[1] >= currentPosition) {
                VideoOb tag = (VideoOb) info.getTag();
                if (tag != null && tag.getAnimInfo() != null) {
                    return;
                }
                mAngle = info.getShowAngle();
                if (info.isShowByRectF()) {
                    RectF rectF = info.getShowRectF();
                    if (!rectF.isEmpty()) {
                        mRectF.set(rectF);
                    } else {
                        return;
                    }
                }
                keyframeMedia(info, null, blurKeyframe, timeStartEnd, true);
                info.refresh();
            }
        }
    }


    /**
     * Keyframe editor for plain captions. It first clears any in/out animation, so editing
     * keyframes always removes that animation. It then applies the same match, toggle and padding
     * steps as the other builders, using the caption start in ms and its duration in seconds.
     */
    private void keyframeText(WordInfo info, boolean isAdd) {
        info.setAnimType(null, 0, 0);
        info.setAnimList(new ArrayList<>());
        List<AnimationObject> animationList = info.getCaptionObject().getAnimationObjectList();
        if (animationList == null) {
            animationList = new ArrayList<>();
        }

        AnimationObject curOb = null;
        int key = -1;
        // Matching compares the caption start in ms with the playhead minus the frame time in ms,
        // within MIN_DIFFERENCE, over inner frames only.
        for (int k = 1, count = animationList.size() - 1; k < count; k++) {
            curOb = animationList.get(k);
            float atTime = curOb.getAtTime();/*当前关键帧走完路程 */
            int curTime = Utils.s2ms(atTime);/* 从功能开始到这个点结束 */
            /* 时间减去片段开始值，得到的就是再附加编辑中的播放时间 */
            if (Math.abs((mVideoHandlerListener.getCurrentPosition() - curTime) - info.getStart()) < MIN_DIFFERENCE) {
                key = k;
                break;
            } else {
                curOb = null;
            }
        }

        float s;
        if (curOb == null) {
            /* 比如在5s处添加关键帧，需要 real time-片段开始值，得到的就是再附加编辑中的播放时间 */
            s = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - info.getStart());
        } else
            s = curOb.getAtTime();
        // Caption frames may sit exactly at 0 or at the duration; duration 3 with a playhead 4 s
        // past the start stores 3.
        s = s <= 0 ? 0 : s >= info.getDuration() ? info.getDuration() : s;
        AnimationObject animationObject = new AnimationObject(s);
        animationObject.setRectPosition(mRectF);
        // mAngle is the caption's rotate angle, so frames store its negation; setWordProgress
        // negates it again when drawing.
        animationObject.setRotate(-mAngle);
        animationObject.setTAG(new AnimationTagInfo(info.getDisf()));
        // 1、动画帧无，添加一个
        if (curOb == null) {
            if (animationList.size() > 0 || !isAdd) {
                animationList.add(animationObject);
            }
            // 2、动画帧存在
        } else {
            // 存在则替换
            if (isAdd) {
                animationList.set(key, animationObject);
            }
            // 存在则删除
            else {
                if (curOb.getAtTime() < 0 || curOb.getAtTime() > info.getDuration()) {
                    return;
                }
                animationList.remove(key);
            }
        }
        // 3、只有一个，两端补齐
        if (animationList.size() == 1) {
            AnimationObject animationObjectStart = new AnimationObject(0);
            animationObjectStart.setRectPosition(mRectF);
            animationObjectStart.setTAG(new AnimationTagInfo(info.getDisf()));
            animationObjectStart.setRotate(-mAngle);
            // The first padding places the end pad at end minus start converted from ms, while a
            // rebuilt end pad below uses the duration directly.
            AnimationObject animationObjectEnd = new AnimationObject(Utils.ms2s(info.getEnd() - info.getStart()));
            animationObjectEnd.setRectPosition(mRectF);
            animationObjectEnd.setTAG(new AnimationTagInfo(info.getDisf()));
            animationObjectEnd.setRotate(-mAngle);
            animationList.add(animationObjectStart);
            animationList.add(animationObjectEnd);
        }
        // 4、两个以上，两端补齐
        if (animationList.size() > 2) {
            Collections.sort(animationList, (o1, o2) -> {
                if (o1 != null && o2 != null) {
                    if (o1.getAtTime() < o2.getAtTime()) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    return 0;
                }
            });

            int size = animationList.size();
            if (size >= 3) {
                float atTime = -1;
                if (curOb != null) {
                    atTime = curOb.getAtTime();
                }
                AnimationObject animationObjectStart = null;
                AnimationObject animationObjectEnd = null;
                if (atTime > 0) {
                    animationObjectStart = new AnimationObject(0);
                    animationObjectStart.setRectPosition(animationList.get(1).getRectPosition());
                    animationObjectStart.setRotate(animationList.get(1).getRotate());
                    // Rebuilt pads reuse the neighbour's tag object itself instead of building a
                    // new one as the sticker builder does.
                    animationObjectStart.setTAG(animationList.get(1).getTAG());
                }
                if (atTime < info.getDuration()) {
                    animationObjectEnd = new AnimationObject(info.getDuration());
                    animationObjectEnd.setRectPosition(animationList.get(animationList.size() - 2).getRectPosition());
                    animationObjectEnd.setRotate(animationList.get(animationList.size() - 2).getRotate());
                    animationObjectEnd.setTAG(animationList.get(animationList.size() - 2).getTAG());
                }
                if (animationObjectStart != null) {
                    animationList.set(0, animationObjectStart);
                }
                if (animationObjectEnd != null) {
                    animationList.set(animationList.size() - 1, animationObjectEnd);
                }
            }

        } else {
            animationList.clear();
        }

        if (animationList.size() > 0) {
            info.setAnimType(null, 0, 0);
        }
        info.getCaptionObject().setAnimList(animationList);
    }

    /**
     * Replaces a caption's keyframes with up to three timed segments: an entry animation, a hold,
     * and an exit animation. Each is an IAnim with start and end rects in pixels. Entry and exit
     * lengths come from the CaptionAnimation built from the caption's in and out ids, and the
     * result is stored with setAnimType and setAnimList.
     */
    private void animText(WordInfo info) {
        if (info != null && info.getCaptionAnimation() != null) {
            info.getCaptionObject().setAnimList(new ArrayList<>());
            // The rect is copied because it is later scaled to pixels in place, and getAnimation
            // must see the normalized values first so its move points stay normalized.
            RectF rectF = new RectF(info.getCaptionObject().getShowRectF());
            CaptionAnimation ani = getAnimation(rectF, info.getInID(), info.getOutID());
            int duration = Utils.s2ms(info.getDuration());
            int angle = (int) info.getRotateAngle();
            List<IAnim> animList = new ArrayList<>();
            int in, out;
            // Fade animations keep their lengths in the fade fields and the others in the in/out
            // duration fields; both are seconds converted to ms.
            if (ani.getAnimationType() == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
                in = Utils.s2ms(ani.getFadeIn());
                out = Utils.s2ms(ani.getFadeOut());
            } else {
                in = Utils.s2ms(ani.getInDuration());
                out = Utils.s2ms(ani.getOutDuration());
            }
            // When entry, exit and the 2 s hold do not fit, entry and exit are scaled in
            // proportion with integer division: in 2000, out 2000 and duration 5000 give a sum of
            // 6000, so each becomes 5000*2000/6000 = 1666 ms.
            int sum = in + out + CAPTION_SHOWLINE;
            if (sum >= duration) { //要判断总时长，超过的就按比例分配
                in = duration * in / sum;
                out = duration * out / sum;
            }

            float disf = info.getDisf();
            int start = info.getStart();
            // The output size is refreshed here directly because createSeoByAnimParam and
            // createRect read it to turn normalized points into pixels.
            mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(), mVideoHandlerListener.getContainer().getHeight());
            rectF.set(rectF.left * mOutputSize.width, rectF.top * mOutputSize.height,
                    rectF.right * mOutputSize.width, rectF.bottom * mOutputSize.height);

            // The entry segment runs from the caption start for in ms, and the hold starts where
            // it ends; with no entry animation the hold starts at the caption start.
            if (in > 0 && ani.getAnimationType() != null) {/* 入场动画 */
                int st = start + in;
                IAnim anim = createSeoByAnimParam(angle, disf, ani, ani.getAnimationType(), true, rectF, start, st);
                animList.add(anim);
                start = st;
            }
            // The hold keeps the same rect at both ends and the disf scale, and it ends out ms
            // before the caption end only when an exit type is set.
            IAnim anim = createBaseSEO(angle);
            anim.setScale(disf, disf);
            if (ani.getAnimationTypeOut() != null) {
                anim.setTimelineRange(start, info.getEnd() - out);
            } else
                anim.setTimelineRange(start, info.getEnd());
            anim.setShowRectangle(rectF, rectF);
            animList.add(anim);

            // The exit segment occupies the last out ms of the caption, from end minus out to end.
            if (out > 0 && ani.getAnimationTypeOut() != null) {/* 出场动画 */
                int end = info.getEnd();
                animList.add(createSeoByAnimParam(angle, disf, ani, ani.getAnimationTypeOut(), false, rectF, end - out, end));
            }

            // The built animation is stored together with the in and out ids that produced it.
            info.setAnimType(ani, info.getInID(), info.getOutID());
            info.setAnimList(animList);
        }
    }

    /**
     * 0对应无，1对应向右、2对应向左、3对应向下、4对应向上
     * 5对应缩放、6对应扩张、7对应渐隐
     */
    private CaptionAnimation getAnimation(RectF rectF, int inAnim, int outAnim) {
        // The animation starts as a move type, and each side's type is then set from its id; ids
        // outside 0..7 leave that side as constructed. Move points are normalized because rectF is
        // still normalized when this runs: a centre at width/2+1 puts the rect's left edge at 1,
        // fully past the right edge of the frame.
        CaptionAnimation ani = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
        if (inAnim == 0) { /* 无动画 */
            ani.setAnimationTypeIn(null);
        } else if (inAnim == 1) { /*  向右 */
            ani.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            ani.setMoveIn(new PointF(rectF.width() / 2 + 1, rectF.centerY()), 2f);
        } else if (inAnim == 2) {/* 向左 */
            ani.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            // Id 2 enters from past the left edge, where a centre of -width/2 puts the rect's
            // right edge at 0.
            ani.setMoveIn(new PointF(-rectF.width() / 2, rectF.centerY()), 2f);
        } else if (inAnim == 3) {/* 下 */
            ani.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            // Ids 3 and 4 move the same way vertically, from past the bottom and from past the
            // top, keeping the caption's horizontal centre.
            ani.setMoveIn(new PointF(rectF.centerX(), rectF.height() / 2 + 1), 2f);
        } else if (inAnim == 4) {/* 上 */
            ani.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            ani.setMoveIn(new PointF(rectF.centerX(), -rectF.height() / 2), 2f);
        } else if (inAnim == 5) {/* 缩放 */
            ani.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
            // Zoom entry starts at scale 0, which createRect turns into a 1.6-pixel box at the
            // centre; every entry and exit length set here is 2 s.
            ani.setZoomIn(0f, 2f);
        } else if (inAnim == 6) { /* 扩张 */
            ani.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
            // Expansion passes false for entry and true for exit, and createSeoByAnimParam draws
            // it with an unchanged rect.
            ani.setExpandIn(2f, false);
        } else if (inAnim == 7) {/* 渐隐 */
            ani.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
            ani.setFadeIn(2f);
        }
        if (outAnim == 0) { /* 无动画 */
            ani.setAnimationTypeOut(null);
        } else if (outAnim == 1) { /*  向左 */
            ani.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            // Exit ids reverse the entry directions: 1 leaves past the left edge, 2 past the
            // right, 3 past the top and 4 past the bottom.
            ani.setMoveOut(new PointF(-rectF.width() / 2, rectF.centerY()), 2f);
        } else if (outAnim == 2) {/* 向右 */
            ani.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            ani.setMoveOut(new PointF(rectF.width() / 2 + 1, rectF.centerY()), 2f);
        } else if (outAnim == 3) {/* 上 */
            ani.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            ani.setMoveOut(new PointF(rectF.centerX(), -rectF.height() / 2), 2f);
        } else if (outAnim == 4) {/* 下 */
            ani.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            ani.setMoveOut(new PointF(rectF.centerX(), rectF.height() / 2 + 1), 2f);
        } else if (outAnim == 5) {/* 缩放 */
            ani.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
            ani.setZoomOut(0f, 2f);
        } else if (outAnim == 6) { /* 扩张 */
            ani.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
            ani.setExpandOut(2f, true);
        } else if (outAnim == 7) {/* 渐隐 */
            ani.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
            ani.setFadeOut(2f);
        }
        return ani;
    }


    /**
     * Routes caption edits. An update on a caption that has a CaptionAnimation rebuilds the in/out
     * segments with animText; otherwise keyframes are edited, and an update is skipped when the
     * caption has none.
     */
    @Override
    public void addKeyframeText(WordInfo info, boolean isAdd) {
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (info != null) {
            // 当前时间点是否在范围内
            if (info.getStart() <= currentPosition && info.getEnd() >= currentPosition) {
                mAngle = (int) info.getRotateAngle();
                // mRectF is replaced by a copy rather than filled with set, so the frames built
                // next do not share the caption's own rect object.
                mRectF = new RectF(info.getCaptionObject().getShowRectF());
                List<AnimationObject> animationList = info.getCaptionObject().getAnimationObjectList();

                if (isAdd && info.getCaptionAnimation() != null) {
                    animText(info);
                } else {
                    if (!isAdd || (animationList != null && animationList.size() > 0)) {
                        keyframeText(info, isAdd);
                    }
                }
            }

        }
    }

    /**
     * Creates an IAnim whose angle is the same at both ends, so segments built from it never
     * rotate.
     */
    private IAnim createBaseSEO(int angle) {
        IAnim anim = new IAnim();
        anim.setShowAngle(angle, angle);
        return anim;
    }

    /**
     * 创建动画参数
     *
     * @param isIn true-入场
     */
    private IAnim createSeoByAnimParam(int angle, float disf, CaptionAnimation ani, CaptionAnimation.CaptionAnimationType animationType, boolean isIn, RectF rectF, int start, int end) {
        // Builds one entry or exit segment over start..end ms; the scale runs from disf to disf
        // unless the type below changes it.
        IAnim anim = createBaseSEO(angle);
        anim.setTimelineRange(start, end);
        anim.setScale(disf, disf);
        if (animationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
            if (isIn) {
                // Zoom entry grows from createRect's tiny centred box to the full rect, and its
                // scale is reset to run from 0 to disf; zoom exit runs the other way.
                anim.setShowRectangle(createRect(rectF, ani.getZoomIn()), rectF);
                anim.setScale(0, disf);/* 在重新设置下缩放值，下同 */
            } else {
                anim.setScale(disf, 0);
                anim.setShowRectangle(rectF, createRect(rectF, ani.getZoomOut()));
            }
        } else if (animationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
            if (isIn) {
                // Move segments slide between the full rect and a same-size rect centred on the
                // push point scaled to pixels. With no push point, the rect's own centre divided
                // by the output size is used, which gives a segment that does not move.
                PointF pointF = ani.getPushStartPointF();
                if (pointF == null) {
                    pointF = new PointF(rectF.centerX() / mOutputSize.width, rectF.centerY() / mOutputSize.height);
                }
                anim.setShowRectangle(createRect(rectF, pointF), rectF);
            } else {
                PointF pointF = ani.getPushEndPointF();
                if (pointF == null) {
                    pointF = new PointF(rectF.centerX() / mOutputSize.width, rectF.centerY() / mOutputSize.height);
                }
                anim.setShowRectangle(rectF, createRect(rectF, pointF));
            }
        } else if (animationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
            // Expansion, fade and any other type keep the rect fixed, so only the rest of the
            // IAnim state differs between them.
            anim.setShowRectangle(rectF, rectF);/* 无需任何操作 */
        } else if (animationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
            anim.setShowRectangle(rectF, rectF);
        } else
            anim.setShowRectangle(rectF, rectF);
        return anim;
    }

    /**
     * Re-centres a pixel rect on a normalized point: p is scaled by the output size, and the
     * rect's width and height are kept. With output 1000×500, a 200×100 rect and p (1.1, 0.5), the
     * result is 1000,200,1200,300; a null point returns a copy.
     */
    private RectF createRect(RectF rectF, PointF p) {
        if (p != null) {
            float w = rectF.width();
            float h = rectF.height();
            float x = p.x * mOutputSize.width;
            float y = p.y * mOutputSize.height;
            w /= 2;
            h /= 2;
            return new RectF(x - w, y - h, x + w, y + h);
        }
        return new RectF(rectF);
    }

    /**
     * 更新关键帧
     */
    @Override
    public void addKeyframeWordExt(WordInfoExt info, boolean isAdd) {
        // Keyframe editor for extended captions whose list lives on the caption. It follows the
        // sticker builder and also stores the caption's scale and the caption item's alpha in each
        // frame.
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (info != null) {
            // 当前时间点是否在范围内
            if (info.getStart() <= currentPosition && info.getEnd() >= currentPosition) {
                RectF showRectF = info.getShowRectF();
                // An empty show rect becomes the full frame and is written back to the caption
                // before use.
                if (showRectF.isEmpty()) {
                    showRectF = new RectF(0, 0, 1, 1);
                    info.setShowRectF(showRectF);
                }
                mRectF.set(showRectF);

                // After the double negation the stored rotate equals the caption angle, and
                // setWordExtProgress passes it to the view unchanged.
                mAngle = -info.getAngle();

                List<AnimationObject> animationList = info.getCaption().getKeyFrameAnimateList();
                if ((animationList == null || animationList.size() <= 0) && isAdd) {
                    return;
                }

                if (animationList == null) {
                    animationList = new ArrayList<>();
                }
                AnimationObject curOb = null;
                int key = -1;
                for (int k = 1, count = animationList.size() - 1; k < count; k++) {
                    curOb = animationList.get(k);
                    float atTime = curOb.getAtTime();/*当前关键帧走完路程 */
                    int curTime = Utils.s2ms(atTime);/* 从功能开始到这个点结束 */
                    /* 时间减去片段开始值，得到的就是再附加编辑中的播放时间 */
                    if (Math.abs((mVideoHandlerListener.getCurrentPosition() - curTime) - info.getStart()) < MIN_DIFFERENCE) {
                        key = k;
                        break;
                    } else {
                        curOb = null;
                    }
                }

                float s;
                if (curOb == null) {
                    /* 比如在5s处添加关键帧，需要 real time-片段开始值，得到的就是再附加编辑中的播放时间 */
                    s = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - info.getStart());
                } else
                    s = curOb.getAtTime();
                // The duration is in ms and converted, so a 4000 ms caption clamps s to 0..4 s.
                s = s <= 0 ? 0 : s >= Utils.ms2s(info.getDuration()) ? Utils.ms2s(info.getDuration()) : s;
                AnimationObject animationObject = new AnimationObject(s);
                animationObject.setRectPosition(mRectF);
                animationObject.setRotate(-mAngle);
                // Scale and alpha are captured per frame, so rebuilt pads below copy them from
                // their neighbours along with rect and rotation.
                animationObject.setScale(info.getCaption().getScale());
                animationObject.setAlpha(info.getCaptionItem().getAlpha());
                // 1、动画帧无，添加一个
                if (curOb == null) {
                    if (animationList.size() > 0 || !isAdd) {
                        animationList.add(animationObject);
                    }
                    // 2、动画帧存在
                } else {
                    // 存在则替换
                    if (isAdd) {
                        animationList.set(key, animationObject);
                    }
                    // 存在则删除
                    else {
                        if (curOb.getAtTime() < 0 || curOb.getAtTime() > Utils.ms2s(info.getDuration())) {
                            return;
                        }
                        animationList.remove(key);
                    }
                }
                // 3、只有一个，两端补齐
                if (animationList.size() == 1) {
                    AnimationObject animationObjectStart = new AnimationObject(0);
                    animationObjectStart.setRectPosition(mRectF);
                    animationObjectStart.setRotate(-mAngle);
                    animationObjectStart.setScale(info.getCaption().getScale());
                    animationObjectStart.setAlpha(info.getCaptionItem().getAlpha());
                    AnimationObject animationObjectEnd = new AnimationObject(Utils.ms2s(info.getEnd() - info.getStart()));
                    animationObjectEnd.setRectPosition(mRectF);
                    animationObjectEnd.setRotate(-mAngle);
                    animationObjectEnd.setScale(info.getCaption().getScale());
                    animationObjectEnd.setAlpha(info.getCaptionItem().getAlpha());
                    animationList.add(animationObjectStart);
                    animationList.add(animationObjectEnd);
                }
                // 4、两个以上，两端补齐
                if (animationList.size() > 2) {
                    Collections.sort(animationList, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            if (o1.getAtTime() < o2.getAtTime()) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else {
                            return 0;
                        }
                    });

                    int size = animationList.size();
                    if (size >= 3) {
                        float atTime = -1;
                        if (curOb != null) {
                            atTime = curOb.getAtTime();
                        }
                        AnimationObject animationObjectStart = null;
                        AnimationObject animationObjectEnd = null;
                        if (atTime > 0) {
                            animationObjectStart = new AnimationObject(0);
                            animationObjectStart.setRectPosition(animationList.get(1).getRectPosition());
                            animationObjectStart.setRotate(animationList.get(1).getRotate());
                            animationObjectStart.setScale(animationList.get(1).getScale());
                            animationObjectStart.setAlpha(animationList.get(1).getAlpha());
                        }
                        if (atTime < Utils.ms2s(info.getDuration())) {
                            animationObjectEnd = new AnimationObject(Utils.ms2s(info.getDuration()));
                            animationObjectEnd.setRectPosition(animationList.get(animationList.size() - 2).getRectPosition());
                            animationObjectEnd.setRotate(animationList.get(animationList.size() - 2).getRotate());
                            animationObjectEnd.setScale(animationList.get(animationList.size() - 2).getScale());
                            animationObjectEnd.setAlpha(animationList.get(animationList.size() - 2).getAlpha());
                        }
                        if (animationObjectStart != null) {
                            animationList.set(0, animationObjectStart);
                        }
                        if (animationObjectEnd != null) {
                            animationList.set(animationList.size() - 1, animationObjectEnd);
                        }
                    }
                    int last = 0, current = 0;
                    for (int k = 0; k < animationList.size(); k++) {
                        current = animationList.get(k).getRotate();
                        if (current - last > 180) {
                            current -= 360;
                            animationList.get(k).setRotate(current);
                        } else if (current - last < -180) {
                            current += 360;
                            animationList.get(k).setRotate(current);
                        }
                        last = current;
                    }

                } else {
                    animationList.clear();
                }

                info.getCaption().setKeyAnimate(animationList);
            }

        }
    }

    /**
     * 更新字幕模板的关键帧
     */
    @Override
    public void addKeyframeWordTemplate(WordTemplateInfo info, boolean isAdd) {
        // Caption template version of the same builder. An empty show rect is written back through
        // refreshShow, and frames store scale but not alpha.
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (info != null) {
            // 当前时间点是否在范围内
            if (info.getStart() <= currentPosition && info.getEnd() >= currentPosition) {
                RectF showRectF = info.getShowRectF();
                if (showRectF.isEmpty()) {
                    showRectF = new RectF(0, 0, 1, 1);
                    info.refreshShow(showRectF);
                }
                mRectF.set(showRectF);

                // The template angle is negated and cast to int, so the stored rotate is the
                // whole-degree angle.
                mAngle = (int) -info.getAngle();

                List<AnimationObject> animationList = info.getCaption().getKeyFrameAnimateList();
                if ((animationList == null || animationList.size() <= 0) && isAdd) {
                    return;
                }

                if (animationList == null) {
                    animationList = new ArrayList<>();
                }
                AnimationObject curOb = null;
                int key = -1;
                for (int k = 1, count = animationList.size() - 1; k < count; k++) {
                    curOb = animationList.get(k);
                    float atTime = curOb.getAtTime();/*当前关键帧走完路程 */
                    int curTime = Utils.s2ms(atTime);/* 从功能开始到这个点结束 */
                    /* 时间减去片段开始值，得到的就是再附加编辑中的播放时间 */
                    if (Math.abs((mVideoHandlerListener.getCurrentPosition() - curTime) - info.getStart()) < MIN_DIFFERENCE) {
                        key = k;
                        break;
                    } else {
                        curOb = null;
                    }
                }

                float s;
                if (curOb == null) {
                    s = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - info.getStart());
                } else
                    s = curOb.getAtTime();
                // Same closed clamp as extended captions, with the template's millisecond duration
                // converted to seconds.
                s = s <= 0 ? 0 : s >= Utils.ms2s(info.getDuration()) ? Utils.ms2s(info.getDuration()) : s;
                AnimationObject animationObject = new AnimationObject(s);
                animationObject.setRectPosition(mRectF);
                animationObject.setRotate(-mAngle);
                animationObject.setScale(info.getCaption().getScale());
                // 1、动画帧无，添加一个
                if (curOb == null) {
                    if (animationList.size() > 0 || !isAdd) {
                        animationList.add(animationObject);
                    }
                    // 2、动画帧存在
                } else {
                    // 存在则替换
                    if (isAdd) {
                        animationList.set(key, animationObject);
                    }
                    // 存在则删除
                    else {
                        if (curOb.getAtTime() < 0 || curOb.getAtTime() > Utils.ms2s(info.getDuration())) {
                            return;
                        }
                        animationList.remove(key);
                    }
                }
                // 3、只有一个，两端补齐
                if (animationList.size() == 1) {
                    AnimationObject animationObjectStart = new AnimationObject(0);
                    animationObjectStart.setRectPosition(mRectF);
                    animationObjectStart.setRotate(-mAngle);
                    animationObjectStart.setScale(info.getCaption().getScale());
                    AnimationObject animationObjectEnd = new AnimationObject(Utils.ms2s(info.getEnd() - info.getStart()));
                    animationObjectEnd.setRectPosition(mRectF);
                    animationObjectEnd.setRotate(-mAngle);
                    animationObjectEnd.setScale(info.getCaption().getScale());
                    animationList.add(animationObjectStart);
                    animationList.add(animationObjectEnd);
                }
                // 4、两个以上，两端补齐
                if (animationList.size() > 2) {
                    Collections.sort(animationList, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            if (o1.getAtTime() < o2.getAtTime()) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else {
                            return 0;
                        }
                    });

                    int size = animationList.size();
                    if (size >= 3) {
                        float atTime = -1;
                        if (curOb != null) {
                            atTime = curOb.getAtTime();
                        }
                        AnimationObject animationObjectStart = null;
                        AnimationObject animationObjectEnd = null;
                        if (atTime > 0) {
                            animationObjectStart = new AnimationObject(0);
                            animationObjectStart.setRectPosition(animationList.get(1).getRectPosition());
                            animationObjectStart.setRotate(animationList.get(1).getRotate());
                            animationObjectStart.setScale(animationList.get(1).getScale());
                        }
                        if (atTime < Utils.ms2s(info.getDuration())) {
                            animationObjectEnd = new AnimationObject(Utils.ms2s(info.getDuration()));
                            animationObjectEnd.setRectPosition(animationList.get(animationList.size() - 2).getRectPosition());
                            animationObjectEnd.setRotate(animationList.get(animationList.size() - 2).getRotate());
                            animationObjectEnd.setScale(animationList.get(animationList.size() - 2).getScale());
                        }
                        if (animationObjectStart != null) {
                            animationList.set(0, animationObjectStart);
                        }
                        if (animationObjectEnd != null) {
                            animationList.set(animationList.size() - 1, animationObjectEnd);
                        }
                    }
                    int last = 0, current = 0;
                    for (int k = 0; k < animationList.size(); k++) {
                        current = animationList.get(k).getRotate();
                        if (current - last > 180) {
                            current -= 360;
                            animationList.get(k).setRotate(current);
                        } else if (current - last < -180) {
                            current += 360;
                            animationList.get(k).setRotate(current);
                        }
                        last = current;
                    }

                } else {
                    animationList.clear();
                }

                info.getCaption().setKeyAnimate(animationList);
            }

        }
    }

    /**
     * Keyframes for an overlay object: frames store only rect and rotation, and the angle is fixed
     * at 0, so these keyframes animate only position and size.
     */
    @Override
    public void addKeyframeMoInfo(MOInfo info, boolean isAdd) {
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (info != null) {
            // 当前时间点是否在范围内
            if (info.getStart() <= currentPosition && info.getEnd() >= currentPosition) {
                // The rect is copied without an empty check, unlike the caption builders.
                mRectF.set(info.getShowRectF());
                mAngle = 0;

                List<AnimationObject> animationList = info.getObject().getAnimationList();
                if ((animationList == null || animationList.size() <= 0) && isAdd) {
                    return;
                }

                if (animationList == null) {
                    animationList = new ArrayList<>();
                }
                AnimationObject curOb = null;
                int key = -1;
                for (int k = 1, count = animationList.size() - 1; k < count; k++) {
                    curOb = animationList.get(k);
                    float atTime = curOb.getAtTime();/*当前关键帧走完路程 */
                    int curTime = Utils.s2ms(atTime);/* 从功能开始到这个点结束 */
                    /* 时间减去片段开始值，得到的就是再附加编辑中的播放时间 */
                    if (Math.abs((mVideoHandlerListener.getCurrentPosition() - curTime) - info.getStart()) < MIN_DIFFERENCE) {
                        key = k;
                        break;
                    } else {
                        curOb = null;
                    }
                }

                float s;
                if (curOb == null) {
                    /* 比如在5s处添加关键帧，需要 real time-片段开始值，得到的就是再附加编辑中的播放时间 */
                    s = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - info.getStart());
                } else
                    s = curOb.getAtTime();
                // Overlay durations are in ms and converted, so frames may sit anywhere from 0 to
                // the duration in seconds inclusive.
                s = s <= 0 ? 0 : s >= Utils.ms2s(info.getDuration()) ? Utils.ms2s(info.getDuration()) : s;
                AnimationObject animationObject = new AnimationObject(s);
                animationObject.setRectPosition(mRectF);
                animationObject.setRotate(-mAngle);

                // 1、动画帧无，添加一个
                if (curOb == null) {
                    if (animationList.size() > 0 || !isAdd) {
                        animationList.add(animationObject);
                    }
                    // 2、动画帧存在
                } else {
                    // 存在则替换
                    if (isAdd) {
                        animationList.set(key, animationObject);
                    }
                    // 存在则删除
                    else {
                        if (curOb.getAtTime() < 0 || curOb.getAtTime() > Utils.ms2s(info.getDuration())) {
                            return;
                        }
                        animationList.remove(key);
                    }
                }
                // 3、只有一个，两端补齐
                if (animationList.size() == 1) {
                    AnimationObject animationObjectStart = new AnimationObject(0);
                    animationObjectStart.setRectPosition(mRectF);
                    animationObjectStart.setRotate(-mAngle);
                    AnimationObject animationObjectEnd = new AnimationObject(Utils.ms2s(info.getEnd() - info.getStart()));
                    animationObjectEnd.setRectPosition(mRectF);
                    animationObjectEnd.setRotate(-mAngle);
                    animationList.add(animationObjectStart);
                    animationList.add(animationObjectEnd);
                }
                // 4、两个以上，两端补齐
                if (animationList.size() > 2) {
                    Collections.sort(animationList, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            if (o1.getAtTime() < o2.getAtTime()) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else {
                            return 0;
                        }
                    });

                    int size = animationList.size();
                    if (size >= 3) {
                        float atTime = -1;
                        if (curOb != null) {
                            atTime = curOb.getAtTime();
                        }
                        AnimationObject animationObjectStart = null;
                        AnimationObject animationObjectEnd = null;
                        if (atTime > 0) {
                            animationObjectStart = new AnimationObject(0);
                            animationObjectStart.setRectPosition(animationList.get(1).getRectPosition());
                            animationObjectStart.setRotate(animationList.get(1).getRotate());
                        }
                        if (atTime < Utils.ms2s(info.getDuration())) {
                            animationObjectEnd = new AnimationObject(Utils.ms2s(info.getDuration()));
                            animationObjectEnd.setRectPosition(animationList.get(animationList.size() - 2).getRectPosition());
                            animationObjectEnd.setRotate(animationList.get(animationList.size() - 2).getRotate());
                        }
                        if (animationObjectStart != null) {
                            animationList.set(0, animationObjectStart);
                        }
                        if (animationObjectEnd != null) {
                            animationList.set(animationList.size() - 1, animationObjectEnd);
                        }
                    }
                    int last = 0, current = 0;
                    for (int k = 0; k < animationList.size(); k++) {
                        current = animationList.get(k).getRotate();
                        if (current - last > 180) {
                            current -= 360;
                            animationList.get(k).setRotate(current);
                        } else if (current - last < -180) {
                            current += 360;
                            animationList.get(k).setRotate(current);
                        }
                        last = current;
                    }

                } else {
                    animationList.clear();
                }

                info.getObject().setAnimationList(animationList);
            }

        }
    }

    /**
     * 声音的关键帧
     *
     * @param isAdd true 仅更新已有关键帧，false 添加或删除关键帧
     */
    @Override
    public void addKeyframeMusic(SoundInfo info, boolean isAdd) {
        // Volume keyframes for a sound clip, whose start and end are in ms and whose duration is
        // in seconds.
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (info != null) {
            // 当前时间点是否在范围内
            if (info.getStart() <= currentPosition && info.getEnd() >= currentPosition) {
                int start = currentPosition - info.getStart();
                // start is the playhead offset in ms, clamped to the sound's duration. A point
                // within MIN_DIFFERENCE of it is the match: sound start 10000 and playhead 12040
                // give 2040, matching a point at 2.0 s (2000 ms).
                start = start <= 0 ? 0 : start >= Utils.s2ms(info.getDuration()) ? Utils.s2ms(info.getDuration()) : start;
                List<Music.MixFactorPoint> points = info.getMixFactorPoints();
                Music.MixFactorPoint mFP = null;
                if (points != null && points.size() > 0) {
                    int index = 0;
                    for (Music.MixFactorPoint o : points) {
                        float timeS = o.time;
                        if (Math.abs(Utils.s2ms(timeS) - start) < MIN_DIFFERENCE) {
                            mFP = o;
                            break;
                        }
                        index++;
                    }
                    // An update sets the current mix factor on the matched point, keeping its
                    // time, or appends a point when none matches; a toggle removes the match or
                    // appends a point. No padding is added here.
                    if (isAdd) {
                        if (mFP != null) {
                            points.set(index, new Music.MixFactorPoint(mFP.time, info.getMixFactor()));
                        } else {
                            points.add(new Music.MixFactorPoint(Utils.ms2s(start), info.getMixFactor()));
                        }
                    } else {
                        if (mFP != null) {
                            points.remove(mFP);
                        } else {
                            points.add(new Music.MixFactorPoint(Utils.ms2s(start), info.getMixFactor()));
                        }
                    }
                } else {
                    // With no points, only a toggle creates the list, holding one point at the
                    // playhead; an update leaves it null or empty.
                    if (!isAdd) {
                        points = new ArrayList<>();
                        points.add(new Music.MixFactorPoint(Utils.ms2s(start), info.getMixFactor()));
                    }
                }
                if (points != null && points.size() > 1) {
                    // Float.compare gives a strict ascending order by time, which freshSound
                    // depends on when it stops at the first point past the duration.
                    Collections.sort(points, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            return Float.compare(o1.time, o2.time);
                        } else {
                            return 0;
                        }
                    });
                }
                // The possibly new list is stored back, replacing a null one after a toggle.
                info.setMixFactorPoints(points);
            }
        }
    }

    /**
     * 关键帧音频
     *
     * @param isAdd true 仅更新已有关键帧，false 添加或删除关键帧
     */
    @Override
    public void addKeyframeMusic(Music music, boolean isAdd) {
        // Same volume editing for a Music track. Its timeline range is in seconds and is converted
        // to ms for the playhead test.
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (music != null) {
            // 当前时间点是否在范围内
            if (MiscUtils.s2ms(music.getTimelineStart()) <= currentPosition && MiscUtils.s2ms(music.getTimelineEnd()) >= currentPosition) {
                int start = currentPosition - MiscUtils.s2ms(music.getTimelineStart());
                // The offset is clamped only at 0; it needs no upper clamp because the playhead
                // was already checked against the track's timeline end.
                start = start <= 0 ? 0 : start;
                List<Music.MixFactorPoint> points = music.getMixFactorPoints();
                Music.MixFactorPoint mFP = null;
                if (points != null && points.size() > 0) {
                    int index = 0;
                    for (Music.MixFactorPoint o : points) {
                        float timeS = o.time;
                        if (Math.abs(Utils.s2ms(timeS) - start) < MIN_DIFFERENCE) {
                            mFP = o;
                            break;
                        }
                        index++;
                    }
                    if (isAdd) {
                        if (mFP != null) {
                            points.set(index, new Music.MixFactorPoint(mFP.time, music.getMixFactor()));
                        } else {
                            points.add(new Music.MixFactorPoint(Utils.ms2s(start), music.getMixFactor()));
                        }
                    } else {
                        if (mFP != null) {
                            points.remove(mFP);
                        } else {
                            points.add(new Music.MixFactorPoint(Utils.ms2s(start), music.getMixFactor()));
                        }
                    }
                } else {
                    if (!isAdd) {
                        points = new ArrayList<>();
                        points.add(new Music.MixFactorPoint(Utils.ms2s(start), music.getMixFactor()));
                    }
                }
                if (points != null && points.size() > 1) {
                    Collections.sort(points, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            return Float.compare(o1.time, o2.time);
                        } else {
                            return 0;
                        }
                    });
                }
                music.setMixFactorPoints(points);
            }
        }
    }

    /**
     * 更改媒体显示
     */
    @Override
    public void setMediaProgress(int progress, MediaObject info, int[] timeStartEnd, EditDragMediaView view) {
        // Positions a clip's drag handle at a playback position by interpolating between
        // keyframes. The result is written back to the clip's show rect or corners and angle, so
        // the clip and the handle agree.
        if (mVideoHandlerListener == null)
            return;
        if (info == null) {
            return;
        }

        if (view == null)
            return;

        // A clip marked invisible hides the handle and stops, touching nothing else.
        VideoOb videoOb = (VideoOb) info.getTag();
        if (videoOb != null && !videoOb.isVisible()) {
            view.setVisibility(View.GONE);
            return;
        }

        List<AnimationGroup> animGroupList = info.getAnimGroupList();
        if (animGroupList == null || animGroupList.size() <= 0) {
            return;
        }
        resetOutputSize();
        List<AnimationObject> animationList = animGroupList.get(0).getAnimationObjectList();
        // At least two frames are needed to interpolate; with fewer, the view is left as it was.
        if (animationList == null || animationList.size() <= 1) {
            return;
        }

        AnimationObject curOb = null;
        AnimationObject nextOb = null;
        // curOb ends as the last frame at or before the position and nextOb as the first frame
        // after it, with times in seconds from the clip start. Clip start 2000 ms, frames at 0,
        // 1.5, 4 and progress 4500 ms: 4.5 is not below 2 or 3.5 but is below 6, so curOb is the
        // 1.5 s frame and nextOb the 4 s frame.
        for (int k = 0, count = animationList.size(); k < count; k++) {
            float atTime = animationList.get(k).getAtTime();
            float timeS = Utils.ms2s(timeStartEnd[0]);
            if (Utils.ms2s(progress) < atTime + timeS) {
                nextOb = animationList.get(k);
                break;
            } else {
                curOb = animationList.get(k);
            }
        }
        // Before the first frame or after the last one, one of the pair is missing and nothing is
        // drawn.
        if (curOb == null || nextOb == null) {
            return;
        }

        // percent is the fraction of the way between the two frames: in the example above, (2.5 -
        // 1.5) / (4 - 1.5) = 0.4.
        float percent = (Utils.ms2s(progress - timeStartEnd[0]) - curOb.getAtTime()) / (nextOb.getAtTime() - curOb.getAtTime());/* 进度百分比 */
        float d = Math.abs(curOb.getAtTime() - nextOb.getAtTime());
        // Frames closer than MIN_DIFFERENCE take the next frame's values outright, so a near-zero
        // gap cannot produce a wild fraction.
        if (d < Utils.ms2s(MIN_DIFFERENCE)) {
            percent = 1;
        }

        // Rotation is interpolated linearly from the unwrapped stored angles and sent to the view
        // negated.
        float angle = curOb.getRotate() + (nextOb.getRotate() - curOb.getRotate()) * percent;
        if (info.isShowByRectF()) {
            RectF rectPreview = curOb.getRectPosition();
            RectF rectNext = nextOb.getRectPosition();
            if (rectPreview == null || rectNext == null) {
                return;
            }
            RectF f = new RectF();
            // Edges are interpolated in normalized units and then scaled by the output size: left
            // going from 0.1 to 0.3 at 0.4 in a 1000-pixel container gives (0.1 + 0.2*0.4) * 1000
            // = 180.
            f.left = (rectPreview.left + (rectNext.left - rectPreview.left) * percent) * mOutputSize.width;
            f.right = (rectPreview.right + (rectNext.right - rectPreview.right) * percent) * mOutputSize.width;
            f.top = (rectPreview.top + (rectNext.top - rectPreview.top) * percent) * mOutputSize.height;
            f.bottom = (rectPreview.bottom + (rectNext.bottom - rectPreview.bottom) * percent) * mOutputSize.height;
            view.setData(f, -angle);
            info.setShowAngle((int) angle);
            // The pixel rect is divided back into normalized units and stored as the clip's show
            // rect, alongside the angle cast to int.
            RectF showRectF = new RectF(f.left / mOutputSize.width, f.top / mOutputSize.height,
                    f.right / mOutputSize.width, f.bottom / mOutputSize.height);
            info.setShowRectF(showRectF);
        } else {
            // Corner clips interpolate each of the four corners in the same way.
            PointF f1 = new PointF();
            PointF f2 = new PointF();
            PointF f3 = new PointF();
            PointF f4 = new PointF();
            PointF ptLT1 = curOb.getLt();
            PointF ptRT1 = curOb.getRt();
            PointF ptRB1 = curOb.getRb();
            PointF ptLB1 = curOb.getLb();

            PointF ptLT2 = nextOb.getLt();
            PointF ptRT2 = nextOb.getRt();
            PointF ptRB2 = nextOb.getRb();
            PointF ptLB2 = nextOb.getLb();
            if (ptLT1 == null || ptLT2 == null) {
                return;
            }
            f1.set((ptLT1.x + (ptLT2.x - ptLT1.x) * percent) * mOutputSize.width, (ptLT1.y + (ptLT2.y - ptLT1.y) * percent) * mOutputSize.height);
            f2.set((ptRT1.x + (ptRT2.x - ptRT1.x) * percent) * mOutputSize.width, (ptRT1.y + (ptRT2.y - ptRT1.y) * percent) * mOutputSize.height);
            f3.set((ptRB1.x + (ptRB2.x - ptRB1.x) * percent) * mOutputSize.width, (ptRB1.y + (ptRB2.y - ptRB1.y) * percent) * mOutputSize.height);
            f4.set((ptLB1.x + (ptLB2.x - ptLB1.x) * percent) * mOutputSize.width, (ptLB1.y + (ptLB2.y - ptLB1.y) * percent) * mOutputSize.height);

            // The view receives the corners clockwise: left-top, right-top, right-bottom,
            // left-bottom. setShowPointFs below takes left-bottom before right-bottom, so f44 and
            // f33 swap places there.
            ArrayList<PointF> list = new ArrayList<>();
            list.add(f1);
            list.add(f2);
            list.add(f3);
            list.add(f4);
            view.setData(list, -angle);

            info.setShowAngle((int) angle);
            PointF f11 = new PointF();
            PointF f22 = new PointF();
            PointF f33 = new PointF();
            PointF f44 = new PointF();
            f11.set(f1.x / mOutputSize.width, f1.y / mOutputSize.height);
            f22.set(f2.x / mOutputSize.width, f2.y / mOutputSize.height);
            f33.set(f3.x / mOutputSize.width, f3.y / mOutputSize.height);
            f44.set(f4.x / mOutputSize.width, f4.y / mOutputSize.height);
            // 顺序：左上、右上、左下、右下
            info.setShowPointFs(f11, f22, f44, f33);
        }

        // 关键帧模糊参数
        BlurKeyframe cur = curOb.getBlurKeyframe();
        // Blur values are interpolated only when both frames carry a blur keyframe; intensity,
        // inner radius and centre use the same percent and are then set on the blur config.
        BlurKeyframe next = nextOb.getBlurKeyframe();
        if (cur != null && next != null) {
            float intensity = cur.getIntensity() + (next.getIntensity() - cur.getIntensity()) * percent;
            float distance = cur.getInnerRadius() + (next.getInnerRadius() - cur.getInnerRadius()) * percent;
            float x = cur.getCenterPointF().x + (next.getCenterPointF().x - cur.getCenterPointF().x) * percent;
            float y = cur.getCenterPointF().y + (next.getCenterPointF().y - cur.getCenterPointF().y) * percent;
            VisualFilterConfig.BlurConfig blurConfig = info.getBlurConfig();
            if (blurConfig == null) {
                blurConfig = new VisualFilterConfig.BlurConfig(cur.getBlurType());
            }
            blurConfig.setInnerRadius(distance)
                    .setIntensity(intensity)
                    .setCenterPointF(x, y);
        }
    }

    /**
     * 更改画中画显示
     */
    @Override
    public void setPIPProgress(int progress, CollageInfo info, EditDragMediaView view) {
        if (mVideoHandlerListener == null)
            return;
        if (info == null) {
            return;
        }
        int start = info.getStart();
        int end = info.getEnd();
        if (view == null)
            return;

        // Nothing is drawn when progress is outside the layer's start..end, and a hidden layer
        // hides its handle.
        if (progress < start || progress > end)
            return;

        if (!info.isVisible()) {
            view.setVisibility(View.GONE);
            return;
        }

        resetOutputSize();
        // A layer without animation groups shows its static placement. An empty rect is replaced
        // by the full frame and the media refreshed, and corner layers pass their four corners in
        // view order.
        List<AnimationGroup> animGroupList = info.getMediaObject().getAnimGroupList();
        if (animGroupList == null || animGroupList.size() <= 0) {
            MediaObject mediaObject = info.getMediaObject();
            if (mediaObject.isShowByRectF()) {
                RectF rectF = mediaObject.getShowRectF();
                if (rectF.isEmpty()) {
                    rectF = new RectF(0, 0, 1, 1);
                    mediaObject.setShowRectF(rectF);
                    mediaObject.refresh();
                }
                view.setData(new RectF(rectF.left * mOutputSize.width, rectF.top * mOutputSize.height, rectF.right * mOutputSize.width, rectF.bottom * mOutputSize.height), -mediaObject.getShowAngle());
            } else {
                ArrayList<PointF> pointFList = new ArrayList<>();
                pointFList.add(new PointF(mediaObject.getLt().x * mOutputSize.width, mediaObject.getLt().y * mOutputSize.height));
                pointFList.add(new PointF(mediaObject.getRt().x * mOutputSize.width, mediaObject.getRt().y * mOutputSize.height));
                pointFList.add(new PointF(mediaObject.getRb().x * mOutputSize.width, mediaObject.getRb().y * mOutputSize.height));
                pointFList.add(new PointF(mediaObject.getLb().x * mOutputSize.width, mediaObject.getLb().y * mOutputSize.height));
                view.setData(pointFList, -mediaObject.getShowAngle());
            }
            return;
        }
        List<AnimationObject> animationList = animGroupList.get(0).getAnimationObjectList();
        if (animationList == null || animationList.size() <= 1) {
            return;
        }

        AnimationObject curOb = null;
        AnimationObject nextOb = null;
        // The bracketing search and percent work as in setMediaProgress, with the layer start in
        // place of the clip start.
        for (int k = 0, count = animationList.size(); k < count; k++) {
            float atTime = animationList.get(k).getAtTime();
            float timeS = Utils.ms2s(start);
            if (Utils.ms2s(progress) < atTime + timeS) {
                nextOb = animationList.get(k);
                break;
            } else {
                curOb = animationList.get(k);
            }
        }
        if (curOb == null || nextOb == null) {
            return;
        }

        float percent = (Utils.ms2s(progress - start) - curOb.getAtTime()) / (nextOb.getAtTime() - curOb.getAtTime());/* 进度百分比 */
        float d = Math.abs(curOb.getAtTime() - nextOb.getAtTime());
        if (d < Utils.ms2s(MIN_DIFFERENCE)) {
            percent = 1;
        }

        float angle = curOb.getRotate() + (nextOb.getRotate() - curOb.getRotate()) * percent;
        if (info.getMediaObject().isShowByRectF()) {
            RectF rectPreview = curOb.getRectPosition();
            RectF rectNext = nextOb.getRectPosition();

            RectF f = new RectF();
            f.left = (rectPreview.left + (rectNext.left - rectPreview.left) * percent) * mOutputSize.width;
            f.right = (rectPreview.right + (rectNext.right - rectPreview.right) * percent) * mOutputSize.width;
            f.top = (rectPreview.top + (rectNext.top - rectPreview.top) * percent) * mOutputSize.height;
            f.bottom = (rectPreview.bottom + (rectNext.bottom - rectPreview.bottom) * percent) * mOutputSize.height;
            // The interpolated placement and angle are stored on the layer's media, so the editor
            // shows the same placement as the handle.
            view.setData(f, -angle);
            info.getMediaObject().setShowAngle((int) angle);
            RectF showRect = new RectF(f.left / mOutputSize.width, f.top / mOutputSize.height, f.right / mOutputSize.width, f.bottom / mOutputSize.height);
            info.getMediaObject().setShowRectF(showRect);
        } else {
            PointF f1 = new PointF();
            PointF f2 = new PointF();
            PointF f3 = new PointF();
            PointF f4 = new PointF();
            PointF ptLT1 = curOb.getLt();
            PointF ptRT1 = curOb.getRt();
            PointF ptRB1 = curOb.getRb();
            PointF ptLB1 = curOb.getLb();

            PointF ptLT2 = nextOb.getLt();
            PointF ptRT2 = nextOb.getRt();
            PointF ptRB2 = nextOb.getRb();
            PointF ptLB2 = nextOb.getLb();
            f1.set((ptLT1.x + (ptLT2.x - ptLT1.x) * percent) * mOutputSize.width, (ptLT1.y + (ptLT2.y - ptLT1.y) * percent) * mOutputSize.height);
            f2.set((ptRT1.x + (ptRT2.x - ptRT1.x) * percent) * mOutputSize.width, (ptRT1.y + (ptRT2.y - ptRT1.y) * percent) * mOutputSize.height);
            f3.set((ptRB1.x + (ptRB2.x - ptRB1.x) * percent) * mOutputSize.width, (ptRB1.y + (ptRB2.y - ptRB1.y) * percent) * mOutputSize.height);
            f4.set((ptLB1.x + (ptLB2.x - ptLB1.x) * percent) * mOutputSize.width, (ptLB1.y + (ptLB2.y - ptLB1.y) * percent) * mOutputSize.height);

            ArrayList<PointF> list = new ArrayList<>();
            list.add(f1);
            list.add(f2);
            list.add(f3);
            list.add(f4);
            view.setData(list, -angle);
            info.getMediaObject().setShowAngle((int) angle);
            PointF f11 = new PointF();
            PointF f22 = new PointF();
            PointF f33 = new PointF();
            PointF f44 = new PointF();
            f11.set(f1.x / mOutputSize.width, f1.y / mOutputSize.height);
            f22.set(f2.x / mOutputSize.width, f2.y / mOutputSize.height);
            f33.set(f3.x / mOutputSize.width, f3.y / mOutputSize.height);
            f44.set(f4.x / mOutputSize.width, f4.y / mOutputSize.height);
            // 顺序：左上、右上、左下、右下
            info.getMediaObject().setShowPointFs(f11, f22, f44, f33);
        }

        // 关键帧模糊参数
        BlurKeyframe cur = curOb.getBlurKeyframe();
        BlurKeyframe next = nextOb.getBlurKeyframe();
        if (cur != null && next != null) {
            float intensity = cur.getIntensity() + (next.getIntensity() - cur.getIntensity()) * percent;
            float distance = cur.getInnerRadius() + (next.getInnerRadius() - cur.getInnerRadius()) * percent;
            float x = cur.getCenterPointF().x + (next.getCenterPointF().x - cur.getCenterPointF().x) * percent;
            float y = cur.getCenterPointF().y + (next.getCenterPointF().y - cur.getCenterPointF().y) * percent;

            VisualFilterConfig.BlurConfig blurConfig = info.getMediaObject().getBlurConfig();
            if (blurConfig == null) {
                blurConfig = new VisualFilterConfig.BlurConfig(cur.getBlurType());
            }
            blurConfig.setInnerRadius(distance)
                    .setIntensity(intensity)
                    .setCenterPointF(x, y);
        }
    }

    /**
     * Overlay handle placement. A keyframe within 50 ms of the position is shown exactly; between
     * keyframes the rect and angle are interpolated; otherwise the static rect is shown with angle
     * 0. Nothing is written back to the overlay.
     */
    @Override
    public void setMoInfoProgress(int progress, EditDragView view, MOInfo info) {
        if (mVideoHandlerListener == null)
            return;
        if (info == null) {
            return;
        }
        int start = info.getStart();
        int end = info.getEnd();
        if (view == null)
            return;

        if (progress < start || progress > end)
            return;

        resetOutputSize();
        List<AnimationObject> animationList = info.getObject().getAnimationList();
        if (animationList != null && animationList.size() > 0) {
            AnimationObject curOb = null;
            AnimationObject nextOb = null;
            for (int k = 0, count = animationList.size(); k < count; k++) {
                float atTime = animationList.get(k).getAtTime();
                float timeS = Utils.ms2s(start);
                // The 50 ms snap is tested before the bracket test for each frame, so a position
                // just before a frame snaps to it instead of interpolating: start 1000, a frame at
                // 2 s and progress 2970 give |3000 - 2970| = 30, a snap.
                float d = Math.abs(Utils.s2ms(atTime + timeS) - progress);
                if (d < 50) {
                    curOb = animationList.get(k);
                    RectF f = new RectF();
                    f.left = curOb.getRectPosition().left * mOutputSize.width;
                    f.right = curOb.getRectPosition().right * mOutputSize.width;
                    f.top = curOb.getRectPosition().top * mOutputSize.height;
                    f.bottom = curOb.getRectPosition().bottom * mOutputSize.height;
                    view.setData(f, -curOb.getRotate());
                    return;
                } else if (Utils.ms2s(progress) < atTime + timeS) {
                    nextOb = animationList.get(k);
                    break;
                } else {
                    curOb = animationList.get(k);
                }
            }
            // Without a bracketing pair, such as before the first frame, control falls through to
            // the static rect.
            if (curOb != null && nextOb != null) {
                float percent = (Utils.ms2s(progress - start) - curOb.getAtTime()) / (nextOb.getAtTime() - curOb.getAtTime());/* 进度百分比 */

                RectF rectPreview = curOb.getRectPosition();
                RectF rectNext = nextOb.getRectPosition();

                RectF f = new RectF();
                f.left = (rectPreview.left + (rectNext.left - rectPreview.left) * percent) * mOutputSize.width;
                f.right = (rectPreview.right + (rectNext.right - rectPreview.right) * percent) * mOutputSize.width;
                f.top = (rectPreview.top + (rectNext.top - rectPreview.top) * percent) * mOutputSize.height;
                f.bottom = (rectPreview.bottom + (rectNext.bottom - rectPreview.bottom) * percent) * mOutputSize.height;
                float angle = curOb.getRotate() + (nextOb.getRotate() - curOb.getRotate()) * percent;
                view.setData(f, -angle);
                return;
            }
        }
        RectF rectF = info.getShowRectF();
        view.setData(new RectF(mOutputSize.width * rectF.left, mOutputSize.height * rectF.top, mOutputSize.width * rectF.right, mOutputSize.height * rectF.bottom), 0f);
    }

    /**
     * Draws a watermark layer's handle from its static show rect and negated angle, with no
     * keyframe lookup.
     */
    public void setWatermarkProgress(EditDragView view, CollageInfo info) {
        resetOutputSize();
        int width = mOutputSize.width;
        int height = mOutputSize.height;
        MediaObject mediaObject = info.getMediaObject();
        RectF rectF = mediaObject.getShowRectF();
        view.setData(new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height), -mediaObject.getShowAngle());
    }

    /**
     * 蒙版文字的显示
     */
    public void setMaskObjectProgress(EditDragView view, MaskObject maskObject) {
        // Shows the handle over a mask's caption text at the mask's angle, hides the other-area
        // outlines, and rotates the caption to the same angle.
        if (mVideoHandlerListener == null || maskObject == null || view == null) {
            return;
        }
        CaptionExtObject caption = maskObject.getCaption();
        if (caption == null) {
            return;
        }
        int width = mVideoHandlerListener.getContainer().getWidth();
        int height = mVideoHandlerListener.getContainer().getHeight();
        view.setOtherShow(false);
        RectF rectF = caption.getShowRectF();
        view.setData(new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height), maskObject.getAngle());
        caption.setRotateCaption(maskObject.getAngle());
    }

    /**
     * The face view gets the sticker's stored original rect and rotate angle directly, with no
     * keyframe lookup.
     */
    @Override
    public void setStickerProgress(int progress, FaceView view, StickerInfo info) {
        if (mVideoHandlerListener == null)
            return;
        if (info == null) {
            return;
        }
        int start = info.getStart();
        int end = info.getEnd();
        if (view == null)
            return;

        if (progress < start || progress > end)
            return;

        resetOutputSize();
        view.setCoreRect(info.getRectOriginal(), info.getRotateAngle());
    }

    /**
     * Sticker handle placement reads only the first caption object's keyframes, snapping within 50
     * ms and otherwise interpolating. The drawn pixel rect and angle are stored back as the
     * sticker's original rect and rotate angle.
     */
    @Override
    public void setStickerProgress(int progress, EditDragView view, StickerInfo info) {
        if (mVideoHandlerListener == null)
            return;
        if (info == null) {
            return;
        }
        int start = info.getStart();
        int end = info.getEnd();
        if (view == null)
            return;

        if (progress < start || progress > end)
            return;

        resetOutputSize();
        ArrayList<CaptionLiteObject> list = info.getList();
        if (list.size() > 0) {
            CaptionLiteObject captionLiteObject = list.get(0);
            List<AnimationObject> animationList = captionLiteObject.getAnimationList();
            if (animationList != null && animationList.size() > 0) {
                AnimationObject curOb = null;
                AnimationObject nextOb = null;
                for (int k = 0, count = animationList.size(); k < count; k++) {
                    float atTime = animationList.get(k).getAtTime();
                    float timeS = Utils.ms2s(start);
                    float d = Math.abs(Utils.s2ms(atTime + timeS) - progress);
                    if (d < 50) {
                        curOb = animationList.get(k);
                        RectF f = new RectF();
                        f.left = curOb.getRectPosition().left * mOutputSize.width;
                        f.right = curOb.getRectPosition().right * mOutputSize.width;
                        f.top = curOb.getRectPosition().top * mOutputSize.height;
                        f.bottom = curOb.getRectPosition().bottom * mOutputSize.height;
                        view.setData(f, -curOb.getRotate());
                        // A snapped frame is saved as well, so the static fallback below shows it
                        // on later calls.
                        info.setRectOriginal(f);
                        info.setRotateAngle(-curOb.getRotate());
                        return;
                    } else if (Utils.ms2s(progress) < atTime + timeS) {
                        nextOb = animationList.get(k);
                        break;
                    } else {
                        curOb = animationList.get(k);
                    }
                }

                if (curOb != null && nextOb != null) {
                    float percent = (Utils.ms2s(progress - start) - curOb.getAtTime()) / (nextOb.getAtTime() - curOb.getAtTime());/* 进度百分比 */

                    RectF rectPreview = curOb.getRectPosition();
                    RectF rectNext = nextOb.getRectPosition();

                    RectF f = new RectF();
                    f.left = (rectPreview.left + (rectNext.left - rectPreview.left) * percent) * mOutputSize.width;
                    f.right = (rectPreview.right + (rectNext.right - rectPreview.right) * percent) * mOutputSize.width;
                    f.top = (rectPreview.top + (rectNext.top - rectPreview.top) * percent) * mOutputSize.height;
                    f.bottom = (rectPreview.bottom + (rectNext.bottom - rectPreview.bottom) * percent) * mOutputSize.height;
                    // The stored rotate equals the caption angle, so it is negated for the view,
                    // and the same negated value is saved as the rotate angle.
                    float angle = -(curOb.getRotate() + (nextOb.getRotate() - curOb.getRotate()) * percent);
                    view.setData(f, angle);
                    info.setRectOriginal(f);
                    info.setRotateAngle(angle);
                    return;
                }
            }
        }
        // With no keyframe result, the last stored rect and angle are reused; after an earlier
        // call these are the values written above.
        view.setData(info.getRectOriginal(), info.getRotateAngle());
    }


    /**
     * Plain caption handle: keyframes take priority when there are at least two, then the in/out
     * segments built by animText, then the static rect and rotate angle.
     */
    @Override
    public void setWordProgress(int progress, EditDragView view, WordInfo info) {
        if (mVideoHandlerListener == null)
            return;
        if (info == null) {
            return;
        }
        int start = info.getStart();
        int end = info.getEnd();
        if (view == null)
            return;

        if (progress < start || progress > end)
            return;
        resetOutputSize();

        List<AnimationObject> animationList = info.getCaptionObject().getAnimationObjectList();
        List<IAnim> animList = info.getAnimList();
        if (animationList != null && animationList.size() > 1) {
            AnimationObject curOb = null;
            AnimationObject nextOb = curOb;
            for (int k = 0, count = animationList.size(); k < count; k++) {
                float atTime = animationList.get(k).getAtTime();
                float timeS = Utils.ms2s(start);
                if (Utils.ms2s(progress) < atTime + timeS) {
                    nextOb = animationList.get(k);
                    break;
                } else {
                    curOb = animationList.get(k);
                }
            }
            if (curOb == null || nextOb == null) {
                return;
            }

            // Unlike the overlay and extended caption methods, there is no 50 ms snap here; frames
            // are always reached by interpolation.
            float percent = (Utils.ms2s(progress - start) - curOb.getAtTime()) / (nextOb.getAtTime() - curOb.getAtTime());/* 进度百分比 */
            RectF rectPreview = curOb.getRectPosition();
            RectF rectNext = nextOb.getRectPosition();
            RectF f = new RectF();
            f.left = (rectPreview.left + (rectNext.left - rectPreview.left) * percent) * mOutputSize.width;
            f.right = (rectPreview.right + (rectNext.right - rectPreview.right) * percent) * mOutputSize.width;
            f.top = (rectPreview.top + (rectNext.top - rectPreview.top) * percent) * mOutputSize.height;
            f.bottom = (rectPreview.bottom + (rectNext.bottom - rectPreview.bottom) * percent) * mOutputSize.height;
            float angle = -(curOb.getRotate() + (nextOb.getRotate() - curOb.getRotate()) * percent);
            view.setData(f, angle);
        } else if (animList != null && animList.size() > 0) {
            RectF rect = null;
            float angle = 0;
            for (int i = 0, count = animList.size(); i < count; i++) {
                IAnim anim = animList.get(i);
                int lineFrom = anim.getLineFrom();
                int lineTo = anim.getLineTo();
                // A segment covers lineFrom up to but not including lineTo, in ms, and percent is
                // the offset into it divided by the segment's getDuration.
                if (lineFrom <= progress && progress < lineTo) {
                    int curTime = progress - lineFrom;
                    int dura = anim.getDuration();
                    float percent = (0 + curTime) / (dura + 0f);/* 进度百分比 */
                    angle = anim.getCurrentAngle(percent);
                    rect = anim.getCurrentRect(percent);
                    break;
                }
            }
            // When no segment covers the position, the view keeps its previous data.
            if (rect != null) {
                view.setData(rect, angle);
            }
        } else {
            // Static case: the normalized show rect is scaled to pixels and drawn with the
            // caption's rotate angle.
            RectF rectF = info.getCaptionObject().getShowRectF();
            int width = mOutputSize.width;
            int height = mOutputSize.height;
            RectF f = new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
            view.setData(f, info.getRotateAngle());
        }
    }

    /**
     * Extended caption handle. Besides placing the handle it can outline every caption item of a
     * lite caption, and it writes the drawn rect and angle back to the caption.
     */
    @Override
    public void setWordExtProgress(int progress, EditDragView view, WordInfoExt info) {
        if (mVideoHandlerListener == null)
            return;
        if (info == null) {
            return;
        }
        int start = info.getStart();
        int end = info.getEnd();
        if (view == null)
            return;

        if (progress < start || progress > end)
            return;
        resetOutputSize();

        int width = mOutputSize.width;
        int height = mOutputSize.height;


        boolean captionLite = info.getCaption().isCaptionLite();
        // Other item areas are shown only for a lite caption whose dashed outline is not hidden; a
        // null item list turns them off.
        if (captionLite && !info.isHideDashed()) {
            ArrayList<CaptionItem> all = info.getCaption().getCaptionAll();
            if (all != null) {
                ArrayList<AreaInfo> areas = new ArrayList<>();
                for (CaptionItem o : all) {
                    areas.add(new AreaInfo(o.getShowRect(), o.getAngle()));
                }
                view.setOtherAreaList(areas);
                view.setOtherShow(true);
            } else {
                view.setOtherShow(false);
            }
        } else {
            view.setOtherShow(false);
        }

        List<AnimationObject> animationList = info.getCaption().getKeyFrameAnimateList();
        if (animationList != null && animationList.size() > 0) {
            AnimationObject curOb = null;
            AnimationObject nextOb = null;
            for (int k = 0, count = animationList.size(); k < count; k++) {
                float atTime = animationList.get(k).getAtTime();
                float timeS = Utils.ms2s(start);
                float d = Math.abs(Utils.s2ms(atTime + timeS) - progress);
                // A snap within 50 ms draws the frame exactly and returns without writing back, so
                // the stored rect changes only while interpolating or in the static case.
                if (d < 50) {
                    curOb = animationList.get(k);
                    RectF f = new RectF();
                    f.left = curOb.getRectPosition().left * mOutputSize.width;
                    f.right = curOb.getRectPosition().right * mOutputSize.width;
                    f.top = curOb.getRectPosition().top * mOutputSize.height;
                    f.bottom = curOb.getRectPosition().bottom * mOutputSize.height;
                    view.setData(f, curOb.getRotate());
                    return;
                } else if (Utils.ms2s(progress) < atTime + timeS) {
                    nextOb = animationList.get(k);
                    break;
                } else {
                    curOb = animationList.get(k);
                }
            }
            if (curOb == null || nextOb == null) {
                return;
            }

            float percent = (Utils.ms2s(progress - start) - curOb.getAtTime()) / (nextOb.getAtTime() - curOb.getAtTime());/* 进度百分比 */

            RectF rectPreview = curOb.getRectPosition();
            RectF rectNext = nextOb.getRectPosition();

            RectF f = new RectF();
            f.left = (rectPreview.left + (rectNext.left - rectPreview.left) * percent) * mOutputSize.width;
            f.right = (rectPreview.right + (rectNext.right - rectPreview.right) * percent) * mOutputSize.width;
            f.top = (rectPreview.top + (rectNext.top - rectPreview.top) * percent) * mOutputSize.height;
            f.bottom = (rectPreview.bottom + (rectNext.bottom - rectPreview.bottom) * percent) * mOutputSize.height;
            // The angle goes to the view unnegated because frames store the caption angle itself.
            float angle = curOb.getRotate() + (nextOb.getRotate() - curOb.getRotate()) * percent;
            view.setData(f, angle);

            // The pixel rect is turned back into normalized units before it is stored, and the
            // caption is rotated to match.
            info.setShowRectF(new RectF(f.left / width, f.top / height, f.right / width, f.bottom / height));
            info.getCaption().setRotateCaption(angle);

        } else {
            // Without keyframes, the show rect is round-tripped through pixels and stored again,
            // and the caption is rotated to its own angle.
            RectF rectF = info.getShowRectF();
            RectF f = new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
            view.setData(f, info.getAngle());

            info.setShowRectF(new RectF(f.left / width, f.top / height, f.right / width, f.bottom / height));
            info.getCaption().setRotateCaption(info.getAngle());
        }
    }

    /**
     * Template caption handle, the same as setWordExtProgress except that item areas are shown for
     * any lite caption, with no dashed-outline check.
     */
    public void setWordTemplateProgress(int progress, EditDragView view, WordTemplateInfo info) {
        if (mVideoHandlerListener == null)
            return;
        if (info == null) {
            return;
        }
        int start = info.getStart();
        int end = info.getEnd();
        if (view == null)
            return;

        if (progress < start || progress > end)
            return;
        resetOutputSize();

        int width = mOutputSize.width;
        int height = mOutputSize.height;


        boolean captionLite = info.getCaption().isCaptionLite();
        if (captionLite) {
            ArrayList<CaptionItem> all = info.getCaption().getCaptionAll();
            if (all != null) {
                ArrayList<AreaInfo> areas = new ArrayList<>();
                for (CaptionItem o : all) {
                    areas.add(new AreaInfo(o.getShowRect(), o.getAngle()));
                }
                view.setOtherAreaList(areas);
                view.setOtherShow(true);
            } else {
                view.setOtherShow(false);
            }
        } else {
            view.setOtherShow(false);
        }

        List<AnimationObject> animationList = info.getCaption().getKeyFrameAnimateList();
        if (animationList != null && animationList.size() > 0) {
            AnimationObject curOb = null;
            AnimationObject nextOb = null;
            for (int k = 0, count = animationList.size(); k < count; k++) {
                float atTime = animationList.get(k).getAtTime();
                float timeS = Utils.ms2s(start);
                float d = Math.abs(Utils.s2ms(atTime + timeS) - progress);
                if (d < 50) {
                    curOb = animationList.get(k);
                    RectF f = new RectF();
                    f.left = curOb.getRectPosition().left * mOutputSize.width;
                    f.right = curOb.getRectPosition().right * mOutputSize.width;
                    f.top = curOb.getRectPosition().top * mOutputSize.height;
                    f.bottom = curOb.getRectPosition().bottom * mOutputSize.height;
                    view.setData(f, curOb.getRotate());
                    return;
                } else if (Utils.ms2s(progress) < atTime + timeS) {
                    nextOb = animationList.get(k);
                    break;
                } else {
                    curOb = animationList.get(k);
                }
            }
            if (curOb == null || nextOb == null) {
                return;
            }

            float percent = (Utils.ms2s(progress - start) - curOb.getAtTime()) / (nextOb.getAtTime() - curOb.getAtTime());/* 进度百分比 */

            RectF rectPreview = curOb.getRectPosition();
            RectF rectNext = nextOb.getRectPosition();

            RectF f = new RectF();
            f.left = (rectPreview.left + (rectNext.left - rectPreview.left) * percent) * mOutputSize.width;
            f.right = (rectPreview.right + (rectNext.right - rectPreview.right) * percent) * mOutputSize.width;
            f.top = (rectPreview.top + (rectNext.top - rectPreview.top) * percent) * mOutputSize.height;
            f.bottom = (rectPreview.bottom + (rectNext.bottom - rectPreview.bottom) * percent) * mOutputSize.height;
            // Template frames store the template angle itself, so the interpolated value goes to
            // the view without negation.
            float angle = curOb.getRotate() + (nextOb.getRotate() - curOb.getRotate()) * percent;
            view.setData(f, angle);

            info.setShowRectF(new RectF(f.left / width, f.top / height, f.right / width, f.bottom / height));
            info.getCaption().setRotateCaption(angle);

        } else {
            RectF rectF = info.getShowRectF();
            RectF f = new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
            view.setData(f, info.getAngle());

            info.setShowRectF(new RectF(f.left / width, f.top / height, f.right / width, f.bottom / height));
            info.getCaption().setRotateCaption(info.getAngle());
        }
    }

    /**
     * Doodle handle placement in seconds. The position must fall within the doodle's timeline
     * start and end, keyframe times are offset by the timeline start, and a 50 ms snap or
     * interpolation follows as for captions.
     */
    public void setDoodleProgress(int progress, EditDragView view, DoodleInfo info) {
        float s = Utils.ms2s(progress);
        if (mVideoHandlerListener == null || info == null || view == null
                || s < info.getTimeLineStart() || s > info.getTimeLineEnd()) {
            return;
        }
        resetOutputSize();
        int width = mOutputSize.width;
        int height = mOutputSize.height;

        List<AnimationObject> animationList = info.getDoodle().getKeyFrameList();
        if (animationList != null && animationList.size() > 0) {
            AnimationObject curOb = null;
            AnimationObject nextOb = null;
            for (int k = 0, count = animationList.size(); k < count; k++) {
                // The absolute frame time is atTime plus the timeline start in seconds: start 2 s,
                // a frame at 1 s and progress 3040 ms give |3000 - 3040| = 40 < 50, a snap.
                float atTime = animationList.get(k).getAtTime() + info.getTimeLineStart();
                if (Math.abs(Utils.s2ms(atTime) - progress) < 50) {
                    curOb = animationList.get(k);
                    RectF f = new RectF();
                    f.left = curOb.getRectPosition().left * mOutputSize.width;
                    f.right = curOb.getRectPosition().right * mOutputSize.width;
                    f.top = curOb.getRectPosition().top * mOutputSize.height;
                    f.bottom = curOb.getRectPosition().bottom * mOutputSize.height;
                    view.setData(f, curOb.getRotate());
                    return;
                } else if (Utils.ms2s(progress) < atTime) {
                    nextOb = animationList.get(k);
                    break;
                } else {
                    curOb = animationList.get(k);
                }
            }

            if (curOb == null || nextOb == null) {
                return;
            }

            // percent subtracts the timeline start in seconds from the position before comparing
            // it with frame times.
            float percent = (Utils.ms2s(progress) - info.getTimeLineStart() - curOb.getAtTime()) / (nextOb.getAtTime() - curOb.getAtTime());/* 进度百分比 */

            RectF rectPreview = curOb.getRectPosition();
            RectF rectNext = nextOb.getRectPosition();

            RectF f = new RectF();
            f.left = (rectPreview.left + (rectNext.left - rectPreview.left) * percent) * mOutputSize.width;
            f.right = (rectPreview.right + (rectNext.right - rectPreview.right) * percent) * mOutputSize.width;
            f.top = (rectPreview.top + (rectNext.top - rectPreview.top) * percent) * mOutputSize.height;
            f.bottom = (rectPreview.bottom + (rectNext.bottom - rectPreview.bottom) * percent) * mOutputSize.height;
            float angle = curOb.getRotate() + (nextOb.getRotate() - curOb.getRotate()) * percent;
            view.setData(f, angle);

            info.setShowRectF(new RectF(f.left / width, f.top / height, f.right / width, f.bottom / height));
            // The interpolated rect and angle are stored on the doodle, while the static branch
            // below leaves the doodle unchanged.
            info.setShowAngle(angle);
        } else {
            RectF rectF = info.getShowRectF();
            int width1 = mOutputSize.width;
            int height1 = mOutputSize.height;
            RectF f = new RectF(rectF.left * width1, rectF.top * height1, rectF.right * width1, rectF.bottom * height1);
            view.setData(f, info.getAngle());
        }
    }

    /**
     * Divides a clip's inner keyframes between the two pieces of a split: frames before srcInfo's
     * duration stay with srcInfo, and later ones move to dstInfo with srcInfo's duration
     * subtracted. srcInfo must already hold the first piece's duration in seconds. Example: src
     * duration 3 with frames at 1 and 4.5 gives src a frame at 1 and dst a frame at 1.5.
     */
    public void splitMedia(MediaObject srcInfo, MediaObject dstInfo) {

        List<AnimationObject> animationList = null;
        List<AnimationGroup> animGroupList = srcInfo.getAnimGroupList();
        if (animGroupList != null && animGroupList.size() > 0) {
            animationList = animGroupList.get(0).getAnimationObjectList();
        } else {
            // A clip without animation groups is left alone, and dstInfo is not touched either.
            return;
        }

        // The old pads at index 0 and the last index are skipped by the loop below, so each
        // piece's list holds only real keyframes before it is padded.
        List<AnimationObject> listSrc = new ArrayList<>();
        List<AnimationObject> listDst = new ArrayList<>();
        // 按分割点把关键帧分到前后两段
        for (int i = 1, count = animationList.size() - 1; i < count; i++) {
            AnimationObject animationObject = animationList.get(i);
            // Moved frames keep their object identity, so their times are changed in place on the
            // original frame objects.
            if (animationObject.getAtTime() >= srcInfo.getDuration()) {
                animationObject.setAtTime(animationObject.getAtTime() - srcInfo.getDuration());
                listDst.add(animationObject);
            } else {
                listSrc.add(animationObject);
            }
        }


        // Each part gets padding copied from its first and last frames, at 0 and at that part's
        // duration.
        if (listSrc.size() > 0) {
            AnimationObject start = listSrc.get(0);
            AnimationObject animationObjectStart = new AnimationObject(0);

            // The placement form is taken from srcInfo for both pieces, and corners are copied, so
            // the pads do not share PointF objects with the frames they copy.
            if (srcInfo.isShowByRectF()) {
                animationObjectStart.setRectPosition(start.getRectPosition());
            } else {
                PointF lt = new PointF();
                lt.set(start.getLt());
                PointF rt = new PointF();
                rt.set(start.getRt());
                PointF lb = new PointF();
                lb.set(start.getLb());
                PointF rb = new PointF();
                rb.set(start.getRb());
                animationObjectStart.setShowPointFs(lt, rt, lb, rb);
            }
            animationObjectStart.setRotate(start.getRotate());

            AnimationObject end = listSrc.get(listSrc.size() - 1);
            // The first piece's end pad sits at srcInfo's duration, the split point in that
            // piece's own time.
            AnimationObject animationObjectEnd = new AnimationObject(srcInfo.getDuration());
            if (srcInfo.isShowByRectF()) {
                animationObjectEnd.setRectPosition(end.getRectPosition());
            } else {
                PointF lt = new PointF();
                lt.set(end.getLt());
                PointF rt = new PointF();
                rt.set(end.getRt());
                PointF lb = new PointF();
                lb.set(end.getLb());
                PointF rb = new PointF();
                rb.set(end.getRb());
                animationObjectEnd.setShowPointFs(lt, rt, lb, rb);
            }
            animationObjectEnd.setRotate(end.getRotate());

            listSrc.add(0, animationObjectStart);
            listSrc.add(animationObjectEnd);

            srcInfo.setAnimationList(listSrc);
        } else {
            // A piece left without keyframes gets a null animation list, so it no longer animates.
            srcInfo.setAnimationList(null);
        }


        if (listDst.size() > 0) {
            AnimationObject start = listDst.get(0);
            AnimationObject animationObjectStart = new AnimationObject(0);

            if (srcInfo.isShowByRectF()) {
                animationObjectStart.setRectPosition(start.getRectPosition());
            } else {
                PointF lt = new PointF();
                lt.set(start.getLt());
                PointF rt = new PointF();
                rt.set(start.getRt());
                PointF lb = new PointF();
                lb.set(start.getLb());
                PointF rb = new PointF();
                rb.set(start.getRb());
                animationObjectStart.setShowPointFs(lt, rt, lb, rb);
            }
            animationObjectStart.setRotate(start.getRotate());

            AnimationObject end = listDst.get(listDst.size() - 1);
            // The second piece's end pad sits at dstInfo's own duration, since its frame times
            // were shifted to start at 0.
            AnimationObject animationObjectEnd = new AnimationObject(dstInfo.getDuration());
            if (srcInfo.isShowByRectF()) {
                animationObjectEnd.setRectPosition(end.getRectPosition());
            } else {
                PointF lt = new PointF();
                lt.set(end.getLt());
                PointF rt = new PointF();
                rt.set(end.getRt());
                PointF lb = new PointF();
                lb.set(end.getLb());
                PointF rb = new PointF();
                rb.set(end.getRb());
                animationObjectEnd.setShowPointFs(lt, rt, lb, rb);
            }
            animationObjectEnd.setRotate(end.getRotate());

            listDst.add(0, animationObjectStart);
            listDst.add(animationObjectEnd);

            dstInfo.setAnimationList(listDst);
        } else {
            dstInfo.setAnimationList(null);
        }
    }
}
