/*
 * Holds everything in one edit session: draft identity and timestamps, backup flags, preview and
 * audio settings, the scenes, and the lists of audio, region, filter, effect and overlay layers,
 * plus single items such as the ending text, cover, ruler, watermark and theme. Older drafts keep
 * each overlay kind in its own list, while newer ones put them all in the PipSortList. The getters
 * ending in 2 merge both sources into one fresh list. moveToDraft gives the draft its folder on
 * first save and moves the cover into it, and calculateDraftSize then measures that folder. The
 * list setters store the caller's list itself rather than a copy.
 */
package com.pelvovik.model;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * 草稿：一次编辑的全部内容（场景、音频、画中画层……），以 JSON 存入草稿库
 */
public class ShortVideoInfoImp implements IShortVideoInfo {

    /**
     * -1 means the draft has no id yet; setId(long) narrows a long id to int.
     */
    private int mId = -1;
    private String mName;
    /**
     * setUpdateTime changes only the update time, while setTime changes both.
     */
    private long mCreateTime;
    private long mUpdateTime;
    private float mDuration;
    private String mBasePath;
    private String mCover;
    private CaptionLiteObject mCoverCaption;
    /**
     * A cached size from calculateDraftSize or setDraftSize; it stays 0 until one of them runs.
     */
    private long mDraftSize;
    /**
     * Stays 0 here, since nothing in this class changes it.
     */
    private int mExtDraftType = 0;

    //备份
    private String mUBid;
    private String mBackupFile;
    private boolean mIsBackup = false;
    private boolean mIsUpload = false;
    /**
     * These two flags only have setters here. isBackup reads mIsBackup, which only setBackup turns
     * on.
     */
    private boolean mIsBackupRecover = false;
    private boolean mIsRestored = false;
    //列表中选中（不存）
    private transient boolean mIsCheck = false;

    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * The current aspect ratio and the previous one, each stored as given.
     */
    private float mProportion;
    private float mPreviousAsp;
    /**
     * Defaults to 100 until setMusic changes it together with mMediaMute.
     */
    private int mFactor = 100;
    private boolean mMediaMute = false;
    /**
     * Separate from mMediaMute, which setMusic sets for the original sound.
     */
    private boolean mMute = false;
    private int mSoundEffectId;
    private float mMusicPitch = 0.5f;
    private int mBgColor;

    /**
     * All lists start empty, so a new draft can be filled without null checks. The setters can
     * still replace a list, even with null.
     */
    private ArrayList<Scene> mSceneList = new ArrayList<>();
    private ArrayList<SoundInfo> mMusicInfos = new ArrayList<>();
    private ArrayList<SoundInfo> mSoundInfos = new ArrayList<>();
    private ArrayList<SoundInfo> mFictitiousCvInfos = new ArrayList<>();
    private ArrayList<SoundInfo> mAudioInfoList = new ArrayList<>();
    private ArrayList<MOInfo> mMOInfos = new ArrayList<>();
    private ArrayList<FilterInfo> mFilterInfos = new ArrayList<>();
    /**
     * Public, unlike the other lists, and also reachable through getEffectInfos and
     * setEffectInfos.
     */
    public ArrayList<ExtEffectInfo> mExtEffectInfos = new ArrayList<>();
    //旧版草稿：各层单独保存；新版都在 mPipList
    private ArrayList<StickerInfo> mStickerList = new ArrayList<>();
    private ArrayList<WordInfo> mWordInfoList = new ArrayList<>();
    private ArrayList<WordInfoExt> mWordNewList = new ArrayList<>();
    private ArrayList<WordTemplateInfo> mWordTemplateList = new ArrayList<>();
    private ArrayList<GraffitiInfo> mGraffitiList = new ArrayList<>();
    private ArrayList<DoodleInfo> mDoodleList = new ArrayList<>();
    private ArrayList<ParticleInfo> mParticleList = new ArrayList<>();
    private ArrayList<CollageInfo> mCollageInfos = new ArrayList<>();
    /**
     * setPipList(null) can clear this field. getPipList recreates it empty, so read it through
     * that getter.
     */
    private PipSortList mPipList = new PipSortList();

    /**
     * The ending text is kept even when mIsEnding is false; setEnding sets both together.
     */
    private WordInfo mEndingText;
    private boolean mIsEnding = false;
    private MediaCoverInfo mCoverInfo;
    private RulerInfo mRulerInfo;
    private CollageInfo mWatermark;
    private ThemeData mThemeInfo;

    private UIConfiguration mUIConfiguration;
    private ExportConfiguration mExportConfiguration;

    public ShortVideoInfoImp() {
    }

    /**
     * The created and updated times start equal, and mId stays -1 until setId is called.
     */
    public ShortVideoInfoImp(long createTime, float duration) {
        mCreateTime = createTime;
        mUpdateTime = createTime;
        mDuration = duration;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setId(long id) {
        // Narrows to int, so ids beyond the int range wrap.
        mId = (int) id;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String getUBid() {
        return mUBid;
    }

    public void setUBid(String UBid) {
        mUBid = UBid;
    }

    @Override
    public String getBackupFile() {
        return mBackupFile;
    }

    @Override
    public String getBasePath() {
        return mBasePath;
    }

    @Override
    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public long getCreateTime() {
        return mCreateTime;
    }

    @Override
    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public void setTime(long createTime, long updateTime) {
        mCreateTime = createTime;
        mUpdateTime = updateTime;
    }

    @Override
    public int getExtDraftType() {
        return mExtDraftType;
    }

    @Override
    public boolean isUpload() {
        return mIsUpload;
    }

    public void setUpload(boolean upload) {
        mIsUpload = upload;
    }

    @Override
    public boolean isUpgrade() {
        // Always false, and onUpgrade is empty to match.
        return false;
    }

    @Override
    public void onUpgrade() {
    }

    public boolean isBackup() {
        return mIsBackup;
    }

    /**
     * 备份草稿（服务端列表项或恢复的备份）
     */
    public void setBackup(String basePath, String name, String ubid, String backupFile, String cover) {
        // Marks the draft as a backup; the upload, recovery and restore flags keep their values.
        mBasePath = basePath;
        mName = name;
        mUBid = ubid;
        mBackupFile = backupFile;
        mCover = cover;
        mIsBackup = true;
    }

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean check) {
        mIsCheck = check;
    }

    public void setBackupRecover(boolean backupRecover) {
        mIsBackupRecover = backupRecover;
    }

    public void setRestored(boolean restored) {
        mIsRestored = restored;
    }

    /**
     * 草稿文件夹：第一次保存时在草稿目录下新建；封面移入其中
     */
    public void moveToDraft(Context context) {
        // The path is built from the draft directory and the creation time as text. It is set only
        // once, so later saves reuse the same folder.
        if (TextUtils.isEmpty(mBasePath)) {
            mBasePath = PathUtils.getFilePath(PathUtils.getDraftPath(), String.valueOf(mCreateTime));
        }
        // If no path could be built, nothing is created or moved.
        if (TextUtils.isEmpty(mBasePath)) {
            return;
        }
        File folder = new File(mBasePath);
        PathUtils.checkPath(folder);
        if (!TextUtils.isEmpty(mCover)) {
            File cover = new File(mCover);
            // A cover that is missing on disk, or already in the folder, is left alone.
            if (cover.exists() && !folder.equals(cover.getParentFile())) {
                // The cover keeps its file name inside the draft folder.
                File target = new File(folder, cover.getName());
                // renameTo can fail, for example across file systems. In that case mCover keeps
                // the old path and nothing else changes.
                if (cover.renameTo(target)) {
                    mCover = target.getAbsolutePath();
                    // An existing cover caption is rebuilt for the new path, and a null one stays
                    // null.
                    if (mCoverCaption != null) {
                        // The caption is rebuilt from the new path alone, so settings held by the
                        // old caption object are not carried over.
                        mCoverCaption = new CaptionLiteObject(null, mCover);
                    }
                }
            }
        }
    }

    public void calculateDraftSize(Context context) {
        // Measures the files under mBasePath, so run it after moveToDraft has set that path.
        mDraftSize = Utils.getFileOrFilesSize(mBasePath);
    }

    public long getDraftSize() {
        return mDraftSize;
    }

    public void setDraftSize(long draftSize) {
        mDraftSize = draftSize;
    }

    public CaptionLiteObject getCoverCaption() {
        return mCoverCaption;
    }

    public void setCoverCaption(CaptionLiteObject coverCaption) {
        mCoverCaption = coverCaption;
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void setProportion(float proportion) {
        mProportion = proportion;
    }

    public float getProportionAsp() {
        return mProportion;
    }

    public float getPreviousAsp() {
        return mPreviousAsp;
    }

    public void setPreviousAsp(float previousAsp) {
        mPreviousAsp = previousAsp;
    }

    /**
     * @param factor 原音音量
     * @param mute   原音是否静音
     */
    public void setMusic(int factor, boolean mute) {
        mFactor = factor;
        mMediaMute = mute;
    }

    public int getFactor() {
        return mFactor;
    }

    public boolean isMediaMute() {
        return mMediaMute;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public int getSoundEffectId() {
        return mSoundEffectId;
    }

    public void setSoundEffectId(int soundEffectId) {
        mSoundEffectId = soundEffectId;
    }

    public float getMusicPitch() {
        return mMusicPitch;
    }

    public void setMusicPitch(float musicPitch) {
        mMusicPitch = musicPitch;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public ArrayList<Scene> getSceneList() {
        return mSceneList;
    }

    /**
     * Stores the caller's list itself; null is kept as null, and getSceneList then returns null.
     */
    public void setSceneList(ArrayList<Scene> sceneList) {
        mSceneList = sceneList;
    }

    public ArrayList<SoundInfo> getMusicInfos() {
        return mMusicInfos;
    }

    public void setMusicInfos(ArrayList<SoundInfo> musicInfos) {
        mMusicInfos = musicInfos;
    }

    public ArrayList<SoundInfo> getSoundInfos() {
        return mSoundInfos;
    }

    public void setSoundInfos(ArrayList<SoundInfo> soundInfos) {
        mSoundInfos = soundInfos;
    }

    public ArrayList<SoundInfo> getFictitiousCvInfos() {
        return mFictitiousCvInfos;
    }

    public void setFictitiousCvInfos(ArrayList<SoundInfo> fictitiousCvInfos) {
        mFictitiousCvInfos = fictitiousCvInfos;
    }

    public ArrayList<SoundInfo> getAudioInfoList() {
        return mAudioInfoList;
    }

    public void setAudioInfoList(ArrayList<SoundInfo> audioInfoList) {
        mAudioInfoList = audioInfoList;
    }

    public ArrayList<MOInfo> getMOInfos() {
        return mMOInfos;
    }

    public void setMOInfos(ArrayList<MOInfo> MOInfos) {
        mMOInfos = MOInfos;
    }

    public ArrayList<FilterInfo> getFilterInfos() {
        return mFilterInfos;
    }

    public void setFilterInfos(ArrayList<FilterInfo> filterInfos) {
        mFilterInfos = filterInfos;
    }

    public ArrayList<ExtEffectInfo> getEffectInfos() {
        return mExtEffectInfos;
    }

    public void setEffectInfos(ArrayList<ExtEffectInfo> effectInfos) {
        mExtEffectInfos = effectInfos;
    }

    public ArrayList<StickerInfo> getStickerList() {
        return mStickerList;
    }

    public void setStickerList(ArrayList<StickerInfo> stickerList) {
        mStickerList = stickerList;
    }

    /**
     * No setter exists, so the old-format words stay in this list as loaded.
     */
    public ArrayList<WordInfo> getWordInfoList() {
        return mWordInfoList;
    }

    public ArrayList<WordInfoExt> getWordNewList() {
        return mWordNewList;
    }

    public void setWordNewList(ArrayList<WordInfoExt> wordNewList) {
        mWordNewList = wordNewList;
    }

    public ArrayList<WordTemplateInfo> getWordTemplateList() {
        return mWordTemplateList;
    }

    public void setWordTemplateList(ArrayList<WordTemplateInfo> wordTemplateList) {
        mWordTemplateList = wordTemplateList;
    }

    public ArrayList<GraffitiInfo> getGraffitiList() {
        return mGraffitiList;
    }

    public void setGraffitiList(ArrayList<GraffitiInfo> graffitiList) {
        mGraffitiList = graffitiList;
    }

    public ArrayList<DoodleInfo> getDoodleList() {
        return mDoodleList;
    }

    public void setDoodleList(ArrayList<DoodleInfo> doodleList) {
        mDoodleList = doodleList;
    }

    public ArrayList<ParticleInfo> getParticleList() {
        return mParticleList;
    }

    public void setParticleList(ArrayList<ParticleInfo> particleList) {
        mParticleList = particleList;
    }

    public ArrayList<CollageInfo> getCollageInfos() {
        return mCollageInfos;
    }

    public void setCollageInfos(ArrayList<CollageInfo> collageInfos) {
        mCollageInfos = collageInfos;
    }

    public PipSortList getPipList() {
        // Recreates an empty list when the field is null, so this getter never returns null.
        if (mPipList == null) {
            mPipList = new PipSortList();
        }
        return mPipList;
    }

    public void setPipList(PipSortList pipList) {
        // Stores the given list, even null; the next getPipList call replaces a null with a new
        // empty list.
        mPipList = pipList;
    }

    /**
     * 某类的层：旧版草稿单独保存的，加上画中画层里的
     */
    private <T> ArrayList<T> merge(ArrayList<T> old, Class<T> cls) {
        // The old separate list comes first, then matching layers in stacking order. The result is
        // a new list, so adding to it changes neither source.
        ArrayList<T> list = new ArrayList<>();
        if (old != null) {
            list.addAll(old);
        }
        for (IPip pip : getPipList()) {
            // isInstance also matches subclasses, so layers whose class extends cls are included.
            if (cls.isInstance(pip)) {
                list.add(cls.cast(pip));
            }
        }
        return list;
    }

    public ArrayList<StickerInfo> getStickerList2() {
        // Returns a new list on each call; to change stickers, edit getStickerList or getPipList
        // instead.
        return merge(mStickerList, StickerInfo.class);
    }

    public ArrayList<WordTemplateInfo> getWordTemplateList2() {
        return merge(mWordTemplateList, WordTemplateInfo.class);
    }

    public ArrayList<WordInfoExt> getWordNewList2() {
        return merge(mWordNewList, WordInfoExt.class);
    }

    public ArrayList<FilterInfo> getFilterInfos2() {
        // Filters from the separate filter list come before those found in the layer list.
        return merge(mFilterInfos, FilterInfo.class);
    }

    public ArrayList<GraffitiInfo> getGraffitiList2() {
        return merge(mGraffitiList, GraffitiInfo.class);
    }

    public ArrayList<ParticleInfo> getParticleList2() {
        return merge(mParticleList, ParticleInfo.class);
    }

    public ArrayList<DoodleInfo> getDoodleList2() {
        return merge(mDoodleList, DoodleInfo.class);
    }

    /**
     * @param text     片尾文字
     * @param isEnding 是否有片尾
     */
    public void setEnding(WordInfo text, boolean isEnding) {
        mEndingText = text;
        mIsEnding = isEnding;
    }

    public WordInfo getEndingText() {
        return mEndingText;
    }

    public boolean isEnding() {
        return mIsEnding;
    }

    public MediaCoverInfo getCoverInfo() {
        return mCoverInfo;
    }

    public void setCoverInfo(MediaCoverInfo coverInfo) {
        mCoverInfo = coverInfo;
    }

    public RulerInfo getRulerInfo() {
        return mRulerInfo;
    }

    public void setRulerInfo(RulerInfo rulerInfo) {
        mRulerInfo = rulerInfo;
    }

    public CollageInfo getWatermark() {
        return mWatermark;
    }

    public void setWatermark(CollageInfo watermark) {
        mWatermark = watermark;
    }

    public ThemeData getThemeInfo() {
        return mThemeInfo;
    }

    public void setThemeInfo(ThemeData themeInfo) {
        mThemeInfo = themeInfo;
    }

    public void setUIConfiguration(UIConfiguration UIConfiguration) {
        mUIConfiguration = UIConfiguration;
    }

    public void setExportConfiguration(ExportConfiguration exportConfiguration) {
        mExportConfiguration = exportConfiguration;
    }
}
