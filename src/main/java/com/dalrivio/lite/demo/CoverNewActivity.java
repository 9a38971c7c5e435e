/*
 * An Android screen that previews one scene passed in through the intent, lets the user lay cover
 * text over it, and exports the scene with a cover image and those texts. onCreate runs initView
 * and then onInitialized, which sizes the preview from an aspect ratio, calls reload to build
 * mVirtualVideo into the preview view, and then adds a CoverFragment. Tapping add-text swaps in a
 * SubtitleFragment, and mSubtitleFragment being non-null marks that text mode. onSure either
 * commits the texts and reloads, or leaves text mode alone and goes toward export. Export takes
 * either an imported cover file or a snapshot of the current frame, then runs doExport,
 * buildOrExport and exportImp, which stack the scene, a full-frame cover overlay and the texts on
 * the export editor.
 */
package com.dalrivio.lite.demo;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.database.SubData;
import com.pelvovik.database.TTFData;
import com.dalrivio.publik.fragment.CoverFragment;
import com.dalrivio.publik.fragment.SubtitleFragment;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.publik.model.VideoCoverInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.mvp.model.SubtitleFragmentModel;
import com.dalrivio.publik.net.TTFUtils;
import com.dalrivio.publik.ui.PopViewUtil;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.listener.CoverCallback;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the editor handler for its fragments. mScenes always holds just mScene, and both
 * getSceneList and getList return that list.
 */
public class CoverNewActivity extends LiteBaseActivity implements IVideoEditorHandler,VideoHandleListener, IPlayerCallBack, CoverFragment.Callback {
    private static final String TAG = "CoverActivity";
    private UIConfiguration mUIConfig = null;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    /**
     * Used only as an output parameter in fixPreviewSize when the scene has no media.
     */
    private BaseVirtual.Size mNewSize;
    private FrameLayout mLinearWords;
    /**
     * Created fresh by getSnapshotEditor and released by recycleSnap; onDestroy releases it on a
     * pool thread while holding its monitor.
     */
    private VirtualVideo mSnapshotEditor;

    private PreviewFrameLayout mPlayerContainer;
    private PreviewFrameLayout mWordContainer;
    private CoverFragment mCoverFragment;
    private Scene mScene = null;
    private int mDuration = 0;
    /**
     * Returned by getCover; its path and duration decide the import branches in reload,
     * onExportVideo and getSnapshotEditor.
     */
    private VideoCoverInfo mHeadInfo = new VideoCoverInfo();
    /**
     * Width divided by height, set by fixPreviewSize; for example, a 1080x1920 first media gives
     * 0.5625.
     */
    private float mPreviewAsp = 0f;
    /**
     * The cover texts. onSure refills this list from TempVideoParams, and reload and exportImp
     * read it.
     */
    private ArrayList<WordInfoExt> mHeadWordInfos = new ArrayList<>();
    private ArrayList<Scene> mScenes = new ArrayList<>();
    /**
     * Non-null only while text editing is open; onSure, onBackPressed, onNextClick and reset2Main
     * branch on it.
     */
    private SubtitleFragment mSubtitleFragment;

    /**
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved, instead of throwing.
     */
    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragmentParent, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Posted by onAddText. It seeds TempVideoParams with the current cover texts so the subtitle
     * editor opens with them, and it turns off preview looping.
     */
    private Runnable mSubRunnable = new Runnable() {
        @Override
        public void run() {
            TempVideoParams.getInstance().setSubs(mHeadWordInfos);
            mVirtualVideoView.setAutoRepeat(false);

            SubtitleFragmentModel.setKey("", "");
            String videoPath = mHeadInfo.getPath();//传入出现配置对应得保存路径支持图片和其他类型
            mSubtitleFragment = SubtitleFragment.newInstance(mUIConfig.subUrl, mUIConfig.fontUrl,
                    false, true, 0,videoPath);
            mSubtitleFragment.setFragmentContainer(findViewById(R.id.rlEditorMenuAndSubLayout));
            mSubtitleFragment.setThumbMoveItem(false);
            mSubtitleFragment.setHideAI();
            mSubtitleFragment.enableCoverText();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // 隐藏在添加
            transaction.hide(mCoverFragment);
            // Hiding the cover fragment and adding the subtitle fragment in one transaction makes
            // both take effect together.
            transaction.add(R.id.fragmentParent, mSubtitleFragment);
            transaction
                    .commitAllowingStateLoss();
            // In text mode the right button reads "next step"; reset2Main and onSure switch it
            // back to "export".
            menuVisible(false);
        }
    };

    /**
     * true shows the export label and false shows the next-step label.
     */
    private void menuVisible(boolean show) {
        /**
         * 在主界面就显示导出
         * 在其他界面显示下一步;
         * 修改按钮的显示状态；
         */
        TextView view = (TextView) $(R.id.btnRight);
        view.setText(show?R.string.export: R.string.velite_next_step);
    }

    /**
     * Stays true until the first onPlayerPrepared, so updatePreviewFrameAspect runs once per
     * activity even though reload prepares the player again.
     */
    private boolean mUpdateAspectPending = true;

    /**
     * Must run before onInitialized, because it creates mVirtualVideo and finds the views that
     * fixPreviewSize and reload use.
     */
    private void initView() {
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView=(VirtualVideoView) findViewById(R.id.epvPreview);
        mLinearWords = (FrameLayout) findViewById(R.id.linear_words);
        mPlayerContainer = (PreviewFrameLayout) findViewById(R.id.rlPlayerContainer);
        mWordContainer = (PreviewFrameLayout) findViewById(R.id.rlPreview);
        initDemoTitleBar(R.string.veliteuisdk_cover);
        mVirtualVideoView.setOnPlaybackListener(mPlayViewListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the SDK the activity finishes before any layout is set, so every view field
        // stays null.
        if (!BaseSdkEntry.isInitialized()) {
            Log.e(TAG, "onCreate: SdkEntry not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.velite_activity_cover_layout);
        initView();
        onInitialized();
    }

    /**
     * Order matters here. The scene must come from the intent, the aspect ratio is computed before
     * the containers receive it, and reload runs before mCoverFragment exists, so that first build
     * always uses mScene.
     */
    private void onInitialized() {
        mScenes.clear();
        mScene = getIntent().getParcelableExtra("intent_extra_scene");
        if (mScene == null) {
            onToast(R.string.veliteuisdk_no_media);
            finish();
            return;
        }
        mScenes.add(mScene);
        SubData.getInstance().initilize(this);
        TTFData.getInstance().initilize(this);
        mUIConfig = BaseSdkEntry.getSdkService().getUIConfig();
        mNewSize = new BaseVirtual.Size(0, 0);
        fixPreviewSize();
        mPlayerContainer.setAspectRatio(mPreviewAsp);
        mWordContainer.setAspectRatio(mPreviewAsp);
        mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        // Posted so CommonStyleUtils reads the container size after layout rather than during
        // onCreate, when the size is still zero.
        mWordContainer.post(new Runnable() {
            @Override
            public void run() {
                CommonStyleUtils.init(mWordContainer.getWidth(), mWordContainer.getHeight());
            }
        });
        mDuration = Utils.s2ms(mScene.getDuration());
        TempVideoParams.getInstance().checkParams(mDuration);
        TempVideoParams.getInstance().setEditingVideoDuration(mDuration);
        showWatermark(mWordContainer);//显示水印
        reload(false);
        mCoverFragment = CoverFragment.newInstance();
        addFragment(mCoverFragment);
    }

    /**
     * Takes the first media's proportions. Only when the scene has no media does it ask
     * BaseVirtual for the output size, seeded with the preview's maximum width.
     */
    private void fixPreviewSize() {
        // 优先取第一个媒体的宽高比，否则按场景输出尺寸计算
        MediaObject object = null;
        if (mScene.getAllMedia().size() > 0) {
            object = mScene.getAllMedia().get(0);
        }
        if (object != null) {
            // Adding 0.0f forces float division; integer 1080/1920 would give 0.
            mPreviewAsp = (object.getWidth()) / (object.getHeight() + 0.0f);
        } else {
            mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
            ArrayList<Scene> sceneList = new ArrayList<>();
            sceneList.add(mScene);
            BaseVirtual.getMediaObjectOutSize(sceneList, 0, mNewSize);
            mPreviewAsp = (mNewSize.width) / (mNewSize.height + 0.0f);
        }
    }

    /**
     * Relays playback events to the listeners registered in mSaEditorPostionListener.
     */
    private PlayerControl.PlayerListener mPlayViewListener = new PlayerControl.PlayerListener() {
        @Override
        public void onGetCurrentPosition(float currentPosition) {
            int time = Utils.s2ms(currentPosition);
            notifyCurrentPosition(time);
            // Each position tick also dismisses any open popup.
            PopViewUtil.cancelPopWind();
        }

        @Override
        public void onPlayerCompletion() {
            for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
                mSaEditorPostionListener.valueAt(i).onEditorPreviewComplete();
            }
            // On completion the listeners are moved back to position 0.
            notifyCurrentPosition(0);
        }

        @Override
        public boolean onPlayerError(int what, int extra) {
            Log.e(TAG, "Player error:" + what + "," + extra);
            SysAlertDialog.cancelLoadingDialog();
            onToast(R.string.veliteuisdk_preview_error);
            return false;
        }

        @Override
        public void onPlayerPrepared() {
            SysAlertDialog.cancelLoadingDialog();
            // Only the first prepare triggers the aspect update; later reloads skip it.
            if (mUpdateAspectPending) {
                updatePreviewFrameAspect();
                mUpdateAspectPending = false;
            }
            for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
                mSaEditorPostionListener.valueAt(i).onEditorPrepred();
            }
            int time = Utils.s2ms(mVirtualVideoView.getCurrentPosition());
            notifyCurrentPosition(time);
            fixWatermarkRect();
        }
    };

    /**
     * 用来通知该值改變的监听
     */
    private SparseArray<EditorPreivewPositionListener> mSaEditorPostionListener = new SparseArray<>();

    /**
     * Each listener receives the current position and the view's duration, both in milliseconds.
     */
    private void notifyCurrentPosition(int currentPosition) {
        for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
            mSaEditorPostionListener.valueAt(i).onEditorGetPosition(
                    currentPosition, Utils.s2ms(mVirtualVideoView.getDuration()));
        }
    }

    /**
     * Tears down the player, the editor and the listener array, then nulls the array. Any later
     * register or unregister would then have no array to use.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SysAlertDialog.cancelLoadingDialog();
        // Closes the font and subtitle databases opened in onInitialized.
        TTFUtils.recycle();
        TTFData.getInstance().close();
        SubData.getInstance().close();

        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (mSaEditorPostionListener != null) {
            mSaEditorPostionListener.clear();
            mSaEditorPostionListener = null;
        }
        mSubtitleFragment = null;
        mCoverFragment = null;
        TempVideoParams.getInstance().recycle();
        // The snapshot editor is released off the UI thread. It is synchronized on, so any holder
        // of its lock finishes first.
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                if (mSnapshotEditor != null) {
                    synchronized (mSnapshotEditor) {
                        recycleSnap();
                    }
                }
            }
        });
    }

    /**
     * Re-initialises CommonStyleUtils with the text container's laid-out size once the player is
     * prepared.
     */
    private void updatePreviewFrameAspect() {
        mWordContainer.post(new Runnable() {
            @Override
            public void run() {
                CommonStyleUtils.init(mWordContainer.getWidth(), mWordContainer.getHeight());
            }
        });
    }


    public void onBackgroundColorChanged(int color) {

    }

    public void onBackgroundModeChanged(boolean isFill) {

    }

    public void onProportionChanged(float proportion) {

    }

    /**
     * Pauses, then exports either the imported cover file or a snapshot of the current frame as
     * the cover.
     */
    @Override
    public void onExportVideo() {
        pause();
        if (mCoverFragment.isImport()) {
            String headPath = mHeadInfo.getPath();
            MediaObject object = null;
            // A null path leaves object null, and exportImp then adds no cover overlay.
            if (headPath != null) {
                try {
                    object = new MediaObject(this, headPath);
                    object.setClearImageDefaultAnimation(true);
                    object.setIntrinsicDuration(mHeadInfo.getDuration());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            doExport(object);
        } else {
            // The snapshot comes from a separate VirtualVideo over a copy of the scene, at the
            // preview video's size and current position converted from milliseconds to seconds.
            ThreadPoolUtils.executeEx(new Runnable() {
                @Override
                public void run() {
                    int width = getEditor().getVideoWidth();
                    int height = getEditor().getVideoHeight();
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    VirtualVideo virtualVideo = new VirtualVideo();
                    virtualVideo.addScene(mScene.copy());
                    if (virtualVideo.getSnapshot(CoverNewActivity.this, Utils.ms2s(getCurrentPosition()),
                            bitmap, true)) {
                        String path = mCoverFragment.getCoverPath();
                        try {
                            BitmapUtils.saveBitmapToFile(bitmap, 100, path);
                            final MediaObject object = new MediaObject(CoverNewActivity.this, path);
                            object.setIntrinsicDuration(mHeadInfo.getDuration());
                            object.setClearImageDefaultAnimation(true);
                            // doExport is posted back to the UI thread because it reads
                            // mVirtualVideoView and starts the export handler.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doExport(object);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // If the snapshot fails nothing is exported; the temporary video and bitmap
                    // are released either way.
                    virtualVideo.release();
                    bitmap.recycle();
                }
            });
        }

    }

    @Override
    public void start() {
        // Guards against calls after onDestroy nulled the view.
        if (mVirtualVideoView == null) {
            return;
        }
        mVirtualVideoView.start();
    }

    private void recycleSnap() {
        if (mSnapshotEditor != null) {
            mSnapshotEditor.release();
            mSnapshotEditor = null;
        }
    }

    /**
     * Leaves text mode without copying texts or reloading, unlike onSure. It does nothing when
     * text mode is not open.
     */
    private void reset2Main() {
        if (mSubtitleFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.remove(mSubtitleFragment);
            transaction.show(mCoverFragment);
            transaction.commitAllowingStateLoss();
            mSubtitleFragment = null;
            menuVisible(true);
        }
    }


    public void onPreview(int index, int progress, int totalProgress) {

    }

    public void stop() {
        if (mVirtualVideoView == null)
            return;
        mVirtualVideoView.stop();
    }

    public void cancel() {

    }

    @Override
    public int getPlayerProgress() {
        return getCurrentPosition();
    }

    public boolean isMediaMute() {
        return false;
    }

    public int getCurrentIndex() {
        return 0;
    }

    public Scene getCurrenScene() {
        return mScene;
    }

    @Override
    public List<Scene> getSceneList() {
        return mScenes;
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    /**
     * Clamps negatives, so -200 becomes 0, then converts milliseconds to seconds.
     */
    @Override
    public void seekTo(int position) {
        position = Math.max(0, position);
        mVirtualVideoView.seekTo(Utils.ms2s(position));
    }

    public void changeAnimation(int position) {

    }

    @Override
    public int getDuration() {
        // Returns 1 rather than 0 once the view is gone, so the value never acts as a zero
        // divisor.
        return mVirtualVideoView == null ? 1 : Utils.s2ms(mVirtualVideoView.getDuration());
    }

    @Override
    public VirtualVideoView getEditor() {
        if (mVirtualVideoView != null) {
            return mVirtualVideoView;
        }
        return null;
    }

    @Override
    public int getCurrentPosition() {
        return mVirtualVideoView != null ? Utils.s2ms(mVirtualVideoView.getCurrentPosition()) : 0;
    }

    public void removeMvMusic(boolean isRemoveMvAudio) {

    }

    @Override
    public VirtualVideo getEditorVideo() {
        if (mVirtualVideo != null) {
            return mVirtualVideo;
        }
        return null;
    }

    /**
     * The ExportHandler gets a lambda that builds the export editor through buildOrExport using
     * this cover object. The background step renders a bitmap through CoverUtils from a copy of
     * the scene, and onEnd passes that bitmap and the aspect ratio to the handler.
     */
    private void doExport(MediaObject object) {
        ExportHandler exportHandler = new ExportHandler(this, virtual -> buildOrExport(virtual, object));
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

            Bitmap path = null;

            @Override
            public void onBackground() {
                path = CoverUtils.getBitmap(CoverNewActivity.this, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(), new CoverCallback() {
                    @Override
                    public void load(VirtualVideo virtualVideo) {
                        virtualVideo.addScene(mScene.copy());
                    }
                });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                exportHandler.setBitmap(path);
                // The cast makes the division float, so a 1280x720 video gives about 1.78, not 1.
                exportHandler.onExport((float) mVirtualVideoView.getVideoWidth() / mVirtualVideoView.getVideoHeight(), withWatermark);
            }
        });
    }

    /**
     * The scene copy goes in first, then the cover overlay and texts are layered on top.
     */
    private void buildOrExport(VirtualVideo virtualVideo, MediaObject object) {
        virtualVideo.addScene(mScene.copy());
        exportImp(object, virtualVideo);
    }

    /**
     * An image gets an intrinsic duration, while a video is trimmed to 0..duration. It returns
     * null when the path is rejected.
     */
    private Scene createCoverScene(String path, float duration) {
        try {
            Scene ret = VirtualVideo.createScene();
            MediaObject object = new MediaObject(path);
            if (object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                object.setIntrinsicDuration(duration);
            } else {
                object.setTimeRange(0, duration);
            }
            object.setClearImageDefaultAnimation(true);
            ret.addMedia(object);
            return ret;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * setShowRectF uses a 0-to-1 rectangle, so the cover overlay covers the whole frame for the
     * cover's duration. Each text is limited to the first 0.3 seconds, whereas reload spans texts
     * over the whole scene.
     */
    private void exportImp(MediaObject firstObj, VirtualVideo editor) {
        if (firstObj != null) {
            firstObj.setShowRectF(new RectF(0, 0, 1,1));
            firstObj.setTimelineRange(0,mHeadInfo.getDuration());
            editor.addPIPMediaObject(firstObj);
        }
        for (WordInfoExt ext:mHeadWordInfos
        ) {
            ext.setTimeline(0, Utils.s2ms(0.3f));
            editor.addSubTemplate(ext.getCaption());
        }
    }

    public void onBack() {
        reset2Main();
    }

    public VirtualVideo getVirtualVideo() {
        return mVirtualVideo;
    }

    public FrameLayout getSubEditorParent() {
        return mLinearWords;
    }

    /**
     * Releases the previous snapshot editor and returns a new one each call. The import branch
     * wraps the cover file, and the other branch adds mScene itself rather than a copy.
     */
    public VirtualVideo getSnapshotEditor() {
        recycleSnap();
        mSnapshotEditor = new VirtualVideo();
        if (mCoverFragment.isImport()) {
            Scene scene = createCoverScene(mHeadInfo.getPath(), mHeadInfo.getDuration());
            mSnapshotEditor.addScene(scene);
        } else {
            mSnapshotEditor.addScene(mScene);
        }
        return mSnapshotEditor;
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mVirtualVideoView.pause();
        }
    }

    /**
     * In text mode this commits the edited texts, reloads the preview with them, and restores the
     * cover fragment. Otherwise it pauses and prepares the export.
     */
    @Override
    public void onSure() {
        if (mSubtitleFragment != null) {
            mHeadWordInfos.clear();
            // The edited texts are read back from TempVideoParams, where the subtitle editor kept
            // them.
            mHeadWordInfos.addAll(TempVideoParams.getInstance().getWordInfos());
            reload(false);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.remove(mSubtitleFragment);
            transaction.show(mCoverFragment);
            transaction.commitAllowingStateLoss();
            mSubtitleFragment = null;
            menuVisible(true);
        } else {
            pause();
            prepareExport();
        }
    }

    @Override
    public void onAddText() {
        pause();
        // Posting runs mSubRunnable on the UI thread after the pending view work.
        mLinearWords.post(mSubRunnable);
    }

    /**
     * 绑定进度监听
     */
    @Override
    public void registerEditorPostionListener(EditorPreivewPositionListener listener) {
        // Keyed by hashCode, so two listeners with equal hash codes replace each other. Removal
        // uses the same key.
        mSaEditorPostionListener.append(listener.hashCode(), listener);
    }

    /**
     * 解绑进度监听
     */
    @Override
    public void unregisterEditorProgressListener(EditorPreivewPositionListener listener) {
        mSaEditorPostionListener.remove(listener.hashCode());
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    public void changeFilterLookup(
            VisualFilterConfig filterConfig, int index, String filterName) {
    }

    public int getCurrentLookupIndex() {
        return 0;
    }

    public List<Scene> getList() {
        return mScenes;
    }

    @Override
    public VideoCoverInfo getCover() {
        return mHeadInfo;
    }

    public void cancelLoading() {
        SysAlertDialog.cancelLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        // In text mode, back acts like the next button instead of leaving the screen.
        if (mSubtitleFragment != null) {
            onNextClick();
        } else {
            showCancelEditDialog();
        }
    }

    /**
     * In text mode it confirms the subtitle menu page if that page is visible, and otherwise
     * triggers the subtitle fragment's right button. Outside text mode it behaves as onSure.
     */
    @Override
    public void onNextClick() {
        if (mSubtitleFragment != null) {
            if (mSubtitleFragment.mMenuLayout.getVisibility() == View.VISIBLE) {
                mSubtitleFragment.onMenuPageSure();
            } else {
                mSubtitleFragment.onBtnRightClick();
            }
        } else {
            onSure();
        }
    }

    /**
     * Rebuilds the preview from scratch. It uses a one-media scene of the cover file when
     * importing with a known path, and mScene otherwise; the texts are added as subtitle templates
     * before the build.
     */
    @Override
    public void reload(boolean isFast) {
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        MediaObject object = null;
        Scene scene;
        if (mCoverFragment != null && mCoverFragment.isImport()) {
            String headPath = mHeadInfo.getPath();
            if (headPath != null) {
                // If the cover file is rejected, this scene stays empty.
                scene = new Scene();
                try {
                    object = new MediaObject(this, headPath);
                    object.setIntrinsicDuration(mHeadInfo.getDuration());
                    scene.addMedia(object);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                scene = mScene;
            }
        } else {
            scene = mScene;
        }

        // The list holds the same objects as mHeadWordInfos, so setTimeline changes the originals.
        // For a 4-second scene, each text spans 0 to 4000 ms.
        ArrayList<WordInfoExt> cloneHeadWords = new ArrayList<>();
        for (WordInfoExt w : mHeadWordInfos) {
            w.setTimeline(0, MiscUtils.s2ms(scene.getDuration()));
            cloneHeadWords.add(w);
        }
        for (WordInfoExt wi : cloneHeadWords) {
            mVirtualVideo.addSubTemplate(wi.getCaption());
        }
        mVirtualVideo.addScene(scene);
        try {
            // A build failure is only printed, leaving the view reset and empty.
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

}
