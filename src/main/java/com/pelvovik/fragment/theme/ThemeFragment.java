/*
 * Drives the theme picker of a video editor: a category bar (SortAdapter in a RecyclerView) and a
 * ViewPager2 of per-category theme lists are kept pointing at the same category, with bar position
 * equal to page index plus one because bar entry 0 is a "none" entry. Categories load
 * asynchronously; when they arrive the pager is built, and once the current page reports data the
 * selection is restored from the theme held by the host's param handler. Tapping a theme resolves
 * it to a local folder, loads it through TemplateManager and passes it to setTheme, which swaps it
 * through ThemeManager and adjusts the aspect ratio. The host activity must implement
 * VideoHandlerListener, because onAttach casts it without a check.
 */
package com.pelvovik.fragment.theme;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.manager.ThemeManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.Scene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends BaseFragment {

    /**
     * Besides showing errors, its visibility works as a flag: onData restores the selection only
     * while it is still visible, so that restore runs once per load.
     */
    private CustomLoadingView mLoadingView;
    private SortAdapter mSortAdapter;
    /**
     * Categories without the "none" entry, so an index here equals a pager page index; the
     * matching bar position is that index plus one.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private SortModelEx mStickerModel;
    private VideoHandlerListener mListener;
    private RecyclerView mRvStickerSort;
    private ViewPager2 mViewPager;
    private EditDataPageAdapter mPageAdapter;
    /**
     * Current category in pager coordinates, not bar coordinates.
     */
    private int mCurFragmentItem = 0;

    /**
     * 标记主题是否已修改
     */
    private boolean isRenew = false;

    /**
     * Both ratios are -1 until the first theme click of a session captures them; picking "none"
     * restores them, and onBackPressed sets them back to -1 so the next session captures again.
     */
    private float mAsp = -1;
    private float mHandlerAsp = -1;
    private ILoading mILoading;

    /**
     * Order matters: initView finds the views that initSort attaches its adapter to, and the
     * callbacks set up in initData use mSortAdapter.
     */
    private void init() {
        initView();
        initSort();
        initData();
    }

    private void initData() {
        UIConfiguration mUIConfig = SdkEntry.getSdkService().getUIConfig();
        // Both URLs are needed to build the model; without them mStickerModel stays null, so the
        // loading view's reload cannot retry.
        if (TextUtils.isEmpty(mUIConfig.mResTypeUrl) || TextUtils.isEmpty(mUIConfig.getEffectUrl())) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        mStickerModel = new SortModelEx(getContext(), mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(), "templateapi_theme", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String msg) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(msg);
            }

            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                mISortApis.clear();
                ArrayList<ISortApi> sortApis = new ArrayList<>();
                // The "none" entry with id "0" goes only into the bar's list, never into
                // mISortApis, which causes the one-position offset between bar and pager.
                sortApis.add(0, new ISortApi("0", Integer.toString(R.drawable.none_p), Integer.toString(R.drawable.none_n)));
                for (ISortApi sortApi : sorts) {
                    sortApis.add(sortApi);
                    mISortApis.add(sortApi);
                }

                mSortAdapter.addAll(sortApis, 1);
                // An empty server list still leaves the "none" entry in the bar, then shows the
                // empty-data error and builds no pager.
                if (mISortApis.size() <= 0) {
                    onFailed(getString(R.string.data_null));
                    return;
                }
                ThemeData themeData = mListener.getParamHandler().getThemeInfo();
                if (themeData != null) {
                    mSortAdapter.setSelectNone(false);
                    // Selects the category of the theme already applied; for example, if it is in
                    // the third server category the bar reports checked 3, so the pager starts on
                    // page 2.
                    mSortAdapter.setCurrent(themeData.getSortApi().getId());

                    if (mSortAdapter.getChecked() >= 0) {
                        mCurFragmentItem = mSortAdapter.getChecked() - 1;
                    }
                }

                initPager();
            }

        });
        mStickerModel.getApiSort();
    }

    /**
     * onSort can run again through a reload, so the previous page adapter is recycled before a new
     * one replaces it.
     */
    private void initPager() {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // A checked bar position of 0 ("none") gives -1 above, which is clamped to the first page
        // here.
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }

        UIConfiguration mUIConfig = SdkEntry.getSdkService().getUIConfig();
        CategoryConfig themeCategoryConfig = new CategoryConfig();
        themeCategoryConfig.dataUrl = mUIConfig.getEffectUrl();
        themeCategoryConfig.type = "templateapi_theme";
        themeCategoryConfig.isHorizontal = true;
        themeCategoryConfig.spanCount = 1;
        themeCategoryConfig.hideName = false;

        mPageAdapter = new EditDataPageAdapter(this, mISortApis, themeCategoryConfig, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int pos, ArrayList list) {
                // Posting defers the restore until the pager has laid out the page that just
                // delivered its data.
                if (pos == mCurFragmentItem && mLoadingView.getVisibility() == View.VISIBLE) {
                    mViewPager.post(() -> {restoreSelect();});
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(int curFragmentItem, Object adapterObject, ISortApi sortApi) {
                // Only the first theme click while the ratios are unset saves an edit step and the
                // current ratios, so later clicks in the same session can return to the state
                // before any theme was applied.
                if (mAsp < 0) {
                    mAsp = mListener.getEditor().getPreviewAspectRatio();
                    mHandlerAsp = mListener.getParamHandler().getAsp();

                    mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_theme), 18);
                }
                // Bar, page list and applied theme are updated together so all three show the same
                // choice.
                mSortAdapter.setCurrent(sortApi.getId());
                mPageAdapter.setPosition(sortApi.getId(), curFragmentItem);

                selectedTheme(sortApi, curFragmentItem);
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                // The page position indexes mISortApis directly; the bar scroll adds one for the
                // "none" entry.
                ISortApi sort = mISortApis.get(position);
                mSortAdapter.setCurrent(sort.getId());
                mRvStickerSort.scrollToPosition(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

        });

    }

    private void initSort() {
        mSortAdapter = new SortAdapter(mContext, Glide.with(this), true, false);
        mRvStickerSort.setAdapter(mSortAdapter);

        mSortAdapter.setNone(true);
        mSortAdapter.setSelectNone(true);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            // "None" clears every page's selection and removes the theme. setTheme(null) sets
            // isRenew only when a theme was actually removed, and a set isRenew drops the step
            // saved at the first click.
            if (position == 0) {
                mSortAdapter.setChecked(0);
                mSortAdapter.setSelectNone(true);
                if (mPageAdapter != null) {
                    mPageAdapter.setPosition("", -1);
                }
                setTheme(null);
                if (isRenew) {
                    mListener.getParamHandler().onDeleteStep();
                }

                isRenew = false;
                if (mAsp > 0) {
                    mListener.setAsp(mAsp);
                    mListener.getParamHandler().setAsp(mHandlerAsp);
                }
            } else {
                // Converts the bar position to a page index; lastItem is kept before
                // mCurFragmentItem changes so the page adapter can clear the mark on the old page.
                position--;
                int lastItem = mCurFragmentItem;
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position, true);
                }
                if (mPageAdapter != null) {
                    mPageAdapter.setChecked(lastItem, position);
                    mPageAdapter.scrollToPosition(position, 0);
                }

                mCurFragmentItem = position;
            }
        });

    }

    private void initView() {
        // Confirm goes through onBackPressed so a changed theme is saved as a draft in either
        // case.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_theme);

        mRvStickerSort = (RecyclerView) $(R.id.rvSort);

        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mStickerModel != null) {
                    mStickerModel.getApiSort();
                    return true;
                }
                return false;
            }
        });

    }

    public static ThemeFragment newInstance() {
        ThemeFragment magazineFragment = new ThemeFragment();
        return magazineFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement VideoHandlerListener throws ClassCastException here;
        // ILoading stays optional and is null when missing.
        mListener = (VideoHandlerListener) context;
        if (context instanceof ILoading) {
            mILoading = (ILoading) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_theme, container, false);
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mPageAdapter != null) {
            //动态添加fragment时滑动到默认位置
            mViewPager.post(() -> {
                restoreSelect();
                isRunning = true;
            });
        }
    }

    @Override
    public int onBackPressed() {
        if(isRenew) {
            mListener.getParamHandler().onSaveDraft(-1);
            isRenew = false;
        }

        mAsp = -1;
        mHandlerAsp = -1;
        mListener.onSure(false);
        isRunning = false;
        return -1;
    }

    /**
     * Brings bar and pager in line with the handler's theme. With no theme everything goes back to
     * page 0 and nothing is selected.
     */
    private void restoreSelect() {
        EditDataHandler mParamHandler = mListener.getParamHandler();
        ThemeData themeData = mParamHandler.getThemeInfo();
        if (themeData == null) {
            mSortAdapter.setSelectNone(true);
            mRvStickerSort.scrollToPosition(0);
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mPageAdapter.setPosition(mSortAdapter.getCurrent(), -1);
            mPageAdapter.scrollToPosition(0, 0);
            mCurFragmentItem = 0;
            return;
        }
        mSortAdapter.setSelectNone(false);
        mSortAdapter.setCurrent(themeData.getSortApi().getId());
        if (mSortAdapter.getChecked() >= 0) {
            // setChecked receives the old page before mCurFragmentItem is updated, so the old page
            // loses its mark while the new page gains it.
            mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked() - 1);
            mCurFragmentItem = mSortAdapter.getChecked() - 1;
            mRvStickerSort.scrollToPosition(mCurFragmentItem);
        }
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // Marks the applied theme inside its page by category id.
        mPageAdapter.setPosition(mCurFragmentItem, themeData.getCategoryApi().getId());
    }

    /**
     * curFragmentItem is the item position inside the current page, not a page index. There are
     * three paths: an extracted folder is used as is, a downloaded archive is unzipped first,
     * otherwise a download is started and nothing is applied yet.
     */
    private void selectedTheme(ISortApi sortApi, int curFragmentItem) {
        ICategoryApi categoryApi = (ICategoryApi) mPageAdapter.getObject(mCurFragmentItem, curFragmentItem);
        if (categoryApi == null) {
            return;
        }
        //本地存在，则使用本地逻辑。
        String localPath = PathUtils.getThemePath(categoryApi.getFile());
        if(PathUtils.fileExists(localPath)) {
            parseTheme(sortApi, categoryApi, localPath);
            return;
        }

        String zipPath = categoryApi.getLocalPath();
        if (PathUtils.fileExists(zipPath)) {
            try {
                FileUtils.unzip(zipPath, localPath);
                parseTheme(sortApi, categoryApi, localPath);
            } catch (IOException e) {
                // A failed unzip only shows a toast; the theme stays unchanged.
                onToast(e.toString());
            }
        } else {
            mPageAdapter.onDown(mCurFragmentItem, curFragmentItem);
        }

    }

    /**
     * Null input removes the theme. Otherwise the folder is loaded asynchronously, and a ThemeData
     * is built only when the load succeeds; a failed load shows a format error and keeps the
     * current theme.
     */
    private void parseTheme(ISortApi sortApi, ICategoryApi categoryApi, String localPath) {
        if (sortApi == null || categoryApi == null || localPath == null) {
            setTheme(null);
            return;
        }

        TemplateManager.getInstance().setLocalPath(localPath, isLoad -> {
            if (isLoad) {
                setTheme(new ThemeData(sortApi, categoryApi, localPath));
            } else {
                onToast(getString(R.string.error_format));
            }
        });
    }

    private void setTheme(ThemeData themeData) {
        EditDataHandler mParamHandler = mListener.getParamHandler();
        if (mParamHandler == null) {
            return;
        }
        // Picking the theme that is already applied, or "none" when no theme is set, does nothing.
        // This avoids a reload and leaves isRenew as it was.
        if ((mParamHandler.getThemeInfo() != null && themeData != null
                && mParamHandler.getThemeInfo().getId() == themeData.getId())
                || (mParamHandler.getThemeInfo() == null && themeData == null)) {
            return;
        }

        if (mILoading == null) {
            SysAlertDialog.showLoadingDialog(requireContext(), getString(R.string.loading));
        } else {
            mILoading.showLoading(getString(R.string.loading));
        }

        // The old theme is read before it is overwritten; it decides below whether the pre-theme
        // aspect ratio still needs saving.
        ThemeData old = mParamHandler.getThemeInfo();
        isRenew = true;
        mParamHandler.setThemeInfo(themeData);
        // The current theme is removed from the scenes before the new one is applied.
        ThemeManager.getInstance().cancelTheme(mListener.getParamHandler(), mListener.getSceneList());

        if (themeData == null) {
            // The saved ratio is used once, then reset to 0 so a later removal does not reuse it.
            if (mParamHandler.getPreviousAsp() > 0) {
                mListener.setAsp(mParamHandler.getPreviousAsp());
                mParamHandler.setPreviousAsp(0);
            }
        } else {
            TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateInfo();
            if (templateInfo != null) {
                // The ratio is saved only when going from no theme to a theme, so switching
                // between themes keeps the original ratio.
                if (old == null) {
                    mParamHandler.setPreviousAsp(mParamHandler.getAsp());
                }

                // For example, a 1080x1920 template gives 1080.0 / 1920 = 0.5625. The 1.0f forces
                // float division, because integer division would give 0.
                mListener.setAsp(templateInfo.getWidth() * 1.0f / templateInfo.getHeight());
            }
        }

        ThemeManager.getInstance().setTheme(new ThemeManager.OnThemeCallback() {

            @Override
            public EditDataHandler getParamHandler() {
                return mListener.getParamHandler();
            }

            @Override
            public List<Scene> getSceneList() {
                return mListener.getSceneList();
            }

            @Override
            public void onEnd() {
                // The loading indicator shown above is hidden only here, after ThemeManager has
                // finished. The dialog is cancelled on both paths, and the host's indicator is
                // hidden when one exists.
                mListener.changeTheme();

                SysAlertDialog.cancelLoadingDialog();
                if (mILoading != null) {
                    mILoading.hideLoading();
                }
            }

        });
        mSortAdapter.setSelectNone(false);

    }

}
