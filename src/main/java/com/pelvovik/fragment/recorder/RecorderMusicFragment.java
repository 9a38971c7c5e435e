/*
 * Lets the user pick background music from one page per category, shown in a ViewPager2 kept in
 * step with a horizontal category strip. When both a type URL and a data URL are given, the
 * categories are loaded through SortModel; otherwise there is a single local page with id "-1". A
 * pick from any page goes through addMusic, which builds a Music clip, hands it to mMusicListener
 * and closes through onBackPressed, which calls the host's onSure. Because all pages stay alive,
 * switching pages calls onPause on the old page fragment and onResume on the new one.
 */
package com.pelvovik.fragment.recorder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.pelvovik.activity.TrimMediaActivity;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.fragment.LocalFragment;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

public class RecorderMusicFragment extends BaseFragment {

    private RecyclerView mRvSortSound;
    private ViewPager2 mViewpager;

    /**
     * Bundle keys written by newInstance and read in onAttach.
     */
    private static final String TYPE_URL = "type";
    private static final String DATA_URL = "data";

    private String mTypeUrl;
    private String mDataUrl;
    /**
     * Category list shared by the strip adapter, the page adapter's constructor, the offscreen
     * limit and the cloud load counter.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private SortAdapter mSortAdapter;
    private SortModel mSortModel;
    private CustomLoadingView mLoadingView;
    private MPageAdapter mPagerAdapter;
    private ActivityResultLauncher mMusicTrimLauncher;
    private OnRecorderFragmentListener mListener;
    private OnMusicListener mMusicListener;
    /**
     * Index of the page last marked active; setChecked pauses this page before moving.
     */
    private int mCurFragmentItem;

    /**
     * Does nothing when no track was given or no listener is set. Start and end arrive in
     * milliseconds and are converted with Utils.ms2s before being applied as the clip's time
     * range.
     */
    private void addMusic(AudioMusicInfo audioMusicInfo) {
        if (audioMusicInfo == null || mMusicListener == null)
            return;
        Music music = BaseVirtual.createMusic(audioMusicInfo.getPath());
        music.setTimeRange(Utils.ms2s(audioMusicInfo.getStart()),
                Utils.ms2s(audioMusicInfo.getEnd()));

        mMusicListener.onMusic(music, audioMusicInfo.getName());

        onBackPressed();
    }

    private void init() {
        // Without an activity the page adapter cannot be built, so setup is skipped.
        if (getActivity() == null)
            return;

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSortSound.setLayoutManager(mLayoutManager);

        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mSortAdapter.setOnItemClickListener((index, data) -> {
            setChecked(index);
        });
        mRvSortSound.setAdapter(mSortAdapter);
        // Local-only mode: the loading view and the category strip are hidden, and one category
        // with id "-1" is added, which MPageAdapter turns into the local page.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.GONE);
            mRvSortSound.setVisibility(View.GONE);
            $(R.id.edit_line).setVisibility(View.GONE);

            mISortApis.clear();
            mISortApis.add(new ISortApi("-1", getString(R.string.local)));
            mSortAdapter.addAll(mISortApis, 0);
            initViewPager();
        } else {
            // Cloud mode: the categories arrive later through this callback after getApiSort.
            mSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "cloud_music", new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> sortApis) {

                    mISortApis.clear();
                    if (sortApis != null && sortApis.size() > 0) {

                        mISortApis.addAll(sortApis);
                    }
                    mSortAdapter.addAll(mISortApis, 1);

                    // An empty result is passed to onFailed with the data-null message, which is
                    // not the network message, so the loading view shows that error.
                    if (mISortApis.size() <= 0) {
                        onFailed(RecorderMusicFragment.this.getString(R.string.data_null));
                        return;
                    }
                    initViewPager();
                }

                @Override
                public void onFailed(String msg) {
                    // On the network-failure message the strip is hidden and onSort(null) runs.
                    // That empties the list, which leads to onFailed with the data-null message,
                    // so the loading view ends up showing that error.
                    if (RecorderMusicFragment.this.getString(R.string.please_check_network).equals(msg)) {
                        mLoadingView.setVisibility(View.GONE);
                        mRvSortSound.setVisibility(View.GONE);
                        $(R.id.edit_line).setVisibility(View.GONE);
                        onSort(null);
                    } else {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.loadError(msg);
                    }
                }
            });
            mSortModel.getApiSort();
        }
    }

    private void initViewPager() {
        // Builds a new adapter unless one already exists with pages; the constructor reads
        // mISortApis, so the list must be filled first.
        if (mPagerAdapter == null || mPagerAdapter.getItemCount() == 0)
            mPagerAdapter = new MPageAdapter(getActivity());
        mViewpager.setAdapter(mPagerAdapter);
        // Keeps every page alive. Both callers reach this line only with at least one category,
        // because ViewPager2 rejects a limit of 0.
        mViewpager.setOffscreenPageLimit(mISortApis.size());
        mCurFragmentItem = 0;
        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                // Pauses and resumes pages only when the selected index really changes.
                if (mPagerAdapter != null && i != mCurFragmentItem) {
                    mPagerAdapter.setChecked(mCurFragmentItem, i);
                    mCurFragmentItem = i;
                }
                mSortAdapter.setChecked(i);
                mRvSortSound.scrollToPosition(i);
            }
        });
        // With mCurFragmentItem reset to 0, this calls setChecked(0, 0), which pauses and then
        // resumes page 0 so the first page starts active.
        setChecked(0);
        mRvSortSound.scrollToPosition(0);
    }

    /**
     * The URLs go into the arguments bundle so onAttach can read them back, also when the system
     * recreates the fragment.
     */
    public static RecorderMusicFragment newInstance(String typeUrl, String dataUrl) {
        RecorderMusicFragment recorderMusicFragment = new RecorderMusicFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        recorderMusicFragment.setArguments(args);
        return recorderMusicFragment;
    }

    /**
     * Used by strip clicks and initial setup. It moves the pager with a smooth scroll only when
     * needed, then records position as the active page.
     */
    private void setChecked(int position) {
        if (mViewpager.getCurrentItem() != position)
            mViewpager.setCurrentItem(position, true);
        if (mPagerAdapter != null)
            mPagerAdapter.setChecked(mCurFragmentItem, position);
        mCurFragmentItem = position;
    }

    /**
     * Creates every page fragment up front in the constructor, one per category in list order.
     * createFragment returns these same instances instead of new ones.
     */
    public class MPageAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private int mLoadNum = 0;

        public MPageAdapter(FragmentActivity fm) {
            super(fm);
            for (int i = 0; i < mISortApis.size(); i++) {

                if ("-1".equals(mISortApis.get(i).getId())) {
                    LocalFragment mLocalFragment = LocalFragment.newInstance();
                    mLocalFragment.setListener(new LocalFragment.OnLocalListener() {
                        @Override
                        public void onMusic(AudioMusicInfo audio) {
                            addMusic(audio);
                        }

                        @Override
                        public void onVideo(String path) {
                            try {
                                MediaObject mediaObject = new MediaObject(getContext(), path);
                                // The trim screen opens through the launcher registered in
                                // onCreateView. Its result is only logged, and a MediaObject that
                                // cannot be built is logged instead of opened.
                                mMusicTrimLauncher.launch(
                                        TrimMediaActivity.onMusicTrim(requireContext(), mediaObject)

                                );
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    fragments.add(mLocalFragment);
                } else {
                    CloudSoundFragment mCloudSoundFragment = new CloudSoundFragment();
                    mCloudSoundFragment.setSound(mISortApis.get(i).getId(), mDataUrl, "cloud_music");
                    mCloudSoundFragment.setListener(new OnSelectionListener() {

                        @Override
                        public void onSelection(AudioMusicInfo audioMusicInfo) {
                            addMusic(audioMusicInfo);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    // hide the loading view once most of the cloud pages have loaded
                    mCloudSoundFragment.setListener(num -> {

                        // Worked count for 6 categories: the first test needs more than 4.0, so
                        // the 5th load report hides the view. For 3 categories, both tests need
                        // more than 2, so the 3rd report hides it.
                        if (++mLoadNum > mISortApis.size() * 2.0f / 3
                                || mLoadNum > mISortApis.size() - 1)
                            mLoadingView.setVisibility(View.GONE);
                    });
                    fragments.add(mCloudSoundFragment);
                }
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int i) {
            return fragments.get(i);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        /**
         * Out-of-range indices are ignored. The fragment's lifecycle method is called directly
         * rather than through the FragmentManager.
         */
        public void onPause(int item) {
            if (item >= 0 && item < fragments.size()) {
                Fragment fragment = fragments.get(item);
                fragment.onPause();
            }
        }

        public void onStart(int item) {
            if (item >= 0 && item < fragments.size()) {
                Fragment fragment = fragments.get(item);
                fragment.onStart();
            }
        }

        public void setChecked(int oldItem, int newItem) {
            // Does nothing unless both indices are valid pages. When they are equal, the same page
            // is paused and then resumed.
            if (oldItem >= 0 && oldItem < fragments.size() && newItem >= 0 && newItem < fragments.size()) {

                Fragment mOldFragment = fragments.get(oldItem);
                if (mOldFragment != null)
                    mOldFragment.onPause();

                Fragment mNewFragment = fragments.get(newItem);
                if (mNewFragment != null)
                    mNewFragment.onResume();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recorder_music;
    }

    @Override
    public void initView(View root) {
        // The confirm icon closes the picker in the same way as the back button.
        $(R.id.iv_sure).setOnClickListener((v) -> onBackPressed());
        mRvSortSound = $(R.id.rv_sort_sound);
        mViewpager = $(R.id.viewpager);
        mLoadingView = $(R.id.loading);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mSortModel != null) {
                    mSortModel.getApiSort();
                    return true;
                }
                return false;
            }
        });
        init();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement OnRecorderFragmentListener, or this cast throws. The URLs are
        // read here so they are ready before initView runs init.
        mListener = (OnRecorderFragmentListener) context;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTypeUrl = bundle.getString(TYPE_URL);
            mDataUrl = bundle.getString(DATA_URL);
        }
    }

    @Override
    public int onBackPressed() {
        if (mListener != null)
            mListener.onSure();
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Registered here, before the fragment reaches the started state, as the Activity Result
        // API requires. The page adapter's local-video callback uses this launcher.
        mMusicTrimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> {
            Log.e(TAG, "onCreateView: " + result);
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the sort model, which exists only in cloud mode.
        if (mSortModel != null)
            mSortModel.recycle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the current page. Showing the fragment again does not resume it here.
        if (hidden) {
            if (mPagerAdapter != null)
                mPagerAdapter.onPause(mCurFragmentItem);
        }
    }

    /**
     * Must be set before a track is picked; until then addMusic ignores picks and the picker stays
     * open.
     */
    public void setMusicListener(OnMusicListener musicListener) {
        mMusicListener = musicListener;
    }

    public interface OnMusicListener {
        void onMusic(Music music, String name);
    }

}
