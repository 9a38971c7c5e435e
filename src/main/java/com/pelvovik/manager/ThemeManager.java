/*
 * Applies a template-based theme to an edited video and removes it again. analyzeTheme turns the
 * template held by the TemplateManager singleton into a Material. The Material groups scenes into
 * head, middle and foot packs and places overlays, music, stickers, filters, particles, mosaics,
 * doodles, text and effects on the material or on packs by their time range. setTheme builds that
 * material on a thread-pool worker, hands it to Material.theme and reports back through
 * OnThemeCallback.onEnd. cancelTheme synchronously strips theme-flagged items from the scenes and
 * from the EditDataHandler lists. The scene hooks mostly just save a draft through the handler.
 */
package com.pelvovik.manager;

import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.NonNull;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.TransitionTagInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.template.bean.TemplateDoodleInfo;
import com.pelvovik.model.template.bean.TemplateEffect;
import com.pelvovik.model.template.bean.TemplateFilter;
import com.pelvovik.model.template.bean.TemplateMosaics;
import com.pelvovik.model.template.bean.TemplateMusics;
import com.pelvovik.model.template.bean.TemplateOverlay;
import com.pelvovik.model.template.bean.TemplateParticle;
import com.pelvovik.model.template.bean.TemplateScenes;
import com.pelvovik.model.template.bean.TemplateSticker;
import com.pelvovik.model.template.bean.TemplateWordExt;
import com.pelvovik.model.theme.Material;
import com.pelvovik.model.theme.MaterialPackItem;
import com.pelvovik.model.theme.PackTimeLine;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton with no instance fields, so every bit of state it touches lives in the
 * EditDataHandler, ThemeData, scenes and TemplateManager it is given or reaches.
 */
public class ThemeManager {

    /**
     * Private so that instances come only from getInstance.
     */
    private ThemeManager() {

    }

    /**
     * volatile so that a thread seeing a non-null reference in the unlocked first check of
     * getInstance also sees a fully constructed object, which double-checked locking relies on.
     */
    private static volatile ThemeManager sInstance;

    /**
     * The first null check skips locking once the instance exists; the second, inside the class
     * lock, stops two threads that both saw null from each creating one.
     */
    public static ThemeManager getInstance() {
        if (sInstance == null) {
            synchronized (ThemeManager.class) {
                if (sInstance == null) {
                    sInstance = new ThemeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reverts a theme in place. A non-empty sceneList needs a non-null dataHandler, because the
     * handler's duration is read before the null check further down. Each scene loses a theme
     * transition, a theme background and theme animations on its first media item. That item's
     * effects, filters, display rect and angle are then cleared unconditionally. Head and foot
     * scenes are removed and their length is taken off the editing duration. Finally,
     * theme-flagged items are dropped from the handler's lists.
     */
    public void cancelTheme(EditDataHandler dataHandler, List<Scene> sceneList) {
        if (sceneList != null && sceneList.size() > 0) {
            // Read once before any scene is removed so that head and foot lengths can be
            // subtracted from it after the second pass.
            int duration = dataHandler.getEditingVideoDuration();
            for (Scene scene : sceneList) {
                Transition transition = scene.getTransition();
                if (transition != null) {
                    Object object = transition.getTag();
                    // Only a transition tagged with a TransitionTagInfo marked as theme is
                    // cleared; untagged or otherwise tagged transitions stay.
                    if (object instanceof TransitionTagInfo) {
                        if (((TransitionTagInfo) object).isTheme()) {
                            scene.setTransition(null);
                        }
                    }
                }
                MediaObject bgObject = scene.getBackground();
                if (bgObject != null) {
                    // instanceof is false for a null tag, so an untagged background is kept.
                    if (bgObject.getTag() instanceof VideoOb) {
                        VideoOb inVideoOb = (VideoOb) bgObject.getTag();
                        if (inVideoOb != null && inVideoOb.isTheme()) {
                            scene.setBackground(null);
                        }
                    }
                }
                // Every scene needs at least one media item, since get(0) on an empty list throws
                // IndexOutOfBoundsException; only this first item is reset.
                MediaObject obj = (MediaObject) scene.getAllMedia().get(0);
                Object tag = obj.getTag();
                if (tag instanceof VideoOb) {
                    VideoOb videoOb = (VideoOb) tag;
                    AnimInfo animInfo = videoOb.getAnimInfo();
                    if (animInfo != null && animInfo.isTheme()) {
                        // Clearing the VideoOb record is paired with setAnimation on the media
                        // object, so both the stored info and the object's own animation setting
                        // are reset.
                        videoOb.setInAnimInfo(null);
                        obj.setAnimation(1, 0, 0);

                    }
                    animInfo = videoOb.getOutAnimInfo();
                    if (animInfo != null && animInfo.isTheme()) {
                        videoOb.setOutAnimInfo(null);
                        obj.setAnimation(2, 0, 0);
                    }
                    animInfo = videoOb.getGroupAnimInfo();
                    if (animInfo != null && animInfo.isTheme()) {
                        // The group animation is reset with the same setAnimation(1, 0, 0) call
                        // used for the in animation.
                        videoOb.setGroupAnimInfo(null);
                        obj.setAnimation(1, 0, 0);
                    }
                }
                // From here the reset does not check the theme flag: effects, filters, display
                // rect and angle are cleared whatever set them.
                obj.setEffectInfos(null);
                // changeFilterList declares InvalidArgumentException; a failure is only logged, so
                // the remaining scenes are still processed.
                try {
                    obj.changeFilterList(null);
                } catch (InvalidArgumentException e) {
                    Log.e("cancelTheme", "cancelTheme: " + e);
                }
                obj.setShowRectF(new RectF(0, 0, 0, 0));
                obj.setShowAngle(0);

            }
            // A separate pass with an explicit Iterator, because removing from sceneList inside
            // the for-each above would throw ConcurrentModificationException. Only scenes tagged
            // with an ExtSceneParam marked head or foot are removed.
            Iterator<Scene> iterator = sceneList.iterator();
            while (iterator.hasNext()) {
                Scene scene = iterator.next();
                Object object = scene.getTag();
                if (object instanceof ExtSceneParam) {
                    ExtSceneParam param = (ExtSceneParam) object;
                    if (param != null && (param.isHead() || param.isFoot())) {
                        iterator.remove();
                        // Each removed length goes through Utils.s2ms first. For example, a
                        // duration of 10000 with a head scene converting to 1500 and a foot scene
                        // converting to 2000 leaves 6500.
                        duration -= Utils.s2ms(scene.getDuration());
                    }
                }
            }
            // Written back even when nothing was removed, in which case the value is unchanged.
            dataHandler.setEditingVideoDuration(duration);
        }
        // Runs even for a null or empty sceneList as long as a handler is given. Every list getter
        // below must return non-null, since iterator() is called on it directly.
        if (dataHandler != null) {
            // Every removed item except music is also removed from this pip sort collection, so it
            // keeps no entry for a deleted item. list is a raw List reused for each kind, so a
            // wrong element type shows up only as ClassCastException from next().
            AbstractCollection abstractCollection = dataHandler.getPipSortList();
            List list = dataHandler.getCollageList();
            Iterator<CollageInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                CollageInfo collageInfo = iterator.next();
                if (collageInfo.isTheme()) {
                    abstractCollection.remove(collageInfo);
                    iterator.remove();
                }
            }
            list = dataHandler.getEffectList();
            Iterator<ExtEffectInfo> effectIterator = list.iterator();
            while (effectIterator.hasNext()) {
                ExtEffectInfo extEffectInfo = effectIterator.next();
                // Effects are matched through an EffectsTag on their tag, not a flag on the
                // effect, so an effect with another or no tag is kept.
                if (extEffectInfo.getTag() instanceof EffectsTag) {
                    EffectsTag effectsTag = (EffectsTag) extEffectInfo.getTag();
                    if (effectsTag != null && effectsTag.isTheme()) {
                        abstractCollection.remove(extEffectInfo);
                        effectIterator.remove();
                    }
                }
            }

            list = dataHandler.getFilterList();
            Iterator<FilterInfo> filterIterator = list.iterator();
            while (filterIterator.hasNext()) {
                FilterInfo filterInfo = filterIterator.next();
                if (filterInfo.isTheme()) {
                    abstractCollection.remove(filterInfo);
                    filterIterator.remove();
                }
            }

            list = dataHandler.getWordNewList();
            Iterator<WordInfoExt> wordIterator = list.iterator();
            while (wordIterator.hasNext()) {
                WordInfoExt wordObject = wordIterator.next();
                if (wordObject.isTheme()) {
                    abstractCollection.remove(wordObject);
                    wordIterator.remove();
                }
            }

            list = dataHandler.getStickerInfo();
            Iterator<StickerInfo> stickerIterator = list.iterator();
            while (stickerIterator.hasNext()) {
                StickerInfo stickerInfo = stickerIterator.next();
                if (stickerInfo.isTheme()) {
                    abstractCollection.remove(stickerInfo);
                    stickerIterator.remove();
                }
            }

            list = dataHandler.getParticleList();
            Iterator<ParticleInfo> particleIterator = list.iterator();
            while (particleIterator.hasNext()) {
                ParticleInfo particleInfo = particleIterator.next();
                if (particleInfo.isTheme()) {
                    abstractCollection.remove(particleInfo);
                    particleIterator.remove();
                }
            }

            list = dataHandler.getMaskList();
            Iterator<MOInfo> maskIterator = list.iterator();
            while (maskIterator.hasNext()) {
                MOInfo moInfo = maskIterator.next();
                if (moInfo.isTheme()) {
                    abstractCollection.remove(moInfo);
                    maskIterator.remove();
                }
            }

            list = dataHandler.getDoodleList();
            Iterator<DoodleInfo> doodleIterator = list.iterator();
            while (doodleIterator.hasNext()) {
                DoodleInfo doodleInfo = doodleIterator.next();
                if (doodleInfo.isTheme()) {
                    abstractCollection.remove(doodleInfo);
                    doodleIterator.remove();
                }
            }

            // Music is removed only from its own list and is not looked up in the pip sort
            // collection.
            list = dataHandler.getMusicInfoList();
            Iterator<SoundInfo> musicIterator = list.iterator();
            while (musicIterator.hasNext()) {
                SoundInfo soundInfo = musicIterator.next();
                if (soundInfo.isTheme()) {
                    musicIterator.remove();
                }
            }

        }
    }

    /**
     * Hooks the caller supplies: the scene list and handler to work on, and onEnd to run when an
     * operation finishes.
     */
    public interface OnThemeCallback {
        List<Scene> getSceneList();

        void onEnd();

        EditDataHandler getParamHandler();
    }

    /**
     * Builds the theme material if needed and applies it off the calling thread.
     * callback.getParamHandler() is called anew for each use rather than cached, so it must return
     * the same handler each time. Nothing is built or applied when the handler has no ThemeData.
     */
    public void setTheme(OnThemeCallback callback) {
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                ThemeData data = callback.getParamHandler().getThemeInfo();
                if (data == null)
                    return;
                // analyzeTheme returns early when a material already exists or no template is
                // loaded, so the material can still be null here and is checked again.
                analyzeTheme(data);
                Material material = data.getMaterial();
                if (material != null) {
                    material.theme(callback.getParamHandler(), callback.getSceneList());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                callback.onEnd();
            }
        });
    }

    /**
     * Converts the loaded template into a Material and stores it on data. It runs at most once per
     * ThemeData, since an existing material makes it return at once. Scenes are laid out first,
     * because every later loop places its items against the head, middle and foot packs built
     * there. A missing template leaves data without a material, so a later call tries again.
     */
    private void analyzeTheme(ThemeData data) {
        if (data == null || data.getMaterial() != null)
            return;
        TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateInfo();
        if (templateInfo == null)
            return;
        // Recovered effects are collected now but placed last, after the template's own effects.
        ArrayList<ExtEffectInfo> remodelEffectExtList = templateInfo.recoverEffect();
        String path = templateInfo.getPath();
        ArrayList<TemplateOverlay> collageInfos = templateInfo.getOverlayList();
        ArrayList<TemplateFilter> templateFilters = templateInfo.getFilterList();
        ArrayList<TemplateEffect> templateEffects = templateInfo.getEffectList();
        ArrayList<TemplateWordExt> templateWordList = templateInfo.getWordExtList();
        ArrayList<TemplateSticker> templateStickers = templateInfo.getStickerList();
        ArrayList<TemplateParticle> templateParticles = templateInfo.getParticleList();
        ArrayList<TemplateDoodleInfo> templateDoodleInfos = templateInfo.getDoodleNewList();
        ArrayList<TemplateMosaics> templateMosaics = templateInfo.getMosaicsList();
        ArrayList<TemplateScenes> templateScenes = templateInfo.getScenesList();
        ArrayList<TemplateMusics> templateMusics = templateInfo.getMusicsList();
        // The material is sized by the template duration and tagged with the theme id.
        Material material = new Material(templateInfo.getDuration(), data.getId());
        // Running start of the next scene on the template timeline. It advances for head, middle
        // and foot scenes alike, but not for skipped ones.
        float from = 0;
        // total duration of the locked head scenes
        float headDuration = 0;
        TemplateScenes templateScene;
        // Scene i is matched to its replace entry by the same index i, so the template scene order
        // decides which replace entry each scene gets.
        for (int i = 0; i < templateScenes.size(); i++) {
            templateScene = templateScenes.get(i);
            // A scene with no replace entry, or whose Scene cannot be built, is skipped entirely
            // and takes no time on the timeline.
            ReplaceMedia sceneMedia = templateScene.getReplace(i, path);
            if (sceneMedia == null)
                continue;
            Scene scene = templateScene.getScene(path);
            if (scene == null)
                continue;
            // Each pack records the absolute span it covers. With scene lengths 2, 3 and 4 the
            // packs cover 0..2, 2..5 and 5..9.
            PackTimeLine timeLine = new PackTimeLine(from, from + scene.getDuration());
            MaterialPackItem materialPackItem = new MaterialPackItem(scene, timeLine, templateInfo.getWidth(), templateInfo.getHeight());
            // A locked scene before any ordinary pack becomes a head pack; a locked scene after at
            // least one ordinary pack becomes a foot pack. So locked, free, locked, free, locked
            // gives one head pack, two ordinary packs and two foot packs.
            if (sceneMedia.isLocking()) {
                if (material.getPackList().size() > 0) {
                    material.addFootPack(materialPackItem);
                    scene.getDuration();
                } else {
                    material.addHeadPack(materialPackItem);
                    // Only head scenes add to headDuration, which is later used to shift video
                    // overlays.
                    headDuration += scene.getDuration();
                }
            } else {
                material.addPack(materialPackItem);
            }
            from += scene.getDuration();
        }
        // All item loops share this placement. getIndex takes an item's start and end; out[0] of
        // -1 or -2 picks entry out[1] of the head or foot pack list, and any other value gives the
        // inclusive range out[0]..out[1] of middle packs.
        for (TemplateOverlay overlay : collageInfos) {
            CollageInfo collageInfo = overlay.getCollage(path);
            if (collageInfo == null)
                continue;
            // themeType 1 and 2 send the overlay to the material's head or foot collage list
            // directly, without a time lookup.
            int type = overlay.themeType;
            if (type == 1) {
                material.addHeadCollage(collageInfo);
                continue;
            } else if (type == 2) {
                material.addFootCollage(collageInfo);
                continue;
            }
            // Start and end are converted with Utils.ms2s before the lookup so that they match the
            // pack spans.
            int[] out = material.getIndex(Utils.ms2s(collageInfo.getStart()), Utils.ms2s(collageInfo.getEnd()));
            // A head entry is added unchanged. A foot entry is first offset by minus its foot
            // pack's start, giving times relative to that pack.
            if (out[0] == -1) {
                ((MaterialPackItem) material.getHeadPackList().get(out[1])).addCollage(collageInfo);
            } else if (out[0] == -2) {
                MaterialPackItem materialPackItem = (MaterialPackItem) material.getFootPackList().get(out[1]);
                collageInfo.offset(-materialPackItem.getTimeLine().getLineFrom());
                materialPackItem.addCollage(collageInfo);
            } else {
                // A video overlay is not split across packs: it is offset by minus headDuration
                // and kept on the material, for example by -2 when the head packs total 2.
                if (collageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    collageInfo.offset(-headDuration);
                    material.addCollage(collageInfo);
                    continue;
                }
                List<MaterialPackItem> materialPackItemList = material.getPackList();
                // Each covered pack gets its own copy, clipped to the overlap of the pack span and
                // the overlay's media timeline and offset by minus the pack start. Packs 2..5 and
                // 5..9 with an overlay at 4..7 get 4..5 offset by -2 and 5..7 offset by -5.
                for (int index = out[0]; index <= out[1]; index++) {
                    MaterialPackItem materialPackItem = materialPackItemList.get(index);
                    PackTimeLine packTimeLine = materialPackItem.getTimeLine();
                    CollageInfo packInfo = collageInfo.copy();
                    packInfo.updateLineTime(Math.max(packTimeLine.getLineFrom(), collageInfo.getMediaObject().getTimelineFrom()),
                            Math.min(packTimeLine.getLineTo(), collageInfo.getMediaObject().getTimelineTo()));
                    packInfo.offset(-packTimeLine.getLineFrom());
                    materialPackItem.addCollage(packInfo);
                }

            }
        }
        // Music is never split by pack; each track the template yields goes to the material.
        for (TemplateMusics musics : templateMusics) {
            SoundInfo musicData = musics.getData(path);
            if (musicData != null) {
                // A track with start and trim start both at or below zero gets trim end 0 and a
                // line time from 0 to its duration converted by Utils.s2ms. Other tracks are added
                // with their parsed times.
                if (musicData.getStart() <= 0 && musicData.getTrimStart() <= 0) {
                    musicData.getMusic();
                    musicData.setTrimEnd(0);
                    musicData.setLineTime(0, Utils.s2ms(musicData.getDuration()));
                }
                material.addSound(musicData);
            }
        }

        // A sticker whose length, converted by Utils.ms2s, is within 0.1 of the template duration
        // counts as whole-template and stays on the material. Against a duration of 30, 29.95
        // differs by 0.05 and qualifies; 29.8 does not.
        for (TemplateSticker sticker : templateStickers) {
            StickerInfo stickerInfo = sticker.getData(path);
            if (stickerInfo == null)
                continue;
            float time = Math.abs(Utils.ms2s(stickerInfo.getDuration()) - templateInfo.getDuration());
            if (time < 0.1F) {
                material.addSticker(stickerInfo);
                continue;
            }
            // Lookup uses ms2s-converted times, while the foot and per-pack branches keep the
            // sticker's own units and convert pack bounds with Utils.s2ms before clipping and
            // offsetting.
            int[] out = material.getIndex(Utils.ms2s(stickerInfo.getTimeLineFrom()),
                    Utils.ms2s(stickerInfo.getTimeLineTo()));
            // Head stickers go in unchanged; only foot and middle placements are offset.
            if (out[0] == -1) {
                ((MaterialPackItem) material.getHeadPackList().get(out[1])).addSticker(stickerInfo);
            } else if (out[0] == -2) {
                MaterialPackItem materialPackItem = (MaterialPackItem) material.getFootPackList().get(out[1]);
                stickerInfo.offset(-Utils.s2ms(materialPackItem.getTimeLine().getLineFrom()));
                materialPackItem.addSticker(stickerInfo);
            } else {
                List<MaterialPackItem> materialPackItemList = material.getPackList();
                for (int index = out[0]; index <= out[1]; index++) {
                    MaterialPackItem materialPackItem = materialPackItemList.get(index);
                    PackTimeLine packTimeLine = materialPackItem.getTimeLine();
                    StickerInfo packInfo = stickerInfo.copy();
                    packInfo.setTimelineRange(Math.max(Utils.s2ms(packTimeLine.getLineFrom()), stickerInfo.getTimeLineFrom()),
                            Math.min(Utils.s2ms(packTimeLine.getLineTo()), stickerInfo.getTimeLineTo()));
                    packInfo.offset(-Utils.s2ms(packTimeLine.getLineFrom()));
                    materialPackItem.addSticker(packInfo);
                }

            }
        }

        // Filter length is compared with the template duration without conversion, unlike stickers
        // and text, before falling back to per-pack placement.
        for (TemplateFilter filter : templateFilters) {
            FilterInfo filterData = filter.getData(path);
            if (filterData == null)
                continue;
            // For a template of 30, a filter lasting 29.92 differs by 0.08 and is kept whole on
            // the material.
            float time = Math.abs(filterData.getDuration() - templateInfo.getDuration());
            if (time < 0.1F) {
                material.addFilter(filterData);
                continue;
            }
            int[] out = material.getIndex(Utils.ms2s(filterData.getStartTime()),
                    Utils.ms2s(filterData.getEndTime()));
            if (out[0] == -1) {
                ((MaterialPackItem) material.getHeadPackList().get(out[1])).addFilter(filterData);
            } else if (out[0] == -2) {
                MaterialPackItem materialPackItem = (MaterialPackItem) material.getFootPackList().get(out[1]);
                filterData.offset(-Utils.s2ms(materialPackItem.getTimeLine().getLineFrom()));
                materialPackItem.addFilter(filterData);
            } else {
                List<MaterialPackItem> materialPackItemList = material.getPackList();
                for (int index = out[0]; index <= out[1]; index++) {
                    MaterialPackItem materialPackItem = materialPackItemList.get(index);
                    PackTimeLine packTimeLine = materialPackItem.getTimeLine();
                    FilterInfo packInfo = filterData.copy();
                    packInfo.setLineTime(Math.max(Utils.s2ms(packTimeLine.getLineFrom()), filterData.getStartTime()),
                            Math.min(Utils.s2ms(packTimeLine.getLineTo()), filterData.getEndTime()));
                    packInfo.offset(-Utils.s2ms(packTimeLine.getLineFrom()));

                    materialPackItem.addFilter(packInfo);
                }

            }
        }

        // Particles have no whole-template check. Their start and end go to getIndex unconverted,
        // clipping uses the raw pack bounds, and the offset uses the s2ms-converted pack start.
        for (TemplateParticle filter : templateParticles) {
            ParticleInfo particleInfo = filter.getData(path);
            if (particleInfo == null)
                continue;

            float from1 = particleInfo.getTimelineStart();
            float to1 = particleInfo.getTimelineEnd();
            int[] out = material.getIndex(from1, to1);
            if (out[0] == -1) {
                ((MaterialPackItem) material.getHeadPackList().get(out[1])).addParticle(particleInfo);
            } else if (out[0] == -2) {
                MaterialPackItem materialPackItem = (MaterialPackItem) material.getFootPackList().get(out[1]);
                particleInfo.offset(-materialPackItem.getTimeLine().getLineFrom());
                materialPackItem.addParticle(particleInfo);
            } else {
                List<MaterialPackItem> packList = material.getPackList();
                for (int index = out[0]; index <= out[1]; index++) {
                    MaterialPackItem materialPackItem = packList.get(index);
                    PackTimeLine timeLine = materialPackItem.getTimeLine();
                    ParticleInfo particle = particleInfo.copy();
                    particle.setTimeline(Math.max(timeLine.getLineFrom(),
                                    from1),
                            Math.min(timeLine.getLineTo(),
                                    to1));
                    particle.offset(-Utils.s2ms(timeLine.getLineFrom()));
                    materialPackItem.addParticle(particle);
                }

            }
        }

        // Mosaics also skip the whole-template check. Lookup uses ms2s of start and end, while
        // per-pack clipping uses the item's timeline range against s2ms-converted pack bounds.
        for (TemplateMosaics filter : templateMosaics) {
            MOInfo moInfo = filter.getData(path);
            if (moInfo == null)
                continue;
            int[] out = material.getIndex(Utils.ms2s(moInfo.getStart()),
                    Utils.ms2s(moInfo.getEnd()));
            if (out[0] == -1) {
                ((MaterialPackItem) material.getHeadPackList().get(out[1])).addMoInfo(moInfo);
            } else if (out[0] == -2) {
                MaterialPackItem materialPackItem = (MaterialPackItem) material.getFootPackList().get(out[1]);
                moInfo.offset(-Utils.s2ms(materialPackItem.getTimeLine().getLineFrom()));
                materialPackItem.addMoInfo(moInfo);
            } else {
                List<MaterialPackItem> materialPackItemList = material.getPackList();
                for (int index = out[0]; index <= out[1]; index++) {
                    MaterialPackItem materialPackItem = materialPackItemList.get(index);
                    PackTimeLine packTimeLine = materialPackItem.getTimeLine();
                    MOInfo packInfo = moInfo.copy();
                    packInfo.setTimelineRange(Math.max(Utils.s2ms(packTimeLine.getLineFrom()), moInfo.getTimeLineFrom()),
                            Math.min(Utils.s2ms(packTimeLine.getLineTo()), moInfo.getTimeLineTo()));
                    packInfo.offset(-Utils.s2ms(packTimeLine.getLineFrom()));
                    materialPackItem.addMoInfo(packInfo);
                }

            }
        }

        // Doodles are placed like particles: raw times for lookup and clipping, and the
        // s2ms-converted pack start for the per-pack offset.
        for (TemplateDoodleInfo filter : templateDoodleInfos) {
            DoodleInfo doodleInfo = filter.getData(path);
            if (doodleInfo == null)
                continue;
            float from1 = doodleInfo.getTimeLineStart();
            float to1 = doodleInfo.getTimeLineEnd();
            int[] out = material.getIndex(from1, to1);
            if (out[0] == -1) {
                ((MaterialPackItem) material.getHeadPackList().get(out[1])).addDoodle(doodleInfo);
            } else if (out[0] == -2) {
                MaterialPackItem materialPackItem = (MaterialPackItem) material.getFootPackList().get(out[1]);
                doodleInfo.offset(-materialPackItem.getTimeLine().getLineFrom());
                materialPackItem.addDoodle(doodleInfo);
            } else {
                List<MaterialPackItem> packList = material.getPackList();
                for (int index = out[0]; index <= out[1]; index++) {
                    MaterialPackItem materialPackItem = packList.get(index);
                    PackTimeLine timeLine = materialPackItem.getTimeLine();
                    DoodleInfo info = doodleInfo.copy();
                    info.setTimeLine(Math.max(timeLine.getLineFrom(),
                                    from1),
                            Math.min(timeLine.getLineTo(),
                                    to1));
                    info.offset(-Utils.s2ms(timeLine.getLineFrom()));
                    materialPackItem.addDoodle(info);
                }

            }
        }

        // Text uses the same 0.1 whole-template test as stickers on its ms2s-converted length.
        // Per-pack clipping uses s2ms-converted bounds, while the foot and per-pack offsets use
        // the unconverted pack start.
        for (TemplateWordExt filter : templateWordList) {
            WordInfoExt wordInfoExt = filter.getData(path);
            if (wordInfoExt == null)
                continue;
            float time = Math.abs(Utils.ms2s(wordInfoExt.getDuration()) - templateInfo.getDuration());
            if (time < 0.1F) {
                material.addWordInfo(wordInfoExt);
                continue;
            }
            int[] out = material.getIndex(Utils.ms2s(wordInfoExt.getTimeLineFrom()),
                    Utils.ms2s(wordInfoExt.getTimeLineTo()));
            if (out[0] == -1) {
                ((MaterialPackItem) material.getHeadPackList().get(out[1])).addWordInfo(wordInfoExt);
            } else if (out[0] == -2) {
                MaterialPackItem materialPackItem = (MaterialPackItem) material.getFootPackList().get(out[1]);
                wordInfoExt.offset(-materialPackItem.getTimeLine().getLineFrom());
                materialPackItem.addWordInfo(wordInfoExt);
            } else {
                List<MaterialPackItem> materialPackItemList = material.getPackList();
                for (int index = out[0]; index <= out[1]; index++) {
                    MaterialPackItem materialPackItem = materialPackItemList.get(index);
                    PackTimeLine packTimeLine = materialPackItem.getTimeLine();
                    WordInfoExt packInfo = wordInfoExt.copy();
                    packInfo.setTimeline(Math.max(Utils.s2ms(packTimeLine.getLineFrom()), wordInfoExt.getTimeLineFrom()),
                            Math.min(Utils.s2ms(packTimeLine.getLineTo()), wordInfoExt.getTimeLineTo()));
                    packInfo.offset(-packTimeLine.getLineFrom());
                    materialPackItem.addWordInfo(packInfo);
                }

            }
        }

        // Effects have no single duration value here, so end minus start is compared with the
        // template duration.
        for (TemplateEffect filter : templateEffects) {
            ExtEffectInfo extEffectInfo = filter.getData(path);
            if (extEffectInfo == null)
                continue;
            // An effect from 0 to 30 in a 30 template differs by 0 and stays on the material; one
            // from 2 to 10 goes through getIndex.
            float time = Math.abs(extEffectInfo.getEndTime()
                    - extEffectInfo.getStartTime()
                    - templateInfo.getDuration());
            if (time < 0.1F) {
                material.addEffect(extEffectInfo);
                continue;
            }
            float from1 = extEffectInfo.getStartTime();
            float to1 = extEffectInfo.getEndTime();
            int[] out = material.getIndex(from1, to1);
            if (out[0] == -1) {
                ((MaterialPackItem) material.getHeadPackList().get(out[1])).addEffect(extEffectInfo);
            } else if (out[0] == -2) {
                MaterialPackItem materialPackItem = (MaterialPackItem) material.getFootPackList().get(out[1]);
                extEffectInfo.offset(-materialPackItem.getTimeLine().getLineFrom());
                materialPackItem.addEffect(extEffectInfo);
            } else {
                List<MaterialPackItem> packList = material.getPackList();
                for (int index = out[0]; index <= out[1]; index++) {
                    MaterialPackItem materialPackItem = packList.get(index);
                    PackTimeLine timeLine = materialPackItem.getTimeLine();
                    // Each covered pack gets a new ExtEffectInfo built from the original, clipped
                    // with the unconverted pack bounds and offset by the s2ms-converted pack
                    // start.
                    ExtEffectInfo info = new ExtEffectInfo(extEffectInfo);
                    info.setTimelineRange(Math.max(timeLine.getLineFrom(),
                                    from1),
                            Math.min(timeLine.getLineTo(),
                                    to1));
                    info.offset(-Utils.s2ms(timeLine.getLineFrom()));
                    materialPackItem.addEffect(info);
                }

            }
        }
        // Recovered effects skip the whole-template check and go straight to head, foot or
        // per-pack placement with the same unit handling as template effects.
        for (ExtEffectInfo filter : remodelEffectExtList) {
            float from1 = filter.getStartTime();
            float to1 = filter.getEndTime();
            int[] out = material.getIndex(from1, to1);
            if (out[0] == -1) {
                ((MaterialPackItem) material.getHeadPackList().get(out[1])).addEffect(filter);
            } else if (out[0] == -2) {
                MaterialPackItem materialPackItem = (MaterialPackItem) material.getFootPackList().get(out[1]);
                filter.offset(-materialPackItem.getTimeLine().getLineFrom());
                materialPackItem.addEffect(filter);
            } else {
                List<MaterialPackItem> packList = material.getPackList();
                for (int index = out[0]; index <= out[1]; index++) {
                    MaterialPackItem materialPackItem = packList.get(index);
                    PackTimeLine timeLine = materialPackItem.getTimeLine();
                    ExtEffectInfo info = new ExtEffectInfo(filter);
                    info.setTimelineRange(Math.max(timeLine.getLineFrom(),
                                    from1),
                            Math.min(timeLine.getLineTo(),
                                    to1));
                    info.offset(-Utils.s2ms(timeLine.getLineFrom()));
                    materialPackItem.addEffect(info);
                }

            }
        }

        // TemplateManager's recycler runs only after every list has been read from templateInfo.
        // The material is stored last, so data holds a material only once every item has been
        // placed.
        TemplateManager.getInstance().recycler();
        data.setMaterial(material);
    }

    /**
     * Saves a draft and then calls onEnd at once on the calling thread, with no background work.
     */
    public void deleteScene(Scene scene, @NonNull OnThemeCallback callback) {
        onSaveDraft(callback.getParamHandler());
        callback.onEnd();
    }

    /**
     * Only records a draft through onSaveDraft.
     */
    public void splitScene(@NonNull EditDataHandler handler, Scene scene, String path, float duration) {
        onSaveDraft(handler);
    }

    /**
     * Only records a draft through onSaveDraft.
     */
    public void modifyScene(@NonNull EditDataHandler handler, Scene scene, int[] oldIndex, int[] newIndex) {
        onSaveDraft(handler);
    }

    /**
     * Does nothing for a null handler; otherwise calls onSaveDraft with the value 1.
     */
    private void onSaveDraft(EditDataHandler dataHandler) {
        if (dataHandler != null) {
            dataHandler.onSaveDraft(1);
        }
    }

    /**
     * Does nothing for a null handler; otherwise records a theme step, which addSceneList does
     * before changing the material.
     */
    private void onSaveStep(EditDataHandler dataHandler) {
        if (dataHandler != null) {
            dataHandler.onSaveThemeStep();
        }
    }

    /**
     * Inserts scenes into a themed project on a worker thread through Material.addScene, passing
     * the current scene count and the given position. A theme step is saved before the change and
     * a draft after it. With ThemeData but no material, nothing is changed or saved.
     */
    public void addSceneList(List<Scene> sceneList, float position, @NonNull OnThemeCallback callback) {
        ThemeData themeInfo = callback.getParamHandler().getThemeInfo();
        if (themeInfo != null) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    Material material = themeInfo.getMaterial();
                    if (material != null) {
                        // The step is saved before addScene so that it captures the state from
                        // before the insertion.
                        onSaveStep(callback.getParamHandler());
                        material.addScene(callback.getParamHandler(),
                                sceneList,
                                callback.getSceneList().size(),
                                position);
                        onSaveDraft(callback.getParamHandler());
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    callback.onEnd();
                }
            });
        } else {
            // With no ThemeData, no work goes to the pool: the draft is saved and onEnd runs right
            // away on the calling thread.
            onSaveDraft(callback.getParamHandler());
            callback.onEnd();
        }
    }
}
