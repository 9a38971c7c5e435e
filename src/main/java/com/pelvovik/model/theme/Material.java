/*
 * Holds one theme's reusable material and lays it onto the editor state held by an
 * EditDataHandler. The lists are filled through the add methods or read back from a Parcel.
 * theme() does the first application: it adds head and foot lengths to the edit duration, maps
 * pack items onto the media scenes in turn, inserts the head and foot scenes, and then lays out
 * the global items. addScene, modifyScene, deleteScene and splitScene keep that layout in step
 * with later scene edits. Every copy placed into the handler is stamped with a theme id, so a
 * later pass can find, replace, rescale, cut or remove it.
 */
package com.pelvovik.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Material implements Parcelable {
    /**
     * The marker and version are written first by writeToParcel, so readFromParcel can tell this
     * layout from one that starts directly with themeDuration.
     */
    private static final String VER_TAG = "Material";
    private static final int VER = 1;

    private ArrayList<MaterialPackItem> packList = new ArrayList<>();   //素材包
    private ArrayList<CollageInfo> collageList = new ArrayList<>();     //画中画
    private ArrayList<ExtEffectInfo> effectList = new ArrayList<>();    //效果
    private ArrayList<FilterInfo> filterList = new ArrayList<>();       //滤镜
    private ArrayList<StickerInfo> stickerList = new ArrayList<>();     //贴纸
    private ArrayList<WordInfoExt> wordInfoList = new ArrayList<>();    //字幕
    private ArrayList<SoundInfo> soundList = new ArrayList<>();         //音乐
    private ArrayList<MaterialPackItem> headPackList = new ArrayList<>();//头部素材
    private ArrayList<CollageInfo> headCollageList = new ArrayList<>();//头部画中画
    private ArrayList<MaterialPackItem> footPackList = new ArrayList<>();//尾部素材
    private ArrayList<CollageInfo> footCollageList = new ArrayList<>(); //尾部画中画
    /**
     * Period at which global collages repeat in addGlobalMaterial. Also used to shift foot
     * collages so they land at the end of the show.
     */
    private float themeDuration;                                        //素材包总时长
    /**
     * Stamped onto every copy that addGlobalMaterial places in the handler, and used to find and
     * remove those copies on the next pass.
     */
    private int themeId;                                                //素材id

    public Material(float duration, int id) {
        this.themeDuration = duration;
        this.themeId = id;
    }

    /**
     * Pack items are handed to media scenes in the order they were added, cycling back to the
     * first when scenes outnumber packs.
     */
    public void addPack(MaterialPackItem item) {
        this.packList.add(item);
    }

    public void addCollage(CollageInfo info) {
        this.collageList.add(info);
    }

    public void addEffect(ExtEffectInfo info) {
        this.effectList.add(info);
    }

    public void addFilter(FilterInfo info) {
        this.filterList.add(info);
    }

    public void addSticker(StickerInfo info) {
        this.stickerList.add(info);
    }

    public void addWordInfo(WordInfoExt info) {
        this.wordInfoList.add(info);
    }

    public void addSound(SoundInfo info) {
        this.soundList.add(info);
    }

    /**
     * Head packs are summed into the head duration, and their scenes are inserted at the front of
     * the scene list in this order by theme().
     */
    public void addHeadPack(MaterialPackItem item) {
        this.headPackList.add(item);
    }

    public void addHeadCollage(CollageInfo item) {
        this.headCollageList.add(item);
    }

    /**
     * Foot packs are summed into the foot duration, and their scenes are appended to the end of
     * the scene list in this order by theme().
     */
    public void addFootPack(MaterialPackItem item) {
        this.footPackList.add(item);
    }

    public void addFootCollage(CollageInfo item) {
        this.footCollageList.add(item);
    }

    /**
     * add scene_one with media
     */
    public void addScene(EditDataHandler handler, List<Scene> sceneList, int pos, float endTime) {
        // Head and foot lengths are summed from each pack's timeline. Global items are then kept
        // out of those regions: repeating collages start after the head and stop before the foot.
        float headDuration = 0f;
        if (headPackList.size() > 0) {
            for (MaterialPackItem item : headPackList) {
                headDuration += item.getTimeLine().getDuration();
            }
        }
        float footDuration = 0f;
        if (footPackList.size() > 0) {
            for (MaterialPackItem item : footPackList) {
                footDuration += item.getTimeLine().getDuration();
            }
        }
        // The handler's duration already includes head and foot at this point, because theme()
        // added them, so it is used as is.
        float showTimeLength = Utils.ms2s(handler.getEditingVideoDuration());
        if (packList.size() > 0) {
            // Continues the pack rotation from where the new scenes are inserted. Example: pos 5
            // with one head pack, one foot pack and three packs gives (5+1-1-1)%3 = 1, so the new
            // scenes get packs 1, 2, 0 and so on.
            int index = (pos + 1 - headPackList.size() - footPackList.size()) % packList.size();
            float time = 0;
            for (int i = 0; i < sceneList.size(); i++) {
                Scene scene = sceneList.get(i);
                MaterialPackItem item;
                item = packList.get((i + index) % packList.size());
                // Each scene is given the end of the main section as its limit, and the running
                // start time. That start is endTime plus the lengths of the new scenes already
                // placed.
                item.themeApply(handler, scene, showTimeLength - footDuration, endTime + time);
                time += scene.getDuration();
            }
        }
        // Re-lays the global items after the scenes change, so they cover the current total
        // length.
        addGlobalMaterial(handler, headDuration, footDuration, showTimeLength);
    }

    /**
     * modify scene_one with media
     */
    public void modifyScene(EditDataHandler handler, Scene scene, float ratio) {
        float headDuration = 0f;
        if (headPackList.size() > 0) {
            for (MaterialPackItem item : headPackList) {
                headDuration += item.getTimeLine().getDuration();
            }
        }
        float footDuration = 0f;
        if (footPackList.size() > 0) {
            for (MaterialPackItem item : footPackList) {
                footDuration += item.getTimeLine().getDuration();
            }
        }
        // The duration is read as is here. Only theme-group items are rescaled, and the global
        // items are then rebuilt for that length.
        float showTimeLength = Utils.ms2s(handler.getEditingVideoDuration());
        //modify theme scene_one group resource
        Object tag = scene.getTag();
        // Only a scene tagged as theme material owns items that need rescaling. For other scenes,
        // only the global layout is refreshed.
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam sceneParam = (ExtSceneParam) tag;
            if (sceneParam.isTheme()) {
                modify(handler, sceneParam.getThemeId(), ratio);
            }
        }
        addGlobalMaterial(handler, headDuration, footDuration, showTimeLength);
    }

    /**
     * delete scene_one with media
     */
    public void deleteScene(EditDataHandler handler, Scene scene) {
        //头部防止打乱段落
        float headDuration = 0f;
        if (headPackList.size() > 0) {
            for (MaterialPackItem item : headPackList) {
                headDuration += item.getTimeLine().getDuration();
            }
        }
        //尾部防止打乱段落
        float footDuration = 0f;
        if (footPackList.size() > 0) {
            for (MaterialPackItem item : footPackList) {
                footDuration += item.getTimeLine().getDuration();
            }
        }
        // The deleted scene's length is removed from the edit duration and stored back before
        // anything is rebuilt. Example: 30 minus a 5-long scene leaves 25, and global items are
        // then stretched to 25.
        float showTimeLength = Utils.ms2s(handler.getEditingVideoDuration()) - scene.getDuration();
        handler.setEditingVideoDuration(Utils.s2ms(showTimeLength));

        //delete theme scene_one group resource
        Object tag = scene.getTag();
        // The items belonging to the deleted scene's theme group are dropped from all eight item
        // lists the handler keeps.
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam sceneParam = (ExtSceneParam) tag;
            if (sceneParam.isTheme()) {
                delete(handler, sceneParam.getThemeId());
            }
        }
        addGlobalMaterial(handler, headDuration, footDuration, showTimeLength);
    }

    /**
     * split scene_one with media
     *
     * @param scene      current scene_one
     * @param identifier next scene_one identifier
     * @param time       cutting time
     */
    public void splitScene(EditDataHandler handler, Scene scene, String identifier, float time) {
        Object tag = scene.getTag();
        // A scene without an ExtSceneParam tag is matched against theme id 0.
        int themeIdBefore = 0;
        if (tag instanceof ExtSceneParam) {
            themeIdBefore = ((ExtSceneParam) tag).getThemeId();
        }
        // Finds the first pack that reports the scene's theme id for this scene identifier. That
        // pack then supplies the id the new scene's half of each item will carry. If no pack
        // matches, nothing is split.
        for (MaterialPackItem item : packList) {
            if (item.getThemeId(scene.identifier) == themeIdBefore) {
                split(handler, themeIdBefore, item.getThemeId(identifier), time);
                break;
            }
        }
    }

    /**
     * theme resource
     */
    public void theme(EditDataHandler handler, List<Scene> sceneList) {
        //头部防止打乱段落
        float headDuration = 0f;
        if (headPackList.size() > 0) {
            for (MaterialPackItem item : headPackList) {
                headDuration += item.getTimeLine().getDuration();
            }
        }
        //尾部防止打乱段落
        float footDuration = 0f;
        if (footPackList.size() > 0) {
            for (MaterialPackItem item : footPackList) {
                footDuration += item.getTimeLine().getDuration();
            }
        }
        // Head and foot are added on top of the media length, and the handler is updated to match.
        // Example: 20 of media with a 3 head and a 2 foot gives 25, and the main section ends at
        // 23.
        float showTimeLength = Utils.ms2s(handler.getEditingVideoDuration()) + headDuration + footDuration;
        handler.setEditingVideoDuration(Utils.s2ms(showTimeLength));

        if (packList.size() > 0) {
            float time = 0;
            // Packs are applied before the head and foot scenes are inserted, so the loop only
            // visits media scenes. Each scene's start is shifted past the head.
            for (int i = 0; i < sceneList.size(); i++) {
                Scene scene = sceneList.get(i);
                MaterialPackItem item;
                item = packList.get(i % packList.size());
                // Each pack item gets the end of the main section as its limit, so nothing it
                // places runs into the foot.
                item.themeApply(handler, scene, showTimeLength - footDuration, time + headDuration);
                time += scene.getDuration();
            }
        }

        if (headPackList.size() > 0) {
            for (int i = 0; i < headPackList.size(); i++) {
                Scene headScene = headPackList.get(i).themeHead(handler, showTimeLength);
                // Inserting at index i keeps the head scenes in head-pack order ahead of the first
                // media scene.
                sceneList.add(i, headScene);
            }
        }

        if (footPackList.size() > 0) {
            for (int i = 0; i < footPackList.size(); i++) {
                // Foot scenes are told both the full length and where the foot begins, and are
                // appended after every other scene.
                Scene endScene = footPackList.get(i).themeFoot(handler, showTimeLength, showTimeLength - footDuration);
                sceneList.add(endScene);
            }
        }

        addGlobalMaterial(handler, headDuration, footDuration, showTimeLength);
    }


    /**
     * Replaces every handler item stamped with this themeId by fresh copies of the templates, with
     * new ids. Calling it again therefore refreshes the layout rather than adding duplicates.
     * Words, stickers, filters and effects stretch from their own start to the show length.
     * Collages repeat inside the main section, and sounds loop to the show length.
     */
    private void addGlobalMaterial(EditDataHandler handler, float headDuration, float footDuration, float showTimeLength) {
        ArrayList<CollageInfo> collages = new ArrayList<>();    //画中画
        // Stale theme collages are removed here. New ones are gathered in the local list and added
        // only after the head and foot collages join them.
        Iterator<CollageInfo> itCollage = handler.getCollageList().iterator();
        while (itCollage.hasNext()) {
            CollageInfo info = itCollage.next();
            if (info.getThemeId() == themeId) {
                itCollage.remove();
            }
        }

        if (collageList.size() > 0) {
            for (CollageInfo collageInfo : collageList) {
                // One copy per theme period while the copy would still start inside the main
                // section. Example: start 2, period 10, head 3, show 40, foot 4 gives copies at
                // offsets 3, 13, 23 and 33. The last one starts at 35, which is before 36.
                for (int i = 0; Utils.ms2s(collageInfo.getStart()) + themeDuration * i + headDuration < showTimeLength - footDuration; i++) {
                    // Copies are placed, so the templates keep their own start times for the next
                    // pass.
                    CollageInfo info = collageInfo.copy();
                    info.setThemeId(themeId);
                    info.setId(Utils.getId());
                    info.offset(themeDuration * i + headDuration);
                    // A copy running past the start of the foot is cut to end there. In the
                    // example, the copy starting at 35 is clipped at 36.
                    if (info.getEnd() > Utils.s2ms(showTimeLength - footDuration)) {
                        info.updateLineTime(Utils.ms2s(info.getStart()), showTimeLength - footDuration);
                    }
                    collages.add(info);
                }
            }
        }

        //字幕
        Iterator<WordInfoExt> itWord = handler.getWordNewList().iterator();
        while (itWord.hasNext()) {
            WordInfoExt wordInfoNew = itWord.next();
            if (wordInfoNew.getThemeId() == themeId) {
                itWord.remove();
            }
        }

        // Each template subtitle is stretched from its own start to the end of the whole show,
        // head and foot included.
        if (wordInfoList.size() > 0) {
            for (WordInfoExt wordInfoExt : wordInfoList) {
                WordInfoExt info = wordInfoExt.copy();
                info.setThemeId(themeId);
                info.setId(Utils.getRandomId());
                // The end is converted with s2ms, as the handler's subtitle timeline is compared
                // in that unit elsewhere in this class.
                info.setTimeline(info.getTimeLineFrom(), Utils.s2ms(showTimeLength));
                handler.addWordNewInfo(info, false);
            }
        }

        //贴纸
        Iterator<StickerInfo> itSticker = handler.getStickerInfo().iterator();
        while (itSticker.hasNext()) {
            StickerInfo stickers = itSticker.next();
            if (stickers.getThemeId() == themeId) {
                itSticker.remove();
            }
        }

        // Stickers follow the same rule as subtitles: own start to the end of the show.
        if (stickerList.size() > 0) {
            for (StickerInfo stickerInfo : stickerList) {
                StickerInfo info = stickerInfo.copy();
                info.setThemeId(themeId);
                info.setId(Utils.getRandomId());
                info.setTimelineRange(info.getTimeLineFrom(), Utils.s2ms(showTimeLength));
                handler.addSticker(info, false);
            }
        }

        //滤镜
        Iterator<FilterInfo> itFilter = handler.getFilterList().iterator();
        while (itFilter.hasNext()) {
            FilterInfo filterInfo = itFilter.next();
            if (filterInfo.getThemeId() == themeId) {
                itFilter.remove();
            }
        }

        // Filters follow the same rule, each re-added through the handler with a fresh id.
        if (filterList.size() > 0) {
            for (FilterInfo filter : filterList) {
                FilterInfo info = filter.copy();
                info.setThemeId(themeId);
                info.setId(Utils.getRandomId());
                info.setLineTime(info.getStartTime(), Utils.s2ms(showTimeLength));
                handler.addFilterInfo(info);
            }
        }

        //效果
        Iterator<ExtEffectInfo> itEffect = handler.getEffectList().iterator();
        // Only effects whose tag is an EffectsTag can carry a theme id. Other effects are never
        // removed here.
        while (itEffect.hasNext()) {
            ExtEffectInfo effectInfo = itEffect.next();
            EffectsTag tag = null;
            if (effectInfo.getTag() instanceof EffectsTag) {
                tag = (EffectsTag) effectInfo.getTag();
            }
            if (null != tag) {
                if (tag.getThemeId() == themeId) {
                    itEffect.remove();
                }
            }
        }

        if (effectList.size() > 0) {
            for (ExtEffectInfo effect : effectList) {
                ExtEffectInfo info = effect.copy();
                EffectsTag tag;
                // An effect without an EffectsTag gets a placeholder tag. Without it the theme id
                // could not be stamped, and the removal loop above would never find the copy on
                // the next pass.
                if (info.getTag() instanceof EffectsTag) {
                    tag = (EffectsTag) info.getTag();
                } else {
                    tag = new EffectsTag("", "无效果", null, Utils.getId());
                    info.setTag(tag);
                }
                tag.setThemeId(themeId);
                tag.setId(Utils.getRandomId());
                // Unlike the other categories, the effect end is passed as the show length without
                // s2ms.
                info.setTimelineRange(info.getStartTime(), showTimeLength);
                handler.addEffect(info);
            }
        }

        //头部画中画
        if (headCollageList.size() > 0) {
            // Head collages keep their own times, because the head section starts at the beginning
            // of the show.
            for (CollageInfo collageInfo : headCollageList) {
                CollageInfo info = collageInfo.copy();
                info.setThemeId(themeId);
                info.setId(Utils.getId());
                collages.add(info);
            }
        }
        //尾部画中画
        if (footCollageList.size() > 0) {
            for (CollageInfo collageInfo : footCollageList) {
                CollageInfo info = collageInfo.copy();
                info.setThemeId(themeId);
                info.setId(Utils.getId());
                info.offset(showTimeLength - themeDuration);//总时长 减去 当前素材包时长，从新设置开始时间
                collages.add(info);
            }
        }
        //新增画中画
        if (collages.size() > 0) {
            // The repeated, head and foot collages are all added in one batch here.
            for (CollageInfo collageInfo : collages) {
                handler.addCollage(collageInfo, false);
            }
        }

        //音乐
        Iterator<SoundInfo> itSound = handler.getMusicInfoList().iterator();
        while (itSound.hasNext()) {
            SoundInfo info = itSound.next();
            if (info.getThemeId() == themeId) {
                itSound.remove();
            }
        }
        // Sounds are added straight into the list the handler returns, not through an add method.
        ArrayList<SoundInfo> musicList = handler.getMusicInfoList();
        for (SoundInfo soundInfo : soundList) {
            float soundTime = soundInfo.getDuration();
            // This sets the template's own timeline to start plus its duration. The copies below
            // then inherit a full-length clip before being shifted.
            soundInfo.setLineTime(soundInfo.getStart(), soundInfo.getStart() + Utils.s2ms(soundTime));
            // Loops the sound to fill the show. Example: start 0, length 15, show 40 gives copies
            // at offsets 0, 15 and 30.
            for (int i = 0; Utils.ms2s(soundInfo.getStart()) + soundTime * i < showTimeLength; i++) {
                SoundInfo sound = soundInfo.copy();
                sound.setThemeId(themeId);
                sound.offset(Utils.s2ms(soundTime * i));
                sound.setId(Utils.getId());
                // The last loop is cut at the show end. In the example, the copy at 30 would end
                // at 45 and is trimmed to 40.
                if (sound.getEnd() > Utils.s2ms(showTimeLength)) {
                    sound.setLineTime(sound.getStart(), Utils.s2ms(showTimeLength));
                }
                musicList.add(sound);
            }
        }
    }

    /**
     * Cuts each item of theme group idBefore that strictly spans the cut time. The original keeps
     * the part before the cut, and a copy with idNew and a fresh id takes the part after. New
     * pieces are collected first and added after each loop, because adding to a list while
     * iterating it with for-each would throw ConcurrentModificationException. Effects, doodles and
     * particles are compared to time directly; collages, subtitles, stickers, filters and masks go
     * through s2ms or ms2s.
     */
    private void split(EditDataHandler handler, int idBefore, int idNew, float time) {
        //effect
        ArrayList<ExtEffectInfo> effects = new ArrayList<>();
        for (ExtEffectInfo info : handler.getEffectList()) {
            if (info.getTag() instanceof EffectsTag) {
                EffectsTag tag = (EffectsTag) info.getTag();
                // The strict comparisons mean an item that starts or ends exactly at the cut is
                // left whole.
                if (tag.getThemeId() == idBefore && info.getStartTime() < time && info.getEndTime() > time) {
                    ExtEffectInfo extInfo = info.copy();
                    EffectsTag tagInfo;
                    if (extInfo.getTag() instanceof EffectsTag) {
                        tagInfo = (EffectsTag) extInfo.getTag();
                    } else {
                        tagInfo = new EffectsTag("", "无效果", null, Utils.getId());
                        extInfo.setTag(tagInfo);
                    }
                    tagInfo.setThemeId(idNew);
                    tagInfo.setId(Utils.getRandomId());
                    info.setTimelineRange(info.getStartTime(), time);
                    extInfo.setTimelineRange(time, info.getEndTime());
                    effects.add(extInfo);
                }
            }
        }
        // The new effect pieces are appended to the end of the handler's effect list.
        handler.getEffectList().addAll(effects);

        //collage
        ArrayList<CollageInfo> collages = new ArrayList<>();
        for (CollageInfo info : handler.getCollageList()) {
            // Like the other categories, only a collage that spans the cut is split.
            if (info.getThemeId() == idBefore && info.getStart() < Utils.s2ms(time) && info.getEnd() > Utils.s2ms(time)) {
                CollageInfo collage = info.copy();
                collage.setThemeId(idNew);
                collage.setId(Utils.getId());
                // The original is shortened first. The copy still holds the old end, which it
                // reads back for its own range.
                info.updateLineTime(Utils.ms2s(info.getStart()), time);
                collage.updateLineTime(time, Utils.ms2s(collage.getEnd()));
                collages.add(collage);
            }
        }
        // New collage pieces are put ahead of the existing ones, and the merged list replaces the
        // handler's list.
        collages.addAll(handler.getCollageList());
        handler.setCollageList(collages);

        //word
        Iterator<WordInfoExt> itWord = handler.getWordNewList().iterator();
        ArrayList<WordInfoExt> wordList = new ArrayList<>();
        while (itWord.hasNext()) {
            WordInfoExt infoNew = itWord.next();
            if (infoNew.getThemeId() == idBefore && infoNew.getStart() < Utils.s2ms(time) && infoNew.getEnd() > Utils.s2ms(time)) {
                WordInfoExt infoExt = infoNew.copy();
                infoExt.setThemeId(idNew);
                infoExt.setId(Utils.getRandomId());
                // Subtitle ranges are set in the converted unit, with the cut time passed through
                // s2ms.
                infoNew.setTimeline(infoNew.getStart(), Utils.s2ms(time));
                infoExt.setTimeline(Utils.s2ms(time), infoExt.getEnd());
                wordList.add(infoExt);
            }
        }
        handler.getWordNewList().addAll(wordList);

        //sticker
        ArrayList<StickerInfo> stickers = new ArrayList<>();
        for (StickerInfo info : handler.getStickerInfo()) {
            if (info.getThemeId() == idBefore && info.getStart() < Utils.s2ms(time) && info.getEnd() > Utils.s2ms(time)) {
                StickerInfo stickerInfo = info.copy();
                stickerInfo.setThemeId(idNew);
                stickerInfo.setId(Utils.getRandomId());
                info.setTimelineRange(info.getStart(), Utils.s2ms(time));
                stickerInfo.setTimelineRange(Utils.s2ms(time), stickerInfo.getEnd());
                stickers.add(stickerInfo);
            }
        }
        handler.getStickerInfo().addAll(stickers);

        //filter
        ArrayList<FilterInfo> filters = new ArrayList<>();
        for (FilterInfo info : handler.getFilterList()) {
            if (info.getThemeId() == idBefore && info.getStartTime() < Utils.s2ms(time) && info.getEndTime() > Utils.s2ms(time)) {
                FilterInfo filterInfo = info.copy();
                filterInfo.setThemeId(idNew);
                filterInfo.setId(Utils.getRandomId());
                info.setLineTime(info.getStartTime(), Utils.s2ms(time));
                filterInfo.setLineTime(Utils.s2ms(time), filterInfo.getEndTime());
                filters.add(filterInfo);
            }
        }
        handler.getFilterList().addAll(filters);

        //doodle
        ArrayList<DoodleInfo> doodles = new ArrayList<>();
        for (DoodleInfo info : handler.getDoodleList()) {
            // Doodles are split in the same way, keeping their timeline in the same unit as time.
            if (info.getThemeId() == idBefore && info.getTimeLineStart() < time && info.getTimeLineEnd() > time) {
                DoodleInfo doodleInfo = info.copy();
                doodleInfo.setThemeId(idNew);
                doodleInfo.setId();
                info.setTimeLine(info.getTimeLineStart(), time);
                doodleInfo.setTimeLine(time, doodleInfo.getTimeLineEnd());
                doodles.add(doodleInfo);
            }
        }
        handler.getDoodleList().addAll(doodles);

        //mask
        ArrayList<MOInfo> masks = new ArrayList<>();
        for (MOInfo info : handler.getMaskList()) {
            // Mask bounds are converted with ms2s for the comparison, but set back with s2ms.
            if (info.getThemeId() == idBefore && Utils.ms2s(info.getTimeLineFrom()) < time && Utils.ms2s(info.getTimeLineTo()) > time) {
                MOInfo maskInfo = info.copy();
                maskInfo.setThemeId(idNew);
                maskInfo.setId(Utils.getId());
                info.setTimelineRange(info.getTimeLineFrom(), Utils.s2ms(time));
                maskInfo.setTimelineRange(Utils.s2ms(time), maskInfo.getTimeLineTo());
                masks.add(maskInfo);
            }
        }
        handler.getMaskList().addAll(masks);

        //partical
        ArrayList<ParticleInfo> particleInfos = new ArrayList<>();
        for (ParticleInfo info : handler.getParticleList()) {
            if (info.getThemeId() == idBefore && info.getTimelineStart() < time && info.getTimelineEnd() > time) {
                ParticleInfo particleInfo = info.copy();
                particleInfo.setThemeId(idNew);
                particleInfo.setId(Utils.getId());
                info.setTimeline(info.getTimelineStart(), time);
                particleInfo.setTimeline(time, particleInfo.getTimelineEnd());
                particleInfos.add(particleInfo);
            }
        }
        handler.getParticleList().addAll(particleInfos);
    }

    /**
     * Drops every item stamped with the given theme id from the effect, collage, subtitle,
     * sticker, filter, doodle, mask and particle lists. Sounds are not touched.
     */
    private void delete(EditDataHandler handler, int id) {

        Iterator<ExtEffectInfo> itEffect = handler.getEffectList().iterator();
        while (itEffect.hasNext()) {
            ExtEffectInfo effectInfo = itEffect.next();
            // Effects lacking an EffectsTag have no theme id and are always kept.
            Object objectTag = effectInfo.getTag();
            EffectsTag tag = null;
            if (objectTag instanceof EffectsTag) {
                tag = (EffectsTag) objectTag;
            }
            if (null != tag) {
                if (tag.getThemeId() == id) {
                    itEffect.remove();
                }
            }
        }

        Iterator<CollageInfo> itCollage = handler.getCollageList().iterator();
        while (itCollage.hasNext()) {
            CollageInfo info = itCollage.next();
            if (info.getThemeId() == id) {
                itCollage.remove();
            }
        }

        Iterator<WordInfoExt> itWord = handler.getWordNewList().iterator();
        while (itWord.hasNext()) {
            WordInfoExt wordInfoNew = itWord.next();
            if (wordInfoNew.getThemeId() == id) {
                itWord.remove();
            }
        }

        Iterator<StickerInfo> itSticker = handler.getStickerInfo().iterator();
        while (itSticker.hasNext()) {
            StickerInfo stickers = itSticker.next();
            if (stickers.getThemeId() == id) {
                itSticker.remove();
            }
        }

        Iterator<FilterInfo> itFilter = handler.getFilterList().iterator();
        while (itFilter.hasNext()) {
            FilterInfo filterInfo = itFilter.next();
            if (filterInfo.getThemeId() == id) {
                itFilter.remove();
            }
        }

        Iterator<DoodleInfo> itDoodle = handler.getDoodleList().iterator();
        while (itDoodle.hasNext()) {
            DoodleInfo doodleInfo = itDoodle.next();
            if (doodleInfo.getThemeId() == id) {
                itDoodle.remove();
            }
        }

        Iterator<MOInfo> itMask = handler.getMaskList().iterator();
        while (itMask.hasNext()) {
            MOInfo info = itMask.next();
            if (info.getThemeId() == id) {
                itMask.remove();
            }
        }

        Iterator<ParticleInfo> particleInfos = handler.getParticleList().iterator();
        while (particleInfos.hasNext()) {
            ParticleInfo particleInfo = particleInfos.next();
            if (particleInfo.getThemeId() == id) {
                particleInfos.remove();
            }
        }
    }

    /**
     * Rescales each item of the given theme group by ratio while keeping its start. Example: an
     * effect from 2 to 6 with ratio 0.5 becomes 2 to 4.
     */
    private void modify(EditDataHandler handler, int id, float ratio) {
        for (EffectInfo info : handler.getEffectList()) {
            if (info.getTag() instanceof EffectsTag) {
                EffectsTag tag = (EffectsTag) info.getTag();
                if (tag.getThemeId() == id) {
                    float duration = (info.getEndTime() - info.getStartTime()) * ratio;
                    info.setTimelineRange(info.getStartTime(), duration + info.getStartTime());
                }
            }
        }

        for (CollageInfo info : handler.getCollageList()) {
            if (info.getThemeId() == id) {
                MediaObject object = info.getMediaObject();
                // Collages are rescaled from their media object's timeline start and duration, not
                // from the collage's own range.
                float duration = object.getDuration() * ratio;
                info.updateLineTime(object.getTimelineFrom(), duration + object.getTimelineFrom());
            }
        }

        for (WordInfoExt info : handler.getWordNewList()) {
            if (info.getThemeId() == id) {
                // Subtitle, sticker and mask ends are truncated to int after scaling.
                int duration = (int) (info.getDuration() * ratio);
                info.setTimeline(info.getStart(), duration + info.getStart());
            }
        }

        for (StickerInfo info : handler.getStickerInfo()) {
            if (info.getThemeId() == id) {
                int end = (int) (info.getDuration() * ratio + info.getStart());
                info.setTimelineRange(info.getStart(), end);
            }
        }

        for (FilterInfo info : handler.getFilterList()) {
            if (info.getThemeId() == id) {
                // Filter duration is converted with s2ms before scaling, because the start it is
                // added to is in that unit.
                int end = (int) (Utils.s2ms(info.getDuration()) * ratio + info.getStartTime());
                info.setLineTime(info.getStartTime(), end);
            }
        }

        for (DoodleInfo info : handler.getDoodleList()) {
            if (info.getThemeId() == id) {
                float duration = info.getDuration() * ratio;
                info.setTimeLine(info.getTimeLineStart(), duration + info.getTimeLineStart());
            }
        }

        for (MOInfo info : handler.getMaskList()) {
            if (info.getThemeId() == id) {
                int end = (int) (info.getDuration() * ratio + info.getTimeLineFrom());
                info.setTimelineRange(info.getTimeLineFrom(), end);
            }
        }

        for (ParticleInfo info : handler.getParticleList()) {
            if (info.getThemeId() == id) {
                float duration = info.getDuration() * ratio;
                info.setTimeline(info.getTimelineStart(), duration + info.getTimelineStart());
            }
        }
    }

    /**
     * Maps a time range to positions in the pack lists. If start falls in a head pack, the result
     * is {-1, index}; in a foot pack, {-2, index}. Otherwise it is {first pack, last pack} within
     * packList. Head and foot are checked first, so their codes take precedence.
     */
    public int[] getIndex(float start, float end) {
        int startI = 0;
        int endI = packList.size() - 1;

        if (headPackList.size() > 0) {
            for (int i = 0; i < headPackList.size(); i++) {
                PackTimeLine item = headPackList.get(i).getTimeLine();
                // A start within 0.03 of a head or foot pack's end does not count as inside it and
                // falls through to the next checks.
                if (start >= item.getLineFrom() && start < item.getLineTo() - 0.03f) {
                    return new int[]{-1, i};
                }
            }
        }

        if (footPackList.size() > 0) {
            for (int i = 0; i < footPackList.size(); i++) {
                PackTimeLine item = footPackList.get(i).getTimeLine();
                if (start >= item.getLineFrom() && start < item.getLineTo() - 0.03f) {
                    return new int[]{-2, i};
                }
            }
        }

        // Example: packs over [0,5), [5,10) and [10,15) with start 6 and end 12 give startI 1 and
        // endI 2. The loop stops at the pack holding end, so startI is only updated up to that
        // pack.
        for (int i = 0; i < packList.size(); i++) {
            PackTimeLine item = packList.get(i).getTimeLine();
            if (start >= item.getLineFrom() && start < item.getLineTo()) {
                startI = i;
            }
            if (end >= item.getLineFrom() && end < item.getLineTo()) {
                endI = i;
                break;
            }
        }

        // If no pack holds end, endI stays at the last pack index. With no packs, that is -1.
        return new int[]{startI, endI};
    }

    /**
     * Returns the field itself, so changes made by the caller show up in this Material.
     */
    public ArrayList<MaterialPackItem> getPackList() {
        return packList;
    }

    public ArrayList<MaterialPackItem> getHeadPackList() {
        return headPackList;
    }

    public ArrayList<MaterialPackItem> getFootPackList() {
        return footPackList;
    }

    /**
     * Parcelable.Creator接口
     */
    public static final Creator<Material> CREATOR = new Creator<Material>() {

        @Override
        public Material createFromParcel(Parcel parcel) {
            // Rebuilt through the Parcel constructor, which defers to readFromParcel.
            return new Material(parcel);
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are flattened, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match readFromParcel field for field: the marker, version and
        // the versioned lists come first, then the fields common to both layouts.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);

        dest.writeTypedList(filterList);
        dest.writeTypedList(effectList);
        dest.writeTypedList(stickerList);
        dest.writeTypedList(wordInfoList);
        dest.writeTypedList(headCollageList);
        dest.writeTypedList(footCollageList);
        dest.writeFloat(themeDuration);
        dest.writeInt(themeId);
        dest.writeTypedList(packList);
        dest.writeTypedList(collageList);
        dest.writeTypedList(soundList);
        dest.writeTypedList(headPackList);
        dest.writeTypedList(footPackList);

    }

    public Material(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        // The position is saved so it can be restored if the data does not begin with the version
        // marker.
        int tmpInt = in.dataPosition();
        String tmp = in.readString();
        // A matching marker means the versioned layout. The filter, effect, sticker and subtitle
        // lists are read for version 1 and up, then the head and foot collage lists.
        if (VER_TAG.equals(tmp)) {
            int versionCode = in.readInt();
            if (versionCode >= 1) {
                filterList = in.createTypedArrayList(FilterInfo.CREATOR);
                effectList = in.createTypedArrayList(ExtEffectInfo.CREATOR);
                stickerList = in.createTypedArrayList(StickerInfo.CREATOR);
                wordInfoList = in.createTypedArrayList(WordInfoExt.CREATOR);
            }
            if (versionCode >= 0) {
                headCollageList = in.createTypedArrayList(CollageInfo.CREATOR);
                footCollageList = in.createTypedArrayList(CollageInfo.CREATOR);
            }
        } else {
            // Without the marker, the position is rewound so the same bytes are read as the layout
            // that starts with themeDuration. The versioned lists then keep their field initial
            // values.
            in.setDataPosition(tmpInt);
        }

        // The remaining reads follow writeToParcel's order after the versioned block: duration,
        // id, packs, collages, sounds, head packs and foot packs.
        themeDuration = in.readFloat();
        themeId = in.readInt();
        packList = in.createTypedArrayList(MaterialPackItem.CREATOR);
        collageList = in.createTypedArrayList(CollageInfo.CREATOR);
        soundList = in.createTypedArrayList(SoundInfo.CREATOR);

        headPackList = in.createTypedArrayList(MaterialPackItem.CREATOR);
        footPackList = in.createTypedArrayList(MaterialPackItem.CREATOR);
    }
}
