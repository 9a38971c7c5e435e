/*
 * Shows subtitle fonts in a four-column grid, with a default entry first, and reports the user's
 * pick to an OnFontListener. onAttach reads the list URL that newInstance put in the arguments,
 * and onCreateView inflates the layout and calls init. init wires the loading view, the adapter
 * and a SortModelEx, whose onData callback fills the adapter. The current choice lives in
 * mFontInfo: setCheck can store it before the view exists, and onData applies it again once the
 * items arrive. Tapping an item selects a font that is already on disk, copying it to the FontInfo
 * path first, or else starts its download.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.FontNewAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.FontInfo;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubtitleFontFragment extends BaseFragment {
    private static final String PARAM_FONT_URL = "param_typeUrl";
    private OnFontListener mFlowerListener;
    private RecyclerView mRvFont;
    private FontNewAdapter mCategoryAdapter;
    private CustomLoadingView mLoadingView;
    private SortModelEx mSortModel;
    private String mFontUrl;
    private FontInfo mFontInfo;

    private void init() {
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        final Context context = getContext();
        if (context != null) mLoadingView.setBackground(ContextCompat.getColor(context, R.color.fragment_bg));
        //隐藏取消按钮
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean reloadLoading() {
                // Retry works only once the model exists; returning true tells the loading view
                // that a new request was sent.
                if (mSortModel != null) {
                    mSortModel.getFlower("0");
                    return true;
                }
                return false;
            }
        });
        mRvFont = (RecyclerView) $(R.id.rv_font);
        mRvFont.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
        // The type "font_family_2" is passed to SortModelEx again below, so the two must stay the
        // same.
        final CategoryConfig mCategoryConfig = new CategoryConfig();
        mCategoryConfig.typeUrl = mFontUrl;
        mCategoryConfig.type = "font_family_2";
        mCategoryConfig.isNone = true;
        mCategoryConfig.sortApi = new ISortApi("0", "ttf");
        mCategoryAdapter = new FontNewAdapter(mContext, mCategoryConfig, Glide.with(this));
        mRvFont.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClickListener((pos, item) -> {
            // Position 0 is the default-font entry that onData puts at the front. Picking it
            // clears the choice and sends null to the listener.
            if (pos == 0) {
                mFontInfo = null;
                mFlowerListener.onSelect(null);
                return;
            }
            ICategoryApi mCategoryApi = (ICategoryApi) item;
            if (mCategoryApi != null) {
                // A font that is already downloaded is copied from its download path to the
                // FontInfo path. The copy is skipped if that target already exists. A font that is
                // not on disk starts downloading at its position, and the listener is not called.
                if (PathUtils.fileExists(mCategoryApi.getLocalPath())) {
                    //文件拷贝
                    mFontInfo = new FontInfo(mCategoryApi);
                    if (!PathUtils.fileExists(mFontInfo.getLocalPath()))
                        FileUtils.syncCopyFile(new File(mCategoryApi.getLocalPath()), new File(mFontInfo.getLocalPath()), null);
                    mFlowerListener.onSelect(mFontInfo);
                } else {
                    mCategoryAdapter.startDown(pos);
                }
            }
        });
        mSortModel = new SortModelEx(context, mFontUrl, mFontUrl, "font_family_2", new SortModel.DataCallBack() {
            @Override
            public void onData(List list, String name) {
                // A null list counts as a load error. A list that is present gets the default
                // entry inserted at index 0, which keeps adapter positions in line with the pos ==
                // 0 check in the click handler.
                if (list != null) {
                    final List<ICategoryApi> mCategoryModelList = new ArrayList<>();
                    mCategoryModelList.add(new ICategoryApi("0", R.drawable.ic_default_font));
                    mCategoryModelList.addAll(list);
                    mCategoryAdapter.addAll(mCategoryModelList, 0);
                    mLoadingView.setVisibility(View.GONE);
                    // Applies again any choice that setCheck stored before the data arrived, now
                    // that the adapter has items to check.
                    setCheck(mFontInfo);
                } else mLoadingView.loadError();
            }

            @Override
            public void onFailed(String errorMessage) {
                mLoadingView.loadError(errorMessage);
            }
        });
        mSortModel.getCategory(mCategoryConfig.sortApi);
    }

    public static SubtitleFontFragment newInstance(String typeUrl) {
        final SubtitleFontFragment fragment = new SubtitleFontFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_FONT_URL, typeUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading the URL here means mFontUrl is set before onCreateView runs init, which uses it
        // for both the config and the model.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mFontUrl = mBundle.getString(PARAM_FONT_URL);
        }
    }


    @Override
    public int onBackPressed() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_font, container, false);
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCategoryAdapter != null) {
            mCategoryAdapter.closeDown();
        }
    }

    /**
     * Stores the choice before the null checks, so a call made before onCreateView is kept and
     * applied later by init's data callback. A null font checks position 0. Otherwise the adapter
     * checks by font id, and the list scrolls to whatever position the adapter reports as checked.
     */
    public void setCheck(FontInfo mFontInfo) {
        this.mFontInfo = mFontInfo;
        if (mCategoryAdapter == null || mRvFont == null) return;
        if (this.mFontInfo == null)
            mCategoryAdapter.setChecked(0);
        else
            mCategoryAdapter.setChecked(this.mFontInfo.getId());
        mRvFont.scrollToPosition(mCategoryAdapter.getChecked());
    }

    public void setListener(OnFontListener listener) {
        mFlowerListener = listener;
    }

    public interface OnFontListener {
        void onSelect(FontInfo mFontInfo);
    }
}
