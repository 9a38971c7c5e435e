/*
 * Decides whether an edit reduces to one unmodified video that can be used as is. It returns that
 * MediaObject only when several conditions all hold: every extra-content list is null or empty;
 * rotation is 0; there is no overlay, music, watermark or trailer; the scenes hold a single plain
 * video. The video's width, aspect ratio and, when given, duration must also match the request.
 * Otherwise it returns null. Checks run in order and the first failing one returns null, and
 * sceneList must be non-null because its size is read directly.
 */
package com.alvaza.utils.internal;

import com.alvaza.Music;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.AeFragTimeLineInfo;
import com.alvaza.models.internal.BaseObject;
import com.alvaza.models.internal.EffectResource;

import java.util.List;

public class SingleMediaResolver {

    /**
     * 仅当只有一个可直接使用的媒体素材且没有其他附加内容时返回该素材，否则返回null。
     * @param ratio 视频的尺寸比例
     * @param width 视频的宽度
     * @param musicList 音乐素材
     * @param trailer 片尾素材
     * @param captionObjects 字幕对象
     * @param dewaterMarkObjects 去水印对象
     * @param blendEffectObjects 混合模式对象
     * @param animationEffectsList 动画效果对象
     * @param customDrawObjects 自定义绘制对象数组
     */
    public static MediaObject resolve(float ratio, int width, int rotation, boolean hasOverlay,
                                      List<Music> musicList, WatermarkBuilder watermark, Trailer trailer, List<Scene> sceneList,
                                      int duration, List<BaseObject> objects, List<CaptionLiteObject> captionObjects, List<DewatermarkObject> dewaterMarkObjects,
                                      List<BlendEffectObject> blendEffectObjects, List<AnimationEffects> animationEffectsList, List<EffectResource> effectResources,
                                      List<AeFragTimeLineInfo> aeFragTimeLineInfos, List<CustomDrawObject> customDrawObjects,
                                      List<EffectResource> effectParamsList) {

        // Null and empty lists both count as absent; any list with entries disqualifies the edit.
        if (effectParamsList != null && effectParamsList.size() > 0) {
            return null;
        }
        if (customDrawObjects != null && customDrawObjects.size() > 0) {
            return null;
        }

        if (rotation != 0) {
            return null;
        }

        if (hasOverlay) {

            return null;
        }

        if (musicList != null && musicList.size() > 0) {
            return null;
        }

        if (watermark != null) {
            return null;
        }

        if (trailer != null) {
            return null;
        }

        MediaObject bindObj = null;
        // Needs exactly one scene holding exactly one media item whose internal object is
        // a plain video; anything else returns null.
        if (sceneList.size() == 1) {
            List<MediaObject> mediaObjects = sceneList.get(0).getAllMedia();

            if (mediaObjects != null && mediaObjects.size() == 1) {
                MediaObject object = mediaObjects.get(0);
                if (object.getInternalObj().isPlainVideo()) {
                    bindObj = object;
                }
            }

        }

        // Returns null here whenever no single plain video was found.
        if (bindObj == null) {
            return bindObj;
        }

        // The aspect ratio is compared with exact float equality. A 1920x1080 video gives about
        // 1.7777778, so ratio must be computed the same way to match.
        if (bindObj.getWidth() != width
                || ((float) bindObj.getWidth() / bindObj.getHeight() != ratio)) {
            return null;
        }
        // A duration of 0 means no duration constraint; any other value must equal the intrinsic
        // duration exactly.
        if (duration != 0 && duration != bindObj.getIntrinsicDuration()) {

            return null;
        }

        // The remaining lists are checked only after the media itself matches; the order changes
        // only the work done, not the result.
        if (objects != null && objects.size() > 0) {

            return null;
        }
        if (captionObjects != null && captionObjects.size() > 0) {

            return null;
        }

        if (dewaterMarkObjects != null && dewaterMarkObjects.size() > 0) {
            return null;
        }

        if (blendEffectObjects != null && blendEffectObjects.size() > 0) {
            return null;
        }
        if (animationEffectsList != null && animationEffectsList.size() > 0) {

            return null;
        }

        if (effectResources != null && effectResources.size() > 0) {

            return null;
        }
        if (aeFragTimeLineInfos != null && aeFragTimeLineInfos.size() > 0) {
            return null;
        }

        return bindObj;
    }
}
