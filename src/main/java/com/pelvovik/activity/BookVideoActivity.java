/*
 * Drives a picture-book video editor in which each page is one Scene in mSceneList, played back
 * through a VirtualVideoView and decorated with captions, stickers, page backgrounds, background
 * music and per-page speech audio kept in mDataHandler. init loads the template on a background
 * thread and fills mSceneList, and the first onPlayerPrepared then restores the template's
 * captions through resetTemplate. Every edit changes mSceneList or mDataHandler and then calls
 * onRefresh, which rebuilds the whole VirtualVideo through loadVideo and addDataSource and seeks
 * back to the old position. Page start and end times are always derived by summing earlier scene
 * durations, so any duration change moves every later page. Bottom menus are fragments shown
 * through changeFragment and closed through onSure or hideFragment, while the mIsPreview flag
 * marks short page-turn previews that block most edits until onProgress ends them.
 */
package com.pelvovik.activity;

import static com.pelvovik.utils.Utils.ms2s;
import static com.pelvovik.utils.Utils.s2ms;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.PageAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.contracts.ClipImageContract;
import com.pelvovik.fragment.book.DurationFragment;
import com.pelvovik.fragment.book.ModifyBackgroundFragment;
import com.pelvovik.fragment.book.MusicBackgroundFragment;
import com.pelvovik.fragment.book.TTSFragment;
import com.pelvovik.fragment.book.bean.Song;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.MusicFragment;
import com.pelvovik.fragment.edit.StickerFragment;
import com.pelvovik.fragment.subtitle.AnimPaintFragment;
import com.pelvovik.fragment.subtitle.MenuType;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.handler.BookDragHandler;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.CoverCallback;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.PreviewListener;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.PageInfo;
import com.pelvovik.model.PermissionInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.CropMusicView;
import com.pelvovik.ui.dialog.AddTxtToAudioDialog;
import com.pelvovik.ui.dialog.AudioToastDiaog;
import com.pelvovik.ui.dialog.ClipMusicDialog;
import com.pelvovik.ui.dialog.LoadingDialog;
import com.pelvovik.ui.dialog.PermissionDialog;
import com.pelvovik.ui.edit.EditAllDragView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.GlideCacheUtil;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.RestoreShortVideoHelper;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.ReplaceHelper;
import com.pelvovik.viewmodel.BookViewModel;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.VideoConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements VideoHandlerListener so the drag handlers and menu fragments can reach the player,
 * the scene list, the data handler and the current position. Implements ILoading so the same
 * loading dialog serves template restore and other long tasks.
 */
public class BookVideoActivity extends BaseActivity implements
        VideoHandlerListener, ILoading {

    /**
     * The playback view that mVirtualVideo is built into; nulled in onDestroy, which is why
     * getCurrentPosition and isPlaying check it first.
     */
    private VirtualVideoView mVirtualVideoView;
    private PreviewFrameLayout mPreview;
    private FrameLayout mLlContainer;
    /**
     * Reset and rebuilt from scratch by every loadVideo call, so nothing added to it directly
     * survives a refresh unless addDataSource adds it again.
     */
    private VirtualVideo mVirtualVideo = new VirtualVideo();

    /**
     * Written on the background thread in init, then applied to mPreview in onEnd and to the view
     * on every loadVideo.
     */
    private float mAspectRatio;//首次初始化缓存比例
    private ImageView mBtnStart;
    /**
     * Edits one caption or sticker at a time on mDragView; onSave must be called before switching
     * items so the pending edit is written back.
     */
    private EditDragHandler mDragHandler;//字幕、贴图操作类
    /**
     * One scene per page in play order. A page's start time is the sum of the durations of the
     * scenes before it, so inserting, removing or resizing a scene shifts every later page. The
     * same list object is handed out through getSceneList and mOnChangeDataListener.
     */
    private final ArrayList<Scene> mSceneList = new ArrayList<>();
    /**
     * Keyed by each listener's hashCode, so registering a second listener with an equal hash code
     * replaces the first.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();

    /**
     * Holds the music list (entry 0 is the template's original background music, entry 1 the
     * replacement track), the sound list (speech audio, one entry per page keyed by the page start
     * time), captions, stickers and the watermark.
     */
    private EditDataHandler mDataHandler;// 数据操作
    /**
     * Shown while a single item is being edited; mDragAllView is shown otherwise, and the code
     * toggles the two in opposite directions.
     */
    private EditDragView mDragView;
    private EditAllDragView mDragAllView;

    private MusicFragment mMusicFragment;
    private BookViewModel mBookViewModel;
    private com.pelvovik.ui.LoadingDialog mLoadingDialog;
    private UIConfiguration mUIConfig;
    private PermissionDialog mPermissionDialog;

    // 底部覆盖menuFragment
    private ViewGroup mFragmentParent;
    /**
     * The menu fragment currently inside mFragmentParent; changeFragment hides it before showing
     * another, and it becomes null once hideFragment's slide-out animation ends.
     */
    private BaseFragment mCurrentFragment;

    private SubtitleNewFragment mSubtitleNewFragment;
    private AnimPaintFragment mAnimPaintFragment;//动画笔刷
    private StickerFragment mStickerFragment;
    private BookDragHandler mBookDragHandler;

    /**
     * True only from the end of init's background work until the first onPlayerPrepared, so the
     * loading dialog is hidden and resetTemplate runs once per activity.
     */
    private boolean mIsFirstBuild = false;
    private TextView mBtnPreviousPage, mBtnNextPage;
    /**
     * Also written by showTurnPage on every page change; ll_long_time treats -1 as no page
     * selected.
     */
    private int bookPosition = 0;  //儿童书当前页
    /**
     * Read and reset to 0 by onPlayerPrepared, so the page-turn preview after an add or delete
     * runs once, after the rebuilt video is ready.
     */
    private int mModifyModel = 0; // 0 未编辑，1 新增，2 删除
    private int mModifyIndex = 0; // 对应模式下的索引
    private String bgOriginalMusicPath = ""; // 背景音乐路径
    /**
     * Volume of music entry 0, taken from the template's first music entry and changed by the
     * background-music slider; it is written onto the Music object again before each playback
     * start and each export.
     */
    private int mMixFactor = 100;
    /**
     * An empty string means no replacement track has been chosen; onComplete in onMusicBg uses
     * that to restore the original music instead.
     */
    private String bgMusicPath = ""; //背景音乐
    /**
     * Volume of the replacement track at music entry 1; set back to 100 when the track is removed.
     */
    private int replaceProgress = 100;
    /**
     * Registered in onCreate; its result is forwarded to the sticker fragment as an album sticker.
     */
    private ActivityResultLauncher<String> mImageClipLauncher;
    /**
     * Tells the permission paths which action to resume once access is granted: export when true,
     * the music picker when false.
     */
    private boolean isExport = false;
    /**
     * Registered as a field initializer, so the launcher exists before the activity is started, as
     * the activity result API requires. A single denied permission cancels the loading dialog and
     * aborts; only when every permission is granted does the pending action run.
     */
    private ActivityResultLauncher mPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
        for (String permission : result.keySet()) {
            if (!result.get(permission)) {
                SysAlertDialog.cancelLoadingDialog();
                onToast(getString(R.string.vecamera_permission_alert_cancel));
                return;
            }
        }
        if (isExport) {
            onClickExportVideo();
        } else {
            onMusic();
        }
    });
    private MusicBackgroundFragment musicBackgroundFragment;
    private ModifyBackgroundFragment modifyBackgroundFragment;
    private PageAdapter mPageAdapter;
    private TTSFragment mTTSFragment;
    /**
     * The speech audio currently offered for clipping; set in onClipAudio just before onClipMusic
     * reads it.
     */
    private Song ttsAudio;
    /**
     * The one player used to audition speech clips; every path that makes a new one releases the
     * old one first.
     */
    private MediaPlayer peopleVoicePlayer;
    /**
     * Starts as the uncropped speech file in onClipMusic and becomes the cropped temp file after a
     * crop, so confirming the clip dialog adds whichever is current.
     */
    private String clipMusicPath;
    private ClipMusicDialog clipMusicDialog;
    /**
     * The crop view reports two fractions of the speech audio: start scales to the clip length and
     * end to the clip's offset. With a 20000 ms audio, start 0.25 and end 0.1 give a 5 s clip from
     * 2 s to 7 s.
     */
    private final CropMusicView.UpListener upListener = new CropMusicView.UpListener() {
        @Override
        public void onUp(final float start, final float end) {
            releasePeopleVoicePlayer();
            final float musicTime = start * ttsAudio.getDuration() / 1000f;
            // Truncates the clip length to one decimal for display: 5.37 s gives 5370 / 100 = 53,
            // then 53 / 10f = 5.3.
            clipMusicDialog.setMusicTime((int) (musicTime * 1000f) / 100 / 10f);
            // Clips under 3 seconds are refused with a toast and nothing is cropped.
            if (musicTime < 3) {
                Toast.makeText(BookVideoActivity.this, getString(R.string.duikouxing_min3), Toast.LENGTH_SHORT).show();
            } else {
                final float startTime = end * ttsAudio.getDuration() / 1000f;
                final float endTime = startTime + musicTime;
                // Stored in the field so the clip dialog's Sure button adds the cropped file
                // rather than the full speech audio.
                clipMusicPath = PathUtils.getTempFileNameForSdcard("audio_crop", "mp3");
                LoadingDialog loadingDialog = new LoadingDialog(BookVideoActivity.this);
                loadingDialog.setText(getString(R.string.vemultitrack_book_trim_music));
                loadingDialog.show();
                // The crop runs asynchronously; the loading dialog stays up until onExportEnd,
                // which then plays the result so the user can hear the clip.
                cropMusic(ttsAudio.getPath(), clipMusicPath, startTime, endTime, new ExportListener() {
                    @Override
                    public void onExportStart() {

                    }

                    @Override
                    public boolean onExporting(int position, int duration) {
                        return true;
                    }

                    @Override
                    public void onExportEnd(int result, int resultCode, String handle) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Any earlier audition is released first so two players never hold audio
                        // at once.
                        releasePeopleVoicePlayer();
                        peopleVoicePlayer = new MediaPlayer();
                        try {
                            peopleVoicePlayer.setDataSource(clipMusicPath);
                            // Playback is started from the prepared callback.
                            peopleVoicePlayer.setOnPreparedListener(mp -> mp.start());
                            peopleVoicePlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(BookVideoActivity.this, "播放异常，请重新操作", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };
    /**
     * Expected timeline length in ms after a page is added or deleted; onClickModifyPage compares
     * the saved playback position against it to decide whether to seek back.
     */
    private int mMaxDuration = 0;
    /**
     * Index into mDataHandler.getStickerInfo() of the sticker being edited, or -1 for none; a
     * second tap on the same sticker is ignored while it matches.
     */
    private int editStickersPosition = -1;
    /**
     * Background path of the current page, saved when the background menu opens so closing the
     * menu or pressing back can put it back.
     */
    private String bgPath = "";
    /**
     * Set to 1 while the background menu is open so onBackPressed knows to restore bgPath.
     */
    private int typeFragment = 0;
    /**
     * True while a page-turn preview plays; most buttons and the page list ignore input until
     * onProgress or a pause clears it.
     */
    private boolean mIsPreview = false;
    /**
     * Position in ms at which onProgress stops the page-turn preview.
     */
    private int mPreviewDuration = 0;
    /**
     * Position in ms that onProgress seeks to once a preview ends, which is the landing point on
     * the new page.
     */
    private int mCurrentTime = 0;

    /**
     * Receives the result of a custom export guide. onClickExportVideo registers it, and it
     * unregisters itself on the first message, so each export click exports at most once. The
     * watermark is applied only when both the broadcast extra (default true) and the export
     * configuration allow it.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "msg_export")) {
                boolean isWatermark = intent.getBooleanExtra("msg_export_watermark", true);
                LocalBroadcastManager.getInstance(BookVideoActivity.this).unregisterReceiver(mReceiver);
                VideoConfig videoConfig = getVideoConfig();
                ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
                boolean isCurrentWatermark = isWatermark && exportConfig.isWatermark();
                exportVideo(isCurrentWatermark, videoConfig);
            }
        }
    };

    /**
     * stop is called only while the player is playing, since MediaPlayer.stop is not allowed in
     * every state; release then frees it, and null marks that no audition player exists.
     */
    private void releasePeopleVoicePlayer() {
        if (peopleVoicePlayer != null) {
            if (peopleVoicePlayer.isPlaying()) {
                peopleVoicePlayer.stop();
            }
            peopleVoicePlayer.release();
            peopleVoicePlayer = null;
        }
    }

    /**
     * Opens the media picker for the current page with the page duration in ms and request code
     * 607, which onActivityResult routes to onReplace. Out-of-range pages do nothing.
     */
    private void addBookBg() {
        if (bookPosition >= 0 && bookPosition < mSceneList.size()) {
            SelectMediaActivity.replaceMedia(this, 0, false, Utils.s2ms(mSceneList.get(bookPosition).getDuration()), 607, true);
        }
    }

    /**
     * Fills a VirtualVideo with the current scenes plus everything in mDataHandler, for both the
     * editor preview and export. It is rerun on every rebuild, so timing fixes on music and sounds
     * are reapplied each time.
     */
    private void addDataSource(VirtualVideo virtualVideo) {
        //重新初始化数据
        for (Scene scene : mSceneList) {
            virtualVideo.addScene(scene);
        }
        // Analyzes the media of every scene before the data handler's overlays are loaded on top.
        AnalyzerManager.getInstance().extraMedia(mSceneList, false);
        //音频时间重新计算
        List<SoundInfo> musicList = mDataHandler.getMusicInfoList();
        // Each background music entry has its line and trim times zeroed and repeat turned on
        // before being loaded.
        for (SoundInfo music : musicList) {
            music.setLineTime(0, 0);
            music.setTrimTime(0, 0);
            music.getMusic().setEnableRepeat(true);
        }
        List<SoundInfo> soundList = mDataHandler.getSoundInfoList();
        // A sound that ends after the end of the last page is cut at the player's reported
        // duration. With pages of 3 s and 4 s the last page ends at 7000 ms, so a speech clip
        // ending at 8000 ms is shortened.
        for (SoundInfo sound : soundList) {
            if (sound.getEnd() > getIndexTime(mSceneList.size() - 1)[1]) {
                sound.setLineTime(sound.getStart(), getDuration());
            }
        }
        // Loads music, sounds, captions and stickers from the data handler onto the video,
        // starting from time 0.
        DataManager.loadPreview(virtualVideo, mDataHandler, 0, false);
    }

    /**
     * Saves any pending single-item edit, switches to the single-item drag view and opens the
     * subtitle menu. The subtitle fragment is created once and then reused by both addWord and
     * editWord.
     */
    private void addWord() {
        mDragHandler.onSave();
        mDragView.setVisibility(View.VISIBLE);
        mDragAllView.setVisibility(View.GONE);
        if (mSubtitleNewFragment == null) {
            UIConfiguration mUIConfig = SdkEntry.getSdkService().getUIConfig();
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.subUrl, mUIConfig.fontUrl, mUIConfig.mMinVerSub, false);
            mSubtitleNewFragment.setLlText(mFragmentParent, null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);
            mSubtitleNewFragment.setTextColorpickerView($(R.id.text_color_picker));
        }
        change2SubTitleFragment();
    }

    /**
     * 取消贴纸编辑状态
     */
    private void cancelEditStickers() {
        if (mStickerFragment != null) {
            mStickerFragment.onBackPressed();
        }
    }

    /**
     * The callback lets the subtitle menu open the animated-paint menu on top of itself;
     * changePaintImp returns to the subtitle menu when the user confirms.
     */
    private void change2SubTitleFragment() {
        mSubtitleNewFragment.setCallback(info -> changePaintImp(info, mSubtitleNewFragment));
        changeFragment(mSubtitleNewFragment);
    }

    /**
     * Shows a menu fragment in the bottom panel. The previous fragment is hidden first so only one
     * is visible. Each step is its own transaction committed with state loss allowed, so it does
     * not throw after the activity state is saved. The panel slides up and is made clickable so
     * taps on it do not reach the views underneath.
     */
    private void changeFragment(BaseFragment baseFragment) {
        if (baseFragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (mCurrentFragment != null) {
            fragmentManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        if (!baseFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(baseFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().add(R.id.ll_menu_fragment, baseFragment)
                    .show(baseFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(baseFragment).commitAllowingStateLoss();
        }

        mFragmentParent.setVisibility(View.VISIBLE);
        Animation translateIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        mFragmentParent.startAnimation(translateIn);
        mFragmentParent.setClickable(true);
        mCurrentFragment = baseFragment;
    }

    /**
     * Opens a new animated-paint menu each time. Chosen paints are forwarded to the caller through
     * last.onPaint. On confirm the paint menu is removed and, if the caller is a fragment, that
     * fragment is shown again and becomes mCurrentFragment, which also requires it to be a
     * BaseFragment.
     */
    private void changePaintImp(final AnimInfo animInfo, final ChangePaintListener last) {
        mAnimPaintFragment = AnimPaintFragment.newInstance();
        mAnimPaintFragment.setCallback(new AnimPaintFragment.Callback() {
            @Override
            public void onItem(AnimPaint animPaint) {
                if (last != null) {
                    last.onPaint(animPaint);
                }
            }

            @Override
            public AnimInfo getParent() {
                return animInfo;
            }

            @Override
            public void onSure() {
                if (mAnimPaintFragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    if (last instanceof Fragment) {
                        fragmentManager.beginTransaction()
                                .remove(mAnimPaintFragment)
                                .show((Fragment) last)
                                .commitAllowingStateLoss();
                        mCurrentFragment = (BaseFragment) last;
                    } else {
                        fragmentManager.beginTransaction()
                                .remove(mAnimPaintFragment)
                                .commitAllowingStateLoss();
                    }
                    mAnimPaintFragment = null;
                }
            }
        });
        changeFragment(mAnimPaintFragment);
    }

    /**
     * The position indexes mDataHandler.getStickerInfo(), as chosen by the tap search in
     * onClickPosition.
     */
    private void editStickers(int position) {
        mDragHandler.edit(position, 31);
    }

    /**
     * Opens caption editing for an index into mDataHandler.getWordNewList(), as passed by
     * onTextEdit and BookDragHandler. If the drag handler finds no caption it stops there. With
     * the menu panel hidden the subtitle menu is opened; otherwise only its text input is shown
     * again.
     */
    private void editWord(int position) {
        mDragHandler.edit(position, 3002);
        if (mDragHandler.mWordInfoExt == null) {
            return;
        }
        mDragView.setVisibility(View.VISIBLE);
        mDragAllView.setVisibility(View.GONE);
        if (mSubtitleNewFragment == null) {
            UIConfiguration mUIConfig = SdkEntry.getSdkService().getUIConfig();
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.subUrl, mUIConfig.fontUrl, mUIConfig.mMinVerSub, false);
            mSubtitleNewFragment.setLlText(mFragmentParent, null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);
            mSubtitleNewFragment.setTextColorpickerView($(R.id.text_color_picker));
        }
        // Loads the selected caption into the subtitle menu, opened on its style tab.
        mSubtitleNewFragment.setCurrentInfo(mDragHandler.mWordInfoExt, MenuType.STYLE, true);

        if (mFragmentParent.getVisibility() == View.GONE) {
            changeFragment(mSubtitleNewFragment);
        } else {
            mSubtitleNewFragment.showInput();
        }
    }

    /**
     * The music fragment is removed and dropped; onMusic builds a new one the next time.
     */
    private void exitMusicFragment() {
        getSupportFragmentManager().beginTransaction().remove(mMusicFragment).commitAllowingStateLoss();
        $(R.id.musicfragment).setVisibility(View.GONE);
        mMusicFragment = null;
    }

    /**
     * Stops playback and starts export. A cover bitmap is rendered on a background runnable from
     * copies of the scenes, so the cover's VirtualVideo gets its own Scene objects. In onEnd the
     * bitmap is passed to the ExportHandler and the export starts. The export video is filled
     * through addDataSource, the same path as the preview.
     */
    private void exportVideo(final boolean watermark, final VideoConfig videoConfig) {
        onVideoStop();
        ExportHandler exportHandler = new ExportHandler(BookVideoActivity.this, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                addDataSource(virtualVideo);
            }

            @Override
            public void onCancel() {
                onToast(getString(R.string.export_canceled));
                onRefresh(true);
            }

            @Override
            public void onSuccess(String path) {
                ExportHandler.gotoNext(BookVideoActivity.this, path);
            }
        });
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Despite its name this is the cover bitmap; it is written in onBackground and read in
            // onEnd.
            Bitmap path = null;

            @Override
            public void onBackground() {
                path = CoverUtils.getBitmap(BookVideoActivity.this, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(), new CoverCallback() {
                    @Override
                    public void load(VirtualVideo virtualVideo) {
                        //重新初始化数据
                        for (Scene list : mSceneList) {
                            Scene scene = list.copy();
                            virtualVideo.addScene(scene);
                        }
                        DataManager.loadPreviewCopy(virtualVideo, mDataHandler, 0, false);
                    }
                });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                exportHandler.setBitmap(path);
                exportHandler.onExport(watermark, videoConfig, false, 0);
            }
        });
    }

    /**
     * Maps a time in seconds to a page index by adding timeline durations until the running total
     * passes the time. With durations 3, 4 and 5 s, 2.9 gives 0, exactly 3.0 gives 1 (a boundary
     * belongs to the later page), and 20 gives 2 (times past the end map to the last page). An
     * empty list gives -1.
     */
    private int getIndex(float progress) {
        float time = 0;
        int position = 0;
        for (int index = 0; index < mSceneList.size(); index++) {
            time += mSceneList.get(index).getTimeLineDuation();
            position = index;
            if (time > progress) {
                break;
            }
        }
        position = Math.min(position, mSceneList.size() - 1);
        return position;
    }

    /**
     * Returns the page's [start, end) range in ms after clamping the index into range. With
     * durations 3, 4 and 5 s, position 1 gives [3000, 7000], and position 9 is clamped to 2,
     * giving [7000, 12000]. At least one scene must exist, because even a clamped index is read
     * from the list.
     */
    private int[] getIndexTime(int position) {
        position = Math.max(0, Math.min(position, mSceneList.size() - 1));
        int startTime = 0;
        for (int i = 0; i < position; i++) {
            startTime += Utils.s2ms(mSceneList.get(i).getDuration());
        }
        int endTime = startTime + Utils.s2ms(mSceneList.get(position).getDuration());
        return new int[]{startTime, endTime};
    }

    /**
     * 获得当前视频比例
     */
    private float getPreviewAsp() {

        return mVirtualVideoView.getVideoWidth() * 1f / mVirtualVideoView.getVideoHeight();
    }

    /**
     * Closes the bottom menu. The fragment is only hidden, and the panel only set to GONE, when
     * the slide-out animation ends, so the panel stays on screen while it animates. Preview mode
     * is cleared, the pending drag edit is saved, the view switches back to showing all captions,
     * and BookDragHandler gets the current page's time range so it lists that page's captions.
     */
    private void hideFragment() {
        mDataHandler.setEditMode(0);
        Animation translateOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        mFragmentParent.startAnimation(translateOut);
        translateOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mCurrentFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
                }
                mCurrentFragment = null;
                mFragmentParent.setVisibility(View.GONE);
            }
        });
        setPreview(false);
        mDragHandler.onSave();
        mDragView.setVisibility(View.GONE);
        mDragAllView.setVisibility(View.VISIBLE);
        int[] indexTime = getIndexTime();
        mBookDragHandler.setData(indexTime[0], indexTime[1]);
    }

    /**
     * Leaves at once when no template is loaded. The view model is created before initViewModel
     * observes it, initView runs before initHandler because the handlers attach to the drag views
     * it finds, and initVideo runs before the background work because loadVideo in onEnd needs the
     * player view.
     */
    private void init() {
        final TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateInfo();
        if (templateInfo == null) {
            onBackPressed();
            return;
        }
        mBookViewModel = new ViewModelProvider(this).get(BookViewModel.class);
        showLoading(getString(R.string.recovery_template));
        AnalyzerManager.getInstance().init(this);
        initView();
        initHandler();
        initVideo();
        initViewModel();

        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                ShortVideoInfoImp shortVideoInfo = templateInfo.getShortInfoImp();
                // Only the first music entry counts as the original background music; its volume
                // and path are kept so onComplete in onMusicBg can restore them.
                if (shortVideoInfo.getMusicInfos().size() > 0) {
                    SoundInfo soundInfo = shortVideoInfo.getMusicInfos().get(0);
                    mMixFactor = soundInfo.getMixFactor();
                    bgOriginalMusicPath = soundInfo.getPath();
                }

                mSceneList.addAll(shortVideoInfo.getSceneList());
                // When the template has an ending, it is added as one more page at the end, so the
                // page count and total duration include it.
                if (shortVideoInfo.isEnding()) {
                    MediaObject ending = mBookViewModel.initEnding(BookVideoActivity.this);
                    if (ending != null) {
                        mDataHandler.initEnding(ending);
                        Scene scene = VirtualVideo.createScene();
                        scene.addMedia(ending);
                        mSceneList.add(scene);
                    }
                }

                // Written on the background thread and applied to mPreview in onEnd.
                mAspectRatio = shortVideoInfo.getProportionAsp();
                mDataHandler.setShortVideoInfo(shortVideoInfo);
                mBookViewModel.initTransition(BookVideoActivity.this);
                DraftManager.getInstance().setShortInfo(shortVideoInfo);
                DraftManager.getInstance().onSaveDraft(0);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mPreview.setAspectRatio(mAspectRatio);
                // Marks that the next onPlayerPrepared is the first build, which then runs
                // resetTemplate.
                mIsFirstBuild = true;
                loadVideo();
            }
        });
    }

    /**
     * Creates the data handler and two drag handlers over the same input area: EditDragHandler
     * edits one item in mDragView, while BookDragHandler shows and selects every caption of a page
     * in mDragAllView.
     */
    private void initHandler() {
        mDataHandler = new EditDataHandler(this, null, null);
        mDataHandler.setListener(mOnChangeDataListener);

        mDragHandler = new EditDragHandler(this, this,
                $(R.id.ll_input), false, false);
        mDragHandler.setDragView(mDragView, $(R.id.dbl_view), null);
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            // When the drag handler starts an edit while the menu panel is open, the subtitle
            // menu's text input is shown again.
            @Override
            public void onEdit(boolean isVisibled) {
                if (isVisibled && mFragmentParent.getVisibility() == View.VISIBLE) {
                    if (mSubtitleNewFragment != null)
                        mSubtitleNewFragment.showInput();
                }
            }

            @Override
            public void onDelete() {
                if (mDragHandler.mWordInfoExt != null) {
                    mDragHandler.mWordInfoExt.getCaption().removeListLiteObject();
                    mDataHandler.deleteWordNewInfo(mDragHandler.mWordInfoExt);
                } else if (mDragHandler.mStickerInfo != null) {
                    //贴图删除
                    mDataHandler.deleteSticker(mDragHandler.mStickerInfo);
                    if (mStickerFragment != null) {
                        // Tells the sticker menu the new sticker count, read after the deletion.
                        mStickerFragment.setStickerSize(mDataHandler.getStickerInfo().size() - 1);
                    }
                    onRefresh();
                    // Clears the selection so the next tap on a sticker starts a new edit.
                    editStickersPosition = -1;
                }

                //返回0，代表支持fragment return。
                if ($(R.id.fragment).getVisibility() != View.VISIBLE || mCurrentFragment == null
                        || mCurrentFragment.onBackPressed() == 0) {
                    mVirtualVideoView.refresh();
                    mDragHandler.onSave();
                    onSure(false);
                    InputUtls.hideKeyboard($(R.id.et_subtitle));
                }
            }

            @Override
            public void onKeyframe(boolean isVisibled) {

            }

            @Override
            public void onClickPosition(float x, float y) {

            }

            @Override
            public void onFreshData() {

            }
        });

        mBookDragHandler = new BookDragHandler(this, $(R.id.ll_input));
        mBookDragHandler.setDragView(mDragAllView, $(R.id.dbl_view));
        mBookDragHandler.setFrameListener(new BookDragHandler.OnEditFrameListener() {
            @Override
            public void onEdit(int type) {
                // A non-negative value is the caption index handed to editWord; negative values
                // are ignored.
                if (type >= 0) {
                    editWord(type);
                }
            }

            // New captions are searched by id first and template captions only if none matched.
            // Only deleting a new caption re-sends the page range to BookDragHandler; the player
            // view is refreshed in both cases.
            @Override
            public void onDelete(int id) {
                boolean isWordText = false;
                for (WordInfoExt wordInfoExt : mDataHandler.getWordNewList()) {
                    if (wordInfoExt.getId() == id) {
                        wordInfoExt.getCaption().removeListLiteObject();
                        mDataHandler.deleteWordNewInfo(wordInfoExt);
                        isWordText = true;
                        break;
                    }
                }
                if (!isWordText) {
                    for (WordTemplateInfo wordInfo : mDataHandler.getWordTemplateList()) {
                        if (wordInfo.getId() == id) {
                            wordInfo.getCaption().removeListLiteObject();
                            mDataHandler.deleteWordTemplateInfo(wordInfo);
                            break;
                        }
                    }
                }

                if (isWordText) {
                    int[] indexTime = getIndexTime();
                    mBookDragHandler.setData(indexTime[0], indexTime[1]);
                }
                mVirtualVideoView.refresh();
            }

            @Override
            public void onClickPosition(float x, float y) {
                for (int i = mDataHandler.getStickerInfo().size() - 1; i >= 0; i--) {
                    StickerInfo info = mDataHandler.getStickerInfo().get(i);
                    RectF r = info.getRectOriginal();
                    if (r.contains(x, y)) {
                        if (info.getStart() == getStartTime(bookPosition)) {
                            if (editStickersPosition != i) {
                                editStickersPosition = i;//记录点击的贴图索引位置
                                cancelEditStickers();
                                editStickers(i);
                            }
                            return;
                        }
                    }
                }
                onClickVideo(x, y);
            }
        });
    }

    /**
     * Connects the player callbacks that drive the first-build restore, the page-turn previews
     * after page edits and position updates.
     */
    private void initVideo() {
        mVirtualVideoView = $(R.id.vvp_video);
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            // Runs after every build, not just the first. The editing duration and watermark span
            // are updated to the new length before any listener is told.
            @Override
            public void onPlayerPrepared() {
                Log.e(TAG, "onPlayerPrepared: " + mVirtualVideoView.getDuration());
                $(R.id.mask).setVisibility(View.GONE);
                mDataHandler.setEditingVideoDuration(s2ms(mVirtualVideoView.getDuration()));

                CollageInfo watermark = mDataHandler.getWatermark();
                if (watermark != null) {
                    // Stretches the watermark over the whole duration in seconds so it covers
                    // every page.
                    watermark.fixMediaLine(0, mVirtualVideoView.getDuration());
                    mVirtualVideo.setWatermark(watermark.getMediaObject());
                }

                notifyPrepared();
                if (mIsFirstBuild) {
                    hideLoading();
                    mIsFirstBuild = false;
                    resetTemplate();
                    onProgress(0);
                }

                // Runs the pending page-turn preview from a page edit. After adding at index 1,
                // turnPage(true, 1) moves to the new page 2; after deleting page 2, mModifyIndex
                // is 2 and turnPage(false, 2) moves to page 1.
                if (mModifyModel == 1) {
                    turnPage(true, mModifyIndex);
                } else if (mModifyModel == 2) {
                    turnPage(false, mModifyIndex);
                }
                mModifyModel = 0;
            }

            @Override
            public void onPlayerCompletion() {
                onVideoPause();
                setPreview(false);
                notifyCompletion();
            }

            // The player reports seconds; everything else in this class works in ms.
            @Override
            public void onGetCurrentPosition(float position) {
                onProgress(s2ms(position));
            }
        });
        mPreview = $(R.id.pfl_video);
    }

    /**
     * Finds the views and wires the click handlers. Each page and menu action checks isNoPreview
     * first, so taps during a page-turn preview are ignored.
     */
    private void initView() {
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());

        $(R.id.btnExport).setOnClickListener(v -> {
            onVideoStop();
            ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
            // Below Android Q, saving to the album first needs storage write permission; isExport
            // makes the permission callbacks resume the export afterwards.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && exportConfig.saveToAlbum) {
                isExport = true;
                //sdk选择直接保存到相册时，先权限效验
                ArrayList<PermissionInfo> alist = new ArrayList<>();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {//android 9.0以下，检查是否有读写权限
                    alist.add(new PermissionInfo(R.drawable.ic_permission_storage,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            getString(R.string.vemultitrack_permission_storage_write),
                            getString(R.string.vemultitrack_permission_storage_write_memo)));
                }
                checkPermission(alist, true);
                return;
            }
            onClickExportVideo();
        });
        $(R.id.rl_music_bg).setOnClickListener(v -> {
            onMusicBg();
        });
        $(R.id.rl_text_edit).setOnClickListener(v -> {
            onTextEdit();
        });
        mDragView = $(R.id.dragView);
        mDragAllView = $(R.id.dragAllView);
        mBtnStart = $(R.id.btn_play);
        // Ignored during a preview. Pausing also rebuilds through onRefresh. Before starting, the
        // stored volumes are written onto music entry 0 and, if present, the replacement track at
        // entry 1.
        mBtnStart.setOnClickListener(view -> {
            if (mIsPreview) return;
            editStickersPosition = -1;
            cancelEditStickers();
            if (mVirtualVideoView.isPlaying()) {
                onVideoPause();//暂停
                onRefresh();
            } else {
                if (mDataHandler.getMusicInfoList().size() > 1) {
                    mDataHandler.getMusicInfoList().get(0).getMusic().setMixFactor(mMixFactor);
                    mDataHandler.getMusicInfoList().get(1).getMusic().setMixFactor(replaceProgress);
                } else if (mDataHandler.getMusicInfoList().size() > 0) {
                    mDataHandler.getMusicInfoList().get(0).getMusic().setMixFactor(mMixFactor);
                }
                onVideoStart();//播放
            }

        });
        mBtnPreviousPage = $(R.id.btnPreviousPage);
        mBtnNextPage = $(R.id.btnNextPage);
        // Both arrow buttons preview the page turn from the page that holds the current position.
        mBtnPreviousPage.setOnClickListener(view -> {
            onClickTurnPage(false);
            mDragAllView.setCheckedPosition();
        });
        mBtnNextPage.setOnClickListener(view -> {
            onClickTurnPage(true);
            mDragAllView.setCheckedPosition();
        });
        // Deletes or duplicates the page that holds the current playback position.
        $(R.id.ll_delete_page).setOnClickListener(view -> {
            onClickModifyPage(false);
            mDragAllView.setCheckedPosition();
        });
        $(R.id.ll_add_page).setOnClickListener(view -> {
            onClickModifyPage(true);
            mDragAllView.setCheckedPosition();
        });
        mLlContainer = $(R.id.linear_container);

        RecyclerView mRvScene = $(R.id.rvScene);
        mPageAdapter = new PageAdapter(this, Glide.with(this));
        mRvScene.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvScene.setAdapter(mPageAdapter);
        // Ignored during a preview. The turn is previewed from the side the current position is
        // on, so it always lands on the tapped page. From page 3, tapping page 1 calls
        // turnPage(false, 2), which lands on 1. From page 0, tapping page 0 calls turnPage(true,
        // -1), which clamps and lands on 0.
        mPageAdapter.setOnItemClickListener((position, item) -> {
            if (mIsPreview) return;
            cancelEditStickers();
            editStickersPosition = -1;
            this.onVideoPause();
            this.bookPosition = position;
            showTurnPage(position, false);
            if (getIndex(ms2s(getCurrentPosition())) > position) {
                turnPage(false, position + 1);
            } else {
                turnPage(true, position - 1);
            }
        });
        $(R.id.ll_add_text).setOnClickListener(view -> {
            onVideoPause();
            if (isNoPreview()) addWord();
        }); //添加文字
        // Needs a valid selected page before the duration menu opens.
        $(R.id.ll_long_time).setOnClickListener(view -> {
            if (mVirtualVideoView.isPlaying()) onVideoPause();
            if (bookPosition == -1 || bookPosition >= mSceneList.size()) {
                Toast.makeText(this, getString(R.string.vemultitrack_book_select_edit_page), Toast.LENGTH_SHORT).show();
            } else {
                setDuration();
            }
        }); //设置时长
        $(R.id.ll_change_bg).setOnClickListener(view -> {
            if (isNoPreview()) {
                // Marks the background menu as open so back restores the saved background.
                typeFragment = 1;
                modifyBackground();
                mDragAllView.setCheckedPosition();
            }
        }); //更换背景
        $(R.id.ll_add_image).setOnClickListener(view -> {
            onSticker();
        }); //添加贴纸
        // Text to speech uses the text of the caption selected in mDragAllView, matched by id
        // among the new captions; no selection means empty text and only a toast. If the page
        // already has speech audio (a sound starting at the page start), a dialog offers to remove
        // it or make a new one; otherwise the TTS menu opens at once.
        $(R.id.ll_txt_to_voice).setOnClickListener(view -> {
            mDragAllView.setVisibility(View.VISIBLE);
            onVideoPause();
            String text = "";
            ArrayList<WordInfoExt> wordNewList = mDataHandler.getWordNewList();
            int checkedIndex = mDragAllView.wordId;
            for (int I = 0; I < wordNewList.size(); I++) {
                WordInfoExt wordInfoExt = wordNewList.get(I);
                if (wordInfoExt.getId() == checkedIndex) {
                    text = wordInfoExt.getCaption().getText();
                    break;
                }
            }
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, getString(R.string.vemultitrack_book_select_sub_text), Toast.LENGTH_SHORT).show();
                return;
            }
            if (isNoPreview()) {
                if (isExistenceTxtToAudio(bookPosition)) {
                    final AddTxtToAudioDialog addTxtToAudioDialog = new AddTxtToAudioDialog(BookVideoActivity.this);
                    final String finalText = text;
                    addTxtToAudioDialog.setOnButtonClickChangeListenr(new AddTxtToAudioDialog.OnButtonClickChangeListener() {
                        @Override
                        public void onCloseAudio() {
                            int startTime = getStartTime(bookPosition);
                            int index = -1;
                            for (int i = 0; i < mDataHandler.getSoundInfoList().size(); i++) {
                                SoundInfo soundInfo = mDataHandler.getSoundInfoList().get(i);
                                if (soundInfo.getStart() == startTime) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -1) mDataHandler.getSoundInfoList().remove(index);
                            onRefresh();
                            showTurnPage(0, true);
                            showModifyPage();
                        }

                        @Override
                        public void onNewAdd() {
                            txtToVoice(finalText);
                        }
                    });
                    addTxtToAudioDialog.show();
                    // The dialog window is widened to the full screen width after it is shown.
                    WindowManager.LayoutParams layoutParams = addTxtToAudioDialog.getWindow().getAttributes();
                    layoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels;
                    addTxtToAudioDialog.getWindow().setAttributes(layoutParams);
                } else {
                    txtToVoice(text);
                }
            }
        }); //文本转语音
        mDragAllView.setCheckedStart();
    }

    /**
     * Play state switches the play button icon, except during a preview, when the icon stays as it
     * was.
     */
    private void initViewModel() {
        mBookViewModel.getPlayLiveData().observe(this, isPlaying -> {
            if (mIsPreview) {
                return;
            }
            if (isPlaying) {
                mBtnStart.setImageResource(R.drawable.btn_edit_pause);
            } else {
                mBtnStart.setImageResource(R.drawable.btn_edit_play);
            }
        });
    }

    /**
     * Saves the page's current background path and seeks 1000 ms into the page, so the preview
     * shows that page and not its boundary with the previous one. With pages of 3 s and 4 s and
     * bookPosition 2, time is 7 and progress is 8000 ms. A page shorter than 1 s puts the seek on
     * a later page.
     */
    private void modifyBackground() {
        bgPath = mSceneList.get(bookPosition).getAllMedia().get(0).getMediaPath();
        float time = 0;
        for (int index = 0; index < bookPosition; index++) {
            time += mSceneList.get(index).getDuration();
        }
        int progress = (int) (time * 1000 + 1000);
        onSeekTo(progress, false);
        if (mVirtualVideoView.isPlaying()) {
            onVideoPause();
        }
        if (modifyBackgroundFragment == null) {
            modifyBackgroundFragment = ModifyBackgroundFragment.newInstance();
            // The listener is attached only when the fragment is first made, so its callbacks read
            // bookPosition and bgPath when they fire, not when the menu opened.
            modifyBackgroundFragment.setClickListener(new ModifyBackgroundFragment.ClickListener() {

                @Override
                public void onClose() {
                    // Closing puts back the path saved when the menu opened, undoing any
                    // backgrounds tried in the meantime.
                    setBookBg(bgPath);
                    mDragAllView.setCheckedPosition();
                    onSure(false);
                }

                @Override
                public void onLocalImage() {
                    addBookBg();
                    mDragAllView.setCheckedPosition();
                }

                @Override
                public void onItemImage(String path) {
                    setBookBg(path);
                    mDragAllView.setCheckedPosition();
                }

                @Override
                public void onComplete() {
                    onSure(false);
                }


                @Override
                public void onDefaultBG() {
                    if (bookPosition >= 0 && bookPosition < mSceneList.size()) {
                        Scene scene = mSceneList.get(bookPosition);
                        String path = mBookViewModel.getSrcBG(scene);
                        Log.e(TAG, "onDefaultBG: " + path);
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                MediaObject mMediaObject = new MediaObject(BookVideoActivity.this, path);
                                onReplaceImp(mMediaObject);
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        changeFragment(modifyBackgroundFragment);

    }

    /**
     * Starts the editor for a result and swaps the default transition for a fade.
     */
    public static void newInstance(Activity activity, int requestCode) {

        Intent intent = new Intent(activity, BookVideoActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Only listeners that are also PreviewListener get completion, play-pause and prepared events;
     * every listener gets position updates through notifyPosition.
     */
    private void notifyCompletion() {
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener positionListener = mPositionListenerList.valueAt(i);
            if (positionListener instanceof PreviewListener) {
                ((PreviewListener) positionListener).onCompletion();
            }
        }
    }

    private void notifyPlayPause() {
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener positionListener = mPositionListenerList.valueAt(i);
            if (positionListener instanceof PreviewListener) {
                ((PreviewListener) positionListener).onPlayPause(isPlaying());
            }
        }
    }

    private void notifyPosition(final int position) {
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            mPositionListenerList.valueAt(i).onGetPosition(position);
        }
    }

    private void notifyPrepared() {
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener positionListener = mPositionListenerList.valueAt(i);
            if (positionListener instanceof PreviewListener) {
                ((PreviewListener) positionListener).onPrepared();
            }
        }
    }

    /**
     * Collects the permissions still denied. If none are denied, or no list was given, the pending
     * action runs at once: export when isExport is set, otherwise the music picker. Otherwise
     * isDialog chooses between explaining the permissions first and asking the system directly.
     */
    @Override
    public void checkPermission(ArrayList<PermissionInfo> alist, boolean isDialog) {
        if (alist != null) {
            ArrayList<PermissionInfo> disPermission = new ArrayList<>();//被拒绝的权限列表
            ArrayList<String> permissions = new ArrayList<>();
            for (PermissionInfo info : alist) {
                String permission = info.getPermission();
                if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    disPermission.add(info);//添加禁用权限信息
                    permissions.add(permission);//添加禁用权限
                }
            }
            if (disPermission.isEmpty()) {//是否全部允许
                if (isExport) {
                    onClickExportVideo();
                    return;
                } else {
                    onMusic();
                }
            } else {
                if (isDialog) {
                    onAlertPermission(disPermission);//弹窗
                } else {
                    mPermissionLauncher.launch(permissions.toArray(new String[0]));
                }
            }
        } else {
            if (isExport) {
                onClickExportVideo();
                return;
            } else {
                onMusic();
            }
        }
    }


    private void onAlertPermission(ArrayList<PermissionInfo> alist) {
        // Only one permission dialog exists at a time; a call while it is showing does nothing.
        if (mPermissionDialog == null || !mPermissionDialog.isShowing()) {
            PermissionDialog.Builder bd = new PermissionDialog.Builder(this);
            mPermissionDialog = bd.setPermissionList(alist)
                    .setListener(new PermissionDialog.OnClickItemListener() {
                        @Override
                        public void onSure() {
                            mPermissionDialog.dismiss();
                            String[] permissions = new String[alist.size()];
                            for (int i = 0; i < alist.size(); i++) {
                                permissions[i] = alist.get(i).getPermission();
                            }
                            // The launcher's callback runs the same pending action once every
                            // permission is granted.
                            mPermissionLauncher.launch(permissions);
                        }

                        @Override
                        public void onCancel() {
                            mPermissionDialog.dismiss();
                            SysAlertDialog.cancelLoadingDialog();
                            onToast(getString(R.string.vecamera_permission_alert_cancel));
                        }
                    })
                    .create();
            mPermissionDialog.show();
        }
    }

    private void onExitDraft() {
        DraftManager.getInstance().onSaveDraftAll();
    }

    /**
     * Clears isExport so later permission grants open the music picker again. The stored volumes
     * are written onto the music entries before exporting. With a custom export guide the receiver
     * is unregistered and registered again, so only one registration exists, and the export waits
     * for the guide's broadcast.
     */
    private void onClickExportVideo() {
        isExport = false;
        if (mDataHandler.getMusicInfoList().size() > 1) {
            mDataHandler.getMusicInfoList().get(0).getMusic().setMixFactor(mMixFactor);
            mDataHandler.getMusicInfoList().get(1).getMusic().setMixFactor(replaceProgress);
        } else if (mDataHandler.getMusicInfoList().size() > 0) {
            mDataHandler.getMusicInfoList().get(0).getMusic().setMixFactor(mMixFactor);
        }
        ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        if (exportConfig.isUseCustomExportGuide()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("msg_export"));
            SdkEntryHandler.getInstance().onExportClick(BookVideoActivity.this);
        } else {
            VideoConfig videoConfig = getVideoConfig();
            exportVideo(exportConfig.isWatermark(), videoConfig);
        }
    }

    /**
     * Duplicates or deletes the page at the current position. Adding to pages of 3, 4 and 5 s at
     * index 1 gives a range of [3000, 7000] and a total of 12000. The 4000 ms copy gets a new
     * identifier, items from 7000 shift by +4000, the copy goes in at index 2, and mMaxDuration
     * becomes 16000. Deleting index 1 shifts later items by 3000 - 7000 = -4000 and selects page
     * 0. At least two pages must exist to delete one.
     */
    private void onClickModifyPage(boolean isAdd) {
        if (isNoPreview()) {
            onVideoPause();
            int index = getCurrentIndex();
            int[] indexTime = getIndexTime(index);
            int currentPosition = getDuration();
            int newIndex;
            if (isAdd) {
                Scene currentScene = mSceneList.get(index);
                Scene newScene = currentScene.copy();
                newScene.identifier = Utils.getRandom();
                int pageDuration = s2ms(newScene.getDuration());
                mDataHandler.addOffsetTime(indexTime[1], currentPosition, pageDuration);
                mBookViewModel.addPage(mDataHandler, currentScene, indexTime, newScene);
                newIndex = index + 1;
                mSceneList.add(newIndex, newScene);
                mModifyModel = 1;
                mModifyIndex = index;
                mMaxDuration = currentPosition + pageDuration;
                mDataHandler.setEditingVideoDuration(mMaxDuration);
            } else {
                if (mSceneList.size() <= 1) {
                    return;
                }
                mDataHandler.deleteOffsetTime(indexTime[0], indexTime[1], indexTime[1], currentPosition, indexTime[0] - indexTime[1]);
                int duration = mBookViewModel.deletePage(mDataHandler, mSceneList, index, indexTime, currentPosition);
                if (duration > 0) {
                    mMaxDuration = currentPosition - duration;
                }
                newIndex = Math.max(index - 1, 0);
                mModifyModel = 2;
                mModifyIndex = newIndex + 1;
            }
            // The position is read before onRefresh rebuilds; if it lies beyond the new length,
            // the view seeks back to the start of the page two before the edited one, or to 0 when
            // the index is 1 or less.
            int progress = getCurrentPosition();
            onRefresh();
            if (progress > mMaxDuration) {
                if (index > 1) {
                    int[] previousIndexTime = getIndexTime(index - 1);
                    onSeekTo(previousIndexTime[0], false);
                } else {
                    onSeekTo(0, false);
                }
            }
            // The page shown next, and the target of the pending turn set up in mModifyModel and
            // mModifyIndex.
            bookPosition = newIndex;
            showTurnPage(bookPosition, true);
            showModifyPage();
        }
    }

    /**
     * Previews the turn from the page that holds the current playback position.
     */
    private void onClickTurnPage(boolean isNext) {
        if (isNoPreview()) {
            onVideoPause();
            turnPage(isNext, getCurrentIndex());
        }
    }

    /**
     * setContentView must come before the $ lookups, and the clip launcher is registered here,
     * before the activity is started. init runs last because it needs mUIConfig and
     * mFragmentParent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        setContentView(R.layout.vemultitrack_book_video_layout);
        mImageClipLauncher = registerForActivityResult(new ClipImageContract(), result -> {
            if (mStickerFragment != null) mStickerFragment.albumSticker(result);
        });
        mFragmentParent = $(R.id.ll_menu_fragment);
        AppConfiguration.fixAspectRatio(this);
        init();
    }

    @Override
    public void onDestroy() {
        // Unregisters the export receiver, releases the audition player, the player view, the
        // VirtualVideo and both drag handlers, then the analyzer started in init.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        releasePeopleVoicePlayer();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (mDragHandler != null) {
            mDragHandler.release();
        }
        if (mBookDragHandler != null) {
            mBookDragHandler.release();
        }
        AnalyzerManager.getInstance().release();
    }

    @Override
    public void onPause() {
        // Playback is paused and any loading dialog is closed when the activity leaves the
        // foreground.
        super.onPause();
        onVideoPause();
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled: 607 replaces the page media, 201 records a chosen
        // music file for the background-music menu, and 202 sets an image as the page background.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 607) {
                //替换
                onReplace(data);
            } else if (requestCode == 201) {//添加音乐
                musicBackgroundFragment.setAddMusicVG(false);
                bgMusicPath = data.getStringExtra("filepath");
                musicBackgroundFragment.setPathInfoVG(true);
                musicBackgroundFragment.setPathInfo(bgMusicPath);
            } else if (requestCode == 202) {
                String imgPath = data.getStringExtra("imgPath");
                setBookBg(imgPath);
                modifyBackgroundFragment.setListRecovery();
            }
        }
    }

    /**
     * Adds speech audio to the current page. It starts at the page start; if the audio is longer
     * than the page, the page is lengthened to fit it. An existing sound starting at the same time
     * is replaced. With pages of 3 s and 4 s and bookPosition 1, the start is 3000; a 5500 ms clip
     * exceeds 4000, so page 1 becomes 5.5 s and the sound ends at 8500.
     */
    public void onAddTxtToAudio(String audioPath) {
        int startTime;
        if (bookPosition > 0) {
            startTime = 0;
            for (int i = 0; i < bookPosition; i++) {
                startTime += (int) (mSceneList.get(i).getDuration() * 1000);
            }
        } else {
            startTime = 0;
        }
        int textTime = mBookViewModel.getAudioTime(audioPath);
        int endTime;
        if (textTime > (mSceneList.get(bookPosition).getDuration() * 1000)) {
            endTime = startTime + textTime;
            setPageTurningDuration(bookPosition, (float) textTime / 1000, false);
        } else {
            endTime = startTime + textTime;
        }
        boolean isAdd = true;
        int index = -1;
        // The loop does not stop at a match, so the last sound with this start time is the one
        // replaced.
        for (int i = 0; i < mDataHandler.getSoundInfoList().size(); i++) {
            SoundInfo soundInfo = mDataHandler.getSoundInfoList().get(i);
            if (startTime == soundInfo.getStart()) {
                isAdd = false;
                index = i;
            }
        }
        Music music = BaseVirtual.createMusic(audioPath);
        music.setMixFactor(100);
        // Copies the first music entry, if there is one, so the speech entry gets its other
        // settings, then overrides path, times and music.
        SoundInfo soundInfo = mDataHandler.getMusicInfoList().size() > 0 ? mDataHandler.getMusicInfoList().get(0).copy() : new SoundInfo();
        soundInfo.setPath(audioPath);
        soundInfo.setStart(startTime);
        soundInfo.setEnd(endTime);
        soundInfo.setMusic(music);
        if (isAdd) {
            mDataHandler.getSoundInfoList().add(soundInfo);
        } else {
            mDataHandler.getSoundInfoList().set(index, soundInfo);
        }
        onRefresh();
        showTurnPage(0, true);
        showModifyPage();
        onSure(false);
    }

    /**
     * Back closes the music picker first and stops any audition. During a preview it is ignored
     * entirely. With the menu panel open, the current fragment decides: 0 closes the panel, and
     * for the background menu also restores the saved background. With the panel closed the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        if ($(R.id.musicfragment).getVisibility() == View.VISIBLE) {
            exitMusicFragment();
            return;
        } else if (peopleVoicePlayer != null && peopleVoicePlayer.isPlaying()) {
            peopleVoicePlayer.stop();
            peopleVoicePlayer.release();
            peopleVoicePlayer = null;
        }
        if (isNoPreview()) {
            if (mFragmentParent.getVisibility() == View.VISIBLE) {
                if (mCurrentFragment != null) {
                    //返回0，代表支持fragment return。
                    int onBackPressed = mCurrentFragment.onBackPressed();
                    if (onBackPressed == 0) {
                        hideFragment();
                        if (typeFragment == 1) {
                            typeFragment = 0;
                            setBookBg(bgPath);
                            mDragAllView.setCheckedPosition();
                        }
                        return;
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Hit-tests captions only when the menu panel is hidden, template captions before new ones,
     * and each list from the last item to the first. Only captions active at the current position
     * count. The tap is scaled to the preview size, so (540, 960) in a 1080x1920 preview becomes
     * (0.5, 0.5), and is then rotated by minus the caption angle around the rectangle's centre,
     * undoing the caption's rotation before the containment test. Returns true when a caption is
     * selected.
     */
    @Override
    public boolean onClickVideo(float x, float y) {
        if (mFragmentParent.getVisibility() == View.GONE) {
            ArrayList<WordTemplateInfo> templateInfos = mDataHandler.getWordTemplateList();
            for (int i = templateInfos.size() - 1; i >= 0; i--) {
                WordTemplateInfo wordInfo = templateInfos.get(i);
                if (wordInfo.getStart() <= getCurrentPosition() && wordInfo.getEnd() >= getCurrentPosition()) {
                    RectF rectF = wordInfo.getShowRectF();
                    Matrix matrix = new Matrix();
                    matrix.setRotate(-wordInfo.getAngle(), rectF.centerX(), rectF.centerY());
                    float[] pointsIn = new float[2];
                    pointsIn[0] = x / (float) mPreview.getWidth();
                    pointsIn[1] = y / (float) mPreview.getHeight();
                    float[] pointsOut = new float[2];
                    matrix.mapPoints(pointsOut, pointsIn);
                    if (rectF.contains(pointsOut[0], pointsOut[1])) {
                        onVideoPause();
                        // TYPE_TEMPLATE selects from the template word list and TYPE_WORD from the
                        // new word list. These are the same codes editWord and onClickVideo pass to
                        // the handlers.
                        mBookDragHandler.setCheckedIndex(i, BookDragHandler.TYPE_TEMPLATE);
                        return true;
                    }
                }
            }
            ArrayList<WordInfoExt> wordNewList = mDataHandler.getWordNewList();
            for (int i = wordNewList.size() - 1; i >= 0; i--) {
                WordInfoExt wordInfo = wordNewList.get(i);
                if (wordInfo.getStart() <= getCurrentPosition() && wordInfo.getEnd() >= getCurrentPosition()) {
                    RectF rectF = wordInfo.getShowRectF();
                    Matrix matrix = new Matrix();
                    matrix.setRotate(-wordInfo.getAngle(), rectF.centerX(), rectF.centerY());
                    float[] pointsIn = new float[2];
                    pointsIn[0] = x / (float) mPreview.getWidth();
                    pointsIn[1] = y / (float) mPreview.getHeight();
                    float[] pointsOut = new float[2];
                    matrix.mapPoints(pointsOut, pointsIn);
                    if (rectF.contains(pointsOut[0], pointsOut[1])) {
                        onVideoPause();
                        mBookDragHandler.setCheckedIndex(i, BookDragHandler.TYPE_WORD);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens the clip dialog for ttsAudio, which must be set first. The dialog shows the page
     * length and the audio length in seconds, and its window is stretched to the full screen size.
     * clipMusicPath starts as the full audio, so Sure without a crop adds all of it.
     */
    public void onClipMusic(final CropMusicView.UpListener mUpListener) {
        clipMusicPath = ttsAudio.getPath();
        clipMusicDialog = new ClipMusicDialog(this, mUpListener);
        int time = (int) (mSceneList.get(bookPosition).getDuration() * 1000);
        clipMusicDialog.setMusicTimeInfo(time / 1000f);
        clipMusicDialog.setMusicTime(ttsAudio.getDuration() / 1000f);
        clipMusicDialog.setOnButtonClickChangeListenr(new ClipMusicDialog.OnButtonClickChangeListener() {
            @Override
            public void onClickSure() {
                releasePeopleVoicePlayer();
                if(!TextUtils.isEmpty(clipMusicPath)) onAddTxtToAudio(clipMusicPath);
            }

            @Override
            public void onClose() {
                releasePeopleVoicePlayer();
            }
        });
        clipMusicDialog.show();
        WindowManager.LayoutParams attributes = clipMusicDialog.getWindow().getAttributes();
        attributes.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        attributes.height = Resources.getSystem().getDisplayMetrics().heightPixels;
        clipMusicDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Exports the range start to end, in seconds, of inputPath to outputPath as audio, reporting
     * through the listener. If an InvalidArgumentException is thrown the error is only logged and
     * the listener receives no callback.
     */
    public void cropMusic(String inputPath, String outputPath, Float start, Float end, ExportListener listener) {
        VirtualAudio virtualAudio = new VirtualAudio(this);
        try {
            Music music = virtualAudio.addMusic(inputPath);
            music.setSpeed(1f);
            virtualAudio.build();
            music.setTimeRange(start, end);
            AudioConfig audioConfig = new AudioConfig();
            audioConfig.setAudioEncodingParameters(2, 44100, 128000);
            virtualAudio.addMusic(music);
            virtualAudio.export(this, outputPath, audioConfig, listener);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new music picker for each call and shows it in its own container over the editor. A
     * chosen track is only recorded in bgMusicPath and named in the background-music menu; it is
     * applied when that menu's Complete runs.
     */
    private void onMusic() {
        mMusicFragment = MusicFragment.newInstance(mUIConfig.soundTypeUrl, mUIConfig.soundUrl, mUIConfig.mCloudAuthorizationInfo,
                true);
        mMusicFragment.setMusicListener(new MusicFragment.OnMusicListener() {
            @Override
            public void onCancel() {
                exitMusicFragment();
            }

            @Override
            public void onAddMusic(final SoundInfo info) {
                musicBackgroundFragment.setAddMusicVG(false);
                bgMusicPath = info.getPath();
                musicBackgroundFragment.setPathInfoVG(true);
                musicBackgroundFragment.setPathInfo(info.getName());

            }
        });

        $(R.id.musicfragment).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.musicfragment, mMusicFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The background-music menu is created once, with the original track's current volume, and
     * reused.
     */
    private void onMusicBg() {
        if (musicBackgroundFragment == null) {
            musicBackgroundFragment = MusicBackgroundFragment.newInstance(mMixFactor);
            musicBackgroundFragment.setClickListenr(new MusicBackgroundFragment.ClickListener() {
                @Override
                public void onClose() {
                    onSure(false);
                }

                @Override
                public void onAddMusic() {
                    // READ_EXTERNAL_STORAGE is requested below Android 13, or when the app targets
                    // below 13; otherwise the list stays empty and checkPermission moves straight
                    // on.
                    ArrayList<PermissionInfo> alist = new ArrayList<>();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                            || CoreUtils.getAppTargetApi() < Build.VERSION_CODES.TIRAMISU
                    ) {
                        alist.add(new PermissionInfo(R.drawable.ic_permission_storage,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                getString(R.string.vemultitrack_permission_storage),
                                getString(R.string.vemultitrack_permission_storage_memo)));
                    }
                    checkPermission(alist, true);
                }

                @Override
                public void onCloseMusic() {
                    musicBackgroundFragment.setAddMusicVG(true);
                    if (mDataHandler.getMusicInfoList().size() > 1) {
                        mDataHandler.getMusicInfoList().remove(1);
                        onRefresh();
                    }
                    bgMusicPath = "";
                    replaceProgress = 100;
                }

                @Override
                public void onComplete() {
                    // With no replacement chosen, entry 0 is rebuilt from the original template
                    // path and volume; otherwise the chosen track is applied through onReplace.
                    if ("".equals(bgMusicPath) && mDataHandler.getMusicInfoList().size() > 0) {
                        mDataHandler.getMusicInfoList().get(0).setPath(bgOriginalMusicPath);
                        Music music = BaseVirtual.createMusic(bgOriginalMusicPath);
                        music.setMixFactor(mMixFactor);
                        mDataHandler.getMusicInfoList().get(0).setMusic(music);
                        onRefresh();
                        showTurnPage(0, true);
                        showModifyPage();
                        onSure(false);
                    } else {
                        onReplace();
                    }
                }

                @Override
                public void onReplace() {
                    // An existing replacement entry at index 1 is updated in place; otherwise a
                    // new one is appended, copied from entry 0 so it inherits its settings, but
                    // only when a path was chosen.
                    if (mDataHandler.getMusicInfoList().size() > 1) {
                        mDataHandler.getMusicInfoList().get(1).setPath(bgMusicPath);
                        Music music = BaseVirtual.createMusic(bgMusicPath);
                        music.setMixFactor(replaceProgress);
                        mDataHandler.getMusicInfoList().get(1).setMusic(music);
                    } else {
                        if (!"".equals(bgMusicPath)) {
                            Music music = BaseVirtual.createMusic(bgMusicPath);
                            music.setMixFactor(replaceProgress);
                            SoundInfo soundInfo = mDataHandler.getMusicInfoList().size() > 0 ? mDataHandler.getMusicInfoList().get(0).copy() : new SoundInfo();
                            soundInfo.setPath(bgMusicPath);
                            soundInfo.setMusic(music);
                            mDataHandler.getMusicInfoList().add(soundInfo);
                        }
                    }
                    onRefresh();
                    showTurnPage(0, true);
                    showModifyPage();
                    onSure(false);
                }

                @Override
                public void onLoading(int progress) {
                    // The slider changes the original music volume live on entry 0 and pauses
                    // playback; the volume is stored for later starts.
                    if (mDataHandler.getMusicInfoList().size() > 0) {
                        mMixFactor = progress;
                        onVideoPause();
                        mDataHandler.getMusicInfoList().get(0).getMusic().setMixFactor(progress);
                    }
                }

                @Override
                public void onReplaceLoading(int progress) {
                    replaceProgress = progress;
                    onVideoPause();
                    if (mDataHandler.getMusicInfoList().size() > 1) {
                        mDataHandler.getMusicInfoList().get(1).getMusic().setMixFactor(progress);
                    }
                }
            });
        }
        changeFragment(musicBackgroundFragment);
    }

    /**
     * Plays a short page-turn clip. It starts at duration (the window start, despite the name)
     * with the original audio and music muted. onProgress stops at endTime and jumps to
     * currentTime. From turnPage with pages of 3 s and 4 s going forward from page 0, it plays
     * 2500 to 3500 ms and then lands near 3050 ms.
     */
    @Override
    public void onPreview(int currentTime, int duration, int endTime) {
        onVideoPause();
        this.mCurrentTime = currentTime;
        this.mPreviewDuration = endTime;
        setPreview(true);
        mVirtualVideo.setOriginalMixFactor(0);
        mVirtualVideo.setMusicMixFactor(0);
        onSeekTo(duration, false);
        onVideoStart();
    }

    /**
     * Ignores updates before the player has a duration. When a preview passes its end time,
     * playback pauses, which clears mIsPreview first, so the nested onProgress from onSeekTo skips
     * this branch. The view then returns to the landing time, restores full audio and music
     * volume, and resets a transition reversed by a backward turn.
     */
    private void onProgress(int progress) {
        if (mVirtualVideoView.getDuration() <= 0) return;
        if (mIsPreview && progress >= mPreviewDuration) {
            onVideoPause();
            onSeekTo(mCurrentTime, false);
            mVirtualVideo.setOriginalMixFactor(100);
            mVirtualVideo.setMusicMixFactor(100);
            Scene scene = mSceneList.get(getIndex(ms2s(mCurrentTime)));
            Transition originTrans = scene.getTransition();
            if (originTrans != null && originTrans.isReverse()) {
                originTrans.setReverse(false);
                mVirtualVideo.updateScene(scene);
            }
        }
        notifyPosition(progress);
        if (isNoPreview()) showTurnPage(getCurrentIndex(), true);
    }

    /**
     * The position is read before loadVideo resets the player, then restored after the rebuild.
     */
    private void onRefresh() {
        int currentTime = getCurrentPosition();
        onProgress(currentTime);
        onVideoPause();
        loadVideo();
        onSeekTo(currentTime, false);
    }

    private void onReplace(Intent data) {
        if (data != null) {
            ArrayList<MediaObject> mList = data.getParcelableArrayListExtra("album_result");
            onReplaceImp(mList.get(0));
        }
    }

    /**
     * Seeks 1000 ms into the current page and pauses, then lets the view model build a new scene
     * for the page from the media, sized to the data handler's aspect ratio and the container, and
     * rebinds new captions to the changed scene list.
     */
    private void onReplaceImp(MediaObject mMediaObject) {
        float time = 0;
        for (int index = 0; index < bookPosition; index++) {
            time += mSceneList.get(index).getDuration();
        }
        int progress = (int) (time * 1000 + 1000);
        onSeekTo(progress, false);
        if (mVirtualVideoView.isPlaying()) {
            onVideoPause();
        }
        if (mMediaObject == null) return;
        if (bookPosition >= 0 && bookPosition < mSceneList.size()) {
            Scene scene = mSceneList.get(bookPosition);
            scene = mBookViewModel.replace(scene, mMediaObject, mDataHandler.getAsp(), mLlContainer.getWidth(), mLlContainer.getHeight());
            mSceneList.set(bookPosition, scene);
            ReplaceHelper.freshBindWord(mDataHandler.getWordNewList(), mSceneList);
            onRefresh();
            showModifyPage();
        }
    }

    /**
     * Converts ms to seconds and clamps to the player duration; 15000 with a 12 s video seeks to
     * 12. When the built video has duration 0, the requested time is used unclamped.
     */
    @Override
    public void onSeekTo(int progress, boolean fromUser) {
        if (mVirtualVideoView != null) {
            float maxDuration = Math.min(ms2s(progress), mVirtualVideoView.getDuration());
            if (getDuration() == 0) maxDuration = ms2s(progress);
            mVirtualVideoView.seekTo(maxDuration);
            onProgress(progress);
        }
    }

    /**
     * Rebuilds first so the sticker images are drawn fresh, then opens the sticker menu in add
     * mode; the menu is created once and its listeners are set again on each open.
     */
    private void onSticker() {
        cancelEditStickers();
        //绘制图片，作用：可更新贴图图片
        onRefresh();
        if (mStickerFragment == null) {
            mStickerFragment = StickerFragment.newInstance(mUIConfig.soundTypeUrl, mUIConfig.stickerUrl, mUIConfig.mMinVerSticker, false);
        }
        mStickerFragment.setClickListener(typeIndex -> mImageClipLauncher.launch(typeIndex));
        mStickerFragment.setIsAdd();
        mStickerFragment.setDragHandler(mDragHandler);
        changeFragment(mStickerFragment);
    }

    /**
     * Clears the Glide image caches, closes the menu and refreshes the selection in the
     * all-captions view.
     */
    @Override
    public void onSure(boolean result) {
        //清除图片缓存
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        hideFragment();
        mDragAllView.setCheckedPosition();
    }

    /**
     * Finds the first new caption that starts inside the current page and opens it for editing. If
     * the position is before the caption is fully visible, it seeks to 95% of the in-animation,
     * but never past the caption's end. A caption at 3000 ms with a 0.5 s animation gives 3475 ms;
     * if it ends at 3300, 3300 is used. It only seeks forward.
     */
    private void onTextEdit() {
        int[] indexTime = getIndexTime(bookPosition);
        ArrayList<WordInfoExt> wordNewList = mDataHandler.getWordNewList();
        int currentTime = getCurrentPosition();
        for (int I = 0; I < wordNewList.size(); I++) {
            WordInfoExt wordInfoExt = wordNewList.get(I);
            if (wordInfoExt.getStart() >= indexTime[0] && wordInfoExt.getStart() < indexTime[1]) {
                int animTime = 0;
                AnimInfo animInfo = wordInfoExt.getAnimIn();
                if (animInfo != null)
                    animTime = (int) (animInfo.getAnimDuration() * 0.95f * 1000);
                int keyframeTime = Math.min(wordInfoExt.getEnd(), wordInfoExt.getStart() + animTime);
                if (currentTime < keyframeTime) onSeekTo(keyframeTime, true);
                editWord(I);
                break;
            }
        }
    }

    /**
     * Unlike onVideoPause it has no null checks, so it is only used once the view and view model
     * exist.
     */
    private void onVideoStop() {
        mVirtualVideoView.stop();
        mBookViewModel.setDraftStatue(false);
        notifyPlayPause();
        setPreview(false);
    }

    /**
     * Runs 500 ms later on the container's handler; the container size is then read on a
     * background thread and the template is restored to it. Afterwards each caption's recovered
     * animations are registered and applied, captions bound to a scene are reattached by matching
     * identifiers, the page list is rebuilt and the video is rebuilt.
     */
    private void resetTemplate() {
        mLlContainer.postDelayed(() -> {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    int width = mLlContainer.getWidth();
                    int height = mLlContainer.getHeight();
                    RestoreShortVideoHelper restoreShortVideoHelper = new RestoreShortVideoHelper();
                    restoreShortVideoHelper.restoreTemplate(BookVideoActivity.this,
                            mVirtualVideo,
                            mVirtualVideoView,
                            mDataHandler,
                            mSceneList,
                            width,
                            height);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    for (WordInfoExt wordInfo : mDataHandler.getWordNewList()) {
                        //组动画 引用贴纸 初始化
                        AnimInfo recoverInAnim = wordInfo.getRecoverInAnim();
                        AnimInfo recoverOutAnim = wordInfo.getRecoverOutAnim();
                        if (recoverInAnim != null || recoverOutAnim != null) {
                            if (recoverInAnim != null) {
                                TemplateUtils.registeredAnim(recoverInAnim);
                            }
                            if (recoverOutAnim != null) {
                                TemplateUtils.registeredAnim(recoverOutAnim);
                            }
                            wordInfo.setAnim(recoverInAnim, recoverOutAnim, wordInfo.getAnimGroup());
                        }
                    }
                    for (Scene scene : mSceneList) {
                        for (WordInfoExt wordInfoExt : mDataHandler.getWordNewList()) {
                            if (wordInfoExt.isBindScene() && wordInfoExt.getIdentifierScene().equals(scene.identifier)) {
                                wordInfoExt.setApplyScene(scene, true);
                            }
                        }
                        for (WordTemplateInfo wordInfo : mDataHandler.getWordTemplateList()) {
                            if (wordInfo.isBindScene() && wordInfo.getIdentifierScene().equals(scene.identifier)) {
                                wordInfo.setApplyScene(scene, true);
                            }
                        }
                    }
                    showModifyPage();
                    showTurnPage(0, true);
                    loadVideo();
                    hideLoading();

                }
            });
        }, 500);
    }

    /**
     * Rebuilds the preview from scratch: both objects are reset, the aspect ratio is set again and
     * all data is re-added. A build failure is only logged.
     */
    private void loadVideo() {
        mVirtualVideo.reset();
        mVirtualVideoView.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setPreviewAspectRatio(mAspectRatio);
        addDataSource(mVirtualVideo);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeks 1000 ms into the current page and pauses, then swaps the page's first media for the
     * image at path with the page's duration, so the page length does not change. The replaced
     * path is recorded through initSrcBG so the background menu's default option can restore it.
     * New captions are then rebound and the preview rebuilt.
     */
    private void setBookBg(String path) {
        float time = 0;
        for (int index = 0; index < bookPosition; index++) {
            time += mSceneList.get(index).getDuration();
        }
        int progress = (int) (time * 1000 + 1000);
        onSeekTo(progress, false);
        if (mVirtualVideoView.isPlaying()) {
            onVideoPause();
        }
        try {
            Scene scene = mSceneList.get(bookPosition);
            MediaObject sourceMediaObject = scene.getAllMedia().get(0);
            float duration = scene.getDuration();
            MediaObject mediaObject = new MediaObject(path);
            mediaObject.setIntrinsicDuration(duration);
            scene.getAllMedia().set(0, mediaObject);
            mBookViewModel.initSrcBG(scene, sourceMediaObject.getMediaPath());
            ReplaceHelper.freshBindWord(mDataHandler.getWordNewList(), mSceneList);
            onRefresh();
            showTurnPage(bookPosition, true);
            showModifyPage();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * With allPage, recursion moves forward one page per call until the last page, so position 0
     * with five pages makes five calls. Each call reads the page range again after the earlier
     * pages were resized.
     */
    private void setPageTurningDuration(int position, float duration, boolean allPage) {
        int[] indexTime = getIndexTime(position);
        mBookViewModel.updateItemDuration(mSceneList, position, mDataHandler, indexTime, duration);
        if (allPage && position + 1 < mSceneList.size()) {
            setPageTurningDuration(position + 1, duration, true);
        }
    }

    /**
     * Also tells the drag handler, so item editing follows the preview state.
     */
    private void setPreview(boolean isPreview) {
        this.mIsPreview = isPreview;
        mDragHandler.onPreview(isPreview);
    }

    /**
     * Opens the duration menu starting from the page's first media duration; Complete applies the
     * new duration to every page or just the current one, then rebuilds and closes the menu.
     */
    public void setDuration() {
        DurationFragment mDurationFragment = DurationFragment.newInstance(mSceneList.get(bookPosition).getAllMedia().get(0).getDuration());
        mDurationFragment.setClickListenr(new DurationFragment.ClickListener() {
            @Override
            public void onClose() {
                onSure(false);
            }

            @Override
            public void onComplete(boolean isAll, float duration) {
                if (isAll) {
                    setPageTurningDuration(0, duration, true);
                } else {
                    setPageTurningDuration(bookPosition, duration, false);
                }
                onRefresh();
                showTurnPage(bookPosition, true);
                showModifyPage();
                onSure(false);
            }
        });
        changeFragment(mDurationFragment);
    }

    /**
     * The TTS menu is created once with the text and its listener; later calls only replace the
     * text and reset it.
     */
    public void txtToVoice(String s) {
        float startTime = 0;
        if (bookPosition > 0) {
            for (int i = 0; i < bookPosition; i++) {
                startTime += mSceneList.get(i).getDuration();
            }
        }
        if (mTTSFragment == null) {
            mTTSFragment = TTSFragment.newInstance();
            mTTSFragment.setClickListener(s, new TTSFragment.ClickListener() {

                @Override
                public void onClose() {
                    if (peopleVoicePlayer != null && peopleVoicePlayer.isPlaying()) {
                        peopleVoicePlayer.stop();
                        peopleVoicePlayer.release();
                        peopleVoicePlayer = null;
                    }
                    onSure(false);
                }

                @Override
                public void onUseDubbing(String path) {
                    // Any audition is stopped before the generated audio goes through the
                    // page-length check in onTTSAudio.
                    if (peopleVoicePlayer != null && peopleVoicePlayer.isPlaying()) {
                        peopleVoicePlayer.stop();
                        peopleVoicePlayer.release();
                        peopleVoicePlayer = null;
                    }
                    onTTSAudio(path);
                }
            });
        } else {
            mTTSFragment.setContent(s);
            mTTSFragment.reset();
        }
        mTTSFragment.setLlText(mFragmentParent);
        changeFragment(mTTSFragment);
    }

    /**
     * Audio that fits the page is added at once. Longer audio opens a dialog: Sure lengthens the
     * page to fit unless the audio is over 60000 ms, which only shows a warning, and Clip opens
     * the crop dialog for it.
     */
    public void onTTSAudio(final String audioPath) {
        final int time = mBookViewModel.getAudioTime(audioPath);
        if (time > (mSceneList.get(bookPosition).getDuration() * 1000)) {
            final AudioToastDiaog audioToastDiaog = new AudioToastDiaog(this);
            audioToastDiaog.setOnButtonClickChangeListenr(new AudioToastDiaog.OnButtonClickChangeListener() {
                @Override
                public void onClickSure() {
                    if (time > 60000) {
                        audioToastDiaog.setWarning();
                    } else {
                        onAddTxtToAudio(audioPath);
                        audioToastDiaog.dismiss();
                    }

                }

                @Override
                public void onClipAudio() {
                    ttsAudio = new Song();
                    ttsAudio.setPath(audioPath);
                    ttsAudio.setDuration(time);
                    onClipMusic(upListener);
                }
            });
            audioToastDiaog.show();
        } else {
            onAddTxtToAudio(audioPath);
        }
    }

    /**
     * Rebuilds the page list data from the scenes and the data handler and hands it to the
     * adapter.
     */
    private void showModifyPage() {
        ArrayList<PageInfo> listData = mBookViewModel.initData(mSceneList, mDataHandler);    //初始化并设置缓存
        mPageAdapter.addDataList(listData);
    }

    /**
     * Does nothing during a preview. With three pages, position 0 hides the previous arrow, 2
     * hides the next arrow, 1 shows both, and a single page hides both. With isSetPosition,
     * BookDragHandler gets the page's time range, except when the position equals the adapter's
     * item count.
     */
    private void showTurnPage(int position, boolean isSetPosition) {
        if (mIsPreview) return;
        int size = mSceneList.size();
        if (size > 1) {
            if (position <= 0) {
                mBtnPreviousPage.setVisibility(View.INVISIBLE);
                mBtnNextPage.setVisibility(View.VISIBLE);
            } else if (position >= size - 1) {
                mBtnPreviousPage.setVisibility(View.VISIBLE);
                mBtnNextPage.setVisibility(View.INVISIBLE);
            } else {
                mBtnPreviousPage.setVisibility(View.VISIBLE);
                mBtnNextPage.setVisibility(View.VISIBLE);
            }
        } else {
            mBtnPreviousPage.setVisibility(View.INVISIBLE);
            mBtnNextPage.setVisibility(View.INVISIBLE);
        }

        if (isSetPosition && position != mPageAdapter.getItemCount()) {
            int[] indexTime = getIndexTime(position);
            mBookDragHandler.setData(indexTime[0], indexTime[1]);
        }
        bookPosition = position;
        mPageAdapter.setChecked(position);
        mDragAllView.setCheckedPosition();
    }

    /**
     * Going forward, the preview window is 500 ms either side of the end of page index, and the
     * target is index + 1, clamped. Going back, the target is index - 1, clamped, the window is
     * around the end of the target, and the target's transition is reversed until onProgress
     * resets it. The landing time is 50 ms into the target, or half the incoming transition,
     * capped at the target's duration. With pages of 3 s and 4 s and a 1 s transition, forward
     * from page 0 uses 2500 to 3500 ms and lands at 3500 ms.
     */
    private void turnPage(boolean isNext, int index) {
        int toleranceStart;
        int toleranceEnd;
        if (isNext) {
            int[] indexTime = getIndexTime(index);
            toleranceStart = indexTime[1] - 500;
            toleranceEnd = indexTime[1] + 500;
            index = Math.min(index + 1, mSceneList.size() - 1);
        } else {
            index = Math.max(index - 1, 0);
            int[] indexTime = getIndexTime(index);
            toleranceStart = indexTime[1] - 500;
            toleranceEnd = indexTime[1] + 500;
            Scene scene = mSceneList.get(index);
            Transition nowTrans = scene.getTransition();
            if (nowTrans != null) {
                nowTrans.setReverse(true);
                mVirtualVideo.updateScene(scene);
            }
        }
        int[] indexTime = getIndexTime(index);
        Scene scene = mSceneList.get(index);
        int currentTime = indexTime[0] + 50;
        if (index > 0) {
            Transition originTrans = mSceneList.get(index - 1).getTransition();
            if (originTrans != null) {
                float transTime = Math.min(originTrans.getDuration() / 2f, scene.getDuration());
                currentTime = indexTime[0] + s2ms(transTime);
            }
        }
        showTurnPage(index, false);
        // With a single page there is no turn, so only the buttons and selection update.
        if (mSceneList.size() > 1) onPreview(currentTime, toleranceStart, toleranceEnd);
    }

    @Override
    public void addMedia(String requestCode) {

    }

    @Override
    public void changeTheme() {

    }

    @Override
    public void enabledHsvTime(boolean isEnabled) {

    }

    @Override
    public void freshDataGroup() {

    }

    @Override
    public List<CollageInfo> getCollageList() {
        return mDataHandler.getCollageList();
    }

    @Override
    public FrameLayout getContainer() {
        return mLlContainer;
    }

    @Override
    public int getCurrentIndex() {
        // The page index for the current playback position, using getIndex's rule that a boundary
        // belongs to the later page.
        return getIndex(ms2s(getCurrentPosition()));
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 once the player view has been released in onDestroy.
        if (mVirtualVideoView != null) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    @Override
    public Scene getCurrentScene() {
        return mSceneList.get(getCurrentIndex());
    }

    @Override
    public int getDuration() {
        // The built video's length in ms; it is 0 before the first build.
        return s2ms(mVirtualVideoView.getDuration());
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }

    @Override
    public ImageView getGraffitiView() {
        return null;
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mDataHandler;
    }

    @Override
    public List<Scene> getSceneList() {
        return mSceneList;
    }

    @Override
    public int getSceneNum() {
        return mSceneList.size();
    }

    @Override
    public int getTransitionIndex() {
        return 0;
    }

    /**
     * Export size uses the configured minimum side and the preview's current aspect ratio, plus
     * the configured bitrate and frame rate, on a black background.
     */
    public VideoConfig getVideoConfig() {
        ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.setAspectRatio(exportConfig.getVideoMinSide(), getPreviewAsp());
        videoConfig.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
        videoConfig.setVideoFrameRate(exportConfig.getVideoFrameRate());
        videoConfig.setBackgroundColor(Color.BLACK);
        return videoConfig;
    }

    /**
     * Closes both this activity's dialog and any system loading dialog.
     */
    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        SysAlertDialog.cancelLoadingDialog();
    }

    /**
     * Adds each earlier page's duration cut to whole ms, so pages of 3.5 s and 4 s give 7500 for
     * position 2. Speech audio and stickers are matched to a page by equality with this value, so
     * their starts must be set the same way.
     */
    public int getStartTime(int bookPosition) {
        int startTime = 0;
        if (bookPosition > 0) {
            for (int i = 0; i < bookPosition; i++) {
                startTime += (int) (mSceneList.get(i).getDuration() * 1000);
            }
        }
        return startTime;
    }

    @Override
    public boolean isBind() {
        return true;
    }

    @Override
    public boolean isCanAdd(int n) {
        return true;
    }

    /**
     * True when any sound starts exactly at the page's start time, which is how a page with speech
     * audio is recognized.
     */
    public boolean isExistenceTxtToAudio(int bookPosition) {
        int startTime = getStartTime(bookPosition);
        boolean exit = false;
        for (int i = 0; i < mDataHandler.getSoundInfoList().size(); i++) {
            SoundInfo soundInfo = mDataHandler.getSoundInfoList().get(i);
            exit = startTime == soundInfo.getStart();
            if (exit) {
                break;
            }
        }
        return exit;
    }

    @Override
    public boolean isNoPreview() {
        return !mIsPreview;
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    @Override
    public boolean onFreeze(EffectInfo effectInfo, String type, boolean on) {
        return false;
    }

    @Override
    public void onEditSelectData(int timelineIndex) {

    }

    @Override
    public void onEffect(ExtEffectInfo info, String type, int action) {

    }

    @Override
    public void onPermissionsSuccess() {

    }

    @Override
    public void onPickupColor(boolean on) {
    }

    @Override
    public void onSelectData(int timelineIndex) {

    }

    @Override
    public void onSpeed(boolean isSync2Voice, int[] values) {

    }

    @Override
    public void onTransition(ArrayList<Transition> list) {
    }

    @Override
    public void onVideoPause() {
        // Skipped until init has made both objects. Also ends any preview and tells listeners the
        // play state changed.
        if (mVirtualVideoView != null && mBookViewModel != null) {
            mVirtualVideoView.pause();
            mBookViewModel.setDraftStatue(false);
            notifyPlayPause();
            setPreview(false);
        }
    }

    @Override
    public void onVideoStart() {
        mVirtualVideoView.start();
        mBookViewModel.setDraftStatue(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the preview when the activity comes back to the foreground.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.refresh();
        }
    }

    @Override
    public void onRefresh(boolean isRedo) {
        onRefresh();
    }

    @Override
    public void onOriginalMixFactor() {

    }

    /**
     * The hash code is the key, so unregisterPositionListener must be passed the same object.
     */
    @Override
    public void registerPositionListener(final PreviewPositionListener positionListener) {
        if (mPositionListenerList != null) {
            mPositionListenerList.append(positionListener.hashCode(), positionListener);
        }

    }

    @Override
    public void setAsp(float asp) {
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.isloading));
    }

    /**
     * The dialog is created once, cannot be cancelled by the user, and is reused; each call
     * updates its text.
     */
    @Override
    public void showLoading(String des) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new com.pelvovik.ui.LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(des);
    }

    @Override
    public void unregisterPositionListener(final PreviewPositionListener positionListener) {
        if (mPositionListenerList != null) {
            mPositionListenerList.remove(positionListener.hashCode());
        }
    }

    @Override
    public void updateName(int type, String newName) {

    }

    @Override
    public int[] getIndexTime() {
        return getIndexTime(getCurrentIndex());
    }

    /**
     * A field initializer, so it exists before onCreate calls initHandler, which hands it to the
     * data handler. It gives the handler the scenes, player, container and current time. Its seek
     * and refresh calls go to the activity, and its other callbacks do nothing.
     */
    private final EditDataHandler.OnChangeDataListener mOnChangeDataListener = new EditDataHandler.OnChangeDataListener() {

        @Override
        public boolean isMenuShow() {
            return false;
        }

        @Override
        public void setSceneList(ArrayList<Scene> sceneList) {

        }

        @Override
        public List<Scene> getSceneList() {
            return mSceneList;
        }

        @Override
        public int getCurrentTime() {
            // Converts the player's seconds to ms, like getCurrentPosition, but without the null
            // check, so it relies on the view still existing.
            return s2ms(mVirtualVideoView.getCurrentPosition());
        }

        @Override
        public FrameLayout getContainer() {
            return mLlContainer;
        }

        @Override
        public VirtualVideoView getEditor() {
            return mVirtualVideoView;
        }

        @Override
        public VirtualVideo getEditorVideo() {
            return mVirtualVideo;
        }

        @Override
        public void onChange(boolean isFreshMenu) {

        }

        @Override
        public void updateDate(TimeDataInfo timeEdit, int timelineIndex) {

        }

        @Override
        public void onUndoReduction(int fx_index, boolean isFx) {
        }

        @Override
        public void onSeekTo(int progress, boolean fromUser) {
            BookVideoActivity.this.onSeekTo(progress, fromUser);
        }

        @Override
        public void onRefresh(boolean isRedo) {
            BookVideoActivity.this.onRefresh();
        }

        @Override
        public void onSelectData(int timelineIndex) {

        }

        @Override
        public void setAsp(float aspectRatio) {

        }

        @Override
        public void pipInvalidate() {
        }

        @Override
        public void onFreshCover() {
        }
    };

}
