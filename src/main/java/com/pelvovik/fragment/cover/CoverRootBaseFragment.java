/*
 * Runs a cover editor: a preview player shows either the project's scenes or a single imported
 * photo, and text and sticker overlays, cover templates and paint panels are edited on top of it.
 * A caller must call initData before the view is created, because initView and init read the
 * scenes, cover info, aspect ratio and video info it stores. Edits accumulate in an
 * EditDataHandler and in a private MediaCoverInfo, and every change rebuilds the preview through
 * loadVideo and addDataSource. One-shot flags (isFirstBuild, bResetTemplate, updateWordExt) decide
 * what happens on the next build or player prepare. onSure captures a frame and reports the
 * finished cover through CoverCallback.
 */
package com.pelvovik.fragment.cover;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.cover.bean.CoverTemplateResult;
import com.pelvovik.fragment.cover.helper.CoverTemplateHelper;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.StickerFragment;
import com.pelvovik.fragment.subtitle.AnimPaintFragment;
import com.pelvovik.fragment.subtitle.MenuType;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.WeakDataHolder;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for cover screens. Subclasses supply the layout, which must contain the view ids
 * looked up here (player, drag views, menu and template containers).
 */
public abstract class CoverRootBaseFragment extends BaseFragment implements VideoHandlerListener, MenuFragment.Callback, CoverTemplateFragment.Callback {
    private EditDataHandler mDataHandler;
    private MediaCoverInfo mCoverInfo;
    private ShortVideoInfoImp mShortVideoInfoImp;
    public abstract int getLayoutId();
    private PreviewFrameLayout mPlayerContainer;
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    MenuFragment mMenuFragment;
    private SubtitleNewFragment mSubtitleNewFragment;
    private StickerFragment mStickerFragment;
    private BaseFragment mCurrentFragment;
    private WordInfoExt mCurrentExtInfo;
    private StickerInfo mStickerInfo;
    private AnimPaintFragment mAnimPaintFragment;
    private CoverTemplateFragment mCoverTemplateFragment;
    private EditDragHandler mDragHandler;
    /**
     * Position listeners keyed by an int code, usually the listener's hashCode. SparseArray.append
     * on an existing key replaces the entry, so a second listener with the same code replaces the
     * first.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();
    /**
     * Preview aspect ratio (width over height). It is applied to both the player view and its
     * container on every load.
     */
    private float mAsp = 1;
    private List<Scene> mScenes = new ArrayList<>();
    /**
     * Timeline length in milliseconds. addDataSource recomputes it on every build, and
     * onPlayerPrepared overwrites it from the built video.
     */
    private int mDuration;
    /**
     * File produced by the last template application. While set, it is added as a full-frame
     * watermark on every build.
     */
    private String mShadowPath;
    /**
     * Chooses what sureResult reports: when true the edited cover info is returned, otherwise null
     * is returned.
     */
    private boolean mIsChange = false;
    /**
     * Millisecond position restored when switching back to the video source. Example: a cover
     * taken at 2.5 s gives 2500.
     */
    private int mLastPosition = 0;

    CoverCallback mCoverCallback;

    /**
     * Null or empty paths are ignored. Whether the new photo actually appears after the reload
     * depends on the photo branch condition in addDataSource.
     */
    @Override
    public void onCoverPhotoResult(String path) {
        if (!TextUtils.isEmpty(path)) {
            mCoverInfo.setPhotoPath(path);
            mIsChange = true;
            loadVideo();
        }
    }

    @Override
    public void addMedia(String path) {

    }

    @Override
    public void changeTheme() {

    }

    @Override
    public ImageView getGraffitiView() {
        return null;
    }

    @Override
    public void onSelectData(int position) {

    }

    @Override
    public void onEffect(ExtEffectInfo extEffectInfo, String path, int position) {

    }

    @Override
    public boolean onFreeze(EffectInfo effectInfo, String path, boolean tone) {
        return false;
    }

    @Override
    public void onPreview(int type, int mixType, int position) {

    }

    @Override
    public void onOriginalMixFactor() {

    }

    @Override
    public void onSpeed(boolean isVideo, int[] speed) {

    }

    @Override
    public void onEditSelectData(int position) {

    }

    @Override
    public void onTransition(ArrayList<Transition> transitions) {

    }

    /**
     * Rebuilds the whole preview whatever the select flag is, so overlay list changes show up at
     * once.
     */
    @Override
    public void onRefresh(boolean select) {
        loadVideo();
    }

    @Override
    public void onPickupColor(boolean bPickup) {

    }

    /**
     * The force flag is not consulted. seekTo clamps the time to the current duration.
     */
    @Override
    public void onSeekTo(int time, boolean force) {
        seekTo(time);
    }

    @Override
    public void freshDataGroup() {

    }

    @Override
    public Scene getCurrentScene() {
        return null;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public int getSceneNum() {
        return 0;
    }

    @Override
    public void updateName(int index, String name) {

    }

    @Override
    public void enabledHsvTime(boolean isHsv) {

    }

    @Override
    public int getTransitionIndex() {
        return 0;
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    @Override
    public boolean isNoPreview() {
        return false;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public String getTime(int ms) {
        return DateTimeUtils.stringForMillisecondTime(ms, true, true);
    }

    @Override
    public boolean isCanAdd(int which) {
        return true;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mDataHandler;
    }

    @Override
    public CoverTemplateInfo getCover() {
        return mCoverInfo.getCoverTemplateInfo();
    }

    @Override
    public CoverCallback getCoverListener() {
        return mCoverCallback;
    }

    @Override
    public List<Scene> getSceneList() {
        return mScenes;
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return null;
    }

    /**
     * The player reports seconds, which are converted to milliseconds. The method returns 0 once
     * the view has been released in onDestroy.
     */
    @Override
    public int getCurrentPosition() {
        if (mVirtualVideoView != null) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    @Override
    public int[] getIndexTime() {
        return new int[0];
    }

    @Override
    public MediaCoverInfo getMediaCoverInfo() {
        return mCoverInfo;
    }

    @Override
    public boolean isBind() {
        return false;
    }

    @Override
    public void setAsp(float asp) {

    }

    @Override
    public boolean onClickVideo(float x, float y) {
        return true;
    }

    /**
     * Scenes are appended, not replaced, so a second call would duplicate them. A fresh
     * MediaCoverInfo is filled from the argument with setData, and that new instance is the one
     * later handed to CoverCallback.onSure.
     */
    public void initData(List<Scene> lists, MediaCoverInfo coverInfo, float asp,ShortVideoInfoImp shortVideoInfoImp) {
        this.mScenes.addAll(lists);
        this.mCoverInfo = new MediaCoverInfo();
        this.mCoverInfo.setData(coverInfo);
        this.mAsp = asp;
        this.mShortVideoInfoImp=shortVideoInfoImp;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mRoot is assigned before initView, because initView's view lookups need the inflated
        // layout.
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mRoot;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Lets the first addDataSource pick up an existing photo cover even before the menu
        // reports import mode.
        isFirstBuild = true;
        mDataHandler = new EditDataHandler(getContext(), null, null);
        mDataHandler.setShortVideoInfo(mShortVideoInfoImp);
        mDragHandler = new EditDragHandler(getActivity(), this, null, false, false);
        mDragHandler.setDragView((EditDragView) $(R.id.drag_word), (DragBorderLineView) $(R.id.dbl_view),null);
        // Routes gestures from the drag overlay: taps hit-test the overlays, edit requests open
        // the matching panel, and deletes remove the selected item.
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onClickPosition(float x, float y) {
                // Taps are ignored only while the bottom panel is visible and holds a sticker
                // fragment. Every other state falls through to hit testing.
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE && mCurrentFragment != null && mCurrentFragment instanceof StickerFragment) {
                    return;
                }
                clickJudgeText(x, y);
            }

            @Override
            public void onEdit(boolean add) {
                // With the bottom panel open, only a subtitle fragment reacts, by reopening text
                // input. With the panel closed, add=true opens text editing and add=false opens
                // sticker editing.
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE && mCurrentFragment != null) {
                    if (mCurrentFragment instanceof SubtitleNewFragment) {
                        mSubtitleNewFragment.showInput();
                    }
                }else if (add){
                    addText();
                }else {
                    addSticker();
                }

            }

            @Override
            public void onFreshData() {

            }

            @Override
            public void onDelete() {
                // Pending drag changes are saved before deletion. A selected text takes precedence
                // over a selected sticker, and only one item is removed.
                mDragHandler.onSave();
                if (mCurrentExtInfo != null) {
                    mDataHandler.deleteWordNewInfo(mCurrentExtInfo);
                    mCurrentExtInfo = null;
                } else if (mStickerInfo != null) {
                    mDataHandler.deleteSticker(mStickerInfo);
                    mStickerInfo = null;
                }
                onRefresh(true);//需要刷新列表
                // When the panel is open, it is closed through onSure(false) only if the current
                // fragment's back handling returns 0. This assumes mCurrentFragment is set
                // whenever the panel is visible.
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                    if (mCurrentFragment.onBackPressed() == 0) {
                        onSure(false);
                    }
                }
            }

            @Override
            public void onKeyframe(boolean add) {

            }
        });
        mPlayerContainer = (PreviewFrameLayout) $(R.id.pfl_video);
        mVirtualVideoView = (VirtualVideoView) $(R.id.vvp_video);
        initVideo();
        init();
    }

    private void init(){
        mMenuFragment = MenuFragment.newInstance();
        mMenuFragment.init(this,this);
        // The menu lives in the child fragment manager. The subtitle, sticker and template panels
        // go through the parent manager in changeFragment.
        replace(R.id.coverfragment, mMenuFragment);
        // When template texts already exist, font sizes are corrected once the player is prepared.
        updateWordExt = mCoverInfo.getCoverTemplateWordExtList() != null;
        mLastPosition = 0;
        // The saved cover time is in seconds and is used only when the cover was taken from the
        // video. Example: 1.2 s becomes 1200 ms.
        if (null != mCoverInfo.getCover() && mCoverInfo.isCoverVideo()) {
            mLastPosition = Utils.s2ms(mCoverInfo.getCoverTime());
        }
        CoverTemplateInfo info = mCoverInfo.getCoverTemplateInfo();
        bResetTemplate = false;
        // Without a template, saved overlays are restored now. With one, restoring is deferred:
        // onReBind reapplies the template after the first prepare, then restores.
        if (info == null) {
            restoreData();
        } else {
            bResetTemplate = true;
        }
        mPlayerContainer.setAspectRatio(mAsp);
        loadVideo();
        // The seek is posted so that it runs after the container has been laid out and the video
        // has been built.
        mPlayerContainer.post(() -> {
            seekAndScroll(mLastPosition);
        });
    }
    //恢复角标、贴纸
    private void restoreData() {
        mDataHandler.setWordNewList(mCoverInfo.getWordInfoExtList());
        mDataHandler.setStickerList(mCoverInfo.getStickerList());
        //恢复顺序
        ArrayList<WordInfoExt> wordInfoExts = mCoverInfo.getWordInfoExtList();
        if (wordInfoExts != null) {
            for (int i = 0; i < wordInfoExts.size(); i++) {
                mDataHandler.getPipSortList().add(wordInfoExts.get(i));
            }
        }
        List<StickerInfo> stickers = mCoverInfo.getStickerList();
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                mDataHandler.getPipSortList().add(stickers.get(i));
            }
        }
    }

    private void initVideo() {
        // A single-pointer touch with nothing selected runs a hit test first. The play toggle then
        // re-checks the selection, so a tap that selects an overlay does not toggle playback.
        // Returning false lets the event continue to other handlers.
        $(R.id.pfl_video).setOnTouchListener((v, event) -> {
            if (mCurrentExtInfo == null && mStickerInfo == null && event.getPointerCount() == 1) {
                clickJudgeText(event.getX(), event.getY());
            }
            if (mCurrentExtInfo == null && mStickerInfo == null) {
                play();
            }
            return false;
        });
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float v) {
                mMenuFragment.startLoadPicture(1);
                int time = Utils.s2ms(v);
                mMenuFragment.appScrollTo(time);
                notifyPosition(time);
            }

            @Override
            public void onPlayerCompletion() {
            }

            @Override
            public void onPlayerPrepared() {
                // Duration is taken from the built video in milliseconds. The scroll to 0 is
                // delayed by 100 ms.
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                mVirtualVideoView.postDelayed(() -> {
                    mMenuFragment.appScrollTo(0);
                }, 100);
                // Both flags are one-shot. onReBind clears bResetTemplate, so the reload it
                // triggers does not reapply the template again, and afterPreparedForWordExt clears
                // updateWordExt.
                if (bResetTemplate) {
                    onReBind();
                }
                if(updateWordExt){
                    afterPreparedForWordExt();
                }
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + ">>>" + extra);
                return super.onPlayerError(what, extra);
            }
        });
    }

    /**
     * Called from background threads in apply and onReBind. The container size is read here, so
     * the view must already be laid out. The stored shadow path becomes the watermark on the next
     * build, and updateWordExt schedules the font fix for the next prepare.
     */
    private CoverTemplateResult applyImp(CoverTemplateInfo coverTemplateInfo) {
        CoverTemplateResult result = CoverHelper.apply(mAsp, getDuration(), mVirtualVideo, mVirtualVideoView, coverTemplateInfo
        ,getContainer().getWidth(),getContainer().getHeight());
        mShadowPath = result.getShadowPath();
        updateWordExt = true;
        return result;
    }
    /**
     * 点击判断是否点在文字贴纸上
     */
    private void clickJudgeText(float x, float y) {
        ArrayList<WordInfoExt> data = mDataHandler.getWordNewList();
        float time = getCurrentPosition();
        for (int i = data.size() - 1; i >= 0; i--) {
            WordInfoExt wordNewInfo = data.get(i);
            if (wordNewInfo.getStart() <= time && wordNewInfo.getEnd() >= time) {
                //当前显示的是在0-1上的，所以当前点击也要处理
                RectF rectF = wordNewInfo.getShowRectF();
                Matrix matrix = new Matrix();
                matrix.setRotate(-wordNewInfo.getAngle(), rectF.centerX(), rectF.centerY());
                float[] src = new float[2];
                matrix.mapPoints(src, new float[]{x/mPlayerContainer.getWidth(), y/mPlayerContainer.getHeight()});
                if (rectF.contains(src[0], src[1])) {
                    onVideoPause();
                    mCurrentExtInfo = wordNewInfo;
                    mDragHandler.edit(i, 3002);
                    return;
                }
            }
        }
        ArrayList<StickerInfo> stickers = mDataHandler.getStickerInfo();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerInfo sticker = stickers.get(i);
            if (sticker.getStart() <= time && sticker.getEnd() >= time) {
                // Sticker rects use the unnormalized original rectangle, so the raw tap
                // coordinates are rotated back by the sticker's angle without scaling.
                RectF rectF = sticker.getRectOriginal();
                Matrix matrix = new Matrix();
                matrix.setRotate(-sticker.getRotateAngle(), rectF.centerX(), rectF.centerY());
                float[] src = new float[2];
                matrix.mapPoints(src, new float[]{x,y});
                if (rectF.contains(src[0], src[1])) {
                    onVideoPause();
                    mStickerInfo = sticker;
                    mDragHandler.edit(i, 31);
                    return;
                }
            }
        }

        exitEdit();
    }
    /**
     * Saves any in-progress drag edit before dropping the selected text and sticker.
     */
    private void exitEdit(){
        mDragHandler.onSave();
        mCurrentExtInfo = null;
        mStickerInfo = null;
    }
    private void replace(int id, Fragment fragment) {
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(id, fragment);
        tx.commitAllowingStateLoss();
    }
    /**
     * Runs in the parent fragment manager. The current panel is hidden first. A fragment that is
     * not yet added is removed and then added and shown in separate transactions. Commits allow
     * state loss, so they can run after state is saved.
     */
    private void changeFragment(int resId, BaseFragment f) {
        if (f == null) {
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        if (mCurrentFragment != null) {
            fm.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        if (!f.isAdded()) {
            fm.beginTransaction().remove(f).commitAllowingStateLoss();
            fm.beginTransaction().add(resId, f).show(f).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(f).commitAllowingStateLoss();
        }

        mCurrentFragment = f;


    }

    /**
     * Always targets the bottom panel container, making it visible and sliding it in from the
     * bottom.
     */
    private void changeFragment(BaseFragment f) {
        if (f == null) {
            return;
        }
        int resId = R.id.ll_menu_fragment;
        changeFragment(resId, f);


        $(resId).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        $(resId).startAnimation(animation);
        mCurrentFragment = f;


    }

    /**
     * Only the current panel is hidden. Clearing the references makes the next text, sticker or
     * template request build a new fragment. mAnimPaintFragment is left untouched here.
     */
    private void hideFragment() {

        FragmentManager fm = getParentFragmentManager();
        if (mCurrentFragment != null) {
            fm.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mSubtitleNewFragment = null;
        mStickerFragment = null;
        mCoverTemplateFragment = null;
        mCurrentFragment = null;
        $(R.id.ll_menu_fragment).setVisibility(View.GONE);

    }

    /**
     * A new paint fragment is created on each call and opened in the bottom panel. Selected paints
     * go to the caller. Confirming removes the paint fragment and, when the caller is a Fragment,
     * shows it again and makes it current.
     */
    private void changePaintImp(AnimInfo animInfo, ChangePaintListener last) {
        mAnimPaintFragment = AnimPaintFragment.newInstance();
        mAnimPaintFragment.setCallback(new AnimPaintFragment.Callback() {
            @Override
            public void onItem(AnimPaint paint) {
                if (last != null) {
                    last.onPaint(paint);
                }
            }

            @Override
            public AnimInfo getParent() {
                return animInfo;
            }

            @Override
            public void onSure() {
                if (mAnimPaintFragment != null) {
                    FragmentManager fm = getParentFragmentManager();
                    if (last instanceof Fragment) {
                        fm.beginTransaction().remove(mAnimPaintFragment).show((Fragment) last).commitAllowingStateLoss();
                        mCurrentFragment = (BaseFragment) last;
                    } else {
                        fm.beginTransaction().remove(mAnimPaintFragment).commitAllowingStateLoss();
                    }
                    mAnimPaintFragment = null;
                }
            }
        });
        changeFragment(mAnimPaintFragment);

    }

    /**
     * The subtitle fragment is built once and reused until hideFragment clears it. The listener
     * and paint callback are reset on every call. A selected text opens directly in the style
     * menu.
     */
    private void addText() {
        if (mSubtitleNewFragment == null) {
            UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(config.mResTypeUrl, config.subUrl, config.fontUrl, config.mMinVerSub, true);
            mSubtitleNewFragment.setLlText((ViewGroup) $(R.id.ll_menu_fragment),null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);
            mSubtitleNewFragment.setTextColorpickerView((TextColorpickerView) $(R.id.text_color_picker));
            if(this instanceof PadCoverRootFragment){
                mSubtitleNewFragment.setPadCover();
            }
        }
        mSubtitleNewFragment.setListener(this);
        if (mCurrentExtInfo != null) {
            mSubtitleNewFragment.setCurrentInfo(mCurrentExtInfo, MenuType.STYLE, true);
        }
        mSubtitleNewFragment.setCallback(animInfo -> changePaintImp(animInfo, mSubtitleNewFragment));
        changeFragment(mSubtitleNewFragment);

    }

    @Override
    public void onAddStickerClick() {
        exitEdit();
        addSticker();
    }

    @Override
    public void onAddTextClick() {
        exitEdit();
        addText();
    }

    @Override
    public void onAddTemplateClick() {

        exitEdit();
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        // A new template fragment is created on every click. It goes into the template container,
        // without the bottom-panel animation.
        mCoverTemplateFragment = CoverTemplateFragment.newInstance(config.mResTypeUrl,config.getEffectUrl());
        mCoverTemplateFragment.init(this,this);
        changeFragment(R.id.templatefragment, mCoverTemplateFragment);
    }
    private void addSticker() {
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        if (mStickerFragment == null) {
            mStickerFragment = StickerFragment.newInstance(config.mResTypeUrl,config.stickerUrl,config.mMinVerSub,true);
            // Passes the sticker count minus one. With 3 stickers the value is 2, and with none it
            // is -1.
            mStickerFragment.setStickerSize(mDataHandler.getStickerList().size() - 1);
            mStickerFragment.setListener(this);
            mStickerFragment.setDragHandler(mDragHandler);
            if(this instanceof PadCoverRootFragment){
                mStickerFragment.setPadCover();
            }
        }

        // A selected sticker is handed over so the panel opens in edit mode for it.
        if(mStickerInfo!=null){
            mStickerFragment.onEditSticker(mStickerInfo);
        }
        changeFragment(R.id.templatefragment, mStickerFragment);
    }

    @Override
    public void apply(CoverTemplateInfo info) {
        exitEdit();
        // Clearing the template deletes its shadow file. The old template's items are always
        // removed from the data handler before any new template is applied.
        if (info == null) {
            FileUtils.deleteAll(mShadowPath);
            mShadowPath = null;
        }
        clearTemplate();
        if (info == null) {
            mCoverInfo.setCoverTemplateInfo(null, new ArrayList<>(), new ArrayList<>());
            loadVideo();
        } else {
            // Template application runs in the background. The playback position is captured
            // first, so after the rebuild the preview returns there after 500 ms.
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                int time = 0;
                List<WordInfoExt> wordInfoExts = new ArrayList<>();
                List<StickerInfo> stickerInfos = new ArrayList<>();

                @Override
                public void onBackground() {
                    time = Utils.s2ms(mVirtualVideoView.getCurrentPosition());
                    CoverTemplateResult result = applyImp(info);
                    wordInfoExts.addAll(result.getList());
                    stickerInfos.addAll(result.getStickerInfos());
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // Results are added to the handler and recorded as the template's items, so a
                    // later clearTemplate can remove exactly these.
                    if (wordInfoExts.size() > 0) {
                        mDataHandler.addWordNewInfoList(wordInfoExts);
                    }
                    for (int i = 0, size = stickerInfos.size(); i < size; i++) {
                        mDataHandler.addSticker(stickerInfos.get(i), false);
                    }
                    mCoverInfo.setCoverTemplateInfo(info, wordInfoExts, stickerInfos);
                    loadVideo();
                    mHandler.postDelayed(() -> {
                        seekAndScroll(time);
                    }, 500);
                }
            });
        }
    }

    @Override
    public void seekTo(int position) {
        // Clamps to 0..duration before converting to seconds. Example: with a duration of 3000, a
        // request of 4500 seeks to 3000 (3 s) and a request of -20 seeks to 0.
        position = Math.max(0, Math.min(position, mDuration));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(Utils.ms2s(position));
        }
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    @Override
    public void registerPositionListener(PreviewPositionListener previewPositionListener) {
        if (mPositionListenerList != null) {
            mPositionListenerList.append(previewPositionListener.hashCode(), previewPositionListener);
        }
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener previewPositionListener) {
        if (mPositionListenerList != null) {
            mPositionListenerList.remove(previewPositionListener.hashCode());
        }
    }

    @Override
    public void remove(int code) {
        if (mPositionListenerList != null) {
            mPositionListenerList.remove(code);
        }
    }

    @Override
    public void append(int code, PreviewPositionListener previewPositionListener) {
        if (mPositionListenerList != null) {
            mPositionListenerList.append(code, previewPositionListener);
        }
    }

    @Override
    public FrameLayout getContainer() {
        return (FrameLayout) $(R.id.linear_container);
    }

    /**
     * Listeners are called in ascending key order.
     */
    @Override
    public void notifyPosition(int time) {
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            mPositionListenerList.valueAt(i).onGetPosition(time);
        }
    }

    public void setCoverCallback(CoverCallback mCoverCallback) {
        this.mCoverCallback = mCoverCallback;
    }

    //加载视频
    private void loadVideo() {
        if (mVirtualVideoView == null) {
            return;
        }
        // A single VirtualVideo is reused and reset between builds. The view is reset too, so each
        // load starts from an empty timeline. InvalidStateException from build is only printed.
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        } else {
            mVirtualVideo.reset();
        }
        mVirtualVideoView.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setPreviewAspectRatio(mAsp);
        mPlayerContainer.setAspectRatio(mAsp);
        addDataSource(mVirtualVideo);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }


    private boolean isFirstBuild = false;

    /**
     * Builds either one photo scene or all project scenes into the given video, and resets
     * mDuration as it goes. onSure also calls it with the capture video from CoverUtils, so it
     * must not rely on mVirtualVideo.
     */
    private void addDataSource(VirtualVideo virtualVideo) {
        mDuration = 0;

        // Photo mode applies when the menu is importing, or on the first build when the cover is
        // not from video and a photo path exists. The first-build chance is consumed only when
        // this branch is taken.
        if (mMenuFragment.isImport() || (isFirstBuild && !mCoverInfo.isCoverVideo() && !TextUtils.isEmpty(mCoverInfo.getPhotoPath()))) {
            isFirstBuild = false;
            Scene scene = VirtualVideo.createScene();
            try {
                scene.addMedia(mCoverInfo.getPhotoPath());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            virtualVideo.addScene(scene);
            // A photo is shown for a fixed 3000 ms.
            mDuration = 3 * 1000;
            DataManager.loadPreview(virtualVideo, mDataHandler, 0, false);
        } else {
            for (Scene scene : mScenes) {
                virtualVideo.addScene(scene);
                // Video duration is the sum of the scene lengths in milliseconds. Example: scenes
                // of 2.5 s and 4 s give 6500.
                mDuration += Utils.s2ms(scene.getDuration());
            }
            DataManager.loadPreview(virtualVideo, mDataHandler, 0, false);
            AnalyzerManager.getInstance().extraMedia(mScenes, false);
        }
        // The template shadow covers the whole frame for the whole timeline.
        if (mShadowPath != null) {
            try {
                MediaObject object = new MediaObject(mShadowPath);
                object.setShowRectF(new RectF(0, 0, 1, 1));
                object.setTimelineRange(0, Utils.ms2s(mDuration));
                virtualVideo.setWatermark(object);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles no messages. It is used only to post delayed tasks on the main thread.
     */
    private Handler mHandler = new Handler((msg) -> {

        return false;
    });

    /**
     * Only negative times are clamped here. seekTo applies the upper bound, but the menu scroll
     * receives the value unclamped above.
     */
    private void seekAndScroll(int time) {
        time = Math.max(0, time);
        seekTo(time);
        mMenuFragment.appScrollTo(time);
    }

    private void start() {

        if (mVirtualVideoView == null) {
            return;
        }
        int time = getCurrentPosition();
        // Within 100 ms of the end counts as finished, so playback restarts from 0. Example:
        // duration 6500 at position 6450 rewinds first.
        if (Math.abs(time - mDuration) < 100) {
            //已经播放结束
            seekAndScroll(0);
        }
        mVirtualVideoView.start();
    }

    /**
     * 停止播放
     */
    private void stop() {
        if (mVirtualVideoView != null && mVirtualVideo != null) {
            mVirtualVideoView.stop();
        }
    }

    @Override
    public void onVideoStart() {
        play();
    }

    /**
     * 播放/暂停
     */
    private void play() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * An open template panel is only closed. Otherwise, if mIsChange is set, the current text and
     * sticker lists are copied into the cover info and reported. If not, the callback receives
     * null.
     */
    private void sureResult() {
        if (mCoverTemplateFragment != null) {
            mCoverTemplateFragment.onBackPressed();
        } else if (mIsChange) {
            mCoverInfo.setWordInfoExtList(mDataHandler.getWordNewList());
            mCoverInfo.setStickerInfos(mDataHandler.getStickerInfo());
            if (mCoverCallback != null) {
                mCoverCallback.onSure(mCoverInfo);
            }
        } else {

            if (mCoverCallback != null) {
                mCoverCallback.onSure(null);
            }
        }
    }

    /**
     * 重置
     */
    public void reset() {
        exitEdit();
        clearTemplate();
        mShadowPath = null;
        mCoverInfo.reset();
        mDataHandler.getPipSortList().clear();
        restoreData();
        mMenuFragment.reset();
        onVideo();
        if (mCoverTemplateFragment != null) {
            mCoverTemplateFragment.reset();
        }
    }

    //清除模板的贴纸和喷涂
    private void clearTemplate() {
        List<WordInfoExt> wordInfoExts = mCoverInfo.getCoverTemplateWordExtList();
        if (wordInfoExts != null) {
            for (int i = 0, size = wordInfoExts.size(); i < size; i++) {
                WordInfoExt wordInfoExt = wordInfoExts.get(i);
                mDataHandler.deleteWordNewInfo(wordInfoExt);
            }
        }
        List<StickerInfo> stickerInfos = mCoverInfo.getCoverTemplateStickerList();
        if (stickerInfos != null) {
            for (int i = 0, size = stickerInfos.size(); i < size; i++) {
                StickerInfo stickerInfo = stickerInfos.get(i);
                mDataHandler.deleteSticker(stickerInfo);
            }
        }
    }

    /**
     * Runs once after the first prepare when a template was saved. Old template texts and stickers
     * are removed from the cover lists, and the template is parsed and applied again in the
     * background.
     */
    private void onReBind() {
        bResetTemplate = false;
        CoverTemplateInfo templateInfo = mCoverInfo.getCoverTemplateInfo();
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            CoverTemplateResult mResult;

            @Override
            public void onBackground() {
                CoverTemplateHelper.parseCoverTemplate(templateInfo);
                if (mCoverInfo.getWordInfoExtList() != null) {
                    for (int i = 0; i < mCoverInfo.getWordInfoExtList().size(); i++) {
                        WordInfoExt wordInfoExt = mCoverInfo.getWordInfoExtList().get(i);
                        if (wordInfoExt.isCoverTemplate()) {
                            mCoverInfo.getWordInfoExtList().remove(wordInfoExt);
                            // Steps back after a removal, because the next item shifts into the
                            // current index.
                            i--;
                        }
                    }
                }
                if (mCoverInfo.getCoverTemplateStickerList() != null) {
                    mCoverInfo.getStickerList().removeAll(mCoverInfo.getCoverTemplateStickerList());
                }
                mCoverInfo.clearCoverTemplateWordExtList();
                mResult = applyImp(templateInfo);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The new template items are merged into the cover lists, then restoreData and
                // loadVideo rebuild the handler and preview from them.
                mCoverInfo.getWordInfoExtList().addAll(mResult.getList());
                mCoverInfo.getStickerList().addAll(mResult.getStickerInfos());
                mCoverInfo.setCoverTemplateInfo(templateInfo, mResult.getList(), mResult.getStickerInfos());
                restoreData();
                loadVideo();
            }
        });
    }

    private boolean bResetTemplate = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the view is cleaned up, and the video is released only after
        // that.
        stop();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        WeakDataHolder.getInstance().clear();
    }


    @Override
    public void onPause() {
        super.onPause();
        pause();

    }

    private void pause() {
        if (mVirtualVideoView != null) {
            mVirtualVideoView.pause();
        }
    }


    /**
     * Open panels are closed in priority order: paint, template, sticker, subtitle. -1 tells the
     * host the press was consumed. With no panel open, the base class decides.
     */
    @Override
    public int onBackPressed() {
        if (mAnimPaintFragment != null) {
            mAnimPaintFragment.onBackPressed();
            return -1;
        } else if (mCoverTemplateFragment != null) {
            mCoverTemplateFragment.onBackPressed();
            return -1;
        } else if (mStickerFragment != null) {
            mStickerFragment.onBackPressed();
            return -1;
        } else if (mSubtitleNewFragment != null) {
            mSubtitleNewFragment.onBackPressed();
            return -1;
        } else {
            return super.onBackPressed();
        }
    }

    public void onSure() {
        // Any open panel is closed first, and another confirm is needed to capture.
        if (mCoverTemplateFragment != null) {
            onBackPressed();
            return;
        }
        if (mSubtitleNewFragment != null) {
            mSubtitleNewFragment.onBackPressed();
            return;
        }
        if (mStickerFragment != null) {
            mStickerFragment.onBackPressed();
            return;
        }
        // Capturing always marks the cover as changed, so sureResult reports the cover info.
        mIsChange = true;
        pause();
        SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            float atTime;
            String path = null;

            @Override
            public void onBackground() {
                // Imported photos are captured at 0. Otherwise the current position is used, in
                // seconds. CoverUtils rebuilds the same content through addDataSource.
                atTime = mMenuFragment.isImport() ? 0 : Utils.ms2s(getCurrentPosition());
                path = CoverUtils.getCover(getContext(), mAsp, atTime, video -> addDataSource(video));
            }

            @Override
            public void onEnd() {
                super.onEnd();
                SysAlertDialog.cancelLoadingDialog();
                // When no file is produced, the dialog closes and no result is reported.
                if (path != null) {
                    onShotSuccess(path, atTime);
                }
            }
        });
    }

    /**
     * An empty path clears the cover. Otherwise the capture becomes a full-frame caption lasting
     * COVER_TIME. It is marked as taken from video when the menu is not importing, and atTime is
     * stored with it.
     */
    private void onShotSuccess(String Path, float atTime) {
        if (TextUtils.isEmpty(Path)) {
            mCoverInfo.setCover(null);
        } else {
            CaptionLiteObject object = new CaptionLiteObject(null, Path);
            object.setShowRectF(new RectF(0, 0, 1, 1));
            object.setTimelineRange(0, EditValueUtils.COVER_TIME);
            mCoverInfo.setCover(object);
            mCoverInfo.setCoverVideo(!mMenuFragment.isImport(), atTime);
            mCoverInfo.setChange(true);
        }
        sureResult();
    }

    private boolean updateWordExt = false;
    /**
     * Runs once per template application or restore, after the player has prepared the new build.
     */
    private void afterPreparedForWordExt() {

        updateWordExt = false;
        CoverHelper.fixFontSize(mCoverInfo);
    }

    @Override
    public void onVideoPause() {
        pause();
    }
    /**
     * Reloads the scenes, then tells the menu the new duration after 100 ms, by which time the
     * build has usually set mDuration. The preview returns to the position saved when switching to
     * photo.
     */
    @Override
    public void onVideo() {
        loadVideo();
        mHandler.postDelayed(() -> {
            mMenuFragment.prepared(mDuration);
        }, 100);
        seekAndScroll(mLastPosition);
        exitEdit();
    }

    @Override
    public void onPhoto() {
        // Saves the video position so onVideo can restore it before the photo build replaces the
        // timeline.
        mLastPosition = getCurrentPosition();
        loadVideo();
        seekTo(0);
        exitEdit();
    }

    /**
     * Closes the bottom panel and drops any selection.
     */
    @Override
    public void onSure(boolean open) {

        int currentTime = Utils.s2ms(mVirtualVideoView.getCurrentPosition());

        hideFragment();
        exitEdit();
    }
    /**
     * Ignored until init has created the menu fragment.
     */
    public void setCropPhoto(String path) {
        if (mMenuFragment != null) {
            mMenuFragment.setCropPhoto(path);
        }

    }
}
