/*
 * Lets the user choose, shape and keyframe a mask on either a picture-in-picture collage item or
 * the first media of the current scene, drawing a MaskView overlay in the host container. onAttach
 * binds the host listener; onCreateView registers the album launcher, inflates the phone or pad
 * layout and runs init, which builds the sliders and the mask list, applies the collage, and then
 * has reset load the mask state into the controls and the overlay. Sliders, the colour picker, the
 * inverse button, list clicks and drags on the overlay all end in refreshMask, which writes a
 * keyframe through EditKeyframeHandler. Position callbacks interpolate the stored keyframes so the
 * overlay follows playback. Leaving through onBackPressed, or onPause on pad layouts, restores the
 * saved show angle and corner points and drops the undo step when nothing was changed.
 */
package com.pelvovik.fragment.mask;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.MaskAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.SelectMediaContract;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.MaskManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.MaskConfig;
import com.pelvovik.model.MaskInfo;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.mask.MaskRender;
import com.pelvovik.ui.mask.MaskView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionExtObject;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;
import com.alvaza.utils.UriUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MaskFragment extends BaseFragment implements PreviewPositionListener {
    /**
     * Host activity cast in onAttach; every editor, container, seek and undo call goes through it,
     * so it must be set before onCreateView runs init.
     */
    private VideoHandlerListener mListener;
    private ExtSeekBar2 mBarEmergence, mBarThickness;
    private LinearLayout mLlEmergence, mLlSize, mLlColor, mLlFragment;
    private ColorDragView mCdsColor;
    private RecyclerView mRvMask;

    private MaskAdapter mMaskAdapter;
    private EditKeyframeHandler mKeyframeHandler;
    private EditDragHandler mDragHandler;
    private DragBorderLineView mDragBorderLineView;
    private CollageInfo mCollageInfo;
    private MediaObject mMediaObject;
    private MaskObject mMaskObject;
    private MaskView mMaskView;
    private TextView mTvPosition, mTvThickness;
    private BaseFragment mCurrentFragment;
    private ActivityResultLauncher<SelectMediaContract.IParam> mAlbumLauncher;
    private ShapeFragment mShapeFragment;
    private TextFragment mTextFragment;
    private final DecimalFormat mFormat = new DecimalFormat("#.#");
    /**
     * Feather value kept in 0..MAX_EMERGENCE. The feather slider maps its 0..100 progress onto
     * this range, and reset maps it back onto the slider.
     */
    private float mFeather = 1F;
    private TextView tvInverse;
    private Scene mScene;
    /**
     * Edge thickness in 0..MAX_THICKNESS, mapped to and from the thickness slider in the same way
     * as mFeather.
     */
    private float mEdgeSize = 0.0f;
    private int mEdgeColor = 0;
    private boolean mIsInverse = false;
    /**
     * Set by any edit. If it is still false on exit, the undo step saved on entry is deleted so
     * that an untouched mask leaves no history entry.
     */
    private boolean mIsChange = false;
    private static final int MAX_EMERGENCE = 1;
    private static final int MAX_THICKNESS = 1;
    /**
     * True when the target media is shown by its four corner points rather than by a rect. On exit
     * the corner points are re-applied so that the temporary rect used while editing does not
     * replace them.
     */
    private boolean mIsShowPointF = false;
    /**
     * Show angle the media had on entry. It is zeroed while editing so the mask is laid out
     * unrotated, and written back on exit or on a scene switch.
     */
    private int mTemplateAngle = 0;
    private boolean hideText = false;

    public static MaskFragment newInstance() {
        return new MaskFragment();
    }


    /**
     * Saves an undo step before anything is built, then runs the setup in order: the keyframe
     * handler and views must exist before reset reads the mask into them, and showCollage must set
     * the collage's rect and angle before initMaskView measures it.
     */
    private void init() {
        if (mCollageInfo != null) {
            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_mask), 5);
        } else if (mMediaObject != null) {
            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_mask), 1);
        }
        mKeyframeHandler = new EditKeyframeHandler(mListener);
        initView();
        initRecycler();
        showCollage(mCollageInfo);

        reset();
    }

    private void initContract() {
        // Album results land here both for the portrait item and for the shape panel's local
        // option. The mask is re-centred and set to unit size before mediaMask so the new
        // picture's aspect ratio starts from a clean size.
        mAlbumLauncher = registerForActivityResult(new SelectMediaContract(), list -> {
            if (list == null || list.size() <= 0) {
                return;
            }
            if (mMaskObject != null) {
                mMaskObject.setCenter(0, 0);
                mMaskObject.setSize(1, 1);
            }
            mediaMask(list.get(0), false);
            // Re-applies the name of the checked list item after mediaMask, so a picture chosen
            // for the portrait item is stored as a portrait mask.
            if (mMaskObject != null) {
                MaskInfo info = mMaskAdapter.getItem(mMaskAdapter.getChecked());
                if (info != null) {
                    mMaskObject.setName(info.getCoreName());
                    mMaskObject.setPortrait("portrait".equals(info.getCoreName()));
                }
            }
        });
    }

    private void initView() {

        mLlEmergence = (LinearLayout) $(R.id.ll_emergence);
        mLlSize = (LinearLayout) $(R.id.ll_size);
        mLlColor = (LinearLayout) $(R.id.ll_color);
        mLlFragment = (LinearLayout) $(R.id.fragment);

        mRvMask = (RecyclerView) $(R.id.mask_type);

        mTvPosition = (TextView) $(R.id.tv_emergence);
        mTvThickness = (TextView) $(R.id.tv_thickness);

        mBarEmergence = (ExtSeekBar2) $(R.id.sbar_emergence);
        mBarEmergence.setHidePrompt();
        mBarEmergence.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress 0..100 becomes 0..1; for example, progress 50 gives 0.5, shown as
                    // "0.5" by the "#.#" format. Only user drags are handled, so setProgress calls
                    // from reset do not trigger changeMask.
                    mFeather = (1F * progress / 100 * MAX_EMERGENCE);
                    mTvPosition.setText(getValue(mFeather));
                    changeMask();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mBarThickness = (ExtSeekBar2) $(R.id.sbar_thickness);
        mBarThickness.setHidePrompt();
        mBarThickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same 0..100 to 0..1 mapping as the feather slider; for example, progress 100
                    // gives 1, shown as "1".
                    mEdgeSize = (1F * progress / 100 * MAX_THICKNESS);
                    mTvThickness.setText(getValue(mEdgeSize));
                    changeMask();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mCdsColor = (ColorDragView) $(R.id.color);
        mCdsColor.setShowSelect(true);
        // A picked colour is stored as the edge colour and pushed at once as a new keyframe
        // through changeMask.
        mCdsColor.setColorChangedListener((color, position) -> {
            mEdgeColor = color;
            changeMask();
        });
    }

    /**
     * On pad layouts item labels are hidden and the RecyclerView keeps its layout manager from the
     * layout file; on phones a horizontal CenterLayoutManager is set so smoothScrollToPosition can
     * centre the picked item.
     */
    private void initRecycler() {
        hideText = false;
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            hideText = true;
        } else {
            mRvMask.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        mMaskAdapter = new MaskAdapter(Glide.with(this), mContext);
        // Handles picking a mask type: the video is paused, the option rows are hidden and then
        // re-shown to fit the type, the mask is registered or initialised by name, its media or
        // text source is chosen, and the overlay and a fresh keyframe are rebuilt.
        mMaskAdapter.setOnItemClickListener((OnItemClickListener<MaskInfo>) (position, info) -> {
            mListener.onVideoPause();
            mIsChange = true;
            mLlEmergence.setVisibility(View.GONE);
            mLlSize.setVisibility(View.GONE);
            mLlColor.setVisibility(View.GONE);

            // Position 0 is the "none" entry (reset checks index 0 for a new none mask), so
            // inverse and feather are offered only for real masks.
            if (position > 0) {
                tvInverse.setEnabled(true);
                mLlEmergence.setVisibility(View.VISIBLE);
            } else {
                tvInverse.setEnabled(false);
            }
            String name = info.getCoreName();
            mMaskObject.setName(name);
            int maskId = MaskManager.getInstance().getRegistered(name);
            // getRegistered returns 0 for a name that has no mask id yet. MaskManager.init then
            // sets the mask up from the context, and the default size is applied only when that
            // init reports success.
            if (maskId == 0) {
                Context context = getContext();
                if (context != null && MaskManager.getInstance().init(context, name, mMaskObject)) {
                    float[] size = getSize();
                    mMaskObject.setSize(size[0], size[1]);
                }
            } else {
                mMaskObject.setMaskId(maskId);
                float[] size = getSize();
                mMaskObject.setSize(size[0], size[1]);
            }

            // Only the Rectangle and Quadrilateral masks offer the edge thickness and colour rows.
            if ("Rectangle".equals(name) || "Quadrilateral".equals(name)) {
                mLlSize.setVisibility(View.VISIBLE);
                mLlColor.setVisibility(View.VISIBLE);
            }

            if ("text".equals(name)) {
                mMaskObject.setMediaPath(null);
                mLlEmergence.setVisibility(View.GONE);
                textMask();
            } else {
                // Leaving a text mask for another type: the caption's text objects are removed,
                // the preview is refreshed, and the text mask is rebuilt from null so no text
                // stays drawn.
                CaptionExtObject captionExtObject = mMaskObject.getCaption();
                if (captionExtObject != null) {
                    captionExtObject.removeListLiteObject();
                    mListener.getEditor().refresh();
                    mMaskObject.buildTextMask(null);
                }
                if ("shape".equals(name)) {
                    // A shape mask with no picture chosen yet has nothing to feather, so the row
                    // stays hidden until mediaMask shows it.
                    if (mMaskObject == null || mMaskObject.getMediaPath() == null) {
                        mLlEmergence.setVisibility(View.GONE);
                    }
                    shapeMask();
                } else if ("portrait".equals(name)) {
                    mAlbumLauncher.launch(new SelectMediaContract.IParam(2, false));
                } else {
                    mMaskObject.setMediaPath(null);
                }
            }

            initMaskView();

            // The overlay's current keyframe takes the mask object's new size and centre. With no
            // keyframe yet, a bare one with at-time -1 (the same value changeMask uses) is sent
            // instead, so refreshMask always writes the new type.
            MaskObject.KeyFrame keyFrame = mMaskView.getKeyFrame();
            if (keyFrame != null) {
                if (mMaskObject != null) {
                    keyFrame.setSize(mMaskObject.getSize());
                    keyFrame.setCenter(mMaskObject.getCenter());
                }
                refreshMask(keyFrame);
            } else {
                MaskObject.KeyFrame kf = new MaskObject.KeyFrame();
                kf.setAtTime(-1);
                refreshMask(kf);
            }
            onGetPosition(mListener.getCurrentPosition());
            mRvMask.smoothScrollToPosition(position);
        });

        // Fills the list only after the click listener is set; onHiddenChanged reloads it with the
        // same hideText flag.
        mMaskAdapter.addAll(MaskManager.getInstance().getMaskList(requireContext(), hideText));

        mRvMask.setAdapter(mMaskAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The launcher is registered before init, so it exists by the time a portrait item or a
        // local shape pick calls launch.
        initContract();
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_mask, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_mask, container, false);
        }
        // Registers for playback position callbacks (onGetPosition); onDestroy unregisters.
        mListener.registerPositionListener(this);

        View view = $(R.id.btnSure);
        view.setOnClickListener(v -> onBackPressed());

        TextView tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_mask);

        // The shared "apply all" button is reused as the inverse toggle. It starts disabled and is
        // enabled only when a non-none mask is clicked.
        tvInverse = (TextView) $(R.id.btnApplyAll);
        tvInverse.setVisibility(View.VISIBLE);
        tvInverse.setText(getString(R.string.reverse));
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.ic_mask_intercept, null);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // its intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tvInverse.setCompoundDrawables(drawable, null, null, null);
        tvInverse.setEnabled(false);
        // Flipping inverse pushes a new keyframe at once; refreshMask copies mIsInverse into it.
        tvInverse.setOnClickListener(view1 -> {
            mIsInverse = !mIsInverse;
            changeMask();
        });
        init();
        return mRoot;
    }


    private String getValue(float value) {
        return mFormat.format(value);
    }


    /**
     * If a shape or text child panel is open, back goes to that panel first and the panel is
     * hidden only when it returns 0; this fragment stays open in that case.
     */
    @Override
    public int onBackPressed() {
        if (mCurrentFragment != null) {
            if (mCurrentFragment.onBackPressed() == 0) {
                hideFragment();
            }
            return -1;
        }

        // Drops the undo step saved on entry when nothing was edited, so leaving untouched creates
        // no history entry.
        if (!mIsChange) {
            mListener.getParamHandler().onDeleteStep();
        }
        if (mCollageInfo != null) {
            MediaObject mediaObject = mCollageInfo.getMediaObject();
            // Restores the entry state: corner points are re-applied (mIsShowPointF) and the saved
            // angle is restored, then the collage is written back through DataManager.
            if (mIsShowPointF) {
                mediaObject.setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
            }
            mediaObject.setShowAngle(mTemplateAngle);
            DataManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
        } else if (mMediaObject != null) {
            mMediaObject.setShowAngle(mTemplateAngle);
            if (mIsShowPointF) {
                mMediaObject.setShowPointFs(mMediaObject.getLt(), mMediaObject.getRt(), mMediaObject.getLb(), mMediaObject.getRb());
            }
            mMediaObject.refresh();
        }
        // Removes the MaskView overlay from the host container and clears the target references so
        // the next session starts from reset.
        mListener.getContainer().removeAllViews();
        if (mMaskView != null) {
            mMaskView = null;
        }
        mCollageInfo = null;
        mMediaObject = null;
        mTemplateAngle = 0;
        mListener.onSure(false);
        return -1;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener.unregisterPositionListener(this);
    }


    /**
     * Entry point for editing a collage item. The undo step is saved only when the host is already
     * attached; the point-display flag must be read before showCollage, which uses it to build a
     * temporary rect.
     */
    public void setCollageInfo(CollageInfo info) {
        VideoListener listener = mListener;
        if (listener != null) {
            listener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_mask), 5);
        }
        mCollageInfo = info;
        mIsShowPointF = !mCollageInfo.getMediaObject().isShowByRectF();
        showCollage(mCollageInfo);

    }

    public void setDrag(EditDragHandler dragHandler, DragBorderLineView dragBorderLineView) {
        mDragBorderLineView = dragBorderLineView;
        mDragHandler = dragHandler;
    }

    private void hideFragment() {
        if (mCurrentFragment != null) {
            getChildFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        mCurrentFragment = null;
        mLlFragment.setVisibility(View.GONE);
    }


    /**
     * Shows one child panel at a time. A panel that is not yet added is removed and then added
     * into R.id.fragment. Each commit allows state loss, so it does not throw after the state has
     * been saved.
     */
    private void changeFragment(BaseFragment baseFragment) {
        if (baseFragment == null) {
            return;
        }
        if (mCurrentFragment != null) {
            getChildFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        if (baseFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().show(baseFragment).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().remove(baseFragment).commitAllowingStateLoss();
            getChildFragmentManager().beginTransaction().add(R.id.fragment, baseFragment).show(baseFragment).commitAllowingStateLoss();
        }
        mLlFragment.setVisibility(View.VISIBLE);
        mCurrentFragment = baseFragment;
    }


    private void shapeMask() {

        if (mShapeFragment == null) {
            mShapeFragment = ShapeFragment.newInstance();
        }

        mShapeFragment.setListener(new OnShapeListener() {
            @Override
            public void cancel() {
                hideFragment();
            }

            @Override
            public boolean checked(ISortApi sort, ICategoryApi categoryApi) {
                // An item is marked checked when the current mask picture's path contains the
                // folder id that PathUtils derives from the item's file.
                if (mMaskObject != null && mMaskObject.getMediaPath() != null) {
                    String sortId = PathUtils.getMaskPath(categoryApi.getFile());
                    if (sortId != null) {
                        return mMaskObject.getMediaPath().contains(sortId);
                    }
                }
                return false;
            }

            @Override
            public void clickItem(ISortApi sort, ICategoryApi categoryApi) {
                // A catalogue item is parsed into a MaskConfig; a null result shows an error toast
                // and leaves the mask unchanged.
                MaskConfig config = MaskManager.getInstance().parsing(categoryApi);
                if (config == null) {
                    onToast(getString(R.string.unknown_mistake));
                } else {
                    mediaMask(config.getMediaPath(), config.isRepeat());
                }
            }

            @Override
            public void clickLocal() {
                mAlbumLauncher.launch(new SelectMediaContract.IParam(0, false));
            }
        });
        changeFragment(mShapeFragment);
    }


    /**
     * The text panel is shown only when a mask object exists. Its listener gives the panel the
     * mask, the index time, the editor and the drag handler, and refresh re-attaches the mask to
     * the collage media or to the scene's first media.
     */
    private void textMask() {
        if (mTextFragment == null) {
            mTextFragment = TextFragment.newInstance();
        }

        if (mMaskObject != null) {
            mTextFragment.setListener(new TextFragment.OnTextListener() {
                @Override
                public void cancel() {
                    hideFragment();
                }

                @Override
                public void refresh() {
                    MediaObject mediaObject;
                    if (mCollageInfo != null) {
                        mediaObject = mCollageInfo.getMediaObject();
                    } else if (mScene != null) {
                        mediaObject = (MediaObject) mScene.getAllMedia().get(0);
                    } else {
                        mediaObject = null;
                    }
                    if (mediaObject != null) {
                        mediaObject.setMaskObject(mMaskObject, false);
                    }
                }

                @Override
                public MaskObject getMaskObject() {
                    return mMaskObject;
                }

                @Override
                public int[] getTime() {
                    return mListener.getIndexTime();
                }

                @Override
                public VirtualVideo getVirtualVideo() {
                    return mListener.getEditorVideo();
                }

                @Override
                public VirtualVideoView getVirtualView() {
                    return mListener.getEditor();
                }

                @Override
                public EditDragHandler getDrag() {
                    return mDragHandler;
                }

                @Override
                public void onPreview() {
                    MaskFragment.this.onPreview();
                }

                @Override
                public void onVideoPause() {
                    mListener.onVideoPause();
                }
            });
            changeFragment(mTextFragment);
        }
    }

    /**
     * On pad layouts, pausing ends the session like onBackPressed. It does not call onSure.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (!mIsChange) {
                mListener.getParamHandler().onDeleteStep();
            }
            if (mCollageInfo != null) {
                MediaObject mediaObject = mCollageInfo.getMediaObject();
                if (mIsShowPointF) {
                    mediaObject.setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
                }
                mediaObject.setShowAngle(mTemplateAngle);
                DataManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
            } else if (mMediaObject != null) {
                mMediaObject.setShowAngle(mTemplateAngle);
                if (mIsShowPointF) {
                    mMediaObject.setShowPointFs(mMediaObject.getLt(), mMediaObject.getRt(), mMediaObject.getLb(), mMediaObject.getRb());
                }
                mMediaObject.refresh();
            }
            mListener.getContainer().removeAllViews();
            if (mMaskView != null) {
                mMaskView = null;
            }
            mCollageInfo = null;
            mMediaObject = null;
            mTemplateAngle = 0;
        }
    }

    /**
     * Reuses a single MaskView. It is re-added on every call, after the container is cleared,
     * because onBackPressed and onGetPosition also empty that container.
     */
    private void initMaskView() {
        FrameLayout frameLayout = mListener.getContainer();
        if (mMaskView == null) {
            frameLayout.removeAllViews();
            mMaskView = new MaskView(getContext(), null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mMaskView.setLayoutParams(params);
            mMaskView.setListener(new MaskView.OnMaskListener() {
                @Override
                public void onChange(MaskObject.KeyFrame keyFrame) {
                    mIsChange = true;
                    refreshMask(keyFrame);
                }

                @Override
                public void onDown() {
                    mListener.onVideoPause();
                }
            });
            frameLayout.addView(mMaskView);
        } else {
            frameLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mMaskView.setLayoutParams(params);
            frameLayout.addView(mMaskView);
        }
        MaskRender maskRender;
        // Sets up the checked mask type's renderer with the media's normalised display rect, the
        // container's pixel bounds and the reverse of the media's show angle.
        MaskInfo info = mMaskAdapter.getItem(mMaskAdapter.getChecked());
        if (info != null) {
            maskRender = info.getMaskRender();
            if (maskRender != null) {
                RectF rectF = new RectF();
                int rotation = 0;
                if (mCollageInfo != null) {
                    MediaObject mediaObject = mCollageInfo.getMediaObject();
                    RectF showRectF = mediaObject.getShowRectF();
                    rotation = -mediaObject.getShowAngle();
                    rectF.set(showRectF);
                } else {
                    RectF mediaShowRectF = mMediaObject.getShowRectF();
                    // With no stored rect, the media is letterboxed into the container. For
                    // example, 16:9 media (sw about 1.78) in a square container (vw 1) gives
                    // offset (1 - 1/1.78)/2, about 0.22, so the rect is (0, 0.22, 1, 0.78).
                    if (mediaShowRectF == null || mediaShowRectF.isEmpty()) {
                        float sw = mMediaObject.getWidth() * 1f / mMediaObject.getHeight();
                        float vw = frameLayout.getWidth() * 1f / frameLayout.getHeight();
                        if (sw > vw) {
                            float offset = (1 - (vw / sw)) / 2;
                            mediaShowRectF = new RectF(0, offset, 1, 1 - offset);
                        } else {
                            float offset = (1 - (sw / vw)) / 2;
                            mediaShowRectF = new RectF(offset, 0, 1 - offset, 1);
                        }
                    }
                    rectF.set(mediaShowRectF);
                    rotation = -mMediaObject.getShowAngle();
                }
                maskRender.init(rectF, new RectF(0, 0, frameLayout.getWidth(), frameLayout.getHeight()), rotation);
                maskRender.setDragBorderLineView(mDragBorderLineView);
            }
            mMaskView.setMaskRender(maskRender);
        }
    }


    /**
     * Applies the current inverse, edge colour, edge size and feather to the keyframe, then writes
     * it to the collage item or to the scene media through EditKeyframeHandler. A null keyframe is
     * ignored.
     */
    private void refreshMask(MaskObject.KeyFrame keyFrame) {
        if (keyFrame == null) {
            return;
        }
        keyFrame.setInvert(mIsInverse).setEdgeColor(mEdgeColor).setEdgeSize(mEdgeSize).setFeather(mFeather);
        mIsChange = true;
        if (mCollageInfo != null) {
            mKeyframeHandler.addKeyframePIP(mCollageInfo, keyFrame, true);
            mCollageInfo.getMediaObject().refresh();
        } else if ((mMediaObject != null)) {
            // The scene media needs a non-empty show rect before a keyframe is added, so the core
            // show rect is used as a fallback.
            if (mMediaObject.getShowRectF().isEmpty()) {
                RectF rectF = mMediaObject.getCoreShowRect();
                mMediaObject.setShowRectF(rectF);
            }

            mMediaObject.getMaskObject().setCenter(keyFrame.getCenter());
            mMediaObject.getMaskObject().setSize(keyFrame.getSize());
            mKeyframeHandler.addKeyFrameMedia(mMediaObject, keyFrame, mListener.getIndexTime(), true);
            // When the scene background is made from the same file as the edited media, the blur
            // is rebuilt at the container size so the background matches the new mask.
            if (mScene != null && (mScene.getBackground() != null) && mScene.getBackground().getMediaPath().equals(mMediaObject.getMediaPath())) {
                Object tag = mScene.getTag();
                if (tag instanceof ExtSceneParam) {
                    ExtSceneParam param = (ExtSceneParam) tag;
                    Utils.backgroundBlur(mMediaObject, mScene.getBackground(), param.getBgBlur(), mListener.getContainer().getWidth(), mListener.getContainer().getHeight());
                }
            }
        }
    }


    /**
     * Loads the target's mask state into the controls. Without a target it defers to switchScene,
     * which picks the scene media and calls reset again. A media without a mask gets a new "none"
     * mask, black edge and zero feather and edge; otherwise the mask id is re-resolved by name as
     * in the click handler.
     */
    private void reset() {
        if (mRvMask == null) {
            return;
        }

        if (mCollageInfo == null && mMediaObject == null) {
            switchScene();
            return;
        }

        if (mCollageInfo != null) {
            mMaskObject = mCollageInfo.getMediaObject().getMaskObject();
        } else {
            mMaskObject = mMediaObject.getMaskObject();
        }

        if (mMaskObject == null) {
            mMaskObject = new MaskObject();
            String name = MaskManager.getInstance().getNoneName();
            mMaskObject.setMaskId(MaskManager.getInstance().getRegistered(name));
            mMaskObject.setName(name);
            float[] size = getSize();
            mMaskObject.setSize(size[0], size[1]);
            mMaskAdapter.setChecked(0);
            if (mCollageInfo != null) {
                mCollageInfo.getMediaObject().setMaskObject(mMaskObject);
            } else {
                mMediaObject.setMaskObject(mMaskObject);
            }
            mEdgeColor = Color.BLACK;
            // The sliders are then set from these values with the inverse of the slider mapping,
            // for example feather 0.5 gives progress (int)(100 * 0.5 / 1) = 50.
            mFeather = mEdgeSize = 0;
        } else {
            String name = mMaskObject.getName();
            int maskId = MaskManager.getInstance().getRegistered(name);
            if (maskId == 0) {
                Context context = getContext();
                if (context != null) {
                    MaskManager.getInstance().init(context, name, mMaskObject);
                }
            } else {
                mMaskObject.setMaskId(maskId);
            }
            mMaskAdapter.setChecked(name);
            mEdgeColor = mMaskObject.getEdgeColor();
            mFeather = mMaskObject.getFeather();
            mEdgeSize = mMaskObject.getEdgeSize();
        }
        int position = mMaskAdapter.getChecked();
        mRvMask.scrollToPosition(position);
        mIsInverse = mMaskObject.isInvert();
        mBarEmergence.setProgress((int) (100 * mFeather / MAX_EMERGENCE));
        mBarThickness.setProgress((int) (100 * mEdgeSize / MAX_THICKNESS));
        mTvPosition.setText(getValue(mFeather));
        mTvThickness.setText(getValue(mEdgeSize));
        mCdsColor.setSelectColor(mEdgeColor);
        mLlEmergence.setVisibility(View.GONE);
        mLlSize.setVisibility(View.GONE);
        mLlColor.setVisibility(View.GONE);
        MaskInfo info = mMaskAdapter.getItem(mMaskAdapter.getChecked());
        String name = info.getCoreName();
        // Row visibility follows the same rules as the click handler: feather for every type but
        // none and text, thickness and colour only for Rectangle and Quadrilateral.
        if (!"none".equals(name)) {
            mLlEmergence.setVisibility(View.VISIBLE);
        }

        if ("Rectangle".equals(name) || "Quadrilateral".equals(name)) {
            mLlSize.setVisibility(View.VISIBLE);
            mLlColor.setVisibility(View.VISIBLE);
        }

        if ("text".equals(name)) {
            mLlEmergence.setVisibility(View.GONE);
        }
        initMaskView();
        onGetPosition(mListener.getCurrentPosition());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again the list is reloaded and the target re-read. The
        // change flag is cleared afterwards, so only edits made from here on keep the undo step.
        if (!hidden) {
            mMaskAdapter.addAll(MaskManager.getInstance().getMaskList(requireContext(), hideText));
            reset();
            mIsChange = false;
        }
    }

    @Override
    public void onGetPosition(int position) {
        // isRunning comes from BaseFragment; callbacks that arrive while it is false are ignored.
        if (!isRunning) {
            return;
        }
        if (mCollageInfo == null && mMediaObject == null) {
            mListener.getContainer().removeAllViews();
            return;
        }
        if (mMaskView == null || mMaskObject == null) {
            return;
        }

        // Scene media use the host's index time for the clip start; collage items use their own
        // start and end, and the overlay is hidden outside that range. For example, start 2000 and
        // position 3500 give a key time of 1500.
        if (mCollageInfo == null) {
            int[] indexTime = mListener.getIndexTime();
            int keyValue = position - indexTime[0];
            calculationKeyframe(keyValue, mMaskObject.getFrameList());
            mMaskView.setHide(false);
        } else {
            if (mCollageInfo.getStart() <= position && mCollageInfo.getEnd() >= position) {
                mMaskView.setHide(false);
                int[] indexTime = new int[]{mCollageInfo.getStart(), mCollageInfo.getEnd()};
                int keyValue = position - indexTime[0];
                calculationKeyframe(keyValue, mMaskObject.getFrameList());
            } else {
                mMaskView.setHide(true);
            }
        }
        // A shape mask without a picture has nothing to show, so the overlay is hidden whatever
        // the time.
        if ("shape".equals(mMaskObject.getName()) && TextUtils.isEmpty(mMaskObject.getMediaPath())) {
            mMaskView.setHide(true);
        }
    }


    /**
     * @param keyValue 当前的时间
     */
    private void calculationKeyframe(int keyValue, List<MaskObject.KeyFrame> mFrameList) {
        // With no keyframes, the overlay shows the mask object's own geometry together with the
        // current slider and colour values.
        if (mFrameList == null || mFrameList.size() <= 0) {
            MaskObject.KeyFrame keyFrame = new MaskObject.KeyFrame();
            keyFrame.setSize(mMaskObject.getSize()).setAngle(mMaskObject.getAngle()).setCornerRadius(mMaskObject.getCornerRadius())
                    .setPointFList(mMaskObject.getPointFList()).setEdgeSize(mEdgeSize).setEdgeColor(mEdgeColor).setFeather(mFeather)
                    .setCenter(mMaskObject.getCenter());
            mMaskView.setKeyframe(keyFrame);
            return;
        }
        MaskObject.KeyFrame mbefore = mFrameList.get(0);
        MaskObject.KeyFrame mafter = null;
        // Frames are scanned in list order and must be sorted by time in seconds (Utils.ms2s on
        // keyValue). mbefore ends as the last frame at or before now, mafter as the first frame
        // after it; with no later frame the overlay keeps the last earlier frame.
        for (MaskObject.KeyFrame frame : mFrameList) {
            if (frame.getAtTime() <= Utils.ms2s(keyValue)) {
                mbefore = frame;
                continue;
            }
            mafter = frame;
            break;
        }
        if (mafter == null) {
            mMaskView.setKeyframe(mbefore);
            return;
        }
        float mTotalTime = mafter.getAtTime() - mbefore.getAtTime();
        float time = Utils.ms2s(keyValue) - mbefore.getAtTime();
        // Linear blend factor between the two frames. For example, frames at 1.0 s and 3.0 s with
        // now at 2.0 s give facade 0.5, so widths 0.2 and 0.6 blend to 0.4. Values outside 0..1,
        // such as a current time before the first frame, leave the overlay unchanged.
        float facade = time / mTotalTime;
        if (facade < 0 || facade > 1) {
            return;
        }
        MaskObject.KeyFrame keyFrame = new MaskObject.KeyFrame();
        BaseVirtual.SizeF after = mafter.getSize();
        BaseVirtual.SizeF before = mbefore.getSize();
        float mWidth = after.getWidth() - before.getWidth();
        float mHeight = after.getHeight() - before.getHeight();
        keyFrame.setSize(before.getWidth() + mWidth * facade, before.getHeight() + mHeight * facade);
        float mAngle = mafter.getAngle() - mbefore.getAngle();
        keyFrame.setAngle(mbefore.getAngle() + mAngle * facade);
        PointF b = mbefore.getCenter();
        PointF a = mafter.getCenter();
        keyFrame.setCenter(b.x + (a.x - b.x) * facade, b.y + (a.y - b.y) * facade);
        float mCornerRadius = mafter.getCornerRadius() - mbefore.getCornerRadius();
        keyFrame.setCornerRadius(mbefore.getCornerRadius() + mCornerRadius * facade);
        float mFeather = mafter.getFeather() - mbefore.getFeather();
        keyFrame.setFeather(mbefore.getFeather() + mFeather * facade);
        // Inverse is taken from the earlier frame and edge colour from the current picker, not
        // blended.
        keyFrame.setInvert(mbefore.isInvert());
        float mEdgeSize = mafter.getEdgeSize() - mbefore.getEdgeSize();
        keyFrame.setEdgeSize(mbefore.getEdgeSize() + mEdgeSize * facade);
        keyFrame.setEdgeColor(mEdgeColor);
        List<PointF> mPointFList = mbefore.getPointFList();
        List<PointF> mPointFs = mafter.getPointFList();
        // Corner points are blended one by one only when both frames have at least four; otherwise
        // the earlier frame's points are used if it has four, else the later frame's.
        if (mPointFList != null && mPointFList.size() >= 4 && mPointFs != null && mPointFs.size() >= 4) {
            List<PointF> pointFList = new ArrayList<>();
            PointF lt = mPointFList.get(0);
            PointF los = mPointFs.get(0);
            pointFList.add(new PointF(lt.x + (los.x - lt.x) * facade, lt.y + (los.y - lt.y) * facade));
            PointF rt = mPointFList.get(1);
            PointF ros = mPointFs.get(1);
            pointFList.add(new PointF(rt.x + (ros.x - rt.x) * facade, rt.y + (ros.y - rt.y) * facade));
            PointF rb = mPointFList.get(2);
            PointF rbs = mPointFs.get(2);
            pointFList.add(new PointF(rb.x + (rbs.x - rb.x) * facade, rb.y + (rbs.y - rb.y) * facade));
            PointF lb = mPointFList.get(3);
            PointF lbs = mPointFs.get(3);
            pointFList.add(new PointF(lb.x + (lbs.x - lb.x) * facade, lb.y + (lbs.y - lb.y) * facade));
            keyFrame.setPointFList(pointFList);
        } else if (mPointFList != null && mPointFList.size() >= 4) {
            keyFrame.setPointFList(mPointFList);
        } else {
            keyFrame.setPointFList(mPointFs);
        }
        mMaskView.setKeyframe(keyFrame);

    }

    /**
     * Marks an edit and sends a bare keyframe at time -1; refreshMask fills in the current
     * settings.
     */
    private void changeMask() {
        mIsChange = true;
        MaskObject.KeyFrame keyFrame = new MaskObject.KeyFrame();
        keyFrame.setAtTime(-1f);
        refreshMask(keyFrame);
    }

    /**
     * Asks the host to preview from the current position over the target's time span: the
     * collage's start and end, or the host's index time for scene media.
     */
    private void onPreview() {
        if (mMaskObject != null) {
            int xtime = mListener.getCurrentPosition();
            int startTime;
            int endTime;
            if (mCollageInfo != null) {
                startTime = mCollageInfo.getStart();
                endTime = mCollageInfo.getEnd();
            } else {
                int[] indexTime = mListener.getIndexTime();
                startTime = indexTime[0];
                endTime = indexTime[1];
            }
            mListener.onPreview(xtime, startTime, endTime);
        }
    }

    /**
     * Derives a default mask size from the target's display rect scaled by 0.6, falling back to
     * 0.6 by 0.6 with no target. Empty rects are letterboxed against the preview aspect ratio, as
     * in initMaskView. The array holds text_h first and text_w second.
     */
    private float[] getSize() {
        float text_w = 0.6f;
        float text_h = 0.6f;
        android.graphics.RectF rect;
        if (mCollageInfo != null) {
            rect = mCollageInfo.getMediaObject().getShowRectF();
        } else if (mMediaObject != null) {
            rect = mMediaObject.getShowRectF();
            if (rect.isEmpty()) {
                float sw = mMediaObject.getWidth() * 1f / mMediaObject.getHeight();
                float videoRatio = (float) (1d * CommonStyleUtils.previewWidth / CommonStyleUtils.previewHeight);
                if (sw > videoRatio) {
                    float offset = (1 - (videoRatio / sw)) / 2;
                    rect = new android.graphics.RectF(0, offset, 1, 1 - offset);
                } else {
                    float offset = (1 - (sw / videoRatio)) / 2;
                    rect = new android.graphics.RectF(offset, 0, 1 - offset, 1);
                }
            }
        } else {
            return new float[]{text_w, text_h};
        }
        text_w = (float) (rect.width() * CommonStyleUtils.previewWidth);
        text_h = (float) (rect.height() * CommonStyleUtils.previewHeight);

        float defaultRatio = 0.6f;
        // previewHeight cancels out for the height, leaving rect.height() * 0.6. For example, on a
        // 1080x1920 preview with a full rect, text_h is 0.6 and text_w is 1080 * 0.6 / 1920 =
        // 0.3375.
        text_h = (float) (text_h * defaultRatio / CommonStyleUtils.previewHeight);
        text_w = (float) (text_w * defaultRatio / CommonStyleUtils.previewHeight);
        return new float[]{text_h, text_w};
    }

    /**
     * Uses a picture as the mask's source on the collage item or on the scene's first media, then
     * seeks to the target's start plus 50 so the result is drawn. With neither target it returns
     * before doing anything.
     */
    private void mediaMask(String path, boolean isRepeat) {
        mListener.onVideoPause();
        MediaObject mediaObject;
        int startTime;
        if (mCollageInfo != null) {
            mediaObject = mCollageInfo.getMediaObject();
            startTime = mCollageInfo.getStart();
            startTime += 50;
        } else if (mScene != null) {
            mediaObject = (MediaObject) mScene.getAllMedia().get(0);
            int[] indexTime = mListener.getIndexTime();
            startTime = indexTime[0];
            startTime += 50;
        } else {
            startTime = 0;
            mediaObject = null;
        }
        if (mediaObject == null) {
            return;
        }
        if (UriUtils.isUri(path)) {
            path = UriUtils.getAbsolutePath(getContext(), path);
        }
        if (mMaskObject == null) {
            mMaskObject = new MaskObject(path);
        } else {
            // A mask that had no picture before is reset to unit size, so the ratio scaling below
            // starts from 1.
            if (TextUtils.isEmpty(mMaskObject.getMediaPath())) {
                mMaskObject.setSize(1, 1);
            }
            mMaskObject.setMediaPath(path);
        }
        try {
            MediaObject maskMedia = new MediaObject(path);
            // Size follows the picture's aspect ratio, scaled by the larger current side when a
            // renderer exists. For example, a 200x100 picture with v = 1 gives size (2, 1). If the
            // picture cannot be read as media, the path is cleared and the feather row hidden.
            float ratio = maskMedia.getWidth() * 1f / maskMedia.getHeight();
            float v;
            if (mMaskView.getMaskRender() != null) {
                v = mMaskObject.getSize().max();
            } else {
                v = 1;
            }
            if (ratio > 1) {
                mMaskObject.setSize(ratio * v, v);
            } else {
                mMaskObject.setSize(v, v / ratio);
            }
            mLlEmergence.setVisibility(View.VISIBLE);
        } catch (InvalidArgumentException e) {
            mMaskObject.setMediaPath(null);
            mLlEmergence.setVisibility(View.GONE);
        }
        // The current slider, colour and inverse values are copied onto the mask object before it
        // is attached, so the new picture keeps them.
        mMaskObject.setInvert(mIsInverse).setEdgeColor(mEdgeColor).setEdgeSize(mEdgeSize).setFeather(mFeather).setRepeat(isRepeat);
        mediaObject.setMaskObject(mMaskObject, false);
        mediaObject.refresh();
        mListener.onSeekTo(startTime, true);
        onGetPosition(mListener.getCurrentPosition());

    }

    @Override
    public void switchScene() {
        super.switchScene();
        if (mMediaObject != null) {
            mMediaObject.setShowAngle(mTemplateAngle);
            if (mIsShowPointF) {
                mMediaObject.setShowPointFs(mMediaObject.getLt(), mMediaObject.getRt(), mMediaObject.getLb(), mMediaObject.getRb());
            }
            mMediaObject.refresh();
        }
        mScene = null;
        mIsShowPointF = false;
        if (mListener != null) {
            // An undo step is saved only when no scene media was being edited, so a switch between
            // scenes keeps the step saved earlier.
            if (mMediaObject == null)
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_mask), 1);
            mScene = mListener.getCurrentScene();
            if (mScene == null) {
                return;
            }
            mMediaObject = (MediaObject) mScene.getAllMedia().get(0);
            mIsShowPointF = !mMediaObject.isShowByRectF();

            mTemplateAngle = mMediaObject.getShowAngle();
            mMediaObject.setShowAngle(0);
            if (mIsShowPointF) {
                mMediaObject.setShowRectF(null);
                mMediaObject.refresh();
            }
            reset();
        }
    }

    /**
     * For a point-displayed collage item, builds a temporary centred rect 0.6 of the container on
     * the constrained side. For example, a square item (sw 1) in a 16:9 container (sl about 1.78)
     * gives h = 0.6/1.78, about 0.34, so the rect is (0.33, 0.2, 0.67, 0.8). The angle is then
     * stored and zeroed and the item re-applied through updatePip.
     */
    private void showCollage(CollageInfo mCollageInfo) {
        if (mCollageInfo == null || mListener == null) {
            return;
        }
        MediaObject mediaObject = mCollageInfo.getMediaObject();
        if (mIsShowPointF) {
            FrameLayout container = mListener.getContainer();
            float sw = mediaObject.getWidth() * 1f / mediaObject.getHeight();
            float sl = container.getWidth() * 1f / container.getHeight();
            if (sl > sw) {
                float h = sw * 0.6f / sl;
                float offset = (1 - h) / 2;
                mediaObject.setShowRectF(new android.graphics.RectF(offset, 0.2f, (h + 1) / 2, 0.8f));
            } else {
                float w = 0.6f / sw * sl;
                float offset = (1 - w) / 2;
                mediaObject.setShowRectF(new android.graphics.RectF(0.2f, offset, 0.8f, (w + 1) / 2));
            }
        }
        mTemplateAngle = mediaObject.getShowAngle();
        mediaObject.setShowAngle(0);
        mListener.getEditorVideo().updatePip(mediaObject);
    }

}
