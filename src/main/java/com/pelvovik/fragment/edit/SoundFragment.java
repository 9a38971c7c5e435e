/*
 * Shows sound-effect categories as a horizontal tab strip above a ViewPager2, with one
 * CloudSoundFragment page per category passed in the arguments. Tab clicks and page swipes both go
 * through setChecked, which uses mCurFragmentItem to keep the pager, the strip and the paused or
 * resumed child page in step. A picked effect becomes a SoundInfo placed at the current playback
 * position. Its trim range is cut to fit the project's duration and the file's length, it is added
 * through the param handler, and the panel closes. The loading view hides once the first category
 * reports that it has loaded.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;

public class SoundFragment extends BaseFragment {

    /**
     * Argument keys written in newInstance and read in onAttach.
     */
    private static final String TYPE_URL = "type";
    private static final String DATA_URL = "data";
    private static final String TYPE_DATA = "type_data";
    private String mTypeUrl;
    private String mDataUrl;
    /**
     * Filled from the arguments in onAttach, before onCreateView builds both the tab strip and the
     * pages from it.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private SortModel mSortModel;
    private SortAdapter mSortAdapter;
    private VideoHandlerListener mListener;

    private CustomLoadingView mLoadingView;

    private ViewPager2 mViewpager;
    private RecyclerView mRvSortSound;
    private MPageAdapter mPagerAdapter;

    /**
     * Index of the page treated as active; setChecked pauses it when another page is selected, and
     * onBackPressed and onHiddenChanged pause or restart it.
     */
    private int mCurFragmentItem;
    private boolean isPad =false;


    private void init() {
        mRvSortSound.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mSortAdapter.setOnItemClickListener((position, data) -> {
            setChecked(position);
        });
        mRvSortSound.setAdapter(mSortAdapter);
        mSortAdapter.addAll(mISortApis, 0);


        initViewPager();
    }



    private void initView() {
        mRvSortSound = (RecyclerView) $(R.id.rv_sort_sound);
        mViewpager = (ViewPager2) $(R.id.viewpager);

        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Reloading only works when a sort model exists; returning false tells the loading
                // view nothing was started.
                if(mSortModel!=null){
                    mSortModel.getApiSort();
                    return true;
                }
                return false;
            }
        });
    }

    private void initViewPager() {
        // An adapter that already has pages is kept, so a rebuilt view reattaches the same child
        // fragments.
        if(mPagerAdapter==null|| mPagerAdapter.getItemCount()==0){
            mPagerAdapter = new MPageAdapter(this);
        }
        mViewpager.setAdapter(mPagerAdapter);
        mCurFragmentItem = 0;
        // Every category page stays alive offscreen, so switching tabs does not recreate them.
        mViewpager.setOffscreenPageLimit(mISortApis.size());
        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected( int position) {
                mSortAdapter.setChecked(position);
                mRvSortSound.smoothScrollToPosition(position);
                setChecked(position);
            }
        });


    }

    public static SoundFragment newInstance(String type, String url, ArrayList<ISortApi> data) {
        SoundFragment fragment = new SoundFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, type);
        args.putString(DATA_URL, url);
        args.putParcelableArrayList(TYPE_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }


    private void setChecked(int position) {
        // setCurrentItem fires onPageSelected, which calls setChecked again; the equality checks
        // make that second call do nothing.
        if (mViewpager.getCurrentItem() != position) {
            mViewpager.setCurrentItem(position,true);
        }
        // Pauses the old page and resumes the new one only on a real change, before the current
        // index is updated.
        if (mPagerAdapter != null && mCurFragmentItem != position) {
            mPagerAdapter.setChecked(mCurFragmentItem, position);
        }
        mCurFragmentItem = position;
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            // The category list must be supplied through newInstance, because both the strip and
            // the pager are built from it.
            mISortApis.addAll(getArguments().getParcelableArrayList(TYPE_DATA));
        }
    }


    @Override
    public int onBackPressed() {
        if (mPagerAdapter != null) {
            // The active page is paused before the panel is closed through onSure(false).
            mPagerAdapter.onPause(mCurFragmentItem);
        }
        mListener.onSure(false);
        return -1;
    }

    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container,  Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if(isPad){
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_sound, container, false);
        }else {
            mRoot = inflater.inflate(R.layout.fragment_edit_sound, container, false);
        }

        $(R.id.btnSure).setOnClickListener(v -> {
           onBackPressed();
        });
        TextView tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_sound_effects);

        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mSortModel!=null){
            mSortModel.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super .onHiddenChanged(hidden);
        // Hiding pauses only the active page, and showing restarts the same page.
        if (hidden) {
            if (mPagerAdapter != null) {
                mPagerAdapter.onPause(mCurFragmentItem);
            }
        } else {
            if (mPagerAdapter != null) {
                mPagerAdapter.onStart(mCurFragmentItem);
            }
        }
    }

    public class MPageAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> fragments;

        /**
         * Id of the first category; only its load callback hides the shared loading view.
         */
        String targetSortId=null;
        public MPageAdapter( Fragment fragment){
            super(fragment);
            fragments = new ArrayList<>();

            for (int i = 0; i < mISortApis.size(); i++) {
                ISortApi sortBean= mISortApis.get(i);
                if(targetSortId==null){
                    targetSortId = sortBean.getId();
                }

                CloudSoundFragment cloudSoundFragment = CloudSoundFragment.newInstance(true);

                // Every page receives its own category id together with the same data URL and the
                // type "audio".
                cloudSoundFragment.setSound(mISortApis.get(i).getId(), mDataUrl, "audio");
                cloudSoundFragment.setListener(new OnSelectionListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSelection(AudioMusicInfo audioInfo) {
                        if (audioInfo != null) {
                            // End is first mapped onto the timeline, capped at the project
                            // duration, then mapped back into file time. Example: pos 1000, start
                            // 500, end 3500 gives 4000; duration 3000 caps it to 3000; back in
                            // file time that is 2500, so the trim is 500 to 2500.
                            int pos = mListener.getCurrentPosition();
                            String name = audioInfo.getName();
                            int end = audioInfo.getEnd() + pos - audioInfo.getStart(); //原本音乐的持续时长
                            int duration = mListener.getDuration(); //总的持续时长
                            end = Math.min(end, duration); //防越界
                            end = end - pos + audioInfo.getStart();
                            SoundInfo soundInfo = new SoundInfo();
                            soundInfo.setId(Utils.getRandomId());
                            soundInfo.setPath(audioInfo.getPath());
                            soundInfo.setName(name);
                            Music music = soundInfo.getMusic();
                            // File length in milliseconds, or 0 when no Music object exists, which
                            // skips the length clamp below.
                            int max = Utils.s2ms(music == null ? 0.0F : music.getDuration());
                            soundInfo.setTrimStart(audioInfo.getStart());
                            soundInfo.setTrimEnd(end);
                            // When the trim end is past the file length, the end is clamped to
                            // that length. If even the start lies past it, the start moves back by
                            // the trim length, at least 1000 ms, and not below 0. Example: max
                            // 400, start 500, end 2500 gives start 0 and end 400.
                            if (max > 0 && end > max) {
                                if (max < audioInfo.getStart()) {
                                    soundInfo.setTrimStart(Math.max(0,max - Math.max(end - audioInfo.getStart(),1000)));
                                }
                                soundInfo.setTrimEnd(max);
                            }
                            soundInfo.setStart(pos);
                            // The timeline end equals pos plus the final trimmed length, so it
                            // reflects any clamping above.
                            int sound_end = pos + soundInfo.getTrimEnd() - soundInfo.getTrimStart(); //音乐的终点
                            soundInfo.setEnd(sound_end);
                            mListener.getParamHandler().addSound(soundInfo, true);
                            if(!isPad) {
                                // On a phone layout the new sound is selected right away; on a
                                // tablet it is not.
                                mListener.onSelectData(soundInfo.getId());  //非平板 得选中音乐
                            }
                        }
                        // The panel closes after any selection callback, including one with a null
                        // audioInfo.
                        mListener.onSure(false);
                    }
                });

                // hide the loading view once the first sort has finished loading
                cloudSoundFragment.setListener(sortId -> {
                    if(TextUtils.equals(sortId, targetSortId)){
                        mLoadingView.setVisibility(View.GONE);
                    }
                });

                fragments.add(cloudSoundFragment);

            }

        }

        @Override
        public @NonNull Fragment createFragment(int position) {
            // Pages are built up front in the constructor, so this returns the same instance each
            // time instead of creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        public void onPause(int position) {
            if (position >= 0 && position < fragments.size()) {
                fragments.get(position).onPause();
            }
        }

        public void onStart(int position) {
            if (position >= 0 && position < fragments.size()) {
                fragments.get(position).onStart();
            }
        }

        public void setChecked(int oldIndex, int index) {
            // Unlike onPause and onStart, there is no bounds check here, so both indices must be
            // valid page positions.
            Fragment oldFragment = fragments.get(oldIndex);
            if (oldFragment != null) {
                oldFragment.onPause();
            }
            Fragment fragment = fragments.get(index);
            if (fragment != null) {
                fragment.onResume();
            }
        }

    }

}
