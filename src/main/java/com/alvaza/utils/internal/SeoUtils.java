/*
 * Converts a CaptionLiteObject into SEO objects, turning its times from seconds into milliseconds
 * and its geometry from fractions of a target size into pixels. createSeo chooses the image
 * source, and applyProperties then sets timing, fades, transparency, rotation, frame sequences,
 * nine-patch borders and filters in that order. Placement comes last from applyAnimations, which
 * uses keyframe rects, a chain of corner quads, a single rect or four corner points. buildSeoList
 * also converts the caption's attached Music into AudioObjects placed over the caption's timeline
 * span. buildTimedSeo is a shorter path that places the item by its show rect and applies only
 * filters.
 */
package com.alvaza.utils.internal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.Quad2;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.TimeArray;
import com.alvaza.models.internal.IFrame;
import com.alvaza.models.internal.binding.BindableObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class SeoUtils {
    /**
     * The cast truncates toward zero, so 0.0019 s becomes 1 ms rather than 2.
     */
    private static int toMillis(float f) {
        return (int) (1000 * f);
    }

    public static SEO buildSeo(CaptionLiteObject captionLiteObject, BaseVirtual.Size size) {
        SEO seoItem = createSeo(captionLiteObject);
        applyProperties(seoItem, captionLiteObject, size);
        return seoItem;
    }

    /**
     * 生成字幕对象列表，并绑定字幕的音频
     */
    public static List<SEO> buildSeoList(CaptionLiteObject captionLiteObject, BaseVirtual.Size size) {
        List<SEO> list = new ArrayList<>();
        SEO seoItem = buildSeo(captionLiteObject, size);
        list.add(seoItem);
        bindAudio(captionLiteObject);
        return list;
    }

    /**
     * Source priority is raw bytes first, then a non-empty path, then an empty item of the
     * caption's width and height.
     */
    public static SEO createSeo(CaptionLiteObject captionLiteObject) {
        SEO seoItem1 = null;
        if (captionLiteObject.getBytes() != null) {
            seoItem1 = new SEO(captionLiteObject.getBytes(), captionLiteObject.getWidth(), captionLiteObject.getHeight());
        } else if (!TextUtils.isEmpty(captionLiteObject.getPath())) {
            seoItem1 = new SEO(captionLiteObject.getPath(), captionLiteObject.getWidth(), captionLiteObject.getHeight());
        } else {
            seoItem1 = new SEO(captionLiteObject.getWidth(), captionLiteObject.getHeight());
        }

        if (captionLiteObject.getBlendParameters() != null) {
            seoItem1.setBlendParameters(captionLiteObject.getBlendParameters());
        }
        applyAlpha(seoItem1, captionLiteObject.getAlpha());

        return seoItem1;
    }

    /**
     * A Music whose conversion throws InvalidArgumentException is logged and skipped. A null
     * result from the factory is still passed to bindAudioObject but is not added to the list. A
     * null or empty audio list sets the bound list to null.
     */
    private static void bindAudio(CaptionLiteObject captionLiteObject) {
        List<Music> audioList = captionLiteObject.getAudioList();
        if (audioList != null && audioList.size() > 0) {
            List<AudioObject> list = new ArrayList<>();
            for (int i = 0, size = audioList.size(); i < size; i++) {
                Music music = audioList.get(i);
                try {
                    AudioObject audioObject = MusicAudioObjectFactory.createAudioObject(music);
                    if (audioObject != null) {
                        // Each audio object spans the caption's own timeline start and end,
                        // converted to milliseconds.
                        audioObject.setTimelinePosition(MiscUtils.s2ms(captionLiteObject.getTimelineStart()), MiscUtils.s2ms(captionLiteObject.getTimelineEnd()));
                        list.add(audioObject);
                    }
                    music.bindAudioObject(audioObject);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            captionLiteObject.setBindInternalAudioList(list);
        } else {
            captionLiteObject.setBindInternalAudioList(null);
        }
    }

    public static void applyAlpha(SEO seoItem1, float alpha) {
        // Alpha 1 gives transparency 0, and alpha 0.25 gives (int)(100 * 0.75) = 75.
        seoItem1.setTransparency((int) (100 * (1 - alpha)));
    }

    /**
     * The pivot keeps the item's existing second pivot value. Filter duration is read from the
     * item after the timeline position is set, and no frames or keyframes are applied.
     */
    public static SEO buildTimedSeo(CaptionLiteObject captionLiteObject, BaseVirtual.Size size) {
        SEO seoItem = createSeo(captionLiteObject);
        seoItem.setPivot(captionLiteObject.getAngle(), seoItem.getPivot());
        RectF rectF = scaleRect(captionLiteObject.getShowRectF(), size);
        seoItem.setTimelinePosition(toMillis(captionLiteObject.getTimelineStart()), toMillis(captionLiteObject.getTimelineEnd()));
        seoItem.setFadeTimes(toMillis(captionLiteObject.getFadeInTime()), toMillis(captionLiteObject.getFadeOutTime()));
        seoItem.mapBounds(rectF, rectF);

        List<VisualFilterConfig> filterList = captionLiteObject.getFilterList();
        int duration = seoItem.getDuration() - seoItem.getTimelineStart();
        if (filterList != null && filterList.size() > 0) {
            applyFilters(captionLiteObject.getFlipType(), filterList, seoItem, captionLiteObject, duration);
        } else {
            applyFilters(captionLiteObject.getFlipType(), captionLiteObject.getFilterList(), seoItem, captionLiteObject, duration);
        }
        return seoItem;
    }

    /**
     * Registers each frame whose time is below duration as a source and records the last such
     * time. The item's duration is then set to the last frame's time plus the gap between the last
     * two frames, with 20 ms used for a single frame or a non-positive gap; for example, frames at
     * 0, 40 and 80 give 120. When the time list has at least two entries, the second entry selects
     * a frame index range.
     */
    public static void applyFrames(CaptionLiteObject captionLiteObject, int duration, SEO seoItem) {
        List<IFrame> list = captionLiteObject.getFrameList();

        if (list != null && list.size() > 0) {
            seoItem.clearPath();

            int lastTime = 0;
            int i = 0;
            for (; i < list.size(); i++) {
                IFrame iFrame = list.get(i);
                if (iFrame.getAtTime() < duration) {
                    seoItem.setSource(-1, iFrame.getAtTime(), iFrame.getPath());
                    lastTime = iFrame.getAtTime();
                }
            }
            int intval = 20;
            if (list.size() >= 2) {
                // This uses the last two frames in the list even if they lie beyond duration and
                // were not registered above.
                intval = list.get(list.size() - 1).getAtTime() - list.get(list.size() - 2).getAtTime();
                if (intval <= 0)
                    intval = 20;
            }
            seoItem.setDuration(list.get(list.size() - 1).getAtTime() + intval);

            List<TimeArray> timeList = captionLiteObject.getTimeList();
            if (timeList != null && timeList.size() > 0) {
                if (timeList.size() >= 2) {
                    TimeArray timeArray = timeList.get(1);
                    // The range is used only if it begins before the last registered frame time;
                    // otherwise the duration reverts to the caption span and both indices become
                    // -1.
                    if (timeArray.getBegin() < lastTime) {
                        i = 0;
                        int begin = Math.min(timeArray.getBegin(), timeArray.getEnd());
                        int end1 = Math.max(timeArray.getBegin(), timeArray.getEnd());
                        int index1 = -1;
                        int index2 = -1;

                        // The start index is the first frame at or after begin, and the end index
                        // is the first frame at or after end. With frames 0, 40, 80, 120 and a
                        // range of 30..90, this gives 1 and 3.
                        for (; i < list.size(); i++) {
                            IFrame iFrame = list.get(i);
                            if (index1 < 0 && iFrame.getAtTime() >= begin) {
                                index1 = i;
                            }
                            if (iFrame.getAtTime() >= end1) {
                                index2 = i;
                                break;
                            }
                        }
                        // If no frame reaches end, the end index becomes list.size(), one past the
                        // last frame.
                        if (index1 >= 0 && index2 < 0) {
                            index2 = list.size();
                        }
                        seoItem.setStartIndex(index1);
                        seoItem.setEndIndex(index2);
                    } else {
                        seoItem.setDuration(duration);
                        seoItem.setStartIndex(-1);
                        seoItem.setEndIndex(-1);
                    }
                }
            }
        }
    }

    public static void applyProperties(SEO seoItem1, CaptionLiteObject captionLiteObject, BaseVirtual.Size size) {
        // This is the caption's timeline span in milliseconds; applyFrames uses it as its frame
        // cutoff and applyAnimations uses it as the keyframe limit.
        int duration = toMillis(captionLiteObject.getTimelineEnd() - captionLiteObject.getTimelineStart());
        seoItem1.setTimelinePosition(toMillis(captionLiteObject.getTimelineStart()), toMillis(captionLiteObject.getTimelineEnd()));
        seoItem1.setFadeTimes(toMillis(captionLiteObject.getFadeInTime()), toMillis(captionLiteObject.getFadeOutTime()));
        seoItem1.setAnimated(true);
        seoItem1.setPersistent(true);
        applyAlpha(seoItem1, captionLiteObject.getAlpha());
        seoItem1.setPivot(captionLiteObject.getAngle(), captionLiteObject.getAngle());

        applyFrames(captionLiteObject, duration, seoItem1);

        // The border is set only for a non-empty nine-patch rect, and the size array must have at
        // least two entries.
        if (!captionLiteObject.getNinePatchRectF().isEmpty()) {
            int[] ss = captionLiteObject.getNinePatchSize();
            seoItem1.setBorderArea(captionLiteObject.getNinePatchRectF(), ss[0], ss[1]);
        }
        // The filter and animation window runs from the timeline start to whatever duration
        // applyFrames left on the item.
        int duration1 = seoItem1.getDuration() - seoItem1.getTimelineStart();

        applyFilters(captionLiteObject.getFlipType(), captionLiteObject.getFilterList(), seoItem1, captionLiteObject, duration1);

        applyAnimations(captionLiteObject, seoItem1, size, duration);

    }

    /**
     * Pivot and bounds are set from the rect scaled to pixels, and region fitting is turned off;
     * the caller's rect is not modified because scaleRect returns a copy.
     */
    public static void applyRect(SEO seoItem1, int angle, BaseVirtual.Size size, RectF rectF) {
        seoItem1.setPivot(angle, angle);
        rectF = scaleRect(rectF, size);
        seoItem1.mapBounds(rectF, rectF);
        seoItem1.setFitToRegion(false);
    }

    /**
     * A non-empty list whose first entry uses rects produces keyframes, and any other non-empty
     * list produces a quad chain. An empty or null list places the item by the caption's show rect
     * or by its four corner points. The first entry alone decides the mode for the whole list.
     */
    public static void applyAnimations(CaptionLiteObject captionLiteObject, SEO seoItem1, BaseVirtual.Size size, int duration) {// 关键帧
        List<AnimationObject> list = captionLiteObject.getAnimationList();
        if (list != null) {
            int size1 = list.size();
            if (size1 > 0) {

                AnimationObject animationObject = list.get(0);
                if (animationObject.isShowByRectF()) {
                    RectF rectF = scaleRect(captionLiteObject.getShowRectF(), size);
                    seoItem1.mapBounds(rectF, rectF);

                    List<VisualM.KeyFrame> keyFrameList = new ArrayList<>();
                    for (int i = 0; i < size1; i++) {
                        AnimationObject object = list.get(i);
                        // The first keyframe that is negative or past duration ends the loop, so
                        // later keyframes are dropped even if they are valid. For example, with a
                        // duration of 3000, an atTime of 3.5 s becomes 3500 and stops the loop.
                        if (object.getAtTime() < 0 || toMillis(object.getAtTime()) > duration) {
                            Log.e("SEOUtils", "applyAnimationList: please check CaptionLiteObject AnimationObject.setAtTime(float)");
                            break;
                        }
                        VisualM.KeyFrame frame = new VisualM.KeyFrame(toMillis(object.getAtTime()),
                                scaleRect(object.getRectPosition(), size),
                                object.getRotate());
                        // This uses the same transparency formula as applyAlpha.
                        frame.setTransparency((int) (100 * (1 - object.getAlpha())));

                        keyFrameList.add(frame);

                    }

                    seoItem1.setKeyFrames(keyFrameList);
                } else {

                    applyAnimationChain(seoItem1, list, size, captionLiteObject);
                }
            } else if (captionLiteObject.isShowByRectF()) {
                RectF rectF = scaleRect(captionLiteObject.getShowRectF(), size);
                seoItem1.mapBounds(rectF, rectF);

            } else {
                PointF lt = scalePoint(captionLiteObject.getLt(), size);
                PointF rt = scalePoint(captionLiteObject.getRt(), size);
                PointF lb = scalePoint(captionLiteObject.getLb(), size);
                PointF rb = scalePoint(captionLiteObject.getRb(), size);
                // A null corner, including one caused by a null size, is logged and no quad is
                // set.
                if (lt == null || rt == null || lb == null || rb == null) {
                    Log.e("SEOUtils", "applyAnimationList:  lt:" + captionLiteObject.getLt() + " rt:" + captionLiteObject.getRt() + " lb:" + captionLiteObject.getLb() + "  rb:" + captionLiteObject.getRb());
                } else {
                    seoItem1.setQuad(new Quad2(lt, rt, lb, rb));
                }
            }
        } else if (captionLiteObject.isShowByRectF()) {
            RectF rectF = scaleRect(captionLiteObject.getShowRectF(), size);
            seoItem1.mapBounds(rectF, rectF);

        } else {
            PointF lt = scalePoint(captionLiteObject.getLt(), size);
            PointF rt = scalePoint(captionLiteObject.getRt(), size);
            PointF lb = scalePoint(captionLiteObject.getLb(), size);
            PointF rb = scalePoint(captionLiteObject.getRb(), size);
            if (lt == null || rt == null || lb == null || rb == null) {
                Log.e("SEOUtils", "applyAnimationList:  lt:" + captionLiteObject.getLt() + " rt:" + captionLiteObject.getRt() + " lb:" + captionLiteObject.getLb() + "  rb:" + captionLiteObject.getRb());
            } else {
                seoItem1.setQuad(new Quad2(lt, rt, lb, rb));
            }
        }
    }

    /**
     * The first quad key is always added. Each later key is added only if its atTime in seconds
     * does not exceed the caption's timeline span; a key that does is logged and skipped, and the
     * loop continues.
     */
    private static void applyAnimationChain(SEO seoItem1, List<AnimationObject> objectList, BaseVirtual.Size size, CaptionLiteObject object) {

        AnimationObject firstBean = objectList.get(0);

        PointF lt = scalePoint(firstBean.getLt(), size);
        PointF rt = scalePoint(firstBean.getRt(), size);
        PointF lb = scalePoint(firstBean.getLb(), size);
        PointF rb = scalePoint(firstBean.getRb(), size);
        Quad2 quad2 = new Quad2(lt, rt, lb, rb);
        // Alpha 0.25 gives 75, which matches applyAlpha.
        int alpha = (int) (100 - firstBean.getAlpha() * 100);

        seoItem1.setAnimated(true);
        seoItem1.setPersistent(true);
        seoItem1.addQuadKey(quad2, toMillis(firstBean.getAtTime()), alpha);

        float subline = object.getTimelineEnd() - object.getTimelineStart();

        for (int i = 1, len = objectList.size(); i < len; i++) {
            AnimationObject animationObject = objectList.get(i);
            PointF lt1 = scalePoint(animationObject.getLt(), size);
            PointF rt1 = scalePoint(animationObject.getRt(), size);
            PointF lb1 = scalePoint(animationObject.getLb(), size);
            PointF rb1 = scalePoint(animationObject.getRb(), size);
            Quad2 quad21 = new Quad2(lt1, rt1, lb1, rb1);
            int alpha1 = (int) (100 - animationObject.getAlpha() * 100);
            if (animationObject.getAtTime() <= subline) {
                seoItem1.addQuadKey(quad21, toMillis(animationObject.getAtTime()), alpha1);
            } else {
                Log.e("SEOUtils", "createSEO: time error： atTime:" + animationObject.getAtTime() + " subline:" + subline);
            }
        }

    }

    /**
     * Returns a scaled copy and leaves the input unchanged, or returns null for a null rect; size
     * must not be null. For example, left 0.25 with width 1280 becomes 320.
     */
    public static RectF scaleRect(RectF rectF, BaseVirtual.Size size) {
        if (rectF == null) {
            return null;
        }
        rectF = new RectF(rectF);
        rectF.left *= size.width;
        rectF.right *= size.width;
        rectF.top *= size.height;
        rectF.bottom *= size.height;
        return rectF;
    }

    /**
     * Returns null if either argument is null, so callers must check every corner before building
     * a quad.
     */
    public static PointF scalePoint(PointF pointF, BaseVirtual.Size size) {
        if (pointF == null || size == null) {
            return null;
        }
        return new PointF(pointF.x * size.width, pointF.y * size.height);
    }

    public static void applyFlipType(FlipType flipType, SEO seoItem) {
        // The flip is applied only when it differs from the item's current flip.
        if (flipType != null && MirrorHelper.flipToInt(flipType) != seoItem.getFlip()) {
            MirrorHelper.applyFlip(seoItem, flipType);
        }
    }

    /**
     * 应用滤镜、镜像及动画
     */
    public static void applyFilters(FlipType flipType, List<VisualFilterConfig> configList, SEO seoItem, BindableObject baseObject, int duration) {
        applyFlipType(flipType, seoItem);

        // Each config is built into effect params in list order, and animation params are appended
        // after them when the bound object has animations. The resulting list, which may be empty,
        // is passed to setFilters.
        List<VisualM.EffectParams> visualFilterConfigList = new ArrayList<>();
        if (configList != null && configList.size() > 0) {
            for (int i = 0, size = configList.size(); i < size; i++) {
                visualFilterConfigList.add(configList.get(i).build());
            }
        }

        if (baseObject.existsAnimation()) {
            AnimationBinder.addAnimations(visualFilterConfigList, baseObject, duration, true);
        }

        seoItem.setFilters(visualFilterConfigList);
    }
}
