/*
 * Carries edits from one media onto a replacement media, and rebinds subtitles to scenes.
 * replaceMedia copies effects, filters, audio, speed, masking, blending, animations, trim length,
 * placement and the VideoOb tag settings from editObject to mediaObject, and can recompute the
 * crop through getClipRectF. freshBindWord links each scene-bound WordInfoExt to the scene whose
 * identifier it stores.
 */
package com.pelvovik.utils.helper;

import android.graphics.RectF;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class ReplaceHelper {
    /**
     * 重新绑定字幕所适用的场景
     *
     * @param infoArrayList
     * @param sceneList
     */
    public static void freshBindWord(ArrayList<WordInfoExt> infoArrayList, List<Scene> sceneList) {
        // A null or empty word list does nothing; a word that is not bound to a scene, has no
        // stored identifier or has no matching scene is left as it is.
        if (infoArrayList != null && infoArrayList.size() > 0) {
            for (WordInfoExt wordInfo : infoArrayList) {
                //是否适用于场景
                if (wordInfo.isBindScene() && sceneList != null) {
                    String identifierScene = wordInfo.getIdentifierScene();
                    if (identifierScene == null) {
                        continue;
                    }
                    for (Scene scene : sceneList) {
                        // The first scene with a matching identifier wins.
                        if (identifierScene.equals(scene.identifier)) {
                            wordInfo.setApplyScene(scene, true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取裁剪区域
     */
    private static RectF getClipRectF(int width, int height, RectF clipRatioRect, RectF showRectF, float videoRatio) {
        // Works in the media's pixel space: width and height are its size, and the result is
        // centered along the axis that limits it.
        RectF clipRectF;
        float viewRatio = width * 1.0f / height;
        // A given crop rectangle contributes only its aspect ratio. Example: 1920 by 1080 with a
        // square crop takes the else branch, w = 1080 and left = 420, giving 420, 0, 1500, 1080.
        if (clipRatioRect != null && !clipRatioRect.isEmpty()) {
            float ratio = clipRatioRect.width() / clipRatioRect.height();
            if (ratio > viewRatio) {//宽满屏
                float h = width / ratio;
                float top = (height - h) / 2;
                clipRectF = new RectF(0, top, width, top + h);
            } else {//高满屏
                float w = ratio * height;
                float left = (width - w) / 2;
                clipRectF = new RectF(left, 0, left + w, height);
            }
        } else {
            if (showRectF != null && !showRectF.isEmpty()) {
                // With no crop, the video ratio is scaled by the display rectangle's aspect ratio.
                videoRatio *= showRectF.width() / showRectF.height();
            }

            if (videoRatio > 0) {
                if (videoRatio > viewRatio) {
                    // Example: a 1000 by 1000 view with videoRatio 2 gives top = 1 × 1000 / 4 =
                    // 250, so the crop is 0, 250, 1000, 750, a 2:1 area.
                    float top = (videoRatio - viewRatio) * width / (videoRatio * viewRatio * 2);
                    clipRectF = new RectF(0, top, width, height - top);
                } else {
                    // Example: a 2000 by 1000 view (viewRatio 2) with videoRatio 1 gives left = 1
                    // × 1000 / 2 = 500, so the crop is 500, 0, 1500, 1000.
                    float left = (viewRatio - videoRatio) * height / 2;
                    clipRectF = new RectF(left, 0, width - left, height);
                }
            } else {
                // A non-positive ratio gives an empty rectangle.
                clipRectF = new RectF();
            }
        }
        return clipRectF;
    }

    /**
     * 替换
     *
     * @param mediaObject
     * @param editObject
     * @param videoRatio
     * @param isResetClip
     */
    public static void replaceMedia(MediaObject mediaObject, MediaObject editObject, float videoRatio, boolean isResetClip) {
        // Nothing happens when either media is null; mediaObject is changed in place, and
        // editObject is only read.
        if (mediaObject != null && editObject != null) {
            // Read before any change, so the image-only step below uses the replacement's own
            // type.
            final boolean isImage = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
            /**滤镜**/
            mediaObject.setEffectInfos(editObject.getEffectInfos());
            ArrayList<EffectInfo> effectInfoList = mediaObject.getEffectInfos();
            if (effectInfoList != null && effectInfoList.size() > 0) {
                for (int i = 0; i < effectInfoList.size(); i++) {
                    EffectInfo effectInfo = effectInfoList.get(i);
                    EffectsTag effectsObject = (EffectsTag) effectInfo.getTag();
                    // Effects tagged with the 定格 type are registered again from their local file;
                    // a zero id means registration failed, and the effect is dropped.
                    if (effectsObject != null && "定格".equals(effectsObject.getEffectType())) {
                        int id = TemplateUtils.registeredEffect(effectsObject.getLocalPath());
                        if (id != 0) {
                            effectInfo.setFilterId(id);
                        } else {
                            effectInfoList.remove(i);
                            // Stepping back after a removal keeps the next element: removing B at
                            // index 1 of A, B, C leaves C at index 1, which is checked next.
                            i--;
                        }
                    }
                }
                // Writes the pruned list back to the media.
                mediaObject.setEffectInfos(effectInfoList);
            }

            mediaObject.setAlpha(editObject.getAlpha());
            mediaObject.setShowAngle(editObject.getShowAngle());
            mediaObject.setFlipType(editObject.getFlipType());
            mediaObject.setMusicNsLevel(editObject.getMusicNsLevel());
            mediaObject.setMixFactor(editObject.getMixFactor());
            mediaObject.setMusicFilterType(editObject.getMusicFilterType(),editObject.getPitch());
            mediaObject.setAudioFadeIn(editObject.getAudioFadeIn());
            mediaObject.setAudioFadeOut(editObject.getAudioFadeOut());
            // The constant speed with pitch hold is set first, then the curve points.
            mediaObject.setSpeed(editObject.getSpeed(),editObject.getSpeedHoldPitch());
            mediaObject.setSpeed(editObject.getSpeedCurvePoints());
            mediaObject.setMaskObject(editObject.getMaskObject());
            mediaObject.setBlendParameters(editObject.getBlendParameters());
            mediaObject.setChromaKey(editObject.getChromaKey());
            mediaObject.setBlendEnabled(editObject.isBlendEnabled());
            List<AnimationGroup> animationGroupList = editObject.getAnimGroupList();
            if (animationGroupList != null && animationGroupList.size() > 0) {
                // Only the first animation group's objects are carried over.
                mediaObject.setAnimationList(animationGroupList.get(0).getAnimationObjectList());
            }
            try {
                // A rejected filter list is logged, and the remaining settings are still copied.
                mediaObject.changeFilterList(editObject.getFilterList());
            } catch (InvalidArgumentException e) {
                e .printStackTrace();
            }

            // The new range starts at 0 with the old trim length, so trim 2 to 7 becomes 0 to 5; a
            // non-positive length falls back to the duration without speed.
            float duration = editObject.getTrimEnd() - editObject.getTrimStart();
            mediaObject.setTimeRange(0, duration <= 0 ? editObject.getDurationNoneSpeed() : duration);

            if (isImage) {
                // Images take their intrinsic duration from the edited media's duration without
                // speed.
                mediaObject.setIntrinsicDuration(editObject.getDurationNoneSpeed());
            }
            if (isResetClip) {
                // Uses the replacement's own width and height, together with the edited media's
                // crop and display rectangles.
                mediaObject.setClipRectF(getClipRectF(mediaObject.getWidth(), mediaObject.getHeight(), editObject.getClipRectF(), editObject.getShowRectF(), videoRatio));
            }
            if (editObject.isShowByRectF()) {
                // Copied into a new RectF, so the two media do not share one rectangle object.
                mediaObject.setShowRectF(new RectF(editObject.getShowRectF()));
            } else {
                mediaObject.setShowPointFs(editObject.getLt(), editObject.getRt(), editObject.getLb(), editObject.getRb());
            }
            // When editObject has no VideoOb tag, mediaObject's tag is left unchanged.
            VideoOb oldTag = (VideoOb) editObject.getTag();
            if (oldTag != null) {
                // Built from the replacement's trim as set by setTimeRange above; editing
                // parameters, curve, animations, segmentation and face settings are then copied
                // from the old tag.
                VideoOb tag = new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), 0, null, 1);
                mediaObject.setTag(tag);
                tag.setMediaParamImp(oldTag.getMediaParamImp());
                tag.setCurveInfo(oldTag.getCurveInfo());
                tag.setInAnimInfo(oldTag.getInAnimInfo());
                tag.setOutAnimInfo(oldTag.getOutAnimInfo());
                tag.setGroupAnimInfo(oldTag.getGroupAnimInfo());
                tag.setSegment(oldTag.getSegment());
                tag.setFaceAdjust(oldTag.getBigEyes(), oldTag.getFaceLift());
                tag.setBeautyFaceInfo(oldTag.getBeautyFaceInfo());
                // Uses the same animation slots as FastFrameInterpolationHelper: a group animation
                // in slot 1, otherwise the in animation at 1 and the out animation at 2.
                AnimInfo groupInfo = tag.getGroupAnimInfo();
                if (null != groupInfo) {
                    mediaObject.setAnimation(1, groupInfo.getAnimId(), groupInfo.getAnimDuration());
                } else {
                    AnimInfo inInfo = tag.getInAnimInfo();
                    if (null != inInfo) {
                        mediaObject.setAnimation(1, inInfo.getAnimId(), inInfo.getAnimDuration());
                    }
                    AnimInfo outInfo = tag.getOutAnimInfo();
                    if (null != outInfo)
                        mediaObject.setAnimation(2, outInfo.getAnimId(),
                                outInfo.getAnimDuration());
                }

                VideoObjectPack objectPack = oldTag.getVideoObjectPack();
                // Only a reversed pack is carried over, rebuilt on the new trim with the old
                // pack's type.
                if (objectPack != null && objectPack.isReverse) {
                    VideoObjectPack videoObjectPack = new VideoObjectPack(null, true, mediaObject.getTrimStart(), mediaObject.getTrimEnd());
                    videoObjectPack.setType(objectPack.type);
                    tag.setVideoObjectPack(videoObjectPack);
                }
            }
        }
    }
}
