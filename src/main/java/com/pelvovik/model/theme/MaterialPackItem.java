/*
 * Holds a template scene together with lists of overlay items (collages, filters, effects,
 * stickers, text, doodles, MO items and particles) and replays copies of them onto a target scene
 * through an EditDataHandler. themeApply, themeHead and themeFoot each give the scene an
 * identifier if it has none and derive a theme id from markId and that identifier. They then call
 * addResources. addResources first runs sceneResources, which copies the template's background,
 * transition and first-clip settings onto the target. It then copies every stored item, scales and
 * shifts its time range, clips it at endTime, drops results that are too short, and registers each
 * survivor with the handler.
 */
package com.pelvovik.model.theme;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.TransitionTagInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.base.http.MD5;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.SimpleAnimation;

import java.util.ArrayList;
import java.util.List;

public class MaterialPackItem implements Parcelable {

    /**
     * Delegates to the Parcel constructor, which reads the fields in the same order writeToParcel
     * writes them.
     */
    public static final Creator<MaterialPackItem> CREATOR = new Creator<MaterialPackItem>() {
        @Override
        public MaterialPackItem createFromParcel(Parcel in) {
            return new MaterialPackItem(in);
        }

        @Override
        public MaterialPackItem[] newArray(int size) {
            return new MaterialPackItem[size];
        }
    };
    /**
     * Template scene: its duration is the reference for the time scale in themeApply, and its
     * resources are copied onto targets.
     */
    private Scene scene;
    /**
     * MD5 of the summed scene and timeline hash codes; it prefixes every theme id that getThemeId
     * computes.
     */
    private String markId;
    /**
     * Frame size that turns the show rect in sceneResources into a real pixel aspect ratio, as in
     * width 1080 by height 1920.
     */
    private float width, height;
    private PackTimeLine timeLine;
    /**
     * The lists hold the items as added; applying passes only copies to the handler. Effect,
     * collage, doodle and particle times are compared in seconds, while text, sticker, filter and
     * MO times are in milliseconds, which is why those loops convert with ms2s and s2ms.
     */
    private ArrayList<CollageInfo> collageList = new ArrayList<>();
    private ArrayList<FilterInfo> filterList = new ArrayList<>();
    private ArrayList<ExtEffectInfo> effectList = new ArrayList<>();
    private ArrayList<StickerInfo> stickerList = new ArrayList<>();
    private ArrayList<WordInfoExt> wordInfoList = new ArrayList<>();
    private ArrayList<DoodleInfo> doodleList = new ArrayList<>();
    private ArrayList<MOInfo> moList = new ArrayList<>();
    private ArrayList<ParticleInfo> particleList = new ArrayList<>();

    /**
     * scene and timeLine must be non-null because both are hashed here; the int sum may wrap on
     * overflow, which does not matter since only its string form is fed to MD5.
     */
    public MaterialPackItem(Scene scene, PackTimeLine timeLine, float width, float height) {
        this.width = width;
        this.height = height;
        this.scene = scene;
        this.timeLine = timeLine;
        markId = (MD5.getMD5(String.valueOf(scene.hashCode() + timeLine.hashCode())));
    }

    /**
     * endTime is the cutoff in seconds, addScene is the start offset in seconds, and scale
     * multiplies every stored time before the offset is added.
     */
    private void addResources(EditDataHandler dataHandler, Scene toScene, float endTime, float addScene, float scale) {

        if (TextUtils.isEmpty(toScene.identifier)) {
            toScene.identifier = "scene_" + Utils.getRandom();
        }

        int themeId = getThemeId(toScene.identifier);

        sceneResources(scene, toScene, themeId);

        // Collects the accepted effect copies so that the collage loop below can repoint their
        // picture-in-picture target; effects must therefore be processed before collages.
        final ArrayList<ExtEffectInfo> effectInfos = new ArrayList<>();
        EffectsTag effectsTag;
        for (ExtEffectInfo effectInfo : effectList) {
            ExtEffectInfo extEffectInfo = effectInfo.copy();
            if (extEffectInfo.getTag() instanceof EffectsTag) {
                effectsTag = (EffectsTag) extEffectInfo.getTag();
            } else {
                // An effect without an EffectsTag gets a new one, so every copy can carry the
                // theme id and a fresh id.
                effectsTag = new EffectsTag("", "无效果", null, Utils.getId());
                extEffectInfo.setTag(effectsTag);
            }
            effectsTag.setThemeId(themeId);
            effectsTag.setId(Utils.getRandomId());
            // Scale first, then offset, then clip. Example: an effect at 1–3 s in a 4 s template
            // applied to a 6 s scene gets scale 1.5, giving 1.5–4.5, and addScene 10 moves it to
            // 11.5–14.5. With endTime 13 it is cut to 11.5–13; with endTime 11 it is skipped.
            extEffectInfo.setTimelineRange(effectInfo.getStartTime() * scale, effectInfo.getEndTime() * scale);
            extEffectInfo.offset(addScene);
            if (endTime <= extEffectInfo.getStartTime()) {
                continue;
            }
            if (extEffectInfo.getEndTime() > endTime) {
                extEffectInfo.setTimelineRange(extEffectInfo.getStartTime(), endTime);
            }
            // Clipping can leave a sliver, and copies shorter than 0.01 s are dropped.
            if (extEffectInfo.getEndTime() - extEffectInfo.getStartTime() < 0.01f) {
                continue;
            }

            effectInfos.add(extEffectInfo);
            dataHandler.addEffect(extEffectInfo);
        }

        for (CollageInfo collageInfo : collageList) {
            CollageInfo collageInfo2 = collageInfo.copy();
            collageInfo2.setThemeId(themeId);
            // The copy gets a new id, but binding below still matches effects on the original
            // collageInfo id, which their tags carry.
            collageInfo2.setId(Utils.getId());
            MediaObject mediaObject = collageInfo.getMediaObject();
            // Times come from the original's media object in seconds. Collages are not clipped at
            // endTime; they are dropped only when their duration is 0.01 s or less.
            collageInfo2.updateLineTime(mediaObject.getTimelineFrom() * scale, mediaObject.getTimelineTo() * scale);
            collageInfo2.offset(addScene);
            if (collageInfo2.getMediaObject().getDuration() <= 0.01f) {
                continue;
            }
            effectBindCollage(collageInfo.getId(), collageInfo2, effectInfos);
            dataHandler.addCollage(collageInfo2, false);

            // For a scene-bound collage, a scaled duration within 0.01 s of the target scene's is
            // snapped to span exactly addScene to addScene plus the scene duration, which absorbs
            // float rounding. The collage is then bound to the target scene.
            if (!TextUtils.isEmpty(collageInfo.getBindSceneId())) {
                if (Math.abs(collageInfo2.getMediaObject().getDuration() - toScene.getDuration()) < 0.01f) {
                    collageInfo2.updateLineTime(addScene, toScene.getDuration() + addScene);
                }

                collageInfo2.setBindScene(toScene);
            }
        }

        for (WordInfoExt wordInfoExt : wordInfoList) {
            WordInfoExt wordInfoExt1 = wordInfoExt.copy();
            wordInfoExt1.setThemeId(themeId);
            wordInfoExt1.setId(Utils.getRandomId());
            // Times are integer milliseconds, so scaling truncates: 1234 ms × 1.5 becomes 1851.
            // The end is clipped in seconds against endTime, and anything shorter than 10 ms is
            // skipped.
            wordInfoExt1.setTimeline((int) (wordInfoExt.getStart() * scale), (int) (wordInfoExt.getEnd() * scale));
            wordInfoExt1.offset(addScene);
            if (endTime <= Utils.ms2s(wordInfoExt1.getStart())) {
                continue;
            }
            if (Utils.ms2s(wordInfoExt1.getEnd()) > endTime) {
                wordInfoExt1.setTimeline(wordInfoExt1.getStart(), Utils.s2ms(endTime));
            }
            if (wordInfoExt1.getDuration() < 10) {
                continue;
            }
            dataHandler.addWordNewInfo(wordInfoExt1, false);
        }

        for (StickerInfo stickerInfo : stickerList) {
            StickerInfo sticker = stickerInfo.copy();
            sticker.setThemeId(themeId);
            sticker.setId(Utils.getRandomId());
            // Sticker times are long milliseconds. They are clipped and checked for the 10 ms
            // minimum the same way as text.
            sticker.setTimelineRange((long) (stickerInfo.getStart() * scale), (long) (stickerInfo.getEnd() * scale));
            // Sticker, filter and MO offsets take addScene converted to milliseconds.
            sticker.offset(Utils.s2ms(addScene));
            if (endTime <= Utils.ms2s(sticker.getStart())) {
                continue;
            }
            if (Utils.ms2s(sticker.getEnd()) > endTime) {
                sticker.setTimelineRange(sticker.getStart(), Utils.s2ms(endTime));
            }
            if (sticker.getDuration() < 10) {
                continue;
            }
            dataHandler.addSticker(sticker, false);
        }

        for (FilterInfo filterInfo : filterList) {
            FilterInfo filterInfo1 = filterInfo.copy();
            filterInfo1.setThemeId(themeId);
            filterInfo1.setId(Utils.getRandomId());
            // Filter times are int milliseconds and are truncated after scaling; copies are
            // skipped when getDuration falls under 0.01.
            filterInfo1.setLineTime((int) (filterInfo.getStartTime() * scale), (int) (filterInfo.getEndTime() * scale));
            filterInfo1.offset(Utils.s2ms(addScene));
            if (endTime <= Utils.ms2s(filterInfo1.getStartTime())) {
                continue;
            }
            if (Utils.ms2s(filterInfo1.getEndTime()) > endTime) {
                filterInfo1.setLineTime(filterInfo1.getStartTime(), Utils.s2ms(endTime));
            }
            if (filterInfo1.getDuration() < 0.01f) {
                continue;
            }
            dataHandler.addFilterInfo(filterInfo1);
        }

        for (DoodleInfo doodleInfo : doodleList) {
            DoodleInfo doodleInfo2 = doodleInfo.copy();
            doodleInfo2.setThemeId(themeId);
            // The no-argument setId gives the copy its own id, unlike the other loops, which pass
            // one in.
            doodleInfo2.setId();
            // Doodle times stay in seconds like effects, so the offset and endTime need no
            // conversion.
            doodleInfo2.setTimeLine(doodleInfo.getTimeLineStart() * scale, doodleInfo.getTimeLineEnd() * scale);
            doodleInfo2.offset(addScene);
            if (endTime <= doodleInfo2.getTimeLineStart()) {
                continue;
            }
            if (doodleInfo2.getTimeLineEnd() > endTime) {
                doodleInfo2.setTimeLine(doodleInfo2.getTimeLineStart(), endTime);
            }
            if (doodleInfo2.getDuration() < 0.01f) {
                continue;
            }
            dataHandler.addDoodle(doodleInfo2, false);
        }

        for (MOInfo moInfo : moList) {
            MOInfo moInfo2 = moInfo.copy();
            moInfo2.setThemeId(themeId);
            moInfo2.setId(Utils.getId());
            // MO times are long milliseconds: the offset is converted with s2ms, and copies under
            // 10 ms are dropped.
            moInfo2.setTimelineRange((long) (moInfo.getTimeLineFrom() * scale), (long) (moInfo.getTimeLineTo() * scale));
            moInfo2.offset(Utils.s2ms(addScene));
            if (endTime <= Utils.ms2s(moInfo2.getTimeLineFrom())) {
                continue;
            }
            if (Utils.ms2s(moInfo2.getTimeLineTo()) > endTime) {
                moInfo2.setTimelineRange(moInfo2.getTimeLineFrom(), Utils.s2ms(endTime));
            }
            if (moInfo2.getDuration() < 10) {
                continue;
            }

            dataHandler.addMOInfo(moInfo2, false);
        }

        for (ParticleInfo particleInfo : particleList) {
            ParticleInfo particleInfo1 = particleInfo.copy();
            particleInfo1.setThemeId(themeId);
            particleInfo1.setId(Utils.getId());
            // Particle times are in seconds; copies under 0.01 s after clipping are skipped.
            particleInfo1.setTimeline(particleInfo.getTimelineStart() * scale, particleInfo.getTimelineEnd() * scale);
            particleInfo1.offset(addScene);
            if (endTime <= particleInfo1.getTimelineStart()) {
                continue;
            }
            if (particleInfo1.getTimelineEnd() > endTime) {
                particleInfo1.setTimeline(particleInfo1.getTimelineStart(), endTime);
            }
            if (particleInfo1.getDuration() < 0.01f) {
                continue;
            }

            dataHandler.addParticle(particleInfo1, false);
        }
    }

    /**
     * Repoints effects that referenced the original collage (tag pipId equal to oldId) at the new
     * copy. An effect matches only if its start, in seconds, lies in the copy's half-open range
     * [start, end), which is converted from milliseconds: with the copy at 2000–5000 ms, an effect
     * starting at 3.2 s matches and one at 5.0 s does not. The loop stops at the first match, so
     * each collage copy takes over at most one effect.
     */
    private void effectBindCollage(int oldId, CollageInfo newInfo, ArrayList<ExtEffectInfo> effectInfos) {
        for (ExtEffectInfo effectInfo : effectInfos) {
            if (effectInfo.getPIPMediaobject() == null) {
                continue;
            }

            Object tag = effectInfo.getTag();
            if (!(tag instanceof EffectsTag)) {
                continue;
            }

            EffectsTag effectsTag = (EffectsTag) tag;

            if (effectsTag.getPipId() == oldId) {
                if (effectInfo.getStartTime() >= Utils.ms2s(newInfo.getStart()) && effectInfo.getStartTime() < Utils.ms2s(newInfo.getEnd())) {
                    effectInfo.setPIPMediaobject(newInfo.getMediaObject());
                    effectsTag.setPipId(newInfo.getId());
                    break;
                }
            }
        }
    }

    /**
     * The adders store the given objects themselves, not copies, so later changes to an added item
     * still show up in every later apply.
     */
    public void addCollage(CollageInfo collageInfo) {
        collageList.add(collageInfo);
    }

    public void addFilter(FilterInfo filterInfo) {
        filterList.add(filterInfo);
    }

    public void addDoodle(DoodleInfo doodleInfo) {
        doodleList.add(doodleInfo);
    }

    public void addEffect(ExtEffectInfo effectInfo) {
        effectList.add(effectInfo);
    }

    public void addSticker(StickerInfo filterInfo) {
        stickerList.add(filterInfo);
    }

    public void addWordInfo(WordInfoExt wordInfoExt) {
        wordInfoList.add(wordInfoExt);
    }

    public void addMoInfo(MOInfo moInfo) {
        moList.add(moInfo);
    }

    public void addParticle(ParticleInfo particleInfo) {
        particleList.add(particleInfo);
    }

    /**
     * fScene is the template and scene is the target. The target's ExtSceneParam gets the theme
     * id; one is created if the tag is null, and a tag of another type is left untouched. The
     * background media and transition are copied and tagged with the theme id.
     */
    private void sceneResources(Scene fScene, Scene scene, int themeId) {
        Object tag = scene.getTag();
        if (tag == null) {
            ExtSceneParam extSceneParam = new ExtSceneParam();
            scene.setTag(extSceneParam);
            extSceneParam.setThemeId(themeId);
        } else {
            if (tag instanceof ExtSceneParam) {
                ((ExtSceneParam) tag).setThemeId(themeId);
            }
        }

        MediaObject background = fScene.getBackground();
        if (background != null) {
            background = background.copy();
            VideoOb videoOb;
            if (background.getTag() instanceof VideoOb) {
                videoOb = (VideoOb) background.getTag();
            } else {
                videoOb = VideoOb.createVideoOb(background.getMediaPath());
                background.setTag(videoOb);
            }

            videoOb.setThemeId(themeId);
            scene.setBackground(background);
        } else {
            int backgroundColor = fScene.getBackgroundColor();
            // With no background media, only a black background colour is carried over; any other
            // colour leaves the target's background unchanged.
            if (Color.BLACK == backgroundColor) {
                scene.setBackground(backgroundColor);
            }
        }

        Transition scene1Transition = fScene.getTransition();
        if (scene1Transition != null) {
            scene1Transition = scene1Transition.copy();
            Object transitionTag = scene1Transition.getTag();
            TransitionTagInfo transitionTagInfo;
            if (transitionTag instanceof TransitionTagInfo) {
                transitionTagInfo = (TransitionTagInfo) transitionTag;
            } else {
                transitionTagInfo = new TransitionTagInfo();
                scene1Transition.setTag(transitionTagInfo);
            }
            transitionTagInfo.setThemeId(themeId);
            scene.setTransition(scene1Transition);
        }

        // Only the first media of each scene is used; if either is null the method ends here,
        // after the background and transition have been set.
        MediaObject mediaObject = fScene.getAllMedia().get(0);
        MediaObject toMediaOb = scene.getAllMedia().get(0);
        if (mediaObject == null || toMediaOb == null) {
            return;
        }
        VideoOb videoOb;
        if (toMediaOb.getTag() instanceof VideoOb) {
            videoOb = (VideoOb) toMediaOb.getTag();
        } else {
            // A target clip without a VideoOb gets one built from its own trim start and end, so
            // the animation info below has somewhere to go.
            videoOb = new VideoOb(toMediaOb.getTrimStart(), toMediaOb.getTrimEnd(), toMediaOb.getTrimStart(), toMediaOb.getTrimEnd(),
                    toMediaOb.getTrimStart(), toMediaOb.getTrimEnd(), 0, null, 1);
            toMediaOb.setTag(videoOb);
        }

        VideoOb oldVideoOb;
        if (mediaObject.getTag() instanceof VideoOb) {
            oldVideoOb = (VideoOb) mediaObject.getTag();
        } else {
            oldVideoOb = null;
        }

        //动画
        SimpleAnimation anim_in = mediaObject.getAnimation(1);
        // Slot 1 carries the in-animation, with the in and group AnimInfo copied from the
        // template's VideoOb. The theme id is set on the template's AnimInfo before copying, so
        // the copy carries it too.
        if (anim_in != null) {
            if (oldVideoOb != null) {
                AnimInfo inAnimInfo = oldVideoOb.getInAnimInfo();
                if (inAnimInfo != null) {
                    inAnimInfo.setThemeId(themeId);
                    videoOb.setInAnimInfo(inAnimInfo.copy());
                }

                AnimInfo groupAnimInfo = oldVideoOb.getGroupAnimInfo();
                if (groupAnimInfo != null) {
                    groupAnimInfo.setThemeId(themeId);
                    videoOb.setGroupAnimInfo(groupAnimInfo.copy());
                }
            }

            // The animation id and duration are applied even when the template clip has no
            // VideoOb.
            toMediaOb.setAnimation(1, anim_in.getAnimId(), anim_in.getDuration());
        }

        SimpleAnimation anim_out = mediaObject.getAnimation(2);
        // Slot 2 carries the out-animation; its AnimInfo is copied the same way as the
        // in-animation.
        if (anim_out != null) {
            if (oldVideoOb != null) {
                AnimInfo outAnimInfo = oldVideoOb.getOutAnimInfo();
                if (outAnimInfo != null) {
                    outAnimInfo.setThemeId(themeId);
                    videoOb.setOutAnimInfo(outAnimInfo.copy());
                }
            }

            toMediaOb.setAnimation(2, anim_out.getAnimId(), anim_out.getDuration());
        }

        //遮罩
        MaskObject mediaObjectMask = mediaObject.getMaskObject();
        if (mediaObjectMask != null) {
            toMediaOb.setMaskObject(mediaObjectMask.copy());
        }

        //抠绿
        com.alvaza.models.VisualFilterConfig.ChromaKey chromaKey = mediaObject.getChromaKey();
        if (chromaKey != null) {
            toMediaOb.setChromaKey(chromaKey.copy());
        }

        //不透明度
        toMediaOb.setAlpha(mediaObject.getAlpha());

        //特效
        ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        // The effect list is replaced only when the template has effects; otherwise the target
        // keeps its own.
        if (effectInfos.size() > 0) {
            ArrayList<EffectInfo> effectInfos1 = new ArrayList<>();
            for (EffectInfo effectInfo : effectInfos) {
                effectInfos1.add(effectInfo.copy());
            }
            toMediaOb.setEffectInfos(effectInfos1);
        }

        //滤镜
        List<VisualFilterConfig> filterList = mediaObject.getFilterList();
        if (filterList.size() > 0) {
            for (VisualFilterConfig visualFilterConfig : filterList) {
                try {
                    // A filter the target rejects with InvalidArgumentException is skipped, and
                    // the remaining filters are still applied.
                    toMediaOb.changeFilter(visualFilterConfig.copy());
                } catch (InvalidArgumentException ignored) {
                }
            }
        }

        // Fit the show rect to the new clip aspect ratio and copy the rotation
        RectF mediaObjectShowRectF = mediaObject.getShowRectF();
        // Pixel aspect of the template show rect. Example: a 1.0 × 0.5 rect in a 1080 × 1920 frame
        // gives 1080 / 960 = 1.125.
        float oldFormat = mediaObjectShowRectF.width() * this.width / (mediaObjectShowRectF.height() * this.height);

        RectF clipRectF = toMediaOb.getClipRectF();
        float clipRectFFormat;
        if (clipRectF.isEmpty()) {
            // An empty clip rect falls back to the media's own size; 1f forces float division.
            clipRectFFormat = toMediaOb.getWidth() * 1f / toMediaOb.getHeight();
        } else {
            clipRectFFormat = clipRectF.width() / clipRectF.height();
        }
        float wD, hD;
        // The side that must grow is stretched and the other is kept, around the same centre.
        // Example: with oldFormat 1.125 and a 16:9 clip (1.778), wD = 1.778 / 1.125 × 1.0 ≈ 1.58
        // and hD stays 0.5, giving 1.58 × 1080 / 960 ≈ 1.778 in pixels.
        if (clipRectFFormat > oldFormat) {
            wD = clipRectFFormat / oldFormat * mediaObjectShowRectF.width();
            hD = mediaObjectShowRectF.height();
        } else {
            wD = mediaObjectShowRectF.width();
            hD = oldFormat / clipRectFFormat * mediaObjectShowRectF.height();
        }
        RectF showRect = new RectF(mediaObjectShowRectF.centerX() - wD / 2,
                mediaObjectShowRectF.centerY() - hD / 2,
                mediaObjectShowRectF.centerX() + wD / 2,
                mediaObjectShowRectF.centerY() + hD / 2
        );
        toMediaOb.setShowRectF(showRect);

        int showAngle = mediaObject.getShowAngle();
        toMediaOb.setShowAngle(showAngle);
    }

    /**
     * String hashing is deterministic, so the same pack and scene identifier always give the same
     * theme id.
     */
    public int getThemeId(String keyId) {
        return (markId + keyId).hashCode();
    }

    public PackTimeLine getTimeLine() {
        return timeLine;
    }

    /**
     * Does nothing if either scene is null. The scale is the target duration over the template
     * duration: a 4 s template applied to a 6 s scene gives 1.5.
     */
    public void themeApply(EditDataHandler dataHandler, Scene toScene, float endTime, float addScene) {
        if (scene == null || toScene == null) {
            return;
        }
        if (TextUtils.isEmpty(toScene.identifier)) {
            toScene.identifier = "scene_" + Utils.getRandom();
        }

        int themeId = getThemeId(toScene.identifier);
        sceneResources(scene, toScene, themeId);
        float scale = toScene.getDuration() / scene.getDuration();
        addResources(dataHandler, toScene, endTime, addScene, scale);
    }

    /**
     * Works on a copy of the template, marked theme type 1, and adds resources with no offset and
     * scale 1. The caller receives the copy and inserts it itself.
     */
    public Scene themeHead(EditDataHandler dataHandler, float endTime) {
        Scene scene1 = scene.copy();
        if (TextUtils.isEmpty(scene1.identifier)) {
            scene1.identifier = "scene_" + Utils.getRandom();
        }

        int themeId = getThemeId(scene1.identifier);

        Object tag = scene1.getTag();
        if (tag == null) {
            ExtSceneParam extSceneParam = new ExtSceneParam();
            scene1.setTag(extSceneParam);
            extSceneParam.setThemeId(themeId);
            extSceneParam.setThemeType(1);
        } else {
            if (tag instanceof ExtSceneParam) {
                ExtSceneParam extSceneParam = (ExtSceneParam) tag;
                extSceneParam.setThemeId(themeId);
                extSceneParam.setThemeType(1);
            }
        }

        addResources(dataHandler, scene1, endTime, 0, 1);
        return scene1;
    }

    /**
     * Like themeHead, but the copy is marked theme type 2 and its resources are shifted by
     * addScene.
     */
    public Scene themeFoot(EditDataHandler dataHandler, float endTime, float addScene) {
        Scene scene1 = scene.copy();
        if (TextUtils.isEmpty(scene1.identifier)) {
            scene1.identifier = "scene_" + Utils.getRandom();
        }

        int themeId = getThemeId(scene1.identifier);
        Object tag = scene1.getTag();
        if (tag == null) {
            ExtSceneParam extSceneParam = new ExtSceneParam();
            scene1.setTag(extSceneParam);
            extSceneParam.setThemeId(themeId);
            extSceneParam.setThemeType(2);
        } else {
            if (tag instanceof ExtSceneParam) {
                ExtSceneParam extSceneParam = (ExtSceneParam) tag;
                extSceneParam.setThemeId(themeId);
                extSceneParam.setThemeType(2);
            }
        }

        addResources(dataHandler, scene1, endTime, addScene, 1);
        return scene1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match readFromParcel exactly.
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeString(this.markId);
        dest.writeParcelable(this.scene, flags);
        dest.writeParcelable(this.timeLine, flags);
        dest.writeTypedList(this.collageList);
        dest.writeTypedList(this.filterList);
        dest.writeTypedList(this.effectList);
        dest.writeTypedList(this.stickerList);
        dest.writeTypedList(this.wordInfoList);
        dest.writeTypedList(this.doodleList);
        dest.writeTypedList(this.moList);
        dest.writeTypedList(this.particleList);
    }

    /**
     * Replaces every list with a freshly created one and reads the fields in writeToParcel's
     * order.
     */
    public void readFromParcel(Parcel source) {
        this.width = source.readFloat();
        this.height = source.readFloat();
        this.markId = source.readString();
        this.scene = source.readParcelable(Scene.class.getClassLoader());
        this.timeLine = source.readParcelable(PackTimeLine.class.getClassLoader());
        this.collageList = source.createTypedArrayList(CollageInfo.CREATOR);
        this.filterList = source.createTypedArrayList(FilterInfo.CREATOR);
        this.effectList = source.createTypedArrayList(ExtEffectInfo.CREATOR);
        this.stickerList = source.createTypedArrayList(StickerInfo.CREATOR);
        this.wordInfoList = source.createTypedArrayList(WordInfoExt.CREATOR);
        this.doodleList = source.createTypedArrayList(DoodleInfo.CREATOR);
        this.moList = source.createTypedArrayList(MOInfo.CREATOR);
        this.particleList = source.createTypedArrayList(ParticleInfo.CREATOR);
    }

    public MaterialPackItem(Parcel in) {
        readFromParcel(in);
    }
}
