/*
 * Main editing screen. It holds the scene list, rebuilds a VirtualVideo preview from it, and keeps
 * the thumbnail line, data track, time label and scroll timeline in step with playback. Scenes
 * come from a draft, from extras built by AbstractEditActivity, or from media paths, and the
 * screen closes when none are usable. Copy, delete, split and add save an undo step, change
 * mSceneList and the thumbnail line, reload the preview and save the draft. EditDataHandler holds
 * the other edit data and the undo steps; the menu handler, menu fragment and DraftManager call
 * back through the listener methods here.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.demo.picture.EditPictureActivity;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.cover.CoverCallback;
import com.pelvovik.fragment.cover.PadCoverFragment;
import com.pelvovik.demo.textimage.ExtSoundInfo;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.IEditHelper;
import com.pelvovik.listener.IFixPreviewListener;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.OnCollaageListener;
import com.pelvovik.listener.SegmentReverseCallBack;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.TrackView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.RestoreShortVideoHelper;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.EndingHelper;
import com.pelvovik.utils.helper.SegmentReverseHelper;
import com.pelvovik.whisper.ResultText;
import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.VideoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑界面：时间轴上的片段（分割、复制、删除、排序、截取、变速、裁剪旋转镜像、图片时长），撤销恢复，预览，导出
 */
public class PadEditActivity extends AbstractEditActivity implements VideoHandlerListener,
        EditMenuHandler.OnMenuHandleListener, OnCollaageListener, ILoading, IVideoSpeed, ITrackerListener,
        ILevelListener {

    private static final String EXTRA_MEDIA_LIST = "extra_media_list";
    private static final String EXTRA_DRAFT_ID = SdkEntry.INTENT_KEY_DRAFT_ID;

    /**
     * 裁剪当前片段（CropRotateMirrorActivity）
     */
    private static final int REQUEST_CROP_MAIN = 615;
    /**
     * 重新编辑文字板片段（EditMenuHandler 打开 ExtPhotoActivity）
     */
    private static final int REQUEST_TEXT_PIC = 608;
    /**
     * 封面：相册选一张图片（PadCoverFragment 处理）
     */
    private static final int REQUEST_COVER_PHOTO = 612;
    /**
     * 封面：图片编辑（EditPictureActivity）裁好的图片（PadCoverFragment 处理）
     */
    private static final int REQUEST_COVER_PICTURE = 613;
    /**
     * 画中画加文字（EditMenuHandler 打开 PipSubtitleActivity）
     */
    private static final int REQUEST_PIP_TEXT = 622;
    /**
     * 替换当前片段（选媒体）
     */
    private static final int REQUEST_REPLACE = 616;
    /**
     * 定格画面的时长（秒）
     */
    private static final float FREEZE_DURATION = 3f;
    /**
     * 刷新缩略图
     */
    static final int MSG_NAIL_LINE = 28;

    /**
     * The one scene order that the thumbnail line and the preview are rebuilt from. getSceneList
     * and the listeners receive this same list object, so changes made elsewhere show up here.
     */
    final ArrayList<Scene> mSceneList = new ArrayList<>();
    /**
     * Bound to the main looper, so MSG_NAIL_LINE refreshes run on the UI thread whoever sends
     * them; onDestroy clears its queue.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_NAIL_LINE) {
                refreshNailLine();
            }
        }
    };
    /**
     * Listeners that get every preview position from onProgress; registerPositionListener adds
     * each listener once.
     */
    private final ArrayList<PreviewPositionListener> mPositionListeners = new ArrayList<>();

    EditDataHandler mEditDataHandler;
    EditMenuHandler mEditMenuHandler;
    EditMenuFragment mMenuFragment;
    EditDragHandler mDragHandler;
    /**
     * Of this helper, only the beat points carry real work; see TimelineEditHelper.
     */
    final IEditHelper mIEditHelper = new TimelineEditHelper();
    VirtualVideo mVirtualVideo;
    VirtualVideoView mVirtualVideoView;
    ThumbNailLineGroup mNailLine;
    ThumbHorizontalScrollView mHsvTime;
    DataGroupView mDataGroupView;
    /**
     * 左下角的数据轨道（与 mDataGroupView 同一个视图）
     */
    DataGroupView mDataLine;
    View mLlDataGroupView;
    AudioView mAudioView;
    /**
     * 片尾视频
     */
    String mEndingPath;

    /**
     * 当前片段
     */
    int mIndex = 0;
    /**
     * 转场所在的片段
     */
    int mTranslateIndex = -1;
    int mLastMode = 0;
    /**
     * 当前时间、总时长（ms）
     */
    int mCurrentTime = 0;
    int mDuration = 0;
    /**
     * 正在截取或排序
     */
    boolean mIsTrim = false;
    long mTime = 0;

    private FrameLayout mLinearContainer;
    private ImageView mBtnPlay;
    private TextView mTvTime;
    private LoadingDialog mLoadingDialog;
    private PadCoverFragment mCoverFragment;

    /**
     * 导出：广告等流程后，编辑器收到 msg_export 再导出
     */
    private final BroadcastReceiver mExportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), SdkEntry.MSG_EXPORT)) {
                boolean watermark = intent.getBooleanExtra(SdkEntry.MSG_EXPORT_WATERMARK, true);
                // The receiver unregisters itself on the first export message, so one click leads
                // to one export. The watermark needs both the message flag (true when missing) and
                // the export config's setting.
                LocalBroadcastManager.getInstance(PadEditActivity.this).unregisterReceiver(mExportReceiver);
                onExport(watermark && SdkEntry.getSdkService().getExportConfig().isWatermark());
            }
        }
    };

    /**
     * 用选中的图片、视频打开编辑
     *
     * @param isBook 绘本（模板的自定义绘本；绘本的界面配置由调用方设好）
     */
    public static void onEdit(Activity activity, ArrayList<String> mediaList, boolean isBook, int requestCode) {
        Intent intent = new Intent(activity, PadEditActivity.class);
        // Only the paths are passed on; onCreate turns each path into a scene.
        intent.putStringArrayListExtra(EXTRA_MEDIA_LIST, mediaList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开草稿继续编辑
     */
    public static void onEditDraft(Activity activity, int draftId, int requestCode) {
        Intent intent = new Intent(activity, PadEditActivity.class);
        intent.putExtra(EXTRA_DRAFT_ID, draftId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pad_edit);
        // initView and initHandler run before any branch below, since those branches use
        // mEditDataHandler, mVirtualVideo and the view fields.
        initView();
        initHandler();
        ShortVideoInfoImp draft = null;
        int draftId = getIntent().getIntExtra(EXTRA_DRAFT_ID, -1);
        // -1 means no draft. A draft takes priority over scene extras, and scene extras over media
        // paths.
        if (draftId != -1) {
            // 草稿：片段与编辑数据都从草稿恢复
            draft = DraftManager.getInstance().queryOne(draftId);
            // A draft that cannot be found leaves the list empty, and the check further down then
            // closes the screen.
            if (draft != null) {
                new RestoreShortVideoHelper().restoreData(this, draft);
                mEditDataHandler.setShortVideoInfo(draft);
                mSceneList.addAll(draft.getSceneList());
            }
        } else if (getIntent().hasExtra(EXTRA_SCENE_LIST)) {
            // 做好的片段，带配乐、画中画、特效与比例（卡点视频、拼图）
            mSceneList.addAll(getIntent().<Scene>getParcelableArrayListExtra(EXTRA_SCENE_LIST));
            // The music may be null here, because newInstance accepts null music.
            mEditDataHandler.addMusic(getIntent().getParcelableExtra(EXTRA_MUSIC), false);
            ArrayList<CollageInfo> collages = getIntent().getParcelableArrayListExtra(EXTRA_COLLAGE_LIST);
            if (collages != null) {
                for (CollageInfo collage : collages) {
                    mEditDataHandler.addCollage(collage, false);
                }
            }
            ArrayList<ExtEffectInfo> effects = getIntent().getParcelableArrayListExtra(EXTRA_EFFECT_LIST);
            if (effects != null) {
                for (ExtEffectInfo effect : effects) {
                    mEditDataHandler.addEffect(effect);
                }
            }
            float asp = getIntent().getFloatExtra(EXTRA_ASP, 0);
            // 0 or a missing ratio keeps the first scene's own ratio, as fixPlayerAspRatio works
            // it out.
            if (asp > 0) {
                mEditDataHandler.setAsp(asp);
            }
            addTextImage();
        } else {
            ArrayList<String> mediaList = getIntent().getStringArrayListExtra(EXTRA_MEDIA_LIST);
            if (mediaList != null) {
                for (String path : mediaList) {
                    Scene scene = createScene(path);
                    // createScene gives null for a path it cannot read, so that path is skipped
                    // and the others still load.
                    if (scene != null) {
                        mSceneList.add(scene);
                    }
                }
            }
        }
        // Any source that yields no usable scene ends here, so the code after this point may
        // assume at least one scene.
        if (mSceneList.isEmpty()) {
            onToast(R.string.unknown_mistake);
            finish();
            return;
        }
        // The thumbnail line gets the list before the preview loads, and its pictures start
        // loading only after loadVideo has been queued.
        mNailLine.setSceneList(mSceneList);
        mDataGroupView.start(mEditDataHandler, null);
        loadVideo(false, false);
        mNailLine.startLoadPicture(mSceneList);
        // 新的编辑另存为一个新草稿（null），草稿编辑写回原草稿
        DraftManager.getInstance().setShortInfo(draft);
    }

    /**
     * 文字成片（AbstractEditActivity.textImage）：每句的字幕，合成了的配音
     */
    private void addTextImage() {
        ArrayList<ResultText> texts = getIntent().getParcelableArrayListExtra(EXTRA_TEXT_LIST);
        ArrayList<WordInfoExt> words = new ArrayList<>();
        for (int i = 0; texts != null && i < texts.size(); i++) {
            // Each sentence is turned into a subtitle against the preview; only the first sentence
            // gets true, and a null result is left out.
            WordInfoExt word = texts.get(i).getSubtitle(mVirtualVideo, mVirtualVideoView, i == 0);
            if (word != null) {
                words.add(word);
            }
        }
        mEditDataHandler.addWordNewInfoList(words);
        ArrayList<ExtSoundInfo> sounds = getIntent().getParcelableArrayListExtra(EXTRA_SOUND_LIST);
        for (int i = 0; sounds != null && i < sounds.size(); i++) {
            mEditDataHandler.addFictitiousCv(sounds.get(i).toSound(), false);
        }
    }

    private void initView() {
        mVirtualVideoView = $(R.id.vvp_video);
        mLinearContainer = $(R.id.linear_container);
        mNailLine = $(R.id.thumbnail);
        mHsvTime = $(R.id.hsv_time);
        mDataGroupView = $(R.id.data_group_view);
        mDataLine = mDataGroupView;
        mLlDataGroupView = $(R.id.ll_data_group_view);
        mAudioView = $(R.id.audio_view);
        mBtnPlay = $(R.id.btn_play);
        mTvTime = $(R.id.tv_time);
        mEndingPath = new EndingHelper(this).getEndingPath();
        mVirtualVideo = new VirtualVideo();

        // Screen width in pixels, which the thumbnail line uses for its layout.
        mNailLine.setScreenWidth(getResources().getDisplayMetrics().widthPixels);
        mDataGroupView.setListener(new DataGroupView.OnThumbNailListener() {
            @Override
            public int getCurrentPosition() {
                return PadEditActivity.this.getCurrentPosition();
            }

            @Override
            public int getDuration() {
                return mDuration;
            }

            @Override
            public void onSeekTo(int pts, boolean full) {
                // full also scrolls the timeline to the time; otherwise the timeline stays where
                // the user's gesture left it.
                if (full) {
                    seekAndScroll(pts);
                } else {
                    seekTo(pts);
                }
            }

            @Override
            public void onHandle(boolean left) {
                onVideoPause();
            }

            @Override
            public void onFastMove() {
                onVideoPause();
            }

            /**
             * 点选数据后打开它的编辑面板
             */
            @Override
            public void onEdit(TimeDataInfo dataInfo) {
                onVideoPause();
                mEditMenuHandler.onEdit(dataInfo.getType());
            }

            @Override
            public void onChangeTrim(boolean isMove) {
                // Data is reloaded only once the trim gesture ends, not on every move.
                if (!isMove) {
                    loadVideo(true, false);
                }
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void changeWidth(int width) {
                mDataGroupView.requestLayout();
            }

            /**
             * 选中（-1 取消）一项数据：编辑模式跟随它的类型（字幕、贴纸、文字模板同为 3，配乐、音效、录音同为 4，
             * 粒子随特效为 6，调节随滤镜为 7，去水印随马赛克为 9），菜单换成它的三级菜单
             */
            @Override
            public void onIndex(int index, int type, int id) {
                // -1 clears the selection and goes back to scene mode 1.
                if (index == -1) {
                    mEditDataHandler.setEditMode(1);
                    return;
                }
                // For example, types 32, 33, 34 and 300 give mode 4; 30, 31 and 3001 give 3; 16
                // gives 6; and a type such as 5 stays 5.
                int mode = type == 31 || type == 30 || type > 3000 ? 3 : type == 32 || type == 33 || type == 34 || type == 300 ? 4
                        : type == 16 ? 6 : type == 35 ? 7 : type == 999 ? 9 : type;
                mEditDataHandler.setEditMode(mode);
                mEditMenuHandler.loadMenu(true);
                mMenuFragment.onClickModeLevel3(mode, type);
                // 画中画：预览上的拖动框与菜单跟着选中的画中画
                CollageInfo collage = mode == 5 ? mEditDataHandler.getCollageInfos(id) : null;
                // Anything but a picture-in-picture selection passes -1, which clears the
                // picture-in-picture selection.
                mEditMenuHandler.onSelectPIP(collage == null ? -1 : mEditDataHandler.getCollageInfoIndex(id));
                mMenuFragment.editPIPEnabled(collage);
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            @Override
            public void setIndex(int index) {
            }

            @Override
            public void onUp(int time) {
                seekAndScroll(time);
            }

            @Override
            public int getXiaoBtnH() {
                return 0;
            }

            @Override
            public void onChangeLevel() {
                loadVideo(true, false);
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public void saveStep(int src) {
                mEditDataHandler.onSaveAdjustStep(src);
            }

            @Override
            public void saveDraft(int src) {
                onSaveDraft(src);
            }

            @Override
            public void onMaxTime(int time) {
            }

            @Override
            public void maxLevel(boolean b) {
            }
        });
        mNailLine.setListener(new PadEditActivityThumbListener(this));
        mHsvTime.setScrollViewListener((scrollX, fromUser, isUp) -> {
            if (fromUser) {
                // Only scrolls made by the user pause playback and seek to the timeline's
                // progress; other scrolls are ignored here.
                onVideoPause();
                seekTo(mHsvTime.getProgress());
            }
        });
        mBtnPlay.setOnClickListener(v -> {
            // The button toggles: pause while playing, otherwise start.
            if (isPlaying()) {
                onVideoPause();
            } else {
                onVideoStart();
            }
        });
        $(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        $(R.id.btn_export).setOnClickListener(v -> onClickExport());

        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                mHsvTime.setDuration(mDuration);
                // 时间轴每 ITEM_TIME 秒一个缩略图宽
                mHsvTime.setLineWidth((int) (mDuration / (float) Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH));
                // Restores the position kept in mCurrentTime across the rebuild, so a reload does
                // not jump back to 0.
                onProgress(mCurrentTime);
                mVirtualVideoView.seekTo(Utils.ms2s(mCurrentTime));
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                onToast(R.string.unknown_mistake);
                return false;
            }

            @Override
            public void onPlayerCompletion() {
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
                // At the end, the button shows play and both the preview and the timeline return
                // to 0.
                mCurrentTime = 0;
                seekAndScroll(0);
            }

            @Override
            public void onGetCurrentPosition(float position) {
                int time = Utils.s2ms(position);
                // The played position moves mCurrentTime and the timeline only while playing;
                // paused seeks have already set both. The label is updated in either case.
                if (isPlaying()) {
                    mCurrentTime = time;
                    mHsvTime.appScrollTo(mHsvTime.getScrollX(time), false);
                }
                onProgress(time);
            }
        });
    }

    private void initHandler() {
        // The undo and redo buttons go to EditDataHandler, which updates them as steps are saved
        // and used.
        mEditDataHandler = new EditDataHandler(this, $(R.id.btn_undo), $(R.id.btn_reduction));
        mEditDataHandler.setEditMode(1);
        mEditDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public void updateDate(TimeDataInfo info, int type) {
                // 数据的缩略图在线程里取到后也走这里：它已在轨道的数据上，重画即可（start 会重建数据、再取缩略图，无休止）
                runOnUiThread(() -> mDataGroupView.invalidate());
            }

            @Override
            public void onRefresh(boolean isRefresh) {
                PadEditActivity.this.onRefresh(isRefresh);
            }

            @Override
            public void onChange(boolean haveModify) {
                // 紧接着由 EditDataHandler 自己保存草稿
            }

            @Override
            public void setAsp(float asp) {
                PadEditActivity.this.setAsp(asp);
            }

            @Override
            public void onSelectData(int id) {
                PadEditActivity.this.onSelectData(id);
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public FrameLayout getContainer() {
                return mLinearContainer;
            }

            @Override
            public int getCurrentTime() {
                return getCurrentPosition();
            }

            @Override
            public void onSeekTo(int msec, boolean isFresh) {
                seekAndScroll(msec);
            }

            @Override
            public void setSceneList(ArrayList<Scene> list) {
                // Undo and redo hand back a whole list. Its contents replace mSceneList's in
                // place, so every holder of the list sees them, and mIndex is clamped; for
                // example, index 4 with 3 scenes left becomes 2.
                mSceneList.clear();
                mSceneList.addAll(list);
                mNailLine.undoReduction(list);
                setIndex(Math.min(mIndex, mSceneList.size() - 1));
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void onUndoReduction(int freshMode, boolean isToast) {
                onVideoPause();
                // With isToast true, the only step taken is the pause.
                if (!isToast) {
                    // 撤销、恢复后：0 只刷新预览，1 完全重建，2 只刷新音频
                    if (freshMode == 1) {
                        loadVideo(false, false);
                    } else if (freshMode == 2) {
                        mVirtualVideo.updateMusic(mVirtualVideoView);
                    } else {
                        mVirtualVideoView.refresh();
                    }
                    freshDataGroup();
                }
            }

            @Override
            public boolean isMenuShow() {
                // Returns true when the menu panel is not visible.
                return $(R.id.ll_menu_fragment).getVisibility() != View.VISIBLE;
            }

            @Override
            public void pipInvalidate() {
                mDataGroupView.invalidate();
            }

            @Override
            public void onFreshCover() {
                mNailLine.freshCoverBitmap();
            }
        });
        mDragHandler = new EditDragHandler(this, this, $(R.id.ll_input), false, false);
        mDragHandler.setDragView($(R.id.drag_sticker), $(R.id.dbl_view), this);
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onKeyframe(boolean isInfo) {
            }

            /**
             * 预览上删掉拖动的字幕或贴纸
             */
            @Override
            public void onDelete() {
                // The caption is first removed from the preview, then its data is deleted; a
                // sticker only has its data deleted.
                if (mDragHandler.mWordInfoExt != null) {
                    mDragHandler.mWordInfoExt.getCaption().removeListLiteObject();
                    mEditDataHandler.deleteWordNewInfo(mDragHandler.mWordInfoExt);
                } else if (mDragHandler.mStickerInfo != null) {
                    mEditDataHandler.deleteSticker(mDragHandler.mStickerInfo);
                }
                // The frame and the data track are refreshed, so the deleted item disappears from
                // both.
                mVirtualVideoView.refresh();
                freshDataGroup();
            }

            @Override
            public void onClickPosition(float x, float y) {
            }

            @Override
            public void onEdit(boolean isInfo) {
            }

            @Override
            public void onFreshData() {
                freshDataGroup();
            }
        });
        mEditMenuHandler = new EditMenuHandler(this, getWindow().getDecorView(), mEditDataHandler,
                getSupportFragmentManager(), this, this, this);
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        mAudioView.setParamHandler(mEditDataHandler);
        registerPositionListener(mAudioView);

        // DraftManager is a singleton; its listener binds it to this screen's preview, data
        // handler, scenes and video size for saving drafts.
        DraftManager.getInstance().init(this);
        DraftManager.getInstance().setListener(new DraftManager.OnDraftListener() {
            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public EditDataHandler getHandler() {
                return mEditDataHandler;
            }

            @Override
            public void onEnd() {
            }

            @Override
            public List<Scene> getScene() {
                return mSceneList;
            }

            @Override
            public int getHeight() {
                return mVirtualVideoView.getVideoHeight();
            }

            @Override
            public int getWidth() {
                return mVirtualVideoView.getVideoWidth();
            }
        });
    }

    /**
     * 一个图片或视频作为一个片段；图片用设置的图片时长
     */
    private Scene createScene(String path) {
        try {
            MediaObject media = new MediaObject(this, path);
            // For an image, the configured picture duration becomes both its length and its trim
            // range; a video keeps the range MediaObject gave it.
            if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                media.setIntrinsicDuration(AppConfiguration.getPictureDuration());
                media.setTimeRange(0, AppConfiguration.getPictureDuration());
            }
            // Each media carries a VideoOb tag, which onMute and onTextPic read back later.
            media.setTag(new VideoOb(media));
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(media);
            return scene;
        } catch (InvalidArgumentException e) {
            // An unreadable path gives null, and every caller checks for it.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 重新加载预览
     *
     * @param onlyData 只刷新片段以外的数据（字幕、贴纸、音乐等）
     * @param keepPlay 加载后继续播放
     */
    void loadVideo(boolean onlyData, boolean keepPlay) {
        // Posted to the UI thread, so it may be called from any thread; on the UI thread it runs
        // at once.
        runOnUiThread(() -> {
            if (onlyData) {
                // Only the data beyond the scenes is reloaded into the existing video (level 2,
                // where a full load uses 0), and the music is updated; the scenes stay untouched.
                DataManager.loadPreview(mVirtualVideo, mEditDataHandler, 2, false);
                mVirtualVideo.updateMusic(mVirtualVideoView);
            } else {
                // Full rebuild: reset the view and the video, set the ratio, add every scene in
                // list order, load the data, then build. build throws if the video's state does
                // not allow it.
                mVirtualVideoView.reset();
                mVirtualVideo.reset();
                mVirtualVideoView.setBackgroundColor(Color.BLACK);
                fixPlayerAspRatio();
                for (Scene scene : mSceneList) {
                    mVirtualVideo.addScene(scene);
                }
                DataManager.loadPreview(mVirtualVideo, mEditDataHandler, 0, false);
                try {
                    mVirtualVideo.build(mVirtualVideoView);
                } catch (InvalidStateException e) {
                    e.printStackTrace();
                }
            }
            // Read after either path, so EditDataHandler always holds the current length.
            mDuration = Utils.s2ms(mVirtualVideo.getDuration());
            mEditDataHandler.setEditingVideoDuration(mDuration);
            if (keepPlay) {
                onVideoStart();
            }
        });
    }

    private void fixPlayerAspRatio() {
        float asp = mEditDataHandler.getAsp();
        // A ratio of 0 or less means the first scene's first media decides; for example, 1920×1080
        // gives about 1.78.
        if (asp <= 0 && !mSceneList.isEmpty()) {
            MediaObject media = mSceneList.get(0).getAllMedia().get(0);
            asp = media.getWidth() / (float) media.getHeight();
        }
        mVirtualVideoView.setPreviewAspectRatio(asp);
    }

    private void onProgress(int time) {
        // The label clamps the time to 0..mDuration, while the listeners get the raw time.
        mTvTime.setText(getTime(Math.max(0, Math.min(time, mDuration))) + "/" + getTime(mDuration));
        // The listeners are iterated over a copy, so a listener may unregister during the call.
        for (PreviewPositionListener listener : new ArrayList<>(mPositionListeners)) {
            listener.onGetPosition(time);
        }
    }

    /**
     * 片段在时间轴上的起止（ms）
     */
    int[] getIndexTime(int index) {
        // Start is the sum of the earlier scenes' lengths in ms. For lengths of 3 s, 2 s and 4 s,
        // index 1 gives {3000, 5000}; an index past the end gives start equal to end, here {9000,
        // 9000}.
        int start = 0;
        for (int i = 0; i < index && i < mSceneList.size(); i++) {
            start += Utils.s2ms(mSceneList.get(i).getDuration());
        }
        int end = start;
        if (index >= 0 && index < mSceneList.size()) {
            end += Utils.s2ms(mSceneList.get(index).getDuration());
        }
        return new int[]{start, end};
    }

    @Override
    public int[] getIndexTime() {
        return getIndexTime(mIndex);
    }

    /**
     * 时间所在的片段
     */
    private int getIndexByTime(int time) {
        // Returns the first scene whose end is later than time. With lengths 3 s, 2 s and 4 s,
        // 3000 gives 1 and 9000 or more gives 2; an empty list gives -1.
        int end = 0;
        for (int i = 0; i < mSceneList.size(); i++) {
            end += Utils.s2ms(mSceneList.get(i).getDuration());
            if (time < end) {
                return i;
            }
        }
        return mSceneList.size() - 1;
    }

    void setIndex(int index) {
        mIndex = index;
    }

    void seekTo(int time) {
        // Clamped to 0..mDuration, so -200 becomes 0. The clamped value is what the preview and
        // the label use.
        mCurrentTime = Math.max(0, Math.min(time, mDuration));
        mVirtualVideoView.seekTo(Utils.ms2s(mCurrentTime));
        onProgress(mCurrentTime);
    }

    /**
     * 跳到时间并把时间轴滚到该处
     */
    void seekAndScroll(int time) {
        seekTo(time);
        // The scroll uses mCurrentTime after seekTo's clamp, so the timeline never goes past the
        // end.
        mHsvTime.appScrollTo(mHsvTime.getScrollX(mCurrentTime), false);
    }

    /**
     * 取消片段上临时的改动（截取时展开的片段回到截取范围）
     */
    void recoverVideo() {
        // While trimming or sorting, the audio offset is left as it is.
        if (mIsTrim) {
            return;
        }
        mAudioView.setOffsetLeft(0);
    }

    /**
     * 拖动排序、截取时不允许拖动预览上的片段
     */
    void dragMedia(boolean enabled) {
        enabledHsvTime(enabled);
    }

    /**
     * 刷新当前帧
     */
    void freshFrame(boolean seek) {
        // Posted to the UI thread; with seek, it also seeks again to mCurrentTime.
        runOnUiThread(() -> {
            mVirtualVideoView.refresh();
            if (seek) {
                seekTo(mCurrentTime);
            }
        });
    }

    @Override
    public void refreshNailLine() {
        // The line is first told about the new list, then its pictures are reloaded.
        mNailLine.onChange(mSceneList);
        mNailLine.startLoadPicture(mSceneList);
    }

    /**
     * 变速插帧换了媒体后重新选中：画中画（true）或当前片段
     */
    @Override
    public void updateSelected(boolean isPip) {
        if (isPip) {
            freshDataGroup();
        } else {
            mNailLine.setIndex(mIndex);
        }
    }

    void captureCover() {
        // The cover capture is not run here; it is queued on DraftManager's executor with 5 as its
        // priority.
        DraftManager.getInstance().execute(new RunnablePriority(5, () -> DraftManager.getInstance().captureCover()));
    }

    void onSaveDraft(int mode) {
        mEditDataHandler.onSaveDraft(mode);
    }

    void onSaveStep(String name, int mode) {
        mEditDataHandler.onSaveStep(name, mode);
    }

    /**
     * 回到首页菜单：取消片段、数据与画中画的选中
     */
    void resetHome() {
        mEditDataHandler.setEditMode(1);
        mDataGroupView.setIndex(-1);
        mEditMenuHandler.onSelectPIP(-1);
        // 首页：不再选中片段，片段或数据的菜单收起，露出首页菜单
        mNailLine.setIndex(-1);
        mEditMenuHandler.loadMenu(false);
    }

    /**
     * 点击片头：打开封面（选帧、照片）
     */
    void onClickCover() {
        onVideoPause();
        ShortVideoInfoImp draft = DraftManager.getInstance().getShortVideoInfoImp();
        // Without a saved draft, the cover fragment gets -1 as the id.
        mCoverFragment = PadCoverFragment.newInstance(draft == null ? -1 : draft.getId(), getCoverAsp(),
                mEditDataHandler.getCoverInfo());
        mCoverFragment.setCoverCallback(new CoverCallback() {
            @Override
            public void onSure(MediaCoverInfo info) {
                // The undo step is saved before the cover changes and the draft after it, both
                // with mode 13.
                onSaveStep(getString(R.string.prompt_adjust), 13);
                mEditDataHandler.setCover(info);
                hideCover();
                mNailLine.freshCoverBitmap();
                onSaveDraft(13);
            }

            @Override
            public void onAddPhoto() {
                SelectMediaActivity.addMedia(PadEditActivity.this, true, 2, 1, REQUEST_COVER_PHOTO);
            }

            @Override
            public void onEditPhoto(String path) {
                EditPictureActivity.newInstance(PadEditActivity.this, path, getCoverAsp(), getString(R.string.cover),
                        EditPictureActivity.FUNCTION_CROP, true, REQUEST_COVER_PICTURE);
            }
        });
        // The fragment goes into fl_cover; while mCoverFragment is set, back and cover results go
        // to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_cover, mCoverFragment).commitAllowingStateLoss();
        $(R.id.fl_cover).setVisibility(View.VISIBLE);
    }

    private float getCoverAsp() {
        // The cover ratio follows the preview video's size; for example, 1080×1920 gives 0.5625.
        return mVirtualVideoView.getVideoWidth() / (float) mVirtualVideoView.getVideoHeight();
    }

    private void hideCover() {
        if (mCoverFragment != null) {
            // Clearing the field is what makes onBackPressed and onActivityResult stop treating
            // the cover as open.
            getSupportFragmentManager().beginTransaction().remove(mCoverFragment).commitAllowingStateLoss();
            mCoverFragment = null;
        }
        $(R.id.fl_cover).setVisibility(View.GONE);
    }

    /**
     * 点击片段：打开片段的编辑菜单（分割、复制、删除、变速、裁剪……）
     */
    void onClickEdit(boolean fromMenu) {
        // Scene mode 1 is set before the menu opens, so the edit menu acts on scenes.
        mEditDataHandler.setEditMode(1);
        mEditMenuHandler.loadMenu(true);
        mMenuFragment.onClickMenu(EditMenuFragment.MENU_EDIT);
    }

    /**
     * 编辑菜单的按钮（布局里的 android:onClick）
     */
    public void onMenu(View view) {
        mMenuFragment.onMenu(view.getId());
    }

    /**
     * 首页菜单的按钮（布局里的 android:onClick）：进入 tag 的编辑模式（音频 4、文字 3、画中画 5、特效 6、滤镜 7、
     * 马赛克与水印 9），数据轨道显示该模式的数据，打开它的二级菜单；负的 tag 是片段模式下的菜单（比例）
     */
    public void onHomeMenu(View view) {
        // The tag must be a numeric string, or parseInt throws. "4" opens the audio level-2 menu.
        // "-2" keeps mode 1 (the larger of -2 and 1) and opens menu 2.
        int mode = Integer.parseInt((String) view.getTag());
        onVideoPause();
        mEditDataHandler.setEditMode(Math.max(mode, 1));
        // The data track is rebuilt, so it shows only the new mode's data.
        mDataGroupView.start(mEditDataHandler, null);
        mEditMenuHandler.loadMenu(true);
        if (mode > 0) {
            mMenuFragment.onClickModeLevel2(mode);
        } else {
            mMenuFragment.onClickMenu(-mode);
        }
    }

    /**
     * 首页菜单的主题、标尺（布局里的 android:onClick）
     */
    public void onTheme(View view) {
        onVideoPause();
        mEditMenuHandler.theme();
    }

    public void onRuler(View view) {
        onVideoPause();
        mEditMenuHandler.onClickRuler();
    }

    private void onClickExport() {
        onVideoPause();
        ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        // With a custom guide, the export waits for the SDK's broadcast, which mExportReceiver
        // handles. Otherwise it starts at once with the configured watermark.
        if (exportConfig.isUseCustomExportGuide()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mExportReceiver, new IntentFilter(SdkEntry.MSG_EXPORT));
            SdkEntryHandler.getInstance().onExportClick(this);
        } else {
            onExport(exportConfig.isWatermark());
        }
    }

    /**
     * 导出（ExportHandler）：片段与编辑数据的副本；成功后以导出的路径结束编辑，SDK 拒绝时提示导出失败
     */
    private void onExport(boolean withWatermark) {
        onVideoPause();
        ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        // The bit rate and frame rate come from the SDK's export settings.
        VideoConfig config = new VideoConfig();
        config.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
        config.setVideoFrameRate(exportConfig.getVideoFrameRate());
        ExportHandler exportHandler = new ExportHandler(this, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                // The export video is filled separately from mVirtualVideo, with copy() of each
                // scene in list order and then the data.
                for (Scene scene : mSceneList) {
                    virtualVideo.addScene(scene.copy());
                }
                DataManager.loadPreviewCopy(virtualVideo, mEditDataHandler, 0, false);
            }

            @Override
            public void onCancel() {
                onToast(R.string.export_canceled);
            }

            @Override
            public void onSuccess(String path) {
                // ExportHandler.gotoNext receives the exported path.
                ExportHandler.gotoNext(PadEditActivity.this, path);
            }
        });
        exportHandler.onExport(withWatermark, config, false, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code this screen starts is handled here. Cover codes go to the cover
        // fragment while it is open, and any other code goes to the menu handler.
        if (requestCode == REQUEST_CROP_MAIN) {
            if (resultCode == RESULT_OK && data != null) {
                Scene scene = data.getParcelableExtra(CropRotateMirrorActivity.INTENT_EXTRA_SCENE);
                // The index is bounds-checked before the cropped scene replaces the current one.
                if (scene != null && mIndex >= 0 && mIndex < mSceneList.size()) {
                    onSaveStep(getString(R.string.prompt_adjust), 1);
                    mSceneList.set(mIndex, scene);
                    mNailLine.replace(mIndex, scene);
                    loadVideo(false, false);
                    onSaveDraft(1);
                }
            }
        } else if (requestCode == REQUEST_TEXT_PIC) {
            if (resultCode == RESULT_OK && data != null) {
                onTextPic(data.getStringExtra(ExtPhotoActivity.EXTRA_PIC_PATH));
            }
        } else if (requestCode == REQUEST_REPLACE) {
            // data is checked for null before it is read, since a canceled picker may return none.
            ArrayList<MediaObject> list = data == null ? null : data.getParcelableArrayListExtra(SelectMediaActivity.ALBUM_RESULT);
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                onReplaceMedia(list.get(0));
            }
        } else if (requestCode == REQUEST_PIP_TEXT) {
            if (resultCode == RESULT_OK && data != null) {
                onPipText(data.getStringExtra("extra_pip_text"), data.getParcelableArrayListExtra("extra_pip_text_list"));
            }
        } else if (requestCode == REQUEST_COVER_PHOTO || requestCode == REQUEST_COVER_PICTURE) {
            if (mCoverFragment != null) {
                mCoverFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            mEditMenuHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 文字板重新编辑后：当前片段换成新的图片，时长不变
     */
    private void onTextPic(String path) {
        // The new image takes the old media's length and trim range, so the timeline and the data
        // after it do not move. isExtPic = 1 marks the media as a text board.
        Scene scene = getCurrentScene();
        Scene textPic = TextUtils.isEmpty(path) ? null : createScene(path);
        if (scene == null || textPic == null) {
            return;
        }
        onSaveStep(getString(R.string.prompt_adjust), 1);
        MediaObject old = scene.getAllMedia().get(0);
        MediaObject media = textPic.getAllMedia().get(0);
        media.setIntrinsicDuration(old.getIntrinsicDuration());
        media.setTimeRange(old.getTrimStart(), old.getTrimEnd());
        ((VideoOb) media.getTag()).isExtPic = 1;
        scene.getAllMedia().set(0, media);
        // updateScene changes this one scene in place, without a full rebuild.
        mVirtualVideo.updateScene(scene);
        refreshNailLine();
        onSaveDraft(1);
    }

    /**
     * 画中画加文字后：选中的画中画换成带文字的图片（时间、位置不变），记下它的文字
     */
    private void onPipText(String path, ArrayList<WordInfoExt> words) {
        CollageInfo collage = getCurrentCollage();
        if (collage == null || TextUtils.isEmpty(path)) {
            return;
        }
        // The new media keeps the collage's length, trim, timeline range and on-screen rectangle.
        // The collage is removed from the video, given the new media and text list, then inserted
        // again.
        MediaObject old = collage.getMediaObject();
        try {
            MediaObject media = new MediaObject(this, path);
            media.setIntrinsicDuration(old.getIntrinsicDuration());
            media.setTimeRange(old.getTrimStart(), old.getTrimEnd());
            media.setTimelineRange(old.getTimelineFrom(), old.getTimelineTo());
            media.setShowRectF(old.getShowRectF());
            media.setClearImageDefaultAnimation(true);
            // Saved only after the media was created, so an unreadable path leaves no undo step
            // behind.
            onSaveStep(getString(R.string.prompt_adjust), 5);
            DataManager.removeCollage(mVirtualVideo, collage, false);
            collage.setMedia(media, collage.getThumbPath());
            collage.setAddTextList(words);
            DataManager.upInsertCollage(mVirtualVideo, collage);
            onSaveDraft(5);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the cover first, then the menu panel; only when neither is open does it save
        // all drafts and leave.
        if (mCoverFragment != null) {
            hideCover();
            return;
        }
        if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
            // When onBack returns 0, the panel closes as after a confirm without saving; any other
            // value leaves the panel to the menu handler.
            if (mEditMenuHandler.onBack() == 0) {
                onSure(false);
            }
            return;
        }
        DraftManager.getInstance().onSaveDraftAll();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager ignores a receiver that is not registered, so this runs whether or
        // not an export flow was started.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mExportReceiver);
        // Drops queued MSG_NAIL_LINE messages, so none refresh the line after it is recycled.
        mHandler.removeCallbacksAndMessages(null);
        if (mEditMenuHandler != null) {
            mEditMenuHandler.release();
        }
        if (mNailLine != null) {
            mNailLine.recycler();
        }
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
        }
    }

    // ---------------- VideoHandlerListener ----------------

    @Override
    public void onVideoPause() {
        // Pauses only while playing, but always resets the button icon.
        if (mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
        mBtnPlay.setImageResource(R.drawable.btn_edit_play);
    }

    @Override
    public void onVideoStart() {
        mVirtualVideoView.start();
        mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
    }

    @Override
    public void onSeekTo(int currentTime, boolean seekTo) {
        if (seekTo) {
            // With seekTo true, the timeline also scrolls to the time; otherwise only the preview
            // and the label move.
            seekAndScroll(currentTime);
        } else {
            seekTo(currentTime);
        }
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public int getCurrentPosition() {
        // The player reports seconds; every time in this class is in ms.
        return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView.isPlaying();
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mEditDataHandler;
    }

    @Override
    public void onRefresh(boolean refreshExport) {
        loadVideo(false, false);
        freshDataGroup();
    }

    @Override
    public ImageView getGraffitiView() {
        return $(R.id.iv_graffiti);
    }

    @Override
    public void changeTheme() {
        loadVideo(false, false);
    }

    @Override
    public void setAsp(float asp) {
        // Pauses, stores the ratio and resizes the preview; the scenes fit the new ratio only once
        // the video is rebuilt.
        onVideoPause();
        mEditDataHandler.setAsp(asp);
        fixPlayerAspRatio();
    }

    @Override
    public int getSceneNum() {
        return mSceneList.size();
    }

    @Override
    public boolean isCanAdd(int sceneSize) {
        return true;
    }

    /**
     * 片段的时长改变后（变速、图片时长、截取）：更新时长与缩略图
     */
    @Override
    public void onSpeed(boolean exchange, int[] data) {
        // The length is read again from the video, which already has the new speed or range.
        // data[0], when given, becomes the time to stay at.
        mDuration = Utils.s2ms(mVirtualVideo.getDuration());
        mEditDataHandler.setEditingVideoDuration(mDuration);
        if (data != null) {
            mCurrentTime = data[0];
        }
        // 预览停在片段内，显示新的总时长
        seekTo(mCurrentTime);
        refreshNailLine();
        freshDataGroup();
        onSaveDraft(1);
    }

    @Override
    public void onOriginalMixFactor() {
        mVirtualVideo.updateMusic(mVirtualVideoView);
        onSaveDraft(1);
    }

    @Override
    public void enabledHsvTime(boolean open) {
        // setIntercept takes the opposite flag: open true means the timeline does not intercept.
        mHsvTime.setIntercept(!open);
    }

    @Override
    public void onSure(boolean sure) {
        // The panel closes in every case; only sure also saves the draft.
        mEditMenuHandler.hideFragment();
        // 面板打开时藏起的片段把手（EditMenuHandler.changeFragment）在面板关上后恢复；
        // 选中的片段或数据（面板新加的会被选中）与它的菜单留着
        mNailLine.setHideHandle(false);
        if (sure) {
            onSaveDraft(1);
        }
    }

    @Override
    public void onSelectData(int id) {
        // 面板刚加的数据先进数据轨道（当前编辑模式的数据），再选中
        mDataGroupView.start(mEditDataHandler, null);
        mDataGroupView.setSelectId(id);
    }

    @Override
    public void onEditSelectData(int start) {
        seekAndScroll(start);
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return mEditDataHandler.getCollageList();
    }

    @Override
    public void onTransition(ArrayList<Transition> editProjectTransition) {
        // 一个转场给当前片段，多个（应用到全部）依次给每个片段
        int first = editProjectTransition.size() == 1 ? mIndex : 0;
        // For example, one transition with mIndex 2 goes to scene 2. Five transitions for three
        // scenes fill scenes 0 to 2, and the size check drops the rest.
        for (int i = 0; i < editProjectTransition.size() && first + i < mSceneList.size(); i++) {
            mSceneList.get(first + i).setTransition(editProjectTransition.get(i));
        }
        // Restores the stored edit mode, then rebuilds the preview and the thumbnails with the
        // transitions.
        mEditDataHandler.setEditMode(mLastMode);
        loadVideo(false, false);
        refreshNailLine();
    }

    @Override
    public int getCurrentIndex() {
        return mIndex;
    }

    @Override
    public void onEffect(ExtEffectInfo info, String id, int type) {
        loadVideo(true, false);
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    @Override
    public boolean onFreeze(EffectInfo effect, String coverPath, boolean clearContent) {
        // 预览（clearContent）与撤销预览（effect 为 null）不改片段；确定时在播放位置插入 3 秒的当前帧
        if (effect == null || clearContent) {
            return true;
        }
        // The time is taken now, in ms, so the freeze is placed where the preview was even if the
        // snapshot finishes later.
        int time = getCurrentPosition();
        if (!TextUtils.isEmpty(coverPath)) {
            addFreeze(effect, coverPath, time);
            return true;
        }
        // 没有选定格特效时，当前帧在线程里取（不能在主线程截图）
        Bitmap frame = Bitmap.createBitmap(mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(), Bitmap.Config.ARGB_8888);
        // The path is chosen up front. The worker fills the bitmap and writes it, and only a
        // successful snapshot and save adds the freeze on the UI thread.
        String path = PathUtils.getTempFileNameForSdcard("freeze", "jpg");
        ThreadPoolUtils.executeEx(() -> {
            if (mVirtualVideo.getSnapshot(this, Utils.ms2s(time), frame, false) && BitmapUtils.saveBitmapToFile(frame, path)) {
                runOnUiThread(() -> addFreeze(effect, path, time));
            }
        });
        // Returns true before the worker finishes; a failed snapshot or save adds nothing and
        // shows no message.
        return true;
    }

    private void addFreeze(EffectInfo effect, String path, int time) {
        Scene freeze = createScene(path);
        if (freeze == null) {
            return;
        }
        MediaObject still = freeze.getAllMedia().get(0);
        // The still lasts FREEZE_DURATION, 3 s, in place of the picture duration createScene gave
        // it.
        still.setIntrinsicDuration(FREEZE_DURATION);
        still.setTimeRange(0, FREEZE_DURATION);
        // A filter id of 0 attaches no effect to the still.
        if (effect.getFilterId() != 0) {
            // 定格特效作用在整段定格画面上
            effect.setTimelineRange(0, FREEZE_DURATION);
            ArrayList<EffectInfo> effects = new ArrayList<>();
            effects.add(effect);
            still.setEffectInfos(effects);
        }
        onVideoPause();
        // 片段在播放位置拆开（两段都至少 0.1 秒时），定格画面放在两段之间；不能拆开时放在离得近的一头
        int index = getIndexByTime(time);
        int[] range = getIndexTime(index);
        // For example, with scene 1 at 3000–5000: at 3050 the split is refused, being 50 ms from
        // the start, so the freeze goes before scene 1. At 4000 the scene is split and the freeze
        // goes between the halves, at index 2. At 4980 it goes after scene 1. If splitAt refuses,
        // the nearer end is chosen in the same way.
        if (time - range[0] >= 100 && range[1] - time >= 100 && splitAt(time)) {
            index++;
        } else if (range[1] - time < time - range[0]) {
            index++;
        }
        // The start of the insertion index is taken before the insert, so all data from there on
        // moves 3000 ms later.
        int at = getIndexTime(index)[0];
        onSaveStep(getString(R.string.edit_menu_freeze), 1);
        mSceneList.add(index, freeze);
        mNailLine.addScene(index, freeze);
        mEditDataHandler.addOffsetTime(at, Integer.MAX_VALUE, Utils.s2ms(FREEZE_DURATION));
        // The time set here is what onPlayerPrepared seeks back to after the rebuild.
        mCurrentTime = time;
        loadVideo(false, false);
        onSaveDraft(1);
    }

    @Override
    public int getTransitionIndex() {
        return mTranslateIndex;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }

    @Override
    public void freshDataGroup() {
        // The track is rebuilt with the current selection kept.
        mDataGroupView.start(mEditDataHandler, mDataGroupView.getCurrentData());
    }

    @Override
    public List<Scene> getSceneList() {
        return mSceneList;
    }

    @Override
    public Scene getCurrentScene() {
        if (mIndex >= 0 && mIndex < mSceneList.size()) {
            return mSceneList.get(mIndex);
        }
        return null;
    }

    @Override
    public void updateName(int index, String name) {
    }

    @Override
    public void registerPositionListener(PreviewPositionListener videoPositionInfo) {
        // Duplicates are skipped, so a listener never gets the same position twice.
        if (!mPositionListeners.contains(videoPositionInfo)) {
            mPositionListeners.add(videoPositionInfo);
        }
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener videoPositionInfo) {
        mPositionListeners.remove(videoPositionInfo);
    }

    @Override
    public boolean isBind() {
        return mVirtualVideo != null;
    }

    @Override
    public FrameLayout getContainer() {
        return mLinearContainer;
    }

    /**
     * 不是只播放的预览状态（编辑界面一直可编辑），面板据此编辑当前片段
     */
    @Override
    public boolean isNoPreview() {
        return true;
    }

    /**
     * 添加一个片段到当前片段后
     */
    @Override
    public void addMedia(String path) {
        Scene scene = createScene(path);
        if (scene == null) {
            return;
        }
        onSaveStep(getString(R.string.prompt_add), 1);
        // Inserted after the current scene and capped at the list size: mIndex 2 of 3 scenes gives
        // 3, the end, and -1 gives 0.
        int index = Math.min(mIndex + 1, mSceneList.size());
        mSceneList.add(index, scene);
        mNailLine.addScene(index, scene);
        loadVideo(false, false);
        onSaveDraft(1);
    }

    @Override
    public boolean onClickVideo(float x, float y) {
        return false;
    }

    @Override
    public void onPreview(int start, int duration, int currentTime) {
        // Plays from start; the preview keeps playing until it is paused or reaches the end.
        seekTo(start);
        onVideoStart();
    }

    @Override
    public void onPickupColor(boolean open) {
    }

    // ---------------- OnMenuHandleListener ----------------

    /**
     * 菜单取消后回到首页：不再选中片段与数据
     */
    @Override
    public void onBack() {
        resetHome();
    }

    /**
     * 复制当前片段，放在它后面
     */
    @Override
    public void onCopy() {
        Scene scene = getCurrentScene();
        if (scene == null) {
            return;
        }
        onVideoPause();
        onSaveStep(getString(R.string.prompt_add), 1);
        Scene copy = scene.copy();
        // The copy goes right after the original, so the original stays current.
        mSceneList.add(mIndex + 1, copy);
        mNailLine.addScene(mIndex + 1, copy);
        // 其后的字幕、贴纸等后移一个片段的时长
        int[] range = getIndexTime(mIndex);
        // With the original at 3000–5000, data from 5000 onward moves 2000 ms later.
        mEditDataHandler.addOffsetTime(range[1], Integer.MAX_VALUE, range[1] - range[0]);
        loadVideo(false, false);
        onSaveDraft(1);
    }

    /**
     * 删除当前片段（至少留一个）
     */
    @Override
    public void onDelete() {
        Scene scene = getCurrentScene();
        if (scene == null) {
            return;
        }
        // The last scene cannot be deleted; a toast says so.
        if (mSceneList.size() <= 1) {
            onToast(R.string.vemultitrack_delete_failed);
            return;
        }
        onVideoPause();
        onSaveStep(getString(R.string.prompt_delete), 1);
        int[] range = getIndexTime(mIndex);
        mSceneList.remove(mIndex);
        mNailLine.delete(mIndex);
        // 删去片段内的字幕、贴纸等，其后的前移
        mEditDataHandler.deleteOffsetTime(range[0], range[1], range[1], Integer.MAX_VALUE, range[0] - range[1]);
        // Clamped after removal: deleting the last of 3 scenes turns index 2 into 1.
        setIndex(Math.min(mIndex, mSceneList.size() - 1));
        // The playhead moves to the start of the scene that is current now.
        mCurrentTime = getIndexTime(mIndex)[0];
        loadVideo(false, false);
        // onSure(true) closes the panel and saves the draft.
        onSure(true);
    }

    /**
     * 在当前时间处把当前片段分成两段
     */
    @Override
    public void onSplit() {
        splitAt(getCurrentPosition());
    }

    /**
     * 在 time 处分割；不能分割时返回 false
     */
    private boolean splitAt(int time) {
        // Returns false for an empty list, where the index is -1.
        int index = getIndexByTime(time);
        if (index < 0) {
            return false;
        }
        int[] range = getIndexTime(index);
        Scene scene = mSceneList.get(index);
        MediaObject media = scene.getAllMedia().get(0);
        // Turns the timeline time into source seconds: the ms into the scene, in seconds, times
        // the speed. For example, 1500 ms into a scene at 2× is 3 s of source.
        float offset = Utils.ms2s(time - range[0]) * media.getSpeed();
        // 两段都至少 0.1 秒
        if (offset < 0.1f || media.getTrimEnd() - media.getTrimStart() - offset < 0.1f) {
            onToast(R.string.error_split_no);
            return false;
        }
        onVideoPause();
        onSaveStep(getString(R.string.prompt_adjust), 1);
        // The source time where the first half ends and the second half begins.
        float split = media.getTrimStart() + offset;
        // The copy starts with the full trim range, then each half is narrowed to its side of the
        // split.
        Scene second = scene.copy();
        MediaObject secondMedia = second.getAllMedia().get(0);
        media.setTimeRange(media.getTrimStart(), split);
        secondMedia.setTimeRange(split, secondMedia.getTrimEnd());
        // Each half gets a new VideoOb built from its own trimmed media.
        media.setTag(new VideoOb(media));
        secondMedia.setTag(new VideoOb(secondMedia));
        // The first half loses its transition.
        scene.setTransition(null);
        mSceneList.add(index + 1, second);
        // 缩略图按自己选中的片段分割
        mNailLine.setIndex(index);
        mNailLine.split(scene, second, true);
        // The selection moves to the second half, and the playhead stays at the split time after
        // the reload.
        setIndex(index + 1);
        mCurrentTime = time;
        loadVideo(false, false);
        onSaveDraft(1);
        return true;
    }

    @Override
    public void onMorph(int morph) {
    }

    @Override
    public void onPIPCrop(Scene scene, boolean isLock, int requestCode) {
        CropRotateMirrorActivity.onCropEdit(this, scene, isLock, requestCode);
    }

    @Override
    public void onCrop() {
        Scene scene = getCurrentScene();
        if (scene != null) {
            onVideoPause();
            CropRotateMirrorActivity.onCropEdit(this, scene, false, REQUEST_CROP_MAIN);
        }
    }

    @Override
    public void audioSeparate() {
    }

    /**
     * 旋转当前片段 90 度
     */
    @Override
    public void onRotate() {
        Scene scene = getCurrentScene();
        if (scene == null) {
            return;
        }
        onSaveStep(getString(R.string.prompt_adjust), 1);
        MediaObject media = scene.getAllMedia().get(0);
        // The angle steps 0, 90, 180, 270, then back to 0; the clip rectangle is reset to null
        // with each rotation.
        media.setShowAngle((media.getShowAngle() + 90) % 360);
        media.setClipRectF(null);
        mVirtualVideo.updateScene(scene);
        refreshNailLine();
        onSaveDraft(1);
    }

    /**
     * 镜像：水平或垂直翻转当前片段
     */
    @Override
    public void onMirror(boolean isHorizontal) {
        Scene scene = getCurrentScene();
        if (scene == null) {
            return;
        }
        onSaveStep(getString(R.string.prompt_adjust), 1);
        MediaObject media = scene.getAllMedia().get(0);
        FlipType flip = media.getFlipType();
        // The flip is held as two flags and the button toggles one of them. HORIZONTAL with a
        // vertical toggle becomes VERTICAL_HORIZONTAL, and a horizontal toggle from there gives
        // VERTICAL.
        boolean horizontal = flip == FlipType.FLIP_TYPE_HORIZONTAL || flip == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        boolean vertical = flip == FlipType.FLIP_TYPE_VERTICAL || flip == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        if (isHorizontal) {
            horizontal = !horizontal;
        } else {
            vertical = !vertical;
        }
        if (horizontal && vertical) {
            flip = FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        } else if (horizontal) {
            flip = FlipType.FLIP_TYPE_HORIZONTAL;
        } else if (vertical) {
            flip = FlipType.FLIP_TYPE_VERTICAL;
        } else {
            flip = FlipType.FLIP_TYPE_NONE;
        }
        media.setFlipType(flip);
        mVirtualVideo.updateScene(scene);
        refreshNailLine();
        onSaveDraft(1);
    }

    /**
     * 当前片段静音 / 恢复原声
     */
    @Override
    public void onMute() {
        Scene scene = getCurrentScene();
        if (scene == null) {
            return;
        }
        MediaObject media = scene.getAllMedia().get(0);
        VideoOb videoOb = (VideoOb) media.getTag();
        // A toggle: a muted media (factor 0) gets back the factor kept in its VideoOb. Any other
        // factor, or a media with no tag, is set to 0.
        media.setMixFactor(media.getMixFactor() == 0 && videoOb != null ? videoOb.getMixFactor() : 0);
        onOriginalMixFactor();
    }

    /**
     * 打开字幕、贴纸等面板前：取消片段与画中画的选中
     */
    @Override
    public void onReset() {
        // Playback position, scene and picture-in-picture selections are cleared before another
        // panel opens.
        recoverVideo();
        mNailLine.setIndex(-1);
        mEditMenuHandler.onSelectPIP(-1);
    }

    @Override
    public void onSwitch(boolean isVideo) {
    }

    @Override
    public void onProportionChanged(float value) {
        // 先存撤销步骤；新的比例在重建预览时生效
        onSaveStep(getString(R.string.edit_menu_proportion), 2);
        // setAsp pauses and stores the ratio, and the reload applies it to the scenes; the undo
        // step and the draft share mode 2.
        setAsp(value);
        loadVideo(false, false);
        onSaveDraft(2);
    }

    @Override
    /**
     * 智能抠像：当前片段抠出人像（再点一次取消），与画中画（EditMenuHandler）一样
     */
    public void onSegmentPerson() {
        Scene scene = getCurrentScene();
        if (scene != null) {
            onSaveStep(getString(R.string.edit_menu_segment_person), 1);
            // The undo step is saved first, so the keying can be undone; the frame is then
            // refreshed to show it.
            AnalyzerManager.getInstance().keyingSegment(this, scene.getAllMedia().get(0));
            mVirtualVideoView.refresh();
            onSaveDraft(1);
        }
    }

    @Override
    public void hideDrag() {
        mDragHandler.onSave();
    }

    @Override
    public void onSegmentReverse(SegmentReverseCallBack callBack) {
        Scene scene = getCurrentScene();
        if (scene != null) {
            MediaObject media = scene.getAllMedia().get(0);
            onSaveStep(getString(R.string.edit_menu_segment_reverse), 1);
            // The draft is saved only when the reverse succeeds, although the undo step was
            // already saved in either case.
            SegmentReverseHelper.reverse(media, this, this, result -> {
                if (result) {
                    callBack.onResult(media);
                    onSaveDraft(1);
                }
            });
        }
    }

    @Override
    public void onKeyframe(boolean isAdd) {
    }

    @Override
    public DataGroupView getDataView() {
        return mDataGroupView;
    }

    @Override
    public boolean isCanAdd() {
        return true;
    }

    @Override
    public Object getCurrent() {
        return getCurrent(false);
    }

    /**
     * 当前编辑的对象：片段模式为当前片段，画中画模式为选中的画中画，其它模式为数据轨道上选中的数据
     */
    @Override
    public Object getCurrent(boolean isReset) {
        int mode = mEditDataHandler.getEditMode();
        // Mode 5 reads the picture-in-picture selection from the data track; mode 1 gives the
        // current scene.
        if (mode == 5) {
            return getCurrentCollage();
        }
        if (mode == 1) {
            return getCurrentScene();
        }
        // 其它模式：数据轨道上选中的数据（字幕、贴纸、音乐、特效、滤镜、马赛克……）
        TimeDataInfo data = mDataGroupView.getCurrentData();
        return data == null ? null : data.getData();
    }

    @Override
    public void onEditMode() {
        mEditDataHandler.setEditMode(1);
    }

    @Override
    public void changeFragment() {
        onVideoPause();
    }

    @Override
    public EditDragHandler getDragHandle() {
        return mDragHandler;
    }

    @Override
    public void showAutomaticSplit() {
    }

    @Override
    public float getNextDuration() {
        // The next scene's length in seconds, or 0 when the current scene is the last one.
        if (mIndex + 1 < mSceneList.size()) {
            return mSceneList.get(mIndex + 1).getDuration();
        }
        return 0;
    }

    @Override
    public void onReplace() {
        Scene scene = getCurrentScene();
        if (scene != null) {
            // The picker gets the scene's length in ms, so a replacement video can be cut to it.
            onVideoPause();
            // 新的视频截到片段的时长
            SelectMediaActivity.replaceMedia(this, 0, true, Utils.s2ms(scene.getDuration()), REQUEST_REPLACE, true);
        }
    }

    /**
     * 替换：当前片段换成选的图片（时长同片段）或视频
     */
    private void onReplaceMedia(MediaObject media) {
        Scene scene = getCurrentScene();
        if (scene == null) {
            return;
        }
        onSaveStep(getString(R.string.prompt_adjust), 1);
        // An image takes the scene's length as both its length and its range; a video keeps the
        // range the picker gave it.
        if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            media.setIntrinsicDuration(scene.getDuration());
            media.setTimeRange(0, scene.getDuration());
        }
        media.setTag(new VideoOb(media));
        // Only the first media is replaced, and its thumbnails are swapped before the reload.
        scene.getAllMedia().set(0, media);
        mNailLine.replace(mIndex, scene);
        loadVideo(false, false);
        onSaveDraft(1);
    }

    @Override
    public void offsetTime(float time) {
    }

    @Override
    public void onThreeToTwo() {
    }

    @Override
    public void onFourToThree() {
    }

    @Override
    public Object getCurrentTimeData() {
        return mDataGroupView.getCurrentData();
    }

    @Override
    public void onUpsideDown() {
    }

    @Override
    public void setPopupHide() {
    }

    @Override
    public void onRole() {
    }

    @Override
    public CollageInfo getCurrentCollage() {
        TimeDataInfo data = mDataGroupView.getCurrentData();
        // Null unless the data track's selection holds a CollageInfo.
        if (data != null && data.getData() instanceof CollageInfo) {
            return (CollageInfo) data.getData();
        }
        return null;
    }

    // ---------------- ILevelListener ----------------

    /**
     * 层级面板里点的图层（数据的 id）：选中它
     */
    @Override
    public void onSelectDataByLevel(int id) {
        onSelectData(id);
    }

    /**
     * 层级面板排的图层：选中的数据
     */
    @Override
    public IPip getCurrentPip() {
        Object current = getCurrent();
        // Null when the current object is not an IPip, as scenes or unselected data may be.
        return current instanceof IPip ? (IPip) current : null;
    }

    // ---------------- OnCollaageListener ----------------

    @Override
    public void setPipAlbumVisibility() {
        // 音乐、音效、配音的面板打开前收起画中画的相册（平板上 addPIP 打开的 ll_gallery）
        $(R.id.ll_gallery).setVisibility(View.GONE);
    }

    @Override
    public void onCanvasStyle() {
    }

    @Override
    public void onAddWatermark() {
    }

    @Override
    public void onExtractMusic() {
        SelectMediaActivity.extractMusic(this, 100);
    }

    // ---------------- ITrackerListener（跟踪面板与拖动框） ----------------

    /**
     * 拖动框里选中的字幕、贴纸或马赛克的区域（容器的像素），跟踪从它开始
     */
    @Override
    public RectF getEditDragViewRectF() {
        // A new RectF is returned, so callers can change it without moving the drag view.
        return new RectF(((EditDragView) $(R.id.drag_sticker)).getShowRect());
    }

    @Override
    public RectF getTrackViewRectF() {
        return null;
    }

    @Override
    public boolean isTracking() {
        return mEditMenuHandler.isTracking();
    }

    @Override
    public void updateItemRectF() {
        mEditMenuHandler.updateItemRectF();
    }

    @Override
    public TrackView getTackView() {
        return null;
    }

    /**
     * 跟踪框在上面时拖动框不移动选中的对象
     */
    @Override
    public void onMainDragEnable(boolean isEnabled) {
        ((EditDragView) $(R.id.drag_sticker)).setEnableMoveItem(isEnabled);
    }

    // ---------------- ILoading ----------------

    @Override
    public void showLoading() {
        showLoading(getString(R.string.isloading));
    }

    @Override
    public void showLoading(String msg) {
        runOnUiThread(() -> {
            // The dialog is created once, lazily and not cancelable, then shown again on later
            // calls.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog.Builder(this).setCancelable(false).create();
            }
            mLoadingDialog.show();
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            // Does nothing when the dialog was never created.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * 时间轴用到的编辑辅助：踩点。IEditHelper 的其它成员在这里没有调用者。
     */
    private static class TimelineEditHelper implements IEditHelper {

        /**
         * 音乐与录音的踩点（秒，时间轴上的位置）：只取截取范围内的点，与 AudioView 画的点一致
         */
        @Override
        public ArrayList<Float> onCaiDian(EditDataHandler handler) {
            ArrayList<Float> list = new ArrayList<>();
            // Music and recordings are joined in a new list, so the handler's lists are not
            // changed.
            ArrayList<SoundInfo> sounds = new ArrayList<>(handler.getMusicInfoList());
            sounds.addAll(handler.getAudios());
            for (SoundInfo info : sounds) {
                for (Float beat : info.getBeatList()) {
                    // Beats are source seconds, kept when inside the trim range and moved onto the
                    // timeline by start − trimStart. With trim 2000–8000 ms and start 10000 ms, a
                    // beat at 3 s lands at 11 s and a beat at 1 s is dropped.
                    if (beat >= info.getTrimStart() / 1000.0f && beat <= info.getTrimEnd() / 1000.0f) {
                        list.add(beat + (info.getStart() - info.getTrimStart()) / 1000.0f);
                    }
                }
            }
            return list;
        }

        @Override
        public void onCover(Activity activity, int requestCode, float mEditorVideoProportion, MediaCoverInfo mCoverInfo) {
        }

        @Override
        public int setTextViewProportionValue(float mEditorVideoProportion) {
            return 0;
        }

        @Override
        public SoundInfo extractMusic(Context context, Intent data, int requestCode, int resultCode) {
            return null;
        }

        @Override
        public SoundInfo toMusic(int requestCode, Intent data, int startTime, int duration) {
            return null;
        }

        @Override
        public SoundInfo media2Audio(MediaObject object, int startTime, int duration) {
            return null;
        }

        @Override
        public Transition prepareBookTransition(Context context) {
            return null;
        }

        @Override
        public void addMedia(Context context, UIConfiguration configuration, int requestCode, int resultCode) {
        }

        @Override
        public MediaObject onCrop(Scene mCurrentScene, float currentAspect, MediaObject mediaObject) {
            // Returns the given media unchanged, with no crop applied.
            return mediaObject;
        }

        @Override
        public void reBindSound(ArrayList<SoundInfo> mMainMusic, WordInfoExt word) {
        }

        @Override
        public void onTemplate(Activity activity, ExportInfo exportInfo) {
        }

        @Override
        public void fixCover(Context context, EditDataHandler dataHandler, List<Scene> scenes, float currentAspect,
                             int[] padSize, BaseVirtual.Size aspSize, IFixPreviewListener listener) {
        }

        @Override
        public float getProportionAsp(float mEditorVideoProportion) {
            // The ratio is passed through unchanged.
            return mEditorVideoProportion;
        }
    }
}
