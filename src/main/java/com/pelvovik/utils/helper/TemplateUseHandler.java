/*
 * Copies the editing state of one media object (the source) onto another (the target, a template
 * slot's media). replaceMedia and newReplaceMedia transfer effects, filters, audio settings,
 * speed, mask, blend, animation, trim length and placement, and attach a rebuilt VideoOb tag.
 * replaceMedia can also recompute a centered crop through getClipRectF, while newReplaceMedia
 * skips cropping but copies the import-morph flag. replaceCollageNew runs replaceMedia into a
 * collage's media and stores a copy back into the CollageInfo. It then restores the collage's
 * timeline interval and repoints matching picture-in-picture effects at that copy.
 */
package com.pelvovik.utils.helper;

import android.graphics.RectF;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

import java.util.ArrayList;
import java.util.List;

public class TemplateUseHandler {
    /**
     * Returns a crop rectangle in pixels, centered in an outWidth by outHeight frame. Without a
     * usable clipRectF, the target aspect is showRatio, multiplied by the showRectF aspect when
     * that is non-empty. The frame is trimmed top and bottom when the target is wider than the
     * image, else left and right, and a non-positive ratio yields an empty RectF. With a
     * clipRectF, only its aspect is kept and the largest centered rectangle of that aspect is
     * returned; its position is ignored.
     */
    private static RectF getClipRectF(int outWidth, int outHeight, RectF clipRectF, RectF showRectF, float showRatio) {
        RectF clipRectF2;
        float imageRate = outWidth * 1.0f / outHeight;
        if (clipRectF == null || clipRectF.isEmpty()) {
            if (showRectF != null && !showRectF.isEmpty()) {
                showRatio *= showRectF.width() / showRectF.height();
            }

            if (showRatio > 0) {
                if (showRatio > imageRate) {
                    // Each side loses half of outHeight minus outWidth/showRatio, rewritten over
                    // imageRate: for a 1000x1000 frame and showRatio 2, oh = 1000/4 = 250, giving
                    // (0,250,1000,750), which is 1000x500.
                    float oh = (showRatio - imageRate) * outWidth / (showRatio * imageRate * 2f);
                    clipRectF2 = new RectF(0, oh, outWidth, outHeight - oh);
                } else {
                    // Each side loses half the width gap: for 1000x1000 and showRatio 0.5, offw =
                    // 0.5*1000/2 = 250, giving (250,0,750,1000).
                    float offw = ((imageRate - showRatio) * outHeight / (2f));
                    clipRectF2 = new RectF(offw, 0, outWidth - offw, outHeight);
                }
            } else {
                clipRectF2 = new RectF();
            }
        } else {
            float ocr = clipRectF.width() / clipRectF.height();
            // A clip wider than the frame keeps full width: for 1920x1080 and a 2:1 clip, oh = 960
            // and vh = 60, giving (0,60,1920,1020). Otherwise the clip keeps full height and is
            // centered horizontally.
            if (ocr > imageRate) {
                float oh = (outWidth / ocr);
                float vh = (outHeight - oh) / 2f;
                clipRectF2 = new RectF(0, vh, outWidth, oh + vh);
            } else {
                float ow = (ocr * outHeight);
                float vw = (outWidth - ow) / 2f;
                clipRectF2 = new RectF(vw, 0, ow + vw, outHeight);
            }
        }
        return clipRectF2;
    }

    /**
     * Same transfer as replaceMedia, but it does not recompute a crop rectangle, and it also
     * copies the import-morph flag onto the new VideoOb. Does nothing when either argument is
     * null. templateObb receives settings from mediaObject, and its media path is not touched
     * here.
     */
    public static void newReplaceMedia(MediaObject templateObb, MediaObject mediaObject) {
        if (templateObb == null || mediaObject == null) return;
        boolean isImage = templateObb.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        //--------------------------------------- -----------------------------------------------------
        //特效和滤镜
        //特效
        templateObb.setEffectInfos(mediaObject.getEffectInfos());
        //移除不支持的类型
        ArrayList<EffectInfo> effectInfos = templateObb.getEffectInfos();
        if (effectInfos != null && effectInfos.size() > 0) {
            // Effects of type 定格 are re-registered from their local path. A zero id means
            // registration failed and the effect is dropped, with i stepped back so the element
            // shifted into slot i is not skipped. For example, removing index 2 of five leaves i
            // at 1, and the loop then checks the new index 2.
            for (int i = 0; i < effectInfos.size(); i++) {
                EffectInfo effectInfo = effectInfos.get(i);
                EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                if (effectsTag != null && "定格".equals(effectsTag.getEffectType())) {
                    int newId = TemplateUtils.registeredEffect(effectsTag.getLocalPath());
                    //可用配置
                    if (newId != 0) effectInfo.setFilterId(newId);
                    else {
                        effectInfos.remove(i); //不可用，移除
                        i--;
                    }
                }
            }
            templateObb.setEffectInfos(effectInfos);
        }
        templateObb.setAlpha(mediaObject.getAlpha());

        //旋转
        templateObb.setShowAngle(mediaObject.getShowAngle());

        //翻转
        templateObb.setFlipType(mediaObject.getFlipType());

        //ns
        templateObb.setMusicNsLevel(mediaObject.getMusicNsLevel());

        //原声与配乐比例
        templateObb.setMixFactor(mediaObject.getMixFactor());

        //配乐
        templateObb.setMusicFilterType(mediaObject.getMusicFilterType(), mediaObject.getPitch());
        //fade
        templateObb.setAudioFadeIn(mediaObject.getAudioFadeIn());
        templateObb.setAudioFadeOut(mediaObject.getAudioFadeOut());

        //速度
        templateObb.setSpeed(mediaObject.getSpeed(), mediaObject.getSpeedHoldPitch());
        templateObb.setSpeed(mediaObject.getSpeedCurvePoints());
        //遮罩
        templateObb.setMaskObject(mediaObject.getMaskObject());

        //blend
        templateObb.setBlendParameters(mediaObject.getBlendParameters());
        templateObb.setChromaKey(mediaObject.getChromaKey());

        templateObb.setBlendEnabled(mediaObject.isBlendEnabled());

        //动画
        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();
        if (animGroupList != null && animGroupList.size() > 0) {
            // Only the first animation group's objects are transferred; further groups are
            // ignored.
            templateObb.setAnimationList(animGroupList.get(0).getAnimationObjectList());
        }

        //--------------------------------------- -----------------------------------------------------
        //实现滤镜， 重新配置
        try {
            // An invalid filter list is only logged, and the remaining settings are still applied.
            templateObb.changeFilterList(mediaObject.getFilterList());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        //这里不进行裁剪

        float tt = mediaObject.getTrimEnd() - mediaObject.getTrimStart();
        // The target's range always starts at 0 and spans the source's trimmed length, so trim
        // 2..5 gives 0..3. A zero or negative trim length falls back to the full duration without
        // speed applied.
        templateObb.setTimeRange(0, tt <= 0 ? mediaObject.getDurationNoneSpeed() : tt);
        if (isImage)
            templateObb.setIntrinsicDuration(mediaObject.getDurationNoneSpeed());

        if (mediaObject.isShowByRectF()) {
            // The source rectangle is copied so that later edits to the target's rectangle do not
            // change the source's.
            templateObb.setShowRectF(new RectF(mediaObject.getShowRectF()));
        } else {
            templateObb.setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
        }

        //ObjectContainer
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        if (videoOb != null) {
            // A fresh VideoOb is built from the target's trim bounds, repeated for each range the
            // constructor takes, and then filled with the source tag's settings. The source
            // VideoOb itself is never attached to the target.
            VideoOb ob = new VideoOb(templateObb.getTrimStart(), templateObb.getTrimEnd(), templateObb.getTrimStart(),
                    templateObb.getTrimEnd(), templateObb.getTrimStart(), templateObb.getTrimEnd(),
                    0, null, 1);
            templateObb.setTag(ob);
            ob.setMediaParamImp(videoOb.getMediaParamImp());
            //语速
            ob.setCurveInfo(videoOb.getCurveInfo());
            ob.setImportMorph(videoOb.isImportMorph());

            ob.setInAnimInfo(videoOb.getInAnimInfo());
            ob.setOutAnimInfo(videoOb.getOutAnimInfo());
            ob.setGroupAnimInfo(videoOb.getGroupAnimInfo());

            ob.setSegment(videoOb.getSegment());

            ob.setFaceAdjust(videoOb.getBigEyes(), videoOb.getFaceLift());
            ob.setBeautyFaceInfo(videoOb.getBeautyFaceInfo());

            //动画
            AnimInfo animation;
            AnimInfo animInfo = ob.getGroupAnimInfo();
            // A group animation takes precedence and is applied with code 1. Only without it are
            // the in and out animations applied, with codes 1 and 2.
            if (animInfo != null) {
                templateObb.setAnimation(1, animInfo.getAnimId(), animInfo.getAnimDuration());
            } else {
                animation = ob.getInAnimInfo();
                if (animation != null) {
                    templateObb.setAnimation(1, animation.getAnimId(), animation.getAnimDuration());
                }
                animation = ob.getOutAnimInfo();
                if (animation != null) {
                    templateObb.setAnimation(2, animation.getAnimId(), animation.getAnimDuration());
                }
            }
            VideoObjectPack videoObjectPack = videoOb.getVideoObjectPack();
            if (videoObjectPack != null) {
                // Only a reversed pack is carried over, rebuilt over the target's trim range with
                // the source pack's type; a non-reversed pack is not copied.
                if (videoObjectPack.isReverse) {
                    VideoObjectPack reversePack = new VideoObjectPack(null, true, templateObb.getTrimStart(), templateObb.getTrimEnd());
                    reversePack.setType(videoObjectPack.type);
                    ob.setVideoObjectPack(reversePack);
                }
            }
        }
    }

    /**
     * Fills a collage slot. Settings from templateCollageInfo's current media are applied into
     * collageInfo, which is then copied and installed as the collage's media. The copy is
     * returned, and it is also what matching PIP effects end up pointing at.
     */
    public static MediaObject replaceCollageNew(MediaObject collageInfo, CollageInfo templateCollageInfo, boolean isClip, float showRatio, ArrayList<ExtEffectInfo> arrayList) {
        MediaObject mediaObject = templateCollageInfo.getMediaObject();
        // After the transfer, the length is capped by both the slot's media duration and
        // collageInfo's intrinsic duration, so 5000 and 3000 give 0..3000.
        replaceMedia(collageInfo, mediaObject, isClip, showRatio);
        //时间范围设置
        collageInfo.setTimeRange(0, Math.min(mediaObject.getDuration(), collageInfo.getIntrinsicDuration()));

        //如果背景模板图同步动画，需清除同步动画
        if (collageInfo.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
            collageInfo.setClearImageDefaultAnimation(true);

        MediaObject collageInfoComplete = collageInfo.copy();
        // Start and end are read before setMedia so that updateLineTime restores the interval the
        // slot had before the swap.
        long startTime = templateCollageInfo.getStart(), endTime = templateCollageInfo.getEnd();
        templateCollageInfo.setMedia(collageInfoComplete, null);
        //更新区间
        templateCollageInfo.updateLineTime(Utils.ms2s(startTime), Utils.ms2s(endTime));
        //选中特效 设置PIP特效
        if (arrayList != null && arrayList.size() > 0) {
            for (EffectInfo effectInfo : arrayList) {
                // Matches effects with apply range 0 whose PIP media has the same path as the
                // slot's previous media. An untagged match is claimed for this collage by a new
                // tag holding its id. A tagged match is repointed only if its pip id equals this
                // collage's id, so effects bound to another collage sharing the path stay
                // untouched.
                if (effectInfo.getApplyRange() == 0 && effectInfo.getPIPMediaobject() != null && effectInfo.getPIPMediaobject().getMediaPath().equals(mediaObject.getMediaPath())) {
                    EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                    if (effectsTag == null) {  //关联对象
                        effectsTag = new EffectsTag();
                        effectsTag.setPipId(templateCollageInfo.getId());
                        effectInfo.setTag(effectsTag);
                        effectInfo.setPIPMediaobject(collageInfoComplete);
                    } else {
                        if (templateCollageInfo.getId() == effectsTag.getPipId()) {
                            effectInfo.setPIPMediaobject(collageInfoComplete);
                        }
                    }
                }
            }
        }
        return collageInfoComplete;
    }

    /**
     * 置入
     *
     * @param adapterRotation 是否按显示比例重新计算裁剪区域
     */
    public static void replaceMedia(MediaObject templateObb, MediaObject mediaObject, boolean adapterRotation, float showRatio) {
        // Runs the same steps in the same order as newReplaceMedia. It differs only in recomputing
        // the crop when adapterRotation is true, using the target's pixel size and the source's
        // clip and show rectangles, and in not copying the import-morph flag.
        if (templateObb == null || mediaObject == null) return;
        boolean isImage = templateObb.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        //--------------------------------------- -----------------------------------------------------
        //特效和滤镜
        //特效
        templateObb.setEffectInfos(mediaObject.getEffectInfos());
        //移除不支持的类型
        ArrayList<EffectInfo> effectInfos = templateObb.getEffectInfos();
        if (effectInfos != null && effectInfos.size() > 0) {
            // As in newReplaceMedia, 定格 effects that fail to re-register (id 0) are removed, and i
            // is decremented so the shifted element is still checked.
            for (int i = 0; i < effectInfos.size(); i++) {
                EffectInfo effectInfo = effectInfos.get(i);
                EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                if (effectsTag != null && "定格".equals(effectsTag.getEffectType())) {
                    int newId = TemplateUtils.registeredEffect(effectsTag.getLocalPath());
                    //可用配置
                    if (newId != 0) effectInfo.setFilterId(newId);
                    else {
                        effectInfos.remove(i); //不可用，移除
                        i--;
                    }
                }
            }
            templateObb.setEffectInfos(effectInfos);
        }
        templateObb.setAlpha(mediaObject.getAlpha());

        //旋转
        templateObb.setShowAngle(mediaObject.getShowAngle());

        //翻转
        templateObb.setFlipType(mediaObject.getFlipType());

        //ns
        templateObb.setMusicNsLevel(mediaObject.getMusicNsLevel());

        //原声与配乐比例
        templateObb.setMixFactor(mediaObject.getMixFactor());

        //配乐
        templateObb.setMusicFilterType(mediaObject.getMusicFilterType(), mediaObject.getPitch());
        //fade
        templateObb.setAudioFadeIn(mediaObject.getAudioFadeIn());
        templateObb.setAudioFadeOut(mediaObject.getAudioFadeOut());

        //速度
        templateObb.setSpeed(mediaObject.getSpeed(), mediaObject.getSpeedHoldPitch());
        templateObb.setSpeed(mediaObject.getSpeedCurvePoints());
        //遮罩
        templateObb.setMaskObject(mediaObject.getMaskObject());

        //blend
        templateObb.setBlendParameters(mediaObject.getBlendParameters());
        templateObb.setChromaKey(mediaObject.getChromaKey());

        templateObb.setBlendEnabled(mediaObject.isBlendEnabled());

        //动画
        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();
        if (animGroupList != null && animGroupList.size() > 0) {
            templateObb.setAnimationList(animGroupList.get(0).getAnimationObjectList());
        }
        //--------------------------------------- -----------------------------------------------------
        //实现滤镜， 重新配置
        try {
            templateObb.changeFilterList(mediaObject.getFilterList());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        float tt = mediaObject.getTrimEnd() - mediaObject.getTrimStart();
        templateObb.setTimeRange(0, tt <= 0 ? mediaObject.getDurationNoneSpeed() : tt);
        if (isImage) templateObb.setIntrinsicDuration(mediaObject.getDurationNoneSpeed());
        // For a 1080x1920 target with showRatio 1 and no source clip or show rectangle, imageRate
        // is 0.5625 and oh = 0.4375*1080/1.125 = 420. That crops to (0,420,1080,1500), a 1080x1080
        // square.
        if (adapterRotation) {
            RectF clipRectf = getClipRectF(templateObb.getWidth(), templateObb.getHeight(), mediaObject.getClipRectF(), mediaObject.getShowRectF(), showRatio);
            templateObb.setClipRectF(clipRectf);
        }

        if (mediaObject.isShowByRectF()) {
            templateObb.setShowRectF(new RectF(mediaObject.getShowRectF()));
        } else {
            templateObb.setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
        }

        //ObjectContainer
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        if (videoOb != null) {
            // As in newReplaceMedia, the tag is rebuilt from the target's trim bounds rather than
            // shared.
            VideoOb ob = new VideoOb(templateObb.getTrimStart(), templateObb.getTrimEnd(), templateObb.getTrimStart(),
                    templateObb.getTrimEnd(), templateObb.getTrimStart(), templateObb.getTrimEnd(),
                    0, null, 1);
            templateObb.setTag(ob);
            ob.setMediaParamImp(videoOb.getMediaParamImp());
            //语速
            ob.setCurveInfo(videoOb.getCurveInfo());
            ob.setInAnimInfo(videoOb.getInAnimInfo());
            ob.setOutAnimInfo(videoOb.getOutAnimInfo());
            ob.setGroupAnimInfo(videoOb.getGroupAnimInfo());

            ob.setSegment(videoOb.getSegment());

            ob.setFaceAdjust(videoOb.getBigEyes(), videoOb.getFaceLift());
            ob.setBeautyFaceInfo(videoOb.getBeautyFaceInfo());

            //动画
            AnimInfo animation;
            AnimInfo animInfo = ob.getGroupAnimInfo();
            // A group animation wins over the in and out animations, as above.
            if (animInfo != null) {
                templateObb.setAnimation(1, animInfo.getAnimId(), animInfo.getAnimDuration());
            } else {
                animation = ob.getInAnimInfo();
                if (animation != null) {
                    templateObb.setAnimation(1, animation.getAnimId(), animation.getAnimDuration());
                }
                animation = ob.getOutAnimInfo();
                if (animation != null) {
                    templateObb.setAnimation(2, animation.getAnimId(), animation.getAnimDuration());
                }
            }
            VideoObjectPack videoObjectPack = videoOb.getVideoObjectPack();
            if (videoObjectPack != null) {
                // Only reversed packs are recreated, over the target's trim range.
                if (videoObjectPack.isReverse) {
                    VideoObjectPack reversePack = new VideoObjectPack(null, true, templateObb.getTrimStart(), templateObb.getTrimEnd());
                    reversePack.setType(videoObjectPack.type);
                    ob.setVideoObjectPack(reversePack);
                }
            }
        }
    }
}
