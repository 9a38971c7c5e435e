/*
 * Holds the editor's current state, made up of text, stickers, collages, masks, effects, filters,
 * music, sounds, audio, watermark, cover, background, ratio and volume, plus two bounded deques of
 * snapshots for undo and redo. Scenes are read and written through the listener. Each editing
 * method first calls onSaveStep, which pushes a clone of the state as it stands before the change.
 * The method then changes the live lists and often tags the new top entry with setObject.
 * onClickUndo and onClickReduction pop an entry and pass it to onUndoReduction, which clones the
 * current state, installs the stored one and returns the inverse entry for the other deque.
 */
package com.dalrivio.publik.undo.handler;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TempVideoParams;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.model.AudioInfo;
import com.dalrivio.publik.listener.OnStepListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.UndoInfo;
import com.dalrivio.publik.utils.CollageManager;
import com.dalrivio.publik.utils.IMediaParam;
import com.pelvovik.utils.IMediaParamImp;
import com.dalrivio.publik.utils.IParamDataImp;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Implements OnStepListener, so the editing screen can record a step through onSaveStep;
 * onAddOperate does nothing here. One shared instance is handed out by getInstance, and every list
 * below is owned and mutated in place by that instance.
 */
public class EditUndoHandler implements OnStepListener {
    private static EditUndoHandler mInstance;
    public static final int UNDO_NONE = 0;//无效
    /**
     * Refresh codes passed to OnChangeDataListener.onUndoReduction. UNDO_BUILD_ALL is also sent
     * whenever a caller forces a refresh, and it is the fallback for modes that have no branch of
     * their own.
     */
    public static final int UNDO_BUILD_ALL = 1;
    public static final int UNDO_BUILD_AUDIO = 2;//更新音乐
    /**
     * Filled from string resources by the constructor and stored as the prompt name of each entry.
     * isAdd, isDelete, isAdjust and isReplace read the same resource ids, so the prompts written
     * here match those checks. They stay null if the first instance was built with a null context.
     */
    public static String PROMPT_DELETE;
    public static String PROMPT_ADD;
    public static String PROMPT_ADJUST;
    public static String PROMPT_REPLACE;


    /**
     * Lazily creates the single instance with the first context passed. Later calls return that
     * instance and ignore their context argument, so prompts and toasts always use the first
     * context.
     */
    public static EditUndoHandler getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new EditUndoHandler(context);
        }
        return mInstance;
    }

    //<editor-fold desc="接口">
    public interface OnChangeDataListener {
        void onChange(boolean isClean);

        void onUndoReduction(int type, boolean forceRefresh);// type: 0:无效,1:更新Scene、subitle和调整大小 2:更新音乐 forceRefresh :强制刷新

        void onFreshCover(String path);//调整封面

        void onWaterMarkUndo(CollageInfo collageInfo);

        void onFilterUndo();

        void onRefresh(boolean isClean);

        void setAsp(float asp);

        void onSeekTo(int time, boolean fresh);//seekTo

        void onDubUndo(int time);//处理音乐

        void onToningUndo(IMediaParamImp iMediaParamImp);//调色

        List<Scene> getSceneList();

        void setSceneList(ArrayList<Scene> sceneList);

        VirtualVideo getEditorVideo();

        VirtualVideoView getEditor();

        FrameLayout getContainer();
    }

    private OnChangeDataListener mListener;

    /**
     * onUndoReduction returns null and changes nothing while no listener is set, so undo and redo
     * have no effect until this is called.
     */
    public void setListener(OnChangeDataListener l) {
        mListener = l;
    }


    //</editor-fold>

    private EditUndoHandler(Context context) {
        // With a null context, construction stops here and leaves mContext and all four PROMPT_
        // strings null.
        if (null == context) {
            return;
        }
        mContext = context;
        PROMPT_DELETE = mContext.getString(R.string.del);
        PROMPT_ADD = mContext.getString(R.string.prompt_add);
        PROMPT_ADJUST = mContext.getString(R.string.prompt_adjust);
        PROMPT_REPLACE = mContext.getString(R.string.replace);
    }

    private Context mContext;


    /**
     * Current background. addBackGround seeds it lazily as solid black, and mode 8 snapshots it by
     * reference. Because addBackGround replaces it with a new object instead of changing it,
     * stored entries keep their old values.
     */
    private BackGroundInfo mbgInfo;

    /**
     * Zero doubles as the ratio that mode 2 restores when its entry list is empty.
     */
    private float mAsp = 0;//比例
    private ArrayList<SoundInfo> mMusicList = new ArrayList<>();//配乐列表
    private ArrayList<SoundInfo> mSoundList = new ArrayList<>();//音效列表
    private ArrayList<AudioInfo> mAudioInfoList = new ArrayList<AudioInfo>();//配音列表
    /**
     * Scene whose background the mode 8 restore edits. The type-1 and type-2 branches require it
     * to be set and to carry an ExtSceneParam tag for the tag updates.
     */
    private Scene mScene;//background
    private ArrayList<WordInfoExt> mWordInfoList = new ArrayList<WordInfoExt>();//文字列表
    /**
     * Set by priorSaveWordInfo before an edit and pushed by editWordInfo. While it is null,
     * editWordInfo records no step because addUndo ignores a null list.
     */
    private ArrayList<WordInfoExt> mWordInfoListTemp = null;
    private ArrayList<StickerInfo> mStickerList = new ArrayList<StickerInfo>();//贴纸列表
    private ArrayList<MOInfo> mMOInfoList = new ArrayList<>();
    private ArrayList<EffectInfo> mEffectInfoList = new ArrayList<>();//特效列表
    private ArrayList<CollageInfo> mCollageInfoList = new ArrayList<>();//贴图列表
    /**
     * Collages that undo and redo have pushed to CollageManager, kept by id through
     * updateCollageInfoListReally. Modes 66 to 75 take their inverse snapshot from this list, not
     * from mCollageInfoList.
     */
    private ArrayList<CollageInfo> mCollageInfoListReally = new ArrayList<>();//贴图列表
    /**
     * Collage snapshot taken by priorSaveCollage and pushed by saveCollageToUndoQueue. It is not
     * reset after use.
     */
    private ArrayList mCollageListTemp = null;
    private ArrayList<GraffitiInfo> mGraffitiInfoList = new ArrayList<>();//涂鸦
    private CollageInfo mWatermark;
    private MediaCoverInfo mCoverInfo;
    private ArrayList<IMediaParam> mFilterList = new ArrayList<>();//滤镜列表
    /**
     * Lookup default value of the last recorded filter. It starts as NaN and takes part in
     * addFilterInfo's check for a repeated filter.
     */
    private Float mfStrength = Float.NaN;//强度
    private IMediaParamImp mToning;//调色数据

    private static final int MAX_FACTOR = 500;
    /**
     * Left null, so the sort in getGraffitiList uses the elements' natural ordering.
     */
    private Comparator mComparator = null;
    /**
     * Clamped by setFactor. Mode 60 stores it raw and, when an entry is empty, restores 100.
     */
    private int mFactor = 100;//原声0~500
    private boolean mMute = false;//静音
    /**
     * Only its initializer assigns it, so getThemeHeader returns 0.
     */
    private int mHeadTime = 0;
    /**
     * Gates the side effects on the shared renderer during undo: TempVideoParams updates,
     * onDubUndo, CollageManager updates for modes 5 and 63 to 65, mask re-attachment and watermark
     * updates. The lists themselves are restored either way.
     */
    private boolean mIsMainEdit = false;
    /**
     * Capacity of both deques. addUndo drops the oldest entry before the undo side would exceed
     * it.
     */
    private final int MAX_STEP = 30;

    //有限队列
    private Deque<UndoInfo> mUndoInfoList = new LinkedBlockingDeque<UndoInfo>(MAX_STEP);

    /**
     * Redo deque with the same capacity. Only onClickUndo fills it, and every addUndo clears it,
     * so recording a new step discards the redo history.
     */
    private Deque<UndoInfo> mReductionInfoList = new LinkedBlockingDeque<UndoInfo>(MAX_STEP);
    /**
     * Display names from getName, kept in step with the deques but in the opposite order. The
     * newest name sits at the end of the list, while the newest entry sits at the front of its
     * deque.
     */
    private ArrayList<String> mUndoInfos = new ArrayList<String>();
    private ArrayList<String> mReductionInfos = new ArrayList<String>();

    /**
     * mUndoInfo is the entry most recently applied by onUndoReduction. mReductionInfo is the
     * inverse entry it built from the state that was replaced.
     */
    private UndoInfo mUndoInfo;
    private UndoInfo mReductionInfo;
    private View mVUndo, mVReduction;

    public ArrayList<AudioInfo> getAudios() {
        return mAudioInfoList;
    }

    public BackGroundInfo getBgInfo() {
        return mbgInfo;
    }

    public ArrayList<CollageInfo> getCollageInfoListReally() {
        return mCollageInfoListReally;
    }

    public ArrayList<CollageInfo> getCollageList() {
        return mCollageInfoList;
    }

    public ArrayList<EffectInfo> getEffectList() {
        return mEffectInfoList;
    }

    /**
     * Mute reports 0 without losing the stored factor. For example, with mFactor 250 and mute on
     * this returns 0, and 250 again once mute is cleared.
     */
    public int getFactor() {
        return mMute ? 0 : mFactor;
    }

    public ArrayList<IMediaParam> getFilterList() {
        return mFilterList;
    }

    /**
     * Sorts the live list in place, then returns a new list without graffiti that start after
     * mVideoDuration. Graffiti that end past it are clipped on the shared objects. For example,
     * with duration 10000, an item from 8000 to 12000 is cut to end at 10000, and one starting at
     * 11000 is left out. Times are compared with mVideoDuration directly, without the Utils.ms2s
     * conversion that getEffectAndFilter applies.
     */
    public ArrayList<GraffitiInfo> getGraffitiList() {
        ArrayList<GraffitiInfo> list = new ArrayList<>();
        if (mGraffitiInfoList.size() >= 2) {
            Collections.sort(mGraffitiInfoList, mComparator);
        }
        for (GraffitiInfo graffitiInfo : mGraffitiInfoList) {
            if (graffitiInfo.getStart() > mVideoDuration) {
                continue;
            }
            if (graffitiInfo.getEnd() > mVideoDuration) {
                graffitiInfo.setTimelineTo(mVideoDuration);
            }
            list.add(graffitiInfo);
        }
        return list;
    }


    public UndoInfo getReductionInfo() {
        return mReductionInfo;
    }

    public UndoInfo getUndoInfo() {
        return mUndoInfo;
    }

    public float getAsp() {
        return mAsp;
    }

    public MediaCoverInfo getCoverInfo() {
        return mCoverInfo;
    }


    public ArrayList<MOInfo> getMaskList() {
        return mMOInfoList;
    }

    public ArrayList<SoundInfo> getMusicInfoList() {
        return mMusicList;
    }

    public ArrayList<SoundInfo> getSoundInfoList() {
        return mSoundList;
    }

    public ArrayList<StickerInfo> getStickerInfo() {
        return mStickerList;
    }

    public Scene getScene() {
        return mScene;
    }

    public int getThemeHeader() {
        return mHeadTime;
    }

    public int getThemeLast() {
        return 0;
    }

    /**
     * Returns the newest undo entry without removing it, or null when the deque is empty.
     */
    public UndoInfo getUndoFromUndoQueue() {
        return mUndoInfoList.peekFirst();
    }

    public ArrayList<WordInfoExt> getWordList() {
        return mWordInfoList;
    }

    /**
     * Linear search that returns the first graffiti with the id, or null.
     */
    public GraffitiInfo getGraffiti(int id) {
        for (GraffitiInfo graffitiInfo : mGraffitiInfoList) {
            if (graffitiInfo.getId() == id) {
                return graffitiInfo;
            }
        }
        return null;
    }

    /**
     * Refills the existing list instead of swapping in a new one, so any list already handed out
     * by getAudios sees the change. Null or empty input just clears it. The other list setters
     * below follow the same pattern.
     */
    public void setAudioList(ArrayList<AudioInfo> list) {
        mAudioInfoList.clear();
        if (list != null && list.size() > 0) {
            mAudioInfoList.addAll(list);
        }
    }

    /**
     * Unlike the other setters, this one copies element by element so that null entries are
     * skipped.
     */
    public void setCollageList(ArrayList<CollageInfo> list) {
        mCollageInfoList.clear();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            CollageInfo info = list.get(i);
            if (null == info) {
                continue;
            }
            mCollageInfoList.add(info);
        }
    }

    public void setGraffitiList(ArrayList<GraffitiInfo> list) {
        mGraffitiInfoList.clear();
        if (list != null && list.size() > 0) {
            mGraffitiInfoList.addAll(list);
        }
    }

    public void setMaskList(ArrayList<MOInfo> list) {
        mMOInfoList.clear();
        if (list != null && list.size() > 0) {
            mMOInfoList.addAll(list);
        }
    }

    public void setMusicList(ArrayList<SoundInfo> list) {
        mMusicList.clear();
        if (list != null && list.size() > 0) {
            mMusicList.addAll(list);
        }
    }

    public void setSoundList(ArrayList<SoundInfo> list) {
        mSoundList.clear();
        if (list != null && list.size() > 0) {
            mSoundList.addAll(list);
        }
    }

    public void setStickerList(ArrayList<StickerInfo> list) {
        mStickerList.clear();
        if (list != null && list.size() > 0) {
            mStickerList.addAll(list);
        }
    }

    public void setWordList(ArrayList<WordInfoExt> list) {
        mWordInfoList.clear();
        if (list != null && list.size() > 0) {
            mWordInfoList.addAll(list);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    /**
     * Private because only the undo restore and the list clones replace effects wholesale.
     */
    private void setEffectList(ArrayList<EffectInfo> list) {
        mEffectInfoList.clear();
        if (list != null && list.size() > 0) {
            mEffectInfoList.addAll(list);
        }
    }

    private void setFilterList(ArrayList<IMediaParam> list) {
        mFilterList.clear();
        if (list != null && list.size() > 0) {
            mFilterList.addAll(list);
        }
    }

    /**
     * Immutable pair of background type and value. The value is an Integer colour for type 1, a
     * String path for type 2 and a Float filter value for type 3, matching the casts in the mode 8
     * restore. As an inner class, each instance is tied to the handler that created it.
     */
    public class BackGroundInfo {
        private byte bytType;//背景类型 1:单色,2:照片,3:高斯,
        private Object oValue;

        public BackGroundInfo(byte bytType, Object oValue) {
            super();
            this.bytType = bytType;
            this.oValue = oValue;
        }

        public byte getType() {
            return bytType;
        }

        public Object getValue() {
            return oValue;
        }
    }

    public void setScene(Scene scene) {
        this.mScene = scene;
    }

    /**
     * Binds the two buttons and then calls clearAllQueue, which also wipes the editing state. It
     * has to run before the screen loads its lists into this handler.
     */
    public void setUndoButton(View vUndo, View vReduction) {
        mVUndo = vUndo;
        mVReduction = vReduction;
        clearAllQueue();
        judgeEnabled();
    }

    /**
     * Resets both deques and their name lists, plus every content list, the ratio, background,
     * cover, watermark and toning. mFactor, mMute, mScene, mfStrength, mMusicPitch and
     * mSoundEffectId keep their values.
     */
    public void clearAllQueue() {
        mUndoInfoList.clear();
        mUndoInfos.clear();
        mReductionInfoList.clear();
        mReductionInfos.clear();
        mStickerList.clear();
        mEffectInfoList.clear();
        mWordInfoList.clear();
        mMusicList.clear();
        mSoundList.clear();
        mAudioInfoList.clear();
        mFilterList.clear();
        mMOInfoList.clear();
        mCollageInfoList.clear();
        mCollageInfoListReally.clear();
        mGraffitiInfoList.clear();
        mAsp = 0;
        mbgInfo = null;
        mCoverInfo = null;
        mWatermark = null;
        mToning = null;
    }

    /**
     * The isCanUndo guard never blocks, because that method returns true. The empty check is what
     * stops undo when no step is recorded.
     */
    public void onClickUndo() {
        if (!isCanUndo()) {
            return;
        }
        if (mUndoInfoList.isEmpty()) {
            return;
        }

        // Takes the newest entry. onUndoReduction applies it and returns the inverse entry, which
        // carries the state that was just replaced.
        UndoInfo undoInfo = mUndoInfoList.pollFirst();
        undoInfo = onUndoReduction(true, undoInfo, false);


        // Removes the newest name, which sits at the end of mUndoInfos.
        if (mUndoInfos.size() > 0) {
            mUndoInfos.remove(mUndoInfos.size() - 1);
        }

        // When no listener is set, onUndoReduction returns null, so the polled entry is dropped
        // instead of moving to the redo side.
        if (undoInfo != null && mReductionInfoList.offerFirst(undoInfo)) {
            mReductionInfos.add(getName(undoInfo));
        }


        judgeEnabled();
    }

    //回退
    public void onClickReduction() {
        // Mirror of onClickUndo: it pops the newest redo entry, applies it and pushes the inverse
        // back onto the undo deque.
        if (!isCanUndo()) {
            return;
        }
        if (mReductionInfoList.isEmpty()) {
            return;
        }

        UndoInfo undoInfo = mReductionInfoList.pollFirst();
        undoInfo = onUndoReduction(false, undoInfo, false);


        if (mReductionInfos.size() > 0) {
            mReductionInfos.remove(mReductionInfos.size() - 1);
        }

        if (undoInfo != null && mUndoInfoList.offerFirst(undoInfo)) {
            mUndoInfos.add(getName(undoInfo));
        }
        judgeEnabled();
    }

    //状态切换
    public void judgeEnabled() {

        // Views not yet bound by setUndoButton are skipped. Each button is enabled exactly when
        // its deque has an entry.
        if (null != mVUndo) {
            mVUndo.setEnabled(!mUndoInfoList.isEmpty());
        }
        if (null != mVReduction) {
            mVReduction.setEnabled(!mReductionInfoList.isEmpty());
        }
    }

    /**
     * Discards the newest undo entry and its name without restoring anything, and leaves the redo
     * side as it is.
     */
    public void popUndoQueue() {
        if (!mUndoInfoList.isEmpty()) {
            mUndoInfoList.pollFirst();
        }
        if (mUndoInfos.size() > 0) {
            mUndoInfos.remove(mUndoInfos.size() - 1);
        }
        judgeEnabled();
    }


    //撤销or回退
    public UndoInfo onUndoReduction(boolean isUndo, UndoInfo undoinfo, boolean isForceRefresh) {

        // Applies a stored entry in either direction. For the mode, it clones the current state
        // into list, installs the entry's state and updates the renderer, then returns a new entry
        // built from list, so applying that entry goes back. isUndo only changes the toast text
        // and which int[] or blend slot is read. isForceRefresh makes the final refresh
        // UNDO_BUILD_ALL. It returns null with no effect when the entry or the listener is null.
        if (undoinfo == null || null == mListener) {
            return null;
        }
        StringBuilder s = new StringBuilder();
        if (isUndo) {
            s.append(mContext.getString(R.string.edit_undo));
        } else {
            s.append(mContext.getString(R.string.edit_reduction));
        }

        int refreshMode = UNDO_NONE;

        // Notifies the screen with UNDO_NONE and true before any state changes, ahead of the real
        // refresh sent near the end.
        mListener.onUndoReduction(UNDO_NONE, true);
        mUndoInfo = undoinfo;
        VirtualVideo virtualVideo = mListener.getEditorVideo();
        VirtualVideoView videoView = mListener.getEditor();
        // Receives the current state in the same layout that onSaveStep uses for the mode, so the
        // returned entry can be applied back later.
        ArrayList list = new ArrayList();//用于buildUndo

        // Each branch below restores the lists that onSaveStep snapshotted for the same mode and
        // sets how much the screen must rebuild. Branches that leave refreshMode at UNDO_NONE
        // update the renderer themselves.
        int undoMode = mUndoInfo.getMode();
        if (undoMode == 38 || undoMode == 39) {

            s.append("\t");
            if (undoMode == 39) {
                s.append(mContext.getString(R.string.media));
            } else {
                s.append(mContext.getString(R.string.collage));
            }

            // The inverse is a list of six lists in this order: scenes, words, stickers, effects,
            // filters and collages. The reads below depend on the stored entry having the same
            // order.
            list.add(getCloneScene());
            list.add(getCloneWordInfos());
            list.add(getCloneStickerInfos());
            list.add(getCloneEffects());
            list.add(getCloneFilterInfos());
            list.add(getCloneCollageInfos());

            ArrayList l = mUndoInfo.getList();
            ArrayList sceneList = (ArrayList) l.get(0);
            ArrayList wordList = (ArrayList) l.get(1);
            ArrayList stickerList = (ArrayList) l.get(2);
            ArrayList effectList = (ArrayList) l.get(3);
            ArrayList filterList = (ArrayList) l.get(4);
            ArrayList collageList = (ArrayList) l.get(5);

            mListener.setSceneList(sceneList);
            setWordList(wordList);

            // Current stickers are detached from the video before the list is replaced; otherwise
            // the old sticker objects would stay on the video after the swap.
            for (StickerInfo sticker : mStickerList) {
                sticker.removeListLiteObject(virtualVideo);
            }
            setStickerList(stickerList);
            // Re-exports the restored stickers, sized to the container's current width and height.
            new StickerExportHandler(mContext, getStickerInfo(), mListener.getContainer().getWidth(), mListener.getContainer().getHeight()).export(virtualVideo);

            //特效
            setEffectList(effectList);
            //滤镜
            setFilterList(filterList);
            setCollageList(collageList);

            refreshMode = UNDO_BUILD_ALL;
        } else if (undoMode == 36) {

            s.append("\t").append(mContext.getString(R.string.media));

            // Same as the branch for modes 38 and 39, but with five lists and no collages.
            list.add(getCloneScene());
            list.add(getCloneWordInfos());
            list.add(getCloneStickerInfos());
            list.add(getCloneEffects());
            list.add(getCloneFilterInfos());

            ArrayList l = mUndoInfo.getList();
            ArrayList sceneList = (ArrayList) l.get(0);
            ArrayList wordList = (ArrayList) l.get(1);
            ArrayList stickerList = (ArrayList) l.get(2);
            ArrayList effectList = (ArrayList) l.get(3);
            ArrayList filterList = (ArrayList) l.get(4);

            mListener.setSceneList(sceneList);
            setWordList(wordList);

            for (StickerInfo sticker : mStickerList) {
                sticker.removeListLiteObject(virtualVideo);
            }
            setStickerList(stickerList);
            new StickerExportHandler(mContext, getStickerInfo(), mListener.getContainer().getWidth(), mListener.getContainer().getHeight()).export(virtualVideo);

            //特效
            setEffectList(effectList);
            //滤镜
            setFilterList(filterList);

            refreshMode = UNDO_BUILD_ALL;
        } else if (undoMode == 1 || undoMode == 37) {

            s.append("\t");
            if (undoMode == 37) {
                s.append(mContext.getString(R.string.dingge));
            } else {
                s.append(mContext.getString(R.string.media));
            }
            // The scene snapshot for these modes is a flat list of scenes rather than a list of
            // lists. The stored list goes straight to the listener as the new scene list.
            list.addAll(getCloneScene());
            mListener.setSceneList(mUndoInfo.getList());

            refreshMode = UNDO_BUILD_ALL;
        } else if (undoMode == 30) {
            s.append("\t").append(mContext.getString(R.string.edit_menu_text));

            // Only the word list changes here, and refreshMode stays UNDO_NONE.
            list.addAll(getCloneWordInfos());

            setWordList(mUndoInfo.getList());


        } else if (undoMode == 31) {
            s.append("\t").append(mContext.getString(R.string.sticker));

            // The old sticker objects are detached from the video before the restored list
            // replaces them.
            list.addAll(getCloneStickerInfos());

            for (StickerInfo sticker : mStickerList) {
                sticker.removeListLiteObject(virtualVideo);
            }
            setStickerList(mUndoInfo.getList());

            // An empty restored list goes through export; a non-empty one goes through
            // exportReduction.
            if (mStickerList.isEmpty()) {
                StickerExportHandler exportMgr = new StickerExportHandler(mContext, mStickerList, mListener.getContainer().getWidth(), mListener.getContainer().getHeight());
                exportMgr.export(virtualVideo);
            } else {
                StickerExportHandler exportMgr = new StickerExportHandler(mContext, mStickerList, mListener.getContainer().getWidth(), mListener.getContainer().getHeight());
                exportMgr.exportReduction(virtualVideo);
            }

        } else if (undoMode == 32) {

            s.append("\t").append(mContext.getString(R.string.matting_music));
            // Music, sound and audio share one pattern. The list is restored and, in main edit,
            // pushed to TempVideoParams. onDubUndo then gets -1 when the entry's object is an
            // item, set by add or delete, and otherwise a time from the int[] saved by edit: slot
            // 0 on undo, slot 1 on redo. For example, an edit tagged {3000, 5000} sends 3000 on
            // undo and 5000 on redo.
            list.addAll(getCloneMusicInfos());
            setMusicList(mUndoInfo.getList());
            if (mIsMainEdit) {
                TempVideoParams.getInstance().setMusicInfoList(mMusicList);
                if (mUndoInfo.getObject() instanceof SoundInfo) {
                    mListener.onDubUndo(-1);
                } else {
                    if (isUndo) {
                        mListener.onDubUndo(((int[]) mUndoInfo.getObject())[0]);
                    } else {
                        mListener.onDubUndo(((int[]) mUndoInfo.getObject())[1]);
                    }
                }

            }

            refreshMode = UNDO_BUILD_AUDIO;
        } else if (undoMode == 33) {

            s.append("\t").append(mContext.getString(R.string.sound));
            list.addAll(getCloneSoundInfos());

            setSoundList(mUndoInfo.getList());
            if (mIsMainEdit) {
                TempVideoParams.getInstance().setSoundInfoList(mSoundList);
                if (mUndoInfo.getObject() instanceof SoundInfo) {
                    mListener.onDubUndo(-1);
                } else {
                    if (isUndo) {
                        mListener.onDubUndo(((int[]) mUndoInfo.getObject())[0]);
                    } else {
                        mListener.onDubUndo(((int[]) mUndoInfo.getObject())[1]);
                    }
                }
            }
            refreshMode = UNDO_BUILD_AUDIO;
        } else if (undoMode == 34) {
            s.append("\t").append(mContext.getString(R.string.audio));
            // Same pattern as music, but an AudioInfo object marks the add or delete case.
            list.addAll(getCloneAudioInfos());

            setAudioList(mUndoInfo.getList());

            if (mIsMainEdit) {
                TempVideoParams.getInstance().setAudioList(mAudioInfoList);
                if (mUndoInfo.getObject() instanceof AudioInfo) {
                    mListener.onDubUndo(-1);
                } else {
                    if (isUndo) {
                        mListener.onDubUndo(((int[]) mUndoInfo.getObject())[0]);
                    } else {
                        mListener.onDubUndo(((int[]) mUndoInfo.getObject())[1]);
                    }
                }
            }
            refreshMode = UNDO_BUILD_AUDIO;
        } else if (undoMode == 66 || undoMode == 67 || undoMode == 68 || undoMode == 69 || undoMode == 70
                || undoMode == 71 || undoMode == 72 || undoMode == 73 || undoMode == 74 || undoMode == 75) {
            // Works on mCollageInfoListReally: it takes the inverse from that list, removes every
            // collage from CollageManager, installs the stored list and pushes each collage back.
            // Unlike modes 5 and 63 to 65, this runs whether or not mIsMainEdit is set.
            s.append("\t").append(mContext.getString(R.string.collage));
            list.addAll(getCloneCollageInfosReally());
            for (CollageInfo collage : mCollageInfoListReally) {
                CollageManager.remove(collage);
            }
            mCollageInfoListReally.clear();
            setCollageList(mUndoInfo.getList());
            for (CollageInfo collage : mCollageInfoList) {
                CollageManager.update(collage);
                updateCollageInfoListReally(collage);
            }
        } else if (undoMode == 5 || undoMode == 63 || undoMode == 64 || undoMode == 65) {
            s.append("\t").append(mContext.getString(R.string.collage));

            // CollageManager is only touched in main edit. The list is restored in every case.
            list.addAll(getCloneCollageInfos());
            if (mIsMainEdit) {
                for (CollageInfo collage : mCollageInfoListReally) {
                    CollageManager.remove(collage);
                }
                mCollageInfoListReally.clear();
            }
            setCollageList(mUndoInfo.getList());
            if (mIsMainEdit) {
                for (CollageInfo collage : mCollageInfoList) {
                    // Mode 65 entries carry the object built by mixCollage: slot 0 holds the blend
                    // applied on undo, slot 1 the blend applied on redo, and slot 2 the collage id
                    // that selects which collage receives it.
                    if (undoMode == 65) {
                        if (isUndo) {
                            if (((Integer) ((ArrayList) mUndoInfo.getObject()).get(2)).intValue() == collage.getId()) {
                                collage.getMediaObject().setBlendParameters((BlendParameters) ((ArrayList) mUndoInfo.getObject()).get(0));
                            }
                        } else {
                            if (((Integer) ((ArrayList) mUndoInfo.getObject()).get(2)).intValue() == collage.getId()) {
                                collage.getMediaObject().setBlendParameters((BlendParameters) ((ArrayList) mUndoInfo.getObject()).get(1));
                            }
                        }
                    }
                    CollageManager.update(collage);
                    updateCollageInfoListReally(collage);
                }
            }
        } else if (undoMode == 12) {
            s.append("\t").append(mContext.getString(R.string.edit_menu_doodle));
            // Graffiti objects are removed from the video, the list is replaced, and each restored
            // graffiti is updated on the video, so the video ends up matching the list.
            list.addAll(getCloneGraffitiInfos());
            for (GraffitiInfo graffitiInfo : mGraffitiInfoList) {
                virtualVideo.deleteSubtitleObject(graffitiInfo.getLiteObject());
            }
            setGraffitiList(mUndoInfo.getList());
            for (GraffitiInfo graffitiInfo : mGraffitiInfoList) {
                virtualVideo.updateSubtitleObject(graffitiInfo.getLiteObject());
            }
        } else if (undoMode == 9 || undoMode == 11) {
            s.append("\t");
            // The toast label comes from the mask type's enum name: exactly "blur", or a "mo" or
            // "water" prefix; other names add no label. The entry's object has to be an MOInfo,
            // which the add, edit and delete mask methods supply.
            MOInfo info = (MOInfo) mUndoInfo.getObject();
            if (info.getObject().getType().name().equals("blur")) {
                s.append(mContext.getString(R.string.osd_rb_blur));
            } else if (info.getObject().getType().name().startsWith("mo")) {
                s.append(mContext.getString(R.string.mosaic));
            } else if (info.getObject().getType().name().startsWith("water")) {
                s.append(mContext.getString(R.string.dewatermark));
            }
            list.addAll(getCloneMOInfs());

            // Current masks are removed from the video before the list is replaced.
            for (MOInfo item : mMOInfoList) {
                item.getObject().remove();
            }

            setMaskList(mUndoInfo.getList());
            if (mIsMainEdit) {

                for (MOInfo minfo : mMOInfoList) {

                    // Each restored mask is re-attached to the video and its view, and editing
                    // mode is ended with true. A failing mask is logged and the loop goes on with
                    // the rest.
                    try {
                        minfo.getObject().setVirtualVideo(virtualVideo, videoView);
                        minfo.getObject().quitEditCaptionMode(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (undoMode == 6) {

            s.append("\t").append(mContext.getString(R.string.effect));
            // Effects are rebuilt on the renderer directly: all are cleared, then the restored
            // ones are added after clipping to the video duration, then the view is updated.
            list.addAll(getCloneEffects());

            setEffectList(mUndoInfo.getList());


            virtualVideo.clearEffects(videoView);
            loadEffects(virtualVideo, getEffectAndFilter());
            virtualVideo.updateEffects(videoView);

        } else if (undoMode == 35 || undoMode == 7) {
            s.append("\t");
            if (undoMode == 35) {
                s.append(mContext.getString(R.string.adjust));
            } else {
                s.append(mContext.getString(R.string.filter));
            }
            // The screen reapplies the filter through onFilterUndo, after the list has been
            // restored.
            list.addAll(getCloneFilterInfos());

            setFilterList(mUndoInfo.getList());

            mListener.onFilterUndo();
        } else if (undoMode == 13) {
            s.append("\t").append(mContext.getString(R.string.cover));
            // getCloneCover requires mCoverInfo to be set. The stored cover is copied into the
            // existing object with setData rather than replacing it.
            list.addAll(getCloneCover());
            ArrayList coverInfoList = mUndoInfo.getList();
            if (coverInfoList != null && coverInfoList.size() > 0) {
                mCoverInfo.setData((MediaCoverInfo) coverInfoList.get(0));
            }
            mListener.onFreshCover(mCoverInfo.getCoverPath());
        } else if (undoMode == 16) {
            s.append("\t").append(mContext.getString(R.string.toning));
            // getCloneToning requires mToning to be set. The stored object itself becomes the
            // current toning.
            list.addAll(getCloneToning());

            ArrayList list1 = mUndoInfo.getList();
            if (list1 != null && list1.size() > 0) {
                mToning = (IMediaParamImp) list1.get(0);
            }
            mListener.onToningUndo(mToning);
        } else if (undoMode == 14) {
            s.append("\t").append(mContext.getString(R.string.edit_menu_ending));

            // The inverse has nine lists: words, stickers, effects, filters, collages, masks,
            // sounds, audio and music.
            list.add(getCloneWordInfos());
            list.add(getCloneStickerInfos());
            list.add(getCloneEffects());
            list.add(getCloneFilterInfos());
            list.add(getCloneCollageInfos());
            list.add(getCloneMOInfs());
            list.add(getCloneSoundInfos());
            list.add(getCloneAudioInfos());
            list.add(getCloneMusicInfos());

            // The restore reads indices 0 to 6 as words, stickers, effects, filters, collages,
            // masks and sounds. It runs only when the stored list has at least nine entries.
            // Otherwise nothing is restored, but a full rebuild still follows.
            ArrayList<ArrayList> l = mUndoInfo.getList();

            if (l.size() >= 9) {
                ArrayList<WordInfoExt> wordList = l.get(0);
                ArrayList<StickerInfo> stickerList = l.get(1);
                ArrayList<EffectInfo> effectList = l.get(2);
                ArrayList<IMediaParam> filterfor = l.get(3);
                ArrayList<CollageInfo> collageList = l.get(4);
                ArrayList<MOInfo> moList = l.get(5);
                ArrayList<SoundInfo> soundList = l.get(6);

                setWordList(wordList);
                setStickerList(stickerList);
                setEffectList(effectList);
                setFilterList(filterfor);
                setMaskList(moList);
                setCollageList(collageList);
                setSoundList(soundList);

                List<Scene> sceneList = mListener.getSceneList();
                // Hands the listener a new list holding the same scene objects; this branch does
                // not restore scenes.
                mListener.setSceneList(new ArrayList<>(sceneList));
            }

            refreshMode = UNDO_BUILD_ALL;
        } else if (undoMode == 15) {
            s.append("\t").append(mContext.getString(R.string.edit_menu_ending));

            // Nothing is restored or snapshotted, so the inverse entry holds an empty list and
            // only triggers a full rebuild.
            refreshMode = UNDO_BUILD_ALL;
        } else if (undoMode == 10) {
            s.append("\t").append(mContext.getString(R.string.watermark));

            // The inverse holds a copy of the current watermark, or an empty list when there is
            // none. The current watermark is then taken off CollageManager before deciding what to
            // show.
            list.addAll(getCloneWatermark());

            if (mIsMainEdit) {
                CollageManager.remove(mWatermark);
            }
            boolean isRemove = false;
            boolean isRefresh = false;
            // The prompt decides what the watermark does. On undo, a delete or replace prompt
            // shows the stored one again and an add prompt removes it. On redo, an add or replace
            // prompt shows it and a delete prompt removes it. For example, after the first add,
            // the stored list is empty, undo removes the watermark, and mWatermark keeps its value
            // because there is nothing to copy.
            if (isUndo) { //撤销（之前添加水印，变删除水印
                if (isDelete(mUndoInfo.getName())) {
                    isRefresh = true;
                } else if (isAdd(mUndoInfo.getName())) {
                    isRemove = true;
                } else if (isReplace(mUndoInfo.getName())) {
                    isRefresh = true;
                }
            } else {
                if (isAdd(mUndoInfo.getName())) {
                    isRefresh = true;
                } else if (isDelete(mUndoInfo.getName())) {
                    isRemove = true;
                } else if (isReplace(mUndoInfo.getName())) {
                    isRefresh = true;
                }
            }
            if (!mUndoInfo.getList().isEmpty()) {
                mWatermark = ((CollageInfo) mUndoInfo.getList().get(0)).copy();
            }
            // A watermark that is shown again is stretched from 0 to the video duration converted
            // by Utils.ms2s before it is pushed to CollageManager.
            if (isRefresh && mIsMainEdit) {
                mWatermark.fixMediaLine(0, Utils.ms2s(mVideoDuration));
                CollageManager.update(mWatermark);
            }

            if (mIsMainEdit) {
                // Passes null when the watermark was removed.
                mListener.onWaterMarkUndo(isRemove ? null : mWatermark);
            }

        } else if (undoMode == 60) {
            s.append("\t").append(mContext.getString(R.string.volume));

            // The inverse holds the raw factor. The mixer gets getFactor(), so a muted edit stays
            // at 0 whatever factor is restored.
            ArrayList list1 = new ArrayList();
            list1.add(mFactor);
            list.addAll(list1);

            list1 = mUndoInfo.getList();
            if (list1 != null && list1.size() > 0) {
                mFactor = (int) list1.get(0);
            } else {
                mFactor = 100;
            }
            virtualVideo.setOriginalMixFactor(getFactor());
        } else if (undoMode == 2) {
            s.append("\t").append(mContext.getString(R.string.edit_menu_proportion));
            // The listener is told the new ratio directly. The final refresh callback is skipped
            // for this mode unless refresh is forced.
            ArrayList list1 = new ArrayList();
            list1.add(mAsp);
            list.addAll(list1);

            list1 = mUndoInfo.getList();
            if (list1 != null && list1.size() > 0) {
                mListener.setAsp((float) list1.get(0));
                mAsp = (float) list1.get(0);
            } else {
                mListener.setAsp(0);
                mAsp = 0;
            }

            refreshMode = UNDO_BUILD_ALL;
        } else if (undoMode == 8) {
            // The inverse holds the current BackGroundInfo by reference. Applying a stored
            // background updates the scene's ExtSceneParam tag, when it has one, and the scene
            // background; mbgInfo is only replaced when the entry is not empty.
            s.append("\t").append(mContext.getString(R.string.canvas));

            ArrayList list1 = new ArrayList();
            list1.add(mbgInfo);
            list.addAll(list1);
            list1 = mUndoInfo.getList();
            if (list1 != null && list1.size() > 0) {
                BackGroundInfo info = (BackGroundInfo) list1.get(0);
                // Solid colour: the blur and path in the tag are cleared so that only the colour
                // applies.
                if (info.getType() == 1) {//单色
                    ExtSceneParam param = (ExtSceneParam) mScene.getTag();
                    if (null != param) {
                        param.setColor((int) info.getValue());
                        param.setBgBlur(-1);
                        param.setBgPath(null);
                    }
                    mScene.setBackground((int) info.getValue());
                } else if (info.getType() == 2) {//图片
                    ExtSceneParam param = (ExtSceneParam) mScene.getTag();
                    if (null != param) {
                        param.setColor(-1);
                        param.setBgBlur(-1);
                        // Photo: an empty path clears the background. Otherwise a media object
                        // that fills the frame without distortion is built from the path. If
                        // building it throws, the old background stays and the error is logged.
                        if (!TextUtils.isEmpty((CharSequence) info.getValue())) {
                            try {
                                MediaObject background = new MediaObject(mContext, (String) info.getValue());
                                background.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                                mScene.setBackground(background);
                                param.setBgPath((String) info.getValue());
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        } else {
                            mScene.setBackground(null);
                            param.setBgPath(null);
                        }
                    }

                } else if (info.getType() == 3) {//高斯
                    // Blurred background: a copy of the scene's first media, with the same trim,
                    // clip, angle and show angle, is filtered with the stored value and muted. It
                    // needs the scene to have at least one media.
                    MediaObject object = mScene.getAllMedia().get(0);
                    if (object != null) {
                        try {
                            MediaObject tmp = new MediaObject(mContext, object.getMediaPath());
                            tmp.setTimeRange(object.getTrimStart(), object.getTrimEnd());
                            tmp.setClipRectF(object.getClipRectF());
                            tmp.setAngle(object.getAngle());
                            tmp.setShowAngle(Utils.getBGShowAngle(object.getShowAngle()));
                            tmp.changeFilter(65548, (float) info.getValue());
                            tmp.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);//背景图不能形变
                            tmp.setAudioMute(true);//处理视频自带的声音

                            mScene.setBackground(tmp);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                }
                virtualVideo.updateScene(mScene);
                mbgInfo = (BackGroundInfo) list1.get(0);
            }
        } else if (undoMode == 61) {
            s.append("\t").append(mContext.getString(R.string.sound_effect));

            ArrayList list1 = new ArrayList();
            // Restores the stored float, or 0.5 when the entry is empty. Only the audio needs
            // rebuilding.
            list1.add(mMusicPitch);
            list.addAll(list1);
            list1 = mUndoInfo.getList();
            if (list1 != null && list1.size() > 0) {
                mMusicPitch = (float) list1.get(0);
            } else {
                mMusicPitch = 0.5f;
            }

            refreshMode = UNDO_BUILD_AUDIO;
        } else if (undoMode == 62) {
            s.append("\t").append(mContext.getString(R.string.sound_effect));

            ArrayList list1 = new ArrayList();
            // Restores the stored id, or 0 when the entry is empty.
            list1.add(mSoundEffectId);
            list.addAll(list1);
            list1 = mUndoInfo.getList();
            if (list1 != null && list1.size() > 0) {
                mSoundEffectId = (int) list1.get(0);
            } else {
                mSoundEffectId = 0;
            }

            refreshMode = UNDO_BUILD_AUDIO;
        } else {
            // Modes with no branch restore nothing and return an inverse with an empty list.
            refreshMode = UNDO_BUILD_ALL;
        }
        // The toast reads as the undo or redo string, a tab, the category, a tab and the stored
        // prompt. Modes with no branch skip the category part.
        s.append("\t").append(mUndoInfo.getName());
        Toast.makeText(mContext, s.toString(), Toast.LENGTH_SHORT).show();
        // Mode 2 gets no refresh callback here unless forced. All other modes send their
        // refreshMode, or UNDO_BUILD_ALL when forced, with false.
        if (undoMode != 2 || isForceRefresh) {
            mListener.onUndoReduction(isForceRefresh ? UNDO_BUILD_ALL : refreshMode, false);
        }
        // The inverse keeps the applied entry's object, so an int[] or blend list serves both
        // directions by slot.
        mReductionInfo = new UndoInfo(undoMode, mUndoInfo.getName(), list);
        mReductionInfo.setObject(mUndoInfo.getObject());
        return mReductionInfo;
    }

    /**
     * Returns true, so the guards in onClickUndo and onClickReduction never stop them.
     */
    public boolean isCanUndo() {
        return true;
    }

    /**
     * Copies each scene and rebuilds an ExtSceneParam tag field by field, so later tag edits on
     * the live scene do not reach the snapshot. Tags of other types are left as Scene.copy()
     * leaves them. Requires a listener, since the scenes come from getSceneList.
     */
    private ArrayList getCloneScene() {
        List<Scene> sceneList = mListener.getSceneList();
        ArrayList cList = new ArrayList();
        for (int i = 0; i < sceneList.size(); i++) {
            Scene scene = sceneList.get(i).copy();
            Object tag = scene.getTag();
            if (tag instanceof ExtSceneParam) {
                ExtSceneParam param = (ExtSceneParam) tag;
                ExtSceneParam newParam = new ExtSceneParam();
                newParam.setColor(param.getColor());
                newParam.setBgBlur(param.getBgBlur());
                newParam.setBgPath(param.getBgPath());
                newParam.setAngle(param.getAngle());
                newParam.setMediaShowRectF(param.getMediaShowRectF());
                scene.setTag(newParam);
            }
            cList.add(scene);
        }
        return cList;
    }

    private ArrayList getCloneWordInfos() {
        ArrayList ccwordInfoList = new ArrayList();
        for (int i = 0; i < mWordInfoList.size(); i++) {
            ccwordInfoList.add(mWordInfoList.get(i).copy());
        }
        return ccwordInfoList;
    }

    /**
     * Returns an empty list when there is no watermark, and the mode 10 restore reads that as
     * nothing to copy back.
     */
    private ArrayList getCloneWatermark() {
        ArrayList cList = new ArrayList();
        if (null != mWatermark)
            cList.add(mWatermark.copy());
        return cList;
    }


    /**
     * Uses the SoundInfo copy constructor so that later edits to the live items do not reach the
     * snapshot. The audio and sound clones do the same.
     */
    private ArrayList getCloneMusicInfos() {
        ArrayList musicList = new ArrayList();
        for (int i = 0; i < mMusicList.size(); i++) {
            musicList.add(new SoundInfo(mMusicList.get(i)));
        }
        return musicList;
    }

    private ArrayList getCloneAudioInfos() {
        ArrayList audioList = new ArrayList();
        for (int i = 0; i < mAudioInfoList.size(); i++) {
            audioList.add(new AudioInfo(mAudioInfoList.get(i)));
        }
        return audioList;
    }

    private ArrayList getCloneSoundInfos() {
        ArrayList soundList = new ArrayList();
        for (int i = 0; i < mSoundList.size(); i++) {
            soundList.add(new SoundInfo(mSoundList.get(i)));
        }
        return soundList;
    }

    private ArrayList getCloneStickerInfos() {
        ArrayList ccstickerInfoList = new ArrayList();
        for (int i = 0; i < mStickerList.size(); i++) {
            ccstickerInfoList.add(mStickerList.get(i).copy());
        }
        return ccstickerInfoList;
    }

    private ArrayList getCloneCollageInfos() {
        ArrayList ccCollageInfoList = new ArrayList();
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            ccCollageInfoList.add(new CollageInfo(mCollageInfoList.get(i), false));
        }
        return ccCollageInfoList;
    }

    private ArrayList getCloneCollageInfosReally() {
        ArrayList ccCollageInfoList = new ArrayList();
        for (int i = 0; i < mCollageInfoListReally.size(); i++) {
            ccCollageInfoList.add(new CollageInfo(mCollageInfoListReally.get(i), false));
        }
        return ccCollageInfoList;
    }

    private ArrayList getCloneGraffitiInfos() {
        ArrayList ccGraffitiInfoList = new ArrayList();
        for (int i = 0; i < mGraffitiInfoList.size(); i++) {
            ccGraffitiInfoList.add(mGraffitiInfoList.get(i).copy());
        }
        return ccGraffitiInfoList;
    }

    private ArrayList getCloneMOInfs() {
        ArrayList ccmOList = new ArrayList();
        for (int i = 0; i < mMOInfoList.size(); i++) {
            ccmOList.add(mMOInfoList.get(i).copy());
        }
        return ccmOList;
    }

    /**
     * Copies each effect and gives it a new EffectsTag with the same url, name, type, id and
     * index, so the snapshot does not share the tag with the live effect.
     */
    private ArrayList getCloneEffects() {
        ArrayList effectList = new ArrayList();
        for (int i = 0; i < mEffectInfoList.size(); i++) {
            EffectInfo effectInfo = mEffectInfoList.get(i).copy();
            EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
            if (effectsTag != null) {
                EffectsTag tag = new EffectsTag(effectsTag.getUrl(), effectsTag.getName(), effectsTag.getEffectType(), effectsTag.getNId());
                tag.setIndex(effectsTag.getIndex());
                effectInfo.setTag(tag);
            }
            effectList.add(effectInfo);
        }
        return effectList;
    }

    /**
     * Requires mCoverInfo to be set; addCoverInfo creates it before its first step.
     */
    private ArrayList getCloneCover() {
        ArrayList filterList = new ArrayList();
        filterList.add(mCoverInfo.copy());
        return filterList;
    }

    private ArrayList getCloneToning() {
        ArrayList filterList = new ArrayList();
        filterList.add(mToning.copy());
        return filterList;
    }

    /**
     * Builds a new IParamDataImp for each filter and copies its lookup config, so the snapshot
     * keeps only index, sort id and config.
     */
    private ArrayList getCloneFilterInfos() {
        ArrayList filterList = new ArrayList();
        for (int i = 0; i < mFilterList.size(); i++) {
            //需要深度复制
            IParamDataImp param = new IParamDataImp();
            param.setFilterIndex(mFilterList.get(i).getFilterIndex());
            param.setFilterSortId(mFilterList.get(i).getFilterSortId());
            param.setLookupConfig(mFilterList.get(i).getLookupConfig().copy());

            filterList.add(param);
        }
        return filterList;
    }


    /**
     * Pushes the pre-change snapshot for a mode in the layout that onUndoReduction reads back: a
     * list of lists for modes 38, 39, 36 and 14, a flat list for most others, and a one-element
     * boxed value for modes 60, 2, 8, 61 and 62. Modes not listed push nothing. The caller changes
     * the state only after this returns.
     */
    @Override
    public void onSaveStep(String prompt, int mode) {
        if (mode == 38 || mode == 39) {

            ArrayList list = new ArrayList();

            list.add(getCloneScene());
            list.add(getCloneWordInfos());
            list.add(getCloneStickerInfos());
            list.add(getCloneEffects());
            list.add(getCloneFilterInfos());
            list.add(getCloneCollageInfos());

            addUndo(mode, prompt, list);

        } else if (mode == 36) {

            ArrayList list = new ArrayList();
            list.add(getCloneScene());
            list.add(getCloneWordInfos());
            list.add(getCloneStickerInfos());
            list.add(getCloneEffects());
            list.add(getCloneFilterInfos());
            addUndo(36, prompt, list);
        } else if (mode == 1 || mode == 37) {

            // A flat list of scene copies, matching the setSceneList call in the mode 1 and 37
            // restore.
            addUndo(mode, prompt, getCloneScene());
        } else if (mode == 6) {
            addUndo(mode, prompt, getCloneEffects());
        } else if (mode == 9 || mode == 11) {
            addUndo(mode, prompt, getCloneMOInfs());
        } else if (mode == 12) {
            addUndo(mode, prompt, getCloneGraffitiInfos());
        } else if (mode == 30) {
            addUndo(mode, prompt, getCloneWordInfos());
        } else if (mode == 31) {
            addUndo(mode, prompt, getCloneStickerInfos());
        } else if (mode == 5
                || mode == 63
                || mode == 64
                || mode == 65
                || mode == 66
                || mode == 67
                || mode == 68
                || mode == 69
                || mode == 70
                || mode == 71
                || mode == 72
                || mode == 73
                || mode == 74
                || mode == 75) {
            addUndo(mode, prompt, getCloneCollageInfos());
        } else if (mode == 33) {
            addUndo(mode, prompt, getCloneSoundInfos());
        } else if (mode == 34) {
            addUndo(mode, prompt, getCloneAudioInfos());
        } else if (mode == 32) {
            addUndo(mode, prompt, getCloneMusicInfos());
        } else if (mode == 7 || mode == 35) {
            addUndo(mode, prompt, getCloneFilterInfos());
        } else if (mode == 60) {
            ArrayList list = new ArrayList();
            list.add(mFactor);
            addUndo(mode, prompt, list);
        } else if (mode == 2) {
            ArrayList list = new ArrayList();
            list.add(mAsp);
            addUndo(mode, prompt, list);
        } else if (mode == 8) {
            ArrayList list = new ArrayList();
            // Stored by reference; see mbgInfo for why that keeps old values.
            list.add(mbgInfo);
            addUndo(mode, prompt, list);
        } else if (mode == 61) {
            ArrayList list = new ArrayList();
            list.add(mMusicPitch);
            addUndo(mode, prompt, list);
        } else if (mode == 62) {
            ArrayList list = new ArrayList();
            list.add(mSoundEffectId);
            addUndo(mode, prompt, list);
        } else if (mode == 16) {
            addUndo(mode, prompt, getCloneToning());
        } else if (mode == 13) {
            addUndo(mode, prompt, getCloneCover());
        } else if (mode == 14) {
            ArrayList list = new ArrayList();
            list.add(getCloneWordInfos());
            list.add(getCloneStickerInfos());
            list.add(getCloneEffects());
            list.add(getCloneFilterInfos());
            list.add(getCloneCollageInfos());
            list.add(getCloneMOInfs());
            list.add(getCloneSoundInfos());
            list.add(getCloneAudioInfos());
            list.add(getCloneMusicInfos());
            addUndo(mode, prompt, list);
        } else if (mode == 10) {
            addUndo(mode, prompt, getCloneWatermark());
        }
    }

    @Override
    public void onAddOperate(String prompt, int mode, Object o) {
    }

    //暂存撤销集合
    public void priorSaveCollage() {
        // First half of a two-step record: it snapshots the collages before an edit, and
        // saveCollageToUndoQueue pushes that snapshot afterwards.
        mCollageListTemp = getCloneCollageInfos();
    }

    //暂存撤销集合
    public void priorSaveWordInfo() {
        // Snapshot of the words before an edit, which editWordInfo pushes later.
        mWordInfoListTemp = getCloneWordInfos();
    }

    /**
     * Records a step with the caller's mode, then swaps in the collage at the first position with
     * the same id, tags the top entry with the collage's Integer id and reports the change. When
     * no id matches, the list stays the same but the step is still recorded.
     */
    public void replaceCollage(CollageInfo collageInfo, String prompt, int mode) {
        if (collageInfo == null) {
            return;
        }
        onSaveStep(prompt, mode);
        CollageInfo collageInfo2;
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            collageInfo2 = mCollageInfoList.get(i);
            if (collageInfo2.getId() == collageInfo.getId()) {
                mCollageInfoList.set(mCollageInfoList.indexOf(collageInfo2), collageInfo);
                break;
            }
        }

        if (mUndoInfoList.peekFirst() != null) {
            mUndoInfoList.peekFirst().setObject(collageInfo.getId());
        }
        onSaveDraft(mode, true);
    }

    /**
     * Records a mode 65 step and swaps in the collage. The top entry's object becomes: the blend
     * passed in, the collage's blend after the swap, and the collage id. The mode 65 restore reads
     * this layout back by slot.
     */
    public void mixCollage(CollageInfo collageInfo, String prompt, BlendParameters parameters) {
        if (collageInfo == null) {
            return;
        }
        // 旧的混合参数、新的混合参数、贴图id
        ArrayList objs = new ArrayList();
        objs.add(parameters);
        onSaveStep(prompt, 65);
        CollageInfo collageInfo2;
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            collageInfo2 = mCollageInfoList.get(i);
            if (collageInfo2.getId() == collageInfo.getId()) {
                mCollageInfoList.set(mCollageInfoList.indexOf(collageInfo2), collageInfo);
                objs.add(collageInfo.getMediaObject().getBlendParameters());
                break;
            }
        }
        objs.add(Integer.valueOf(collageInfo.getId()));

        if (mUndoInfoList.peekFirst() != null) {
            mUndoInfoList.peekFirst().setObject(objs);
        }
        onSaveDraft(65, true);
    }

    //保存到操作队列
    public void saveCollageToUndoQueue(String prompt, int mode) {

        // Pushes the snapshot from priorSaveCollage under the given mode. If priorSaveCollage was
        // never called, nothing is recorded. The snapshot stays set, so calling this again pushes
        // the same list.
        if (mCollageListTemp != null) {
            addUndo(mode, prompt, mCollageListTemp);
        }

    }

    public void saveScene() {

        // First half of a media edit record; saveMediaToUndoQueue pushes this scene snapshot.
        this.arrayList = getCloneScene();
    }

    private ArrayList arrayList;

    //保存到操作队列
    public void saveMediaToUndoQueue(String prompt, boolean freeze) {

        // Pushes the scene snapshot from saveScene as mode 37 when freeze is set and mode 1
        // otherwise. Nothing is pushed if saveScene never ran. The field is not cleared
        // afterwards.
        if (arrayList != null) {
            if (freeze) {
                addUndo(37, prompt, arrayList);
            } else {
                addUndo(1, prompt, arrayList);
            }
        }

    }

    public void onSaveMediaStep(String prompt) {
        onSaveStep(prompt, 1);
    }

    public void onSaveFreezeStep(String prompt) {
        onSaveStep(prompt, 37);
    }

    /**
     * Records a mode 30 step while the word is still in the list, tags it with the removed word
     * and removes the first match by id. It does not call onSaveDraft.
     */
    public void deleteWordInfo(WordInfoExt info) {
        onSaveStep(PROMPT_DELETE, 30);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);

        for (int i = 0; i < mWordInfoList.size(); i++) {
            if (mWordInfoList.get(i).getId() == info.getId()) {
                mWordInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Records a mode 10 delete step, then makes the given collage the current watermark and tags
     * the entry with a copy of it.
     */
    public void deleteWatermark(CollageInfo info) {
        onSaveStep(PROMPT_DELETE, 10);
        mWatermark = info;
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info.copy());

    }

    /**
     * A word whose id is already present replaces that entry with no step and no change report. A
     * new word records an add step, and a copy of it is stored and used as the tag.
     */
    public void addWordInfo(WordInfoExt info) {
        if (info == null) {
            return;
        }
        WordInfoExt wordInfo;
        for (int i = 0; i < mWordInfoList.size(); i++) {
            wordInfo = mWordInfoList.get(i);
            if (wordInfo.getId() == info.getId()) {
                mWordInfoList.set(mWordInfoList.indexOf(wordInfo), info);
                return;
            }
        }

        onSaveStep(PROMPT_ADD, 30);


        info = info.copy();
        mWordInfoList.add(info);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);
        onSaveDraft(30, true);
    }

    /**
     * Same rule as addWordInfo: a known id is replaced silently, and a new collage records a mode
     * 5 add step. The list keeps the passed instance, while the tag is a CollageInfo copy.
     */
    public void addCollage(CollageInfo mcollageInfo) {
        if (mcollageInfo == null) {
            return;
        }
        CollageInfo collageInfo;
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            collageInfo = mCollageInfoList.get(i);
            if (collageInfo.getId() == mcollageInfo.getId()) {
                mCollageInfoList.set(mCollageInfoList.indexOf(collageInfo), mcollageInfo);
                return;
            }
        }

        onSaveStep(PROMPT_ADD, 5);

        mCollageInfoList.add(mcollageInfo);
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(new CollageInfo(mcollageInfo, false));

        onSaveDraft(5, true);
    }

    /**
     * Like addCollage but records mode 75 with the copy prompt, which isAdd also treats as an add
     * when a watermark entry is applied.
     */
    public void copyCollage(CollageInfo mcollageInfo) {
        if (mcollageInfo == null) {
            return;
        }
        CollageInfo collageInfo;
        for (int i = 0; i < mCollageInfoList.size(); i++) {
            collageInfo = mCollageInfoList.get(i);
            if (collageInfo.getId() == mcollageInfo.getId()) {
                mCollageInfoList.set(mCollageInfoList.indexOf(collageInfo), mcollageInfo);
                return;
            }
        }

        onSaveStep(mContext.getResources().getString(R.string.preview_copy), 75);


        mCollageInfoList.add(mcollageInfo);
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(mcollageInfo);

        onSaveDraft(75, true);
    }

    //添加
    public void addToning(IMediaParamImp param) {
        // Records mode 16 before replacing mToning. The snapshot clones the current toning, so
        // setToning or an earlier add has to have set it.
        if (param == null) {
            return;
        }
        onSaveStep(PROMPT_ADD, 16);
        mToning = param.copy();
    }

    /**
     * Only seeds the first toning, so that the first recorded step has something to clone. Later
     * calls are ignored.
     */
    public void setToning(IMediaParamImp param) {
        if (mToning == null) {
            mToning = param.copy();
        }
    }

    public IMediaParamImp getToning() {
        return mToning;
    }

    /**
     * Records mode 6, then adds a copy to the list while tagging the entry with the caller's
     * instance.
     */
    public void addEffect(EffectInfo info) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_ADD, 6);
        mEffectInfoList.add(info.copy());

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);
        onSaveDraft(6, true);
    }

    /**
     * Keeps a single filter. A call that matches the current filter's index, sort id and lookup
     * config, with mfStrength equal to the config's default value, is ignored. Otherwise it
     * records an add step when the list is empty and an adjust step when it is not, then stores a
     * new IParamDataImp with a copied config.
     */
    public void addFilterInfo(IMediaParam param) {
        if (param == null) {
            return;
        }
        if (!mFilterList.isEmpty()) {
            IParamDataImp current = (IParamDataImp) mFilterList.get(0);
            // 与当前滤镜相同则不记录
            if (current != null && current.getFilterIndex() == param.getFilterIndex()
                    && current.getFilterSortId().equals(param.getFilterSortId())
                    && current.getLookupConfig().equals(param.getLookupConfig())
                    && mfStrength.equals(param.getLookupConfig().getDefaultValue())) {
                return;
            }
        }
        if (mFilterList.isEmpty()) {
            onSaveStep(PROMPT_ADD, 7);
        } else {
            onSaveStep(PROMPT_ADJUST, 7);
        }
        mFilterList.clear();
        IParamDataImp filter = new IParamDataImp();
        filter.setFilterIndex(param.getFilterIndex());
        filter.setFilterSortId(param.getFilterSortId());
        filter.setLookupConfig(param.getLookupConfig().copy());
        mFilterList.add(filter);
        mfStrength = param.getLookupConfig().getDefaultValue();
        onSaveDraft(7, true);
    }

    public void addGraffiti(GraffitiInfo info) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_ADD, 12);
        mGraffitiInfoList.add(info);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);
        onSaveDraft(12, true);
    }

    /**
     * A null value means solid black. Before the first call the current background counts as solid
     * black, so a call with type 1 and black records nothing. A different type or value records a
     * mode 8 step holding the old background, then installs the scene and the new background.
     */
    public void addBackGround(Scene scene, byte type, Object value) {
        Integer defaultColor = Color.BLACK;
        if (value == null) {
            type = 1;
            value = defaultColor;
        }
        if (mbgInfo == null) {
            mbgInfo = new BackGroundInfo((byte) 1, defaultColor);
        }
        if (type == mbgInfo.bytType && value.equals(mbgInfo.oValue)) {
            return;
        }
        onSaveStep(PROMPT_ADJUST, 8);
        mScene = scene;
        mbgInfo = new BackGroundInfo(type, value);
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(mbgInfo);
    }

    /**
     * Pushes the words saved by priorSaveWordInfo, not a fresh snapshot, because the live list may
     * already hold the edit. Every word with a matching id is replaced.
     */
    public void editWordInfo(WordInfoExt info) {
        if (info == null) {
            return;
        }
        WordInfoExt wordInfoExt;

        addUndo(30, PROMPT_ADJUST, mWordInfoListTemp);


        for (int i = 0; i < mWordInfoList.size(); i++) {
            wordInfoExt = mWordInfoList.get(i);
            if (wordInfoExt.getId() == info.getId()) {
                mWordInfoList.set(mWordInfoList.indexOf(wordInfoExt), info);
            }
        }

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);

        onSaveDraft(30, true);
    }

    /**
     * reset chooses the replace prompt over the add prompt, and the mode 10 restore uses that
     * prompt to decide whether to show or remove the watermark. Both the current watermark and the
     * tag are copies of info.
     */
    public void addWatermark(CollageInfo info, boolean reset) {
        if (reset) {
            onSaveStep(PROMPT_REPLACE, 10);
        } else {
            onSaveStep(PROMPT_ADD, 10);
        }

        mWatermark = info.copy();
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info.copy());
    }

    /**
     * Creates an empty cover on first use, so that getCloneCover has something to snapshot and the
     * prompt becomes an add. A cover with the same path as the current one is ignored; two null
     * paths also count as the same.
     */
    public void addCoverInfo(MediaCoverInfo info) {
        String prompt = PROMPT_ADJUST;
        if (mCoverInfo == null) {
            mCoverInfo = new MediaCoverInfo();
            prompt = PROMPT_ADD;
        }
        if (info == null) {
            return;
        }
        if (isSameCoverInfo(info.getCoverPath())) {
            return;
        }

        onSaveStep(prompt, 13);
        mCoverInfo = info;
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);
    }

    public void setCoverInfo(MediaCoverInfo info) {
        mCoverInfo = info;
    }


    private boolean isSameCoverInfo(String newPath) {
        if (newPath == null) {
            return mCoverInfo.getCoverPath() == null;
        } else {
            return newPath.equals(mCoverInfo.getCoverPath());
        }
    }

    /**
     * Records mode 2 with the old ratio before storing the new one. The tag is the new ratio,
     * boxed as a Float.
     */
    public void setAsp(float asp) {
        onSaveStep(PROMPT_ADJUST, 2);
        mAsp = asp;
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(asp);
    }


    //删除
    public void deleteSound(SoundInfo info) {
        // Records the step while the sound is still listed, tags it with the sound and removes the
        // first match by id. The mode 33 restore sees the SoundInfo tag and calls onDubUndo(-1).
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 33);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);

        for (int i = 0; i < mSoundList.size(); i++) {
            if (mSoundList.get(i).getId() == info.getId()) {
                mSoundList.remove(i);
                break;
            }
        }
    }

    public void deleteMusic(SoundInfo info) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 32);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);

        for (int i = 0; i < mMusicList.size(); i++) {
            if (mMusicList.get(i).getId() == info.getId()) {
                mMusicList.remove(i);
                break;
            }
        }
    }

    public void deleteAudio(AudioInfo info) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 34);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);

        for (int i = 0; i < mAudioInfoList.size(); i++) {
            if (mAudioInfoList.get(i).getId() == info.getId()) {
                mAudioInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Returns false only for null input. A sticker that is not found still records a step and
     * returns true.
     */
    public boolean deleteSticker(StickerInfo sticker) {
        if (sticker == null) {
            return false;
        }
        onSaveStep(PROMPT_DELETE, 31);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(sticker);

        for (int i = 0; i < mStickerList.size(); i++) {
            if (mStickerList.get(i).getId() == sticker.getId()) {
                mStickerList.remove(i);
                return true;
            }
        }

        return true;
    }

    /**
     * Records a mode 5 step while the collage is still listed, then removes the first match by id.
     */
    public void deleteCollage(CollageInfo collageInfo) {
        if (collageInfo == null) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 5);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(collageInfo);

        for (int i = 0; i < mCollageInfoList.size(); i++) {
            if (mCollageInfoList.get(i).getId() == collageInfo.getId()) {
                mCollageInfoList.remove(i);
                break;
            }
        }
    }

    //替换
    public void replaceEffect(EffectInfo mEffectInfo, int id) {
        // Records mode 6, then replaces every effect whose tag id equals id. The entry is tagged
        // with an int[] holding the old id and the new effect's tag id.
        if (mEffectInfo == null) {
            return;
        }
        onSaveStep(PROMPT_ADJUST, 6);

        EffectInfo effectInfo;


        for (int i = 0; i < mEffectInfoList.size(); i++) {
            effectInfo = mEffectInfoList.get(i);

            if (((EffectsTag) effectInfo.getTag()).getNId() == id) {
                mEffectInfoList.set(i, mEffectInfo);
            }
        }

        if (mUndoInfoList.peekFirst() != null) {
            int[] objs = new int[2];
            objs[0] = id;
            objs[1] = ((EffectsTag) mEffectInfo.getTag()).getNId();
            mUndoInfoList.peekFirst().setObject(objs);
        }
    }

    /**
     * Removes every effect with the same tag id. Stepping i back after a removal keeps the next
     * element from being skipped; for example, with ids [3, 3, 5], deleting 3 removes both leading
     * entries.
     */
    public void deleteEffect(EffectInfo info) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 6);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);

        int id = ((EffectsTag) info.getTag()).getNId();

        for (int i = 0; i < mEffectInfoList.size(); i++) {
            if (((EffectsTag) mEffectInfoList.get(i).getTag()).getNId() == id) {
                mEffectInfoList.remove(i);
                i--;
            }
        }
    }

    public void deleteGraffiti(GraffitiInfo info) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_DELETE, 12);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);

        for (int i = 0; i < mGraffitiInfoList.size(); i++) {
            if (mGraffitiInfoList.get(i).getId() == info.getId()) {
                mGraffitiInfoList.remove(i);
                break;
            }
        }

    }

    /**
     * isMosaic picks between modes 9 and 11. Either way, the step is recorded before the first
     * match by id is removed.
     */
    public void deleteMask(MOInfo info, boolean isMosaic) {
        if (info == null) {
            return;
        }

        if (isMosaic) {
            onSaveStep(PROMPT_DELETE, 9);
        } else {
            onSaveStep(PROMPT_DELETE, 11);
        }

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);

        for (int i = 0; i < mMOInfoList.size(); i++) {
            if (mMOInfoList.get(i).getId() == info.getId()) {
                mMOInfoList.remove(i);
                break;
            }
        }
    }

    //编辑
    public void editAudio(AudioInfo info, int[] time) {
        // The time array becomes the tag: slot 0 is sent to onDubUndo on undo and slot 1 on redo.
        // Every audio with the id is replaced.
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_ADJUST, 34);
        for (int i = 0; i < mAudioInfoList.size(); i++) {
            if (mAudioInfoList.get(i).getId() == info.getId()) {
                mAudioInfoList.set(i, info);
            }
        }
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(time);
        onSaveDraft(34, true);
    }

    /**
     * Same as editAudio but replaces only the first match.
     */
    public void editMusic(SoundInfo info, int[] time) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_ADJUST, 32);
        for (int i = 0; i < mMusicList.size(); i++) {
            if (mMusicList.get(i).getId() == info.getId()) {
                mMusicList.set(i, info);
                break;
            }
        }
        if (mUndoInfoList.peekFirst() != null) {
            mUndoInfoList.peekFirst().setObject(time);
        }
        onSaveDraft(32, true);
    }

    public void editSound(SoundInfo info, int[] time) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_ADJUST, 33);
        for (int i = 0; i < mSoundList.size(); i++) {
            if (mSoundList.get(i).getId() == info.getId()) {
                mSoundList.set(i, info);
            }
        }
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(time);
        onSaveDraft(33, true);
    }

    /**
     * Records a mode 31 step and puts info into the live list. In the snapshot just pushed, the
     * entry with info's id is then swapped for info_, so undo restores info_ for that sticker.
     */
    public void editSticker(StickerInfo info, StickerInfo info_) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_ADJUST, 31);
        for (int j = 0; j < mStickerList.size(); j++) {
            if (mStickerList.get(j).getId() == info.getId()) {
                mStickerList.set(j, info);
                break;
            }
        }
        UndoInfo undoInfo = mUndoInfoList.peekFirst();
        if (undoInfo != null) {
            undoInfo.setObject(info);
            for (int i = 0; i < undoInfo.getList().size(); i++) {
                if (((StickerInfo) undoInfo.getList().get(i)).getId() == info.getId()) {
                    undoInfo.getList().set(i, info_);
                    break;
                }
            }
        }
        onSaveDraft(31, true);
    }

    /**
     * The step uses mode 9 or 11, while the change report passes 9 in both cases; onSaveDraft does
     * not read its mode argument.
     */
    public void editMask(MOInfo info, boolean isMosaic) {
        if (info == null) {
            return;
        }
        if (isMosaic) {
            onSaveStep(PROMPT_ADJUST, 9);
        } else {
            onSaveStep(PROMPT_ADJUST, 11);
        }

        MOInfo moInfo;
        for (int i = 0; i < mMOInfoList.size(); i++) {
            moInfo = mMOInfoList.get(i);
            if (moInfo.getId() == info.getId()) {
                mMOInfoList.set(i, info);
                break;
            }
        }
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);

        onSaveDraft(9, true);
    }

    /**
     * Stores a copy made with the copy constructor and uses that copy as the tag, so the tag and
     * the listed item are the same object.
     */
    public void addAudio(AudioInfo info) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_ADD, 34);
        info = new AudioInfo(info);
        mAudioInfoList.add(info);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);
        onSaveDraft(34, true);
    }

    public void addMusic(SoundInfo info) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_ADD, 32);
        info = new SoundInfo(info);
        mMusicList.add(info);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);
        onSaveDraft(32, true);
    }

    /**
     * Unlike addMusic, the caller's instance goes into the list as it is.
     */
    public void addSound(SoundInfo info) {
        if (info == null) {
            return;
        }
        onSaveStep(PROMPT_ADD, 33);
        mSoundList.add(info);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info);
        onSaveDraft(33, true);
    }

    public void addSticker(StickerInfo sticker) {
        if (sticker == null) {
            return;
        }
        onSaveStep(PROMPT_ADD, 31);
        mStickerList.add(sticker);

        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(sticker);
        onSaveDraft(31, true);
    }

    /**
     * The list and the tag each get their own copy of the mask.
     */
    public void addMask(MOInfo info, boolean isMosaic) {
        if (info == null) {
            return;
        }

        if (isMosaic) {
            onSaveStep(PROMPT_ADD, 9);
        } else {
            onSaveStep(PROMPT_ADD, 11);
        }

        MOInfo moItemCp = info.copy();
        mMOInfoList.add(moItemCp);
        if (mUndoInfoList.peekFirst() != null)
            mUndoInfoList.peekFirst().setObject(info.copy());
        onSaveDraft(9, true);
    }

    //撤销队列
    public void addUndo(int mode, String prompt, ArrayList list) {
        // A null list records nothing and leaves redo as it is. Otherwise redo is cleared, the
        // oldest undo entry and its name are dropped when 30 are held, and the new entry goes to
        // the front. For example, with 30 entries one is dropped to leave 29, and the new entry
        // makes 30 again.
        if (list == null) {
            return;
        }
        mReductionInfoList.clear();
        mReductionInfos.clear();
        if (mUndoInfoList.size() >= MAX_STEP) {
            mUndoInfoList.pollLast();//溢出删除尾部
            mUndoInfos.remove(0);
        }
        UndoInfo undoInfo = new UndoInfo(mode, prompt, list);

        // Fallback in case the deque still refuses the entry: one more oldest entry is dropped,
        // then the insert is retried.
        if (!mUndoInfoList.offerFirst(undoInfo)) {//加到首部，溢出删除尾部
            mUndoInfoList.pollLast();//溢出删除尾部
            mUndoInfos.remove(0);
            if (mUndoInfoList.offerFirst(undoInfo)) {
                mUndoInfos.add(getName(undoInfo));
            }
        } else {
            mUndoInfos.add(getName(undoInfo));
        }
        judgeEnabled();

    }

    //撤销分类
    private String getName(UndoInfo undoInfo) {

        // Category label followed by a tab and the prompt. Modes with no label, such as 63 to 75,
        // 35 and 16, give just the tab and the prompt.
        int mode = undoInfo.getMode();
        StringBuilder builder = new StringBuilder();
        if (mode == 1 || mode == 36 || mode == 37 || mode == 39) {
            builder.append(mContext.getString(R.string.media));
        } else if (mode == 30) {
            builder.append(mContext.getString(R.string.edit_menu_text));
        } else if (mode == 31) {
            builder.append(mContext.getString(R.string.sticker));
        } else if (mode == 32) {
            builder.append(mContext.getString(R.string.matting_music));
        } else if (mode == 33) {
            builder.append(mContext.getString(R.string.sound));
        } else if (mode == 34) {
            builder.append(mContext.getString(R.string.audio));
        } else if (mode == 5 || mode == 38) {
            builder.append(mContext.getString(R.string.collage));
        } else if (mode == 12) {
            builder.append(mContext.getString(R.string.edit_menu_doodle));
        } else if (mode == 9) {
            builder.append(mContext.getString(R.string.mosaic));
        } else if (mode == 11) {
            builder.append(mContext.getString(R.string.dewatermark));
        } else if (mode == 6) {
            builder.append(mContext.getString(R.string.effect));
        } else if (mode == 7) {
            builder.append(mContext.getString(R.string.filter));
        } else if (mode == 13) {
            builder.append(mContext.getString(R.string.cover));
        } else if (mode == 14) {
            builder.append(mContext.getString(R.string.edit_menu_ending));
        } else if (mode == 15) {
            builder.append(mContext.getString(R.string.edit_menu_ending));
        } else if (mode == 10) {
            builder.append(mContext.getString(R.string.watermark));
        } else if (mode == 60) {
            builder.append(mContext.getString(R.string.volume));
        } else if (mode == 2) {
            builder.append(mContext.getString(R.string.edit_menu_proportion));
        } else if (mode == 8) {
            builder.append(mContext.getString(R.string.edit_menu_background));
        } else if (mode == 61) {
            builder.append(mContext.getString(R.string.sound_effect));
        } else if (mode == 62) {
            builder.append(mContext.getString(R.string.sound_effect));
        }
        return builder.append("\t").append(undoInfo.getName()).toString();
    }

    //判断是否是添加
    public boolean isAdd(String prompt) {
        // Compares with the resource strings directly, so only prompts built from these resources
        // match. The copy prompt counts as an add.
        if (prompt.equals(mContext.getString(R.string.prompt_add)) || prompt.equals(mContext.getString(R.string.preview_copy))) {
            return true;
        }
        return false;
    }

    //判断是否是删除
    public boolean isDelete(String prompt) {
        if (prompt.equals(mContext.getString(R.string.del))) {
            return true;
        }
        return false;
    }

    //判断是否是编辑
    public boolean isAdjust(String prompt) {
        if (prompt.equals(mContext.getString(R.string.prompt_adjust))) {
            return true;
        }
        return false;
    }

    //判断是否是替换
    public boolean isReplace(String prompt) {
        if (prompt.equals(mContext.getString(R.string.replace))) {
            return true;
        }
        return false;
    }

    //保存水印
    public void setWatermark(CollageInfo info) {
        mWatermark = info;
    }

    public CollageInfo getWatermark() {
        return mWatermark;
    }

    //删除贴图
    public void removeCollageInfoListReally(CollageInfo info) {
        // Removes only the first collage with the same id.
        if (info == null) {
            return;
        }
        for (int i = 0; i < mCollageInfoListReally.size(); i++) {
            if (mCollageInfoListReally.get(i).getId() == info.getId()) {
                mCollageInfoListReally.remove(i);
                return;
            }
        }
    }

    //修改贴图
    public void updateCollageInfoListReally(CollageInfo info) {
        // Replaces the first collage with the same id, or appends when none matches. The loop
        // leaves i below the size only after a break, which is what the append check relies on.
        if (info == null) {
            return;
        }

        int i = 0;
        for (i = 0; i < mCollageInfoListReally.size(); i++) {
            if (mCollageInfoListReally.get(i).getId() == info.getId()) {
                mCollageInfoListReally.set(i, info);
                break;
            }

        }
        if (i >= mCollageInfoListReally.size()) {
            mCollageInfoListReally.add(info);
        }
    }

    public void setMute(boolean isMute) {
        this.mMute = isMute;
    }

    public void setMainEdit(boolean isMainEdit) {
        mIsMainEdit = isMainEdit;
    }

    /**
     * Adds each effect to the video. The first InvalidArgumentException is logged and stops the
     * loop, so later effects are not added. Null or empty input does nothing.
     */
    public static void loadEffects(VirtualVideo mEditorVideo, ArrayList<EffectInfo> effectInfos) {
        try {
            if (mEditorVideo == null || effectInfos == null || effectInfos.size() <= 0) {
                return;
            }
            for (EffectInfo effectInfo : effectInfos) {
                mEditorVideo.addEffect(effectInfo);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a change only when isChanged is set and a listener exists. thisMode is not read.
     */
    private void onSaveDraft(int thisMode, boolean isChanged) {

        if (isChanged) {
            if (mListener != null) {
                mListener.onChange(true);
            }
        }
    }

    private int mVideoDuration;

    /**
     * The duration that getGraffitiList compares directly and that getEffectAndFilter converts
     * through Utils.ms2s before clipping.
     */
    public void setEditingVideoDuration(int duration) {
        mVideoDuration = duration;
    }

    /**
     * Iterates a shallow copy of the effects, drops those whose start is not before the converted
     * duration, and clips their ends to it. Clipping changes the shared EffectInfo objects. For
     * example, with a duration converting to 10, an effect from 8 to 12 becomes 8 to 10, and one
     * starting at 10 is dropped.
     */
    public ArrayList<EffectInfo> getEffectAndFilter() {

        ArrayList<EffectInfo> effectInfos = new ArrayList<>();

        ArrayList<EffectInfo> effectInfosTemp = new ArrayList<>(mEffectInfoList);

        float duration = Utils.ms2s(mVideoDuration);
        for (EffectInfo effectInfo : effectInfosTemp) {
            if (!(effectInfo.getStartTime() < duration)) {
                continue;
            }
            if (effectInfo.getEndTime() > duration) {
                effectInfo.setTimelineRange(effectInfo.getStartTime(), duration);
            }
            effectInfos.add(effectInfo);
        }

        return effectInfos;
    }

    /**
     * Clamps into 0 to 500; for example, 620 becomes 500 and -5 becomes 0.
     */
    public void setFactor(int factor) {
        mFactor = Math.min(Math.max(factor, 0), MAX_FACTOR);
    }

    /**
     * Clears most content lists but leaves both deques, their names, mMusicList and
     * mCollageInfoListReally untouched.
     */
    public void release() {
        mEffectInfoList.clear();
        mAudioInfoList.clear();
        mWordInfoList.clear();
        mCollageInfoList.clear();
        mStickerList.clear();
        mSoundList.clear();
        mFilterList.clear();
        mGraffitiInfoList.clear();
        mMOInfoList.clear();
    }

    /**
     * Stored and restored by mode 61, with 0.5 as the value restored from an empty entry.
     */
    private float mMusicPitch = 0.5f;

    /**
     * Stored and restored by mode 62, with 0 as the value restored from an empty entry.
     */
    private int mSoundEffectId = 0;
}
