/*
 * Edits text overlays on a single picture-in-picture image, shows them in a VirtualVideo preview,
 * and turns the result into a cover image plus the edited text list. When the view is created,
 * initData builds scenes from the CollageInfo in the arguments, initView wires the data and drag
 * handlers and then the player, and init adds the menu and builds the first preview. A delayed
 * message then selects the first text. Taps on the preview hit-test the texts and set
 * mCurrentExtInfo. Menu callbacks slide the subtitle or level panel into ll_fragment and track it
 * in mCurrentFragment. onSure closes the panel and rebuilds the preview, and onSave renders the
 * cover off the main thread and reports it through OnCallback.
 */
package com.pelvovik.fragment.pipText;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.LevelFragment;
import com.pelvovik.fragment.subtitle.MenuType;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.ILevelListener;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.WeakDataHolder;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply only the layout, which must contain the ids looked up below: menufragment,
 * pfl_video, vvp_video, drag_word, dbl_view, ll_fragment, text_color_picker and linear_container.
 */
public abstract class PipTextRootBaseFragment extends BaseFragment implements VideoHandlerListener, ILevelListener, PipTextMenuFragment.Callback {
    /**
     * Receives the cover path and the text list when onSave finishes; while it is null, the result
     * is dropped.
     */
    public OnCallback mCoverCallback;
    public abstract int getLayoutId();
    /**
     * Holds the scene with the original image clipped to the crop rect; saving always renders
     * these scenes, and the preview uses them when mExScenes is empty.
     */
    private final List<Scene> mScenes = new ArrayList<>();
    /**
     * Filled by initData only when the first text is black; when non-empty it replaces mScenes in
     * the preview but not in the saved cover.
     */
    private final List<Scene> mExScenes = new ArrayList<>();
    public PipTextMenuFragment mMenuFragment;
    private SubtitleNewFragment mSubtitleNewFragment;
    private PreviewFrameLayout mPlayerContainer;
    /**
     * Panel currently shown in ll_fragment; while it is set and the container is visible, taps on
     * the preview do not change the selection.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Selected text, or null when nothing is selected; the preview's touch listener hit-tests only
     * while this is null.
     */
    private WordInfoExt mCurrentExtInfo;
    private EditDataHandler mDataHandler;
    private EditDragHandler mDragHandler;
    private LevelFragment mLevelFragment;
    private CollageInfo mCollageInfo;
    /**
     * Preview width/height ratio set by getAsp; it stays 1 if no image scene could be built.
     */
    private float mAsp = 1.0f;
    private ArrayList<WordInfoExt> mTextList = new ArrayList<>();
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private boolean isEdit = true;
    private final int MSG_CLICK = 100;
    /**
     * Runs on the main looper so the delayed click can touch views and fragments.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLICK:
                    // Selects the first text by faking a tap at its centre; getShowRectF is
                    // normalised to 0..1, so it is scaled to pixels here and clickJudgeText
                    // divides it back, e.g. centre (0.5, 0.25) in an 800x600 container gives the
                    // tap (400, 150).
                    ArrayList<WordInfoExt> list = mDataHandler.getWordNewList();
                    // With no texts nothing is selected and the message does nothing.
                    if (list != null && list.size() > 0) {
                        WordInfoExt wordInfoExt = list.get(0);
                        RectF rectf = wordInfoExt.getShowRectF();
                        Log.e(TAG, "handleMessage: " + rectf + " ");
                        onClickPositionImp(rectf.centerX() * mPlayerContainer.getWidth(), rectf.centerY() * mPlayerContainer.getHeight());
                    }
                    break;
            }
        }
    };

    public void setCoverCallback(OnCallback mCoverCallback) {
        this.mCoverCallback = mCoverCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initData dereferences mCollageInfo without a check, so the arguments must carry it under
        // "intent_extra_collections".
        Bundle args = getArguments();
        if (args != null) {
            mCollageInfo = args.getParcelable("intent_extra_collections");
            isEdit = args.getBoolean("edit");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initView, because initView hands mTextList to the data handler
        // and init uses the aspect ratio that initData computes.
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initData(mCollageInfo);
        initView();
        // Removing first keeps at most one pending auto-selection if the view is created again;
        // the 200 ms delay gives the container time to be laid out so its size is non-zero.
        mHandler.removeMessages(MSG_CLICK);
        mHandler.sendEmptyMessageDelayed(MSG_CLICK, 200);
        return mRoot;
    }

    /**
     * Chooses the image scenes: a save always uses mScenes, while a preview uses mExScenes when
     * present and otherwise mScenes. Every added scene gets a half-transparent black background
     * (alpha 0x80), and then each pip-text caption is added as a sub-template on top.
     */
    private void addDataSource(VirtualVideo mVirtualVideo, boolean isSave) {
        if (isSave) {
            for (Scene scene : mScenes) {
                scene.setBackground(0x80000000);
                mVirtualVideo.addScene(scene);
            }
        } else {
            if (mExScenes.size() <= 0) {
                for (Scene scene : mScenes) {
                    scene.setBackground(0x80000000);
                    mVirtualVideo.addScene(scene);
                }
            } else {
                for (Scene scene : mExScenes) {
                    scene.setBackground(0x80000000);
                    mVirtualVideo.addScene(scene);
                }
            }
        }
        ArrayList<WordInfoExt> list = mDataHandler.getPipTextWordNewList();
        if (list.size() > 0) {
            for (WordInfoExt wordInfoExt : list) {
                mVirtualVideo.addSubTemplate(wordInfoExt.getCaption());
            }
        }
        AnalyzerManager.getInstance().extraMedia(mScenes,false);
    }

    /**
     * Puts the menu in the child fragment manager, while the editing panels use the parent manager
     * in changeFragment.
     */
    private void init() {
        mMenuFragment = PipTextMenuFragment.newInstance();
        mMenuFragment.init(this);
        replace(R.id.menufragment, mMenuFragment);
        mPlayerContainer.setAspectRatio(mAsp);
        loadVideo();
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
    public void registerPositionListener(PreviewPositionListener positionListener) {

    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener positionListener) {

    }

    /**
     * Crops from the top-left corner to exactly outWidth x outHeight; Bitmap.createBitmap throws
     * if the size exceeds the source, which is why initData scales the background up before
     * calling this. A null bitmap returns null, and the source is recycled only when a new bitmap
     * was produced.
     */
    public static Bitmap imageCrop(Bitmap bitmap, int outWidth, int outHeight, boolean is_recycle) {
        if (null == bitmap) return null;
        Bitmap outBitmap = Bitmap.createBitmap(bitmap, 0, 0, outWidth, outHeight, null, false);
        if (is_recycle && !bitmap.equals(outBitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Log.e("TAG", "===>: " + outBitmap.getWidth() + "<><>" + outBitmap.getHeight());
        return outBitmap;
    }

    /**
     * Builds the scenes and the aspect ratio from the collage info; template texts get their
     * bubble restored first so their captions render as before.
     */
    public void initData(CollageInfo mCollageInfo) {
        mTextList = mCollageInfo.getAddTextList();

        if (mTextList.size() > 0) {
            for (WordInfoExt temp : mTextList) {
                if (temp.isTemplate()) {
                    temp.recoverBubble();
                }
            }
        }
        MediaObject mMediaObject = null;
        try {
            mMediaObject = new MediaObject(mCollageInfo.getAddTextOriginalImageUrl());
            Log.e(TAG, "===>: " + mMediaObject.getWidth() + "<><>" + mMediaObject.getHeight());
            // A black first text gets a background image behind it, presumably for contrast: the
            // drawable is made at least as large as the image and then cropped to its exact size,
            // e.g. 500x500 against an 800x400 image is scaled to 800x500 and cropped to 800x400.
            if (mTextList.size() > 0 && mTextList.get(0).getCaptionItem().getTextColor() == Color.parseColor("#000000")) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pip_text_bg_w);
                // Only enlarges, and each side independently, so the drawable may be stretched but
                // is never shrunk.
                if (bitmap.getWidth() < mMediaObject.getWidth() || bitmap.getHeight() < mMediaObject.getHeight()) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(bitmap.getWidth(), mMediaObject.getWidth()), Math.max(bitmap.getHeight(), mMediaObject.getHeight()), true);
                }
                MediaObject mMediaObject_bk = new MediaObject(imageCrop(bitmap, mMediaObject.getWidth(), mMediaObject.getHeight(), true));
                mMediaObject_bk.setClipRectF(new RectF(0, 0, mMediaObject.getWidth(), mMediaObject.getHeight()));
                Log.e(TAG, "222===>: " + mMediaObject_bk.getWidth() + "<><>" + mMediaObject_bk.getHeight());
                Scene mScene = VirtualVideo.createScene();
                mScene.addMedia(mMediaObject_bk);
                mExScenes.add(mScene);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (mMediaObject != null) {
            // The clip must be set before getAsp, which prefers the clip rect over the full image
            // size.
            mMediaObject.setClipRectF(mCollageInfo.getAddTextCrop());
            Log.e(TAG, "111===>: " + mMediaObject.getWidth() + "<><>" + mMediaObject.getHeight() + "<><>" + mCollageInfo.getAddTextCrop().toString());
            getAsp(mMediaObject);
            Scene mScene = VirtualVideo.createScene();
            mScene.addMedia(mMediaObject);
            mScenes.add(mScene);
        }
    }

    /**
     * Uses the clip rect when it has a width, otherwise the raw image size, and inverts the ratio
     * for landscape-rotated media, e.g. a 1200x800 clip gives 1.5, or about 0.667 when rotated.
     */
    private void getAsp(MediaObject mMediaObject) {
        if (mMediaObject.getClipRectF().width() != 0) {
            if (mMediaObject.checkIsLandRotate()) {
                mAsp = mMediaObject.getClipRectF().height() / mMediaObject.getClipRectF().width();
            } else {
                mAsp = mMediaObject.getClipRectF().width() / mMediaObject.getClipRectF().height();
            }

        } else {
            if (mMediaObject.checkIsLandRotate()) {
                mAsp = (float) mMediaObject.getHeight() / mMediaObject.getWidth();
            } else {
                mAsp = (float) mMediaObject.getWidth() / mMediaObject.getHeight();
            }
        }
    }

    /**
     * Sets up the editing helpers and then the player; the word list is added before initVideo and
     * init because loadVideo, through addDataSource, reads the data handler's pip text list.
     */
    private void initView() {
        mDataHandler = new EditDataHandler(getContext(), null, null);
        mDragHandler = new EditDragHandler(getActivity(), this, null, false, false);
        mDragHandler.setDragView((EditDragView) $(R.id.drag_word), (DragBorderLineView) $(R.id.dbl_view), null);
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onFreshData() {

            }

            @Override
            public void onKeyframe(boolean set_kf) {

            }

            @Override
            public void onClickPosition(float px, float py) {
                onClickPositionImp(px, py);
            }

            @Override
            public void onEdit(boolean doubleClick) {
                if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE && mCurrentFragment != null) {
                    if (mCurrentFragment instanceof SubtitleNewFragment) {
                        mSubtitleNewFragment.showInput();
                    }
                } else {
                    if (doubleClick) {
                        addText(2);
                    }
                }
            }

            @Override
            public void onDelete() {
                mDragHandler.onSave();
                if (mCurrentExtInfo != null) {
                    mDataHandler.deleteWordNewInfo(mCurrentExtInfo);
                    mMenuFragment.menu3Text(1);
                }
                onRefresh(true);
                if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
                    // ll_fragment is made visible only together with setting mCurrentFragment, so
                    // this is expected to be non-null here; a result of 0 from its back handling
                    // closes the panel through onSure.
                    if (mCurrentFragment.onBackPressed() == 0) {
                        onSure(false);
                    }
                }
            }
        });

        mDataHandler.addWordNewInfoList(mTextList);
        initVideo();
        init();

    }

    private void initVideo() {
        mPlayerContainer = (PreviewFrameLayout) $(R.id.pfl_video);
        mVirtualVideoView = (VirtualVideoView) $(R.id.vvp_video);
        mVirtualVideoView.enableViewBGHolder(true);
        // Reacts only when nothing is selected and a single finger touches; returning false lets
        // the drag view and the container still handle the event.
        $(R.id.pfl_video).setOnTouchListener((v, event) -> {
            if (mCurrentExtInfo == null) {
                if (event.getPointerCount() == 1) {
                    clickJudgeText(event.getX(), event.getY());
                }
            }
            return false;
        });

    }

    /**
     * Does nothing once onDestroy has cleared the view. Otherwise it reuses the VirtualVideo
     * through reset, re-adds the scenes and texts, and builds into the view; a failed build is
     * only logged and leaves the preview empty.
     */
    private void loadVideo() {
        if (null == mVirtualVideoView) {
            return;
        }
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        } else {
            mVirtualVideo.reset();
        }
        mVirtualVideo.enablePIPMode(true);
        mVirtualVideoView.reset();
        mVirtualVideoView.setPreviewAspectRatio(mAsp);
        mPlayerContainer.setAspectRatio(mAsp);

        addDataSource(mVirtualVideo, false);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hit-tests only the texts visible at the current playback time, starting from the end of the
     * list so the last-added match wins.
     */
    private void clickJudgeText(float px, float py) {
        ArrayList<WordInfoExt> list = mDataHandler.getWordNewList();
        float ms = getCurrentPosition();
        for (int i = list.size() - 1; i >= 0; i--) {
            WordInfoExt wordInfoExt = list.get(i);
            if (wordInfoExt.getStart() <= ms && wordInfoExt.getEnd() >= ms) {
                RectF rectF = wordInfoExt.getShowRectF();
                Matrix matrix = new Matrix();
                // Rotates the normalised tap point by the negative text angle around the rect
                // centre, so an axis-aligned contains check works on rotated text.
                matrix.setRotate(-wordInfoExt.getAngle(), rectF.centerX(), rectF.centerY());
                float[] p3 = new float[2];
                matrix.mapPoints(p3, new float[]{px / mPlayerContainer.getWidth(), py / mPlayerContainer.getHeight()});
                if (rectF.contains(p3[0], p3[1])) {
                    mCurrentExtInfo = wordInfoExt;
                    mDragHandler.edit(i, 3002);
                    mMenuFragment.menu3Text(8);
                    return;
                }
            }
        }
        // A miss clears the selection and puts the menu back into its default state.
        mMenuFragment.menu3Text(1);
        exitEdit();
    }

    private void onClickPositionImp(float px, float py) {
        // Taps are ignored while an editing panel is open.
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE && mCurrentFragment != null) {
            return;
        }
        clickJudgeText(px, py);
    }

    @Override
    public boolean onClickVideo(float x, float y) {
        return true;
    }


    /**
     * Matches by text id rather than list position, then selects the same way as a tap.
     */
    @Override
    public void onSelectDataByLevel(int index) {
        ArrayList<WordInfoExt> list = mDataHandler.getWordNewList();
        for (int i = list.size() - 1; i >= 0; i--) {
            WordInfoExt wordInfoExt = list.get(i);
            if (wordInfoExt.getId() == index) {
                mCurrentExtInfo = wordInfoExt;
                mDragHandler.edit(i, 3002);
                mMenuFragment.menu3Text(8);
                return;
            }
        }
        mMenuFragment.menu3Text(1);
        exitEdit();
    }

    /**
     * The text menu buttons open the subtitle panel on different pages: color 1, edit and style 2,
     * flower 3, align 4.
     */
    @Override
    public void onTextColor() {
        addText(1);
    }

    @Override
    public void onTextEdit() {
        addText(2);
    }

    @Override
    public void onTextStyle() {
        addText(2);
    }

    @Override
    public void onTextFlower() {
        addText(3);
    }

    @Override
    public void onTextAlign() {
        addText(4);
    }

    @Override
    public void onTextCopy() {
        // Requires a selection because mCurrentExtInfo is dereferenced without a check. The copy
        // gets a fresh id, level -1 and a 0–3000 ms timeline, and is added without reloading the
        // preview.
        WordInfoExt copy = mCurrentExtInfo.copy();
        copy.setId(Utils.getId());
        copy.setLevel(-1);
        copy.setTimeline(0, 3000);
        copy.refresh(true);
        mDataHandler.addWordNewInfo(copy, false);
    }

    @Override
    public void onTextDelete() {
        mDragHandler.onSave();
        if (mCurrentExtInfo != null) {
            mDataHandler.deleteWordNewInfo(mCurrentExtInfo);
            mMenuFragment.menu3Text(1);
        }
        onRefresh(true);
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            if (mCurrentFragment.onBackPressed() == 0) {
                onSure(false);
            }
        }
    }

    @Override
    public void onTextLevel() {
        // Created once and reused, so the level panel keeps its state between openings.
        if (mLevelFragment == null) {
            mLevelFragment = LevelFragment.newInstance();
            mLevelFragment.setVideoHandlerListener(this, this);
        }
        changeFragment(mLevelFragment);
    }

    /**
     * Shows the panel in ll_fragment and slides it in from the bottom.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        changeFragment(R.id.ll_fragment, fragment);
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        $(R.id.ll_fragment).startAnimation(animation);
        mCurrentFragment = fragment;
    }

    /**
     * Hides the previous panel and either adds the new one to the container or shows it again if
     * it is already added; commitAllowingStateLoss lets this run after the state is saved, at the
     * cost of that change not being restored.
     */
    private void changeFragment(int resId, BaseFragment fragment) {
        if (fragment == null) return;
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        if (mCurrentFragment != null)
            ft.hide(mCurrentFragment);
        if (!fragment.isAdded()) {
            ft.remove(fragment);
            ft.add(resId, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            ft.show(fragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
    }

    private void replace(int resId, Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(resId, fragment);
        ft.commitAllowingStateLoss();

    }

    /**
     * Removes the subtitle panel rather than hiding it, so the next addText builds a new instance;
     * the level panel is only hidden and is kept.
     */
    private void hideFragment() {
        FragmentManager fm = getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        if (mSubtitleNewFragment != null) {
            ft.remove(mSubtitleNewFragment);
        }
        ft.commitAllowingStateLoss();
        mSubtitleNewFragment = null;
        mCurrentFragment = null;
        $(R.id.ll_fragment).setVisibility(View.GONE);
    }


    /**
     * Creates the subtitle panel on first use, bound to ll_fragment, the shared drag handler and
     * the color picker. It is given the selected text only when there is one; otherwise it opens
     * with no current text.
     */
    private void addText(int menuId) {
        if (mSubtitleNewFragment == null) {
            UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(uiConfig.mResTypeUrl,
                    uiConfig.subUrl, uiConfig.fontUrl, uiConfig.mMinVerSub, true);
            mSubtitleNewFragment.setPipText(true);
            mSubtitleNewFragment.setListener(this);
            mSubtitleNewFragment.setLlText((ViewGroup) $(R.id.ll_fragment), null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);
            mSubtitleNewFragment.setTextColorpickerView((TextColorpickerView) $(R.id.text_color_picker));
        }

        if (mCurrentExtInfo != null) {
            mSubtitleNewFragment.setCurrentInfo(mCurrentExtInfo, MenuType.valueOf(menuId), false);
        }
        changeFragment(mSubtitleNewFragment);
    }

    /**
     * The following playback, timeline and scene callbacks either do nothing or return fixed
     * values such as null, 0 or an empty array.
     */
    @Override
    public void onTransition(ArrayList<Transition> transition) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onPreview(int type, int timeStamp, int duration) {

    }

    @Override
    public ImageView getGraffitiView() {
        return null;
    }

    @Nullable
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
    public EditDataHandler getParamHandler() {
        return mDataHandler;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int[] getIndexTime() {
        return new int[0];
    }

    @Override
    public List<Scene> getSceneList() {
        return mScenes;
    }

    @Override
    public int getTransitionIndex() {
        return 0;
    }

    @Override
    public boolean onFreeze(EffectInfo effectInfo, String path, boolean addmusic) {
        return false;
    }

    @Override
    public IPip getCurrentPip() {
        return mCurrentExtInfo;
    }

    @Override
    public String getTime(int duration) {
        return DateTimeUtils.stringForMillisecondTime(duration, true, true);
    }

    /**
     * The player reports seconds, which Utils.s2ms converts to milliseconds for comparison with
     * text start and end times; it returns 0 once the view is gone.
     */
    @Override
    public int getCurrentPosition() {
        if (mVirtualVideoView != null) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    @Override
    public void onSure() {
        onSave();
    }

    /**
     * Commits the drag handler's pending changes before dropping the selection.
     */
    private void exitEdit() {
        mDragHandler.onSave();
        mCurrentExtInfo = null;
    }


    /**
     * While a subtitle panel exists, this only forwards back handling to it instead of saving.
     * Otherwise it shows a loading dialog and renders the cover on a pool thread, passing
     * addDataSource with isSave true so the original image scenes are used rather than the
     * black-text background. onEnd closes the dialog and reports the path, which may be null,
     * together with the text list.
     */
    public void onSave() {
        if (mSubtitleNewFragment != null) {
            mSubtitleNewFragment.onBackPressed();
        } else {
            SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                String path = null;

                @Override
                public void onBackground() {
                    if (mTextList.size() > 0) {
                        for (WordInfoExt temp : mTextList) {
                            if (temp.isTemplate()) {
                                temp.recoverBubble();
                            }
                        }
                    }

                    path = CoverUtils.getCover(getContext(), mAsp, 0, video -> {
                        addDataSource(video, true);
                    });
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    SysAlertDialog.cancelLoadingDialog();
                    if (mCoverCallback != null) {
                        mCoverCallback.onSure(path, mDataHandler.getPipTextWordNewList());
                    }
                }
            });
        }
    }

    @Override
    public void onSure(boolean save) {
        hideFragment();
        exitEdit();
        mMenuFragment.menu3Text(1);
        loadVideo();
    }

    @Override
    public boolean isNoPreview() {
        return false;
    }


    @Override
    public boolean isCanAdd(int type) {
        return true;
    }


    @Override
    public void onSeekTo(int time, boolean isReSet) {

    }


    @Override
    public void freshDataGroup() {

    }

    @Override
    public void addMedia(String path) {

    }

    @Override
    public void changeTheme() {

    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    @Override
    public void onAddTextClick() {
        exitEdit();
        addText(2);
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return null;
    }

    @Override
    public void updateName(int type, String path) {

    }

    @Override
    public void enabledHsvTime(boolean ENABLE) {

    }

    @Override
    public FrameLayout getContainer() {
        return (FrameLayout) $(R.id.linear_container);
    }

    @Override
    public void onSpeed(boolean isVideoTrailerOrTime, int[] newIndex) {

    }

    @Override
    public void onSelectData(int type) {

    }

    @Override
    public void onEditSelectData(int time) {

    }


    @Override
    public void onOriginalMixFactor() {


    }

    @Override
    public void onPickupColor(boolean set) {

    }

    @Override
    public void onRefresh(boolean save) {
        loadVideo();
    }

    @Override
    public void setAsp(float asp) {

    }

    @Override
    public boolean isBind() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling both fields makes a later loadVideo return early. WeakDataHolder is a shared
        // singleton, so its data is cleared for every user, not only this screen.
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
    }

    @Override
    public int onBackPressed() {
        return super.onBackPressed();

    }

    /**
     * Implemented by the host to receive the rendered cover path and the final pip text list.
     */
    public interface OnCallback {
        void onSure(String path, ArrayList<WordInfoExt> list);
    }
}
