/*
 * Keeps one shared draft record in sync with the video editor, both in memory and in the draft
 * database. Callers report edits through onSaveDraft with a change type, or ask for a full save
 * with onSaveDraftAll. Each save runs as a task on a single worker thread that reads live editor
 * state from the OnDraftListener, copies it into mShortVideoInfoImp, and then inserts or updates
 * it through DraftData. The current draft's id is also written to shared preferences, and
 * captureCover renders a cover image from a reduced copy of the timeline.
 */
package com.pelvovik.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.DraftData;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 草稿箱管理
 */
public class DraftManager {
    private static final String TAG = "DraftManager";
    /**
     * Set when any save is requested and cleared by both exit methods; onSaveDraftAll does nothing
     * but call onEnd while it is false.
     */
    private boolean mIsUpdate = false;
    /**
     * True from the moment a full save is queued until saveAllData finishes, so incremental saves
     * are dropped meanwhile; volatile because the caller thread sets it and the worker clears it.
     */
    private volatile boolean mIsSaveAll = false;
    private Context mContext;
    /**
     * Created lazily by initThread and set to null by the exit methods, so every entry point that
     * submits work first checks for null and rebuilds it.
     */
    private ThreadPoolExecutor mExecutorPool;
    private BlockingQueue<Runnable> mBlockingQueue;
    /**
     * The draft being edited; volatile because caller threads replace it while the worker thread
     * creates, fills and persists it.
     */
    private volatile ShortVideoInfoImp mShortVideoInfoImp;
    private OnDraftListener mListener;
    /**
     * The stored context is always the application context (see init), so the static singleton
     * holds no activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DraftManager singleton = null;

    /**
     * Double-checked locking; the volatile field makes sure a second thread never sees a partly
     * built instance.
     */
    public static DraftManager getInstance() {
        if (singleton == null) {
            synchronized (DraftManager.class) {
                if (singleton == null) {
                    singleton = new DraftManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 在草稿线程中执行任务
     *
     * @param r 任务
     */
    public void execute(Runnable r) {
        // Rebuilds the pool if an exit method has discarded it, so tasks can still be submitted
        // after onExit.
        if (mExecutorPool == null)
            initThread();
        mExecutorPool.execute(r);
    }

    private DraftManager() {
    }

    public void init(Context context) {
        // The application context lives as long as the process, so the singleton does not keep an
        // activity alive.
        mContext = context.getApplicationContext();
        initThread();
    }

    /**
     * 获取草稿箱数据
     */
    public ArrayList<IShortVideoInfo> getAll() {
        // Until init has run there is no context, so every database accessor below returns null, 0
        // or nothing instead of touching DraftData.
        if (mContext == null)
            return null;
        // Called before each query with the stored context, so the database is opened on demand
        // even after onExitApp has closed it.
        DraftData.getInstance().initilize(mContext);
        return DraftData.getInstance().getAll();
    }

    /**
     * 获取ID查询草稿箱数据
     */
    public ShortVideoInfoImp queryOne(int id) {
        if (mContext == null)
            return null;
        DraftData.getInstance().initilize(mContext);
        return DraftData.getInstance().queryOne(id);
    }

    /**
     * 插入草稿箱
     */
    public int insert(ShortVideoInfoImp imp) {
        // Returns 0 without init; saving code treats -1 as an insert failure, so a 0 from here is
        // stored as the draft id.
        if (mContext == null)
            return 0;
        DraftData.getInstance().initilize(mContext);
        return DraftData.getInstance().insert(imp);
    }

    /**
     * 获取最后最新一条
     */
    public ShortVideoInfoImp getLast() {
        if (mContext == null)
            return null;
        DraftData.getInstance().initilize(mContext);
        return DraftData.getInstance().queryLast();
    }

    /**
     * 保存ShortVideoInfoImp
     */
    public void setShortInfo(ShortVideoInfoImp shortVideoInfoImp) {
        // A non-null draft records its id as the current draft; null starts a new draft, because
        // onSaveDraft(1) finds no draft and builds and inserts one.
        mShortVideoInfoImp = shortVideoInfoImp;
        if (shortVideoInfoImp != null)
            setSharePreferences(mShortVideoInfoImp.getId());
        else {
            onSaveDraft(1);
        }
    }

    /**
     * 获取ShortVideoInfoImp
     */
    public ShortVideoInfoImp getShortVideoInfoImp() {
        return mShortVideoInfoImp;
    }

    /**
     * 删除草稿箱
     *
     * @param id 草稿箱id
     */
    public int delete(final int id) {
        if (mContext == null)
            return 0;
        DraftData.getInstance().initilize(mContext);
        return DraftData.getInstance().delete(id);
    }

    /**
     * 删除草稿
     */
    public void allDelete() {
        if (mContext == null)
            return;
        DraftData.getInstance().initilize(mContext);
        DraftData.getInstance().allDelete();
    }

    /**
     * 设置草稿箱id
     *
     * @param id 草稿箱id
     */
    public static void setDraftId(Context context, int id) {
        // The "draft_save" file holds a single int under "draft_id"; apply writes it in the
        // background, so the call returns before the disk write ends.
        SharedPreferences prefs =
                context.getSharedPreferences("draft_save",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("draft_id", id);
        editor.apply();
    }

    /**
     * 保存对于id草稿箱
     */
    private void setSharePreferences(int id) {
        // Does nothing before init because there is no context to open the preferences file with.
        if (mContext == null)
            return;
        setDraftId(mContext, id);
    }

    /**
     * 更新草稿箱
     */
    public int update(ShortVideoInfoImp shortVideoInfoImp, boolean is_release) {
        if (mContext == null)
            return 0;
        DraftData.getInstance().initilize(mContext);
        // The DraftData result is narrowed to int for callers.
        return (int) DraftData.getInstance().update(shortVideoInfoImp, is_release);
    }

    /**
     * 更新草稿箱
     */
    public int update(ShortVideoInfoImp shortVideoInfoImp) {
        // Used by incremental saves; saveAllData calls the two-argument form with is_release set
        // to true instead.
        return update(shortVideoInfoImp, false);
    }

    /**
     * 退出
     */
    public void onExit() {
        // Clears the waiting tasks and shutdownNow interrupts a running save; the draft and
        // listener stay set, so the next save reuses them on a new pool.
        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
            mBlockingQueue = null;
        }
        if (mExecutorPool != null) {
            mExecutorPool.shutdownNow();
            mExecutorPool = null;
        }
        // Marks that no draft is current by storing -1, unlike onExitApp, which leaves the stored
        // id and closes the database instead.
        setSharePreferences(-1);
        mIsUpdate = false;
    }

    /**
     * App退出
     */
    public void onExitApp() {
        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
            mBlockingQueue = null;
        }
        if (mExecutorPool != null) {
            mExecutorPool.shutdownNow();
            mExecutorPool = null;
        }
        // Later database calls reopen it through initilize, because each accessor calls it first.
        DraftData.getInstance().close();
        mIsUpdate = false;
    }

    /**
     * 初始化单线程优先级线程池
     */
    private void initThread() {
        // A priority queue so waiting tasks run in the order their comparison gives rather than in
        // submission order; RunnablePriority supplies that ordering.
        mBlockingQueue = new PriorityBlockingQueue<>();
        // One core thread and one maximum thread, so saves never run in parallel; the queue is
        // unbounded, so tasks wait in it rather than being rejected while the pool is running.
        mExecutorPool =
                new ThreadPoolExecutor(1, 1, 10,
                        TimeUnit.SECONDS, mBlockingQueue,
                        new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * 是否有变化
     */
    public boolean isUpdate() {
        return mIsUpdate;
    }

    /**
     * Supplies live editor state to the worker thread (view, edit data, scenes, preview size) and
     * receives onEnd once a full save finishes or is skipped.
     */
    public interface OnDraftListener {

        VirtualVideoView getEditor();

        EditDataHandler getHandler();

        void onEnd();

        /**
         * 获取场景
         */
        List<Scene> getScene();

        /**
         * 高
         */
        public int getHeight();

        /**
         * 宽
         */
        public int getWidth();
    }


    /**
     * 强制保存全部
     */
    public void onSaveDraftAllCompulsory() {
        // Forces mIsUpdate so the full save runs even when no incremental change was reported.
        mIsUpdate = true;
        onSaveDraftAll();
    }

    /**
     * 保存所有修改参数
     */
    public void onSaveDraftAll() {
        // mListener must be set before this call, since both branches use it.
        if (mExecutorPool == null)
            initThread();
        if (mIsUpdate) {
            mIsSaveAll = true;
            // Waiting incremental saves are dropped because the full save below rewrites every
            // field; a save that is already running is not stopped.
            mBlockingQueue.clear();
            // Priority 10 task; it builds or refreshes the draft header first so saveAllData
            // always has a draft to fill.
            mExecutorPool.execute(new RunnablePriority(10, () -> {
                EditDataHandler handler = mListener.getHandler();
                float time = Utils.ms2s(handler.getEditingVideoDuration());
                boolean isNew = false;
                if (mShortVideoInfoImp == null) {
                    // A first save creates the draft with the current time and the edit duration
                    // in seconds, then isNew makes saveAllData insert rather than update.
                    mShortVideoInfoImp = new ShortVideoInfoImp(System.currentTimeMillis(),
                            time);
                    mShortVideoInfoImp.setExportConfiguration(SdkEntry.getSdkService().getExportConfig());
                    mShortVideoInfoImp.setUIConfiguration(SdkEntry.getSdkService().getUIConfig());
                    mShortVideoInfoImp.moveToDraft(mContext);
                    isNew = true;
                } else {
                    mShortVideoInfoImp.setDuration(time);
                    mShortVideoInfoImp.setUpdateTime(System.currentTimeMillis());
                }
                saveAllData(isNew, handler);
                // onEnd runs on the worker thread after the database write.
                mListener.onEnd();
            }));
        } else
            mListener.onEnd();
    }

    /**
     * 保存当前内容
     *
     * @param isNew   是否新建草稿
     * @param handler 编辑数据
     */
    private void saveAllData(boolean isNew, EditDataHandler handler) {
        // The guard also clears mIsSaveAll, which would otherwise keep blocking every later
        // incremental save.
        if (mShortVideoInfoImp == null) {
            mIsSaveAll = false;
            return;
        }
        ArrayList<Scene> scenes = new ArrayList<>();
        List<Scene> sceneList = mListener.getScene();
        for (int index = 0; index < sceneList.size(); index++) {
            // Each scene is copied so later edits in the editor do not change the saved list.
            scenes.add(sceneList.get(index).copy());
        }
        if (handler.getEnding() != null) {
            // The ending is the last scene, so it is removed and stored through setEnding; for
            // example, 4 scenes plus an ending give 3 saved scenes.
            scenes.remove(scenes.size() - 1);
        }

        mShortVideoInfoImp.setSceneList(scenes);
        mShortVideoInfoImp.setPreviewSize(mListener.getWidth(), mListener.getHeight());
        mShortVideoInfoImp.setAudioInfoList(handler.getAudios());
        mShortVideoInfoImp.setSoundInfos(handler.getSoundInfoList());
        mShortVideoInfoImp.setFictitiousCvInfos(handler.getFictitiousCvList());
        mShortVideoInfoImp.setMusicInfos(handler.getMusicInfoList());
        mShortVideoInfoImp.setStickerList(handler.getStickerInfo());
        mShortVideoInfoImp.setMOInfos(handler.getMaskList());
        mShortVideoInfoImp.setEffectInfos(handler.getEffectList());
        mShortVideoInfoImp.setSoundEffectId(handler.getSoundEffectId());
        mShortVideoInfoImp.setFilterInfos(handler.getFilterList());
        mShortVideoInfoImp.setMusic(handler.getFactor(), handler.isMute());
        mShortVideoInfoImp.setProportion(handler.getAsp());
        //保存比例调音调，颜色
        mShortVideoInfoImp.setMusicPitch(handler.getMusicPitch());
        mShortVideoInfoImp.setBgColor(handler.getBgColor());
        mShortVideoInfoImp.setParticleList(handler.getParticleList());
        mShortVideoInfoImp.setThemeInfo(handler.getThemeInfo());
        mShortVideoInfoImp.setPreviousAsp(handler.getPreviousAsp());
        mShortVideoInfoImp.setEnding(handler.getEndingText(), handler.getEnding() != null);
        mShortVideoInfoImp.setCoverInfo(handler.getCoverInfo());
        mShortVideoInfoImp.setPipList(handler.getPipList());
        // A cover is rendered only when the draft has no cover caption yet and a preview view
        // exists to size it from.
        if (mShortVideoInfoImp.getCoverCaption() == null && mListener.getEditor() != null)
            captureCover();

        mShortVideoInfoImp.setRestored(false);
        // Files are moved into the draft folder before calculateDraftSize, so the size counts the
        // moved files.
        mShortVideoInfoImp.moveToDraft(mContext);//移动文件
        mShortVideoInfoImp.calculateDraftSize(mContext);

        mShortVideoInfoImp.setMute(handler.isMute());
        mShortVideoInfoImp.setBackupRecover(false);//是否备份恢复

        // A negative id means the draft was never inserted, so it is inserted even when isNew is
        // false; otherwise the row is updated with is_release true.
        if (isNew || mShortVideoInfoImp.getId() < 0) {
            int id = insert(mShortVideoInfoImp);
            mShortVideoInfoImp.setId(id);
        } else {
            update(mShortVideoInfoImp, true);
        }
        // Reset only after the write, so incremental saves stay blocked for the whole full save.
        mIsSaveAll = false;
    }

    /**
     * 保存数据内容
     *
     * @param type 修改类型
     */
    public void onSaveDraft(final int type) {
        // No save without a listener to read from, and none while a full save is pending, since
        // that save writes everything anyway.
        if (mListener == null || mIsSaveAll)
            return;
        if (mExecutorPool == null)
            initThread();
        mIsUpdate = true;
        // Priority 1 with the current time narrowed to int as a second ordering value; the type is
        // captured so the task knows which fields changed.
        mExecutorPool.execute(new RunnablePriority(1, (int) System.currentTimeMillis(), ignored -> {
            EditDataHandler handler = mListener.getHandler();
            float time = Utils.ms2s(handler.getEditingVideoDuration());
            // The first save of a session builds the whole draft from editor state and inserts it,
            // whatever the type.
            if (mShortVideoInfoImp == null) {
                mShortVideoInfoImp = new ShortVideoInfoImp(System.currentTimeMillis(),
                        time);
                mShortVideoInfoImp.setExportConfiguration(SdkEntry.getSdkService().getExportConfig());
                mShortVideoInfoImp.setUIConfiguration(SdkEntry.getSdkService().getUIConfig());
                ArrayList<Scene> scenes = new ArrayList<>();
                List<Scene> sceneList = mListener.getScene();
                // Leaves the task early if the listener has no scene list yet.
                if (sceneList == null)
                    return;
                for (int index = 0; index < sceneList.size(); index++) {
                    scenes.add(sceneList.get(index).copy());
                }
                if (handler.getEnding() != null) {
                    scenes.remove(scenes.size() - 1);
                }

                mShortVideoInfoImp.setSceneList(scenes);
                mShortVideoInfoImp.setPreviewSize(mListener.getWidth(), mListener.getHeight());
                mShortVideoInfoImp.setAudioInfoList(handler.getAudios());
                mShortVideoInfoImp.setSoundInfos(handler.getSoundInfoList());
                mShortVideoInfoImp.setFictitiousCvInfos(handler.getFictitiousCvList());
                mShortVideoInfoImp.setMusicInfos(handler.getMusicInfoList());
                mShortVideoInfoImp.setMOInfos(handler.getMaskList());
                mShortVideoInfoImp.setSoundEffectId(handler.getSoundEffectId());
                mShortVideoInfoImp.setMusic(handler.getFactor(), handler.isMute());
                mShortVideoInfoImp.setProportion(handler.getAsp());
                //保存比例调音调，颜色
                mShortVideoInfoImp.setWatermark(handler.getWatermark());
                mShortVideoInfoImp.setMusicPitch(handler.getMusicPitch());
                mShortVideoInfoImp.setBgColor(handler.getBgColor());
                mShortVideoInfoImp.setThemeInfo(handler.getThemeInfo());
                mShortVideoInfoImp.setPreviousAsp(handler.getPreviousAsp());
                mShortVideoInfoImp.setEnding(handler.getEndingText(), handler.getEnding() != null);
                mShortVideoInfoImp.setPipList(handler.getPipSortList());
                mShortVideoInfoImp.moveToDraft(mContext);
                // Uses the handler's cover when one exists; otherwise renders one from the
                // timeline.
                if (handler.getCover() == null)
                    captureCover();
                else
                    mShortVideoInfoImp.setCoverCaption(handler.getCover());
                mShortVideoInfoImp.setCoverInfo(handler.getCoverInfo());
                int id = insert(mShortVideoInfoImp);
                // An insert result of -1 drops the draft, so the next save starts a new one;
                // otherwise the new id becomes the current draft id in preferences.
                if (id == -1) {
                    mShortVideoInfoImp = null;
                } else {
                    mShortVideoInfoImp.setId(id);
                    setSharePreferences(id);
                }
            } else {
                // Duration, update time, backup flag and picture-in-picture list are refreshed on
                // every incremental save; the type then picks which other fields to copy.
                mShortVideoInfoImp.setDuration(time);
                mShortVideoInfoImp.setUpdateTime(System.currentTimeMillis());
                mShortVideoInfoImp.setBackupRecover(false);
                mShortVideoInfoImp.setPipList(handler.getPipList());
                // Types 1, 14, 11 and 8 recopy the scenes and the ending, dropping the ending
                // scene from the list as saveAllData does.
                if (type == 1 || type == 14
                        || type == 11 || type == 8) {
                    ArrayList<Scene> scenes = new ArrayList<>();
                    List<Scene> list = mListener.getScene();
                    for (int index = 0; index < list.size(); index++) {
                        scenes.add(list.get(index).copy());
                    }

                    if (handler.getEnding() != null) {
                        scenes.remove(scenes.size() - 1);
                    }
                    mShortVideoInfoImp.setEnding(handler.getEndingText(), handler.getEnding() != null);
                    mShortVideoInfoImp.setSceneList(scenes);
                } else if (type == 6) {
                    // 仅更新上面的公共字段
                } else {
                    // Types 9 and 999 refresh only masks, and 12, 30, 3001, 3002, 31 and 5 only
                    // the common fields above.
                    if (type == 9 || type == 999) {
                        mShortVideoInfoImp.setMOInfos(handler.getMaskList());
                    } else if (type == 12 || type == 30 || type == 3002
                            || type == 3001 || type == 31 || type == 5) {
                        // 仅更新上面的公共字段
                    } else {
                        // Each type from here on refreshes one group, for example 33 sound infos,
                        // 34 audio and 32 music; an unknown type such as 20 falls through to
                        // saveAllData.
                        if (type == 33) {
                            mShortVideoInfoImp.setSoundInfos(handler.getSoundInfoList());
                        } else if (type == 34) {
                            mShortVideoInfoImp.setAudioInfoList(handler.getAudios());
                        } else if (type == 32) {
                            mShortVideoInfoImp.setMusicInfos(handler.getMusicInfoList());
                        } else if (type == 300) {
                            mShortVideoInfoImp.setFictitiousCvInfos(handler.getFictitiousCvList());
                        } else if (type == 7) {
                            mShortVideoInfoImp.setFilterInfos(handler.getFilterList());
                        } else if (type == 13) {
                            mShortVideoInfoImp.setCoverInfo(handler.getCoverInfo());
                        } else if (type == 15) {
                            mShortVideoInfoImp.setEnding(handler.getEndingText(), handler.getEnding() != null);
                        } else if (type == 61) {
                            mShortVideoInfoImp.setMusicPitch(handler.getMusicPitch());
                        } else if (type == 62) {
                            mShortVideoInfoImp.setSoundEffectId(handler.getSoundEffectId());
                        } else if (type == 2) {
                            mShortVideoInfoImp.setProportion(handler.getAsp());
                        } else if (type == 10) {
                            mShortVideoInfoImp.setWatermark(handler.getWatermark());
                        } else if (type == 16) {
                            mShortVideoInfoImp.setParticleList(handler.getParticleList());
                        } else if (type == 18) {
                            mShortVideoInfoImp.setThemeInfo(handler.getThemeInfo());
                            mShortVideoInfoImp.setPreviousAsp(handler.getPreviousAsp());
                        } else {
                            // A full rewrite that itself inserts or updates the row, so the update
                            // below writes the same draft a second time.
                            saveAllData(false, handler);
                        }
                    }

                }

                // Written with is_release false, unlike the full save.
                update(mShortVideoInfoImp);
            }
        }));
    }

    /**
     * 草稿箱监听
     */
    public void setListener(OnDraftListener onDraftListener) {
        mListener = onDraftListener;
    }

    /**
     * 保存封面文件
     */
    public synchronized void captureCover() {
        // Synchronized on the manager, so two cover renders never run at once.
        VirtualVideoView editor = mListener.getEditor();
        final float sourceAspectRatio;
        // Without a preview view, the aspect ratio comes from the first media of the first scene;
        // with no scenes it is 0, and the size check below stops the render.
        if (editor == null) {
            List<Scene> sceneList = mListener.getScene();
            if (sceneList != null && sceneList.size() > 0) {
                Scene scene = sceneList.get(0);
                List<MediaObject> objects = scene.getAllMedia();
                MediaObject mediaPath = objects.get(0);
                sourceAspectRatio = ((float) mediaPath.getWidth()) / mediaPath.getHeight();
            } else {
                sourceAspectRatio = 0;
            }
        } else
            sourceAspectRatio = ((float) editor.getVideoWidth()) / editor.getVideoHeight();
        // The longer side is fixed at 1280; 1920x1080 gives ratio 1.78 and a 1280x720 image,
        // 1080x1920 gives 0.5625 and 720x1280.
        int maxWidth = 1280, maxHeight = 1280;
        final BaseVirtual.Size _captureSize = new BaseVirtual.Size(0, 0);
        if (sourceAspectRatio > 1) {
            _captureSize.width = maxWidth;
            _captureSize.height = (int) (maxWidth / sourceAspectRatio);
        } else {
            _captureSize.width = (int) (maxHeight * sourceAspectRatio);
            _captureSize.height = maxHeight;
        }
        // A ratio of 0, or a height too small after the int cast, gives a zero side, and no bitmap
        // is created.
        if (_captureSize.width <= 0 || _captureSize.height <= 0) {
            return;
        }

        VirtualVideo ve = initSnapshotEditorImp();
        ve.setPreviewAspectRatio(sourceAspectRatio);
        {
            Bitmap out = Bitmap.createBitmap(_captureSize.width,
                    _captureSize.height, Bitmap.Config.ARGB_8888);
            final float time;
            // The frame is taken at two thirds of COVER_TIME unless the snapshot video is not
            // longer than that, in which case the first frame is used.
            float desireTime = EditValueUtils.COVER_TIME * 2.0f / 3;
            if (desireTime >= ve.getDuration()) {
                time = 0f;
            } else {
                time = EditValueUtils.COVER_TIME * 2.0f / 3;
            }
            final boolean success = ve.getSnapshot(mContext, time, out, true);
            if (success) {
                String filepath = "";
                // The cover goes into the draft's own folder when it has one, else to a temporary
                // cover file.
                String folder = mShortVideoInfoImp.getBasePath();
                if (TextUtils.isEmpty(folder))
                    filepath = PathUtils.getTempFileNameForSdcard("cover",
                            "jpg");
                else
                    filepath = PathUtils.getTempFileNameForSdcard(folder,
                            "cover",
                            "jpg");
                BitmapUtils.saveBitmapToFile(out, false, 100, filepath);
                // The path is stored in three places: the draft's cover, its cover caption (which
                // stops saveAllData from rendering again) and the editor handler with the frame
                // time.
                mShortVideoInfoImp.setCover(filepath);
                mShortVideoInfoImp.setCoverCaption(new CaptionLiteObject(null, filepath));
                mListener.getHandler().setCover(filepath, time);
            }
            // The bitmap is recycled and the snapshot video released whether or not the snapshot
            // succeeded.
            out.recycle();
        }
        ve.release();
    }


    /**
     * 创建用于截取封面的虚拟视频
     */
    private VirtualVideo initSnapshotEditorImp() {
        // Builds a separate video for the snapshot so the live preview is not disturbed.
        VirtualVideo editorSdkImp = new VirtualVideo();
        int duration = 0;
        final List<Scene> scenes = mListener.getScene();
        for (Scene scene : scenes) {
            // Scenes are copied and stripped of effects and transitions, so the cover frame shows
            // plain media.
            final Scene copy = scene.copy();
            final List<MediaObject> mediaObjectList = copy.getAllMedia();
            int size = mediaObjectList.size();
            for (int index = 0; index < size; index++) {
                mediaObjectList.get(index).setEffectInfos(null);
            }
            copy.setTransition(null);
            editorSdkImp.addScene(copy);
            // Stops after the first scene that takes the total past two thirds of COVER_TIME,
            // since the snapshot never looks later than that point.
            duration += scene.getDuration();
            if (duration > (EditValueUtils.COVER_TIME * 2.0f / 3)) {
                break;
            }
        }
        for (CollageInfo collageInfo : mListener.getHandler().getCollageList()) {
            // Every collage picture-in-picture is added, not only those within the shortened
            // timeline.
            editorSdkImp.addPip(collageInfo.getPip());
        }
        MediaCoverInfo coverInfo = mListener.getHandler().getCoverInfo();
        if (coverInfo != null) {
            ArrayList<WordInfoExt> wordInfoExtList = coverInfo.getWordInfoExtList();
            if (wordInfoExtList != null && wordInfoExtList.size() > 0) {
                for (WordInfoExt infoExt : wordInfoExtList) {
                    // Cover text and stickers are set to span 0 to the built duration, so they
                    // show at whichever time the snapshot uses.
                    infoExt.setTimeline(0, duration);
                    editorSdkImp.addSubTemplate(infoExt.getCaption());
                }
            }
            List<StickerInfo> infoList = coverInfo.getStickerList();
            if (infoList != null && infoList.size() > 0) {
                for (StickerInfo stickerInfo : infoList) {
                    stickerInfo.setTimelineRange(0L, duration);
                    for (CaptionLiteObject object : stickerInfo.getList()) {
                        object.setTimelineRange(0f, duration);
                        editorSdkImp.addSubtitle(object);
                    }
                }
            }
        }
        return editorSdkImp;
    }
}
