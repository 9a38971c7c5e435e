/*
 * Runs the camera's template picker: a horizontal category list drives a view pager of
 * per-category template pages, and the chosen template is prepared and published to an
 * activity-scoped camera view model. The flow is onCreate reading the arguments, then onCreateView
 * binding views and calling loadSort to fetch categories. onSort builds the pager, and onData may
 * auto-pick the first template, which goes through loadInitAETemplate and initAETemp (download,
 * parse, load) and ends in apply. mCurrentAEInfo is shared by the background parse, download
 * callbacks, page listeners and the none entry, and the listener must be set before any template
 * is applied.
 */
package com.dalrivio.camera.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvaza.Music;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.SortAdapter;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;
import com.dalrivio.camera.base.BaseFragment;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.camera.model.AESortModel;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.BeautyModel;
import com.pelvovik.model.ISortApi;
import com.dalrivio.camera.model.PreProcessInfo;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.publik.ui.ExtViewPager;
import com.dalrivio.camera.utils.AETemplateUtils;
import com.dalrivio.camera.utils.RecorderAETemplateUtils;
import com.dalrivio.camera.viewmodel.CameraViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TemplateFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String CONFIGURATION = "configuration";
    private static final String AE_TEMPLATE_INFO = "aetemplateinfo";
    private NetWorkConfiguration mUIConfig;

    private FragmentManager mFragmentManager;
    /**
     * Toggled by the voice button and reset to false by release; setMusicStreamMute pushes it to
     * the system music stream and the icon.
     */
    private boolean mMute = false;
    private ImageView mIvVoice;
    private RecyclerView mRvSort;
    private ExtViewPager mViewPager;
    private DataPageAdapter pageAdapter;
    private String mTypeUrl;
    private String mDataUrl;
    private AudioManager mAudioManager;
    /**
     * Recorded from the first onData call, so a finished download of that same URL can refresh the
     * first page's item.
     */
    private String mFirstSortId;
    private String mFirstDownUrl;
    private AESortModel mSortModel;

    private SortAdapter mSortAdapter;
    /**
     * Index 0 is a synthetic "none" entry, so sort position p maps to pager page p - 1. For
     * example, pager page 2 is sort item 3.
     */
    private ArrayList<ISortApi> mSortList = new ArrayList<>();
    private AETemplateInfo mCurrentAEInfo;
    private AETemplateInfo mAETemplateInfo;
    private CameraViewModel mViewModel;
    /**
     * True when a template was passed in the arguments; initAETemp then uses that template instead
     * of the current one.
     */
    private boolean mIsSameStyle;
    private TemplateListener mTemplateListener;

    public static TemplateFragment newInstance(NetWorkConfiguration configuration,
                                               AETemplateInfo aetemplateInfo) {
        TemplateFragment fragment = new TemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONFIGURATION, configuration);
        bundle.putParcelable(AE_TEMPLATE_INFO, aetemplateInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Segmentation is decided from mCurrentAEInfo, not from the parameter, so callers set that
     * field first. LiveData.setValue must run on the main thread.
     */
    private void apply(AETemplateInfo currentAEInfo) {
        startSegmentation();
        loadParticle();
        mViewModel.getTemplateInfoMutableLiveData().setValue(currentAEInfo);
    }

    public Music getMusic() {
        return mCurrentAEInfo != null ? mCurrentAEInfo.getMusic() : null;
    }

    private View byId(int resId) {
        return mRoot.findViewById(resId);
    }

    /**
     * Parses the template at dest and copies name, icon, URL and update time from the list entry,
     * pointing zipFile at dest. Returns null when parsing yields null or throws.
     */
    private AETemplateInfo initNextAETemplate(String dest, AETemplateInfo aeTemplateInfo) {
        AETemplateInfo temp;
        try {
            temp = AETemplateUtils.parseAE(dest);
            if (temp != null) {
                temp.setName(aeTemplateInfo.getName());
                temp.setIconPath(aeTemplateInfo.getIconPath());
                temp.setZipFile(dest);
                temp.setUrl(aeTemplateInfo.getUrl());
                temp.setUpdatetime(aeTemplateInfo.getUpdatetime());
                return temp;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects mRoot to be inflated already and needs a context for the audio service.
     */
    private void initView() {
        mRvSort = (RecyclerView) byId(R.id.rv_sort);
        mViewPager = (ExtViewPager) byId(R.id.view_pager_temp);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mIvVoice = (ImageView) byId(R.id.btnVoiceSwitch);
        mIvVoice.setOnClickListener(v -> {
            mMute = !mMute;
            setMusicStreamMute();
        });
        byId(R.id.btnTempClose).setOnClickListener(v -> {
            if (mTemplateListener != null) {
                mTemplateListener.onSure();
            }
        });
    }

    private void initViewPager() {
        // Sort list items include the none entry, while the pager holds only the real categories.
        mSortAdapter.addAll(mSortList, 1);
        pageAdapter = new DataPageAdapter(mFragmentManager);
        mViewPager.setAdapter(pageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Converts the pager index back to a sort index, skipping the none entry.
                mSortAdapter.setCurrent(i + 1);
                mRvSort.scrollToPosition(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps every page alive, because the adapter calls methods on its stored fragments
        // directly, even on pages not shown.
        mViewPager.setOffscreenPageLimit(pageAdapter.getCount());
    }

    private void loadInitAETemplate() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                // Snapshots the current entry. If no cached file exists, mCurrentAEInfo stays the
                // bare list entry, and initAETemp then downloads it.
                AETemplateInfo info = mCurrentAEInfo;
                String dest = RecorderTempFragment.getAEFilePath(info);
                File file = new File(dest);
                if (file.exists()) {
                    try {
                        AETemplateInfo temp = AETemplateUtils.parseAE(dest);
                        if (temp != null) {
                            temp.setName(info.getName());
                            temp.setIconPath(info.getIconPath());
                            temp.setZipFile(dest);
                            temp.setUrl(info.getUrl());
                            temp.setUpdatetime(info.getUpdatetime());
                            mCurrentAEInfo = temp;
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEnd() {
                initAETemp();
            }
        });
    }

    /**
     * Chooses between downloading and loading. A null template only triggers loadParticle, an
     * empty data path leads to a download, and anything else is loaded and applied.
     */
    public void initAETemp() {
        if (mCurrentAEInfo == null) {
            loadParticle();
            return;
        }
        if (mIsSameStyle && mAETemplateInfo != null) {
            mCurrentAEInfo = mAETemplateInfo;
        }
        // An empty data path means the template was never parsed from a local file. When
        // checkNetworkInfo returns 0, nothing is downloaded or applied.
        if (TextUtils.isEmpty(mCurrentAEInfo.getDataPath())) {
            if (CoreUtils.checkNetworkInfo(getContext()) != 0) {
                String localPath = RecorderTempFragment.getAEFilePath(mCurrentAEInfo);
                AETemplateInfo tmp = mCurrentAEInfo;
                DownLoadUtils downLoadUtils = new DownLoadUtils(getContext(),
                        tmp.getUrl().hashCode(), tmp.getUrl(), localPath);
                downLoadUtils.DownFile(new IDownListener() {
                    @Override
                    public void onFailed(long l, int i) {

                    }

                    @Override
                    public void Finished(long l, String s) {
                        File file1 = new File(localPath);
                        // Only the download for the auto-picked first URL refreshes page 0, and
                        // only once the pager has pages.
                        if (TextUtils.equals(mFirstDownUrl, tmp.getUrl()) && pageAdapter != null && pageAdapter.fragments.size() > 0) {
                            pageAdapter.fragments.get(0).updateItem(mFirstSortId);
                        }
                        // Re-entering initAETemp with the parsed result takes the load branch. If
                        // parsing failed, mCurrentAEInfo is null and only loadParticle runs.
                        if (file1.exists()) {
                            mCurrentAEInfo = initNextAETemplate(file1.getAbsolutePath(), tmp);
                            initAETemp();
                        }
                    }

                    @Override
                    public void onProgress(long l, int i) {

                    }

                    @Override
                    public void Canceled(long l) {

                    }
                });
            }
        } else {
            // Load failures are ignored, so the previously applied template stays in effect.
            RecorderAETemplateUtils.load(mCurrentAEInfo, new RecorderAETemplateUtils.LoadListener() {
                @Override
                public void onLoadComplete(AETemplateInfo aeTemplate) {
                    apply(aeTemplate);
                }

                @Override
                public void onLoadFailed(String errorMessage) {
                }
            });
        }
    }

    private void loadParticle() {
        if (mTemplateListener != null) {
            mTemplateListener.loadParticle();
        }
    }

    private void loadSort() {
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        // Sort position 0 is the none entry and clears the selection. Other positions switch to
        // pager page position - 1.
        mSortAdapter.setOnItemClickListener((position, item) -> {
            if (position == 0) {
                pageAdapter.onNone();
                mSortAdapter.setNoneCheck(false);
            } else {
                mViewPager.setCurrentItem(position - 1);
            }
        });
        mSortModel = new AESortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> lists) {
                // An empty or null category list leaves pageAdapter null, so later calls such as
                // setAETemplateInfo skip their selection step.
                if (lists == null || lists.size() <= 0) {
                    return;
                }
                mSortList.clear();
                // The none entry has id "0", which the page listener compares against
                // getCurrent().
                ISortApi none = new ISortApi("0", Integer.toString(R.drawable.vecamera_none_p),
                        Integer.toString(R.drawable.vecamera_none_n));
                mSortList.add(none);
                mSortList.addAll(lists);
                // The pager must be built after mSortList is filled, because the DataPageAdapter
                // constructor reads it. Data is then requested for the first real category.
                initViewPager();
                mSortModel.getRecorderAE(lists.get(0).getId());
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onData(List list, String sortId) {
                if (list == null || list.size() <= 0) {
                    return;
                }
                mFirstSortId = sortId;
                // mTemplateListener is dereferenced here unchecked. autoItem decides whether the
                // first template is applied without a tap.
                if (mTemplateListener.autoItem()) {
                    mCurrentAEInfo = (AETemplateInfo) list.get(0);
                    mFirstDownUrl = mCurrentAEInfo.getUrl();
                    loadInitAETemplate();
                }
            }

            @Override
            public void onSuccess(List list) {

            }
        }, mTypeUrl, mDataUrl, "recorderAE");
        mSortModel.getApiSort();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIConfig = getArguments().getParcelable(CONFIGURATION);
        mAETemplateInfo = getArguments().getParcelable(AE_TEMPLATE_INFO);
        // Any non-null template argument counts as the same style.
        mIsSameStyle = mAETemplateInfo != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_preview_template_layout, container, false);
        mFragmentManager = getChildFragmentManager();
        // Requires the configuration argument to be non-null.
        mTypeUrl = mUIConfig.mTypeUrl;
        mDataUrl = mUIConfig.mAppDataUrl;
        // Scoped to the activity, so the template published in apply reaches the activity's other
        // views and fragments.
        mViewModel = new ViewModelProvider(requireActivity()).get(CameraViewModel.class);
        initView();
        loadSort();
        return mRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTemplateListener != null) {
            // Forwards the fragment's pause and resume to the beauty model while a listener is
            // set.
            mTemplateListener.getBeautyModel().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTemplateListener != null) {
            mTemplateListener.getBeautyModel().onResume();
        }
    }

    /**
     * Passing true unloads the current template by loading null. Passing false re-runs initAETemp
     * for mCurrentAEInfo.
     */
    public void pause(boolean isNull) {
        if (isNull) {
            RecorderAETemplateUtils.load(null, null);
        } else {
            initAETemp();
        }
    }

    /**
     * Unmutes the music stream and clears the argument template, so a later initAETemp no longer
     * overrides the current choice.
     */
    public void release() {
        if (mTemplateListener != null) {
            mTemplateListener.getBeautyModel().release();
        }
        RecorderAETemplateUtils.recycle();
        stopSegmentation();
        mMute = false;
        setMusicStreamMute();
        mAETemplateInfo = null;
    }

    /**
     * Synchronized because the mute state can be set from both the button and release. The icon
     * update assumes initView has run.
     */
    private synchronized void setMusicStreamMute() {
        if (mAudioManager != null) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, mMute);
        }
        mIvVoice.setImageResource((mMute) ? R.drawable.vecamera_recorder_voice_no : R.drawable.vecamera_recorder_voice);
    }

    private void startSegmentation() {
        List<PreProcessInfo> preProcessInfos = null;
        if (mCurrentAEInfo != null) {
            preProcessInfos = mCurrentAEInfo.getProcessInfoList();
        }
        // Segmentation starts only when the first pre-process entry is a segment; any other case,
        // including no template, stops it.
        if (preProcessInfos != null && preProcessInfos.size() > 0 && preProcessInfos.get(0).isSegment()) {
            mTemplateListener.getBeautyModel().startSegmentation();
        } else {
            stopSegmentation();
        }
    }

    private void stopSegmentation() {
        mTemplateListener.getBeautyModel().stopSegmentation();
    }

    public void setTemplateListener(TemplateListener templateListener) {
        this.mTemplateListener = templateListener;
    }

    /**
     * Stores the template for initAETemp. If a template is already current and categories are
     * loaded, it re-checks the first category, moves the pager to its page and marks the current
     * item there.
     */
    public void setAETemplateInfo(AETemplateInfo AETemplateInfo) {
        mAETemplateInfo = AETemplateInfo;
        if (mCurrentAEInfo != null && mFirstSortId != null && pageAdapter != null) {
            mSortAdapter.setCurrent(mFirstSortId);
            // getChecked() is a sort index, so subtracting 1 gives the pager page.
            mViewPager.setCurrentItem(mSortAdapter.getChecked() - 1);
            pageAdapter.setSelectedItem(mSortAdapter.getChecked() - 1, mCurrentAEInfo);
        }
    }

    /**
     * Builds one RecorderTempFragment per category, skipping the none entry, in mSortList order,
     * so fragments.get(i) matches sort item i + 1.
     */
    public class DataPageAdapter extends FragmentPagerAdapter {
        private ArrayList<RecorderTempFragment> fragments = new ArrayList<>();

        public DataPageAdapter(FragmentManager fm) {
            super(fm);
            for (int i = 1; i < mSortList.size(); i++) {
                RecorderTempFragment fragment = RecorderTempFragment.newInstance(mDataUrl, mSortList.get(i).getId());
                // A tap on a page makes that template current. A toast is shown first if the
                // checked category's name equals the literal compared here.
                fragment.setListener((aeTemplate, sortId) -> {
                    if (mSortAdapter.getChecked() > 0
                            && mSortAdapter.get(mSortAdapter.getChecked()).getName().equals("绿幕")) {
                        onToast(getString(R.string.vecamera_green_screen));
                    }
                    // Unchecks the none entry, applies the tapped template, then clears other
                    // selections via clearChecked(sortId), which pages use to tell whose selection
                    // to keep.
                    mSortAdapter.setNoneCheck(true);
                    mCurrentAEInfo = aeTemplate;
                    apply(mCurrentAEInfo);
                    pageAdapter.clearChecked(sortId);
                    // If the sort adapter's current id is still the none entry's "0", the category
                    // highlight is cleared too.
                    if (TextUtils.equals("0", mSortAdapter.getCurrent())) {
                        mSortAdapter.clearChecked();
                    }
                });
                fragments.add(fragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles skip the none entry using the same one-place offset.
            return mSortList.get(position + 1).getName();
        }

        public void clearChecked(String sortId) {
            for (RecorderTempFragment fragment : fragments) {
                fragment.clearChecked(sortId);
            }
        }

        public void setSelectedItem(int position, AETemplateInfo AETemplateInfo) {
            fragments.get(position).setSelectedItem(AETemplateInfo);
        }

        /**
         * Clearing order matters: mCurrentAEInfo is nulled before apply so segmentation stops and
         * the view model receives null. Then every page is cleared with a fixed id, and the loaded
         * template is unloaded.
         */
        public void onNone() {
            mCurrentAEInfo = null;
            apply(mCurrentAEInfo);
            clearChecked("654321");
            pause(true);
        }
    }

    /**
     * Host callbacks. getBeautyModel must return non-null, since segmentation and lifecycle calls
     * use it directly.
     */
    public interface TemplateListener {
        void loadParticle();

        void onSure();

        boolean autoItem();

        BeautyModel getBeautyModel();
    }
}
