/*
 * Lets the user choose the matting background from four sources: the original image, a
 * straw-picked color, a color from the drag palette, or an image row of MattingBgAdapter. Each
 * choice is reported to the host's MattingHandler. Each handler clears the selection marks of the
 * other sources, and setCheck(-1) unchecks the list, so one source at a time shows as chosen.
 * SortModel fills the list asynchronously with two fixed leading rows, none and album, followed by
 * the delivered entries. append inserts user-picked images right after those two rows.
 */
package com.dalrivio.lite.demo.matting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.matting.MattingHandler;
import com.dalrivio.lite.demo.matting.adapter.MattingBgAdapter;
import com.pelvovik.ui.ColorDragView;
import com.dalrivio.lite.ui.color.StrawColorView;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyingBgFragment extends BaseFragment {
    private MattingBgAdapter mImgAdapter;
    private ArrayList<IStyle> mImageList = new ArrayList<>();
    private ColorDragView mColorDragView;
    private StrawColorView mStrawColorView;
    private ShapeableImageView original_bg;
    private ImageView mReadColor1;
    private ImageView mReadColor2;
    private RecyclerView mRvBg;
    private LinearLayout ll_color_select;
    private MattingHandler mMattingHandler;
    private SortModel mSortModel;

    private void initView() {
        mStrawColorView = $(R.id.staraw_color);
        ll_color_select = $(R.id.ll_color_select);
        mRvBg = $(R.id.recyclerView);
        mColorDragView = $(R.id.color);
        original_bg = $(R.id.original_bg);
        mReadColor1 = $(R.id.color_straw);
        mReadColor2 = $(R.id.color_swatches);

        GlideUtils.setCover(Glide.with(this), original_bg, mMattingHandler.getPath());
        original_bg.setOnClickListener(v -> {
            mColorDragView.setShowSelect(false);
            mStrawColorView.setShowSelect(false);
            // -1 unchecks every row of the list.
            mImgAdapter.setCheck(-1);
            mMattingHandler.onOriginalBg();
        });
        // Both color buttons hand off to the host and only clear the palette mark here; the straw
        // swatch is marked by setPickupColor.
        mReadColor1.setOnClickListener(v -> {
            mMattingHandler.onPickupColor(false);
            mColorDragView.setShowSelect(false);
        });
        mReadColor2.setOnClickListener(v -> {
            mMattingHandler.onColorFragment(false);
            mColorDragView.setShowSelect(false);
        });
        mStrawColorView.setOnClickListener(v -> {
            mStrawColorView.setShowSelect(true);
            mColorDragView.setShowSelect(false);
            mImgAdapter.setCheck(-1);
            mMattingHandler.onBgColor(mStrawColorView.getColor());
        });

        mColorDragView.setColorChangedListener((color, alpha) -> {
            mColorDragView.setShowSelect(true);
            mStrawColorView.setShowSelect(false);
            mImgAdapter.setCheck(-1);
            mMattingHandler.onBgColor(color);
        });
        mImgAdapter = new MattingBgAdapter(mContext, Glide.with(this));
        // Fires at once for rows 0 and 1 and for rows that have a file, and after a finished
        // download for the others. The path passed is whatever the item holds; the two fixed rows
        // get none set here.
        mImgAdapter.setOnItemClickListener((OnItemClickListener<IStyle>) (position, item) -> {
            mColorDragView.setShowSelect(false);
            mStrawColorView.setShowSelect(false);
            mMattingHandler.onBgPath(position, item.getLocalPath());
        });
        mRvBg.setAdapter(mImgAdapter);
        loadData();
    }

    private void loadData() {
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> array) {

            }

            @Override
            public void onSuccess(List list) {

            }

            @Override
            public void onData(List dataArray, String f) {
                // The list is rebuilt from scratch each time data arrives, starting with the two
                // fixed rows.
                if (mImageList == null) {
                    mImageList = new ArrayList<>();
                } else {
                    mImageList.clear();
                }
                IStyle none = new IStyle(null, null, mContext.getString(R.string.veliteuisdk_none));
                none.setDrawableId(R.drawable.velite_matting_none_gray);
                IStyle local = new IStyle(null, null, mContext.getString(R.string.vecamera_menu_album));
                local.setDrawableId(R.drawable.velite_matting_style_local);

                mImageList.add(none);
                mImageList.add(local);
                mImageList.addAll(dataArray);
                // -1 leaves nothing checked.
                mImgAdapter.addAll(mImageList, -1);
                // A size of at most 2 means no entries were delivered; that case goes to onFailed,
                // which does nothing here.
                if (mImageList.size() <= 2) {
                    onFailed();
                }

            }

            @Override
            public void onFailed() {

            }
        }, null,
                BaseSdkEntry.getSdkService().getUIConfig().mAEUrl, "bg_matting");
        mSortModel.getBackgroundData("0");
    }

    public static KeyingBgFragment newInstance() {
        Bundle args = new Bundle();
        KeyingBgFragment fragment = new KeyingBgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void append(String path) {
        // Ignored while the fragment is not visible or before its view has built the adapter.
        if (!isVisible() || mImgAdapter == null) {
            return;
        }
        IStyle local = new IStyle();
        local.setCover(path);
        local.setLocalPath(path);
        // Index 2 is the first slot after none and album. A network item there (cover starting
        // with http) gets the new image inserted in front of it; anything else is an earlier local
        // pick and is replaced, so only one local image is kept. Example: [none, album, http1]
        // becomes [none, album, local, http1], and a second append replaces local.
        if (mImageList.size() > 2) {
            IStyle newStyle = mImageList.get(2);
            if (!TextUtils.isEmpty(newStyle.getCover()) && newStyle.getCover().startsWith("http")) {
                mImageList.add(2, local);
            } else {
                mImageList.set(2, local);
            }
        } else {
            mImageList.add(2, local);
        }
        // Checks the new row at index 2 without firing the click listener.
        mImgAdapter.addAll(mImageList, 2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same cast as in AdjustFragment; the host activity must implement MattingHandler before
        // initView reads getPath.
        mMattingHandler = (MattingHandler) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_keying_bg_layout, container, false);
        initView();
        return mRoot;
    }

    public void setPickupColor(int color) {
        // Shows the color row, marks the straw swatch with the picked color, and unchecks the
        // image list so only the straw swatch appears chosen.
        ll_color_select.setVisibility(View.VISIBLE);
        mImgAdapter.setCheck(-1);
        mStrawColorView.setColor(color);
        mStrawColorView.setShowSelect(true);
        mColorDragView.setShowSelect(false);
        mImgAdapter.setCheck(-1);
    }
}
