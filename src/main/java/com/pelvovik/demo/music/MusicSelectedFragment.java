/*
 * Hosts the music picker: a ViewPager2 of four MusicBaseFragment tabs kept in step with a
 * RadioGroup in both directions. The host context must implement OnMusicListener; onAttach stores
 * it, initFragment hands it to every tab, and the close button calls onClose on it. initView finds
 * the views, fills the tab list, then sets the adapter, so the list is complete before ViewPager2
 * asks for pages.
 */
package com.pelvovik.demo.music;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;

import java.util.ArrayList;

/**
 * 音乐选择
 */
public class MusicSelectedFragment extends BaseFragment {

    private RadioGroup mRgMusicGroup;
    private ViewPager2 mViewPager;
    private RadioButton mRbLocal, mRbCloud, mRbImport, mRbVideo;
    /**
     * List order defines page positions: 0 popular, 1 local, 2 video, 3 import, matching both
     * position switches below.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private OnMusicListener mOnMusicListener;

    /**
     * Each tab gets the listener before it is added; reordering these blocks changes which radio
     * button maps to which page.
     */
    private void initFragment() {
        MusicBaseFragment musicFragment = MusicPopularFragment.newInstance();
        musicFragment.setListener(mOnMusicListener);
        mFragmentList.add(musicFragment);

        MusicBaseFragment musicCrop = MusicLocalFragment.newInstance();
        musicCrop.setListener(mOnMusicListener);
        mFragmentList.add(musicCrop);

        MusicBaseFragment musicVideo = MusicVideoFragment.newInstance();
        musicVideo.setListener(mOnMusicListener);
        mFragmentList.add(musicVideo);

        MusicBaseFragment musicImport = MusicImportFragment.newInstance();
        musicImport.setListener(mOnMusicListener);
        mFragmentList.add(musicImport);
    }

    private void initPage() {
        MusicPageAdapter musicPageAdapter = new MusicPageAdapter(this, mFragmentList);
        mViewPager.setAdapter(musicPageAdapter);
        // Keeps up to two pages on each side of the current one, so from page 1 or 2 all four tabs
        // stay alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching radio button; the checked-change that follows calls
                // setChecked, which does nothing because the pager is already on that page.
                if (position == 0) {
                    mRgMusicGroup.check(R.id.rbPopularMusic);
                } else if (position == 1) {
                    mRgMusicGroup.check(R.id.rbLocalMusic);
                } else if (position == 2) {
                    mRgMusicGroup.check(R.id.rbLocalVideo);
                } else if (position == 3) {
                    mRgMusicGroup.check(R.id.rbImportMusic);
                }
            }
        });
    }

    public static MusicSelectedFragment newInstance() {
        MusicSelectedFragment fragment = new MusicSelectedFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_selected;
    }

    @Override
    public void initView(View root) {
        $(R.id.btnClose).setOnClickListener(v -> mOnMusicListener.onClose());
        mViewPager = mRoot.findViewById(R.id.vpMusic);
        mRgMusicGroup = mRoot.findViewById(R.id.rgMusicGroup);
        mRbCloud = mRoot.findViewById(R.id.rbPopularMusic);
        mRbLocal = mRoot.findViewById(R.id.rbLocalMusic);
        mRbVideo = mRoot.findViewById(R.id.rbLocalVideo);
        mRbImport = mRoot.findViewById(R.id.rbImportMusic);

        // Tapping a radio button moves the pager; other ids are ignored.
        mRgMusicGroup.setOnCheckedChangeListener((radioGroup, checkId) -> {
            if (checkId == R.id.rbPopularMusic) {
                setChecked(0);
            } else if (checkId == R.id.rbLocalMusic) {
                setChecked(1);
            } else if (checkId == R.id.rbLocalVideo) {
                setChecked(2);
            } else if (checkId == R.id.rbImportMusic) {
                setChecked(3);
            }
        });

        initFragment();
        initPage();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement OnMusicListener.
        mOnMusicListener = (OnMusicListener) context;
    }

    private void setChecked(int position) {
        // The guard breaks the loop with onPageSelected, so only a real change triggers the smooth
        // scroll.
        if (mViewPager.getCurrentItem() != position)
            mViewPager.setCurrentItem(position, true);
    }


    /**
     * Serves the fragments already built in the list by position instead of creating new ones; the
     * item count is the list size.
     */
    public static class MusicPageAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> fragments;

        public MusicPageAdapter(Fragment fragment, ArrayList<Fragment> list) {
            super(fragment);
            this.fragments = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
