/*
 * Shows a four-column grid of categories for one sort, loaded by the sort's id. init(ISortApi,
 * boolean) must be called before the view is created, because init() reads mApi.getId() to start
 * the request. With the local entry enabled, a fixed entry with id "100" is placed at index 0. A
 * tap on that entry calls clickLocal. A tap on any other entry calls clickItem if its local file
 * exists, or starts a download if not. checked asks the listener which category is selected and
 * highlights it.
 */
package com.pelvovik.fragment.mask;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.CategoryAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ShapeItemFragment extends BaseFragment {
    private RecyclerView mRvShape;
    private CustomLoadingView mLoadingView;
    private SortModel mSortModel;
    private CategoryAdapter mCategoryAdapter;
    private OnShapeListener mListener;
    private ISortApi mApi;
    private boolean mEnabledLocal = false;

    /**
     * The first category the listener reports as checked is highlighted and the search stops. If
     * none matches, -1 clears the highlight. mListener must be set before data arrives, since it
     * is not null-checked here.
     */
    private void checked() {
        List<ICategoryApi> list = mCategoryAdapter.getCategoryList();
        for (int i = 0; i < list.size(); i++) {
            ICategoryApi category = list.get(i);
            if (mListener.checked(mApi, category)) {
                mCategoryAdapter.setChecked(i);
                return;
            }
        }
        mCategoryAdapter.setChecked(-1);
    }

    private void initData() {
        UIConfiguration cfg = SdkEntry.getSdkService().getUIConfig();
        // The model is only created here; init sends the request afterwards with getCategory.
        mSortModel = new SortModelEx(getContext(), cfg.mResTypeUrl, cfg.mEffectUrl, "mask_shape", new SortModel.DataCallBack() {
            @Override
            public void onData(List apis, String msg) {
                if (apis.size() > 0) {
                    List<ICategoryApi> list = new ArrayList<>();
                    if (mEnabledLocal) {
                        // The local entry is prepended so it always sits at index 0, which the
                        // click handler relies on.
                        list.add(new ICategoryApi("100", R.drawable.ic_mask_local));
                    }
                    list.addAll(apis);
                    mCategoryAdapter.addAll(list, -1);
                    mLoadingView.setVisibility(View.GONE);
                    // checked runs after the list is filled, so the current selection is
                    // highlighted as soon as data appears.
                    checked();
                } else {
                    // An empty list goes through the same error path as a failed request.
                    onFailed(getString(R.string.data_null));
                }
            }

            @Override
            public void onFailed(String msg) {
                mLoadingView.loadError(msg);
            }
        });
    }

    private void initRecycler() {
        mRvShape = (RecyclerView) $(R.id.rvShape);
        CategoryConfig cfg = new CategoryConfig();
        cfg.backgroundColor = Color.parseColor("#282828");
        mCategoryAdapter = new CategoryAdapter(getContext(), cfg, Glide.with(this));
        mCategoryAdapter.setEnableRepeatClick(true);
        mCategoryAdapter.setOnItemClickListener((position, item) -> {
            final ICategoryApi category = (ICategoryApi) item;
            if (null == category) return;
            // Index 0 means the local entry only when it was enabled. Otherwise index 0 is a
            // normal category.
            if (mEnabledLocal && position == 0) {
                if (null != mListener) {
                    mListener.clickLocal();
                }
                return;
            }
            // An item whose local file is missing is downloaded instead of being passed to the
            // listener.
            if (FileUtils.isExist(category.getLocalPath())) {
                if (null != mListener) {
                    mListener.clickItem(mApi, category);
                }
            } else {
                mCategoryAdapter.startDown(position);
            }
        });
        mRvShape.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        mRvShape.setAdapter(mCategoryAdapter);
    }


    public static ShapeItemFragment newInstance() {
        return new ShapeItemFragment();
    }

    /**
     * This must be called before the view is created. With enabledLocal true, the category list
     * gains the local entry at index 0.
     */
    public void init(ISortApi s, boolean enabledLocal) {
        mApi = s;
        mEnabledLocal = enabledLocal;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_mask_shape_item, container, false);
        init();
        return mRoot;
    }

    /**
     * The guard covers calls made before onCreateView, when the adapter does not exist yet.
     */
    public void refresh() {
        if (null != mCategoryAdapter) {
            checked();
        }
    }

    public void setListener(OnShapeListener listener) {
        mListener = listener;
    }

    /**
     * The loading view and the adapter are set up before the data callback can use them. The
     * request is sent last, once mSortModel exists.
     */
    private void init() {
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setHideCancel(true);
        initRecycler();
        initData();
        mSortModel.getCategory(mApi.getId());
    }
}
