/*
 * Shows flower text styles in a grid with a leading none cell, and reports the chosen style to a
 * FlowerListener. onCreateView picks the pad or phone layout and column count, then init binds
 * views, builds the adapter and requests the style list. The loading view's retry repeats that
 * request. When data arrives the none cell is prepended and any selection stored by setCheck is
 * applied, so setCheck may be called before or after loading. onDestroy calls closeDown on the
 * adapter.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.FlowerAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 花字字幕
 */
public class SubtitleFlowerFragment extends BaseFragment {
    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_SUB_URL = "param_subUrl";
    /**
     * Filled in onAttach from the arguments written by newInstance.
     */
    private String mTypeUrl;
    private String mDataUrl;
    private RecyclerView mRvFlower;
    private FlowerAdapter mFlowerAdapter;
    private SortModelEx mSortModel;
    private CustomLoadingView mLoadingView;
    /**
     * Used on every cell click without a null check, so it must be set before the user can tap the
     * grid.
     */
    private FlowerListener mFlowerListener;

    private void init() {
        mRvFlower = $(R.id.rv_flower_text);
        mLoadingView = $(R.id.loading);
        Context context = getContext();
        if(context != null){
            mLoadingView.setBackground(ContextCompat.getColor(context, R.color.fragment_bg));
        }
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean reloadLoading() {
                // Retry repeats the request from init; returns false only when the model does not
                // exist yet, true when a new request was issued.
                if (mSortModel != null) {
                    mSortModel.getFlower("0");
                    return true;
                }
                return false;
            }
        });

        // count was set by onCreateView just before init, so pads get 5 columns and phones 4.
        mRvFlower.setLayoutManager(new GridLayoutManager(mContext, count, RecyclerView.VERTICAL, false));
        mFlowerAdapter = new FlowerAdapter(mContext,Glide.with(this));
        mRvFlower.setAdapter(mFlowerAdapter);
        mFlowerAdapter.setOnItemClickListener((position, data) -> {
            // Position 0 is the none cell and is reported as null; other positions pass the Flower
            // at that cell.
            if (position == 0) {
                mFlowerListener.onSelect(null);
            } else {
                mFlowerListener.onSelect((Flower) data);
            }
        });
        // A null list and onFailed both show the error state, but only onFailed passes a message;
        // the listener is not told of either.
        mSortModel = new SortModelEx(context, mTypeUrl, mDataUrl, "flower", new SortModel.DataCallBack() {
            @Override
            public void onData(List data, String msg) {
                if (data != null) {
                    ArrayList<Flower> cFlowers = new ArrayList<>();
                    // The placeholder shifts loaded items by one: with 3 styles the grid has 4
                    // cells and style k sits at position k+1.
                    cFlowers.add(new Flower(R.drawable.none_gray));
                    cFlowers.addAll(data);
                    mFlowerAdapter.addAll(cFlowers, 0);
                    mLoadingView.setVisibility(View.GONE);
                    // Re-applies the selection from any earlier setCheck, which had no items to
                    // match before this point.
                    setCheck(mFlower);
                } else {
                    mLoadingView.loadError();
                }
            }

            @Override
            public void onFailed(String msg) {
                mLoadingView.loadError(msg);
            }
        });
        mSortModel.getFlower("0");
    }

    public static SubtitleFlowerFragment newInstance(String urlType, String urlPath) {
        SubtitleFlowerFragment f = new SubtitleFlowerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TYPE_URL, urlType);
        bundle.putString(PARAM_SUB_URL, urlPath);
        f.setArguments(bundle);
        return f;
    }


    /**
     * Last selection passed to setCheck, kept so it can be applied again once data loads.
     */
    private Flower mFlower;
    /**
     * Grid column count, overwritten in onCreateView before init reads it.
     */
    private int count = 4;
    @Override
    public int onBackPressed() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if(SdkEntry.getSdkService().getUIConfig().isPad()){
            count = 5;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_flower, container, false);
        }else {
            count = 4;
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_flower, container, false);
        }
        init();
        return mRoot;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTypeUrl = bundle.getString(PARAM_TYPE_URL);
            mDataUrl = bundle.getString(PARAM_SUB_URL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after onCreateView has run.
        if (mFlowerAdapter != null){
            mFlowerAdapter.closeDown();
        }
    }

    /**
     * 设置默认选中
     */
    public void setCheck(Flower flower) {
        // Stored first so the selection survives until data loads. A null flower selects the none
        // cell at index 0, otherwise the cell is matched by flower ID, and the grid scrolls to
        // whatever index the adapter then reports as checked.
        mFlower = flower;
        if (mFlowerAdapter == null || mRvFlower == null) {
            return;
        }

        if (flower == null){
            mFlowerAdapter.setIndex(0);
        }else {
            mFlowerAdapter.setCheckItem(flower.getId());
        }
        mRvFlower.scrollToPosition(mFlowerAdapter.getChecked());
    }

   public interface FlowerListener{ //花字分类列表点击回调监听
        void onSelect(Flower flower);
    }

    public void setListener(FlowerListener flowerListener){
        mFlowerListener = flowerListener;
    }


}
