/*
 * Shows locally scanned templates on two pages of a ViewPager2, a "mine" list on page 0 and a
 * "download" list on page 1, and lets the user switch pages and toggle an edit mode shared by
 * both. onCreateView wires the views, then starts a ScanModel scan; the scan callback fills the
 * two lists and only then builds the pager adapter and its two child fragments. Tab taps go
 * through setCheck and swipes go through onPageSelected; both pause the page being left, resume
 * the new one and call titleUI, which recolours the tabs and drops edit mode. mIsEdit is the
 * single edit flag, pushed to both child fragments through adapter.edit, and onBackPressed leaves
 * edit mode before letting the press through.
 */
package com.pelvovik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.model.template.ScanModel;
import com.pelvovik.model.template.TemplateShowInfo;

import java.util.ArrayList;

public class TemplateLocalFragment extends BaseV4Fragment {

    /**
     * Page 0 data, refilled by the scan's onSuccess and handed to the first child fragment when
     * the adapter is built.
     */
    private final ArrayList<TemplateShowInfo> mTemplateMimeList = new ArrayList<>();
    /**
     * Page 1 data, filled the same way and handed to the second child fragment.
     */
    private final ArrayList<TemplateShowInfo> mTemplateDownList = new ArrayList<>();
    private ViewPager2 mViewPager;
    private TemplateAdapter mMyPagerAdapter;
    private TextView mBtnMime;
    private TextView mBtnDown;
    private TextView mBtnEdit;
    public static TemplateLocalFragment newInstance() {
        return new TemplateLocalFragment();
    }

    /**
     * Page index last shown, set by setCheck and by page selection, and initPager resets it to 0.
     */
    private int mCurFragmentItem=0;


    /**
     * True while edit mode is on, when mBtnEdit shows the cancel label; adapter.edit reads it to
     * set both pages at once.
     */
    private boolean mIsEdit;


    private void initView() {
        mViewPager = $(R.id.viewpager);
        mBtnMime = $(R.id.btn_mine);
        mBtnDown = $(R.id.btn_download);

        // The fixed indices 0 and 1 match the order in which TemplateAdapter adds its two
        // fragments.
        mBtnMime.setOnClickListener(v->setCheck(0));

        mBtnDown.setOnClickListener(v->setCheck(1));

        mBtnEdit = $(R.id.btn_edit);
        // The null check covers taps made before the scan callback has built the adapter; in that
        // case only the flag and the label change.
        mBtnEdit.setOnClickListener(v -> {
            if (mIsEdit){
                mIsEdit = false;
                mBtnEdit.setText(getString(R.string.edit_menu_edit_level_2));
            }else {
                mIsEdit = true;
                mBtnEdit.setText(getString(R.string.cancel));
            }

            if (null!= mMyPagerAdapter)
                mMyPagerAdapter.edit();
        });

    }

    /**
     * Example: on page 0, tapping download gives leavingIndex 0, moves the pager to 1, pauses
     * fragment 0, resumes fragment 1 and recolours the tabs. mCurFragmentItem is updated before
     * the page change, so when onPageSelected sees position 1 it matches the stored index and does
     * not call setChecked a second time.
     */
    private void setCheck(int nextPageIndex){
        int leavingIndex = mCurFragmentItem;
        mCurFragmentItem = nextPageIndex;
        if (mViewPager.getCurrentItem() != nextPageIndex){
            mViewPager.setCurrentItem(nextPageIndex, true);
        }  if (null!= mMyPagerAdapter){
            // leavingIndex names the page being left.
            mMyPagerAdapter.setChecked(leavingIndex, nextPageIndex);
        }if (mViewPager.getCurrentItem() != nextPageIndex){
            mViewPager.setCurrentItem(nextPageIndex, true);
        }
        mCurFragmentItem = nextPageIndex;
        // titleUI also ends edit mode, so changing tabs always leaves both pages out of edit mode.
        titleUI(mCurFragmentItem);
    }


    /**
     * The adapter is created only inside the scan callback, so the pager stays empty until the
     * scan reports back. On failure the pager is still built from the lists as they stand, which
     * are empty if no scan has succeeded yet.
     */
    private void init() {
        new ScanModel(new ScanModel.CallBack() {
            @Override
            public void onFailed() {
                initPager();

                if (null!= mListener)
                    mListener.onComplete();
            }

            @Override
            public void onSuccess(@NonNull ArrayList<TemplateShowInfo> infoList1,@NonNull ArrayList<TemplateShowInfo> infoList2) {
                // Clearing first makes a repeated scan replace the lists instead of appending to
                // them.
                mTemplateMimeList.clear();
                mTemplateDownList.clear();
                mTemplateMimeList.addAll(infoList1);
                mTemplateDownList.addAll(infoList2);
                // initPager must run after the lists are filled, because the adapter constructor
                // passes them to the child fragments.
                initPager();

                if (null!= mListener)
                    mListener.onComplete();

                // The edit button is hidden only when a successful scan finds both lists empty;
                // the failure path leaves it visible.
                if (mTemplateDownList.size()<=0 && mTemplateMimeList.size()<=0){
                    mBtnEdit.setVisibility(View.GONE);
                }
            }
        }).scanTemplate();
    }


    /**
     * Each call replaces the adapter, which starts again at page 0, so the stored index is reset
     * to match. With only two pages, an offscreen limit of 2 keeps both fragments alive, and each
     * call registers one more page callback on the pager.
     */
    private void initPager() {
        mMyPagerAdapter = new TemplateAdapter(getActivity());
        mViewPager.setAdapter(mMyPagerAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mCurFragmentItem=0;
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe reaches here with the old index still stored, so the page being left is
                // paused and the new one resumed; a change made by setCheck has already stored the
                // new index and skips this.
                if (position != mCurFragmentItem) {
                    if (null != mMyPagerAdapter)
                        mMyPagerAdapter.setChecked(mCurFragmentItem, position);
                    mCurFragmentItem = position;
                }
                titleUI(position);
            }
        });
    }

    /**
     * 刷新标题和编辑按钮显示状态
     */
    private void titleUI(int position) {
        // When the fragment is detached, neither the tab colours nor the edit state change.
        if (null == getContext())
            return;
        // The selected tab is drawn in white and the other in the enabled text colour.
        if (position == 0) {
            mBtnMime.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mBtnDown.setTextColor(ContextCompat.getColor(getContext(), R.color.text_enabled));
        } else {
            mBtnMime.setTextColor(ContextCompat.getColor(getContext(), R.color.text_enabled));
            mBtnDown.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        // 存在一个Fragment处于编辑状态 同步其他非编辑状态的Fragment
        if (mIsEdit){
            mIsEdit = false;
            mBtnEdit.setText(getString(R.string.edit_menu_edit_level_2));
            if (null != mMyPagerAdapter)
                mMyPagerAdapter.edit();
        }

    }


    /**
     * 拦截返回键
     */
    public int onBackPressed(){
        // 处于编辑状态时退出编辑状态
        if (mIsEdit){
            // Returns 0 when the press was used to leave edit mode and -1 when the caller should
            // handle it.
            mIsEdit = false;
            mBtnEdit.setText(getString(R.string.edit_menu_edit_level_2));
            if (null!= mMyPagerAdapter)
                mMyPagerAdapter.edit();
            return 0;
        }
        return -1;

    }

    /**
     * Both child fragments are created up front and createFragment returns these same instances,
     * so setChecked and edit act on the fragments the pager actually hosts.
     */
    public class TemplateAdapter extends FragmentStateAdapter {
        private final ArrayList<LocalTemplateFragment> mFragmentList = new ArrayList<>();
        public TemplateAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            // The index passed to each child listener is ignored: page 0 clicks report onMake and
            // page 1 clicks report onDown.
            LocalTemplateFragment fragment1 = LocalTemplateFragment.newInstance(mTemplateMimeList,0);
            fragment1.setListener(index -> {
                if (null!= mListener)
                    mListener.onMake();
            });
            LocalTemplateFragment fragment2 = LocalTemplateFragment.newInstance(mTemplateDownList, 1);
            fragment2.setListener(index -> {
                if (null!= mListener)
                    mListener.onDown();
            });
            mFragmentList.add(fragment1);
            mFragmentList.add(fragment2);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragmentList.get(position);
        }

        /**
         * Pushes the current value of mIsEdit, so callers change the flag before calling this.
         */
        public void edit(){
            for (LocalTemplateFragment fragment : mFragmentList) {
                fragment.setEdit(mIsEdit);
            }
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }


        /**
         * 刷新 常见本地template播放的view
         * @param currentPosition 当前项
         * @param nextPosition 下一项
         */
        public void setChecked(int currentPosition, int nextPosition) {

            // Out-of-range indices do nothing; with two fragments, setChecked(0, 2) changes
            // neither. onPause and onResume are called directly on the fragment objects as
            // ordinary methods.
            if (currentPosition >= 0 && currentPosition < mFragmentList.size() &&
                    nextPosition >= 0 && nextPosition < mFragmentList.size()) {
                Fragment currentFragment = mFragmentList.get(currentPosition);
                if (currentFragment != null) {
                    currentFragment.onPause();
                }
                Fragment nextFragment = mFragmentList.get(nextPosition);
                if (nextFragment != null) {
                    nextFragment.onResume();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before init, because the scan callbacks use mViewPager and mBtnEdit.
        mRoot = inflater.inflate(R.layout.fragment_template_local, container, false);
        initView();
        init();
        return mRoot;
    }

    /**
     * Optional; every call site checks it for null.
     */
    private AEPageListener mListener;

    public void setListener(AEPageListener listener) {
        mListener = listener;
    }

    public interface AEPageListener {
        void onComplete();

        void onMake();

        void onDown();
    }
}
