/*
 * Runs a doodle (freehand drawing) panel over the video preview. It adds a DoodleView touch
 * overlay to the host's container and sends each stroke into one DoodleInfo, which is registered
 * with the host's parameter handler and editor when it is first needed. The host activity is cast
 * to VideoHandlerListener on attach and supplies the container, editor, playback position and
 * duration. Brush styles come from categories that SortModelEx loads into a SortAdapter tab strip
 * and a ViewPager2 of item pages; picking an item unzips its package into a DoodleInfoConfig for
 * the current doodle. Leaving through onBackPressed either snapshots the doodle to a thumbnail on
 * a worker thread or deletes it when it has no revocable strokes, then clears the container.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.ShapeAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.subtitle.SubtitleColorFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DoodleManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.doodle.DoodleInfoConfig;
import com.pelvovik.model.doodle.ShapeInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.StrawColorView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.edit.DoodleView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtualView;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.Scene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DoodleNewFragment extends BaseFragment {

    private ExtSeekBar2 mBarValue;
    private LinearLayout mHsvColor;
    private ColorDragView mColorDragView;
    private RadioButton mRbHardness;
    private RadioButton mRbPen;
    private RadioButton mRbEraser;
    private RadioGroup mRgMenu;
    private RecyclerView mRvShape;
    private RecyclerView mRvSort;
    private ShapeAdapter mShapeAdapter;
    private SortAdapter mSortAdapter;
    private CustomLoadingView mLoadingView;
    private ImageView mIvRevoke;
    private ImageView mIvReduction;
    private ImageView mColorStraw;
    private ImageView mColorSwatches;
    private StrawColorView mStrawColor;

    /**
     * Stays null when either resource URL is empty, which is how the loading view's reload
     * callback knows there is nothing to retry.
     */
    private SortModelEx mDoodleModel;

    /**
     * Shared with the page adapter and read by index in the page callbacks; onSort clears and
     * refills this same instance rather than replacing it.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private EditDataPageAdapter mPageAdapter;
    private ViewPager2 mViewPager;
    /**
     * Index of the visible pager page, kept in step with the tab strip by the tab click handler,
     * the page-change callback and addDoodleInfo.
     */
    private int mCurFragmentItem = 0;
    /**
     * Null until addDoodleInfo creates it, and reset to null when the panel is left, so the next
     * entry starts a new doodle.
     */
    private DoodleInfo mCurrentInfo;
    private String mCurrentId;
    /**
     * Set only when a page item is applied, and used after a category reload to select that item's
     * tab again.
     */
    private String mCheckId;
    /**
     * Brush size, alpha and hardness are fractions from 0 to 1, written from the seek bar as
     * progress / max and read at the start of each stroke.
     */
    private float mSize = .3f;
    private float mHardness = 1;

    private float mAlpha = 1;
    private int mColor = Color.WHITE;

    private String mTypeUrl;
    private String mDataUrl;

    private VideoHandlerListener mListener;
    /**
     * Shape for the next stroke: -1 draws freehand, and 0 to 4 match the entries built in
     * initShape.
     */
    private int shapeMode = -1;
    /**
     * Lets onData restore the tab selection only the first time page 0 delivers data;
     * onBackPressed sets it again for the next entry.
     */
    private boolean isFirst = true;
    /**
     * Last brush config applied from a page item. It is put back when switching from the eraser to
     * the pen and cleared whenever a new DoodleInfo is created.
     */
    private DoodleInfoConfig mCurrentConfig;
    private TextColorpickerView mTextColorpickerView;
    private LinearLayout mLlColorSelect;
    private SubtitleColorFragment mColorFragment;

    public static DoodleNewFragment newInstance() {
        return new DoodleNewFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity implements VideoHandlerListener;
        // every later call that reaches the editor goes through this reference.
        mListener = (VideoHandlerListener) context;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_doodle, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_doodle, container, false);
        }
        // initView must run first because initData and init use the loading view, adapters and
        // buttons it looks up.
        initView();
        initData();
        init();
        return mRoot;
    }


    /**
     * 开始画
     * begin drawing
     */
    private void init() {

        // A new overlay is created on every call, including each time onHiddenChanged shows the
        // fragment again; onBackPressed removes it with removeAllViews.
        DoodleView doodleView = new DoodleView(getContext());
        doodleView.setListener(new DoodleView.OnDoodleListener() {
            @Override
            public void onDown(float x, float y, float pressure) {
                // Creates the DoodleInfo lazily if the panel has none. The eraser always passes
                // shape -1, so erasing is freehand whatever shape is selected.
                addDoodleInfo();
                if (mRbEraser.isChecked()) {
                    mCurrentInfo.initDoodle(mColor, mSize, mAlpha, mHardness, -1);
                } else {
                    mCurrentInfo.initDoodle(mColor, mSize, mAlpha, mHardness, shapeMode);
                }
                mCurrentInfo.startPoint(x, y, pressure, 0L);
            }

            @Override
            public void onMove(float x, float y, float pressure) {
                mCurrentInfo.painting(x, y, pressure, 0L);
            }

            @Override
            public void onUp() {
                // Hides the host's graffiti view after each stroke, closes the stroke, then
                // refreshes the undo and redo buttons from the doodle's new history.
                mListener.getGraffitiView().setVisibility(View.GONE);
                mCurrentInfo.endPoint();
                freshRevoke();
            }
        });
        mListener.getContainer().addView(doodleView);
        if (mColorDragView != null) {
            mColorDragView.setSelectColor(mColor);
        }
        // Creates and registers the doodle as soon as the panel opens, so page selections and pen
        // switches have a DoodleInfo to configure before anything is drawn.
        addDoodleInfo();
    }

    private void freshRevoke() {
        // With no doodle, both history buttons are disabled; otherwise each follows the doodle's
        // own revoke and reduction state.
        if (mCurrentInfo == null) {
            mIvRevoke.setEnabled(false);
            mIvReduction.setEnabled(false);
        } else {
            mIvRevoke.setEnabled(mCurrentInfo.isRevoke());
            mIvReduction.setEnabled(mCurrentInfo.isReduction());
        }
    }

    private void addDoodleInfo() {
        // Does nothing when a doodle already exists, so callers can invoke it before any use of
        // mCurrentInfo.
        if (mCurrentInfo == null) {
            mCurrentInfo = new DoodleInfo();
            float start = Utils.ms2s(mListener.getCurrentPosition());
            // The doodle spans three seconds from the playhead, clipped to the video's end: if
            // ms2s gives 5 for the position and 6 for the duration, end = min(8, 6) = 6.
            float end = Math.min(start + 3, Utils.ms2s(mListener.getDuration()));
            mCurrentInfo.setTimeLine(start, end);
            BaseVirtualView editor = mListener.getEditor();
            mCurrentInfo.getDoodle().setPreviewSize(editor.getPreviewWidth(), editor.getPreviewHeight());
            mCurrentInfo.setConfig(DoodleManager.getInstance().getBaseConfig(getContext()));
            // A new doodle starts with the base config, so any earlier page selection must not be
            // reapplied by the pen listener.
            mCurrentConfig = null;
            mListener.getParamHandler().addDoodle(mCurrentInfo, true);
            mListener.getEditorVideo().updateDoodle(mCurrentInfo.getDoodle());
            // Only once the pager exists: resets the tab strip's last check to 0 and moves the
            // pager and page adapter to whatever tab is now checked, without animation.
            if (mPageAdapter != null) {
                mSortAdapter.setLastCheck(0);
                mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                mCurFragmentItem = mSortAdapter.getChecked();
                mViewPager.setCurrentItem(mCurFragmentItem, false);
                mPageAdapter.setPosition(mSortAdapter.getCurrent(), 0);
            }
        }
    }

    private void initData() {
        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
        mTypeUrl = uiConfig.mResTypeUrl;
        mDataUrl = uiConfig.getEffectUrl();
        // Without both URLs nothing can be fetched; an error is shown and mDoodleModel stays null.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        mDoodleModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "doodleeffect", new SortModel.SortCallBack() {

            @Override
            public void onFailed(String error) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(error);
            }

            @Override
            public void onSort(ArrayList<ISortApi> datas) {
                mISortApis.clear();
                if (datas != null && datas.size() > 0) {
                    mISortApis.addAll(datas);
                }
                // setCurrent runs after addAll so the previously applied item's tab is checked
                // against the new list.
                mSortAdapter.addAll(mISortApis, 0);
                mSortAdapter.setCurrent(mCheckId);
                // An empty result goes through the same failure path with the no-data message, and
                // initPager is skipped.
                if (mISortApis.size() > 0) {
                    initPager();
                } else {
                    onFailed(getString(R.string.data_null));
                }
            }
        });
        mDoodleModel.getApiSort();
    }

    private void initView() {
        // The confirm button leaves the panel the same way as the back key.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Returns false when no model was built (empty URLs), so the loading view has
                // nothing to retry.
                if (mDoodleModel != null) {
                    mDoodleModel.getApiSort();
                    return true;
                }
                return false;
            }
        });
        mBarValue = (ExtSeekBar2) $(R.id.barValue);
        mBarValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are stored, so the setProgress call in the menu listener does
                // not write back. Example: progress 30 with max 100 stores 0.3 into whichever of
                // size, alpha or hardness is selected.
                if (fromUser) {
                    float value = progress * 1f / seekBar.getMax();
                    int id = mRgMenu.getCheckedRadioButtonId();
                    if (id == R.id.btnSize) {
                        mSize = value;
                    } else if (id == R.id.btnAlpha) {
                        mAlpha = value;
                    } else if (id == R.id.btnHardness) {
                        mHardness = value;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mRgMenu = (RadioGroup) $(R.id.rgMenu);
        // mHsvColor, mRvShape and mTextColorpickerView are assigned later in initView or from
        // outside; this lambda only runs on a later check change, when they are set.
        mRgMenu.setOnCheckedChangeListener((group, checkedId) -> {

            mHsvColor.setVisibility(View.GONE);
            mRvShape.setVisibility(View.GONE);
            mBarValue.setVisibility(View.GONE);
            setHideTextColorpickerView();
            // Defaults to the bar's maximum, so the shape and color tabs leave the hidden bar
            // full. Example: mSize 0.3 with max 100 gives progress 30.
            float value = mBarValue.getMax();
            if (checkedId == R.id.btnSize) {
                value = mSize * mBarValue.getMax();
                mBarValue.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.btnAlpha) {
                value = mAlpha * mBarValue.getMax();
                mBarValue.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.btnHardness) {
                value = mHardness * mBarValue.getMax();
                mBarValue.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.btnShape) {
                mRvShape.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.btnColor) {
                mHsvColor.setVisibility(View.VISIBLE);
            }
            mBarValue.setProgress((int) value);
        });
        mRbHardness = (RadioButton) $(R.id.btnHardness);
        mRbPen = (RadioButton) $(R.id.btnPen);
        mRbEraser = (RadioButton) $(R.id.btnPenEraser);
        RadioGroup rgPen = (RadioGroup) $(R.id.rgPen);
        rgPen.setOnCheckedChangeListener((group, checkedId) -> {
            // Ensures a doodle exists before its config is swapped.
            addDoodleInfo();
            if (checkedId == R.id.btnPenEraser) {
                mCurrentInfo.setConfig(DoodleManager.getInstance().getEraseConfig(getContext()));
            } else {
                // Back on the pen, the last page config is used if one was applied since the
                // doodle was created, otherwise the base config.
                if (mCurrentConfig == null) {
                    mCurrentInfo.setConfig(DoodleManager.getInstance().getBaseConfig(getContext()));
                } else {
                    mCurrentInfo.setConfig(mCurrentConfig);
                }
            }
        });
        mHsvColor = (LinearLayout) $(R.id.hsv_color);
        mColorDragView = (ColorDragView) $(R.id.color);
        mColorDragView.setShowSelect(true);
        mColorDragView.setColorChangedListener((color, position) -> {
            // Picking a palette color closes the picker and deselects the straw swatch, so only
            // one color source appears selected.
            mColor = color;
            setHideTextColorpickerView();
            mStrawColor.setShowSelect(false);
        });


        mIvRevoke = (ImageView) $(R.id.btn_revoke);
        mIvReduction = (ImageView) $(R.id.btn_reduction);
        mIvRevoke.setOnClickListener(v -> {
            // Undo and redo act on the current doodle's stroke history; the buttons are then
            // refreshed because either step can change both states.
            if (mCurrentInfo != null) {
                mCurrentInfo.revoke();
                freshRevoke();
            }
        });
        mIvReduction.setOnClickListener(v -> {
            if (mCurrentInfo != null) {
                mCurrentInfo.reduction();
                freshRevoke();
            }
        });
        initSort();
        initShape();
        initNewColor();
    }


    private void initNewColor() {
        mColorStraw = (ImageView) $(R.id.color_straw);
        mColorSwatches = (ImageView) $(R.id.color_swatches);
        mStrawColor = (StrawColorView) $(R.id.staraw_color);
        mLlColorSelect = (LinearLayout) $(R.id.ll_color_select);
        mColorStraw.setOnClickListener(v -> {
            mColorStraw.setSelected(true);
            // Starts a background snapshot of the frame at the playhead; the picker appears later,
            // when mHandler receives it.
            onStraw();
        });
        mColorSwatches.setOnClickListener(v -> {
            mTextColorpickerView.setVisibility(View.GONE);
            mColorStraw.setSelected(false);
            onSwatches();
        });
        // Tapping the straw swatch makes its stored color the brush color and passes Color.WHITE -
        // 1 to the palette, the same value used wherever a non-palette color takes over.
        mStrawColor.setOnClickListener(v -> {
            mStrawColor.setShowSelect(true);
            mColorDragView.setSelectColor(Color.WHITE-1);
            mColor = mStrawColor.getColor();
            mTextColorpickerView.setVisibility(View.GONE);
            mColorStraw.setSelected(false);
        });
    }

    /**
     * Requires setTextColorpickerView to have been called, since mTextColorpickerView is only
     * assigned there.
     */
    private void setHideTextColorpickerView() {
        mTextColorpickerView.setVisibility(View.GONE);
        mColorStraw.setSelected(false);
    }

    private void initSort() {
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setAdapter(mSortAdapter);
        // A tab click scrolls the pager, with animation, only when it is on another page, moves
        // the page adapter's check from the old tab to the new one and scrolls that page to its
        // start.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            setHideTextColorpickerView();
            mCurrentId = item;
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
    }

    private void initShape() {
        mRvShape = (RecyclerView) $(R.id.rvShape);
        mRvShape.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mShapeAdapter = new ShapeAdapter(getContext(), Glide.with(this));
        mRvShape.setAdapter(mShapeAdapter);
        mShapeAdapter.setOnItemClickListener((OnItemClickListener<ShapeInfo>) (position, info) -> {
            // Stores the shape only; it takes effect at the next stroke's onDown, and the eraser
            // ignores it.
            shapeMode = info.getShapeMode();
        });
        ArrayList<ShapeInfo> infos = new ArrayList<>();
        infos.add(new ShapeInfo(getString(R.string.vemultitrack_none), R.drawable.ic_shape_none, -1));
        infos.add(new ShapeInfo(getString(R.string.vemultitrack_line), R.drawable.ic_shape_line, 0));
        infos.add(new ShapeInfo(getString(R.string.vemultitrack_triangle), R.drawable.ic_shape_triangle, 1));
        infos.add(new ShapeInfo(getString(R.string.vemultitrack_rect), R.drawable.ic_shape_rect, 2));
        infos.add(new ShapeInfo(getString(R.string.vemultitrack_oval), R.drawable.ic_shape_oval, 3));
        infos.add(new ShapeInfo(getString(R.string.vemultitrack_hexagon), R.drawable.ic_shape_hexagon, 4));
        mShapeAdapter.addAdd(infos);
    }

    @Override
    public int onBackPressed() {
        // Resetting isFirst lets the next entry restore the tab selection once more when page 0
        // loads.
        isFirst = true;
        mTextColorpickerView.setVisibility(View.GONE);
        // If the color fragment panel is open, back only closes it and returns 1; otherwise the
        // panel is left and -1 is returned.
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            $(R.id.ll_subtitle_edit).setVisibility(View.VISIBLE);
            return 1;
        }
        if (mCurrentInfo != null) {
            // A doodle with revocable strokes is kept and gets a thumbnail; otherwise it is
            // removed from the parameter handler and the editor.
            if (mCurrentInfo.isRevoke()) {
                SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
                ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

                    @Override
                    public void onBackground() {
                        float sideScale = (float) (CommonStyleUtils.previewWidth / CommonStyleUtils.previewHeight);
                        String path = PathUtils.getDoodleThumbnail(DraftManager.getInstance().getShortVideoInfoImp().getBasePath(), mCurrentInfo.getId());
                        try {
                            // The thumbnail is written under the draft's base path, named from the
                            // doodle id; the icon is set only when the snapshot succeeds.
                            if (mCurrentInfo != null && Utils.getDoodleSnapshot(mCurrentInfo, path, sideScale)) {
                                mCurrentInfo.setIcon(path);
                            }
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        SysAlertDialog.cancelLoadingDialog();
                        // Runs after the background work: reports the doodle id to the host before
                        // the reference is cleared, then removes the overlay and closes the panel.
                        mListener.onSelectData(mCurrentInfo.getId());
                        mCurrentInfo = null;
                        mListener.getContainer().removeAllViews();
                        mListener.onSure(false);
                    }

                });
            } else {
                // Drops the doodle that addDoodleInfo registered along with its step, so an empty
                // doodle is not left in the project.
                mListener.getParamHandler().onDeleteStep();
                mListener.getParamHandler().deleteDoodle(mCurrentInfo);
                mListener.getEditorVideo().deleteDoodle(mCurrentInfo.getDoodle());
                mCurrentInfo = null;
                mListener.getContainer().removeAllViews();
                mListener.onSure(false);
            }
        } else {
            mListener.getContainer().removeAllViews();
            mListener.onSure(false);

        }
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again adds a new overlay and, if none exists, a new doodle.
        if (!hidden) {
            init();
        }
    }

    private void initPager() {
        // A reload replaces the page adapter, so the old one is recycled first.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // When a doodle exists, the tab of its config's category is selected; a negative checked
        // index is clamped to the first page.
        if (mCurrentInfo != null) {
            mSortAdapter.setCurrent(mCurrentInfo.getConfig().getSortApi().getId());
            mCurFragmentItem = mSortAdapter.getChecked();
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "doodleeffect",true,1,new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int position, Object data, ISortApi sortApi) {
                // Checks whether the host can add at the doodle's start time, or at the playhead
                // when no doodle exists yet, before applying the item.
                int time = mCurrentInfo == null ? mListener.getCurrentPosition() :
                        Utils.s2ms(mCurrentInfo.getTimeLineStart());
                if (mListener.isCanAdd(time)) {
                    mCurrentId = sortApi.getId();
                    mCheckId = mCurrentId;
                    setDoodle((ICategoryApi) data);
                    mPageAdapter.setPosition(mCurFragmentItem);
                }
            }

            @Override
            public void onData(int index, ArrayList data) {
                // Only data for the visible page hides the loading view; page 0's first delivery
                // also restores the tab strip's selection in the page adapter.
                if (index == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentId = mISortApis.get(index).getId();
                    if (index==0&&isFirst){
                        isFirst=false;
                        mSortAdapter.setLastCheck(mCurFragmentItem);
                        mPageAdapter.setPosition(mSortAdapter.getCurrent(),0);
                    }
                }
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe keeps the tab strip and mCurrentId in step with the page, the reverse of
                // the tab click handler.
                mCurFragmentItem = position;
                mCurrentId = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentId);
                mRvSort.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    private void setDoodle(ICategoryApi api) {
        if (api == null) {
            return;
        }
        // Items whose package is not yet on disk are ignored.
        if (!FileUtils.isExist(api.getLocalPath())) {
            return;
        }
        // The config pairs the selected category with the item. The package is unzipped only when
        // its target path is missing, and an unzip error shows a toast and leaves the doodle as it
        // was.
        DoodleInfoConfig config = new DoodleInfoConfig(mSortAdapter.getItem(), api);
        if (!FileUtils.isExist(config.getLocalPath())) {
            try {
                FileUtils.unzip(api.getLocalPath(), config.getLocalPath());
            } catch (IOException e) {
                onToast(e.toString());
                return;
            }
        }
        DoodleManager.getInstance().parsingConfig(config);
        addDoodleInfo();
        // Checking the pen can fire the pen listener with the previous config; setting the new
        // config after it makes this one win, and mCurrentConfig keeps it for later pen switches.
        mRbPen.setChecked(true);
        mCurrentInfo.setConfig(config);
        mCurrentConfig = config;
        // For configs that disable hardness the tab is hidden, and if it was selected the menu
        // moves to size so the bar does not control a hidden setting.
        if (mCurrentInfo.getConfig().isDisabledHardness()) {
            mRbHardness.setVisibility(View.GONE);
            if (mRgMenu.getCheckedRadioButtonId() == R.id.btnHardness) {
                mRgMenu.check(R.id.btnSize);
            }
        } else {
            mRbHardness.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before the panel is used, since several handlers and onBackPressed use this
     * view without a null check.
     */
    public void setTextColorpickerView(TextColorpickerView mTextColorpickerView) {
        this.mTextColorpickerView = mTextColorpickerView;
        this.mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {
            @Override
            public void onColorSelected(int color) {
                // A color picked from the snapshot becomes the brush color and the straw swatch's
                // color, and the palette gets Color.WHITE - 1.
                mColor = color;
                mStrawColor.setColor(mColor);
                mStrawColor.setShowSelect(true);
                mColorDragView.setSelectColor(Color.WHITE -1);
            }

            @Override
            public void onUp() {
                mColorStraw.setSelected(false);
                mTextColorpickerView.setVisibility(View.GONE);
            }
        });
    }

    private void onStraw() {
        // Builds a separate VirtualVideo from copies of the host's scenes and parameters, so the
        // snapshot does not touch the live editor.
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = new VirtualVideo();
            List<Scene> sceneList = mListener.getSceneList();
            virtualVideo.setPreviewAspectRatio(mListener.getEditor().getVideoWidth() * 1.0f /
                    mListener.getEditor().getVideoHeight());
            for (Scene scene : sceneList) {
                virtualVideo.addScene(scene.copy());
            }
            DataManager.loadPreview(virtualVideo, mListener.getParamHandler().copy(mContext), 0, false);
            // The bitmap matches the container's size so the picker can map touches on the
            // container onto it.
            Bitmap bmp = Bitmap.createBitmap(mListener.getContainer().getWidth(), mListener.getContainer().getHeight(), Bitmap.Config.ARGB_8888);
            // Clamped at 0 so a negative playhead still yields a valid snapshot time.
            float current = Math.max(0, Utils.ms2s(mListener.getCurrentPosition()));
            if (virtualVideo.getSnapshot(mContext, current, bmp, true)) {
                Message message = mHandler.obtainMessage(MSG_CUTOUT, bmp);
                // The bitmap goes to mHandler with a 200 ms delay, and the temporary video is
                // released whether or not the snapshot succeeded.
                mHandler.sendMessageDelayed(message, 200);
            }
            virtualVideo.release();
        });
    }

    private void onSwatches() {
        // The color fragment is created and added only once; later calls just swap the panel
        // visibility at the end.
        if (mColorFragment == null) {
            mColorFragment = SubtitleColorFragment.newInstance(Color.WHITE - 1);
            getChildFragmentManager().beginTransaction().add(R.id.ll_fragment, mColorFragment)
                    .show(mColorFragment).commitAllowingStateLoss();
            mColorFragment.setOnSubtitleColorListener(new SubtitleColorFragment.OnSubtitleColorListener() {
                @Override
                public void onSubtitleColor(int color) {
                    mColor = color;
                }

                @Override
                public void onSure(boolean delete, int color) {
                    // With delete set, the chosen color is shown in the straw swatch row and the
                    // palette gets Color.WHITE - 1; otherwise that row is hidden.
                    if (delete) {
                        mLlColorSelect.setVisibility(View.VISIBLE);
                        mStrawColor.setColor(color);
                        mStrawColor.setShowSelect(true);
                        mColorDragView.setSelectColor(Color.WHITE -1);
                    } else {
                        mLlColorSelect.setVisibility(View.GONE);
                    }
                    mColor = color;
                    $(R.id.ll_subtitle_edit).setVisibility(View.VISIBLE);
                    $(R.id.ll_fragment).setVisibility(View.GONE);
                }
            });
        }
        $(R.id.ll_subtitle_edit).setVisibility(View.GONE);
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
    }

    private final int MSG_CUTOUT = 12;
    /**
     * Bound to the looper of the thread that constructs the fragment, which is where snapshot
     * messages from onStraw are handled.
     */
    private final Handler mHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_CUTOUT) {
                // Skipped when no host is attached. Otherwise the picker shows the whole snapshot
                // (rect 0 to 1) at the container's size, and the straw swatch takes the picker's
                // starting color.
                if (mListener != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mTextColorpickerView.setVisibility(View.VISIBLE);
                    mTextColorpickerView.setOriginalDrawable(bitmap, 0f, new RectF(0, 0, 1, 1),
                            mListener.getContainer().getWidth(), mListener.getContainer().getHeight());
                    mLlColorSelect.setVisibility(View.VISIBLE);
                    mStrawColor.setColor(mTextColorpickerView.getColor());
                }
            }
            return false;
        }
    });

}
