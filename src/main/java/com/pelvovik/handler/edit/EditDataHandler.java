/*
 * Holds the editable state of one video-editing session: overlay items such as text, stickers,
 * filters, effects, picture-in-picture, masks, graffiti, doodles and particles, plus the music,
 * sound-effect, recording and text-to-speech tracks, the cover, ending, watermark, volume and
 * pitch. Every overlay lives both in its own typed list and in the combined PipSortList, and each
 * add or delete updates the two together, while setPipList rebuilds the typed lists from the
 * combined one. Mutators first record a snapshot through EditUndoHandler with onSaveStep, then
 * change the data, then ask DraftManager to save a draft. Undo and redo restore such a snapshot
 * and return a snapshot of the replaced state, so the same step can be applied in the other
 * direction. The host screen reaches the preview video, view, scene list and refresh calls through
 * OnChangeDataListener. The timeline builders wrap items in TimeDataInfo entries whose callbacks
 * route back into the add and delete methods.
 */
package com.pelvovik.handler.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnStepListener;
import com.pelvovik.listener.TimeDataListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.AudioInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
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
import com.pelvovik.model.UndoInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.model.timedata.TimeDataAudio;
import com.pelvovik.model.timedata.TimeDataCollage;
import com.pelvovik.model.timedata.TimeDataDoodle;
import com.pelvovik.model.timedata.TimeDataEffect;
import com.pelvovik.model.timedata.TimeDataExtWord;
import com.pelvovik.model.timedata.TimeDataFilter;
import com.pelvovik.model.timedata.TimeDataGraffiti;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataMOInfo;
import com.pelvovik.model.timedata.TimeDataParticle;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.model.timedata.TimeDataWordTemplate;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.ThumbNailPIPDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceHandler;
import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The overridden methods further down are the callbacks for both interfaces: editors call the step
 * and draft methods, and EditUndoHandler calls isCanUndo, getUndoReduction and onUndoReduction to
 * restore state.
 */
public class EditDataHandler implements OnStepListener, EditUndoHandler.OnUndoListener {


    private static final String TAG = "EditDataHandler";
    /**
     * These are static but are reassigned in every constructor call, so the labels come from the
     * Context of the most recently built handler. They are the names attached to undo steps.
     */
    private static String PROMPT_DELETE, PROMPT_ADD, PROMPT_ADJUST;
    /**
     * 最大音量因子
     */
    private static final int MAX_FACTOR = 500;

    /**
     * Many methods dereference this without a null check: the timeline builders, getCloneScene,
     * judgeFresh, fresh and most undo paths. setListener must therefore run before any of them.
     */
    private OnChangeDataListener mListener;

    private final Context mContext;
    /**
     * This stays null when the constructor is given a null view, as copy() does. In that case
     * onSaveStep, onSaveDraft and onDeleteStep do nothing.
     */
    private EditUndoHandler mEditUndoHandler;
    private float mPreviousAsp = 0;//预设的视频比例
    /**
     * This is the aspect ratio captured in the mode 18 and mode 2 undo snapshots. Restoring it
     * goes through mListener.setAsp instead of writing this field directly, and the restore paths
     * treat 0 as "not set".
     */
    private float mAsp = 0;

    //以下为合成视频参数
    private WordInfo mEndingText;
    /**
     * Undo for mode 10 swaps this whole reference. The mode 10 snapshot holds either no element or
     * one copy.
     */
    private CollageInfo mWatermark;
    private int mBgColor = Color.BLACK;
    /**
     * This object is final and is never replaced. Restores call setData on it, so any caller that
     * holds the object returned by getCoverInfo sees the restored values.
     */
    private final MediaCoverInfo mCoverInfo = new MediaCoverInfo();
    /**
     * While this is non-null, the mode 14 restore treats the last scene in the listener's scene
     * list as the ending. It removes that scene before it appends the ending from the snapshot.
     */
    private MediaObject mEnding = null;
    private ThemeData mThemeInfo;//主题

    /**
     * getTimeData uses this to choose which timeline entries to build, and fresh(int) uses it as
     * the refresh mode.
     */
    private int mEditMode = 0;

    /**
     * The undo handler is built only when both views are present. A handler built with null views,
     * as copy() builds one, records no undo steps and saves no drafts.
     */
    public EditDataHandler(Context context, final View undoView, View mianView) {
        mContext = context;
        PROMPT_DELETE = mContext.getString(R.string.prompt_delete);
        PROMPT_ADD = mContext.getString(R.string.prompt_add);
        PROMPT_ADJUST = mContext.getString(R.string.prompt_adjust);
        // The prompt strings must be read before this early return, because the step methods use
        // them even when there is no undo handler.
        if (undoView == null || mianView == null) return;
        mEditUndoHandler = new EditUndoHandler(mContext, undoView,
                mianView, this);

    }

    /**
     * 算法提示标示
     */
    private int mIsShowAIIdentify = 0;


    /**
     * A value of 4 is ignored and the previous value stays. Any other value is stored as given.
     */
    public void setShowAIIdentify(int isShowAIIdentify) {
        if (isShowAIIdentify == 4) {
            return;
        }
        this.mIsShowAIIdentify = isShowAIIdentify;
    }

    /**
     * The field starts at 0, which is not in the hidden set, so AI prompts show by default. Values
     * 1, 4 and 5 hide them.
     */
    public boolean isHideAIIdentify() {
        return mIsShowAIIdentify == 1 || mIsShowAIIdentify == 4 || mIsShowAIIdentify == 5;
    }

    public boolean isShowAISubtitle() {
        return !isHideAIIdentify();
    }

    /**
     * Lyrics need AI prompts to be visible and at least one music track in mMusicList. Sound
     * effects and recordings do not count.
     */
    public boolean isShowAILyrics() {
        return isShowAISubtitle() && getMusicInfoList().size() > 0;
    }


    /**
     * @return 是否调色
     */
    public boolean isToning() {
        // The first filter that has toning data returns true. An empty filter list gives false.
        for (FilterInfo info : mFilterList) {
            if (info.getToning() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 调色滤镜个数
     */
    public int getToningFilterSize() {
        // The count uses getMediaParamImp, which is not the getToning check that isToning uses.
        // The same media-param test decides whether filter steps are recorded as mode 7 or mode
        // 35.
        int size = 0;
        for (int i = 0; i < mFilterList.size(); i++) {
            FilterInfo info = mFilterList.get(i);
            if (info.getMediaParamImp() != null)
                size++;
        }
        return size;
    }

    /**
     * @return 是否有滤镜
     */
    public boolean isFilter() {
        // Lookup config is also what getFilterTimeData uses to tell filter entries from
        // colour-adjust entries.
        for (FilterInfo info : mFilterList) {
            if (info.getLookupConfig() != null) {
                return true;
            }
        }
        return false;
    }

    //-------------------------------------原始素材-------------------------------------------
    /**
     * 特效
     */
    private final ArrayList<ExtEffectInfo> mEffectInfoList = new ArrayList<>();
    /**
     * 滤镜、调色
     */
    private final ArrayList<FilterInfo> mFilterList = new ArrayList<>();/*滤镜、调节*/
    // 以下为添加的预览的对象
    /**
     * 画中画
     */
    private final ArrayList<CollageInfo> mCollageInfoList = new ArrayList<>();
    /**
     * This is the combined z-ordered list of every overlay. Undo snapshots copy only this list,
     * not the typed lists, and setPipList rebuilds the typed lists from it. Any code that adds or
     * removes an overlay in one list must do the same in the other.
     */
    private final PipSortList mPipSortList = new PipSortList();

    //以下为新加功能
    /**
     * 涂鸦
     */
    private final ArrayList<GraffitiInfo> mGraffitiInfoList = new ArrayList<>();
    /**
     * 旧字幕
     */
    @Deprecated
    private final ArrayList<WordInfo> mWordInfoList = new ArrayList<>();
    /**
     * 字幕模板
     */
    private final ArrayList<WordTemplateInfo> mWordTemplateList = new ArrayList<>();
    /**
     * 字幕编辑
     */
    private final ArrayList<WordInfoExt> mWordNewList = new ArrayList<>();
    /**
     * 贴图
     */
    private final ArrayList<StickerInfo> mStickerList = new ArrayList<>();
    /**
     * 涂鸦
     */
    private final ArrayList<DoodleInfo> mDoodleList = new ArrayList<>();
    /**
     * 粒子
     */
    private final ArrayList<ParticleInfo> mParticleList = new ArrayList<>();

    /**
     * 马赛克、水印类
     */
    private final ArrayList<MOInfo> mMOInfoList = new ArrayList<>();

    /**
     * 音乐
     */
    private final ArrayList<SoundInfo> mMusicList = new ArrayList<>();
    /**
     * 音效
     */
    private final ArrayList<SoundInfo> mSoundList = new ArrayList<>();

    /**
     * 文字转语音
     */
    private final ArrayList<SoundInfo> mFictitiousCvList = new ArrayList<>();
    /**
     * 录音
     */
    private final ArrayList<SoundInfo> mAudioInfoList = new ArrayList<>();

    /**
     * 音效id
     */
    private int mSoundEffectId = 0;

    /**
     * 主音量
     */
    private int mFactor = 100;

    /**
     * 静音
     */
    private boolean mMute = false;

    /**
     * 片头时长
     */
    private int mHeadTime = 0;

    /**
     * 所有视频总时长
     */
    private int mVideoDuration;

    /**
     * 音色
     */
    private float mMusicPitch = 0.5f;

    /**
     * 获取指定起始时间的遮挡贴图
     *
     * @param offTimeTo 起始时间
     */
    public ArrayList<StickerInfo> getCuShelterFromStickerList(int offTimeTo) {
        // The result comes from getShelterFromStickerList, so building it clamps the end of any
        // shelter sticker that runs past the video. Only stickers whose timeline start equals
        // offTimeTo exactly are returned.
        ArrayList<StickerInfo> captionObjects = new ArrayList<>();
        ArrayList<StickerInfo> list = getShelterFromStickerList();
        StickerInfo info;
        for (int i = 0; i < list.size(); i++) {
            info = list.get(i);
            if (info.getTimeLineFrom() == offTimeTo) {
                captionObjects.add(info);
            }
        }
        return captionObjects;
    }

    /**
     * 获取指定时间范围内的遮挡贴图
     *
     * @param range [0]起始时间 [1]结束时间上限
     */
    public ArrayList<StickerInfo> getCuShelterFromStickerList(int[] range) {
        // A sticker is kept only when its start equals range[0] and its end is at most range[1].
        // With range {2000, 5000}, a sticker from 2000 to 4000 is kept, one from 2000 to 6000 is
        // dropped, and one from 1000 to 3000 is dropped.
        ArrayList<StickerInfo> captionObjects = new ArrayList<>();
        ArrayList<StickerInfo> list = getShelterFromStickerList();
        StickerInfo info;
        for (int i = 0; i < list.size(); i++) {
            info = list.get(i);
            if (info.getTimeLineFrom() == range[0] && info.getTimeLineTo() <= range[1]) {
                captionObjects.add(info);
            }
        }
        return captionObjects;
    }


    public float getPreviousAsp() {
        return mPreviousAsp;
    }


    public void setPreviousAsp(float previousAsp) {
        mPreviousAsp = previousAsp;
    }

    /**
     * Restores a saved session. setPipList runs first so that the typed overlay lists are rebuilt
     * before the cover, the audio and the flags are applied. No undo step and no draft save happen
     * here.
     */
    public void setShortVideoInfo(ShortVideoInfoImp saveInfo) {
        setPipList(saveInfo.getPipList());
        setThemeInfo(saveInfo.getThemeInfo());
        setPreviousAsp(saveInfo.getPreviousAsp());
        setBgColor(saveInfo.getBgColor());
        MediaCoverInfo coverInfo = saveInfo.getCoverInfo();
        // Saves without a MediaCoverInfo fall back to the cover caption. The cover is marked as
        // not a video frame, and the photo path is taken from that caption when it exists.
        if (coverInfo == null) {
            mCoverInfo.setCoverVideo(false, 0);
            mCoverInfo.setCover(saveInfo.getCoverCaption());
            if (saveInfo.getCoverCaption() != null) mCoverInfo.setPhotoPath(saveInfo.getCoverCaption().getPath());
        } else {
            mCoverInfo.setData(coverInfo);
        }
        // The stored fields hold the results of copy() rather than the saved objects themselves.
        if (saveInfo.getEndingText() != null) {
            mEndingText = saveInfo.getEndingText().copy();
        }
        if (saveInfo.getWatermark() != null) {
            mWatermark = saveInfo.getWatermark().copy();
        }

        setMusicPitch(saveInfo.getMusicPitch());
        setFactor(saveInfo.getFactor());
        setMute(saveInfo.isMediaMute());
        setSoundEffectId(saveInfo.getSoundEffectId());
        setMusicList(saveInfo.getMusicInfos());
        setSoundList(saveInfo.getSoundInfos());
        setFictitiousCvList(saveInfo.getFictitiousCvInfos());
        setAudioList(saveInfo.getAudioInfoList());
        mAsp = saveInfo.getProportionAsp();
        // The saved duration goes through Utils.s2ms, while mVideoDuration is compared with item
        // times in the millisecond-based methods below.
        mVideoDuration = Utils.s2ms(saveInfo.getDuration());
        setMute(saveInfo.isMute());
    }


    /**
     * The listener hears about the change before the draft is saved, and only when isChange is
     * true. The draft save itself runs even when isChange is false.
     */
    public void onSaveDraft(int mode, boolean isChange) {
        if (isChange && mListener != null) mListener.onChange(true);
        onSaveDraft(mode);
    }

    /**
     * 释放对象
     */
    public void release() {
        mEffectInfoList.clear();
        mAudioInfoList.clear();
        mCollageInfoList.clear();
        mStickerList.clear();
        mSoundList.clear();
        mFilterList.clear();
        mGraffitiInfoList.clear();
        mDoodleList.clear();
        mParticleList.clear();
        mMOInfoList.clear();
        mWordTemplateList.clear();
        mWordNewList.clear();
        mPipSortList.clear();
    }

    /**
     * This value is in milliseconds. The getters that clamp items, such as getStickerList,
     * getMarkList and getGraffitiList, compare against it and may shorten items as a side effect.
     */
    public void setEditingVideoDuration(int duration) {
        mVideoDuration = duration;
    }


    public int getEditingVideoDuration() {
        return mVideoDuration;
    }


    public void setEditMode(int mode) {
        mEditMode = mode;
    }


    public int getEditMode() {
        return mEditMode;
    }


    public void setListener(OnChangeDataListener listener) {
        mListener = listener;
    }


    public void setMusicPitch(float musicPitch) {
        mMusicPitch = musicPitch;
    }


    public float getMusicPitch() {
        return mMusicPitch;
    }


    public void setThemeInfo(ThemeData themeInfo) {
        mThemeInfo = themeInfo;
    }

    public ThemeData getThemeInfo() {
        return mThemeInfo;
    }

    public int getThemeHeader() {
        return mHeadTime;
    }


    /*****************************************文字贴图模板区***************************************************/
    public int getWordTemplateInfoIndex(int id) {
        // This is a linear search by id that returns the first match, or -1 when no template has
        // the id.
        int size = mWordTemplateList.size();
        for (int i = 0; i < size; i++) {
            if (mWordTemplateList.get(i).getId() == id)
                return i;
        }
        return -1;
    }


    public WordTemplateInfo getWordTemplateInfo(int position) {
        if (position >= 0 && position < mWordTemplateList.size())
            return mWordTemplateList.get(position);
        return null;
    }


    public ArrayList<WordTemplateInfo> getWordTemplateList() {
        return mWordTemplateList;
    }

    /**
     * Builds one timeline entry per subtitle template, and each entry carries its index in
     * mWordTemplateList. The delete callback looks the item up by that index, so the list must not
     * change between building the entries and a callback firing. The container size is read when
     * the entry is built, and Android reports 0 for a view that has not been laid out yet.
     */
    public ArrayList<TimeDataInfo> getWordTemplateTimeData() {
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        WordTemplateInfo info;
        TimeDataWordTemplate timeData;
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            info = mWordTemplateList.get(i);
            timeData = new TimeDataWordTemplate(mContext, info, i);
            View view = mListener.getContainer();
            timeData.setWidthHeight(view.getWidth(), view.getHeight());
            timeData.setListener(new TimeDataListener<WordTemplateInfo>() {
                @Override
                public void onAdd(WordTemplateInfo info, boolean isAdd) {
                    addWordTemplateInfo(info, isAdd);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public void onDelete(int position) {
                    // The template must be fetched by position before deleteWordTemplateInfo
                    // removes it. Its pip is removed from the preview video first, then the lists
                    // are updated and an undo step is recorded.
                    WordTemplateInfo captionInfo = getWordTemplateInfo(position);
                    mListener.getEditorVideo().deletePIP(captionInfo.getPip(), true);
                    mListener.getEditor().refresh();
                    deleteWordTemplateInfo(captionInfo);
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }
        return list;
    }


    /*****************************************文字编辑***************************************************/
    public int getWordNewIndex(int id) {
        // This is a linear search by id that returns the first match, or -1.
        int size = mWordNewList.size();
        for (int i = 0; i < size; i++) {
            if (mWordNewList.get(i).getId() == id)
                return i;
        }
        return -1;
    }

    public WordInfoExt getWordNewInfo(int position) {
        if (position >= 0 && position < mWordNewList.size())
            return mWordNewList.get(position);
        return null;
    }


    /**
     * Keeps the order of mWordNewList and includes only entries flagged as extracted words.
     */
    public ArrayList<WordInfoExt> getExtractWordNewList() {
        ArrayList<WordInfoExt> ret = new ArrayList<>();
        for (int i = 0; i < mWordNewList.size(); i++) {
            if (mWordNewList.get(i).getIsExtractWord()) {
                ret.add(mWordNewList.get(i));
            }
        }
        return ret;
    }


    /**
     * Unlike mWordNewList, this follows the order of the combined pip list, so the text items come
     * back in layer order.
     */
    public ArrayList<WordInfoExt> getPipTextWordNewList() {
        ArrayList<WordInfoExt> list = new ArrayList<>();
        if (mPipSortList.size() > 0) {
            for (IPip ipip : mPipSortList) {
                if (ipip instanceof WordInfoExt) {
                    list.add((WordInfoExt) ipip);
                }
            }
        }
        return list;
    }


    public ArrayList<WordInfoExt> getWordNewList() {
        return mWordNewList;
    }

    /**
     * Builds timeline entries for the editable text items, with the same index rules as
     * getWordTemplateTimeData.
     */
    public ArrayList<TimeDataInfo> getWordNewTimeData() {
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        WordInfoExt info;
        TimeDataExtWord timeData;
        for (int i = 0; i < mWordNewList.size(); i++) {
            info = mWordNewList.get(i);
            timeData = new TimeDataExtWord(mContext, info, i);
            View view = mListener.getContainer();
            timeData.setWidthHeight(view.getWidth(), view.getHeight());
            timeData.setListener(new TimeDataListener<WordInfoExt>() {
                @Override
                public void onAdd(WordInfoExt info, boolean isAdd) {
                    addWordNewInfo(info, isAdd);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public void onDelete(int position) {
                    // The caption's preview objects are removed and the view is refreshed before
                    // the private deleteWordNewInfo(int) records the undo step and drops the item
                    // from both lists.
                    WordInfoExt captionInfo = getWordNewInfo(position);
                    captionInfo.getCaption().removeListLiteObject();
                    mListener.getEditor().refresh();
                    deleteWordNewInfo(position);
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }
        return list;
    }

    /*****************************************文字区***************************************************/
    @Deprecated
    public WordInfo getWordInfo(int position) {
        return null;
    }

    public ArrayList<WordInfo> getWordList() {
        return mWordInfoList;
    }

    /**
     * Replaces the contents but keeps the same list object, so references returned earlier stay
     * valid. It does not touch mPipSortList: setPipList calls it only after it has already filled
     * the combined list.
     */
    @Deprecated
    public void setWordTemplateList(ArrayList<WordTemplateInfo> list) {
        mWordTemplateList.clear();
        if (list != null && list.size() > 0) {
            mWordTemplateList.addAll(list);
        }
    }


    /*****************************************文字区***************************************************/
    @Deprecated
    public void setWordNewList(ArrayList<WordInfoExt> list) {
        // Like setWordTemplateList, this only refills the typed list. Callers that need the pip
        // list changed must do that themselves.
        mWordNewList.clear();
        if (list != null && list.size() > 0) {
            mWordNewList.addAll(list);
        }
    }

    public ArrayList<TimeDataInfo> getWordTimeData() {
        return new ArrayList<>();
    }

    /********************************新贴图操作区******************************************************/
    public int getStickerIndexById(int stickerInfoId) {
        // This is a linear search by id, and -1 means no sticker has the id.
        int size = mStickerList.size();
        for (int i = 0; i < size; i++) {
            if (mStickerList.get(i).getId() == stickerInfoId)
                return i;
        }
        return -1;
    }

    /**
     * 新贴图信息
     */
    public void setStickerList(List<StickerInfo> list) {
        // Keeps the same list object and does not change mPipSortList. It is also called from
        // setPipList.
        mStickerList.clear();
        if (list != null && list.size() > 0) {
            mStickerList.addAll(list);
        }
    }

    /**
     * 贴图信息
     */
    public StickerInfo getStickerInfo(int position) {
        // Returns null for an out-of-range position instead of throwing.
        if (position >= 0 && position < mStickerList.size())
            return mStickerList.get(position);
        return null;
    }

    /**
     * 新贴图信息
     */
    public ArrayList<StickerInfo> getStickerInfo() {
        return mStickerList;
    }

    /**
     * Moves stickers, recordings and sound effects by the difference between the new and the old
     * head time, then stores the new head time. When mHeadTime is 3000 and duration is 0, the
     * offset is -3000 and every one of those items is shifted by -3000.
     */
    private void setThemeHeader(int duration) {
        int offset = duration - mHeadTime;
        int size = mStickerList.size();
        for (int i = 0; i < size; i++) {
            mStickerList.get(i).offTimeLine(offset);
        }
        for (SoundInfo info : mAudioInfoList) {
            info.offset(offset);
        }
        for (SoundInfo info : mSoundList) {
            info.offset(offset);
        }
        mHeadTime = duration;
    }


    /**
     * 设置封面图片及封面视频时间
     */
    public void setCover(String path, float time) {
        // A cover image is used only when the path is non-empty and the file exists. It is shown
        // over the full frame, because the rect 0..1 is in normalised coordinates, from time 0 to
        // EditValueUtils.COVER_TIME. Otherwise the cover image is cleared.
        if (!TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
            CaptionLiteObject captionObject = new CaptionLiteObject(null, path);
            captionObject.setShowRectF(new RectF(0, 0, 1.0f, 1.0f));
            captionObject.setTimelineRange(0, EditValueUtils.COVER_TIME);
            mCoverInfo.setCover(captionObject);

        } else {
            mCoverInfo.setCover(null);
        }
        // Resets the head time to 0, which shifts stickers and audio back by the previous head
        // time.
        setThemeHeader(0);

        // A time of 0 or more marks the cover as a video frame taken at that time. A negative time
        // turns the video-frame cover off.
        if (time >= 0) {
            mCoverInfo.setCoverVideo(true, time);
        } else {
            mCoverInfo.setCoverVideo(false, 0);
        }
        // Saves a mode 13 draft without flagging a change and without an undo step, then asks the
        // host to redraw the cover.
        onSaveDraft(13, false);
        mListener.onFreshCover();
    }

    public void setCover(MediaCoverInfo coverInfo) {
        // A null argument leaves the current cover untouched. Otherwise the values are copied into
        // the existing object through setData.
        if (coverInfo == null) return;
        mCoverInfo.setData(coverInfo);
    }

    /**
     * @return 封面信息
     */
    public MediaCoverInfo getCoverInfo() {
        return mCoverInfo;
    }

    public CaptionLiteObject getCover() {
        return mCoverInfo.getCover();
    }

    /**
     * 后台加载图标并刷新时间轴
     *
     * @param object   图标地址
     * @param timeData 时间轴数据
     */
    public void getBitmap(final String object, final TimeDataInfo timeData) {
        // Glide's submit().get() blocks until the 360x480 bitmap is ready, so the load runs on the
        // thread pool. After it succeeds the host gets updateDate(null, -1) to redraw the
        // timeline. A failed load is only printed, and the entry keeps no bitmap.
        if (timeData == null) {
            return;
        }
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Glide.with(mContext)
                            .asBitmap()
                            .load(object)
                            .submit(360, 480)
                            .get();
                    timeData.setBitmap(bitmap);
                    if (mListener != null) {
                        mListener.updateDate(null, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @return 遮挡类贴图
     */
    public ArrayList<StickerInfo> getShelterFromStickerList() {
        // Keeps stickers of type 1 that start before the video ends and trims the stored end of
        // any that run past it. With a 10000 ms video, a sticker from 8000 to 12000 is kept with
        // its end set to 10000, and one starting at 10000 is left out.
        StickerInfo info;
        ArrayList<StickerInfo> docodeInfos = new ArrayList<>();
        int size = mStickerList.size();
        for (int i = 0; i < size; i++) {
            info = mStickerList.get(i);
            if (info.getStart() < mVideoDuration && info.getStickerType() == 1) {//StickerType = 1 ,且时间生效范围在视频里面
                if (info.getEnd() > mVideoDuration) {//删除时间大于视频时间则进行修改
                    info.setEnd(mVideoDuration);
                }
                docodeInfos.add(info);
            }
        }
        return docodeInfos;
    }

    /**
     * 新贴图
     *
     * @return
     */
    public ArrayList<StickerInfo> getStickerList() {
        // Uses the same start filter and end trim as getShelterFromStickerList but for every
        // sticker type. The trimming changes the stored sticker objects, not copies.
        StickerInfo info;
        ArrayList<StickerInfo> docodeInfos = new ArrayList<>();
        int size = mStickerList.size();
        for (int i = 0; i < size; i++) {
            info = mStickerList.get(i);
            if (info.getStart() < mVideoDuration) {

                if (info.getEnd() > mVideoDuration) {//删除时间大于视频时间则进行修改
                    info.setEnd(mVideoDuration);
                }

                docodeInfos.add(info);
            }
        }

        return docodeInfos;
    }


    /**
     * 删除
     */
    public boolean deleteSticker(StickerInfo info) {
        // The match is by id. The removal records no undo step, but it still saves a mode 31 draft
        // with a change flag. The result is false for null input or when no sticker has the id.
        if (info == null) {
            return false;
        }
        int size = mStickerList.size();
        for (int i = 0; i < size; i++) {
            if (mStickerList.get(i).getId() == info.getId()) {

                mStickerList.remove(i);
                mPipSortList.remove(info);
                onSaveDraft(31, true);

                return true;
            }
        }
        return false;
    }

    /**
     * Does the same removal as deleteSticker(StickerInfo) but saves no draft and sends no change
     * notice. Only the first sticker with a matching id is removed.
     */
    public void deleteSFSticker(StickerInfo info) {
        if (info == null) {
            return;
        }
        int size = mStickerList.size();
        for (int i = 0; i < size; i++) {
            if (mStickerList.get(i).getId() == info.getId()) {
                mStickerList.remove(i);
                mPipSortList.remove(info);
                break;
            }
        }
    }


    /**
     * @param sticker
     */
    public void updateSticker(StickerInfo sticker) {
        // The undo step is recorded before the old sticker is replaced. The new sticker goes to
        // the end of mStickerList but keeps the old layer position in the pip list. With a pip
        // list of [A, S, B], updating S gives [A, S', B]. When no sticker has the id, S' is
        // appended to both lists.
        if (sticker == null) {
            return;
        }
        onSaveStep(PROMPT_ADJUST, 31);

        StickerInfo info;
        int index = -1;

        int size = mStickerList.size();
        for (int i = 0; i < size; i++) {
            if (mStickerList.get(i).getId() == sticker.getId()) {
                info = mStickerList.remove(i);
                if (info != null) {
                    // The layer index must be read before the old object is removed from the pip
                    // list, so that the replacement can go back into the same slot.
                    index = mPipSortList.indexOf(info);
                    mPipSortList.remove(info);
                }
                break;
            }
        }
        mStickerList.add(sticker);
        if (index >= 0) {
            mPipSortList.add(index, sticker);
        } else {
            mPipSortList.add(sticker);
        }


        onSaveDraft(31, true);
    }


    /*********************************************************************************/
    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setAsp(float asp) {
        mAsp = asp;

    }

    public float getAsp() {
        return mAsp;
    }


    /**
     * Captures the part of the state that the given mode changes, in the layout that
     * getUndoReduction and onUndoReduction read back for that mode. An unknown mode only logs, and
     * nothing is recorded when there is no undo handler.
     */
    @Override
    public void onSaveStep(String addInfo, int mode) {
        if (mEditUndoHandler != null) {
            // The mode 18 layout is six positions: aspect ratio, scenes, sound effects, music,
            // pips, and a theme copy or null. The restore code reads them back by index 0 to 5.
            if (mode == 18) {
                ArrayList<Object> list = new ArrayList<>();
                list.add(mAsp);
                list.add(getCloneScene());
                list.add(getCloneSoundInfos());
                list.add(getCloneMusicInfos());
                list.add(getClonePipList());
                if (mThemeInfo == null) {
                    list.add(null);
                } else {
                    list.add(mThemeInfo.copy());
                }

                mEditUndoHandler.addUndo(mode, addInfo, list);
            } else if (mode == 38 || mode == 39) {
                ArrayList<Object> list = new ArrayList<>();
                list.add(getCloneScene());
                list.add(getClonePipList());
                mEditUndoHandler.addUndo(mode, addInfo, list);
            } else if (mode == 37) {
                ArrayList<Object> list = new ArrayList<>();
                list.add(getCloneScene());
                mEditUndoHandler.addUndo(37, addInfo, list);
            } else if (mode == 36) {
                ArrayList<Object> list = new ArrayList<>();
                list.add(getCloneScene());
                list.add(getClonePipList());
                mEditUndoHandler.addUndo(36, addInfo, list);
            } else if (mode == 1) {
                // Mode 1 stores one flat list: the scene copies first, then the pip copies.
                // onUndoReduction and getUndoReduction tell them apart with instanceof Scene.
                ArrayList<Object> list = new ArrayList<>();
                list.addAll(getCloneScene());
                int size = getClonePipList().size();
                for (int i = 0; i < size; i++) {
                    list.add(getClonePipList().get(i));
                }
                mEditUndoHandler.addUndo(1, addInfo, list);
            } else if (mode == 6) {
                // The pip-list modes store the copied PipSortList directly as the step list,
                // without wrapping it. The restore code passes that list straight to setPipList or
                // updatePip.
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 9 || mode == 999) {
                // Mode 9 and mode 999 snapshots hold only the mask copies. Their restore removes
                // the current masks from the pip list before it re-adds the restored ones.
                mEditUndoHandler.addUndo(mode, addInfo, getCloneMOInfs());
            } else if (mode == 12) {
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 16) {
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 30) {
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 3001) {
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 3002) {
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 3) {
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 31) {
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 5) {
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 19) {
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 33) {
                // Audio modes each copy only their own track list: 33 sound effects, 34
                // recordings, 32 music and 300 text-to-speech.
                mEditUndoHandler.addUndo(mode, addInfo, getCloneSoundInfos());
            } else if (mode == 34) {
                mEditUndoHandler.addUndo(mode, addInfo, getCloneAudioInfos());
            } else if (mode == 32) {
                mEditUndoHandler.addUndo(mode, addInfo, getCloneMusicInfos());
            } else if (mode == 300) {
                mEditUndoHandler.addUndo(mode, addInfo, getCloneCvMusicInfos());
            } else if (mode == 7 || mode == 35) {
                mEditUndoHandler.addUndo(mode, addInfo, getClonePipList());
            } else if (mode == 60) {
                // The factor, the aspect ratio, the pitch and the sound effect id are boxed into
                // one-element lists, and the restore code unboxes index 0 with a cast of the same
                // type.
                ArrayList<Object> list = new ArrayList<>();
                list.add(mFactor);
                mEditUndoHandler.addUndo(mode, addInfo, list);
            } else if (mode == 2) {
                ArrayList<Object> list = new ArrayList<>();
                list.add(mAsp);
                mEditUndoHandler.addUndo(mode, addInfo, list);
            } else if (mode == 61) {
                ArrayList<Object> list = new ArrayList<>();
                list.add(mMusicPitch);
                mEditUndoHandler.addUndo(mode, addInfo, list);
            } else if (mode == 62) {
                ArrayList<Object> list = new ArrayList<>();
                list.add(mSoundEffectId);
                mEditUndoHandler.addUndo(mode, addInfo, list);
            } else if (mode == 13) {
                mEditUndoHandler.addUndo(mode, addInfo, getCloneCover());
            } else if (mode == 14) {
                // The mode 14 layout is six nested lists: the ending (empty or one copy), masks,
                // sound effects, recordings, music and pips. The restore code skips the whole step
                // unless it finds at least six entries.
                ArrayList<Object> list = new ArrayList<>();
                list.add(getCloneEnding());
                list.add(getCloneMOInfs());
                list.add(getCloneSoundInfos());
                list.add(getCloneAudioInfos());
                list.add(getCloneMusicInfos());
                list.add(getClonePipList());
                mEditUndoHandler.addUndo(mode, addInfo, list);
            } else if (mode == 10) {
                mEditUndoHandler.addUndo(mode, addInfo, getCloneWatermark());
            } else if (mode == 15) {
                mEditUndoHandler.addUndo(mode, addInfo, getCloneEndingText());
            } else {
                Log.e(TAG, "onSaveStep: unknown:" + addInfo + " " + mode);
            }
        }
    }

    /**
     * 保存调整步骤
     */
    @Override
    public void onSaveAdjustStep(int mode) {
        // Records a step of the given mode under the shared "adjust" label.
        onSaveStep(PROMPT_ADJUST, mode);
    }

    /**
     * 更新主题数据
     */
    public void onSaveThemeStep() {
        // When the newest step is mode 36, it is replaced by a mode 18 step. The new step reuses
        // that step's scene snapshot at index 0 and adds the current aspect ratio, sounds, music,
        // pips and theme, so one undo brings back the earlier scenes together with the current
        // other parts. This needs an undo handler, because it is read without a null check.
        UndoInfo undoInfo = mEditUndoHandler.getLastStep();
        if (undoInfo != null && undoInfo.getMode() == 36) {
            mEditUndoHandler.deleteUndo();

            ArrayList<?> lastData = (ArrayList) undoInfo.getList().get(0);
            ArrayList<Object> list = new ArrayList<>();
            list.add(mAsp);
            list.add(lastData);
            list.add(getCloneSoundInfos());
            list.add(getCloneMusicInfos());
            list.add(getClonePipList());
            if (mThemeInfo == null) {
                list.add(null);
            } else {
                list.add(mThemeInfo.copy());
            }

            mEditUndoHandler.addUndo(18, PROMPT_ADJUST, list);
        }
    }

    @Override
    public void onSaveDraft(int mode) {
        // Handlers without an undo handler, such as those made by copy(), never save drafts.
        if (mEditUndoHandler == null) return;
        DraftManager.getInstance().onSaveDraft(mode);
    }


    @Override
    public void onSaveMediaStep(String addInfo) {
        // Mode 1 snapshots use the flat scene-then-pip layout described inside onSaveStep.
        onSaveStep(addInfo, 1);
    }

    @Override
    public void onDeleteStep() {
        if (mEditUndoHandler != null) {
            mEditUndoHandler.deleteUndo();
        }
    }


    @Override
    public String getSaveStepMode() {
        return mEditUndoHandler != null ? mEditUndoHandler.getSaveStepMode() : null;
    }


    private ArrayList getCloneCover() {
        ArrayList<Object> list = new ArrayList<>();
        list.add(mCoverInfo.copy());
        return list;
    }


    /**
     * The list is empty when there is no ending. The mode 14 restore reads that empty list as "no
     * ending" and clears mEnding.
     */
    private ArrayList getCloneEnding() {
        ArrayList<Object> list = new ArrayList<>();
        if (mEnding != null) {
            list.add(mEnding.copy());
        }
        return list;
    }


    private ArrayList getCloneMOInfs() {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < mMOInfoList.size(); i++) {
            list.add(mMOInfoList.get(i).copy());
        }
        return list;
    }


    /**
     * Each SoundInfo is rebuilt through its copy constructor, so later edits to live tracks do not
     * reach the snapshot.
     */
    private ArrayList getCloneSoundInfos() {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < mSoundList.size(); i++) {
            list.add(new SoundInfo(mSoundList.get(i)));
        }
        return list;
    }


    private ArrayList getCloneAudioInfos() {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < mAudioInfoList.size(); i++) {
            list.add(new SoundInfo(mAudioInfoList.get(i)));
        }
        return list;
    }


    private ArrayList getCloneMusicInfos() {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < mMusicList.size(); i++) {
            list.add(new SoundInfo(mMusicList.get(i)));
        }
        return list;
    }


    /**
     * Returns the live list of sound effects, so changes made through it change this handler's
     * state directly.
     */
    public ArrayList<SoundInfo> getSoundInfoList() {
        return mSoundList;
    }


    public ArrayList<SoundInfo> getFictitiousCvList() {
        return mFictitiousCvList;
    }


    public ArrayList<SoundInfo> getAudios() {
        return mAudioInfoList;
    }


    private ArrayList getCloneEndingText() {
        ArrayList<Object> list = new ArrayList<>();
        if (mEndingText != null) {
            list.add(mEndingText.copy());
        }
        return list;
    }


    private ArrayList getCloneFictitiousCv() {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            list.add(new SoundInfo(mFictitiousCvList.get(i)));
        }
        return list;
    }


    /**
     * Copies the same list as getCloneFictitiousCv. This one builds the mode 300 snapshot in
     * onSaveStep, and the other builds the inverse snapshot during restore.
     */
    private ArrayList getCloneCvMusicInfos() {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            list.add(new SoundInfo(mFictitiousCvList.get(i)));
        }
        return list;
    }


    private ArrayList getCloneWatermark() {
        ArrayList<Object> list = new ArrayList<>();
        if (mWatermark != null) {
            list.add(mWatermark.copy());
        }
        return list;
    }

    /**
     * 复制画中画列表，特效标签一并复制
     */
    private PipSortList getClonePipList() {
        PipSortList list = new PipSortList();
        for (int i = 0; i < mPipSortList.size(); i++) {
            IPip pip = mPipSortList.get(i);
            IPip copy = pip.copy();
            if (pip instanceof ExtEffectInfo) {
                EffectsTag tag = (EffectsTag) ((ExtEffectInfo) pip).getTag();
                if (tag != null) {
                    ((ExtEffectInfo) copy).setTag(tag.copy());
                }
            }
            list.add(copy);
        }
        return list;
    }

    /**
     * 复制场景列表，场景参数一并复制
     */
    private ArrayList getCloneScene() {
        List<Scene> sceneList = mListener.getSceneList();
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < sceneList.size(); i++) {
            Scene scene = sceneList.get(i).copy();
            Object tag = scene.getTag();
            if (tag instanceof ExtSceneParam) {
                scene.setTag(((ExtSceneParam) tag).copy());
            }
            list.add(scene);
        }
        return list;
    }

    @Override
    public boolean isCanUndo() {
        // Undo is allowed only while a listener exists and reports that its menu is showing.
        return mListener != null && mListener.isMenuShow();
    }

    @Override
    public UndoInfo getUndoReduction(UndoInfo undoInfo) {
        if (undoInfo == null || mListener == null) return null;
        ArrayList<Object> list = new ArrayList<>();
        int mode = undoInfo.getMode();
        if (mode == 18) {
            list.add(mAsp);
            list.add(getCloneScene());
            list.add(getCloneSoundInfos());
            list.add(getCloneMusicInfos());
            list.add(getClonePipList());
            if (mThemeInfo == null) {
                list.add(null);
            } else {
                list.add(mThemeInfo.copy());
            }

            ArrayList<Object> list1 = undoInfo.getList();
            // A non-positive stored aspect ratio leaves the current ratio alone. A snapshot taken
            // while mAsp was 0 therefore does not reset the aspect ratio.
            float asp = ((Float) list1.get(0));
            ArrayList<Scene> cover = ((ArrayList<Scene>) list1.get(1));
            ArrayList<SoundInfo> sound = ((ArrayList<SoundInfo>) list1.get(2));
            ArrayList<SoundInfo> music = ((ArrayList<SoundInfo>) list1.get(3));
            ArrayList<IPip> pipList = ((ArrayList<IPip>) list1.get(4));
            ThemeData data = ((ThemeData) list1.get(5));

            if (asp > 0) {
                mListener.setAsp(asp);
            }
            mListener.setSceneList(cover);
            setSoundList(sound);
            setMusicList(music);
            setPipList(pipList);
            mThemeInfo = data;
        } else if (mode == 38 || mode == 39) {
            list.add(getCloneScene());
            list.add(getClonePipList());
            ArrayList<Object> pipList = undoInfo.getList();
            ArrayList<Scene> sceneList = ((ArrayList<Scene>) pipList.get(0));
            ArrayList<IPip> ipipList = ((ArrayList<IPip>) pipList.get(1));
            mListener.setSceneList(sceneList);
            setPipList(ipipList);
        } else if (mode == 37) {
            list.add(getCloneScene());
            ArrayList<Scene> sceneList = ((ArrayList<Scene>) undoInfo.getList().get(0));
            mListener.setSceneList(sceneList);
        } else if (mode == 36) {
            list.add(getCloneScene());
            list.add(getClonePipList());
            ArrayList<Object> pipList = undoInfo.getList();
            ArrayList<Scene> sceneList = ((ArrayList<Scene>) pipList.get(0));
            ArrayList<IPip> ipipList = ((ArrayList<IPip>) pipList.get(1));
            mListener.setSceneList(sceneList);
            setPipList(ipipList);
        } else if (mode == 1) {
            list.addAll(getCloneScene());
            list.addAll(getClonePipList());
            ArrayList<Scene> sceneList = new ArrayList<>();
            ArrayList<IPip> pipList = new ArrayList<>();
            // Items are split by type because mode 1 stores scenes and pips in one flat list.
            // Scenes come first only by construction; the test itself does not rely on order.
            for (Object item : undoInfo.getList()) {
                if (item instanceof Scene) {
                    sceneList.add((Scene) item);
                } else {
                    pipList.add((IPip) item);
                }
            }
            // When the snapshot holds no pips, the current pip list stays as it is instead of
            // being emptied.
            if (pipList.size() > 0) {
                setPipList(pipList);
            }
            mListener.setSceneList(sceneList);
        } else if (mode == 30) {
            // 不处理
        } else if (mode == 3001 || mode == 3002 || mode == 31 || mode == 3) {
            // Because these modes stored the PipSortList itself, the step list can go straight
            // back into setPipList.
            list.addAll(getClonePipList());
            setPipList(undoInfo.getList());
        } else if (mode == 32) {
            list.addAll(getCloneMusicInfos());
            setMusicList(undoInfo.getList());
        } else if (mode == 33) {
            list.addAll(getCloneSoundInfos());
            setSoundList(undoInfo.getList());
        } else if (mode == 300) {
            list.addAll(getCloneFictitiousCv());
            setFictitiousCvList(undoInfo.getList());
        } else if (mode == 34) {
            list.addAll(getCloneAudioInfos());
            setAudioList(undoInfo.getList());
        } else if (mode == 5 || mode == 12 || mode == 16 || mode == 19) {
            list.addAll(getClonePipList());
            setPipList(undoInfo.getList());
        } else if (mode == 9 || mode == 999) {
            list.addAll(getCloneMOInfs());
            // The current masks must leave the pip list first, because setMaskList appends the
            // restored masks to mPipSortList instead of replacing them.
            for (MOInfo info : mMOInfoList) {
                mPipSortList.remove(info);
            }
            setMaskList(undoInfo.getList());
        } else if (mode == 6 || mode == 35 || mode == 7) {
            list.addAll(getClonePipList());
            setPipList(undoInfo.getList());
        } else if (mode == 13) {
            list.addAll(getCloneCover());
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                mCoverInfo.setData((MediaCoverInfo) undo.get(0));
            }
        } else if (mode == 14) {
            list.add(getCloneEnding());
            list.add(getCloneMOInfs());
            list.add(getCloneSoundInfos());
            list.add(getCloneAudioInfos());
            list.add(getCloneMusicInfos());
            list.add(getClonePipList());
            ArrayList<Object> undo = undoInfo.getList();
            if (undo.size() >= 6) {
                ArrayList<MediaObject> mediaList = ((ArrayList<MediaObject>) undo.get(0));
                ArrayList<MOInfo> moInfoList = ((ArrayList<MOInfo>) undo.get(1));
                ArrayList<SoundInfo> soundList = ((ArrayList<SoundInfo>) undo.get(2));
                ArrayList<SoundInfo> audioInfoList = ((ArrayList<SoundInfo>) undo.get(3));
                ArrayList<SoundInfo> musicList = ((ArrayList<SoundInfo>) undo.get(4));
                ArrayList<IPip> pipList = ((ArrayList<IPip>) undo.get(5));

                setMaskList(moInfoList);
                setSoundList(soundList);
                setAudioList(audioInfoList);
                setMusicList(musicList);
                // setPipList runs after setMaskList. It clears the combined list and rebuilds
                // mMOInfoList from the pip snapshot, so the masks finally in place are those in
                // the pip snapshot.
                setPipList(pipList);

                List<Scene> list2 = mListener.getSceneList();
                // If an ending exists it is the last scene, so that scene is dropped before the
                // restored ending, if any, is appended as a new scene. With scenes [A, B, E] and a
                // snapshot holding no ending, the result is [A, B] and mEnding becomes null.
                if (mEnding != null) {
                    list2.remove(list2.size() - 1);
                }
                if (mediaList != null && mediaList.size() > 0) {
                    mEnding = mediaList.get(0);
                    list2.add(VirtualVideo.createScene().addMedia(mEnding));
                } else {
                    mEnding = null;
                }
                mListener.setSceneList(new ArrayList<Scene>(list2));
            }
        } else if (mode == 15) {
            list.addAll(getCloneEndingText());
            ArrayList<Object> undo = undoInfo.getList();
            if (undo.size() > 0) {
                // Only the input text is restored, onto the existing mEndingText object, so this
                // path needs mEndingText to be non-null.
                mEndingText.setInputText(((WordInfo) undo.get(0)).getInputText());
            } else {
                mEndingText.setInputText(null);
            }
        } else if (mode == 10) {
            list.addAll(getCloneWatermark());
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                mWatermark = (CollageInfo) undo.get(0);
            } else {
                mWatermark = null;
            }
        } else if (mode == 60) {
            list.add(mFactor);
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                // An empty snapshot falls back to the default for each value: factor 100, aspect
                // ratio 0, pitch 0.5 and sound effect id 0.
                mFactor = (int) undo.get(0);
            } else {
                mFactor = 100;
            }
        } else if (mode == 2) {
            list.add(mAsp);
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                mListener.setAsp((float) undo.get(0));
            } else {
                mListener.setAsp(0);
            }
        } else if (mode == 61) {
            list.add(mMusicPitch);
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                mMusicPitch = ((float) undo.get(0));
            } else {
                mMusicPitch = 0.5f;
            }
        } else if (mode == 62) {
            list.add(mSoundEffectId);
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                mSoundEffectId = ((int) undo.get(0));
            } else {
                mSoundEffectId = 0;
            }
        } else {
            Log.e(TAG, "getUndoReduction: unknown: " + mode + "," + undoInfo.getName());
        }
        // The returned step keeps the original mode and name and holds the state captured before
        // the restore, so applying it reverses this call.
        return new UndoInfo(mode, undoInfo.getName(), list);
    }

    @Override
    public UndoInfo onUndoReduction(boolean isUndo, UndoInfo undoInfo, boolean isSaveDraft) {

        if (undoInfo == null || mListener == null) return null;
        StringBuilder msg = new StringBuilder();
        if (isUndo) {
            msg.append(mContext.getString(R.string.edit_undo));
        } else {
            msg.append(mContext.getString(R.string.edit_reduction));
        }
        // The host is told before any data changes: the call has a refresh mode of 0 and the flag
        // set to true. The second call near the end passes the real refresh mode with the flag set
        // to false.
        mListener.onUndoReduction(0, true);
        VirtualVideo mEditorVideo = mListener.getEditorVideo();
        VirtualVideoView mEditor = mListener.getEditor();
        ArrayList<Object> list = new ArrayList<>();
        int mode = undoInfo.getMode();
        // 刷新类型：0 只刷新预览，1 完全刷新，2 刷新音频
        int freshMode = 1;
        if (mode == 18) {
            list.add(mAsp);
            list.add(getCloneScene());
            list.add(getCloneSoundInfos());
            list.add(getCloneMusicInfos());
            list.add(getClonePipList());
            if (mThemeInfo == null) {
                list.add(null);
            } else {
                list.add(mThemeInfo.copy());
            }

            ArrayList<Object> list1 = undoInfo.getList();
            float asp = ((Float) list1.get(0));
            ArrayList<Scene> cover = ((ArrayList<Scene>) list1.get(1));
            ArrayList<SoundInfo> sound = ((ArrayList<SoundInfo>) list1.get(2));
            ArrayList<SoundInfo> music = ((ArrayList<SoundInfo>) list1.get(3));
            ArrayList<IPip> pipList = ((ArrayList<IPip>) list1.get(4));
            ThemeData data = ((ThemeData) list1.get(5));

            // As in getUndoReduction, a non-positive stored aspect ratio leaves the current ratio
            // alone.
            if (asp > 0) {
                mListener.setAsp(asp);
            }
            mListener.setSceneList(cover);
            setPipList(pipList);
            setSoundList(sound);
            setMusicList(music);
            mThemeInfo = data;

        } else if (mode == 38 || mode == 39) {
            msg.append("\t");
            if (mode == 39) {
                msg.append(mContext.getString(R.string.media));
            } else {
                msg.append(mContext.getString(R.string.edit_menu_pip));
            }
            list.add(getCloneScene());
            list.add(getClonePipList());
            ArrayList<Object> pipList = undoInfo.getList();
            ArrayList<Scene> sceneList = ((ArrayList<Scene>) pipList.get(0));
            ArrayList<IPip> ipipList = ((ArrayList<IPip>) pipList.get(1));
            mListener.setSceneList(sceneList);
            setPipList(ipipList);

        } else if (mode == 1) {
            msg.append("\t").append(mContext.getString(R.string.media));
            list.addAll(getCloneScene());
            int size = undoInfo.getList().size();
            ArrayList<Scene> sceneList = new ArrayList<>();
            ArrayList<IPip> pipList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (undoInfo.getList().get(i) instanceof Scene) {
                    sceneList.add((Scene) undoInfo.getList().get(i));
                } else {
                    pipList.add((IPip) undoInfo.getList().get(i));
                }
            }
            if (pipList.size() > 0) {
                // This differs from getUndoReduction for mode 1: the pips are swapped through
                // updatePip, which takes the old pips out of the preview video and adds the
                // restored ones.
                updatePip(mEditorVideo, pipList);
            }
            mListener.setSceneList(sceneList);
        } else if (mode == 37) {
            msg.append("\t").append(mContext.getString(R.string.media));
            list.add(getCloneScene());
            ArrayList<Object> pipList = undoInfo.getList();
            ArrayList<Scene> sceneList = ((ArrayList<Scene>) pipList.get(0));
            mListener.setSceneList(sceneList);
        } else if (mode == 36) {
            msg.append("\t").append(mContext.getString(R.string.media));
            list.add(getCloneScene());
            list.add(getClonePipList());
            ArrayList<Object> pipList = undoInfo.getList();
            ArrayList<Scene> sceneList = ((ArrayList<Scene>) pipList.get(0));
            ArrayList<IPip> ipipList = ((ArrayList<IPip>) pipList.get(1));
            mListener.setSceneList(sceneList);
            setPipList(ipipList);
        } else if (mode == 30) {
            // 不处理
        } else if (mode == 6) {
            // updatePipList adds the label to the message, snapshots the current pips for the
            // inverse step and swaps the preview pips. Only a preview refresh follows.
            updatePipList(mEditorVideo, msg, R.string.edit_menu_effect, list, undoInfo);
            freshMode = 0;
        } else if (mode == 9) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_mosaic));
            list.addAll(getCloneMOInfs());
            for (MOInfo info : mMOInfoList) {
                // Each current mask's preview object is removed before the restore, and the
                // restored masks are then attached to the video and view and taken out of caption
                // edit mode. A mask whose attachment throws is only printed, and the loop goes on
                // with the rest.
                info.getObject().remove();
                mPipSortList.remove(info);
            }
            setMaskList(undoInfo.getList());
            for (MOInfo info : mMOInfoList) {
                try {
                    info.getObject().setVirtualVideo(mEditorVideo, mEditor);
                    info.getObject().quitEditCaptionMode(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            freshMode = 0;
        } else if (mode == 999) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_watermark_delete));
            list.addAll(getCloneMOInfs());
            for (MOInfo info : mMOInfoList) {
                info.getObject().remove();
                mPipSortList.remove(info);
            }
            setMaskList(undoInfo.getList());
            for (MOInfo info : mMOInfoList) {
                try {
                    info.getObject().setVirtualVideo(mEditorVideo, mEditor);
                    info.getObject().quitEditCaptionMode(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            freshMode = 0;
        } else if (mode == 12) {
            updatePipList(mEditorVideo, msg, R.string.edit_menu_doodle, list, undoInfo);
            freshMode = 0;
        } else if (mode == 16) {
            updatePipList(mEditorVideo, msg, R.string.edit_menu_particle, list, undoInfo);
            freshMode = 0;

        } else if (mode == 300) {
            msg.append("\t").append(mContext.getString(R.string.sub_menu_text_to_speech));
            list.addAll(getCloneFictitiousCv());
            setFictitiousCvList(undoInfo.getList());
            freshMode = 2;

        } else if (mode == 34) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_audio));
            list.addAll(getCloneAudioInfos());
            setAudioList(undoInfo.getList());
            freshMode = 2;

        } else if (mode == 3001) {
            updatePipList(mEditorVideo, msg, R.string.edit_menu_subtitle_template, list, undoInfo);
            freshMode = 0;
        } else if (mode == 3002) {
            updatePipList(mEditorVideo, msg, R.string.edit_menu_text, list, undoInfo);
            freshMode = 0;
        } else if (mode == 31) {
            updatePipList(mEditorVideo, msg, R.string.edit_menu_sticker, list, undoInfo);
            freshMode = 0;

        } else if (mode == 35 || mode == 7) {
            updatePipList(mEditorVideo, msg, mode == 35 ? R.string.edit_menu_adjust : R.string.edit_menu_filter, list, undoInfo);
            freshMode = 0;
        } else if (mode == 19) {
            updatePipList(mEditorVideo, msg, R.string.edit_menu_level, list, undoInfo);
            freshMode = 0;
        } else if (mode == 5) {
            updatePipList(mEditorVideo, msg, R.string.edit_menu_pip, list, undoInfo);
            freshMode = 0;

        } else if (mode == 3) {
            updatePipList(mEditorVideo, msg, "", list, undoInfo);
            freshMode = 0;

        } else if (mode == 33) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_sound_effects));
            list.addAll(getCloneSoundInfos());
            setSoundList(undoInfo.getList());
            freshMode = 2;

        } else if (mode == 32) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_music));
            list.addAll(getCloneMusicInfos());
            setMusicList(undoInfo.getList());
            freshMode = 2;

        } else if (mode == 13) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_cover));
            list.addAll(getCloneCover());
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                MediaCoverInfo info = ((MediaCoverInfo) undo.get(0));
                mCoverInfo.setData(info);
            }
            mListener.onFreshCover();
            freshMode = 0;


        } else if (mode == 14) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_ending));
            list.add(getCloneEnding());
            list.add(getCloneMOInfs());
            list.add(getCloneSoundInfos());
            list.add(getCloneAudioInfos());
            list.add(getCloneMusicInfos());
            list.add(getClonePipList());
            ArrayList<Object> undo = undoInfo.getList();
            if (undo.size() >= 6) {
                ArrayList<MediaObject> mediaList = ((ArrayList<MediaObject>) undo.get(0));
                // These locals have the same names as the fields. Inside this block the names mean
                // the snapshot lists, while the setters below still write the fields.
                ArrayList<MOInfo> mMOInfoList = ((ArrayList<MOInfo>) undo.get(1));
                ArrayList<SoundInfo> mSoundList = ((ArrayList<SoundInfo>) undo.get(2));
                ArrayList<SoundInfo> mAudioInfoList = ((ArrayList<SoundInfo>) undo.get(3));
                ArrayList<SoundInfo> mMusicList = ((ArrayList<SoundInfo>) undo.get(4));
                ArrayList<IPip> pipList = ((ArrayList<IPip>) undo.get(5));


                setMaskList(mMOInfoList);
                setSoundList(mSoundList);
                setAudioList(mAudioInfoList);
                setMusicList(mMusicList);
                setPipList(pipList);

                List<Scene> list2 = mListener.getSceneList();

                if (mEnding != null) {
                    list2.remove(list2.size() - 1);
                }
                if (mediaList != null && mediaList.size() > 0) {
                    mEnding = mediaList.get(0);
                    list2.add(VirtualVideo.createScene().addMedia(mEnding));
                } else {
                    mEnding = null;
                }
                mListener.setSceneList(new ArrayList<Scene>(list2));
            }


        } else if (mode == 15) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_ending));
            list.addAll(getCloneEndingText());
            ArrayList<Object> undo = undoInfo.getList();
            if (undo.size() > 0) {
                WordInfo info = ((WordInfo) undo.get(0));
                mEndingText.setInputText(info.getInputText());
            } else {
                mEndingText.setInputText(null);
            }


        } else if (mode == 10) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_watermark_add));
            list.addAll(getCloneWatermark());
            // The current watermark is removed from the video before the reference is replaced. A
            // restored watermark is stretched over the whole video, from 0 to the duration
            // converted with Utils.ms2s, and then inserted again.
            DataManager.removeWatermark(mListener.getEditorVideo(), mWatermark);
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                CollageInfo info = ((CollageInfo) undo.get(0));
                mWatermark = info;
            } else {
                mWatermark = null;
            }
            if (mWatermark != null) {
                mWatermark.fixMediaLine(0, Utils.ms2s(mVideoDuration));
                DataManager.insertWatermark(mListener.getEditorVideo(), mWatermark);
            }
            freshMode = 0;
        } else if (mode == 60) {
            msg.append("\t").append(mContext.getString(R.string.volume));
            list.add(mFactor);
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                mFactor = (int) undo.get(0);
            } else {
                mFactor = 100;
            }
            // getFactor returns 0 while the session is muted, so undoing a volume change does not
            // unmute the preview.
            mEditorVideo.setOriginalMixFactor(getFactor());
            freshMode = 0;
        } else if (mode == 2) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_proportion));
            list.add(mAsp);
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                mListener.setAsp((float) undo.get(0));
            } else {
                mListener.setAsp(0);
            }
        } else if (mode == 61) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_voice_changer));
            list.add(mMusicPitch);
            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                mMusicPitch = ((float) undo.get(0));
            } else {
                mMusicPitch = 0.5f;
            }
            freshMode = 2;
        } else if (mode == 62) {
            msg.append("\t").append(mContext.getString(R.string.edit_menu_voice_changer));
            list.add(mSoundEffectId);

            ArrayList<Object> undo = undoInfo.getList();
            if (undo != null && undo.size() > 0) {
                mSoundEffectId = ((int) undo.get(0));
            } else {
                mSoundEffectId = 0;
            }
            freshMode = 2;
        } else {
            Log.e(TAG, "onUndoReduction: unknown: " + mode + "," + undoInfo.getName());
        }

        msg.append("\t").append(undoInfo.getName());
        SysAlertDialog.showAutoHideDialog(mContext, null,
                msg.toString(), Toast.LENGTH_SHORT);

        // A mode 2 step run without isSaveDraft sends no refresh call after the restore. When
        // isSaveDraft is true, every mode gets a full refresh.
        if (mode != 2 || isSaveDraft) {
            if (isSaveDraft) freshMode = 1;
            mListener.onUndoReduction(freshMode, false);
        }

        // The draft is saved for every mode whether or not isSaveDraft is set, because isSaveDraft
        // only changes the refresh mode.
        onSaveDraft(mode);
        UndoInfo mUndoInfo = new UndoInfo(mode, undoInfo.getName(), list);

        return mUndoInfo;
    }

    /**
     * The old pips must be removed from the video before setPipList clears mPipSortList, because
     * the removal reads that list. The restored pips are then added back and the view is redrawn.
     */
    private void updatePip(VirtualVideo video, List<IPip> list) {
        EditDataHelper.removeAll(video, mPipSortList);
        setPipList(list);
        EditDataHelper.addPipList(mContext, video, mPipSortList, mListener);
        mListener.getEditor().refresh();
    }

    private void updatePipList(VirtualVideo video, StringBuilder msg, @StringRes int strId, ArrayList list,
            UndoInfo undoInfo) {
        updatePipList(video, msg, mContext.getString(strId), list, undoInfo);
    }

    private void updatePipList(VirtualVideo video, StringBuilder msg, String name, ArrayList list, UndoInfo undoInfo) {
        msg.append("\t");
        msg.append(name);
        list.addAll(getClonePipList());
        updatePip(video, undoInfo.getList());
    }


    /**
     * The info's own mode decides which track list is searched, and only the first entry with the
     * same id is replaced. A draft is saved even when no id matches, and modes other than 32, 33,
     * 34 and 300 change nothing.
     */
    public void updateMusic(SoundInfo info, boolean isStep) {
        if (info == null) return;
        int mode = info.getMode();
        int modeId = info.getId();
        if (mode == 32) {
            if (isStep)
                onSaveStep(mContext.getString(R.string.prompt_adjust), 32);
            for (int i = 0; i < mMusicList.size(); i++) {
                SoundInfo tmp = mMusicList.get(i);
                if (tmp.getId() == modeId) {
                    mMusicList.set(i, info);
                    break;
                }
            }
            onSaveDraft(32);
        } else if (mode == 33) {
            if (isStep) onSaveStep(mContext.getString(R.string.prompt_adjust), 33);
            for (int i = 0; i < mSoundList.size(); i++) {
                SoundInfo tmp = mSoundList.get(i);
                if (tmp.getId() == modeId) {
                    mSoundList.set(i, info);
                    break;
                }
            }
            onSaveDraft(33);
        } else if (mode == 34) {
            if (isStep) onSaveStep(mContext.getString(R.string.prompt_adjust), 34);
            for (int i = 0; i < mAudioInfoList.size(); i++) {
                SoundInfo tmp = mAudioInfoList.get(i);
                if (tmp.getId() == modeId) {
                    mAudioInfoList.set(i, info);
                    break;
                }
            }
            onSaveDraft(34);
        } else if (mode == 300) {
            if (isStep) onSaveStep(mContext.getString(R.string.prompt_adjust), 300);
            for (int i = 0; i < mFictitiousCvList.size(); i++) {
                SoundInfo tmp = mFictitiousCvList.get(i);
                if (tmp.getId() == modeId) {
                    mFictitiousCvList.set(i, info);
                    break;
                }
            }
            onSaveDraft(300);
        }
    }

    /**
     * The first mask with a matching id is replaced in mMOInfoList. The listener is told of a
     * change even when the info is null or no id matches.
     */
    public void updateMask(MOInfo info) {
        if (info != null) {
            for (int i = 0; i < mMOInfoList.size(); i++) {
                MOInfo change = mMOInfoList.get(i);
                if (info.getId() == change.getId()) {
                    mMOInfoList.set(i, info);
                    break;
                }
            }
        }
        mListener.onChange(true);
    }

    /**
     * The graffiti is replaced in both lists, with the pip slot found by id. The listener hears of
     * the change only when a match is found.
     */
    public void updateGraffiti(GraffitiInfo info) {
        if (info != null) {
            for (int i = 0; i < mGraffitiInfoList.size(); i++) {
                GraffitiInfo change = mGraffitiInfoList.get(i);
                if (change.getId() == info.getId()) {
                    mGraffitiInfoList.set(i, info);

                    mPipSortList.set(mPipSortList.getIndexById(info.getId()), info);
                    mListener.onChange(true);
                    return;
                }
            }
        }
    }



    /**
     * Doodles share mode 12 with graffiti for both undo steps and drafts, so one mode 12 undo
     * restores all pips.
     */
    public void addDoodle(DoodleInfo info, boolean save) {
        if (info == null) {
            return;
        }
        if (save) {
            onSaveStep(PROMPT_ADD, 12);
        }
        mPipSortList.add(info);
        mDoodleList.add(info);
        onSaveDraft(12, true);
    }

    /**
     * Records no undo step and saves no draft. The doodle timeline callback does both around this
     * call.
     */
    public void deleteDoodle(DoodleInfo info) {
        mDoodleList.remove(info);
        mPipSortList.remove(info);
    }

    public DoodleInfo getDoodleInfo(int position) {
        if (position >= 0 && position < mDoodleList.size()) {
            return mDoodleList.get(position);
        }
        return null;
    }

    public ArrayList<DoodleInfo> getDoodleList() {
        return mDoodleList;
    }


    public void addParticle(ParticleInfo info, boolean save) {
        if (info == null) {
            return;
        }
        if (save) {
            onSaveStep(PROMPT_ADD, 16);
        }
        mParticleList.add(info);
        mPipSortList.add(info);
        onSaveDraft(16, true);
    }

    public void deleteParticle(ParticleInfo info) {
        mParticleList.remove(info);
        mPipSortList.remove(info);
    }


    /**
     * Appends each item to the pip list before the typed list. It records no undo step, and a
     * draft is saved only when the input is non-empty.
     */
    public void addWordNewInfoList(List<WordInfoExt> infoList) {
        if (infoList != null && infoList.size() > 0) {
            for (WordInfoExt info : infoList) {
                mPipSortList.add(info);
            }
            mWordNewList.addAll(infoList);
            onSaveDraft(3002, true);
        }
    }

    /**
     * Returns the index of the new item, which is the last index in mWordNewList, or -1 for null
     * input.
     */
    public int addWordNewInfo(WordInfoExt info, Boolean save) {
        if (info != null) {
            if (save)
                onSaveStep(PROMPT_ADD, 3002);
            mWordNewList.add(info);
            mPipSortList.add(info);
            onSaveDraft(3002, true);
            return mWordNewList.size() - 1;
        }
        return -1;
    }

    public int addWordTemplateInfo(WordTemplateInfo info, Boolean save) {
        if (info != null) {
            if (save)
                onSaveStep(PROMPT_ADD, 3001);
            mWordTemplateList.add(info);
            mPipSortList.add(info);
            onSaveDraft(3001, true);
            return mWordTemplateList.size() - 1;
        }
        return -1;
    }

    /**
     * The undo step is recorded only when an item with the same id is found, and only that first
     * match is removed. The returned index lets deleteOffsetTime step its loop back.
     */
    public int deleteWordTemplateInfo(WordTemplateInfo info) {
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            if (mWordTemplateList.get(i).getId() == info.getId()) {
                onSaveStep(PROMPT_DELETE, 3001);
                mPipSortList.remove(mWordTemplateList.remove(i));
                onSaveDraft(3001, true);
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the first item with the same id from both lists without recording a step or saving a
     * draft, and returns its former index or -1.
     */
    public int deleteWordNewInfo(WordInfoExt info) {
        for (int i = 0; i < mWordNewList.size(); i++) {
            if (mWordNewList.get(i).getId() == info.getId()) {
                mPipSortList.remove(mWordNewList.remove(i));
                return i;
            }
        }
        return -1;
    }

    private void deleteWordNewInfo(int position) {
        if (position >= 0 && position < mWordNewList.size()) {
            onSaveStep(PROMPT_DELETE, 3002);
            mPipSortList.remove(mWordNewList.remove(position));
            onSaveDraft(3002, true);
        }
    }


    /**
     * Removes each caption's preview objects and pip entry, then clears the list. No undo step and
     * no draft save happen here.
     */
    public void deleteWordNewAll() {
        for (WordInfoExt ext : mWordNewList) {
            ext.getCaption().removeListLiteObject();
            mPipSortList.remove(ext);
        }
        mWordNewList.clear();
    }

    public int addSticker(StickerInfo info, boolean save) {
        if (info != null) {
            if (save)
                onSaveStep(PROMPT_ADD, 31);
            mStickerList.add(info);
            mPipSortList.add(info);
            onSaveDraft(31, true);
            return mStickerList.size() - 1;
        }
        return -1;
    }

    /**
     * This is reached from the sticker timeline callbacks, which take their position from the
     * index in mStickerList.
     */
    private void deleteSticker(int position) {
        if (position >= 0 && position < mStickerList.size()) {
            onSaveStep(PROMPT_DELETE, 31);
            mPipSortList.remove(mStickerList.remove(position));
            onSaveDraft(31, true);
        }
    }

    public void addGraffiti(GraffitiInfo info, boolean save) {
        if (info == null) {
            return;
        }
        if (save)
            onSaveStep(PROMPT_ADD, 12);
        mGraffitiInfoList.add(info);
        mPipSortList.add(info);
        onSaveDraft(12, true);
    }

    /**
     * Saves a mode 12 draft but records no undo step.
     */
    public void deleteGraffiti(GraffitiInfo info) {
        mGraffitiInfoList.remove(info);
        mPipSortList.remove(info);
        onSaveDraft(12, true);
    }

    private void deleteGraffiti(int position) {
        if (position >= 0 && position < mGraffitiInfoList.size()) {
            onSaveStep(PROMPT_DELETE, 12);
            mPipSortList.remove(mGraffitiInfoList.remove(position));
            onSaveDraft(12, true);
        }
    }

    public GraffitiInfo getGraffiti(int position) {
        if (position >= 0 && position < mGraffitiInfoList.size()) {
            return mGraffitiInfoList.get(position);
        }
        return null;
    }

    /**
     * Unlike the other list setters, this also appends every mask to mPipSortList. Callers must
     * remove the old masks from the pip list first, or else call setPipList afterwards.
     */
    private void setMaskList(ArrayList<MOInfo> list) {
        mMOInfoList.clear();
        if (list != null && list.size() > 0) {
            int mSize = list.size();
            for (int i = 0; i < mSize; i++) {
                mMOInfoList.add(list.get(i));
                mPipSortList.add(list.get(i));
            }
        }
    }

    /**
     * This only refills mMOInfoList. setPipList uses it because the pip list is already filled at
     * that point.
     */
    private void setMOList(ArrayList<MOInfo> list) {
        mMOInfoList.clear();
        if (list != null && list.size() > 0) {
            mMOInfoList.addAll(list);
        }
    }

    public ArrayList<MOInfo> getMaskList() {
        return mMOInfoList;
    }

    /**
     * The mask's own type is used as the step and draft mode. It must be a mode that onSaveStep
     * knows, otherwise the step is only logged.
     */
    public void addMOInfo(MOInfo info, boolean save) {
        if (info == null) {
            return;
        }
        if (save) {
            onSaveStep(PROMPT_ADD, info.getType());
        }
        mMOInfoList.add(info);
        mPipSortList.add(info);
        onSaveDraft(info.getType(), true);
    }

    /**
     * The step is always recorded as mode 9, whatever the mask's type is. The pip is also removed
     * from the preview video.
     */
    private void deleteMask(int position) {
        if (position >= 0 && position < mMOInfoList.size()) {
            onSaveStep(PROMPT_DELETE, 9);
            MOInfo info = mMOInfoList.remove(position);
            if (info != null) {
                mPipSortList.remove(info);
                mListener.getEditorVideo().deletePIP(info.getPip(), true);
            }
            onSaveDraft(9, true);
        }
    }

    public MOInfo getMOInfo(int index) {
        if (index >= 0 && index < mMOInfoList.size()) {
            return mMOInfoList.get(index);
        }
        return null;
    }

    /**
     * Keeps the masks that start before the video ends and trims the stored end of any that run
     * past it, then returns their preview objects. With a 10000 ms video, a mask from 9000 to
     * 15000 comes back ending at 10000.
     */
    public ArrayList<DewatermarkObject> getMarkList() {
        ArrayList<DewatermarkObject> markList = new ArrayList<>();
        for (MOInfo info : mMOInfoList) {
            if (info.getStart() < mVideoDuration) {
                if (info.getEnd() > mVideoDuration) {
                    info.setEnd(mVideoDuration);
                }
                markList.add(info.getObject());
            }
        }
        return markList;
    }

    /**
     * 获取马赛克、水印类时间轴数据
     *
     * @return 时间轴数据
     */
    public ArrayList<TimeDataInfo> getMaskTimeData() {
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        MOInfo info;
        TimeDataInfo<MOInfo> timeData;
        for (int i = 0; i < mMOInfoList.size(); i++) {
            info = mMOInfoList.get(i);
            // An unnamed entry is given the mosaic label followed by a one-based number, and named
            // entries also get the number appended. Two unnamed masks appear as the label with 1
            // and the label with 2.
            String name = (TextUtils.isEmpty(info.getName()) ? mContext.getString(R.string.edit_menu_mosaic)
                    : info.getName()) + (i + 1);
            timeData = new TimeDataMOInfo(mContext, info, name, i, info.getType());
            timeData.setListener(new TimeDataListener<MOInfo>() {
                @Override
                public void onAdd(MOInfo info, boolean isAdd) {
                    addMOInfo(info, isAdd);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public void onDelete(int position) {
                    // The preview object is fetched by position and removed before deleteMask
                    // drops the list entry, because that position is no longer valid afterwards.
                    getMOInfo(position).getObject().remove();
                    deleteMask(position);
                    mListener.getEditor().refresh();
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }
        return list;
    }

    private void setGraffitiList(ArrayList<GraffitiInfo> list) {
        mGraffitiInfoList.clear();
        if (list != null && list.size() > 0) {
            mGraffitiInfoList.addAll(list);
        }

    }

    private void setDoodleList(ArrayList<DoodleInfo> list) {
        mDoodleList.clear();
        if (list != null && list.size() > 0) {
            mDoodleList.addAll(list);
        }
    }

    private void setParticleList(ArrayList<ParticleInfo> list) {
        mParticleList.clear();
        if (list != null && list.size() > 0) {
            mParticleList.addAll(list);
        }
    }

    public ArrayList<GraffitiInfo> getGraffitiList() {
        ArrayList<GraffitiInfo> list = new ArrayList<>();
        for (GraffitiInfo info : mGraffitiInfoList) {
            // The start test here is <=, unlike the < used for stickers and masks. A graffiti
            // starting exactly at the video end is kept, and an end past the video is trimmed.
            if (info.getStart() <= mVideoDuration) {
                if (info.getEnd() > mVideoDuration) {
                    info.setTimelineTo(mVideoDuration);
                }
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 获取时间轴数据
     *
     * @return 时间轴数据
     */
    public ArrayList<TimeDataInfo> getGraffitiTimeData() {
        ArrayList<TimeDataInfo> list = new ArrayList<>();

        GraffitiInfo info;
        TimeDataGraffiti timeData;
        for (int i = 0; i < mGraffitiInfoList.size(); i++) {
            info = mGraffitiInfoList.get(i);
            // The graffiti thumbnail is decoded from the file on the calling thread. BitmapFactory
            // returns null for a file it cannot decode.
            Bitmap photo = BitmapFactory.decodeFile(info.getPath());
            timeData = new TimeDataGraffiti(mContext, info, photo, i);
            timeData.setListener(new TimeDataListener<GraffitiInfo>() {
                @Override
                public void onAdd(GraffitiInfo info, boolean isAdd) {
                    addGraffiti(info, isAdd);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public void onDelete(int position) {
                    GraffitiInfo info = getGraffiti(position);
                    mListener.getEditorVideo().deleteSubtitleObject(info.getLiteObject());
                    mListener.getEditor().refresh();
                    deleteGraffiti(position);
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }
        for (int i = 0; i < mDoodleList.size(); i++) {
            final DoodleInfo soundInfo = mDoodleList.get(i);
            TimeDataDoodle data = new TimeDataDoodle(mContext, soundInfo, i);
            data.setListener(new TimeDataListener<DoodleInfo>() {
                @Override
                public void onAdd(DoodleInfo info, boolean isAdd) {
                    addDoodle(info, isAdd);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public void onDelete(int position) {
                    // Records the step first, then removes the doodle from the lists and from the
                    // video. judgeFresh(12) then brings the preview pips in line, and a draft is
                    // saved last.
                    if (position >= 0 && position < mDoodleList.size()) {
                        onSaveStep(PROMPT_DELETE, 12);
                        DoodleInfo info = mDoodleList.get(position);
                        deleteDoodle(info);//删除Pip
                        mListener.getEditorVideo().deleteDoodle(info.getDoodle());//删除Clip
                        judgeFresh(12);
                        onSaveDraft(12, true);
                    }
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            // Doodle icons load in the background through getBitmap, and the timeline redraws when
            // each one arrives.
            getBitmap(soundInfo.getIcon(), data);
            list.add(data);
        }
        return list;
    }

    public boolean isMute() {
        return mMute;
    }

    public int getThemeLast() {
        return 0;
    }

    /**
     * 根据模式刷新预览
     *
     * @param mode 当前刷新类型
     * @return 刷新类型：0 只刷新预览，1 完全刷新，2 刷新音频
     */
    private int judgeFresh(int mode) {
        VirtualVideo video = mListener.getEditorVideo();
        VirtualVideoView editor = mListener.getEditor();

        switch (mode) {
            case 3:
            case 31:
            case 3001:
            case 3002:
            case 5:
            case 12:
            case 16:
            case 6:
            case 7:
                EditDataHelper.judgeFresh(mContext, video, editor, mPipSortList, mListener);
                return 0;
            case 30:
            case 13:
                return 0;
            case 300:
            case 4:
                return 2;
            case 9:
            case 999:
                for (MOInfo info : getMaskList()) {
                    try {
                        info.getObject().setVirtualVideo(video, editor);
                        info.getObject().quitEditCaptionMode(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            case 10://水印添加
                if (mWatermark != null) {
                    mWatermark.fixMediaLine(0, Utils.ms2s(mVideoDuration));
                    DataManager.insertWatermark(mListener.getEditorVideo(), mWatermark);
                }
                return 0;
            case 60: //混音
                video.setOriginalMixFactor(mFactor);
                return 0;
            default:
                return 1;
        }
    }

    /**
     * 时间偏移
     */
    public void offsetTime(int start, int end, int offTimeFrom, int offTimeTo, int front, int after) {
        EditDataHelper.offsetTime(start, end, offTimeFrom, offTimeTo, front, after, mPipSortList);
    }

    /**
     * 时间偏移
     */
    public void addOffsetTime(int offTimeFrom, int offTimeTo, int front) {
        // The arguments are mapped by position: offTimeFrom becomes start, offTimeTo becomes end,
        // front becomes offTimeFrom, and the remaining three are 0.
        offsetTime(offTimeFrom, offTimeTo, front, 0, 0, 0);
    }

    /**
     * 删除范围内的对象，并偏移其后的对象
     */
    public void deleteOffsetTime(int offTimeFrom, int offTimeTo, int from, int to, int front) {
        for (int i = 0; i < mWordTemplateList.size(); i++) {
            WordTemplateInfo info = mWordTemplateList.get(i);
            long start = info.getStart();
            // Templates tied to a scene identifier are never deleted here, but they are still
            // shifted when they start inside [from, to).
            if (TextUtils.isEmpty(info.getIdentifierScene()) && start >= offTimeFrom && start < offTimeTo) {
                deleteWordTemplateInfo(info);
                // Stepping the index back compensates for the removal, which moves the next
                // element into slot i.
                i--;
            } else if (start >= from && start < to) {
                info.offset(Utils.ms2s(front));
            }
        }
        for (int i = 0; i < mWordNewList.size(); i++) {
            WordInfoExt info = mWordNewList.get(i);
            boolean result = TextUtils.isEmpty(info.getIdentifierScene());
            long start = info.getStart();
            if (result && start >= offTimeFrom && start < offTimeTo) {
                deleteWordNewInfo(info);
                i--;
            } else if (start >= from && start < to) {
                info.offset(Utils.ms2s(front));
            }
        }

        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo info = mStickerList.get(i);
            long start = info.getStart();

            if (start >= offTimeFrom && start < offTimeTo) {
                // This sticker removal records no undo step, while the template and effect
                // removals in this method each record their own.
                deleteSticker(info);
                i--;
            } else if (start >= from && start < to) {
                info.offset(front);
            }
        }

        for (int i = 0; i < mEffectInfoList.size(); i++) {
            EffectInfo info = mEffectInfoList.get(i);
            int start = Utils.s2ms(info.getStartTime());
            if (start >= offTimeFrom && start < offTimeTo) {
                deleteEffect(i);
                i--;
            } else if (start >= from && start < to) {
                info.offset(Utils.ms2s(front));
            }
        }

        for (int i = 0; i < mFilterList.size(); i++) {
            FilterInfo info = mFilterList.get(i);
            int start = info.getStartTime();
            if (start >= offTimeFrom && start < offTimeTo) {
                deleteFilterInfo(info);
                i--;
            } else if (start >= from && start < to) {
                info.offset(front);
            }
        }

        for (int i = 0; i < mCollageInfoList.size(); i++) {
            CollageInfo info = mCollageInfoList.get(i);
            // Only theme collages are deleted or shifted, and all other collages are skipped.
            if (info.isTheme() == false) {
                continue;
            }
            int start = info.getStart();
            if (start >= offTimeFrom && start < offTimeTo) {
                deleteCollage(info, false);
                i--;
            } else if (start >= from && start < to) {
                info.offset(Utils.ms2s(front));
            }
        }
    }

    /**
     * The loop breaks straight after the removal because continuing a for-each over an ArrayList
     * that has just been changed would throw ConcurrentModificationException.
     */
    public void deleteFilterInfo(FilterInfo info) {
        for (FilterInfo info1 : mFilterList) {
            if (info1.getId() == info.getId()) {
                mFilterList.remove(info1);
                mPipSortList.remove(info1);
                onSaveDraft(7, true);
                break;
            }
        }
    }

    /**
     * 添加滤镜
     */
    public IPip addFilterInfo2(FilterInfo info, boolean save) {
        if (info != null) {
            if (info.getMediaParamImp() == null) {
                onSaveStep(PROMPT_ADD, 7);
            } else {
                onSaveStep(PROMPT_ADD, 35);
            }
            IPip ipip = mPipSortList.addFilter(info);
            mFilterList.add(info);
            onSaveDraft(7, save);
            return ipip;
        }
        return null;
    }

    /**
     * Follows the same step rules as addFilterInfo2, but uses a plain add to the pip list and
     * returns nothing.
     */
    public void addFilterInfo(FilterInfo info, boolean save) {
        if (info != null) {
            if (info.getMediaParamImp() == null) {
                onSaveStep(PROMPT_ADD, 7);
            } else {
                onSaveStep(PROMPT_ADD, 35);
            }
            mFilterList.add(info);
            mPipSortList.add(info);
            onSaveDraft(7, save);
        }
    }

    /**
     * Adds the filter to both lists without an undo step or a draft save.
     */
    public void addFilterInfo(FilterInfo info) {
        if (info != null) {
            mFilterList.add(info);
            mPipSortList.add(info);

        }
    }

    /**
     * There is no range check, so a bad position throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    public FilterInfo getFilterInfo(int position) {
        return mFilterList.get(position);
    }

    public ArrayList<FilterInfo> getFilterList() {
        return mFilterList;
    }

    /**
     * A filter without a lookup config becomes a colour-adjust entry with mode 35, and any other
     * filter becomes a filter entry with mode 7. The counter num always equals i, so positions
     * index mFilterList.
     */
    public ArrayList<TimeDataInfo> getFilterTimeData() {
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        int num = 0;
        for (int i = 0; i < mFilterList.size(); i++) {
            final FilterInfo info = mFilterList.get(i);
            TimeDataFilter data;
            if (info.getLookupConfig() == null) {
                data = new TimeDataFilter(mContext, info, EditValueUtils.COLOR_ADJUST, info.getName(), info.getToningName(), num++, 35);
                data.setListener(new TimeDataListener<FilterInfo>() {
                    @Override
                    public void onAdd(FilterInfo info, boolean isAdd) {
                        addFilterInfo(info, isAdd);
                        mListener.onSelectData(info.getId());
                    }

                    @Override
                    public void onDelete(int position) {
                        deleteFilterInfo(position);
                        judgeFresh(7);
                    }

                    @Override
                    public VirtualVideo getVideo() {
                        return mListener.getEditorVideo();
                    }

                    @Override
                    public VirtualVideoView getVideoView() {
                        return mListener.getEditor();
                    }

                    @Override
                    public int getCurrentPosition() {
                        return mListener.getCurrentTime();
                    }
                });
            } else {
                data = new TimeDataFilter(mContext, info, EditValueUtils.COLOR_FILTER, info.getName(), info.getToningName(), num++, 7);
                data.setListener(new TimeDataListener<FilterInfo>() {
                    @Override
                    public void onAdd(FilterInfo info, boolean isAdd) {
                        addFilterInfo(info, isAdd);
                        mListener.onSelectData(info.getId());
                    }

                    @Override
                    public void onDelete(int position) {
                        deleteFilterInfo(position);
                        judgeFresh(7);
                    }

                    @Override
                    public VirtualVideo getVideo() {
                        return mListener.getEditorVideo();
                    }

                    @Override
                    public VirtualVideoView getVideoView() {
                        return mListener.getEditor();
                    }

                    @Override
                    public int getCurrentPosition() {
                        return mListener.getCurrentTime();
                    }
                });
            }

            list.add(data);
        }
        return list;
    }

    /**
     * The filter must be read before it is removed, so that the step can be recorded as mode 7 or
     * mode 35 from its media params. After removal its pip is also deleted from the preview video.
     */
    private void deleteFilterInfo(int position) {
        if (position >= 0 && position < mFilterList.size()) {
            FilterInfo FilterInfo = mFilterList.get(position);
            if (FilterInfo.getMediaParamImp() == null) {
                onSaveStep(PROMPT_DELETE, 7);
            } else {
                onSaveStep(PROMPT_DELETE, 35);
            }

            FilterInfo = mFilterList.remove(position);
            if (FilterInfo != null) {
                mPipSortList.remove(FilterInfo);
                mListener.getEditorVideo().deletePIP(FilterInfo.getPip(), true);
            }
            onSaveDraft(7, true);
        }
    }

    /**
     * Keeps the same list object and starts a waveform job for each track that has no points yet.
     */
    public void setMusicList(ArrayList<SoundInfo> musicList) {
        mMusicList.clear();
        if (musicList != null && musicList.size() > 0) {
            for (int i = 0; i < musicList.size(); i++) {
                SoundInfo info = musicList.get(i);
                mMusicList.add(info);
                setWavePoint(info);
            }
        }
    }

    /**
     * Unlike music and recordings, sound effects get no waveform computed here.
     */
    private void setSoundList(ArrayList<SoundInfo> soundList) {
        mSoundList.clear();
        if (soundList != null && soundList.size() > 0) {
            mSoundList.addAll(soundList);
        }
    }


    private void setAudioList(ArrayList<SoundInfo> audioInfoList) {
        mAudioInfoList.clear();
        if (audioInfoList != null && audioInfoList.size() > 0) {
            for (int i = 0; i < audioInfoList.size(); i++) {
                SoundInfo info = audioInfoList.get(i);
                mAudioInfoList.add(info);
                setWavePoint(info);
            }
        }
    }

    /**
     * 后台计算音频波形，按 40dp 高度的四分之三归一化
     */
    private void setWavePoint(final SoundInfo info) {
        // Work is skipped for tracks that already have points, so undo snapshots that copied the
        // points do not recompute them.
        if (info != null && (info.getWavePoints() == null || info.getWavePoints().size() <= 0)) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    ArrayList<Float> list = new ArrayList<>();
                    Music music = info.getMusic();
                    if (music == null) {
                        return;
                    }
                    int count = (int) (music.getIntrinsicDuration() / 0.05f);
                    float max = 0;
                    AudioWavePointInfo wavePointInfo = VirtualAudio.getWavePointInfo(info.getPath(), 0, 0.05f, count);
                    if (wavePointInfo == null) {
                        return;
                    }
                    List<AudioWavePointInfo.AudioWavePoint> wavePoints = wavePointInfo.getWavePoints();
                    for (int i = 0; i < wavePoints.size(); i++) {
                        AudioWavePointInfo.AudioWavePoint point = wavePoints.get(i);
                        float value = (point.getLeftCHMaximum() + point.getRightCHMaximum()) / 2f;
                        list.add(value);
                        if (value > max) {
                            max = value;
                        }
                    }
                    float scale = (float) (CoreUtils.dip2px(mContext, 40f) * 3f / 4f / Math.pow(max, 3));
                    for (int i = 0; i < list.size(); i++) {
                        list.set(i, (float) (Math.pow(list.get(i), 3) * scale));
                    }
                    info.setWavePoints(list);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    if (mListener != null) {
                        mListener.onChange(false);
                    }
                }
            });
        }
    }

    /**
     * Muting reports 0 while keeping the stored factor, so unmuting brings the earlier volume
     * back.
     */
    public int getFactor() {
        return mMute ? 0 : mFactor;
    }

    public void setFactor(int factor) {
        // Clamped to 0..MAX_FACTOR: 620 becomes 500, -5 becomes 0 and 100 stays 100.
        mFactor = Math.min(Math.max(factor, 0), MAX_FACTOR);
    }

    public int getSoundEffectId() {
        return mSoundEffectId;
    }

    public void setSoundEffectId(int soundEffectId) {
        mSoundEffectId = soundEffectId;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    /**
     * Tracks whose Music is null are skipped, so the result can be shorter than mMusicList.
     */
    public ArrayList<Music> getMusicList() {
        ArrayList<Music> list = new ArrayList<>();
        for (SoundInfo info : mMusicList) {
            Music music = info.getMusic();
            if (music != null) {
                list.add(music);
            }
        }
        return list;
    }

    public ArrayList<SoundInfo> getMusicInfoList() {
        return mMusicList;
    }

    /**
     * @return 全部音频（音乐、音效、录音、文字转语音）
     */
    public ArrayList<SoundInfo> getSoundList() {
        ArrayList<SoundInfo> list = new ArrayList<>();
        for (int i = 0; i < mMusicList.size(); i++) {
            list.add(mMusicList.get(i));
        }
        for (int i = 0; i < mSoundList.size(); i++) {
            list.add(mSoundList.get(i));
        }
        for (int i = 0; i < mAudioInfoList.size(); i++) {
            list.add(mAudioInfoList.get(i));
        }
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            list.add(mFictitiousCvList.get(i));
        }
        return list;
    }

    public boolean isPresenceMusic() {
        return mMusicList.size() > 0 || mSoundList.size() > 0 || mAudioInfoList.size() > 0
                || mFictitiousCvList.size() > 0;
    }

    public void addMusic(SoundInfo info, boolean save) {
        if (info == null) {
            return;
        }
        if (save) {
            onSaveStep(PROMPT_ADD, 32);
        }
        // Setting mode 32 lets updateMusic and the timeline route this track to mMusicList later.
        info.setMode(32);
        mMusicList.add(info);
        setWavePoint(info);


        onSaveDraft(32, true);

    }

    /**
     * Returns the removed track, or null for an out-of-range position, in which case no step is
     * recorded.
     */
    public SoundInfo deleteMusic(int position) {
        if (position >= 0 && position < mMusicList.size()) {
            onSaveStep(PROMPT_DELETE, 32);
            SoundInfo info = mMusicList.remove(position);
            onSaveDraft(32, true);
            return info;
        }
        return null;
    }

    public void addSound(SoundInfo info, boolean save) {
        if (info == null) {
            return;
        }
        if (save) {
            onSaveStep(PROMPT_ADD, 33);
        }
        info.setMode(33);
        mSoundList.add(info);
        onSaveDraft(33, true);
    }

    private SoundInfo deleteSound(int position) {
        if (position >= 0 && position < mSoundList.size()) {
            onSaveStep(PROMPT_DELETE, 33);
            SoundInfo info = mSoundList.remove(position);
            onSaveDraft(33, true);
            return info;
        }
        return null;
    }

    /**
     * The entry to replace is found by the EffectsTag nId. A copy without a tag searches for nId
     * 0. Only the first match in mEffectInfoList is replaced.
     */
    public void upDateEffect(ExtEffectInfo copy, boolean save) {
        if (copy != null) {
            if (save) onSaveStep(PROMPT_ADJUST, 6);
            EffectsTag tag = (EffectsTag) copy.getTag();
            int selectId = tag != null ? tag.getNId() : 0;
            for (int i = 0; i < mEffectInfoList.size(); i++) {
                ExtEffectInfo extEffectInfo = mEffectInfoList.get(i);
                EffectsTag effectTag = (EffectsTag) extEffectInfo.getTag();
                if (effectTag != null && effectTag.getNId() == selectId) {
                    mEffectInfoList.set(i, copy);
                    break;
                }
            }
            onSaveDraft(6, true);
        }
    }

    /**
     * The loop has no break, so every entry with the same id is replaced. The step is recorded
     * only when isAdd is true, but the draft is always saved.
     */
    public void replaceFictitiousCv(SoundInfo info, boolean isAdd) {
        if (info == null) {
            return;
        }
        if (isAdd) {
            onSaveStep(PROMPT_ADD, 300);
        }
        info.setMode(300);
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            SoundInfo soundInfo = mFictitiousCvList.get(i);
            if (soundInfo.getId() == info.getId()) {
                mFictitiousCvList.set(i, info);
            }
        }
        onSaveDraft(300, true);
    }

    public void setFictitiousCvList(ArrayList<SoundInfo> list) {
        mFictitiousCvList.clear();
        if (list != null && list.size() > 0) {
            mFictitiousCvList.addAll(list);
        }
    }

    /**
     * When isAdd is false, nothing is recorded and no draft is saved, so the caller must save one
     * itself.
     */
    public void addFictitiousCv(SoundInfo info, boolean isAdd) {
        if (info == null) {
            return;
        }
        if (isAdd) {
            onSaveStep(PROMPT_ADD, 300);
        }
        info.setMode(300);
        mFictitiousCvList.add(info);
        if (isAdd) {
            onSaveDraft(300, true);
        }
    }

    /**
     * A text-to-speech track shares its id with the text item that produced it, so removing the
     * track clears the CV flag on the first text item and the first template with that id.
     */
    private SoundInfo deleteFictitiousCv(int position) {
        if (position >= 0 && position < mFictitiousCvList.size()) {
            onSaveStep(PROMPT_DELETE, 300);
            SoundInfo info = mFictitiousCvList.remove(position);
            for (int i = 0; i < mWordNewList.size(); i++) {
                WordInfoExt info1 = mWordNewList.get(i);
                if (info1.getId() == info.getId()) {
                    info1.setCV(false);
                    break;
                }
            }
            for (int i = 0; i < mWordTemplateList.size(); i++) {
                WordTemplateInfo info1 = mWordTemplateList.get(i);
                if (info1.getId() == info.getId()) {
                    info1.setCv(false);
                    break;
                }
            }
            onSaveDraft(300, true);
            return info;
        }
        return null;
    }

    /**
     * 获取时间轴音乐
     *
     * @return 音乐
     */
    private ArrayList<TimeDataInfo> getMusicTimeData() {
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        SoundInfo info;
        for (int i = 0; i < mMusicList.size(); i++) {
            info = mMusicList.get(i);
            final TimeDataInfo<SoundInfo> timeData = new TimeDataAudio(mContext, info, 32, i);
            timeData.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public void onAdd(SoundInfo info, boolean isAdd) {
                    addMusic(info, isAdd);
                    // Mode 4 makes judgeFresh return 2, so fresh only reloads the audio and seeks
                    // 50 ms past the current time.
                    fresh(4, mListener.getCurrentTime());
                    mListener.onSelectData(info.getId());
                }

                @Override
                public void onDelete(int position) {
                    deleteMusic(position);
                    mListener.onRefresh(false);
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }
        for (int i = 0; i < mSoundList.size(); i++) {
            info = mSoundList.get(i);
            final TimeDataInfo<SoundInfo> timeData = new TimeDataAudio(mContext, info, 33, i);
            timeData.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public void onAdd(SoundInfo info, boolean isAdd) {
                    addSound(info, isAdd);
                    fresh(4, mListener.getCurrentTime());
                    mListener.onSelectData(info.getId());
                }

                @Override
                public void onDelete(int position) {
                    deleteSound(position);
                    mListener.onRefresh(false);
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }
        for (int i = 0; i < mAudioInfoList.size(); i++) {
            info = mAudioInfoList.get(i);
            Log.e(TAG, "getMusicTimeData: " + i + "/" + mAudioInfoList.size() + " " + info);
            final TimeDataInfo<SoundInfo> timeData = new TimeDataAudio(mContext, info, 34, i);
            timeData.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public void onAdd(SoundInfo info, boolean isAdd) {
                    addAudio(info, isAdd);
                    fresh(4, mListener.getCurrentTime());
                    mListener.onSelectData(info.getId());
                }

                @Override
                public void onDelete(int position) {
                    deleteAudio(position);
                    mListener.onRefresh(false);
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }
        for (int i = 0; i < mFictitiousCvList.size(); i++) {
            info = mFictitiousCvList.get(i);
            final TimeDataInfo<SoundInfo> timeData = new TimeDataAudio(mContext, info, 300, i);
            timeData.setListener(new TimeDataListener<SoundInfo>() {
                @Override
                public void onAdd(SoundInfo info, boolean isAdd) {
                    addFictitiousCv(info, isAdd);
                    fresh(300, mListener.getCurrentTime());
                    mListener.onSelectData(info.getId());
                }

                @Override
                public void onDelete(int position) {
                    // The current time is read before the deletion so that the refresh seeks
                    // relative to where playback was.
                    int time = mListener.getCurrentTime();
                    deleteFictitiousCv(position);
                    fresh(300, time);
                    mListener.onRefresh(false);
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }


        return list;
    }

    /**
     * 获取全部时间轴数据
     *
     * @return 全部时间轴数据
     */
    public ArrayList<TimeDataInfo> getAllTimeDataInfo() {
        // Every group is built even when the current edit mode would show only one of them, and
        // each builder creates fresh listeners.
        ArrayList<TimeDataInfo> list = new ArrayList<>();

        list.addAll(getStickerTimeData());
        list.addAll(getWordTimeData());
        list.addAll(getWordTemplateTimeData());
        list.addAll(getWordNewTimeData());
        list.addAll(getFilterTimeData());
        list.addAll(getEffectTimeData(false));
        list.addAll(getParticleTimeData());
        list.addAll(getCollageTimeData());
        list.addAll(getMaskTimeData());
        list.addAll(getMusicTimeData());
        list.addAll(getGraffitiTimeData());

        return list;
    }

    /**
     * 获取当前显示模式的时间轴数据
     *
     * @return 时间轴数据
     */
    public ArrayList<TimeDataInfo> getTimeData() {
        // Modes 6 and 16 both return the effect entries with particles, modes 3 and 12 return the
        // combined text, sticker and graffiti entries, and any unlisted mode returns null.
        int type = getEditMode();
        if (type == 6) {
            return getEffectTimeData(true);
        } else if (type == 16) {
            return getEffectTimeData(true);
        } else if (type == 9) {
            return getMaskTimeData();
        } else if (type == 3 || type == 12) {
            ArrayList<TimeDataInfo> list = new ArrayList<>();
            list.addAll(getWordTimeData());
            list.addAll(getStickerTimeData());
            list.addAll(getWordTemplateTimeData());
            list.addAll(getWordNewTimeData());
            list.addAll(getGraffitiTimeData());
            return list;
        } else if (type == 5) {
            return getCollageTimeData();
        } else if (type == 4) {
            return getMusicTimeData();
        } else if (type == 7) {
            return getFilterTimeData();
        }
        return null;
    }

    /**
     * 获取画中画时间轴数据
     *
     * @return 时间轴数据
     */
    public ArrayList<TimeDataInfo> getCollageTimeData() {
        // onAdd ignores isAdd and always passes true, so re-adding a collage from the timeline
        // always records an undo step.
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        CollageInfo info;
        TimeDataCollage timeData;
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            info = mCollageInfoList.get(i);
            timeData = new TimeDataCollage(mContext, info, i);
            timeData.setListener(new TimeDataListener<CollageInfo>() {
                @Override
                public void onAdd(CollageInfo info, boolean isAdd) {
                    addCollage(info, true);
                    mListener.onSelectData(info.getId());
                }

                @Override
                public void onDelete(int position) {
                    deleteCollage(position, true);
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }
        return list;
    }

    public ArrayList<TimeDataInfo> getShelterFromStickerTimeData() {
        // Only type 1 stickers are included, but i counts over all of mStickerList, so the stored
        // positions still index that list for getStickerInfo and deleteSticker.
        ArrayList<TimeDataInfo> list = new ArrayList<>();

        StickerInfo info;
        TimeDataSticker timeData;
        for (int i = 0; i < mStickerList.size(); i++) {
            info = mStickerList.get(i);
            if (info.getStickerType() == 1) {
                timeData = new TimeDataSticker(mContext, info, i);
                View view = mListener.getContainer();
                timeData.setVirtualVideo(view.getWidth(), view.getHeight());
                timeData.setListener(new TimeDataListener<StickerInfo>() {
                    @Override
                    public void onAdd(StickerInfo info, boolean isAdd) {
                        addSticker(info, isAdd);
                        mListener.onSelectData(info.getId());
                    }

                    @Override
                    public void onDelete(int position) {
                        StickerInfo info = getStickerInfo(position);
                        // The preview objects, the face-tracking entry and the pip go first, and
                        // deleteSticker(int) then records the step and drops the list entry.
                        if (info != null) info.removeListLiteObject(mListener.getEditorVideo());
                        FaceHandler.getInstance().deleteSticker(info);
                        mListener.getEditorVideo().deletePIP(info.getPip(), true);
                        mListener.getEditor().refresh();
                        deleteSticker(position);
                    }

                    @Override
                    public VirtualVideo getVideo() {
                        return mListener.getEditorVideo();
                    }

                    @Override
                    public VirtualVideoView getVideoView() {
                        return mListener.getEditor();
                    }

                    @Override
                    public int getCurrentPosition() {
                        return mListener.getCurrentTime();
                    }
                });
                getBitmap(info.getIcon(), timeData);
                list.add(timeData);
            }

        }
        return list;
    }

    /**
     * 获取贴图时间轴数据
     *
     * @return 时间轴数据
     */
    public ArrayList<TimeDataInfo> getStickerTimeData() {
        // This is the complement of getShelterFromStickerTimeData: every sticker whose type is not
        // 1, indexed the same way.
        ArrayList<TimeDataInfo> list = new ArrayList<>();

        StickerInfo info;
        TimeDataSticker timeData;
        for (int i = 0; i < mStickerList.size(); i++) {
            info = mStickerList.get(i);
            if (info.getStickerType() != 1) {
                timeData = new TimeDataSticker(mContext, info, i);
                View view = mListener.getContainer();
                timeData.setVirtualVideo(view.getWidth(), view.getHeight());
                timeData.setListener(new TimeDataListener<StickerInfo>() {
                    @Override
                    public void onAdd(StickerInfo info, boolean isAdd) {
                        addSticker(info, isAdd);
                        mListener.onSelectData(info.getId());
                    }

                    @Override
                    public void onDelete(int position) {
                        StickerInfo info = getStickerInfo(position);
                        if (info != null) info.removeListLiteObject(mListener.getEditorVideo());
                        mListener.getEditorVideo().deletePIP(info.getPip(), true);
                        mListener.getEditor().refresh();
                        deleteSticker(position);
                    }

                    @Override
                    public VirtualVideo getVideo() {
                        return mListener.getEditorVideo();
                    }

                    @Override
                    public VirtualVideoView getVideoView() {
                        return mListener.getEditor();
                    }

                    @Override
                    public int getCurrentPosition() {
                        return mListener.getCurrentTime();
                    }
                });
                getBitmap(info.getIcon(), timeData);
                list.add(timeData);
            }
        }
        return list;
    }

    public ArrayList<ExtEffectInfo> getEffectList() {
        return mEffectInfoList;
    }

    /**
     * Lists the effects first, then the particles when isMoreMode is true, and the type 1 stickers
     * last.
     */
    public ArrayList<TimeDataInfo> getEffectTimeData(final boolean isMoreMode) {
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        for (int i = 0; i < mEffectInfoList.size(); i++) {
            final ExtEffectInfo info = mEffectInfoList.get(i);
            TimeDataEffect timeData = new TimeDataEffect(mContext, info, i);
            timeData.setListener(new TimeDataListener<ExtEffectInfo>() {
                @Override
                public void onAdd(ExtEffectInfo info, boolean isAdd) {
                    // addEffect2 places the effect in the pip list, and the pip it returns is then
                    // added to the preview video.
                    IPip ipip = addEffect2(info, isAdd);
                    mListener.getEditorVideo().addPip(info, ipip != null ? ipip.getPip() : null);
                    fresh(6, mListener.getCurrentTime());
                    EffectsTag tag = (EffectsTag) info.getTag();
                    if (tag != null) {
                        mListener.onSelectData(tag.getNId());
                    }
                }

                @Override
                public void onDelete(int position) {
                    deleteEffect(position);
                    judgeFresh(6);
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }

        if (isMoreMode) {
            ArrayList<TimeDataInfo> timeDataList = getParticleTimeData();
            if (timeDataList.size() > 0) list.addAll(timeDataList);
        }
        list.addAll(getShelterFromStickerTimeData());
        return list;
    }


    /**
     * 删除特效
     */
    public void deleteEffect(ExtEffectInfo info, boolean save) {
        // The step is optional, but the preview pip is always removed, the remaining pips are
        // re-synced through judgeFresh(6) and a draft is saved.
        if (info == null) {
            return;
        }
        if (save) {
            onSaveStep(PROMPT_DELETE, 6);
        }
        mEffectInfoList.remove(info);
        mPipSortList.remove(info);
        mListener.getEditorVideo().deletePIP(info.getPip(), true);
        judgeFresh(6);
        onSaveDraft(6, true);
    }

    private void deleteEffect(int position) {
        if (position >= 0 && position < mEffectInfoList.size()) {
            onSaveStep(PROMPT_DELETE, 6);
            ExtEffectInfo info = mEffectInfoList.remove(position);
            if (info != null) {
                mPipSortList.remove(info);
                mListener.getEditorVideo().deletePIP(info.getPip(), true);
            }
            onSaveDraft(6, true);
        }
    }

    /**
     * Stores a copy and does not add it to the pip list, unlike the other effect adders.
     */
    @Deprecated
    public void addEffect(ExtEffectInfo info, boolean save) {
        if (info != null) {
            if (save)
                onSaveStep(PROMPT_ADD, 6);
            mEffectInfoList.add(info.copy());
            onSaveDraft(6, true);
        }
    }

    /**
     * 添加特效
     */
    public IPip addEffect2(ExtEffectInfo info, boolean save) {
        if (info != null) {
            if (save)
                onSaveStep(PROMPT_ADD, 6);
            mEffectInfoList.add(info);
            IPip pip = previewEffect(info);
            onSaveDraft(6, true);
            return pip;
        }
        return null;
    }

    public void addEffect(ExtEffectInfo info) {
        if (info != null) {
            mEffectInfoList.add(info);
            mPipSortList.add(info);
        }
    }

    private IPip previewEffect(ExtEffectInfo info) {
        IPip pip = null;
        if (info != null) {
            // An apply range of 1 goes through addEffectMain, and any other value goes through
            // addEffectGlobal.
            if (info.getApplyRange() == 1) {
                pip = mPipSortList.addEffectMain(info);
            } else {
                pip = mPipSortList.addEffectGlobal(info);
            }
        }
        return pip;
    }

    public void addAudio(SoundInfo info, boolean save) {
        if (info == null) {
            return;
        }
        if (save)
            onSaveStep(PROMPT_ADD, 34);
        setWavePoint(info);
        mAudioInfoList.add(info);
        onSaveDraft(34, true);

    }

    /**
     * The serial number is the larger of the list size plus one and the highest existing serial
     * plus one. With serials 1, 2 and 5 (size 3), num starts at 4 and the 5 lifts it to 6, so the
     * new track is named "Audio 6". An empty list gives 1.
     */
    public void addAudio(AudioInfo info) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_ADD, 34);
        SoundInfo soundInfo = new SoundInfo(info);

        if (mAudioInfoList.size() > 0) {
            int num = mAudioInfoList.size() + 1;
            for (SoundInfo info1 : mAudioInfoList) {
                if (info1.getSerialNumber() >= num) {
                    num = info1.getSerialNumber() + 1;
                }
            }
            soundInfo.setSerialNumber(num);
        } else {
            soundInfo.setSerialNumber(1);
        }
        soundInfo.setMode(34);
        soundInfo.setName("Audio " + soundInfo.getSerialNumber());

        setWavePoint(soundInfo);
        mAudioInfoList.add(soundInfo);
        onSaveDraft(34, true);

    }

    /**
     * 删除最后一条录音并撤销上一步记录
     */
    public SoundInfo deleteAudio() {
        // Throws IndexOutOfBoundsException when there are no recordings. The last recorded undo
        // step is also dropped, which matches the step that addAudio(AudioInfo) recorded.
        SoundInfo info = mAudioInfoList.remove(mAudioInfoList.size() - 1);
        onDeleteStep();
        return info;
    }

    private SoundInfo deleteAudio(int position) {
        if (position >= 0 && position < mAudioInfoList.size()) {
            onSaveStep(PROMPT_DELETE, 34);
            SoundInfo info = mAudioInfoList.remove(position);
            onSaveDraft(34, true);
            return info;
        }
        return null;
    }


    /**
     * 按当前编辑模式刷新
     *
     * @param time 时间
     */
    public void fresh(int time) {
        fresh(mEditMode, time);
    }

    /**
     * 时间轴刷新
     *
     * @param mode 模式
     * @param time 时间
     */
    public void fresh(int mode, int time) {
        // A result of 1 reloads everything and seeks to time. A result of 2 reloads without the
        // full flag and seeks 50 ms later: a time of 4000 seeks to 4050. Any other result only
        // redraws the view.
        int freshMode = judgeFresh(mode);

        if (freshMode == 1) {
            mListener.onRefresh(true);
            mListener.onSeekTo(time, true);
        } else if (freshMode == 2) {
            mListener.onRefresh(false);
            mListener.onSeekTo(time + 50, true);
        } else {
            mListener.getEditor().refresh();
        }
    }

    /**
     * The copy gets a copy of each pip in the same order, but no undo handler, no draft saving and
     * no listener. Its typed lists stay empty because addPip fills only the combined list.
     */
    public EditDataHandler copy(Context context) {
        EditDataHandler dataHandler = new EditDataHandler(context, null, null);
        IPip copy = null;
        for (IPip pip : mPipSortList) {
            copy = pip.copy();
            dataHandler.addPip(copy);
        }
        return dataHandler;
    }

    private void addPip(IPip ipip) {
        mPipSortList.add(ipip);
    }

    public PipSortList getPipSortList() {
        return mPipSortList;
    }

    /**
     * The list is new but holds the same pip objects, so edits to the items themselves reach this
     * handler.
     */
    public PipSortList getPipList() {
        PipSortList list = new PipSortList();
        list.addAll(mPipSortList);
        return list;
    }

    /**
     * The shift is given in seconds. Templates, text, effects, collages, particles and doodles
     * take it as it is, while stickers, filters, masks and every audio list take it converted with
     * Utils.s2ms.
     */
    public void coverOffset(float offsets) {
        for (WordTemplateInfo info : mWordTemplateList) {
            info.offset(offsets);
        }

        for (WordInfoExt info : mWordNewList) {
            info.offset(offsets);
        }

        for (StickerInfo info : mStickerList) {
            info.offset(Utils.s2ms(offsets));
        }

        for (EffectInfo info : mEffectInfoList) {
            info.offset(offsets);
        }

        for (FilterInfo info : mFilterList) {
            info.offset(Utils.s2ms(offsets));
        }

        for (CollageInfo info : mCollageInfoList) {
            info.offset(offsets);
        }

        for (MOInfo info : mMOInfoList) {
            info.offset(Utils.s2ms(offsets));
        }

        for (ParticleInfo info : mParticleList) {
            info.offset(offsets);
        }

        for (DoodleInfo info : mDoodleList) {
            info.offset(offsets);
        }

        for (SoundInfo info : mAudioInfoList) {
            info.offset(Utils.s2ms(offsets));
        }

        for (SoundInfo info : mSoundList) {
            info.offset(Utils.s2ms(offsets));
        }

        for (SoundInfo info : mFictitiousCvList) {
            info.offset(Utils.s2ms(offsets));
        }

        for (SoundInfo info : mMusicList) {
            info.offset(Utils.s2ms(offsets));
        }
    }

    public IPip addCollage(CollageInfo info, boolean save) {
        if (info != null) {
            if (save)
                onSaveStep(mContext.getString(R.string.add), 5);
            IPip ipip = mPipSortList.addCollage(info);
            mCollageInfoList.add(info);

            // A thumbnail is requested only for the newly added last entry, and pipInvalidate
            // tells the host to redraw when it arrives.
            ThumbNailPIPDownUtils.getInstance().addCollageInfo(mContext, mCollageInfoList,
                    mCollageInfoList.size() - 1, () -> {
                        if (mListener != null) {
                            mListener.pipInvalidate();
                        }
                    });

            float time = 0f;
            for (CollageInfo listInfo : mCollageInfoList) {
                time += Utils.s2ms(listInfo.getMediaObject().getDuration());
            }
            // The warning appears only when saving on a non-pad UI, with five or more collages or
            // with more than one collage whose durations together exceed the video. With a 10000
            // ms video, two collages of 6000 ms each add up to 12000 and trigger it.
            if (save == true && SdkEntry.getSdkService().getUIConfig().isPad() == false
                    && (mCollageInfoList.size() >= 5
                    || (mCollageInfoList.size() > 1
                    && time > mVideoDuration))) {
                Toast.makeText(mContext, mContext.getString(R.string.prompt_pip_more), Toast.LENGTH_SHORT).show();
            }

            onSaveDraft(5, true);
            return ipip;
        }
        return null;
    }

    /**
     * 可能有多个
     *
     * @param list
     */
    public void setCollageInfoList(ArrayList<CollageInfo> list) {
        // Appends the collages rather than replacing the list, skips nulls, and records a single
        // step for the whole batch. The thumbnail request passes -2 instead of one index.
        if (list != null && list.size() > 0) {
            onSaveStep(mContext.getString(R.string.add), 5);
            for (int i = 0; i < list.size(); i++) {
                CollageInfo info = list.get(i);
                if (info == null) {
                    continue;
                }
                mPipSortList.add(info);
                mCollageInfoList.add(info);
            }
            ThumbNailPIPDownUtils.getInstance().addCollageInfo(mContext, mCollageInfoList, -2, () -> {
                if (mListener != null) {
                    mListener.pipInvalidate();
                }
            });
            if (mListener != null) {
                mListener.onChange(true);
            }
            onSaveDraft(5, true);

        }
    }

    /**
     * Replaces the collage list without touching mPipSortList and without a step or draft.
     * setPipList calls it after the combined list is already filled.
     */
    public void setCollageList(ArrayList<CollageInfo> list) {
        mCollageInfoList.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CollageInfo info = list.get(i);
                if (info == null) {
                    continue;
                }
                mCollageInfoList.add(info);
            }
            ThumbNailPIPDownUtils.getInstance().addCollageInfo(mContext, mCollageInfoList, -2, () -> {
                if (mListener != null) {
                    mListener.pipInvalidate();
                }
            });
            if (mListener != null) {
                mListener.onChange(true);
            }
        }
    }

    public ArrayList<CollageInfo> getCollageList() {
        return mCollageInfoList;
    }

    public CollageInfo getCollageInfo(int position) {
        if (position >= 0 && position < mCollageInfoList.size()) {
            return mCollageInfoList.get(position);
        }
        return null;
    }

    public int getCollageInfoIndex(int id) {
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            if (mCollageInfoList.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public CollageInfo getCollageInfos(int id) {
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            if (mCollageInfoList.get(i).getId() == id) {
                return mCollageInfoList.get(i);
            }
        }
        return null;
    }

    /**
     * 临时粘贴自由拼图
     *
     * @param info
     */
    public void copyCollage(CollageInfo info) {
        // Records no undo step, and the warning is shown whatever the UI type, unlike addCollage.
        if (info != null) {
            mCollageInfoList.add(info);
            mPipSortList.addCollage(info);
            float time = 0f;
            for (CollageInfo listInfo : mCollageInfoList) {
                time += Utils.s2ms(listInfo.getMediaObject().getDuration());
            }
            if ((mCollageInfoList.size() >= 5
                    || (mCollageInfoList.size() > 1
                    && time > mVideoDuration))) {
                Toast.makeText(mContext, mContext.getString(R.string.prompt_pip_more), Toast.LENGTH_SHORT).show();
            }
            onSaveDraft(5, true);

        }
    }

    /**
     * 删除画中画
     *
     * @param position 下标
     * @param isStep   是否保存撤销步骤
     */
    private void deleteCollage(int position, boolean isStep) {
        // The removed collage is the one taken out of the pip list, so the two lists stay matched.
        if (position >= 0 && position < mCollageInfoList.size()) {
            if (isStep)
                onSaveStep(PROMPT_DELETE, 5);
            mPipSortList.remove(mCollageInfoList.remove(position));
            onSaveDraft(5, true);

        }
    }

    @Deprecated
    public ArrayList<ParticleInfo> getParticleList() {
        return mParticleList;
    }

    public ArrayList<TimeDataInfo> getParticleTimeData() {
        ArrayList<TimeDataInfo> list = new ArrayList<>();
        ParticleInfo info;
        TimeDataParticle timeData;
        for (int i = 0; i < mParticleList.size(); i++) {
            info = mParticleList.get(i);
            timeData = new TimeDataParticle(mContext, info, i);
            timeData.setListener(new TimeDataListener<ParticleInfo>() {
                @Override
                public void onAdd(ParticleInfo info, boolean isAdd) {
                }

                @Override
                public void onDelete(int position) {
                    // Records the step first, then removes the particle from both lists and from
                    // the video, re-syncs the preview pips and saves a draft.
                    if (position >= 0 && position < mParticleList.size()) {
                        onSaveStep(PROMPT_DELETE, 16);
                        ParticleInfo info = mParticleList.get(position);
                        mPipSortList.remove(info);//删除Pip
                        deleteParticle(info);
                        mListener.getEditorVideo().deleteParticle(info.getParticle());//删除Clip
                        judgeFresh(16);
                        onSaveDraft(16, true);
                    }
                }

                @Override
                public VirtualVideo getVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVideoView() {
                    return mListener.getEditor();
                }

                @Override
                public int getCurrentPosition() {
                    return mListener.getCurrentTime();
                }
            });
            list.add(timeData);
        }
        return list;
    }

    public void initEnding(MediaObject ending) {
        // Sets the ending without recording a step or saving a draft.
        mEnding = ending;
    }


    public void setEnding(MediaObject ending) {
        int size = 0;
        if (ending != null) {
            if (mEndingText != null && mEndingText.getCaptionObject().getList() != null) {
                size = mEndingText.getCaptionObject().getList().size();
            }
        }
        // The step label depends on the change: replacing an ending with null is a delete,
        // replacing one ending with another is an adjust, adding one where there was none is an
        // add, and null to null is an adjust. The draft is saved without a change flag.
        String msg = PROMPT_ADJUST;
        if (mEnding != null) {
            if (ending == null) msg = PROMPT_DELETE;
            else msg = PROMPT_ADJUST;
        } else if (ending != null) msg = PROMPT_ADD;
        onSaveStep(msg, 14);
        mEnding = ending;
        onSaveDraft(14, false);
    }

    public MediaObject getEnding() {
        return mEnding;
    }

    /**
     * @return 片尾文字
     */
    public WordInfo getEndingText() {
        return null;
    }

    public CollageInfo getWatermark() {
        return mWatermark;
    }

    public void setWatermark(CollageInfo watermark, boolean save) {
        // Chooses the label with the same rules as setEnding. The step is recorded only when save
        // is true, while the draft is always saved.
        if (save) {
            String msg;
            if (mWatermark != null) {
                if (watermark == null) msg = PROMPT_DELETE;
                else msg = PROMPT_ADJUST;
            } else if (watermark != null) {
                msg = PROMPT_ADD;
            } else {
                msg = PROMPT_ADJUST;
            }
            onSaveStep(msg, 10);
        }
        mWatermark = watermark;
        onSaveDraft(10);
    }

    public void deleteCollage(CollageInfo info, boolean isStep) {
        // Only the first collage with a matching id is removed, through the index-based overload.
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            CollageInfo collageInfo = mCollageInfoList.get(i);
            if (collageInfo.getId() == info.getId()) {
                deleteCollage(i, isStep);
                break;
            }
        }
    }

    public void onChange(boolean haveMod) {
        mListener.onChange(haveMod);
    }


    /**
     * Rebuilds every typed overlay list from the combined list. Nulls are skipped, and the first
     * instanceof branch that matches decides the target list. An item of any other type stays in
     * mPipSortList and is only logged.
     */
    private void setPipList(List<IPip> list) {
        mPipSortList.clear();
        if (list != null && list.size() > 0) {
            IPip ipip = null;
            for (int i = 0; i < list.size(); i++) {
                ipip = list.get(i);
                if (ipip == null) {
                    continue;
                }
                mPipSortList.add(ipip);
            }
        }

        ArrayList<WordInfoExt> newWord = new ArrayList<>();
        ArrayList<StickerInfo> sticker = new ArrayList<>();
        ArrayList<WordTemplateInfo> wordTemp = new ArrayList<>();
        ArrayList<GraffitiInfo> graffiti = new ArrayList<>();
        ArrayList<CollageInfo> collage = new ArrayList<>();
        ArrayList<MOInfo> moInfo = new ArrayList<>();
        ArrayList<DoodleInfo> doodleInfo = new ArrayList<>();
        ArrayList<ParticleInfo> particleInfo = new ArrayList<>();
        ArrayList<FilterInfo> filterList = new ArrayList<>();
        ArrayList<ExtEffectInfo> extEffectList = new ArrayList<>();
        IPip ipip;
        for (int i = 0; i < mPipSortList.size(); i++) {
            ipip = mPipSortList.get(i);
            if (ipip instanceof WordInfoExt) {
                newWord.add((WordInfoExt) ipip);
            } else if (ipip instanceof StickerInfo) {
                sticker.add((StickerInfo) ipip);
            } else if (ipip instanceof WordTemplateInfo) {
                wordTemp.add((WordTemplateInfo) ipip);
            } else if (ipip instanceof GraffitiInfo) {
                graffiti.add((GraffitiInfo) ipip);
            } else if (ipip instanceof CollageInfo) {
                collage.add((CollageInfo) ipip);
            } else if (ipip instanceof MOInfo) {
                moInfo.add((MOInfo) ipip);
            } else if (ipip instanceof DoodleInfo) {
                doodleInfo.add((DoodleInfo) ipip);
            } else if (ipip instanceof ParticleInfo) {
                particleInfo.add((ParticleInfo) ipip);
            } else if (ipip instanceof FilterInfo) {
                filterList.add((FilterInfo) ipip);
            } else if (ipip instanceof ExtEffectInfo) {
                extEffectList.add((ExtEffectInfo) ipip);
            } else {
                Log.e(TAG, "setPipList: " + ipip);
            }
        }
        setWordNewList(newWord);
        setWordTemplateList(wordTemp);
        setStickerList(sticker);
        setGraffitiList(graffiti);
        setCollageList(collage);
        setDoodleList(doodleInfo);
        setMOList(moInfo);
        setParticleList(particleInfo);
        setFilterList(filterList);
        setEffectList(extEffectList);
    }

    private void setFilterList(ArrayList<FilterInfo> filterList) {
        mFilterList.clear();
        if (filterList != null && filterList.size() > 0) {
            mFilterList.addAll(filterList);
        }
    }

    private void setEffectList(ArrayList<ExtEffectInfo> effectList) {
        mEffectInfoList.clear();
        if (effectList != null && effectList.size() > 0) {
            mEffectInfoList.addAll(effectList);
        }
    }


    /**
     * The host's side of the data model: it supplies the preview video, the view, the container,
     * the scenes and the playback time, and it receives selection, change, refresh and seek
     * requests.
     */
    public interface OnChangeDataListener {
        /**
         * 瞬时更新当前数据
         */
        void updateDate(TimeDataInfo info, int type);


        /**
         * fresh passes true for a full reload and false when only audio needs reloading.
         */
        void onRefresh(boolean isRefresh);

        void onChange(boolean haveModify);


        void setAsp(float asp);


        void onSelectData(int id);

        VirtualVideo getEditorVideo();


        VirtualVideoView getEditor();


        FrameLayout getContainer();


        int getCurrentTime();


        void onSeekTo(int msec, boolean isFresh);


        void setSceneList(ArrayList<Scene> list);


        List<Scene> getSceneList();


        /**
         * onUndoReduction calls this twice: first with mode 0 and true before any change, then
         * with the chosen refresh mode and false afterwards.
         */
        void onUndoReduction(int freshMode, boolean isToast);

        boolean isMenuShow();


        void pipInvalidate();

        void onFreshCover();
    }


}
