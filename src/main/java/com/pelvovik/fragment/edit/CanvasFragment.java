/*
 * Edits the background (canvas) of the current video scene in one of three modes held in mMode: 0
 * for a solid color, 1 for an image style and 2 for a blur of the scene's first clip. The host
 * activity is cast to VideoHandlerListener in onAttach and supplies the current scene, the scene
 * list, the editor and the preview container size. Each edit writes to the Scene, mirrors the
 * choice into an ExtSceneParam kept as the scene's tag, then calls updateScene. mScene and mParam
 * are resolved lazily through switchScene, restore and getCurrentScene, so handlers call
 * switchScene whenever mScene is null before using them. The first edit after the panel is shown
 * saves one undo step, and the style list loads asynchronously before restore syncs the controls
 * from the param.
 */
package com.pelvovik.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.ImageAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.subtitle.SubtitleColorFragment;
import com.pelvovik.listener.OnCollaageListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.StrawColorView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CanvasFragment extends BaseFragment {
    private HorizontalScrollView mHsvColor;
    private ColorDragView mCdsColor;
    private ExtSeekBar2 mSbBlur;
    /**
     * Blur background media for the current scene; null means the next seek bar change builds a
     * fresh one. It is cleared on scene switch, on "none" and after apply-to-all.
     */
    private MediaObject mBlurMedia;
    /**
     * Current scene; null until getCurrentScene resolves it, and set back to null to force that
     * lookup again.
     */
    private Scene mScene;
    private LinearLayout mLlColor;
    private RelativeLayout mRlStyle;
    private LinearLayout mLlBlur;
    private TextView mTvTitle;
    private RecyclerView mRvStyle;
    private ImageAdapter mImgAdapter;
    private VideoHandlerListener mListener;
    private CustomLoadingView mLoadingView;

    private static final String DATA_URL = "data_url";
    private String mDataUrl;
    private TextColorpickerView mTextColorpickerView;
    /**
     * Field named like its type; only consulted on pad layouts when the album entry is clicked.
     */
    private OnCollaageListener OnCollaageListener;
    private SubtitleColorFragment mColorFragment;
    private RelativeLayout rl_canvas;
    private ImageView color_straw, color_swatches;
    private LinearLayout ll_color_select;
    private StrawColorView staraw_color;

    public CanvasFragment() {
    }

    /**
     * The url is stored in the arguments and read back in onAttach into mDataUrl, which loadData
     * needs; an empty url makes loadData show an error instead of fetching.
     */
    public static CanvasFragment newInstance(String url) {
        CanvasFragment fragment = new CanvasFragment();
        Bundle args = new Bundle();
        args.putString(DATA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Per-scene settings taken from the scene's tag; bgBlur is set to -1 whenever a color or image
     * background is chosen, and bgPath to null for color and blur.
     */
    private ExtSceneParam mParam;
    private MediaObject mMediaObject;
    // 0: color, 1: image style, 2: blur
    private int mMode = 0;
    private SortModelEx mSortModel;
    /**
     * Index 0 is the "none" entry and index 1 the album entry, both added in loadData; a custom
     * album path may sit at index 2 and is recognised by a file URL starting with "/".
     */
    private ArrayList<ImageBean> mImageList = new ArrayList<>();
    /**
     * Guards the undo step so only the first edit per showing calls onSaveStep; reset in
     * onHiddenChanged.
     */
    private boolean mIsChange = false;
    private boolean isPad = false;


    /**
     * Reports onSure(false) to the host and returns -1; also reached from btnSure and from the
     * loading view's cancel.
     */
    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Pad layouts use a separate layout file and, in init, a five-column grid for the style
        // list.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_canvas, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_canvas, container, false);
        }
        $(R.id.btnSure).setOnClickListener(view -> onBackPressed());
        initView();
        init();
        return mRoot;
    }

    /**
     * On show, the undo guard is reset so the next edit saves a new step. The loading view stays
     * visible only in style mode with an empty list; two default entries are enough to hide it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            if ((mMode == 1)) {
                if (mImageList != null && mImageList.size() > 0) {
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }


    private void initView() {
        rl_canvas = (RelativeLayout) $(R.id.rl_canvas);
        mTvTitle = (TextView) $(R.id.tvTitle);
        mLlColor = (LinearLayout) $(R.id.ll_color);
        mRlStyle = (RelativeLayout) $(R.id.rl_style);
        mLlBlur = (LinearLayout) $(R.id.ll_blur);

        mHsvColor = (HorizontalScrollView) $(R.id.hsv_color);
        mCdsColor = (ColorDragView) $(R.id.color);
        color_straw = (ImageView) $(R.id.color_straw);
        color_swatches = (ImageView) $(R.id.color_swatches);
        ll_color_select = (LinearLayout) $(R.id.ll_color_select);
        staraw_color = (StrawColorView) $(R.id.staraw_color);
        // Eyedropper: starts the background snapshot, marks the straw selected, clears the strip
        // selection, tells the host picking is active and shows the picked-color row.
        color_straw.setOnClickListener(view -> {
            onStraw();
            color_straw.setSelected(true);
            mCdsColor.setShowSelect(false);
            mListener.onPickupColor(true);
            ll_color_select.setVisibility(View.VISIBLE);
        });
        // Swatches: grows the panel to 360dp and seeds the swatch fragment with the picked color
        // when that row is visible, otherwise with -2, the field's initial value.
        color_swatches.setOnClickListener(view -> {
            ViewGroup.LayoutParams layoutParams = rl_canvas.getLayoutParams();
            layoutParams.height = CoreUtils.dip2px(mContext, 360f);
            rl_canvas.setLayoutParams(layoutParams);
            if (ll_color_select.getVisibility() == View.VISIBLE) {
                mSwatcheColor = staraw_color.getColor();
            } else {
                mSwatcheColor = -2;
            }
            onSwatches(mSwatcheColor);
        });
        staraw_color.setOnClickListener(view -> {
            mCdsColor.setShowSelect(false);
            staraw_color.setShowSelect(true);
            onRefreshColor(staraw_color.getColor());
        });
        mRvStyle = (RecyclerView) $(R.id.rv_style);
        mSbBlur = (ExtSeekBar2) $(R.id.sb_blur);
        // "No blur" removes the scene background and resets the bar; setProgress is programmatic,
        // so onProgressChanged sees fromUser false and builds no new blur media.
        $(R.id.btn_blur_none).setOnClickListener(view -> {
            mBlurMedia = null;
            mParam.setBgBlur(-1);
            mScene.setBackground((MediaObject) null);
            mListener.getEditorVideo().updateScene(mScene);
            mSbBlur.setProgress(0);
        });


        mCdsColor.setShowSelect(true);
        $(R.id.btnApplyAll).setVisibility(View.VISIBLE);


        // Applies the current scene's canvas to every scene in the host list according to mMode;
        // tags that are not ExtSceneParam are replaced with a new param so the setting is
        // recorded.
        $(R.id.btnApplyAll).setOnClickListener(view -> {
            mListener.onVideoPause();
            if (mScene == null) {
                switchScene();
            }
            List<Scene> list = mListener.getSceneList();
            // Color mode copies the current scene's background color to all scenes and clears each
            // scene's blur and image path.
            if (mMode == 0) {
                ExtSceneParam param;
                int color = mScene.getBackgroundColor();
                for (Scene scene : list) {
                    Object o = scene.getTag();
                    if (o instanceof ExtSceneParam) {
                        param = (ExtSceneParam) o;
                    } else {
                        param = new ExtSceneParam();
                        scene.setTag(param);
                    }
                    param.setBgBlur(-1f);
                    param.setBgPath(null);
                    param.setColor(color);
                    scene.setBackground(color);
                    mListener.getEditorVideo().updateScene(scene);
                }
            } else if (mMode == 1) {
                ExtSceneParam param;
                // When the current scene has an image background, that same MediaObject instance
                // is set on every scene and its path saved to each param; otherwise every
                // background is cleared with color -1.
                MediaObject background = mScene.getBackground();
                if (background != null) {
                    background.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                    for (Scene scene : list) {
                        Object o = scene.getTag();
                        if (o instanceof ExtSceneParam) {
                            param = (ExtSceneParam) o;
                        } else {
                            param = new ExtSceneParam();
                            scene.setTag(param);
                        }
                        param.setBgPath(background.getMediaPath());
                        scene.setBackground(background);
                        mListener.getEditorVideo().updateScene(scene);
                    }
                } else {
                    for (Scene scene : list) {
                        Object o = scene.getTag();
                        if (o instanceof ExtSceneParam) {
                            param = (ExtSceneParam) o;
                        } else {
                            param = new ExtSceneParam();
                            scene.setTag(param);
                        }
                        scene.setBackground((MediaObject) null);
                        param.setBgBlur(-1);
                        param.setBgPath(null);
                        param.setColor(-1);
                        mListener.getEditorVideo().updateScene(scene);
                    }
                }
            } else if (mMode == 2) {
                ExtSceneParam param;
                // Normalised blur amount; for example progress 50 on a max of 100 gives 0.5, and
                // that value is stored in each param before the blur media is built.
                float progress = mSbBlur.getProgress() * 1f / mSbBlur.getMax();
                for (Scene scene : list) {
                    Object o = scene.getTag();
                    if (o instanceof ExtSceneParam) {
                        param = (ExtSceneParam) o;
                    } else {
                        param = new ExtSceneParam();
                        scene.setTag(param);
                    }
                    param.setBgBlur(progress);
                    try {
                        MediaObject object = (MediaObject) scene.getAllMedia().get(0);
                        // This local shadows the field; the field is cleared after the loop so the
                        // next drag rebuilds the current scene's blur media. Each scene gets its own media built
                        // from its first clip and sized to the preview container.
                        MediaObject mBlurMedia = new MediaObject(getContext(), object.getMediaPath());
                        com.pelvovik.utils.Utils.backgroundBlur(object,
                                mBlurMedia,
                                param.getBgBlur(),
                                mListener.getContainer().getWidth(),
                                mListener.getContainer().getHeight());
                        scene.setBackground(mBlurMedia);
                        mListener.getEditorVideo().updateScene(scene);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                mBlurMedia = null;
            }
            // The toast is shown after the loop for every mode, even when no scene changed.
            onToast(getString(R.string.set_to_all));
        });
        // Cancel closes the panel; reload refetches page "0" only when the model exists and
        // returns false otherwise so the view knows nothing was retried.
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mSortModel != null) {
                    mSortModel.getBackgroundData("0");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Clears the cached scene and blur media; only once views exist (mSbBlur set in initView) does
     * it pause and call restore, which resolves the scene again, so before that mScene stays null.
     */
    @Override
    public void switchScene() {
        mBlurMedia = null;
        mScene = null;
        if (mSbBlur != null) {
            mListener.onVideoPause();
            restore();
        }
    }


    /**
     * Wires the color strip, style list and blur bar, starts loading the list, shows the mode's
     * panel and defers the first scene resolution.
     */
    private void init() {
        // A strip color deselects the picked-color swatch and applies the color through
        // onRefreshColor.
        mCdsColor.setColorChangedListener((color, oldColor) -> {
            staraw_color.setShowSelect(false);
            mCdsColor.setShowSelect(true);
            onRefreshColor(color);
        });

        if (isPad) {
            mRvStyle.setLayoutManager(new GridLayoutManager(mContext, 5, LinearLayoutManager.VERTICAL, false));
        } else {
            mRvStyle.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        mImgAdapter = new ImageAdapter(getContext(), Glide.with(this));
        mImgAdapter.setEnableRepeatClick(true);
        mImgAdapter.setOnItemClickListener(new OnItemClickListener<ImageBean>() {

            // Playback state captured before pausing so image choices can resume playback
            // afterwards.
            boolean playIng;

            @Override
            public void onItemClick(int position, ImageBean bean) {
                playIng = mListener.getEditor().isPlaying();
                if (mScene == null) {
                    switchScene();
                } else {
                    mListener.onVideoPause();
                }
                // Entry 0 removes the image background and records white as the param color with
                // no blur or path.
                if (position == 0) {
                    mScene.setBackground((MediaObject) null);
                    mParam.setBgBlur(-1f);
                    mParam.setBgPath(null);
                    mParam.setColor(Color.WHITE);
                    mListener.getEditorVideo().updateScene(mScene);
                    if (playIng) {
                        mListener.onVideoStart();
                    }
                } else if (position == 1) {
                    if (isPad && OnCollaageListener != null) {
                        OnCollaageListener.onCanvasStyle();
                    } else {
                        SelectMediaActivity.addMedia(getContext(), true, 2, 1, 602);
                    }
                } else {
                    // Other entries apply only while isRunning; a missing local file starts the
                    // adapter's download and returns without changing the scene or resuming
                    // playback.
                    if (isRunning) {
                        if (!mIsChange) {
                            mIsChange = true;
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_canvas), 1);
                        }
                        // The undo step is saved before the file check, so a click that only
                        // triggers a download still consumes the guard.
                        if (!FileUtils.isExist(bean.getLocalPath())) {
                            mImgAdapter.startDown(position);
                            return;
                        }
                        try {
                            MediaObject object = new MediaObject(getContext(), bean.getLocalPath());
                            object.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                            mScene.setBackground(object);
                            mParam.setBgBlur(-1f);
                            mParam.setColor(Color.WHITE);
                            mParam.setBgPath(object.getMediaPath());
                            mListener.getEditorVideo().updateScene(mScene);
                            onPrompt();
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                        if (playIng) {
                            mListener.onVideoStart();
                        }
                    }
                    mRvStyle.smoothScrollToPosition(position);
                }
            }
        });
        mRvStyle.setAdapter(mImgAdapter);

        // The check below runs only when a scene was already resolved before the view was built; a
        // first showing relies on the posted switchScene instead.
        loadData();

        if (mScene != null) {
            //还原模糊度、 纯色颜色
            mSbBlur.post(() -> mSbBlur.setProgress((int) (mParam.getBgBlur() * mSbBlur.getMax())));
            mHsvColor.smoothScrollTo(mCdsColor.setSelectColor(mParam.getColor()), 0);
        }
        // b blocks filter updates while the blur media is being built, and time records when that
        // build finished.
        mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean b = true;
            long time = 0L;

            // The first user change builds blur media from the scene's first clip with progress /
            // 100 (progress 40 gives 0.4). Later changes only update the filter, and only once 500
            // ms have passed since that build; time is not reset afterwards, so the gate applies
            // just after creation.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mScene == null) {
                    switchScene();
                }
                if (fromUser) {
                    try {
                        float add = progress / 100f;
                        if (mBlurMedia == null) {
                            b = false;
                            mBlurMedia = new MediaObject(getContext(), mMediaObject.getMediaPath());
                            mScene.setBackground(mBlurMedia);
                            com.pelvovik.utils.Utils.backgroundBlur(mMediaObject, mBlurMedia, add, mListener.getContainer().getWidth(), mListener.getContainer().getHeight(), false);
                            mListener.getEditorVideo().updateScene(mScene);
                            time = System.currentTimeMillis();
                            b = true;
                        } else {
                            if (b && System.currentTimeMillis() - time > 500) {
                                mBlurMedia.changeFilter(65548, add);
                                mParam.setBgBlur(add);
                            }
                        }
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Pauses playback and saves the undo step before the first drag changes anything.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mListener.onVideoPause();
                if (!mIsChange) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_canvas), 1);
                }
                onPrompt();
            }

            // Commits the final value using getMax rather than 100, for example 30 of 100 gives
            // 0.3, and records it in the param with the image path cleared and white color.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mScene == null) {
                    switchScene();
                }
                float progress = seekBar.getProgress() * 1f / seekBar.getMax();
                try {
                    if (mBlurMedia == null) {
                        b = false;
                        mBlurMedia = new MediaObject(getContext(), mMediaObject.getMediaPath());
                        mScene.setBackground(mBlurMedia);
                        mParam.setBgBlur(progress);
                        com.pelvovik.utils.Utils.backgroundBlur(mMediaObject, mBlurMedia, progress, mListener.getContainer().getWidth(), mListener.getContainer().getHeight(), false);
                        mListener.getEditorVideo().updateScene(mScene);
                        time = System.currentTimeMillis();
                        b = true;
                    } else {
                        mBlurMedia.changeFilter(65548, progress);
                        mParam.setBgBlur(progress);
                        mParam.setBgPath(null);
                        mParam.setColor(Color.WHITE);
                    }
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        showMenu();
        // Posted so scene resolution and restore run after onCreateView has returned and the views
        // are in place.
        mSbBlur.post(this::switchScene);
    }


    /**
     * Resolves the scene, then syncs the blur bar, the color strip and the style list selection
     * from its param; does nothing when no scene or param is available.
     */
    private void restore() {
        getCurrentScene();
        if (mScene == null || mParam == null) {
            return;
        }
        //还原模糊度、 纯色颜色
        mSbBlur.post(() -> mSbBlur.setProgress((int) (mParam.getBgBlur() * mSbBlur.getMax())));
        mHsvColor.smoothScrollTo(mCdsColor.setSelectColor(mParam.getColor()), 0);

        // The list is synced only after loadData has filled it; an empty list leaves selection to
        // the later restore from onData.
        if (mImageList.size() > 0) {
            String bgPath = mParam.getBgPath();
            String substring = bgPath;
            // No image path: a custom entry at index 2 is dropped and "none" at index 0 is
            // checked.
            if (TextUtils.isEmpty(substring)) {
                if (mImageList.size() > 2 && mImageList.get(2).getFileUrl().startsWith("/")) {
                    mImageList.remove(2);
                    mImgAdapter.addAll(mImageList, 0);
                }
                mImgAdapter.setChecked(0);
                mRvStyle.smoothScrollToPosition(0);
            } else {
                // A result of 0 is treated as no match, since index 0 is the "none" entry.
                int check = mImgAdapter.setCheck(substring);
                int position;
                if (mImageList.size() > 2) {
                    // Unmatched path: it becomes the custom entry at index 2, replacing an earlier
                    // one or inserted before the fetched items.
                    if (check == 0) {
                        ImageBean item = new ImageBean(substring, substring);
                        item.setLocalPath(substring);
                        if (mImageList.get(2).getFileUrl().startsWith("/")) {
                            mImageList.set(2, item);
                        } else {
                            mImageList.add(2, item);
                        }
                        position = 2;
                    } else if (check > 2 && mImageList.get(2).getFileUrl().startsWith("/")) {
                        mImageList.remove(2);
                        position = check - 1;
                    } else {
                        position = check;
                    }
                } else {
                    ImageBean item = new ImageBean(substring, substring);
                    item.setLocalPath(substring);
                    mImageList.add(item);
                    position = mImageList.size() - 1;
                }
                mImgAdapter.addAll(mImageList, position);
                mRvStyle.smoothScrollToPosition(position);
            }
        }

    }


    /**
     * Requires the listener; takes the first media of the scene as the blur source and attaches a
     * new param when the tag is missing so later writes persist on the scene.
     */
    private void getCurrentScene() {
        if (mListener == null) return;
        mScene = mListener.getCurrentScene();
        if (mScene == null) return;
        mMediaObject = mScene.getAllMedia().get(0);

        Object tag = mScene.getTag();
        if (tag instanceof ExtSceneParam) {
            mParam = (ExtSceneParam) tag;
        } else {
            mParam = new ExtSceneParam();
            mScene.setTag(mParam);
        }
    }

    /**
     * Called with an album path; saves the undo step, puts the path at index 2 (replacing an
     * earlier custom entry), then sets it as a muted, aspect-expanding background and records it
     * in the param.
     */
    public void setCanvasPath(String path) {
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_canvas), 1);
        }
        ImageBean item = new ImageBean(path, path);
        item.setLocalPath(path);
        // get(2) is read only when the list holds at least three items. The new path replaces an
        // earlier custom entry at index 2 rather than adding a second one.
        if (mImageList.size() > 2 && mImageList.get(2).getFileUrl().startsWith("/")) {
            mImageList.set(2, item);
        } else {
            mImageList.add(2, item);
        }
        mImgAdapter.addAll(mImageList, 2);
        // The scene is resolved after the list change because switchScene calls restore, which
        // reads the list.
        if (mScene == null) {
            switchScene();
        }
        try {
            MediaObject object = new MediaObject(getContext(), path);
            object.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            object.setAudioMute(true);
            mScene.setBackground(object);
            mParam.setBgBlur(-1f);
            mParam.setBgPath(path);
            mParam.setColor(Color.WHITE);
            mListener.getEditorVideo().updateScene(mScene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        onPrompt();
    }

    /**
     * onData rebuilds the list as the two drawable entries plus the fetched items; two or fewer
     * entries means nothing was fetched and is reported as a failure. Otherwise restore syncs the
     * selection and the loading view hides after 500 ms, or at once when the handler is gone.
     */
    private void loadData() {
        if (TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            mSortModel = new SortModelEx(getContext(), null, mDataUrl, null, new SortModel.DataCallBack() {
                @Override
                public void onData(List list, String sortType) {
                    if (mImageList == null) {
                        mImageList = new ArrayList<>();
                    } else {
                        mImageList.clear();
                    }
                    int none_gray = R.drawable.none_gray;
                    mImageList.add(new ImageBean("res://drawable-xhdpi/" + none_gray, none_gray));
                    int bg_style_local = R.drawable.bg_style_local;
                    mImageList.add(new ImageBean("res://drawable-xhdpi/" + bg_style_local, bg_style_local));
                    mImageList.addAll(list);
                    mImgAdapter.addAll(mImageList, 0);
                    if (mImageList.size() <= 2) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        restore();
                        if (mHandler == null) {
                            mLoadingView.setVisibility(View.GONE);
                        } else {
                            mHandler.removeMessages(LOADING_SUCCESS);
                            mHandler.sendEmptyMessageDelayed(LOADING_SUCCESS, 500);
                        }
                    }
                }

                @Override
                public void onFailed(String msg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(msg);
                }
            });
            mSortModel.getBackgroundData("0");
        }
        // Runs right after the request starts, so the loading view is only kept for style mode.
        if (mMode != 1) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Distinct message codes: 23 for hiding the loading view and 24 (MSG_CUTOUT) for delivering an
     * eyedropper snapshot.
     */
    private static final int LOADING_SUCCESS = 23;
    /**
     * Returning false lets the handler's own handleMessage also run. MSG_CUTOUT shows the picker
     * view over the snapshot sized to the preview container and applies its current color at once.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_CUTOUT) {
                if (mListener != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mTextColorpickerView.setVisibility(View.VISIBLE);
                    mTextColorpickerView.setOriginalDrawable(
                            bitmap,
                            0f,
                            new RectF(0, 0, 1, 1),
                            mListener.getContainer().getWidth(),
                            mListener.getContainer().getHeight());
                    onRefreshColor(mTextColorpickerView.getColor());
                }
            } else {
                switch (msg.what) {
                    case LOADING_SUCCESS:
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
            return false;
        }
    });
    /**
     * Initial color passed to the swatch fragment when no picked color is shown.
     */
    private int mSwatcheColor = -2;

    /**
     * Shows the panel for mMode and sets the title; any other value hides all three panels and
     * leaves the title unchanged.
     */
    private void showMenu() {
        if (mMode == 0) {
            mLlColor.setVisibility(View.VISIBLE);
            mRlStyle.setVisibility(View.GONE);
            mLlBlur.setVisibility(View.GONE);
            mTvTitle.setText(getText(R.string.edit_menu_canvas_color));
        } else if (mMode == 1) {
            mLlColor.setVisibility(View.GONE);
            mRlStyle.setVisibility(View.VISIBLE);
            mLlBlur.setVisibility(View.GONE);
            mTvTitle.setText(getText(R.string.edit_menu_canvas_style));
        } else if (mMode == 2) {
            mLlColor.setVisibility(View.GONE);
            mRlStyle.setVisibility(View.GONE);
            mLlBlur.setVisibility(View.VISIBLE);
            mTvTitle.setText(getText(R.string.edit_menu_canvas_blurry));
        } else {
            mLlColor.setVisibility(View.GONE);
            mRlStyle.setVisibility(View.GONE);
            mLlBlur.setVisibility(View.GONE);
        }

    }

    /**
     * Only the first path in the "album_result" list is used; cancelled or empty results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> array = data.getStringArrayListExtra("album_result");
            if (array != null && array.size() > 0) {
                setCanvasPath(array.get(0));
            }
        }
    }

    /**
     * May run before the view exists; the menu is then applied by init through showMenu.
     */
    public void setMode(int mode) {
        this.mMode = mode;
        if (mTvTitle != null && isAdded()) {
            showMenu();
        }
    }

    /**
     * Common path for every color source: saves the undo step before the change so it captures the
     * prior state, resolves the scene if needed, then sets the color and clears blur and path in
     * the param.
     */
    private void onRefreshColor(int color) {
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_canvas), 1);
        }
        if (mScene == null) {
            switchScene();
        }
        mListener.onVideoPause();
        mScene.setBackground(color);
        mParam.setBgBlur(-1f);
        mParam.setBgPath(null);
        mParam.setColor(color);
        mListener.getEditorVideo().updateScene(mScene);
        onPrompt();
    }

    /**
     * Shows the tip while AppConfiguration.isCanvasCover() is true, after calling
     * setIsFirstCanvasCover(false).
     */
    private void onPrompt() {
        if (AppConfiguration.isCanvasCover()) {
            AppConfiguration.setIsFirstCanvasCover(false);
            onToast(getString(R.string.prompt_canvas));
        }
    }

    public void setOnCollageListener(OnCollaageListener listener) {
        this.OnCollaageListener = listener;
    }

    /**
     * The host activity must implement VideoHandlerListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }


    /**
     * Runs on a pool thread and builds a separate VirtualVideo from copies of every scene, so the
     * live editor is left as it is. The aspect ratio is width / height, so 1920 by 1080 gives
     * about 1.78, and the snapshot time is clamped to at least 0. Only a successful snapshot is
     * posted, 200 ms later; the handler is read into a local because onDestroy sets mHandler to
     * null. The temporary video is released whether or not the snapshot succeeded.
     */
    private void onStraw() {
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo video = new VirtualVideo();
            List<Scene> list = mListener.getSceneList();
            video.setPreviewAspectRatio(mListener.getEditor().getVideoWidth() * 1f / mListener.getEditor().getVideoHeight());
            for (Scene scene : list) {
                video.addScene(scene.copy());
            }
            DataManager.loadPreview(video, mListener.getParamHandler().copy(mContext), 0, false);
            Bitmap bitmap = Bitmap.createBitmap(mListener.getContainer().getWidth(), mListener.getContainer().getHeight(), Bitmap.Config.ARGB_8888);
            float time = Math.max(0, com.pelvovik.utils.Utils.ms2s(mListener.getCurrentPosition()));
            boolean snapshot = video.getSnapshot(mContext, time, bitmap, true);
            if (snapshot) {
                Handler handler = mHandler;
                if (handler != null) {
                    Message msg = handler.obtainMessage(MSG_CUTOUT, bitmap);
                    handler.sendMessageDelayed(msg, 200);
                }
            }
            video.release();
        });
    }

    private final int MSG_CUTOUT = 24;

    /**
     * Must be set before the eyedropper is used, since the MSG_CUTOUT handler draws into this
     * view. onColorSelected applies colors while dragging, and onUp ends picking, hides the view
     * and keeps the last color as the picked swatch.
     */
    public void setTextColorpickerView(TextColorpickerView colorSelectedListener) {
        this.mTextColorpickerView = colorSelectedListener;
        mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {

            @Override
            public void onColorSelected(int color) {
                onRefreshColor(color);
                staraw_color.setColor(color);
                mCdsColor.setShowSelect(false);
            }

            @Override
            public void onUp() {
                color_straw.setSelected(false);
                mTextColorpickerView.setVisibility(View.GONE);
                mListener.onPickupColor(false);
                int color = mTextColorpickerView.getColor();
                onRefreshColor(color);
                staraw_color.setShowSelect(true);
                staraw_color.setColor(color);
                mCdsColor.setShowSelect(false);
            }
        });
    }

    /**
     * The first call adds the swatch fragment into ll_fragment and wires its callbacks; later
     * calls only seed its color. Either way the style area is hidden and the fragment area shown
     * until onSure shrinks the panel to 170dp and swaps them back.
     */
    private void onSwatches(int color) {
        if (mColorFragment == null) {
            mColorFragment = SubtitleColorFragment.newInstance(color);
            getChildFragmentManager().beginTransaction().add(R.id.ll_fragment, mColorFragment).show(mColorFragment).commitAllowingStateLoss();
            mColorFragment.setOnSubtitleColorListener(new SubtitleColorFragment.OnSubtitleColorListener() {
                @Override
                public void onSubtitleColor(int color) {
                    onRefreshColor(color);
                }

                @Override
                public void onSure(boolean istext, int color) {
                    onRefreshColor(color);
                    ViewGroup.LayoutParams layoutParams = rl_canvas.getLayoutParams();
                    layoutParams.height = CoreUtils.dip2px(mContext, 170f);
                    rl_canvas.setLayoutParams(layoutParams);
                    staraw_color.setColor(color);
                    staraw_color.setShowSelect(true);
                    mCdsColor.setShowSelect(false);
                    ll_color_select.setVisibility(View.VISIBLE);
                    $(R.id.ll_style).setVisibility(View.VISIBLE);
                    $(R.id.ll_fragment).setVisibility(View.GONE);
                }
            });
        } else {
            mColorFragment.setExtractColorViewColor(color);
        }
        $(R.id.ll_style).setVisibility(View.GONE);
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
    }

    /**
     * Stops adapter downloads, drops pending messages and sets the handler to null so a running
     * eyedropper task posts nothing, then recycles the data model.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImgAdapter != null) {
            mImgAdapter.closeDown();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }
}
