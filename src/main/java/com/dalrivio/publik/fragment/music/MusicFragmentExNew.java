/*
 * Lets the user pick background music from two tabs: a two-column grid of online music categories
 * and a one-column list of music found on the device. Categories arrive through a MoreMusicModel
 * callback. Tapping one opens a CloudSoundFragmentNew in the flData container. Local music is
 * scanned on a thread-pool thread that builds tree nodes, then posts CLEAR, NOTIFI and
 * LOAD_COMPLETE to a main-thread handler. A music picked from either source goes to the listener
 * from setListener, and the host editor is paused.
 */
package com.dalrivio.publik.fragment.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.manager.UIConfiguration;
import com.dalrivio.publik.IVideoMusicEditor;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MusicDataAdapter;
import com.dalrivio.publik.adapter.MusicSortAdapter;
import com.dalrivio.publik.adapter.MyMusicAdapter;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.AudioMusicInfo;
import com.dalrivio.publik.model.IMusicApi;
import com.dalrivio.publik.model.MusicItem;
import com.dalrivio.publik.model.MusicItems;
import com.dalrivio.publik.model.MyMusicInfo;
import com.pelvovik.model.WebMusicInfo;
import com.dalrivio.publik.mvp.model.MoreMusicModel;
import com.dalrivio.publik.utils.IParamData;
import com.dalrivio.publik.utils.IParamHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicFragmentExNew extends BaseFragment {
    private RadioButton mSelected;
    private MusicSortAdapter mMusicSortAdapter;
    private MusicDataAdapter mMusicAdapter;
    private IParamData mParamData;
    private IVideoMusicEditor mHlrVideoEditor;
    private RecyclerView mMusicSort;
    private RecyclerView mRvLocalMusic;
    private String mCloudMusicUrl = null;
    private String mMusicTypeUrl = null;
    private String mBGMUrl;
    private UIConfiguration mUIConfig;
    private MoreMusicModel mModel;
    private TextView tvTitle, tvSortName, tvCancel;
    private RadioButton mLocal;

    private String mLocalMusic = null;
    private String mlastMusic = "";
    private MusicItems mAllLocalMusicItems;
    /**
     * Flat list of the local section's nodes: one header node, then one node per scanned track.
     * The worker thread fills it, and the NOTIFI handler hands it to the adapter.
     */
    private ArrayList<MyMusicAdapter.TreeNode> list = new ArrayList<>();

    /**
     * Counters stamped onto each node during a scan. getMusic resets them at the start of every
     * scan.
     */
    private int mSectionPosition = 0;
    private int mListPosition = 0;
    private final int CLEAR = 1;
    private final int NOTIFI = 2;
    private final int LOAD_COMPLETE = 3;
    /**
     * mScanning is true from the start of a scan until its LOAD_COMPLETE is handled. mScanPending
     * records that more scans were asked for meanwhile. However many requests arrive during a
     * scan, they collapse into a single rescan.
     */
    private boolean mScanning = false;
    private boolean mScanPending = false;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages run in the order they were sent on the main thread. CLEAR therefore empties
            // the adapter before the same scan's NOTIFI refills it.
            switch (msg.what) {
                case CLEAR:
                    mMusicAdapter.clear();
                    break;
                case NOTIFI:
                    // A remembered path whose file no longer exists is dropped, so the adapter is
                    // not told to mark a missing track.
                    if (!TextUtils.isEmpty(mlastMusic) && !new File(mlastMusic).exists()) {
                        mlastMusic = "";
                    }
                    mMusicAdapter.replace(list, mlastMusic);
                    break;
                case LOAD_COMPLETE:
                    mScanning = false;
                    // Runs the queued rescan only after the running one has finished. The
                    // onCreateView scan and the following onResume can both ask for a scan, and
                    // this stops two workers from filling list at once.
                    if (mScanPending) {
                        mScanPending = false;
                        getMusic();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public void setListener(SoundSelectionFragment.OnSelectionListener listener) {
        mSelectListener = listener;
    }

    private SoundSelectionFragment.OnSelectionListener mSelectListener;
    private static final String UICONFIG = "uiconfig";
    private ArrayList<String> mClassification = new ArrayList<>();

    /**
     * Only onSound does anything. It keeps the category names so that a grid position can be
     * mapped to its name later, and it fills the category grid.
     */
    private MoreMusicModel.IMusicCallBack mCallBack = new MoreMusicModel.IMusicCallBack() {
        @Override
        public void onRdCloudMusic(ArrayList<IMusicApi> mDATA) {

        }

        @Override
        public void onSound(ArrayList<String> items, ArrayList<IMusicApi> musicApis) {
            mClassification = items;
            mMusicSortAdapter.addAll(musicApis, -1);
        }

        @Override
        public void onSuccess(List<IMusicApi> data) {
        }

        @Override
        public void onFailed() {
        }
    };

    /**
     * Stores the configuration under "uiconfig" so that onAttach can read the online music URLs
     * back out.
     */
    public static MusicFragmentExNew newInstance(UIConfiguration configuration) {
        Bundle args = new Bundle();
        MusicFragmentExNew fragment = new MusicFragmentExNew();
        args.putSerializable(UICONFIG, configuration);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement both IVideoMusicEditor and IParamHandler, otherwise
        // these casts throw ClassCastException.
        mHlrVideoEditor = (IVideoMusicEditor) context;
        mParamData = ((IParamHandler) context).getParamData();
        if (getArguments() != null) {
            mUIConfig = (UIConfiguration) getArguments().getSerializable(UICONFIG);
            // Assumes newMusicUrl is set whenever arguments exist. A null value would throw here.
            mBGMUrl = mUIConfig.newMusicUrl.trim();

            mMusicTypeUrl = mUIConfig.soundTypeUrl;//网络在线音乐分类
            mCloudMusicUrl = mUIConfig.soundUrl;//网络在线音乐url
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.vepub_music_fragment_new, container, false);
        // initView runs before getWebMusic, so the category adapter the callback writes to already
        // exists when the request is made.
        initView();
        getWebMusic();
        return mRoot;
    }

    private void initView() {
        mSelected = $(R.id.btn_selected);
        tvTitle = $(R.id.tvTitle);
        tvSortName = $(R.id.tvSortName);
        tvCancel = $(R.id.tvCancel);
        mLocal = $(R.id.btn_local);
        // Cancel puts the tabs back to the online state, releases the local adapter, pauses
        // playback and asks the editor to go back.
        tvCancel.setOnClickListener(v -> {
            mSelected.setChecked(true);
            mLocal.setChecked(false);
            $(R.id.rv_music).setVisibility(View.VISIBLE);
            $(R.id.flLocal).setVisibility(View.GONE);
            if (null != mMusicAdapter) {
                mMusicAdapter.onDestroy();
            }
            mHlrVideoEditor.pause();
            mHlrVideoEditor.onBack();
        });
        mSelected.setOnClickListener(v -> {
            tvTitle.setText(getResources().getString(R.string.vepub_splice_selected_music));
            tvSortName.setText(getResources().getString(R.string.vepub_splice_selected_music));
            $(R.id.flLocal).setVisibility(View.GONE);
            $(R.id.rv_music).setVisibility(View.VISIBLE);
        });
        mLocal.setOnClickListener(v -> {
            tvTitle.setText(getResources().getString(R.string.vepub_splice_local_music));
            tvSortName.setText(getResources().getString(R.string.vepub_splice_local_music));
            $(R.id.flLocal).setVisibility(View.VISIBLE);
            $(R.id.rv_music).setVisibility(View.GONE);
        });
        initSort();
        initLocal();
    }

    /**
     * The model is created here, in onCreateView, and onDestroy calls recycle on it.
     */
    private void getWebMusic() {
        mModel = new MoreMusicModel(mCallBack);
        mModel.getSoundType(mMusicTypeUrl, "cloud_music");
    }

    private void initSort() {
        mMusicSort = $(R.id.rv_music);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        mMusicSort.setLayoutManager(manager);
        mMusicSortAdapter = new MusicSortAdapter(mContext, Glide.with(mContext));
        mMusicSortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Shows the overlay container first, then puts the category's sound list fragment
                // into it.
                $(R.id.flData).setVisibility(View.VISIBLE);
                CloudSoundFragmentNew soundFragment = new CloudSoundFragmentNew();
                soundFragment.setListener(new SoundSelectionFragment.OnSelectionListener() {
                    @Override
                    public void onSelection(AudioMusicInfo info) {
                        if (null != mSelectListener) {
                            mSelectListener.onSelection(info);
                        }
                        // After a pick, the overlay is hidden and its fragment removed, so the
                        // category grid shows again.
                        $(R.id.flData).setVisibility(View.GONE);
                        removeFragment(soundFragment);
                        mHlrVideoEditor.pause();
                    }

                    @Override
                    public void onCancel() {
                        $(R.id.flData).setVisibility(View.GONE);
                        removeFragment(soundFragment);
                    }
                });
                // Relies on mClassification being in the same order as the category list given to
                // the adapter in onSound. Position 3 in the grid reads the fourth name.
                soundFragment.setSound(mClassification.get(position), mCloudMusicUrl, "cloud_music");
                changeFragment(R.id.flData, soundFragment, false, true);
            }
        });
        mMusicSort.setAdapter(mMusicSortAdapter);
        mMusicSort.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The title is hidden while the app bar sits at or below its origin (Y >= 0) and
                // shown once it has moved up (negative Y).
                if ($(R.id.appbar).getY() >= 0) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initLocal() {
        mLocalMusic = getString(R.string.local_music);
        // Holds the device scan results. It is reloaded on every scan, not kept between scans.
        mAllLocalMusicItems = new MusicItems(getContext());
        mRvLocalMusic = $(R.id.flLocal);
        GridLayoutManager manager = new GridLayoutManager(mContext, 1, RecyclerView.VERTICAL, false);
        mRvLocalMusic.setLayoutManager(manager);
        mMusicAdapter = new MusicDataAdapter(getContext(), Glide.with(mContext));
        mMusicAdapter.setSoundListener(new SoundSelectionFragment.OnSelectionListener() {
            @Override
            public void onSelection(AudioMusicInfo info) {
                // Picking a local track switches the view back to the online tab before the choice
                // is passed on.
                mSelected.setChecked(true);
                mLocal.setChecked(false);
                $(R.id.rv_music).setVisibility(View.VISIBLE);
                $(R.id.flLocal).setVisibility(View.GONE);
                if (null != mSelectListener) {
                    mSelectListener.onSelection(info);
                }
                mHlrVideoEditor.pause();
            }

            @Override
            public void onCancel() {

            }
        });
        mRvLocalMusic.setAdapter(mMusicAdapter);
        mRvLocalMusic.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if ($(R.id.appbar).getY() >= 0) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }
            }
        });
        // Starts the first local scan as soon as the list is set up. onResume asks for another one
        // later.
        getMusic();
    }


    /**
     * Safe to call repeatedly: a call made while a scan is running only sets mScanPending.
     */
    private void getMusic() {
        if (mScanning) {
            mScanPending = true;
            return;
        }
        mScanning = true;
        //重新扫描的时候清空数据
        mHandler.sendEmptyMessage(CLEAR);
        // The list is cleared here on the main thread before the worker starts. The worker only
        // appends to it.
        list.clear();
            ThreadPoolUtils.executeEx(new Runnable() {
                @Override
                public void run() {
                    // 扫描后在主线程更新扫描的结果
                    mListPosition = 0;
                    // Every node in this section gets sectionPosition 2. listPosition counts from
                    // 0, so the header is 0 and, with three tracks, the tracks get 1, 2 and 3.
                    mSectionPosition = 2;

                    MyMusicAdapter.TreeNode node = new MyMusicAdapter.TreeNode();
                    node.childs = null;
                    // type 1 marks the header row with the local music label. Track rows use type
                    // 0, and both use tag 2.
                    node.type = 1;
                    node.text = mLocalMusic;
                    node.tag = 2;
                    node.sectionPosition = mSectionPosition;
                    node.listPosition = mListPosition++;
                    if (null != mMusicAdapter) {
                        mMusicAdapter.addTreeNode(node);
                    }
                    list.add(node);

                    scanLoadMusic(1, null);
                    // Sent only after scanLoadMusic returns, so NOTIFI hands over the complete
                    // list. LOAD_COMPLETE follows it, so the scanning flag is cleared after the
                    // refresh.
                    mHandler.sendEmptyMessage(NOTIFI);
                    mHandler.sendEmptyMessage(LOAD_COMPLETE);
                }
            });
    }

    /**
     * Loads the tracks into mAllLocalMusicItems with the given arguments, then turns each non-null
     * track into a type-0 node. A null entry is skipped and does not use up a listPosition.
     */
    private void scanLoadMusic(int wh, ArrayList<String> allMusicFile) {
        mAllLocalMusicItems.loadMusicItems(wh, allMusicFile);
        int size = mAllLocalMusicItems.size();
        for (int i = 0; i < size; i++) {
            MusicItem item = mAllLocalMusicItems.get(i);
            if (item != null) {
                // Only the path, title and duration are copied from the scanned track into the
                // WebMusicInfo that the node wraps.
                WebMusicInfo musicInfo = new WebMusicInfo();
                musicInfo.setLocalPath(item.getPath());
                musicInfo.setMusicName(item.getTitle());
                musicInfo.setDuration(item.getDuration());
                MyMusicAdapter.TreeNode node1 = new MyMusicAdapter.TreeNode();
                node1.childs = new MyMusicInfo(musicInfo);
                node1.tag = 2;
                node1.type = 0;
                node1.sectionPosition = mSectionPosition;
                node1.listPosition = mListPosition++;
                // Each node goes to the adapter as soon as it is built, and also into list for the
                // full replace that NOTIFI sends later.
                if (null != mMusicAdapter) {
                    mMusicAdapter.addTreeNode(node1);
                }
                list.add(node1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mMusicAdapter) {
            mMusicAdapter.onDestroy();
        }
        // mModel is always created in onCreateView, so it exists here whenever the view was
        // created.
        mModel.recycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The adapter's onPause is called before the fragment's own pause handling.
        if (null != mMusicAdapter) {
            mMusicAdapter.onPause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rescans every time the fragment resumes, so tracks added or deleted while it was in the
        // background show up.
        getMusic();
    }

}
