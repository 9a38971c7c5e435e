/*
 * Holds a video project as lists of serializable beans (scenes, overlays, captions, stickers,
 * audio, filters, effects, doodles, mosaics, groups, ruler) and converts it both ways between the
 * live ShortVideoInfoImp editing model and a JSON config or draft. On the write side,
 * setShortVideo and setReplaceList fill the lists from the model. writeInfo or saveDraft then copy
 * the assets (moveFile, moveDraftFile), rebuild mMediaInfoList and serialize through toJson or
 * toDraftJson. On the read side, readInfo or readDraft parse through toInfo, and getShortInfoImp,
 * restoreShortInfoImp and recoverEffect turn the beans back into runtime objects whose paths are
 * resolved against mLocalPath. That root, the legacy mTemplateOldInfo and the static
 * TemplateUtils.tempVersion are state shared by every step, so a root path must be set before any
 * getData-based rebuild.
 */
package com.pelvovik.model.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.model.template.bean.TemplateCover;
import com.pelvovik.model.template.bean.TemplateDoodle;
import com.pelvovik.model.template.bean.TemplateDoodleInfo;
import com.pelvovik.model.template.bean.TemplateEffect;
import com.pelvovik.model.template.bean.TemplateFilter;
import com.pelvovik.model.template.bean.TemplateMedia;
import com.pelvovik.model.template.bean.TemplateMediaInfo;
import com.pelvovik.model.template.bean.TemplateMosaics;
import com.pelvovik.model.template.bean.TemplateMusics;
import com.pelvovik.model.template.bean.TemplateOldInfo;
import com.pelvovik.model.template.bean.TemplateOverlay;
import com.pelvovik.model.template.bean.TemplateParticle;
import com.pelvovik.model.template.bean.TemplateRuler;
import com.pelvovik.model.template.bean.TemplateScenes;
import com.pelvovik.model.template.bean.TemplateSticker;
import com.pelvovik.model.template.bean.TemplateSubtitle;
import com.pelvovik.model.template.bean.TemplateToning;
import com.pelvovik.model.template.bean.TemplateWatermark;
import com.pelvovik.model.template.bean.TemplateWordExt;
import com.pelvovik.model.template.bean.TemplateWordTemplate;
import com.pelvovik.model.template.group.GroupFragment;
import com.pelvovik.model.template.group.GroupInfo;
import com.pelvovik.model.template.old.ExportInfoOld;
import com.pelvovik.model.template.old.MediaOld;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.RestoreShortVideoHelper;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MaskObject;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云剪辑和草稿箱的一些封装
 */
public class TemplateInfo {
    /**
     * Export kinds stored in mExportType. EXPORT_DRAFT makes moveFile copy the cover bean and
     * makes both serializers write the cover info. EXPORT_COMICS makes writeInfo fill group cover
     * paths and makes toJson write the groups array.
     */
    public static final int EXPORT_TEMPLATE = 0;//模板
    public static final int EXPORT_DRAFT = 1;//草稿
    public static final int EXPORT_COMICS = 2;//漫画

    /**
     * Name of the JSON file that readInfo reads and writeInfo writes, directly inside the
     * template's root directory.
     */
    public static final String CONFIG = "config.json";
    /**
     * Key of the unified array that toJson writes from mIPips. When toInfo finds a non-empty array
     * under this key, it ignores the per-kind visual arrays and takes each entry's kind from
     * KEY_PIP_ITEM_TYPE.
     */
    private static final String KEY_PIP_LIST = "pipList";
    /**
     * moveFile names the copied cover COVER_WEBP when mTemplateBase.mIsCoverWebp is set and COVER
     * otherwise, then records that name in mTemplateBase.mCover.
     */
    public static final String COVER = "cover.jpg";
    public static final String COVER_WEBP = "cover.webp";
    public static final String VIDEO = "video.mp4";

    /**
     * Log tag, used when toJson cannot match a pip item to any bean.
     */
    private static final String TAG = "TemplateInfo";
    //以前的模板兼容
    private static final String KEY_OLD_TEMPLATE = "virtualVideo";

    /**
     * KEY_MEDIA_INFO and KEY_END_SCENE are written by both serializers. KEY_WATERMARKS is written
     * only when the watermark has a non-empty waterPath.
     */
    private static final String KEY_MEDIA_INFO = "mediaInfo";
    private static final String KEY_END_SCENE = "isHasEndScene";
    private static final String KEY_WATERMARKS = "logoOverlay";
    /**
     * KEY_STICKER through KEY_FILTER are the per-kind arrays. toDraftJson writes every one of them
     * except KEY_CAPTIONS, while toJson writes only the mosaics and the four audio arrays this way
     * and puts visual items in the unified pip array.
     */
    private static final String KEY_STICKER = "stickers";
    private static final String KEY_WORD_TEMPLATE = "subtitlesTemplate";
    private static final String KEY_WORD_EXT = "subtitleExs";
    private static final String KEY_SPEECH_WORD_EXT = "speechSubtitles";//识别字
    private static final String KEY_CAPTIONS = "subtitles";
    private static final String KEY_DOODLE = "doodles";
    private static final String KEY_TONING = "tonings";
    private static final String KEY_MOSAICS = "mosaics";
    private static final String KEY_DUBBING = "dubbings";
    private static final String KEY_SOUND_EFFECT = "soundEffects";
    private static final String KEY_MUSIC = "musics";
    private static final String KEY_SPEECH = "speechs";
    private static final String KEY_EFFECT = "specialEffects";
    private static final String KEY_PARTICLE = "particles";
    private static final String KEY_FILTER = "customFilters";
    /**
     * Per-kind overlay array, written only by toDraftJson and read only in the fallback branch of
     * toInfo when no unified pip array exists.
     */
    private static final String KEY_OVERLAY = "overlays";//画中画
    /**
     * Per-entry kind tag inside the unified pip array. toInfo maps it to a bean class, and toJson
     * stamps 3 or 9 on caption entries itself so that normal and speech captions come back into
     * the right lists.
     */
    public static final String KEY_PIP_ITEM_TYPE = "pipType";
    /**
     * KEY_DOODLE2 holds the TemplateDoodleInfo beans, which are kept apart from the older
     * TemplateDoodle list stored under KEY_DOODLE.
     */
    private static final String KEY_DOODLE2 = "doodlePens";
    /**
     * Group data is written only for EXPORT_COMICS, but toInfo reads it whatever the export type.
     */
    private static final String KEY_GROUPS_INFO = "groupsInfo";//漫画
    /**
     * Scene array, which both serializers write even when it is empty.
     */
    private static final String KEY_SCENES = "scenes";

    /**
     * Optional ruler object. toInfo and setShortVideo reset mTemplateRuler to null when there is
     * none, and it is written only when non-null.
     */
    private static final String KEY_RULER = "ruler";//标尺


    /**
     * Lazy cache for getReplace(true), holding every replaceable item, locked or not. getReplace
     * fills it only while mReplaceMediaList is empty, and nothing else in this class clears it.
     */
    private final ArrayList<ReplaceMedia> mReplaceList = new ArrayList<>();//仅供与查询，不要写入数据
    /**
     * Lazy cache for getReplace(false), holding only unlocked items. Its emptiness is the test
     * that starts a rebuild, so when every item is locked both caches are rebuilt on each call.
     */
    private final ArrayList<ReplaceMedia> mReplaceMediaList = new ArrayList<>();//仅供与查询，不要写入数据

    /**
     * Width, height, duration, version, name and the picture, video and text counts. The count
     * fields are recomputed by readDraft, readInfo and setReplaceList.
     */
    private final TemplateBase mTemplateBase = new TemplateBase();//基本信息
    /**
     * Rebuilt by writeInfo and saveDraft from the unlocked scenes and overlays, sorted by
     * timelineFrom. readInfo and readDraft count it to set the picture and video needs.
     */
    private final ArrayList<TemplateMediaInfo> mMediaInfoList = new ArrayList<>();//场景时间段的标示
    private final TemplateCover mCoverInfo = new TemplateCover();
    /**
     * Normal captions. Captions flagged as extracted words go to mSpeechWordExtList, both in
     * setShortVideo and when toInfo meets kind 9.
     */
    private final ArrayList<TemplateWordExt> mWordExtList = new ArrayList<>();
    private final ArrayList<TemplateWordExt> mSpeechWordExtList = new ArrayList<>();//语音的识别字
    private final ArrayList<TemplateWordTemplate> mWordTemplateList = new ArrayList<>();
    private final ArrayList<TemplateSticker> mStickerList = new ArrayList<>();
    /**
     * Filled by setShortVideo (ending text first, then word infos) and by the fallback branch of
     * toInfo. The unified pip branch never adds to it.
     */
    private final ArrayList<TemplateSubtitle> mSubtitleList = new ArrayList<>();
    private final ArrayList<TemplateDoodle> mDoodleList = new ArrayList<>();
    private final ArrayList<TemplateToning> mToningList = new ArrayList<>();
    private final TemplateWatermark mWatermark = new TemplateWatermark();
    private final ArrayList<TemplateMosaics> mMosaicsList = new ArrayList<>();
    //音乐
    private final ArrayList<TemplateMusics> mDubbingList = new ArrayList<>();//原声录音
    /**
     * mSoundList is the only list that updateMusic edits.
     */
    private final ArrayList<TemplateMusics> mSoundList = new ArrayList<>();//音效
    private final ArrayList<TemplateMusics> mMusicsList = new ArrayList<>();//配乐
    /**
     * Voice entries. writeInfo links them to captions and word templates by id. On restore, the
     * fixSoundCVInfo overloads find them by identifier or by path.
     */
    private final ArrayList<TemplateMusics> mSpeechList = new ArrayList<>();//人声/语音包
    private final ArrayList<TemplateEffect> mEffectList = new ArrayList<>();
    private final ArrayList<TemplateParticle> mParticleList = new ArrayList<>();
    private final ArrayList<TemplateFilter> mFilterList = new ArrayList<>();
    private final ArrayList<TemplateOverlay> mOverlayList = new ArrayList<>();//画中画
    /**
     * Beans in the order of the unified pip array, filled only by toInfo's pip branch. If it is
     * non-empty, restoreShortInfoImp rebuilds a single ordered pip list instead of separate
     * per-kind lists.
     */
    private final ArrayList<Object> mPipList = new ArrayList<>();//统一后的画中画
    private final ArrayList<TemplateDoodleInfo> mDoodleNewList = new ArrayList<>();
    /**
     * Success flag for the cover copy. moveFile sets it to true before the copy, only the onError
     * callback lowers it, and it is checked right after the synchronous copy returns.
     */
    private boolean mWriteStatue;//写文件的状态
    /**
     * When true, one text item is the ending caption, so the text-need counts subtract 1.
     */
    private boolean mIsEnding = false;//导出是否含有片尾
    /**
     * Root directory that every getData, getCollage and getScene call resolves relative asset
     * paths against. It is set by readInfo, setLocalPath, reset or, lazily, by getPath.
     */
    private String mLocalPath;
    private final ArrayList<TemplateScenes> mScenesList = new ArrayList<>();

    private final ArrayList<GroupInfo> mGroupInfoList = new ArrayList<>();
    /**
     * Non-null only after toInfo parses a file whose "ver" is below 1. It then switches getReplace
     * and getShortInfoImp to the legacy conversion.
     */
    private TemplateOldInfo mTemplateOldInfo;
    /**
     * Model last given to setShortVideo or reset, or created by getShortInfoImp. setReplaceList
     * reads its effects to redistribute them.
     */
    private ShortVideoInfoImp mShortInfoImp;
    /**
     * Source path of the cover image, copied into the root by moveFile. It is set by setCoverPath
     * or from the model's cover in setShortVideo.
     */
    private String mShowCoverPath;
    /**
     * Runtime pip items in timeline order. toJson walks this list to decide the order of the
     * unified pip array. setShortVideo replaces it with the model's list.
     */
    private PipSortList mIPips = new PipSortList();
    /**
     * Export kind, defaulting to EXPORT_TEMPLATE. setWriteGroup can only switch it between
     * template and comics.
     */
    private int mExportType = EXPORT_TEMPLATE;

    /**
     * Optional ruler bean, null when the project has no ruler.
     */
    private TemplateRuler mTemplateRuler;

    /**
     * Creates a template export (EXPORT_TEMPLATE) with all lists empty.
     */
    public TemplateInfo() {

    }

    /**
     * exportType should be one of the EXPORT_ constants, since code below compares only against
     * EXPORT_DRAFT and EXPORT_COMICS.
     */
    public TemplateInfo(int exportType) {
        mExportType = exportType;
    }

    /**
     * 这个时候从mLocalPath解析部分片段,更新路径
     */
    private void fixSoundCVInfo(WordInfoExt wordInfo, String identifier) {
        // Finds the first voice entry whose identifier equals the caption's, resolves its
        // SoundInfo under mLocalPath, gives it the caption's id and points the caption at its
        // path. The loop stops at the first identifier match even when getData returns null.
        for (TemplateMusics cvInfo : mSpeechList) {
            if (TextUtils.equals(cvInfo.getIdentifier(), identifier)) {
                SoundInfo cfgInfo = cvInfo.getData(mLocalPath);
                if (null != cfgInfo) {
                    cfgInfo.setId(wordInfo.getId());
                    wordInfo.setSpeechPath(cfgInfo.getPath());
                }
                break;
            }
        }
    }

    /**
     * 花字 变 花字的遮罩
     */
    private void mediaMaskSubtitle(WordInfoExt wordInfoExt, ArrayList<CollageInfo> mediaList) {
        // Without an identifier the caption cannot be paired with an overlay, so the mask is
        // skipped.
        String identifier = wordInfoExt.getIdentifier();
        if (TextUtils.isEmpty(identifier)) {
            return;
        }
        // For each collage, looks up the overlay bean that has the same identifier and takes that
        // bean's media identifier. There is no break, so the last matching overlay wins. When that
        // media identifier equals the caption's, the caption becomes the collage's mask and the
        // search ends.
        for (CollageInfo mediaInfo : mediaList) {
            if (TextUtils.isEmpty(mediaInfo.identifier)) continue;
            String srcId = null;
            for (TemplateOverlay draftInfo : mOverlayList) {
                if (mediaInfo.identifier.equals(draftInfo.identifier)) {
                    srcId = draftInfo.media.identifier;
                }
            }
            if (identifier.equals(srcId)) {
                //配对成功
                MediaObject mediaObject = mediaInfo.getMediaObject();
                restoreMediaMaskWordExt(mediaObject, wordInfoExt);
                break;
            }
        }
    }

    /**
     * Copies only particles and doodle pens, the two kinds a draft stores outside its JSON. Each
     * kind's directory is emptied first, and the first failing item returns its ResultInfo tagged
     * with the kind. A fresh ResultInfo is returned as the success value. mWriteStatue is lowered
     * here and never raised again.
     */
    private ResultInfo moveDraftFile(String localPath) {
        mWriteStatue = false;

        if (mParticleList.size() > 0) {
            String crossMediaPath = TemplateUtils.mkDir(localPath, "Particle");

            // Clearing the directory and creating it again keeps files from an earlier save from
            // staying beside the new copies.
            FileUtils.deleteAll(crossMediaPath);//删除之前的所有文件
            TemplateUtils.mkDir(localPath, "Particle");
            for (int i = 0; i < mParticleList.size(); i++) {
                ResultInfo resultInfo = mParticleList.get(i).moveFile(localPath, crossMediaPath, "Particle");
                if (resultInfo.isFail()) {
                    resultInfo.setType("Particle");
                    return resultInfo;
                }
            }
        }
        // Doodle pens get the same clear, recreate and copy sequence as particles, in their own
        // "Doodle" directory.
        if (mDoodleNewList.size() > 0) {
            String currentLocalPath = TemplateUtils.mkDir(localPath, "Doodle");
            FileUtils.deleteAll(currentLocalPath);
            TemplateUtils.mkDir(localPath, "Doodle");
            for (int i = 0; i < mDoodleNewList.size(); i++) {
                ResultInfo resultInfo = mDoodleNewList.get(i).moveFile(localPath, currentLocalPath, "Doodle");
                if (resultInfo.isFail()) {
                    resultInfo.setType("Doodle");
                    return resultInfo;
                }
            }
        }
        return new ResultInfo();
    }

    private ResultInfo moveFile(String localPath) {
        // The context is fetched once and given to the beans (stickers, doodles, watermark,
        // overlays, scenes) whose moveFile needs one.
        Context context = Utils.getContext();

        String crossCurrentLocalPath;
        String currentLocalPath;
        mWriteStatue = true;
        // The cover is copied only when a source path exists. When the source already resolves to
        // the target, for example a webp source at <root>/cover.webp, no copy is made, but mCover
        // is still set to the name.
        if (!TextUtils.isEmpty(mShowCoverPath)) {
            File coverFile = new File(mShowCoverPath);
            String coverName = mTemplateBase.mIsCoverWebp ? COVER_WEBP : COVER;
            File newFile = new File(localPath, coverName);
            mTemplateBase.mCover = coverName;
            String fileOldPath = mShowCoverPath;
            String fileNewPath = PathUtils.getFilePath(newFile);
            if (!fileOldPath.equals(fileNewPath)) {
                FileUtils.syncCopyFile(coverFile, newFile, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mWriteStatue = false;
                    }

                    @Override
                    public boolean onProgress(int pos, int dst) {
                        return false;
                    }
                });
                // syncCopyFile has returned by this point, so a false flag here means onError ran
                // during the copy and the whole move stops with a "Cover" failure.
                if (!mWriteStatue) {
                    ResultInfo resultInfo = new ResultInfo(coverFile.getAbsolutePath() + " move error");
                    resultInfo.setType("Cover");
                    return resultInfo;
                }
            }
        }
        // Each kind gets its directory only when its list is non-empty. The first item that fails
        // ends moveFile and skips every later kind, and the type label tells the caller which kind
        // failed.
        if (mStickerList.size() > 0) {
            currentLocalPath = TemplateUtils.mkDir(localPath, "Sticker");
            for (int i = 0; i < mStickerList.size(); i++) {
                TemplateSticker stickerInfo = mStickerList.get(i);

                stickerInfo.setContext(context);
                ResultInfo resultInfo = stickerInfo.moveFile(localPath, currentLocalPath, "Sticker");
                if (resultInfo.isFail()) {
                    resultInfo.setType("Sticker");
                    return resultInfo;
                }
            }
        }

        if (mParticleList.size() > 0) {
            crossCurrentLocalPath = TemplateUtils.mkDir(localPath, "Particle");
            for (int i = 0; i < mParticleList.size(); i++) {
                ResultInfo resultInfo = mParticleList.get(i).moveFile(localPath, crossCurrentLocalPath, "Particle");
                if (resultInfo.isFail()) {
                    resultInfo.setType("Particle");
                    return resultInfo;
                }
            }
        }

        if (mDoodleNewList.size() > 0) {
            currentLocalPath = TemplateUtils.mkDir(localPath, "Doodle");
            for (int i = 0; i < mDoodleNewList.size(); i++) {
                ResultInfo resultInfo = mDoodleNewList.get(i).moveFile(localPath, currentLocalPath, "Doodle");
                if (resultInfo.isFail()) {
                    resultInfo.setType("Doodle");
                    return resultInfo;
                }
            }
        }

        // Word templates, captions, speech captions and plain subtitles all share one "Subtitle"
        // directory. Speech captions reuse the "SubtitleExt" failure label.
        if (mWordTemplateList.size() > 0) {
            crossCurrentLocalPath = TemplateUtils.mkDir(localPath, "Subtitle");
            for (int i = 0; i < mWordTemplateList.size(); i++) {
                ResultInfo resultInfo = mWordTemplateList.get(i).moveFile(localPath, crossCurrentLocalPath, "Subtitle");
                if (resultInfo.isFail()) {
                    resultInfo.setType("SubtitleTemplate");
                    return resultInfo;
                }
            }
        }
        if (mWordExtList.size() > 0) {
            crossCurrentLocalPath = TemplateUtils.mkDir(localPath, "Subtitle");
            for (int i = 0; i < mWordExtList.size(); i++) {
                ResultInfo resultInfo = mWordExtList.get(i).moveFile(localPath, crossCurrentLocalPath, "Subtitle");
                if (resultInfo.isFail()) {
                    resultInfo.setType("SubtitleExt");
                    return resultInfo;
                }
            }
        }
        if (mSpeechWordExtList.size() > 0) {
            crossCurrentLocalPath = TemplateUtils.mkDir(localPath, "Subtitle");
            for (int i = 0; i < mSpeechWordExtList.size(); i++) {
                ResultInfo resultInfo = mSpeechWordExtList.get(i).moveFile(localPath, crossCurrentLocalPath, "Subtitle");
                if (resultInfo.isFail()) {
                    resultInfo.setType("SubtitleExt");
                    return resultInfo;
                }
            }
        }
        if (mSubtitleList.size() > 0) {
            crossCurrentLocalPath = TemplateUtils.mkDir(localPath, "Subtitle");
            for (int i = 0; i < mSubtitleList.size(); i++) {
                ResultInfo resultInfo = mSubtitleList.get(i).moveFile(localPath, crossCurrentLocalPath, "Subtitle");
                if (resultInfo.isFail()) {
                    resultInfo.setType("Subtitle");
                    return resultInfo;
                }
            }
        }

        // Dubbing, sound effects, music and voice all copy into one "Music" directory. Each kind
        // has its own failure label.
        if (mDubbingList.size() > 0) {
            crossCurrentLocalPath = TemplateUtils.mkDir(localPath, "Music");
            for (int i = 0; i < mDubbingList.size(); i++) {
                ResultInfo resultInfo = mDubbingList.get(i).moveFile(localPath, crossCurrentLocalPath, "Music");
                if (resultInfo.isFail()) {
                    resultInfo.setType("Audio");
                    return resultInfo;
                }
            }
        }
        if (mSoundList.size() > 0) {
            crossCurrentLocalPath = TemplateUtils.mkDir(localPath, "Music");
            for (int i = 0; i < mSoundList.size(); i++) {
                ResultInfo resultInfo = mSoundList.get(i).moveFile(localPath, crossCurrentLocalPath, "Music");
                if (resultInfo.isFail()) {
                    resultInfo.setType("Sound");
                    return resultInfo;
                }
            }
        }

        if (mMusicsList.size() > 0) {
            crossCurrentLocalPath = TemplateUtils.mkDir(localPath, "Music");
            for (int i = 0; i < mMusicsList.size(); i++) {
                ResultInfo resultInfo = mMusicsList.get(i).moveFile(localPath, crossCurrentLocalPath, "Music");
                if (resultInfo.isFail()) {
                    resultInfo.setType("Music");
                    return resultInfo;
                }
            }
        }
        if (mSpeechList.size() > 0) {
            crossCurrentLocalPath = TemplateUtils.mkDir(localPath, "Music");
            for (int i = 0; i < mSpeechList.size(); i++) {
                ResultInfo resultInfo = mSpeechList.get(i).moveFile(localPath, crossCurrentLocalPath, "Music");
                if (resultInfo.isFail()) {
                    resultInfo.setType("Speech");
                    return resultInfo;
                }
            }
        }

        // In these loops mkDir runs once per item, so an empty list creates no directory. Tonings
        // share the "Filter" directory with filters.
        for (int i = 0; i < mEffectList.size(); i++) {
            currentLocalPath = TemplateUtils.mkDir(localPath, "Effect");
            ResultInfo resultInfo = mEffectList.get(i).moveFile(localPath, currentLocalPath, "Effect");
            if (resultInfo.isFail()) {
                resultInfo.setType("Effect");
                return resultInfo;
            }
        }
        for (int i = 0; i < mFilterList.size(); i++) {
            currentLocalPath = TemplateUtils.mkDir(localPath, "Filter");
            ResultInfo resultInfo = mFilterList.get(i).moveFile(localPath, currentLocalPath, "Filter");
            if (resultInfo.isFail()) {
                resultInfo.setType("Filter");
                return resultInfo;
            }
        }
        for (int i = 0; i < mToningList.size(); i++) {
            currentLocalPath = TemplateUtils.mkDir(localPath, "Filter");
            ResultInfo resultInfo = mToningList.get(i).moveFile(localPath, currentLocalPath, "Filter");
            if (resultInfo.isFail()) {
                resultInfo.setType("Tone");
                return resultInfo;
            }
        }
        // The "Media" directory is always created. It receives the draft cover, doodles,
        // watermark, overlays and scenes.
        currentLocalPath = TemplateUtils.mkDir(localPath, "Media");

        // Only a draft export copies the cover bean's files. The JSON writers apply the same
        // EXPORT_DRAFT check.
        if (mExportType == EXPORT_DRAFT) {
            ResultInfo resultInfo = mCoverInfo.moveFile(localPath, currentLocalPath, "Media");
            if (resultInfo.isFail()) {
                resultInfo.setType("Cover");
                return resultInfo;
            }
        }
        for (int i = 0; i < mDoodleList.size(); i++) {
            TemplateDoodle templateDoodle = mDoodleList.get(i);
            templateDoodle.setContent(context);
            ResultInfo resultInfo = templateDoodle.moveFile(localPath, currentLocalPath, "Media");
            if (resultInfo.isFail()) {
                resultInfo.setType("Doodle");
                return resultInfo;
            }
        }

        // The watermark's moveFile result is not checked, so the move carries on to overlays and
        // scenes whatever that call returns.
        mWatermark.setContext(context);
        mWatermark.moveFile(localPath, currentLocalPath, "Media");

        for (int i = 0; i < mOverlayList.size(); i++) {
            TemplateOverlay collageInfo = mOverlayList.get(i);
            collageInfo.setContent(context);
            ResultInfo resultInfo = collageInfo.moveFile(localPath, currentLocalPath, "Media");
            if (resultInfo.isFail()) {
                resultInfo.setType("Overlay");
                return resultInfo;
            }
        }
        for (int i = 0; i < mScenesList.size(); i++) {
            TemplateScenes clipScene = mScenesList.get(i);
            clipScene.setContent(context);
            ResultInfo resultInfo = clipScene.moveFile(localPath, currentLocalPath, "Media");
            if (resultInfo.isFail()) {
                resultInfo.setType("Scene");
                return resultInfo;
            }
        }
        return new ResultInfo();
    }

    /**
     * 单媒体的蒙版文字赋予
     *
     * @param mediaObj 媒体对象
     */
    public static void restoreMediaMaskWordExt(MediaObject mediaObj, WordInfoExt mediaMaskWordInfo) {
        // recoverBubble runs first so that the caption taken from the word info reflects the
        // restored bubble. A fresh MaskObject built from that caption then replaces any mask the
        // media object already had.
        mediaMaskWordInfo.recoverBubble();
        MaskObject maskObject = new MaskObject();
        CaptionExtObject caption = mediaMaskWordInfo.getCaption();
        maskObject.buildTextMask(caption);
        mediaObj.setMaskObject(maskObject);
    }

    //草稿
    private boolean toDraftInfo(String jsonInfo) {
        // Drafts and templates share one parser, so a draft goes through the same version handling
        // and pip or fallback branch as a config file.
        return toInfo(jsonInfo);
    }

    private String toDraftJson() {
        // Writes every kind as its own array and never writes the unified pip array, so reading a
        // draft always takes toInfo's fallback branch. Most beans use toDraftJson. Media infos,
        // watermark, ruler, overlays and scenes use toJson.
        JSONObject allJson = new JSONObject();
        try {
            mTemplateBase.toJson(allJson);
            // The cover info is written only for EXPORT_DRAFT, which matches the cover copy in
            // moveFile.
            if (mExportType == EXPORT_DRAFT) {
                mCoverInfo.toJson(allJson);
            }
            if (mMediaInfoList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMediaInfo info : mMediaInfoList) {
                    jsonArray.put(info.toJson());
                }
                allJson.put(KEY_MEDIA_INFO, jsonArray);
            }
            allJson.put(KEY_END_SCENE, mIsEnding);
            if (!TextUtils.isEmpty(mWatermark.waterPath)) {
                allJson.put(KEY_WATERMARKS, mWatermark.toJson());
            }
            if (mStickerList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateSticker info : mStickerList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_STICKER, jsonArray);
            }

            if (mWordTemplateList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateWordTemplate info : mWordTemplateList) {
                    JSONObject jsonObject = info.toDraftJson();
                    // A word bean whose toDraftJson returns null is left out of the array and does
                    // not add a null entry.
                    if (jsonObject != null)
                        jsonArray.put(jsonObject);
                }
                allJson.put(KEY_WORD_TEMPLATE, jsonArray);
            }
            if (mWordExtList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateWordExt info : mWordExtList) {
                    JSONObject jsonObject = info.toDraftJson();
                    if (jsonObject != null)
                        jsonArray.put(jsonObject);
                }
                allJson.put(KEY_WORD_EXT, jsonArray);
            }

            if (mSpeechWordExtList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateWordExt info : mSpeechWordExtList) {
                    JSONObject jsonObject = info.toDraftJson();
                    if (jsonObject != null)
                        jsonArray.put(jsonObject);
                }
                allJson.put(KEY_SPEECH_WORD_EXT, jsonArray);
            }

            if (mDoodleList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateDoodle info : mDoodleList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_DOODLE, jsonArray);
            }
            if (mToningList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateToning info : mToningList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_TONING, jsonArray);
            }
            if (mMosaicsList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMosaics info : mMosaicsList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_MOSAICS, jsonArray);
            }
            if (mDubbingList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMusics info : mDubbingList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_DUBBING, jsonArray);
            }
            if (mSoundList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMusics info : mSoundList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_SOUND_EFFECT, jsonArray);
            }

            if (mMusicsList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMusics info : mMusicsList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_MUSIC, jsonArray);
            }
            if (mSpeechList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMusics info : mSpeechList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_SPEECH, jsonArray);
            }
            if (mEffectList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateEffect info : mEffectList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_EFFECT, jsonArray);
            }
            if (mParticleList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateParticle info : mParticleList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_PARTICLE, jsonArray);
            }

            if (null != mTemplateRuler) {
                allJson.put(KEY_RULER, mTemplateRuler.toJson());
            }


            if (mDoodleNewList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateDoodleInfo info : mDoodleNewList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_DOODLE2, jsonArray);
            }
            if (mFilterList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateFilter info : mFilterList) {
                    jsonArray.put(info.toDraftJson());
                }
                allJson.put(KEY_FILTER, jsonArray);
            }
            if (mOverlayList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateOverlay info : mOverlayList) {
                    jsonArray.put(info.toJson());
                }
                allJson.put(KEY_OVERLAY, jsonArray);
            }
            // The scene array is written even when empty, so a reader always finds the key.
            JSONArray jsonArray = new JSONArray();
            for (TemplateScenes info : mScenesList) {
                jsonArray.put(info.toJson());
            }
            allJson.put(KEY_SCENES, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return allJson.toString();
    }

    private boolean toInfo(String jsonInfo) {
        // Null or empty input returns false at once, which readInfo and readDraft treat as a
        // failed read.
        if (TextUtils.isEmpty(jsonInfo)) {
            return false;
        }
        JSONObject allJson;
        try {
            allJson = new JSONObject(jsonInfo);
            // optInt gives 0 when "ver" is absent, so a file without a version takes the legacy
            // branch.
            int version = allJson.optInt("ver");
            if (version < 1) {//以前版本
                // In the legacy branch only the old info, width and height are filled. All lists
                // keep their earlier contents, and true is returned.
                TemplateUtils.tempVersion = 0;
                mTemplateOldInfo = new TemplateOldInfo();
                JSONObject jsonObject = allJson.optJSONObject(KEY_OLD_TEMPLATE);
                mTemplateOldInfo.readInfo(jsonObject);
                ExportInfoOld exportInfo = mTemplateOldInfo.getExportInfo();
                mTemplateBase.mWidth = exportInfo.width;
                mTemplateBase.mHeight = exportInfo.height;

                return true;
            }
            // TemplateUtils.tempVersion is static, so it is shared by every TemplateInfo. The
            // scene and overlay upgrade checks below compare against it, and it equals
            // mTemplateBase.mVersion from this point on.
            mTemplateBase.toInfo(allJson);
            TemplateUtils.tempVersion = mTemplateBase.mVersion;
            // The cover info is read whatever the export type, even though only drafts write it.
            mCoverInfo.readJson(allJson);
            mIsEnding = allJson.optBoolean(KEY_END_SCENE);

            // Media infos are appended without clearing the list first. Entries whose readJson
            // returns false are dropped.
            JSONArray jsonArray = allJson.optJSONArray(KEY_MEDIA_INFO);
            if (null != jsonArray) {
                TemplateMediaInfo info;
                JSONObject infoJson;
                for (int i = 0; i < jsonArray.length(); i++) {
                    infoJson = jsonArray.optJSONObject(i);
                    info = new TemplateMediaInfo();
                    if (info.readJson(infoJson)) {
                        mMediaInfoList.add(info);
                    }
                }
            }
            mWatermark.readJson(allJson.optJSONObject(KEY_WATERMARKS));


            // The visual lists are cleared before either branch so that a second parse on the same
            // object does not duplicate items.
            mStickerList.clear();
            mWordTemplateList.clear();
            mWordExtList.clear();
            mSpeechWordExtList.clear();
            mSubtitleList.clear();
            mDoodleList.clear();
            mToningList.clear();
            mEffectList.clear();
            mParticleList.clear();
            mFilterList.clear();
            mOverlayList.clear();
            mPipList.clear();
            mDoodleNewList.clear();

            // getJSONObject and getInt throw on a missing entry or a missing pipType, and the
            // catch then returns false for the whole parse. An unknown pipType is skipped. Each
            // accepted bean goes into its kind list and into mPipList, which keeps the file's
            // order.
            JSONArray pipList = allJson.optJSONArray(KEY_PIP_LIST);
            if (null != pipList && pipList.length() > 0) {
                int size = pipList.length();
                JSONObject tempJson;
                for (int i = 0; i < size; i++) {
                    tempJson = pipList.getJSONObject(i);
                    int pipType = tempJson.getInt(KEY_PIP_ITEM_TYPE);
                    if (pipType == 0) {
                        TemplateOverlay pipInfo = new TemplateOverlay();
                        if (pipInfo.readJson(tempJson)) {
                            // Overlays from files below version 5 are upgraded with the static
                            // version. The toning check further down uses mVersion, which holds
                            // the same value.
                            if (TemplateUtils.tempVersion < 5) {
                                pipInfo.upgrade(TemplateUtils.tempVersion);
                            }
                            mOverlayList.add(pipInfo);
                            mPipList.add(pipInfo);
                        }
                    } else if (pipType == 1) {
                        TemplateEffect effectInfo = new TemplateEffect();
                        if (effectInfo.readJson(tempJson)) {
                            mEffectList.add(effectInfo);
                            mPipList.add(effectInfo);
                        }
                    } else if (pipType == 3) {
                        TemplateWordExt captionInfo = new TemplateWordExt();
                        // Kind 3 captions that are masks are dropped in this branch and reach
                        // neither mWordExtList nor mPipList.
                        if (captionInfo.readJson(tempJson) && !captionInfo.mIsMask) {
                            mWordExtList.add(captionInfo);
                            mPipList.add(captionInfo);
                        }
                    } else if (pipType == 9) {
                        TemplateWordExt wordExt = new TemplateWordExt();
                        if (wordExt.readJson(tempJson)) {
                            // Kind 9 captions are marked as extracted words and go to the speech
                            // list.
                            wordExt.setExtractWord(true);
                            mSpeechWordExtList.add(wordExt);
                            mPipList.add(wordExt);
                        }

                    } else if (pipType == 10) {
                        TemplateWordTemplate wordTemplate = new TemplateWordTemplate();
                        if (wordTemplate.readJson(tempJson)) {
                            mWordTemplateList.add(wordTemplate);
                            mPipList.add(wordTemplate);
                        }
                    } else if (pipType == 4) {
                        TemplateSticker stickerInfo = new TemplateSticker();
                        if (stickerInfo.readJson(tempJson)) {
                            mStickerList.add(stickerInfo);
                            mPipList.add(stickerInfo);
                        }
                    } else if (pipType == 5) {
                        TemplateDoodle graffitiInfo = new TemplateDoodle();
                        if (graffitiInfo.readJson(tempJson)) {
                            mDoodleList.add(graffitiInfo);
                            mPipList.add(graffitiInfo);
                        }
                    } else if (pipType == 6) {
                        TemplateDoodleInfo info = new TemplateDoodleInfo();
                        if (info.readJson(tempJson)) {
                            mDoodleNewList.add(info);
                            mPipList.add(info);
                        }
                    } else if (pipType == 7) {
                        TemplateFilter filterInfo = new TemplateFilter();
                        if (filterInfo.readJson(tempJson)) {
                            mFilterList.add(filterInfo);
                            mPipList.add(filterInfo);
                        }
                    } else if (pipType == 2) {
                        TemplateToning toingInfo = new TemplateToning();
                        if (toingInfo.readJson(tempJson)) {
                            if (mTemplateBase.mVersion < 5) {
                                toingInfo.upgrade();
                            }
                            mToningList.add(toingInfo);
                            mPipList.add(toingInfo);
                        }
                    } else if (pipType == 8) {
                        TemplateParticle particleInfo = new TemplateParticle();
                        if (particleInfo.readJson(tempJson)) {
                            mParticleList.add(particleInfo);
                            mPipList.add(particleInfo);
                        }
                    }
                }

            } else {

                // Fallback for files without a unified pip array, such as drafts. Each kind is
                // read from its own array, so cross-kind order is lost and mPipList stays empty,
                // which sends restoreShortInfoImp down its per-kind path.
                JSONArray stickerList = allJson.optJSONArray(KEY_STICKER);
                if (null != stickerList) {
                    TemplateSticker stickerInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < stickerList.length(); i++) {
                        tempJson = stickerList.optJSONObject(i);
                        stickerInfo = new TemplateSticker();
                        if (stickerInfo.readJson(tempJson)) {
                            mStickerList.add(stickerInfo);
                        }
                    }
                }

                JSONArray wordTemplateList = allJson.optJSONArray(KEY_WORD_TEMPLATE);
                if (null != wordTemplateList) {
                    TemplateWordTemplate wordTemplateInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < wordTemplateList.length(); i++) {
                        tempJson = wordTemplateList.optJSONObject(i);
                        wordTemplateInfo = new TemplateWordTemplate();
                        if (wordTemplateInfo.readJson(tempJson)) {
                            mWordTemplateList.add(wordTemplateInfo);
                        }
                    }
                }

                JSONArray wordExtList = allJson.optJSONArray(KEY_WORD_EXT);
                if (null != wordExtList) {
                    TemplateWordExt wordExtInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < wordExtList.length(); i++) {
                        tempJson = wordExtList.optJSONObject(i);
                        wordExtInfo = new TemplateWordExt();
                        if (wordExtInfo.readJson(tempJson)) {
                            mWordExtList.add(wordExtInfo);
                        }
                    }
                }
                JSONArray speechWordExtList = allJson.optJSONArray(KEY_SPEECH_WORD_EXT);//语音的识别字
                if (null != speechWordExtList) {
                    TemplateWordExt wordExtInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < speechWordExtList.length(); i++) {
                        tempJson = speechWordExtList.optJSONObject(i);
                        wordExtInfo = new TemplateWordExt();
                        if (wordExtInfo.readJson(tempJson)) {
                            // Captions from the speech array are flagged as extracted words so
                            // that later writes keep them apart.
                            wordExtInfo.setExtractWord(true);
                            mSpeechWordExtList.add(wordExtInfo);
                        }
                    }
                }
                JSONArray captionList = allJson.optJSONArray(KEY_CAPTIONS);
                if (null != captionList) {
                    TemplateSubtitle captionInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < captionList.length(); i++) {
                        tempJson = captionList.optJSONObject(i);
                        captionInfo = new TemplateSubtitle();
                        if (captionInfo.readJson(tempJson)) {
                            mSubtitleList.add(captionInfo);
                        }
                    }
                }
                JSONArray toningList = allJson.optJSONArray(KEY_TONING);
                if (null != toningList) {
                    TemplateToning toingInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < toningList.length(); i++) {
                        tempJson = toningList.optJSONObject(i);
                        toingInfo = new TemplateToning();
                        if (toingInfo.readJson(tempJson)) {
                            // Tonings from files below version 5 are upgraded before use, the same
                            // as in the pip branch.
                            if (mTemplateBase.mVersion < 5) {
                                toingInfo.upgrade();
                            }
                            mToningList.add(toingInfo);
                        }
                    }
                }
                JSONArray filterList = allJson.optJSONArray(KEY_FILTER);
                if (null != filterList) {
                    TemplateFilter filterInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < filterList.length(); i++) {
                        tempJson = filterList.optJSONObject(i);
                        filterInfo = new TemplateFilter();
                        if (filterInfo.readJson(tempJson)) {
                            mFilterList.add(filterInfo);
                        }
                    }
                }
                JSONArray effectList = allJson.optJSONArray(KEY_EFFECT);
                if (null != effectList) {
                    TemplateEffect effectInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < effectList.length(); i++) {
                        tempJson = effectList.optJSONObject(i);
                        effectInfo = new TemplateEffect();
                        if (effectInfo.readJson(tempJson)) {
                            mEffectList.add(effectInfo);
                        }
                    }
                }
                JSONArray particleList = allJson.optJSONArray(KEY_PARTICLE);
                if (null != particleList) {
                    TemplateParticle particleInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < particleList.length(); i++) {
                        tempJson = particleList.optJSONObject(i);
                        particleInfo = new TemplateParticle();
                        if (particleInfo.readJson(tempJson)) {
                            mParticleList.add(particleInfo);
                        }
                    }
                }
                JSONArray pipInfoList = allJson.optJSONArray(KEY_OVERLAY);
                if (null != pipInfoList) {
                    TemplateOverlay pipInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < pipInfoList.length(); i++) {
                        tempJson = pipInfoList.optJSONObject(i);
                        pipInfo = new TemplateOverlay();
                        if (pipInfo.readJson(tempJson)) {
                            // The check uses mVersion but passes TemplateUtils.tempVersion. Both
                            // were set from the same parsed value above.
                            if (mTemplateBase.mVersion < 5) {
                                pipInfo.upgrade(TemplateUtils.tempVersion);
                            }
                            mOverlayList.add(pipInfo);
                        }
                    }
                }
                JSONArray doodleList = allJson.optJSONArray(KEY_DOODLE);
                if (null != doodleList) {
                    TemplateDoodle doodleInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < doodleList.length(); i++) {
                        tempJson = doodleList.optJSONObject(i);
                        doodleInfo = new TemplateDoodle();
                        if (doodleInfo.readJson(tempJson)) {
                            mDoodleList.add(doodleInfo);
                        }
                    }
                }
                JSONArray doodleList2 = allJson.optJSONArray(KEY_DOODLE2);
                if (null != doodleList2) {
                    TemplateDoodleInfo doodleInfo;
                    JSONObject tempJson;
                    for (int i = 0; i < doodleList2.length(); i++) {
                        tempJson = doodleList2.optJSONObject(i);
                        doodleInfo = new TemplateDoodleInfo();
                        if (doodleInfo.readJson(tempJson)) {
                            mDoodleNewList.add(doodleInfo);
                        }
                    }
                }
            }


            // Mosaics, the four audio kinds, scenes, groups and the ruler are read the same way in
            // both branches, and each list is cleared just before it is filled.
            mMosaicsList.clear();
            JSONArray mosaicsList = allJson.optJSONArray(KEY_MOSAICS);
            if (null != mosaicsList) {
                TemplateMosaics mosaicsInfo;
                JSONObject tempJson;
                for (int i = 0; i < mosaicsList.length(); i++) {
                    tempJson = mosaicsList.optJSONObject(i);
                    mosaicsInfo = new TemplateMosaics();
                    if (mosaicsInfo.readJson(tempJson)) {
                        mMosaicsList.add(mosaicsInfo);
                    }
                }
            }

            //音乐
            mDubbingList.clear();
            JSONArray dubbingList = allJson.optJSONArray(KEY_DUBBING);
            if (null != dubbingList) {
                TemplateMusics musicInfo;
                JSONObject tempJson;
                for (int i = 0; i < dubbingList.length(); i++) {
                    tempJson = dubbingList.optJSONObject(i);
                    musicInfo = new TemplateMusics();
                    if (musicInfo.readJson(tempJson)) {
                        mDubbingList.add(musicInfo);
                    }
                }
            }
            mSoundList.clear();
            JSONArray soundList = allJson.optJSONArray(KEY_SOUND_EFFECT);
            if (null != soundList) {
                TemplateMusics musicInfo;
                JSONObject tempJson;
                for (int i = 0; i < soundList.length(); i++) {
                    tempJson = soundList.optJSONObject(i);
                    musicInfo = new TemplateMusics();
                    if (musicInfo.readJson(tempJson)) {
                        mSoundList.add(musicInfo);
                    }
                }
            }
            mMusicsList.clear();
            JSONArray musicsList = allJson.optJSONArray(KEY_MUSIC);
            if (null != musicsList) {
                TemplateMusics musicInfo;
                JSONObject tempJson;
                for (int i = 0; i < musicsList.length(); i++) {
                    tempJson = musicsList.optJSONObject(i);
                    musicInfo = new TemplateMusics();
                    if (musicInfo.readJson(tempJson)) {
                        mMusicsList.add(musicInfo);
                    }
                }
            }

            mSpeechList.clear();
            JSONArray speechList = allJson.optJSONArray(KEY_SPEECH);
            if (null != speechList) {
                TemplateMusics musicInfo;
                JSONObject tempJson;
                for (int i = 0; i < speechList.length(); i++) {
                    tempJson = speechList.optJSONObject(i);
                    musicInfo = new TemplateMusics();
                    if (musicInfo.readJson(tempJson)) {
                        mSpeechList.add(musicInfo);
                    }
                }
            }

            mScenesList.clear();
            JSONArray scenesJsonArray = allJson.optJSONArray(KEY_SCENES);
            if (null != scenesJsonArray) {
                TemplateScenes material;
                JSONObject tempJson;
                for (int i = 0; i < scenesJsonArray.length(); i++) {
                    tempJson = scenesJsonArray.optJSONObject(i);
                    material = new TemplateScenes();
                    if (material.readJson(tempJson)) {
                        // Scenes below version 5 are upgraded with the static version before they
                        // are stored.
                        if (TemplateUtils.tempVersion < 5) {
                            material.upgrade(TemplateUtils.tempVersion);
                        }
                        mScenesList.add(material);
                    }
                }
            }

            mGroupInfoList.clear();
            JSONArray groupInfoJsonArray = allJson.optJSONArray(KEY_GROUPS_INFO);
            if (null != groupInfoJsonArray) {
                GroupInfo groupInfo;
                JSONObject tempJson;
                for (int i = 0; i < groupInfoJsonArray.length(); i++) {
                    tempJson = groupInfoJsonArray.optJSONObject(i);
                    groupInfo = new GroupInfo();
                    if (groupInfo.readJson(tempJson)) {
                        mGroupInfoList.add(groupInfo);
                    }
                }
            }
            // A file without a ruler clears any ruler left over from an earlier parse.
            mTemplateRuler = null;
            JSONObject rulerJson = allJson.optJSONObject(KEY_RULER);
            if (null != rulerJson) {
                mTemplateRuler = new TemplateRuler();
                mTemplateRuler.readJson(rulerJson);
            }
        } catch (JSONException e) {
            // Lists filled before the failure stay filled, and false is returned.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private String toJson() {
        // Writes visual items as one ordered pip array built from mIPips. Mosaics, audio, ruler
        // and scenes are written as separate arrays, and groups are added only for comics.
        JSONObject allJson = new JSONObject();
        try {
            mTemplateBase.toJson(allJson);
            if (mExportType == EXPORT_DRAFT) {
                mCoverInfo.toJson(allJson);
            }

            if (mMediaInfoList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMediaInfo info : mMediaInfoList) {
                    jsonArray.put(info.toJson());
                }
                allJson.put(KEY_MEDIA_INFO, jsonArray);
            }

            allJson.put(KEY_END_SCENE, mIsEnding);
            if (!TextUtils.isEmpty(mWatermark.waterPath)) {
                allJson.put(KEY_WATERMARKS, mWatermark.toJson());
            }

            // Each runtime item in mIPips is matched to the bean with the same id, and the bean's
            // JSON is written in mIPips order. When mIPips is empty, no pip array and no per-kind
            // visual arrays are written.
            if (mIPips.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                JSONObject childJson;
                for (IPip ipip : mIPips) {
                    childJson = null;
                    if (ipip instanceof CollageInfo) {
                        CollageInfo collageInfo = (CollageInfo) ipip;
                        for (TemplateOverlay pipInfo : mOverlayList) {
                            if (collageInfo.getId() == pipInfo.getId()) {
                                childJson = pipInfo.toJson();
                                break;
                            }
                        }
                    } else if (ipip instanceof ExtEffectInfo) {
                        ExtEffectInfo effectInfo = (ExtEffectInfo) ipip;
                        // An effect matches only when its tag is an EffectsTag whose nId equals
                        // the bean id. Any other tag never matches.
                        Object effectTag = effectInfo.getTag();
                        for (TemplateEffect pipInfo : mEffectList) {
                            if (effectTag instanceof EffectsTag
                                    && ((EffectsTag) effectTag).getNId() == pipInfo.getId()) {
                                childJson = pipInfo.toJson();
                                break;
                            }
                        }
                    } else if (ipip instanceof WordInfoExt) {
                        WordInfoExt wordInfoExt = (WordInfoExt) ipip;
                        // Both caption lists are searched without stopping between them, so a
                        // match in the speech list overrides one in the normal list. The kind is
                        // then 9 instead of 3.
                        for (TemplateWordExt pipInfo : mWordExtList) {
                            if (pipInfo.isSameId(wordInfoExt)) {
                                childJson = pipInfo.toJson();
                                childJson.put(KEY_PIP_ITEM_TYPE, 3);
                                break;
                            }
                        }
                        for (TemplateWordExt pipInfo : mSpeechWordExtList) {
                            if (pipInfo.isSameId(wordInfoExt)) {
                                childJson = pipInfo.toJson();
                                childJson.put(KEY_PIP_ITEM_TYPE, 9);
                                break;
                            }
                        }
                    } else if (ipip instanceof WordTemplateInfo) {
                        WordTemplateInfo wordTemplateInfo = (WordTemplateInfo) ipip;
                        for (TemplateWordTemplate pipInfo : mWordTemplateList) {
                            if (pipInfo.isSameId(wordTemplateInfo)) {
                                childJson = pipInfo.toJson();
                                break;
                            }
                        }
                    } else if (ipip instanceof StickerInfo) {
                        StickerInfo stickerInfo = (StickerInfo) ipip;
                        for (TemplateSticker pipInfo : mStickerList) {
                            if (stickerInfo.getId() == pipInfo.getId()) {
                                childJson = pipInfo.toJson();
                                break;
                            }
                        }
                    } else if (ipip instanceof GraffitiInfo) {
                        GraffitiInfo graffitiInfo = (GraffitiInfo) ipip;
                        for (TemplateDoodle pipInfo : mDoodleList) {
                            if (graffitiInfo.getId() == pipInfo.getId()) {
                                childJson = pipInfo.toJson();
                                break;
                            }
                        }
                    } else if (ipip instanceof DoodleInfo) {
                        DoodleInfo info = (DoodleInfo) ipip;
                        for (TemplateDoodleInfo pipInfo : mDoodleNewList) {
                            if (info.getId() == pipInfo.getId()) {
                                childJson = pipInfo.toJson();
                                break;
                            }
                        }
                    } else if (ipip instanceof FilterInfo) {//滤镜
                        // A filter with media params is looked up among tonings. Otherwise a
                        // filter with a lookup config is looked up among filters. A filter with
                        // neither matches nothing.
                        FilterInfo filterInfo = (FilterInfo) ipip;
                        if (filterInfo.getMediaParamImp() != null) {
                            for (TemplateToning pipInfo : mToningList) {
                                if (filterInfo.getId() == pipInfo.getId()) {
                                    childJson = pipInfo.toJson();
                                    break;
                                }
                            }
                        } else if (filterInfo.getLookupConfig() != null) {
                            for (TemplateFilter pipInfo : mFilterList) {
                                if (filterInfo.getId() == pipInfo.getId()) {
                                    childJson = pipInfo.toJson();
                                    break;
                                }
                            }
                        }
                    } else if (ipip instanceof ParticleInfo) {
                        ParticleInfo particleInfo = (ParticleInfo) ipip;
                        for (TemplateParticle pipInfo : mParticleList) {
                            if (particleInfo.getId() == pipInfo.getId()) {
                                childJson = pipInfo.toJson();
                                break;
                            }
                        }
                    }
                    // An item with no matching bean is logged and left out, so the array can be
                    // shorter than mIPips.
                    if (null == childJson) {
                        Log.e(TAG, "toJson: " + ipip);
                        continue;
                    }
                    jsonArray.put(childJson);
                }
                allJson.put(KEY_PIP_LIST, jsonArray);
            }

            if (mMosaicsList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMosaics info : mMosaicsList) {
                    jsonArray.put(info.toJson());
                }
                allJson.put(KEY_MOSAICS, jsonArray);
            }
            if (mDubbingList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMusics info : mDubbingList) {
                    jsonArray.put(info.toJson());
                }
                allJson.put(KEY_DUBBING, jsonArray);
            }
            if (mSoundList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMusics info : mSoundList) {
                    jsonArray.put(info.toJson());
                }
                allJson.put(KEY_SOUND_EFFECT, jsonArray);
            }

            if (mMusicsList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMusics info : mMusicsList) {
                    jsonArray.put(info.toJson());
                }
                allJson.put(KEY_MUSIC, jsonArray);
            }
            if (mSpeechList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TemplateMusics info : mSpeechList) {
                    jsonArray.put(info.toJson());
                }
                allJson.put(KEY_SPEECH, jsonArray);
            }
            if (null != mTemplateRuler) {
                allJson.put(KEY_RULER, mTemplateRuler.toJson());
            }
            JSONArray jsonArray = new JSONArray();
            for (TemplateScenes info : mScenesList) {
                jsonArray.put(info.toJson());
            }
            allJson.put(KEY_SCENES, jsonArray);


            // Groups are written only for comics and only when at least one exists.
            if (mExportType == EXPORT_COMICS) {
                if (mGroupInfoList.size() > 0) {
                    JSONArray infoJsonArray = new JSONArray();
                    for (GroupInfo groupInfo : mGroupInfoList) {
                        infoJsonArray.put(groupInfo.toJson());
                    }
                    allJson.put(KEY_GROUPS_INFO, infoJsonArray);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allJson.toString();
    }

    public void enabledReverse(boolean enable) {

        // Only scenes and overlays hold reversible media, so only they receive the flag.
        for (TemplateScenes material : mScenesList) {
            material.enabledReverse(enable);
        }
        for (TemplateOverlay material : mOverlayList) {
            material.enabledReverse(enable);
        }
    }

    public TemplateBase getBase() {
        return mTemplateBase;
    }

    /**
     * The getters return the live internal lists, so changes a caller makes show up in later
     * writes and restores.
     */
    public ArrayList<TemplateDoodleInfo> getDoodleNewList() {
        return mDoodleNewList;
    }

    /**
     * Duration in the units of mTemplateBase.mDuration. setShortVideo copies it from the model,
     * and getReplace converts it with Utils.s2ms for the watermark.
     */
    public float getDuration() {
        return mTemplateBase.mDuration;
    }

    public ArrayList<TemplateEffect> getEffectList() {
        return mEffectList;
    }

    public ArrayList<TemplateFilter> getFilterList() {
        return mFilterList;
    }

    public int getHeight() {
        return mTemplateBase.mHeight;
    }

    public ArrayList<TemplateMosaics> getMosaicsList() {
        return mMosaicsList;
    }

    public ArrayList<TemplateMusics> getMusicsList() {
        return mMusicsList;
    }

    public ArrayList<TemplateOverlay> getOverlayList() {
        return mOverlayList;
    }

    public ArrayList<TemplateParticle> getParticleList() {
        return mParticleList;
    }

    /**
     * 获取当前模板的更目录
     */
    public String getPath() {
        // The root is derived from the template name only the first time it is needed and is
        // cached after that, so renaming later does not move it.
        if (null == mLocalPath) {
            mLocalPath = PathUtils.getSaveTemplate(mTemplateBase.mName);
        }
        return mLocalPath;
    }

    /**
     * 获取素材替换
     *
     * @param isAll 是否为全部，
     *              true--为所有，包括锁死和解锁
     *              false---只包括非锁死的
     */
    public ArrayList<ReplaceMedia> getReplace(boolean isAll) {
        // The lists are built only while the unlocked list is empty. After that, the same
        // ReplaceMedia objects are returned until something clears them.
        if (mReplaceMediaList.size() <= 0) {
            mReplaceList.clear();
            mReplaceMediaList.clear();
            int index;
            if (null == mTemplateOldInfo) {
                // Scene items get consecutive timeline starts. For example, durations 2000 and
                // 3000 give starts 0 and 2000. start grows even for locked scenes, so a locked
                // scene still shifts the scenes after it.
                int start = 0;
                for (index = 0; index < mScenesList.size(); index++) {
                    TemplateScenes material = mScenesList.get(index);
                    ReplaceMedia replace = material.getReplace(index, mLocalPath);
                    if (null != replace) {
                        replace.setTimeLineStart(start);
                        start += replace.getDuration();
                        if (!replace.isLocking()) {
                            mReplaceMediaList.add(replace);
                        }
                        mReplaceList.add(replace);
                    }
                }
                // Overlays use their own timelineFrom, converted with Utils.s2ms, not the running
                // scene start.
                for (index = 0; index < mOverlayList.size(); index++) {
                    TemplateOverlay material = mOverlayList.get(index);
                    ReplaceMedia replace = material.getReplace(index, mLocalPath);
                    if (null != replace) {
                        replace.setTimeLineStart(Utils.s2ms(material.timelineFrom));
                        if (!replace.isLocking()) {
                            mReplaceMediaList.add(replace);
                        }
                        mReplaceList.add(replace);
                    }
                }

                // The watermark covers the whole template, so its duration is set to the template
                // duration at position 0.
                ReplaceMedia replace = mWatermark.getReplace(0, mLocalPath);
                if (null != replace) {
                    replace.setDuration(Utils.s2ms(mTemplateBase.mDuration));
                    if (!replace.isLocking()) {
                        mReplaceMediaList.add(replace);
                    }
                    mReplaceList.add(replace);
                }
            } else {//兼容以前的模板
                // Legacy scenes are all offered as unlocked, with LockingNone. Duration is trimOut
                // minus trimIn, the cover is the media path and positions count from 0.
                index = 0;
                for (MediaOld mediaOld : mTemplateOldInfo.getSceneList()) {
                    ReplaceMedia replace = new ReplaceMedia(ReplaceType.TypeScene);
                    replace.setLockingType(LockingType.LockingNone);
                    replace.setDuration(Utils.s2ms(mediaOld.trimOut - mediaOld.trimIn));
                    replace.setTimeLineStart(Utils.s2ms(mediaOld.timelineFrom));
                    replace.setPosition(index++);
                    replace.setCover(mediaOld.path);
                    mReplaceMediaList.add(replace);
                    mReplaceList.add(replace);
                }
            }
        }
        // true returns every item, including locked ones. false returns only the unlocked ones.
        return isAll ? mReplaceList : mReplaceMediaList;
    }

    public ArrayList<TemplateScenes> getScenesList() {
        return mScenesList;
    }

    /**
     * 获取配置信息
     */
    public ShortVideoInfoImp getShortInfoImp() {
        // A legacy template builds a new model from the old info on each call. Otherwise one model
        // is created and cached, and restoreShortInfoImp refills it on every call, replacing what
        // it held.
        ShortVideoInfoImp imp;
        if (null != mTemplateOldInfo) {
            imp = mTemplateOldInfo.getShortInfoImp(mLocalPath);
        } else {
            if (null == mShortInfoImp) {
                mShortInfoImp = new ShortVideoInfoImp(System.currentTimeMillis(), 0.0F);
            }
            imp = mShortInfoImp;
            restoreShortInfoImp(imp);
        }
        return imp;
    }

    public ArrayList<TemplateWordExt> getSpeechWordExtList() {
        return mSpeechWordExtList;
    }

    public ShortVideoInfoImp getSrcShortInfoImp() {
        // Builds a new model on every call and does not touch mShortInfoImp, so the cached model
        // is left unchanged.
        ShortVideoInfoImp imp = new ShortVideoInfoImp(System.currentTimeMillis(), 0.0F);
        restoreShortInfoImp(imp);
        return imp;
    }

    public ArrayList<TemplateSticker> getStickerList() {
        return mStickerList;
    }

    public ArrayList<TemplateSubtitle> getSubtitleList() {
        return mSubtitleList;
    }

    public int getWidth() {
        return mTemplateBase.mWidth;
    }

    public ArrayList<TemplateWordExt> getWordExtList() {
        return mWordExtList;
    }

    public ArrayList<TemplateWordTemplate> getWordTemplateList() {
        return mWordTemplateList;
    }

    /**
     * 从草稿中读取
     */
    public boolean readDraft(String jsonInfo) {

        // Picture need counts media infos of type LockingImage or LockingNone, and video need
        // counts LockingVideo. For example, [Image, None, Video] gives 2 and 1. mLocalPath is not
        // set here, so the caller must provide the root.
        if (toDraftInfo(jsonInfo)) {
            //所有的完整信息
            int imageNum = 0;
            int videoNum = 0;
            for (TemplateMediaInfo info : mMediaInfoList) {
                if (info.replaceType == LockingType.LockingImage
                        || info.replaceType == LockingType.LockingNone) {
                    imageNum++;
                } else if (info.replaceType == LockingType.LockingVideo) {
                    videoNum++;
                }
            }
            mTemplateBase.mPictureNeed = imageNum;
            mTemplateBase.mVideoNeed = videoNum;
            // Text need is subtitles plus captions plus word templates, minus 1 for the ending
            // caption. For example, 0, 3 and 1 with an ending gives 3. Speech captions are not
            // counted.
            mTemplateBase.mTextNeed = mSubtitleList.size() + mWordExtList.size() + mWordTemplateList.size() - (mIsEnding ? 1 : 0);
            return true;
        }
        return false;
    }

    public boolean readInfo(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        // A null config location means no config was found, and the read fails before any parsing.
        String configFile = PathUtils.getConfigPath(localPath, CONFIG);
        if (null == configFile) {
            return false;
        }
        File file = new File(configFile);
        // The config's parent directory becomes mLocalPath, but only after a successful parse, so
        // a failed read leaves the old root in place.
        String configPath = file.getParent();
        String configInfo = PathUtils.readFile(configPath, CONFIG);
        if (toInfo(configInfo)) {
            //所有的完整信息
            int imageNum = 0;
            int videoNum = 0;
            for (TemplateMediaInfo info : mMediaInfoList) {
                if (info.replaceType == LockingType.LockingImage
                        || info.replaceType == LockingType.LockingNone) {
                    imageNum++;
                } else if (info.replaceType == LockingType.LockingVideo) {
                    videoNum++;
                }
            }
            mTemplateBase.mPictureNeed = imageNum;
            mTemplateBase.mVideoNeed = videoNum;
            mTemplateBase.mTextNeed = mSubtitleList.size() + mWordExtList.size() + mWordTemplateList.size() - (mIsEnding ? 1 : 0);

            this.mLocalPath = configPath;
            return true;
        }
        return false;
    }

    /**
     * 从影片中还原数据
     */
    public ArrayList<ExtEffectInfo> recoverEffect() {
        // Takes the non-freeze effects off the overlay and scene media objects and returns them as
        // ExtEffectInfo. The media objects keep only the effects whose tag type is "定格".
        ArrayList<ExtEffectInfo> effectInfos = new ArrayList<>();
        for (TemplateOverlay overlay : mOverlayList) {
            CollageInfo data = overlay.getCollage(mLocalPath);
            if (null == data) {
                continue;
            }
            MediaObject mediaObject = data.getMediaObject();
            ArrayList<EffectInfo> list = mediaObject.getEffectInfos();
            if (null == list || list.size() <= 0) {
                continue;
            }
            // Removing an item and stepping i back keeps the next item at the same index. For
            // example, with [A, B("定格"), C], A and C are moved out and the list ends as [B].
            for (int i = 0; i < list.size(); i++) {
                EffectInfo info = list.get(i);
                EffectsTag tag = (EffectsTag) info.getTag();
                if (null != tag && "定格".equals(tag.getEffectType())) {
                    // From version 3 on, freeze effects are shifted by minus timelineFrom. For
                    // example, a clip starting at 4 s with an effect at 5 s gets offset(-4).
                    if (mTemplateBase.getVersion() >= 3) {
                        info.offset(-mediaObject.getTimelineFrom());
                    }
                    continue;
                }
                ExtEffectInfo effectInfo = new ExtEffectInfo(info);
                effectInfo.setApplyRange(0);//都为PIP
                // In version 2 and below, effect times are shifted by plus timelineFrom. For
                // example, a clip at 4 s with an effect at 1 s gets offset(4).
                if (mTemplateBase.getVersion() <= 2) {
                    effectInfo.offset(mediaObject.getTimelineFrom());
                }
                effectInfo.setPIPMediaobject(mediaObject);
                if (null == tag) {
                    tag = new EffectsTag();
                    effectInfo.setTag(tag);
                }
                // The tag's pip id links the effect back to its overlay collage. A tag is created
                // when the effect had none, so the link can always be stored.
                tag.setPipId(data.getId());
                effectInfos.add(effectInfo);
                list.remove(i);
                i--;
            }

            mediaObject.setEffectInfos(list);
        }
        // For scenes, only the first media object is searched. Scene effects keep their apply
        // range and get no PIP media object.
        for (TemplateScenes scenes : mScenesList) {
            Scene scene = scenes.getScene(mLocalPath);
            if (null == scene) {
                continue;
            }
            if (scene.getAllMedia().size() <= 0) continue;
            MediaObject mediaObject = scene.getAllMedia().get(0);
            ArrayList<EffectInfo> list = mediaObject.getEffectInfos();
            if (null == list || list.size() <= 0) {
                continue;
            }
            for (int i = 0; i < list.size(); i++) {
                EffectInfo info = list.get(i);
                EffectsTag tag = (EffectsTag) info.getTag();
                if (null != tag && "定格".equals(tag.getEffectType())) {
                    if (mTemplateBase.getVersion() >= 3) {
                        info.offset(-mediaObject.getTimelineFrom());
                    }
                    continue;
                }
                ExtEffectInfo effectInfo = new ExtEffectInfo(info);
                if (mTemplateBase.getVersion() <= 2) {
                    effectInfo.offset(mediaObject.getTimelineFrom());
                }
                effectInfos.add(effectInfo);
                list.remove(i);
                i--;
            }
            mediaObject.setEffectInfos(list);
        }
        return effectInfos;
    }

    public void reset(String localPath, ShortVideoInfoImp shortInfoImp) {
        // Replaces the root path and the cached model without rebuilding anything.
        mLocalPath = localPath;
        mShortInfoImp = shortInfoImp;
    }

    public void restoreShortInfoImp(ShortVideoInfoImp shortVideoInfoImp) {

        // A null model is ignored.
        if (null == shortVideoInfoImp) {
            return;
        }
        shortVideoInfoImp.setEnding(null, mIsEnding);
        shortVideoInfoImp.setPreviewSize(mTemplateBase.mWidth, mTemplateBase.mHeight);
        int height = mTemplateBase.mHeight;
        // The aspect ratio is set only for a positive height, so a zero height cannot cause a
        // division. For example, 1080x1920 gives 0.5625.
        if (height > 0) {
            shortVideoInfoImp.setProportion(mTemplateBase.mWidth * 1f / height);
        }
        shortVideoInfoImp.setDuration(mTemplateBase.mDuration);
        // Cover data is resolved under mLocalPath, and the model keeps its old cover when getData
        // returns null.
        MediaCoverInfo coverInfo = mCoverInfo.getData(mLocalPath);
        if (null != coverInfo) {
            shortVideoInfoImp.setCoverInfo(coverInfo);
            shortVideoInfoImp.setCoverCaption(coverInfo.getCover());
        }
        // Each audio kind is resolved under mLocalPath, and null results are skipped. The voice
        // list is first set to an empty list and then filled through clear and addAll on whatever
        // list the model returns.
        ArrayList<SoundInfo> musicInfos = new ArrayList<>();
        ArrayList<SoundInfo> infos = new ArrayList<>();
        for (TemplateMusics templateMusic : mMusicsList) {
            SoundInfo data = templateMusic.getData(mLocalPath);
            if (null != data) {
                musicInfos.add(data);
            }
        }
        shortVideoInfoImp.setMusicInfos(musicInfos);
        shortVideoInfoImp.setFictitiousCvInfos(infos);

        ArrayList<SoundInfo> soundInfos = new ArrayList<>();
        for (TemplateMusics tempSoundInfo : mSoundList) {
            SoundInfo data = tempSoundInfo.getData(mLocalPath);
            if (null != data) {
                soundInfos.add(data);
            }
        }
        shortVideoInfoImp.setSoundInfos(soundInfos);
        ArrayList<SoundInfo> audioInfoList = new ArrayList<>();
        for (TemplateMusics cvInfo : mDubbingList) {
            SoundInfo data = cvInfo.getData(mLocalPath);
            if (null != data) {
                audioInfoList.add(data);
            }
        }
        shortVideoInfoImp.setAudioInfoList(audioInfoList);
        //还原人声
        ArrayList<SoundInfo> fictitiousCvInfos = new ArrayList<>();
        for (TemplateMusics cvInfo : mSpeechList) {
            SoundInfo data = cvInfo.getData(mLocalPath);
            if (null != data) {
                fictitiousCvInfos.add(data);
            }
        }
        shortVideoInfoImp.getFictitiousCvInfos().clear();
        shortVideoInfoImp.getFictitiousCvInfos().addAll(fictitiousCvInfos);
        //end 人声
        PipSortList pipSortList = new PipSortList();
        // isNewDraft depends on mPipList, which only toInfo's pip branch fills. A project built by
        // setShortVideo without a parse therefore takes the per-kind path below.
        ArrayList<ExtEffectInfo> effectInfos = new ArrayList<>();
        boolean isNewDraft = mPipList.size() > 0;
        ArrayList<Scene> sceneList = new ArrayList<>();
        // Scenes that fail to resolve or have no media are left out of the scene list. Effects
        // leave the first media object with the same freeze and version rules as recoverEffect,
        // and go to the ordered pip list for new drafts or to effectInfos otherwise.
        for (TemplateScenes scenes : mScenesList) {
            Scene scene = scenes.getScene(mLocalPath);
            if (null == scene) {
                continue;
            }
            if (scene.getAllMedia().size() <= 0) continue;
            sceneList.add(scene);
            MediaObject mediaObject = scene.getAllMedia().get(0);
            //获取特效
            ArrayList<EffectInfo> list = mediaObject.getEffectInfos();
            if (null == list || list.size() <= 0) {
                continue;
            }
            for (int i = 0; i < list.size(); i++) {
                EffectInfo info = list.get(i);
                EffectsTag tag = (EffectsTag) info.getTag();
                if (null != tag && "定格".equals(tag.getEffectType())) {
                    if (mTemplateBase.getVersion() >= 3) {
                        info.offset(-mediaObject.getTimelineFrom());
                    }
                    continue;
                }
                ExtEffectInfo effectInfo = new ExtEffectInfo(info);
                if (mTemplateBase.getVersion() <= 2) {
                    effectInfo.offset(mediaObject.getTimelineFrom());
                }
                if (isNewDraft) {
                    pipSortList.add(effectInfo);
                } else {
                    effectInfos.add(effectInfo);
                }
                list.remove(i);
                i--;
            }
            mediaObject.setEffectInfos(list);
        }
        shortVideoInfoImp.setSceneList(sceneList);
        //画中画
        if (isNewDraft) {
            // Rebuilds each pip bean in file order and adds it to one PipSortList. Items whose
            // getData returns null are dropped.
            for (Object pipItem : mPipList) {
                if (pipItem instanceof TemplateDoodle) {
                    TemplateDoodle templatePipInfo = (TemplateDoodle) pipItem;
                    GraffitiInfo data = templatePipInfo.getData(mLocalPath);
                    if (null != data) {
                        pipSortList.add(data);
                    }
                } else if (pipItem instanceof TemplateDoodleInfo) {
                    TemplateDoodleInfo doodleInfo = (TemplateDoodleInfo) pipItem;
                    DoodleInfo data = doodleInfo.getData(mLocalPath);
                    if (null != data) {
                        pipSortList.add(data);
                    }
                } else if (pipItem instanceof TemplateToning) {//滤镜
                    TemplateToning toningInfo = (TemplateToning) pipItem;
                    FilterInfo data = toningInfo.getData(mLocalPath);
                    if (null != data) {
                        pipSortList.add(data);
                    }
                } else if (pipItem instanceof TemplateFilter) {
                    TemplateFilter filterInfo = (TemplateFilter) pipItem;
                    FilterInfo data = filterInfo.getData(mLocalPath);
                    if (null != data) {
                        pipSortList.add(data);
                    }
                } else if (pipItem instanceof TemplateSticker) {
                    TemplateSticker stickerInfo = (TemplateSticker) pipItem;
                    StickerInfo data = stickerInfo.getData(mLocalPath);
                    if (null != data) {
                        pipSortList.add(data);
                    }
                } else if (pipItem instanceof TemplateEffect) {
                    TemplateEffect effectInfo = (TemplateEffect) pipItem;
                    ExtEffectInfo data = effectInfo.getData(mLocalPath);
                    if (null != data) {
                        pipSortList.add(data);
                    }
                } else if (pipItem instanceof TemplateParticle) {

                    TemplateParticle particleInfo = (TemplateParticle) pipItem;
                    ParticleInfo data = particleInfo.getData(mLocalPath);
                    if (null != data) {
                        pipSortList.add(data);
                    }
                } else if (pipItem instanceof TemplateWordExt) {

                    TemplateWordExt wordExtInfo = (TemplateWordExt) pipItem;
                    WordInfoExt data = wordExtInfo.getData(mLocalPath);
                    if (null != data) {
                        // The extracted-word flag comes from the bean, since the runtime object
                        // does not carry it from the file.
                        data.setIsExtractWord(wordExtInfo.isExtractWord());
                        if (data.isCV()) {
                            fixSoundCVInfo(data, wordExtInfo.identifier);
                        }
                        pipSortList.add(data);

                    }
                } else if (pipItem instanceof TemplateSubtitle) {
                    TemplateSubtitle captionInfo = (TemplateSubtitle) pipItem;
                    WordInfoExt data = captionInfo.getWordExt(mLocalPath);
                    if (null != data) {
                        pipSortList.add(data);
                    }
                } else if (pipItem instanceof TemplateWordTemplate) {
                    TemplateWordTemplate wordTemplateInfo = (TemplateWordTemplate) pipItem;
                    WordTemplateInfo data = wordTemplateInfo.getData(mLocalPath);
                    if (null != data) {
                        if (data.isCV()) {
                            // Word templates find their voice by path, because writeInfo stores
                            // the voice's path in speechPath.
                            fixSoundCVInfo(data, wordTemplateInfo.speechPath);
                        }
                        pipSortList.add(data);
                    }
                } else if (pipItem instanceof TemplateOverlay) {
                    // An overlay's collage is added before its effects, and each effect is tagged
                    // with the collage id and given apply range 0 and the PIP media object.
                    TemplateOverlay pipInfo = (TemplateOverlay) pipItem;
                    CollageInfo data = pipInfo.getCollage(mLocalPath);
                    if (null != data) {
                        pipSortList.add(data);

                        MediaObject mediaObject = data.getMediaObject();
                        //获取特效
                        ArrayList<EffectInfo> list = mediaObject.getEffectInfos();
                        if (null == list || list.size() <= 0) {
                            continue;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            EffectInfo info = list.get(i);
                            EffectsTag tag = (EffectsTag) info.getTag();
                            if (null != tag && "定格".equals(tag.getEffectType())) {
                                if (mTemplateBase.getVersion() >= 3) {
                                    info.offset(-mediaObject.getTimelineFrom());
                                }
                                continue;
                            }
                            ExtEffectInfo effectInfo = new ExtEffectInfo(info);
                            effectInfo.setApplyRange(0);//都为PIP
                            if (mTemplateBase.getVersion() <= 2) {
                                effectInfo.offset(mediaObject.getTimelineFrom());
                            }
                            effectInfo.setPIPMediaobject(mediaObject);
                            if (null == tag) {
                                tag = new EffectsTag();
                                effectInfo.setTag(tag);
                            }

                            tag.setPipId(data.getId());
                            pipSortList.add(effectInfo);
                            list.remove(i);
                            i--;
                        }
                        mediaObject.setEffectInfos(list);
                    }
                }
            }
            shortVideoInfoImp.setPipList(pipSortList);
        } else {
            // For older data, each kind is set as its own model list. Filters list tonings first,
            // then lookup filters. Effects list scene effects, then effect beans, then overlay
            // effects.
            ArrayList<GraffitiInfo> graffitiInfos = new ArrayList<>();
            for (TemplateDoodle templatePipInfo : mDoodleList) {
                GraffitiInfo data = templatePipInfo.getData(mLocalPath);
                if (null != data) {
                    graffitiInfos.add(data);
                }
            }
            shortVideoInfoImp.setGraffitiList(graffitiInfos);
            ArrayList<FilterInfo> filterInfos = new ArrayList<>();
            for (TemplateToning toningInfo : mToningList) {
                FilterInfo data = toningInfo.getData(mLocalPath);
                if (null != data) {
                    filterInfos.add(data);
                }
            }

            for (TemplateFilter filterInfo : mFilterList) {
                FilterInfo data = filterInfo.getData(mLocalPath);
                if (null != data) {
                    filterInfos.add(data);
                }
            }
            shortVideoInfoImp.setFilterInfos(filterInfos);
            ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
            for (TemplateSticker stickerInfo : mStickerList) {
                StickerInfo data = stickerInfo.getData(mLocalPath);
                if (null != data) {
                    stickerInfos.add(data);
                }
            }
            shortVideoInfoImp.setStickerList(stickerInfos);

            for (TemplateEffect effectInfo : mEffectList) {
                ExtEffectInfo data = effectInfo.getData(mLocalPath);
                if (null != data) {
                    effectInfos.add(data);
                }
            }
            ArrayList<ParticleInfo> particleInfos = new ArrayList<>();
            for (TemplateParticle particleInfo : mParticleList) {

                ParticleInfo data = particleInfo.getData(mLocalPath);
                if (null != data) {
                    particleInfos.add(data);
                }
            }
            shortVideoInfoImp.setParticleList(particleInfos);
            ArrayList<WordTemplateInfo> wordTemplateInfos = new ArrayList<>();
            for (TemplateWordTemplate wordTemplateInfo : mWordTemplateList) {
                WordTemplateInfo data = wordTemplateInfo.getData(mLocalPath);
                if (null != data) {
                    if (data.isCV()) {
                        fixSoundCVInfo(data, wordTemplateInfo.speechPath);
                    }
                    wordTemplateInfos.add(data);
                }
            }
            shortVideoInfoImp.setWordTemplateList(wordTemplateInfos);
            ArrayList<DoodleInfo> doodleInfos = new ArrayList<>();
            for (TemplateDoodleInfo doodleInfo : mDoodleNewList) {
                DoodleInfo data = doodleInfo.getData(mLocalPath);
                if (null != data) {
                    doodleInfos.add(data);
                }
            }
            shortVideoInfoImp.setDoodleList(doodleInfos);

            ArrayList<CollageInfo> collageInfos = new ArrayList<>();
            for (TemplateOverlay pipInfo : mOverlayList) {

                CollageInfo data = pipInfo.getCollage(mLocalPath);
                if (null != data) {
                    collageInfos.add(data);

                    MediaObject mediaObject = data.getMediaObject();
                    //获取特效
                    ArrayList<EffectInfo> list = mediaObject.getEffectInfos();
                    if (null == list || list.size() <= 0) {
                        continue;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        EffectInfo info = list.get(i);
                        EffectsTag tag = (EffectsTag) info.getTag();
                        if (null != tag && "定格".equals(tag.getEffectType())) {
                            if (mTemplateBase.getVersion() >= 3) {
                                info.offset(-mediaObject.getTimelineFrom());
                            }
                            continue;
                        }
                        ExtEffectInfo effectInfo = new ExtEffectInfo(info);
                        effectInfo.setApplyRange(0);//都为PIP
                        if (mTemplateBase.getVersion() <= 2) {
                            effectInfo.offset(mediaObject.getTimelineFrom());
                        }
                        effectInfo.setPIPMediaobject(mediaObject);
                        if (null == tag) {
                            tag = new EffectsTag();
                            effectInfo.setTag(tag);
                        }
                        tag.setPipId(data.getId());
                        effectInfos.add(effectInfo);
                        list.remove(i);
                        i--;
                    }
                    mediaObject.setEffectInfos(list);
                }
            }
            // The collages must be set on the model before the caption loop, because
            // mediaMaskSubtitle searches getCollageInfos for the mask target.
            shortVideoInfoImp.setCollageInfos(collageInfos);
            shortVideoInfoImp.setEffectInfos(effectInfos);
            ArrayList<WordInfoExt> wordInfoExts = new ArrayList<>();
            for (TemplateWordExt wordExtInfo : mWordExtList) {
                WordInfoExt data = wordExtInfo.getData(mLocalPath);
                if (null != data) {
                    if (data.isCV()) {
                        fixSoundCVInfo(data, wordExtInfo.identifier);
                    }
                    // A mask caption is attached to its collage's media object as a text mask and
                    // is not added to the caption list.
                    if (wordExtInfo.mIsMask) {
                        mediaMaskSubtitle(data, shortVideoInfoImp.getCollageInfos());
                    } else {
                        wordInfoExts.add(data);
                    }
                }
            }
            for (TemplateWordExt wordExtInfo : mSpeechWordExtList) {
                WordInfoExt data = wordExtInfo.getData(mLocalPath);
                if (null != data) {
                    if (data.isCV()) {
                        fixSoundCVInfo(data, wordExtInfo.identifier);
                    }
                    // Speech captions always come back flagged as extracted words.
                    data.setIsExtractWord(true);
                    wordInfoExts.add(data);
                }
            }

            for (TemplateSubtitle subtitleInfo : mSubtitleList) {
                WordInfoExt data = subtitleInfo.getWordExt(mLocalPath);
                if (null != data) {
                    wordInfoExts.add(data);
                }
            }
            shortVideoInfoImp.setWordNewList(wordInfoExts);
            // Once every per-kind list is set, the helper is called on the model, so this call has
            // to come after all the setters above.
            RestoreShortVideoHelper.restoreData2PipList(shortVideoInfoImp);
        }
        // Watermark, mosaics and ruler are restored the same way on both paths.
        CollageInfo data = mWatermark.getData(mLocalPath);
        if (null != data) {
            shortVideoInfoImp.setWatermark(data);
        }
        ArrayList<MOInfo> moInfos = new ArrayList<>();
        for (TemplateMosaics mosaicsInfo : mMosaicsList) {
            MOInfo moInfo = mosaicsInfo.getData(mLocalPath);
            if (null != moInfo) {
                moInfos.add(moInfo);
            }
        }
        shortVideoInfoImp.setMOInfos(moInfos);


        if (null != mTemplateRuler) {
            shortVideoInfoImp.setRulerInfo(mTemplateRuler.getData(mLocalPath));
        }

    }

    public synchronized String saveDraft(String templateName) {
        //移动所有的文件
        ResultInfo resultInfo = moveDraftFile(templateName);
        // The error message is returned in place of the JSON.
        if (resultInfo.isFail()) {
            return resultInfo.getMsg();
        }

        // Scenes whose first media is locked are skipped. setTemplateScenes returns the next
        // start, so the starts chain through the unlocked scenes.
        mMediaInfoList.clear();
        float start = 0;
        for (TemplateScenes scenes : mScenesList) {
            ArrayList<TemplateMedia> sceneList = scenes.getMediaList();
            if (null != sceneList && sceneList.size() > 0) {
                if (sceneList.get(0).replaceType == LockingType.Locking) {
                    continue;
                }
                TemplateMediaInfo info = new TemplateMediaInfo();
                start = info.setTemplateScenes(scenes, start);
                mMediaInfoList.add(info);
            }
        }

        // Overlays with no media or locked media are skipped. Each of the rest adds a media info
        // built from its own timing.
        for (TemplateOverlay overlay : mOverlayList) {
            TemplateMedia media = overlay.media;
            if (null == media) {
                continue;
            }
            if (media.replaceType == LockingType.Locking) {
                continue;
            }
            TemplateMediaInfo info = new TemplateMediaInfo();
            info.setTemplateOverlay(overlay);
            mMediaInfoList.add(info);
        }
        // The sort is ascending by timelineFrom, using the difference cast to int. For example,
        // 1.0 and 3.5 give -2, so the first entry stays first.
        Collections.sort(mMediaInfoList, (o1, o2) -> {
            if (null == o1 || null == o2) return 0;
            return (int) (o1.timelineFrom - o2.timelineFrom);
        });
        // The draft JSON is returned to the caller, and this method writes no file.
        return toDraftJson();
    }

    public void setCoverPath(String coverPath) {
        // The cover is always treated as webp, so moveFile copies it as cover.webp.
        mShowCoverPath = coverPath;
        mTemplateBase.mIsCoverWebp = true;
    }

    public void setDraft(boolean isDraft) {
        mTemplateBase.mIsDraft = isDraft;
    }

    public void setGroupInfoList(ArrayList<GroupInfo> infoList) {
        // References from infoList are copied into the internal list. null or empty leaves the
        // list empty.
        mGroupInfoList.clear();
        if (null != infoList && infoList.size() > 0) {
            mGroupInfoList.addAll(infoList);
        }

    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * 设置替换的信息
     *
     * @param medias 替换后的新媒体
     */
    public void setReplaceList(ArrayList<ReplaceMedia> medias) {
        // null leaves the project unchanged. Otherwise scenes and overlays are rebuilt from
        // medias, so this call replaces earlier scene and overlay state.
        if (null == medias) {
            return;
        }
        ShortVideoInfoImp infoImp = mShortInfoImp;
        if (null != infoImp) {

            // The model's effects are sorted out before the media lists are rebuilt. Only PIP-type
            // replacements with a media object take part.
            ArrayList<ExtEffectInfo> effectInfos = infoImp.getEffectInfos();
            ArrayList<MediaObject> list = new ArrayList<>();
            MediaObject mediaObject;
            for (ReplaceMedia media : medias) {
                mediaObject = media.getMediaObject();
                if (null == mediaObject) {
                    continue;
                }
                ReplaceType mediaType = media.getMediaType();
                if (mediaType == ReplaceType.TypePip) {
                    list.add(mediaObject);
                }
            }
            if (null != effectInfos && effectInfos.size() > 0) {

                for (ExtEffectInfo oldEffect : effectInfos) {
                    // An effect with apply range 1 or without a PIP media object becomes a
                    // whole-timeline TemplateEffect. These are appended to mEffectList without
                    // clearing it, so setShortVideo, which clears that list, has to run first.
                    if (oldEffect.getApplyRange() == 1) {
                        TemplateEffect info = new TemplateEffect();
                        info.setData(oldEffect);
                        mEffectList.add(info);
                        continue;
                    }
                    MediaObject mediaobject = oldEffect.getPIPMediaobject();
                    if (null == mediaobject) {//整体特技
                        TemplateEffect info = new TemplateEffect();
                        info.setData(oldEffect);
                        mEffectList.add(info);
                        continue;
                    }
                    //判断oldObj
                    float oldEffectStartTime = oldEffect.getStartTime();
                    // An effect whose overlay media is not among the replacements is dropped.
                    // Setting i to list.size() ends the loop after the first id match.
                    for (int i = 0; i < list.size(); i++) {
                        MediaObject pip = list.get(i);
                        if (pip.getId() == mediaobject.getId()) {
                            float timelineFrom = pip.getTimelineFrom();
                            float timelineTo = pip.getTimelineTo();
                            // An effect starting at or after the overlay's end is dropped.
                            // Otherwise a copy is rebased to the overlay's start. For example, an
                            // overlay from 2 to 6 with an effect from 3 to 5 keeps a copy from 1
                            // to 3.
                            if (oldEffectStartTime >= timelineTo) {
                                //直接丢弃可以了
                            } else {
                                EffectInfo newEffect = oldEffect.copy();
                                ArrayList<EffectInfo> infos = pip.getEffectInfos();
                                newEffect.setTimelineRange(newEffect.getStartTime() - timelineFrom,
                                        newEffect.getEndTime() - timelineFrom);
                                infos.add(newEffect);
                                pip.setEffectInfos(infos);
                            }
                            i = list.size();
                        }
                    }
                }
            }
        }

        // Text masks are lifted out of the media into a TemplateWordExt whose identifier is the
        // media id, and the mask is removed from the media object itself.
        mScenesList.clear();
        mOverlayList.clear();
        int imageNum = 0;
        int videoNum = 0;
        for (ReplaceMedia media : medias) {
            MediaObject mediaObject = media.getMediaObject();
            ReplaceType mediaType = media.getMediaType();
            if (null == mediaObject) {
                continue;
            }
            TemplateWordExt wordExt = null;
            mediaObject = media.getMediaObject();
            if (null != mediaObject) {//如果存在蒙版，添加
                MaskObject maskObject = mediaObject.getMaskObject();
                if (null != maskObject) {
                    CaptionExtObject caption = maskObject.getCaption();
                    if (null != caption) {
                        wordExt = new TemplateWordExt();
                        wordExt.setMask(caption, String.valueOf(media.getMediaObject().getId()), mediaObject.getShowRectF());
                        mediaObject.setMaskObject(null);
                    }
                }
            }
            // Scenes, overlays and the watermark each take their replacement. Any other type is
            // skipped and not counted.
            if (mediaType == ReplaceType.TypeScene) {//场景
                TemplateScenes material = new TemplateScenes();
                material.setMedia(media, wordExt);
                mScenesList.add(material);
            } else if (mediaType == ReplaceType.TypePip) {
                TemplateOverlay material = new TemplateOverlay();
                material.setMedia(media, wordExt);
                mOverlayList.add(material);
            } else if (mediaType == ReplaceType.TypeWater) {
                mWatermark.setReplace(media);
            } else {
                continue;
            }

            // Only unlocked items are counted. LockingImage counts as a picture, and LockingVideo
            // or LockingNone counts as a video. For example, Image, None and Video give 1 picture
            // and 2 videos.
            if (!media.isLocking()) {
                LockingType lockingType = media.getLockingType();
                if (lockingType == LockingType.LockingImage) {
                    imageNum++;
                } else if (lockingType == LockingType.LockingVideo
                        || lockingType == LockingType.LockingNone) {
                    videoNum++;
                }
            }

        }
        mTemplateBase.mPictureNeed = imageNum;
        mTemplateBase.mVideoNeed = videoNum;
        // Text need here includes speech captions, minus 1 for the ending caption.
        mTemplateBase.mTextNeed = mSubtitleList.size() + mWordExtList.size() + mSpeechWordExtList.size()
                + mWordTemplateList.size() - (mIsEnding ? 1 : 0);
    }

    public void setShortVideo(ShortVideoInfoImp shortVideoInfoImp) {
        // The model is stored even when null, but then nothing else changes.
        mShortInfoImp = shortVideoInfoImp;
        if (null == shortVideoInfoImp) {
            return;
        }
        mTemplateBase.mDuration = shortVideoInfoImp.getDuration();
        mIsEnding = mShortInfoImp.isEnding();
        MediaCoverInfo coverInfo = mShortInfoImp.getCoverInfo();
        if (null != coverInfo) {
            mCoverInfo.setData(coverInfo);
            mShowCoverPath = coverInfo.getCoverPath();//用于拷贝
        }
        // Every list the model supplies is cleared and refilled from it. mScenesList and
        // mOverlayList are left for setReplaceList. mEffectList is emptied here, and only
        // setReplaceList adds effects back.
        mMusicsList.clear();
        mSoundList.clear();
        mDubbingList.clear();
        mSpeechList.clear();
        mStickerList.clear();
        mSubtitleList.clear();
        mWordTemplateList.clear();

        ArrayList<SoundInfo> musicInfos = mShortInfoImp.getMusicInfos();
        if (null != musicInfos && musicInfos.size() > 0) {
            for (SoundInfo musicInfo : musicInfos) {
                TemplateMusics tempMusicInfo = new TemplateMusics();
                if (tempMusicInfo.setData(musicInfo)) {
                    mMusicsList.add(tempMusicInfo);
                }
            }
        }
        ArrayList<SoundInfo> fictitiousCvInfos = mShortInfoImp.getFictitiousCvInfos();//人声
        if (null != fictitiousCvInfos && fictitiousCvInfos.size() > 0) {
            for (SoundInfo musicInfo : fictitiousCvInfos) {
                TemplateMusics tempMusicInfo = new TemplateMusics();
                if (tempMusicInfo.setData(musicInfo)) {
                    mSpeechList.add(tempMusicInfo);
                }
            }
        }
        ArrayList<SoundInfo> soundInfos = mShortInfoImp.getSoundInfos();
        if (null != soundInfos && soundInfos.size() > 0) {
            for (SoundInfo tempSoundInfo : soundInfos) {
                TemplateMusics templateMusicsInfo = new TemplateMusics();
                if (templateMusicsInfo.setData(tempSoundInfo)) {
                    mSoundList.add(templateMusicsInfo);
                }
            }
        }
        ArrayList<SoundInfo> audioInfoList = mShortInfoImp.getAudioInfoList();
        if (null != audioInfoList && audioInfoList.size() > 0) {
            for (SoundInfo cvInfo : audioInfoList) {
                TemplateMusics templateMusicsInfo = new TemplateMusics();
                if (templateMusicsInfo.setData(cvInfo)) {
                    mDubbingList.add(templateMusicsInfo);
                }
            }
        }
        // mIPips is replaced by the model's own list, and toJson follows its order.
        mIPips = mShortInfoImp.getPipList();
        ArrayList<StickerInfo> stickerList = mShortInfoImp.getStickerList2();
        if (null != stickerList && stickerList.size() > 0) {
            for (StickerInfo stickerInfo : stickerList) {
                // A sticker without a parent size is given the preview size, so its bean has a
                // frame to store positions against.
                if (stickerInfo.getParentWidth() <= 0 || stickerInfo.getParentHeight() <= 0) {
                    stickerInfo.setParent(mShortInfoImp.getPreviewWidth(), mShortInfoImp.getPreviewHeight());
                }
                TemplateSticker templateStickerInfo = new TemplateSticker();
                if (templateStickerInfo.setData(stickerInfo)) {
                    mStickerList.add(templateStickerInfo);
                }
            }
        }
        // The ending caption is added before the other subtitles, which is the item the text-need
        // counts subtract.
        if (mIsEnding) {
            WordInfo endingText = mShortInfoImp.getEndingText();
            if (null != endingText) {
                TemplateSubtitle templateCaptionInfo = new TemplateSubtitle();
                if (templateCaptionInfo.setData(endingText)) {
                    mSubtitleList.add(templateCaptionInfo);
                }
            }
        }
        ArrayList<WordInfo> wordList = mShortInfoImp.getWordInfoList();
        if (null != wordList && wordList.size() > 0) {
            for (WordInfo wordInfo : wordList) {
                TemplateSubtitle templateCaptionInfo = new TemplateSubtitle();
                if (templateCaptionInfo.setData(wordInfo)) {
                    mSubtitleList.add(templateCaptionInfo);
                }
            }
        }
        ArrayList<WordTemplateInfo> wordTemplateList = mShortInfoImp.getWordTemplateList2();
        if (null != wordTemplateList && wordTemplateList.size() > 0) {
            for (WordTemplateInfo wordTemplateInfo : wordTemplateList) {
                TemplateWordTemplate templateWordTemplateInfo = new TemplateWordTemplate();
                if (templateWordTemplateInfo.setData(wordTemplateInfo)) {
                    mWordTemplateList.add(templateWordTemplateInfo);
                }
            }
        }
        mWordExtList.clear();//字幕
        mSpeechWordExtList.clear();//识别字
        ArrayList<WordInfoExt> wordInfoExts = mShortInfoImp.getWordNewList2();
        if (null != wordInfoExts && wordInfoExts.size() > 0) {
            for (WordInfoExt wordInfoExt : wordInfoExts) {
                TemplateWordExt templateWordExt = new TemplateWordExt();
                if (templateWordExt.setData(wordInfoExt)) {
                    // Captions are split by the extracted-word flag, and the flag is kept on the
                    // bean.
                    templateWordExt.setExtractWord(wordInfoExt.getIsExtractWord());
                    if (wordInfoExt.getIsExtractWord()) {
                        mSpeechWordExtList.add(templateWordExt);
                    } else {
                        mWordExtList.add(templateWordExt);
                    }
                }
            }
        }
        mToningList.clear();
        mFilterList.clear();
        ArrayList<FilterInfo> filterInfos = mShortInfoImp.getFilterInfos2();
        if (null != filterInfos && filterInfos.size() > 0) {
            for (FilterInfo filterInfo : filterInfos) {
                // A filter with both media params and a lookup config becomes both a toning bean
                // and a filter bean.
                if (filterInfo.getMediaParamImp() != null) {
                    TemplateToning templateTonnInfo = new TemplateToning();
                    if (templateTonnInfo.setData(filterInfo)) {
                        mToningList.add(templateTonnInfo);
                    }
                }
                if (filterInfo.getLookupConfig() != null) {
                    TemplateFilter templateFilterInfo = new TemplateFilter();
                    if (templateFilterInfo.setData(filterInfo)) {
                        mFilterList.add(templateFilterInfo);
                    }
                }
            }
        }
        mEffectList.clear();
        mDoodleList.clear();
        ArrayList<GraffitiInfo> graffitiInfos = mShortInfoImp.getGraffitiList2();
        if (null != graffitiInfos && graffitiInfos.size() > 0) {
            for (GraffitiInfo graffitiInfo : graffitiInfos) {
                TemplateDoodle templateGraffitiInfo = new TemplateDoodle();
                if (templateGraffitiInfo.setData(graffitiInfo)) {
                    mDoodleList.add(templateGraffitiInfo);
                }
            }
        }
        mMosaicsList.clear();
        ArrayList<MOInfo> moInfos = shortVideoInfoImp.getMOInfos();
        if (null != moInfos && moInfos.size() > 0) {
            for (MOInfo moInfo : moInfos) {
                TemplateMosaics templateMosaicsInfo = new TemplateMosaics();
                if (templateMosaicsInfo.setData(moInfo)) {
                    mMosaicsList.add(templateMosaicsInfo);
                }
            }
        }
        mParticleList.clear();
        ArrayList<ParticleInfo> particleList2 = shortVideoInfoImp.getParticleList2();
        if (null != particleList2 && particleList2.size() > 0) {
            for (ParticleInfo particleInfo : particleList2) {
                TemplateParticle templateParticleInfo = new TemplateParticle();
                if (templateParticleInfo.setData(particleInfo)) {
                    mParticleList.add(templateParticleInfo);
                }
            }
        }
        // The ruler is reset and rebuilt only when the model has one.
        mTemplateRuler = null;
        if (null != shortVideoInfoImp.getRulerInfo()) {
            mTemplateRuler = new TemplateRuler();
            mTemplateRuler.setData(shortVideoInfoImp.getRulerInfo());
        }

        mDoodleNewList.clear();
        ArrayList<DoodleInfo> doodleList2 = shortVideoInfoImp.getDoodleList2();
        if (null != doodleList2 && doodleList2.size() > 0) {
            for (DoodleInfo doodleInfo : doodleList2) {
                TemplateDoodleInfo info = new TemplateDoodleInfo();
                if (info.setData(doodleInfo)) {
                    mDoodleNewList.add(info);
                }
            }
        }
    }

    public void setWriteGroup(boolean isWriteGroup) {
        // false always sets EXPORT_TEMPLATE, so it also replaces a draft type passed to the
        // constructor.
        mExportType = isWriteGroup ? EXPORT_COMICS : EXPORT_TEMPLATE;
    }

    public void updateMedia(String srcPath, String newPath) {
        boolean update = false;
        // Scenes are tried first with the new path in a one-item list, and the first scene that
        // reports an update ends the search. Overlays are tried only after that.
        if (mScenesList.size() > 0) {
            ArrayList<String> newPaths = new ArrayList<>();
            newPaths.add(newPath);
            for (TemplateScenes scene : mScenesList) {
                update = scene.updatePath(srcPath, newPaths);
                if (update) {
                    return;
                }
            }
        }
        if (update || mOverlayList.size() <= 0) {
            return;
        }
        for (TemplateOverlay templateOverlay : mOverlayList) {
            update = templateOverlay.updatePath(srcPath, newPath);
            if (update) {
                return;
            }
        }
    }

    public void updateMusic(SoundInfo musicInfo) {
        // Only sound effects are searched, and the first one that reports an update ends the loop.
        if (mSoundList.size() > 0) {
            for (TemplateMusics musicInfo1 : mSoundList) {
                if (musicInfo1.updatePath(musicInfo)) {
                    break;
                }
            }
        }
    }

    /**
     * @return 失败时的错误信息，成功时为null
     */
    public synchronized String writeInfo() {
        String result = null;
        // getPath may compute and cache the root from the template name here.
        String localPath = getPath();
        //移动所有的文件
        ResultInfo resultInfo = moveFile(localPath);
        // If any asset fails to copy, the config is not written and the failure message is
        // returned.
        if (resultInfo.isFail()) {
            return resultInfo.getMsg();
        }

        // The media infos are rebuilt the same way as in saveDraft: unlocked scenes with chained
        // starts, then unlocked overlays, then a sort by timelineFrom.
        mMediaInfoList.clear();
        float start = 0;
        for (TemplateScenes scenes : mScenesList) {
            ArrayList<TemplateMedia> sceneList = scenes.getMediaList();
            if (null == sceneList || sceneList.size() <= 0) {
                continue;
            }
            if (sceneList.get(0).replaceType == LockingType.Locking) {
                continue;
            }
            TemplateMediaInfo info = new TemplateMediaInfo();
            start = info.setTemplateScenes(scenes, start);
            mMediaInfoList.add(info);
        }

        for (TemplateOverlay overlay : mOverlayList) {
            TemplateMedia media = overlay.media;
            if (null == media) {
                continue;
            }
            if (media.replaceType == LockingType.Locking) {
                continue;
            }
            TemplateMediaInfo info = new TemplateMediaInfo();
            info.setTemplateOverlay(overlay);
            mMediaInfoList.add(info);
        }
        Collections.sort(mMediaInfoList, (o1, o2) -> {
            if (null == o1 || null == o2) return 0;
            return (int) (o1.timelineFrom - o2.timelineFrom);
        });
        if (mExportType == EXPORT_COMICS && mGroupInfoList.size() > 0) {
            //漫画分组
            for (GroupInfo groupInfo : mGroupInfoList) {
                // A fragment with a scene identifier takes that scene's first media path as cover
                // and sets its default flag. Otherwise the fragment's first overlay identifier
                // selects an overlay media path. Setting j to size ends each search at the first
                // match.
                ArrayList<GroupFragment> fragmentList = groupInfo.fragmentList;
                for (int i = 0; i < fragmentList.size(); i++) {
                    GroupFragment groupFragment = fragmentList.get(i);
                    if (!TextUtils.isEmpty(groupFragment.sceneIdentifiers)) {
                        for (int j = 0; j < mScenesList.size(); j++) {
                            TemplateScenes scenes = mScenesList.get(j);
                            if (groupFragment.sceneIdentifiers.equals(scenes.identifier)) {
                                groupFragment.coverPath = scenes.getMediaList().get(0).path;
                                scenes.setDefault(groupFragment.isDefaultFragment);
                                j = mScenesList.size();
                            }
                        }
                    } else if (groupFragment.overlayList.size() > 0) {
                        String identifier = groupFragment.overlayList.get(0);
                        if (!TextUtils.isEmpty(identifier)) {
                            for (int j = 0; j < mOverlayList.size(); j++) {
                                TemplateOverlay overlay = mOverlayList.get(j);
                                if (groupFragment.overlayList.get(0).equals(overlay.identifier)) {
                                    groupFragment.coverPath = overlay.media.path;
                                    j = mOverlayList.size();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each voice entry gives its path to the first item with the same id, checking captions
        // first, then speech captions, then word templates. For example, voice id 7 with caption
        // id 7 sets that caption's speechPath. This runs before toJson so the paths are written.
        boolean bExist;
        //人声相关的在这里处理
        for (TemplateMusics cvInfo : mSpeechList) {
            bExist = false;
            for (TemplateWordExt msgInfo : mWordExtList) {
                if (cvInfo.id == msgInfo.id) {
                    msgInfo.speechPath = cvInfo.path;
                    bExist = true;
                    break;
                }
            }
            if (!bExist) {
                for (TemplateWordExt msgInfo : mSpeechWordExtList) {
                    if (cvInfo.id == msgInfo.id) {
                        msgInfo.speechPath = cvInfo.path;
                        bExist = true;
                        break;
                    }
                }
            }
            if (!bExist) {
                for (TemplateWordTemplate msgInfo : mWordTemplateList) {
                    if (cvInfo.id == msgInfo.id) {
                        msgInfo.speechPath = cvInfo.path;
                        break;
                    }
                }
            }
        }
        // The JSON is written to config.json in the root, and result stays null on this path.
        File file = new File(localPath, CONFIG);
        FileUtils.writeText2File(toJson(), file);
        return result;
    }

    /**
     * 这个时候从mLocalPath解析部分片段,更新路径
     */
    private void fixSoundCVInfo(WordTemplateInfo wordInfo, String identifier) {
        // Compares the voice path with the template's speechPath, which writeInfo set from that
        // same path. The first match gets its id and path linked even when getData returns null.
        for (TemplateMusics cvInfo : mSpeechList) {
            if (TextUtils.equals(cvInfo.path, identifier)) {
                SoundInfo cfgInfo = cvInfo.getData(mLocalPath);
                if (null != cfgInfo) {
                    cfgInfo.setId(wordInfo.getId());
                    wordInfo.setSpeechPath(cfgInfo.getPath());
                }
                break;
            }
        }
    }
}
