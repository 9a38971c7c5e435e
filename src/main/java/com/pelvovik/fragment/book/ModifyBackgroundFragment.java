/*
 * Lets the user pick a book background from categories fetched from the server. A horizontal
 * category strip drives a ViewPager2 whose swiping is turned off, so pages change only through the
 * strip. When the categories arrive, two synthetic entries are put in front: a default item and a
 * custom-template item. The pager skips the default item, so strip index i (for i of 1 or more)
 * maps to page i - 1. Page 0 is the custom page and later pages are list pages, all held in
 * mFragmentList. Completing saves the checked category and item, showing the fragment again
 * restores them, and the owner receives each choice through ClickListener.
 */
package com.pelvovik.fragment.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.http.MD5;

import java.util.ArrayList;

public class ModifyBackgroundFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView rvSort;
    private SortAdapter mSortAdapter;
    private TextView tvComplete;
    private ImageView img_close;
    private ClickListener clickListener;

    private ViewPager2 mViewpager;
    private TemplatePageAdapter mMyPagerAdapter;
    private TemplateShowInfo mTempInfo;
    /**
     * Page index last selected through setCheck. -1 means none, which makes the pager adapter's
     * page-switch call return without pausing or resuming anything.
     */
    private int mCurFragmentItem = -1;
    /**
     * Strip index saved on completion and restored in onHiddenChanged. It starts at 1, the
     * custom-template entry.
     */
    private int mTempSortIndex = 1;
    /**
     * Pages in strip order without the default entry. It is filled only by TemplatePageAdapter's
     * constructor, and index 0 is the custom page, which is why loops over list pages start at 1.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private void init() {
        tvComplete = mRoot.findViewById(R.id.tv_complete);
        rvSort = mRoot.findViewById(R.id.rv_sort);
        mViewpager = mRoot.findViewById(R.id.viewpager);
        img_close = mRoot.findViewById(R.id.img_close);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSort.setLayoutManager(linearLayoutManager);
        mSortAdapter = new SortAdapter(Glide.with(this),getContext());
        rvSort.setAdapter(mSortAdapter);
        mSortAdapter.setIdZero(false);
        // Taps on the strip go through setCheck, which turns the strip index into a page index.
        mSortAdapter.setOnItemClickListener((position, item) -> setCheck(position));
    }

    private void initInfo() {
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        String url = config.mResTypeUrl;
        String versionCode = config.stickerUrl;
        // Categories are fetched for the "bg_books" type. On failure nothing is built, so
        // mMyPagerAdapter stays null and onHiddenChanged does nothing.
        new SortModel(getActivity(), url, versionCode, "bg_books", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onSort(ArrayList<ISortApi> listSort) {

                // The two synthetic entries go first, so strip index 0 is the default background
                // and index 1 the custom page. Fetched categories start at strip index 2.
                ArrayList<ISortApi> list = new ArrayList<>();
                list.add(new ISortApi("-99", getString(R.string.vemultitrack_book_default)));
                list.add(new ISortApi("-100", getString(R.string.vemultitrack_add_template)));
                list.addAll(listSort);

                mSortAdapter.addAll(list,1);
                mSortAdapter.notifyDataSetChanged();

                initViewPager(list);
            }
        }).getApiSort();
    }

    private void initViewPager(ArrayList<ISortApi> listSort) {

        mMyPagerAdapter = new TemplatePageAdapter(getActivity(), listSort);
        mViewpager.setAdapter(mMyPagerAdapter);
        // The list still holds the default entry, so size - 1 equals the page count and every
        // other page is kept alive. With no fetched categories this is 1, which is still a valid
        // limit.
        mViewpager.setOffscreenPageLimit(listSort.size() - 1);
        mCurFragmentItem = -1;

        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Pages sit one slot behind the strip, so page 2 checks strip item 3 and scrolls
                // the strip to it.
                mSortAdapter.setChecked(position+ 1);
                rvSort.scrollToPosition(position+1);
            }
        });
    }

    public static ModifyBackgroundFragment newInstance() {
        ModifyBackgroundFragment fragment = new ModifyBackgroundFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Strip index 0 selects the default background: it forgets the current page, tells the owner
     * and resets every list page. Any other index moves the pager to page position - 1, e.g. strip
     * 3 goes to page 2.
     */
    private void setCheck(int position) {
        if (position == 0) {
            mCurFragmentItem = -1;
            mSortAdapter.setChecked(position);
            clickListener.onDefaultBG();
            setListRecovery();
        } else {
            // Moving to another page checks the strip item through onPageSelected. When the page
            // is already current no callback fires, so the strip item is checked here directly.
            if (mViewpager.getCurrentItem() != position - 1) {
                mViewpager.setCurrentItem(position - 1, true);
            } else {
                mSortAdapter.setChecked(position);
            }
            if (mMyPagerAdapter != null) {
                // Pauses the previous page and resumes the new one by hand. With mCurFragmentItem
                // at -1 the adapter returns early and skips this.
                mMyPagerAdapter.setChecked(mCurFragmentItem, position - 1);
            }
            mCurFragmentItem = position - 1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complete) {
            // Index 0 is the default and 1 the custom page, and neither holds a list item. So only
            // an index of 2 or more saves an item, read from page index - 1.
            mTempSortIndex = mSortAdapter.getChecked();
            if(mTempSortIndex>1) {
                mTempInfo = mMyPagerAdapter.getChecked(mTempSortIndex - 1);
            }else {
                mTempInfo = null;
            }
            clickListener.onComplete();
        } else if (v.getId() == R.id.img_close) {
            clickListener.onClose();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_book_fragment_modify_background, container, false);
        init();
        onListener();
        initInfo();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden&&mMyPagerAdapter!=null){
            // Posted so the restore runs on a later pass of the main thread's queue, after the
            // fragment is shown again.
            mViewpager.post(()->{
                // Reselects the saved strip entry, then re-marks the saved item on its page and
                // clears the other pages. For example, saved index 3 marks page 2. For the default
                // or custom entry, all list pages are reset instead.
                setCheck(mTempSortIndex);
                if(mTempSortIndex>1) {
                    mMyPagerAdapter.setChecked(mTempSortIndex - 1,mTempInfo);
                }else {
                    setListRecovery();
                }
            });
        }
    }

    public void onListener() {
        tvComplete.setOnClickListener(this);
        img_close.setOnClickListener(this);
        // With swiping off, the strip is the only way to change pages.
        mViewpager.setUserInputEnabled(false);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setListRecovery(){
        int count = mFragmentList.size();
        // Starts at 1 to skip the custom page at index 0. The cast assumes every later page is a
        // list page.
        for(int i = 1;i<count;i++){
            ListBackgroundFragment fragment = (ListBackgroundFragment)mFragmentList.get(i);
            fragment.setListRecovery();
        }
    }

    public interface ClickListener {
        //完成
        void onComplete();

        /**
         * Receives a background path built from the MD5 of the chosen item's file.
         */
        void onItemImage(String path);

        //默认背景
        void onDefaultBG();

        //自定义的时候选择背景
        void onLocalImage();

        void onClose();
    }

    public class TemplatePageAdapter extends FragmentStateAdapter {

        public TemplatePageAdapter(FragmentActivity activity, ArrayList<ISortApi> listSort) {
            super(activity);

            // Counts entries after the skipped default one, because continue bypasses the
            // increment. So it equals the fragment's index in mFragmentList: the custom page is 0
            // and the first fetched category gets 1.
            int current = 0;

            String url = SdkEntry.getSdkService().getUIConfig().mEffectUrl;

            //分类
            for (ISortApi sortModel : listSort) {
                if ("-99".equals(sortModel.getId())) {
                    continue;
                } else if ("-100".equals(sortModel.getId())) {
                    CustomBackgroundFragment fragment = CustomBackgroundFragment.newInstance();
                    fragment.setListener(() -> clickListener.onLocalImage());
                    mFragmentList.add(fragment);
                } else {
                    ListBackgroundFragment fragment = ListBackgroundFragment.newInstance(url, sortModel,current);
                    // selectIndex is the page index passed in as current. Every other list page
                    // clears its selection, the owner gets the background path, and strip item
                    // selectIndex + 1 is checked.
                    fragment.setClickListenr((selectIndex, info) -> {
                        int count = mFragmentList.size();
                        for (int i = 0; i < count; i++) {
                            if(i!=selectIndex) {
                                Fragment f = mFragmentList.get(i);
                                if (f instanceof ListBackgroundFragment) {
                                    ((ListBackgroundFragment) f).setListRecovery();
                                }
                            }
                        }
                        String v = PathUtils.getBackgroundPath(MD5.getMD5(info.getFile()));
                        clickListener.onItemImage(v);
                        mSortAdapter.setChecked(selectIndex + 1);
                    });
                    mFragmentList.add(fragment);
                }

                ++current;
            }

        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the fragments prebuilt in the constructor rather than new ones, so the
            // instances in mFragmentList are the ones shown and called by the other methods.
            return mFragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }

        /**
         * The loop starts at 1 to skip the custom page. Only page index gets info, and every other
         * list page is cleared with null.
         */
        private void setChecked(int index,TemplateShowInfo info) {
            int count = getItemCount();
            for (int i = 1; i < count; i++){
                if(index==i){
                    ((ListBackgroundFragment) mFragmentList.get(index)).setChecked(info);
                }else{
                    ((ListBackgroundFragment) mFragmentList.get(i)).setChecked(null);
                }
            }
        }

        private TemplateShowInfo getChecked(int currentItem) {
            return ((ListBackgroundFragment) mFragmentList.get(currentItem)).getChecked();
        }

        private void setChecked(int currentItem, int position) {
            // An index out of range, including -1 for no previous page, leaves both pages
            // untouched.
            if (currentItem < 0 || currentItem >= mFragmentList.size()
                    || position < 0 || position >= mFragmentList.size()) {
                return;
            }
            Fragment current = mFragmentList.get(currentItem);
            if (current != null) {
                current.onPause();
            }

            Fragment next = mFragmentList.get(position);
            if (next != null) {
                next.onResume();
            }
        }
    }
}
