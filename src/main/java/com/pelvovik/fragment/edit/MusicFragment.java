/*
 * Lets the user pick music for an editing session from three sources: online categories that
 * SortModel fetches into a two-column grid, songs scanned from device storage, and files that come
 * from a document picker, an extract-audio flow or a trim screen. Every source ends in addMusic,
 * which turns an AudioMusicInfo into a SoundInfo placed on the timeline. addMusic hands that
 * SoundInfo to a VideoHandlerListener when one is set, and otherwise to an OnMusicListener. The
 * tab buttons, back handling and addMusic all switch the same views between the category grid and
 * the local panel. onCreateView registers the result launchers, then builds views in initView and
 * onLocalMusic before init, which uses mRvSortSound, mLoadingView and mLlLocal.
 */
package com.pelvovik.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.pelvovik.R;
import com.pelvovik.adapter.MusicSortAdapter;
import com.pelvovik.adapter.SoundAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.demo.recorder.activity.ExtractAudioActivity;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.CloudAuthorizationInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.AudioUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.camera.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 支持 本地音乐的选择
 * <p>
 * 支持 剪切后 的音乐直接添加
 */
public class MusicFragment extends BaseFragment {
    /**
     * Category list that each SortModel callback clears and refills, so categories from an earlier
     * request never linger in the grid.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * pad 使用
     */
    private boolean isPad = false;
    /**
     * 云端功能的类型
     */
    private String mTypeUrl;
    /**
     * 下载音乐 和
     * 获取分类的接口地址
     */
    private String mDataUrl;
    /**
     * Bundle keys that the newInstance factories write and onAttach reads back.
     */
    private static final String DATA_URL = "data";
    private static final String TYPE_URL = "type";
    private static final String ENABLE_CALLBACK = "enableCallback";
    /**
     * When true, onCreateView opens directly on the local-music tab and starts the permission
     * check.
     */
    private static final String PARAM_LOCAL_VIDEO = "_local_video";
    private RecyclerView mRvSortSound;
    private MusicSortAdapter mSortAdapter;
    private CustomLoadingView mLoadingView;
    private SortModel mSortModel;
    /**
     * Begun once in initView and committed only when the first category is opened, because
     * mCloudSoundFragment is created only while it is still null.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Adapter for scanned local songs; its getMin and getMax values supply the trim range used
     * when an item is clicked.
     */
    private SoundAdapter mSoundAdapter;

    /**
     * Comes from the host context in onAttach if it implements this interface, unless
     * enableCallback cleared it; setListener can also set it. When non-null it takes precedence
     * over mMusicListener in addMusic and onBackPressed.
     */
    private VideoHandlerListener mListener;

    private OnMusicListener mMusicListener;

    private AppBarLayout mAppBarLayout;

    private TextView mTvName, mTvTitle;

    private TextView mSelectedMusic;

    private TextView mLocalMusic;

    private RecyclerView mRvLocalMusic;

    private LinearLayout mLlLocal;
    /**
     * Document-picker launcher registered in onLocalMusic; clickSAF checks it for null before
     * launching.
     */
    private ActivityResultLauncher<SAFRequst> mMusicContracts;
    /**
     * 提取音频
     */

    private TextView mExtract;
    /**
     * 导入音频素材
     */
    private TextView mImportFromFile;
    /**
     * 是否已经检查过本地音乐权限
     */
    private boolean bChecked = false;
    /**
     * Request code for the album pick started by SdkEntry.extractMusic; NOTIFI + 1 is the code for
     * the ExtractAudioActivity step, and the Handler also matches it as a message code.
     */
    private static final int NOTIFI = 100;

    /**
     * 是否 本地视频
     */
    private boolean bLocalVideo = false;
    /**
     * Launcher for the storage or media permission request; its result map goes to
     * onPermissionGranted.
     */
    private ActivityResultLauncher<String[]> mLauncher;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the fragment; a NOTIFI message pushes the current mLocalMusicList into the local adapter.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NOTIFI) {
                mSoundAdapter.addStyles(mLocalMusicList);
            }
        }
    };


    /**
     * Receives a Scene from a trim screen and turns its first media object into a clip for
     * addMusic.
     */
    ActivityResultLauncher mMusicTrimLauncher;

    /**
     * scanLoadMusic replaces this list with the result of each scan.
     */
    private ArrayList<WebMusicInfo> mLocalMusicList = new ArrayList<>();

    /**
     * Delegates with enableCallback false, so a host activity that implements VideoHandlerListener
     * stays the listener.
     */
    public static MusicFragment newInstance(String type, String data,
                                            CloudAuthorizationInfo bean) {
        return newInstance(type, data, bean, false);
    }

    /**
     * Passing enableCallback true makes onAttach discard the activity listener, so results go only
     * to listeners set through setListener or setMusicListener.
     */
    public static MusicFragment newInstance(String type, String data,
                                            CloudAuthorizationInfo bean, boolean enableCallback) {
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, type);
        args.putString(DATA_URL, data);
        args.putBoolean(ENABLE_CALLBACK, enableCallback);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the callback variant, but also stores localVideo, which decides whether the fragment
     * opens on the local tab.
     */
    public static MusicFragment newInstance(String type, String data, boolean localVideo,
                                            boolean enableCallback) {
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, type);
        args.putString(DATA_URL, data);
        args.putBoolean(PARAM_LOCAL_VIDEO, localVideo);
        args.putBoolean(ENABLE_CALLBACK, enableCallback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the context before the arguments are read, so ENABLE_CALLBACK
        // can clear it afterwards; if the two steps were swapped, the activity listener would
        // survive.
        if (context instanceof VideoHandlerListener) {
            mListener = (VideoHandlerListener) context;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTypeUrl = arguments.getString(TYPE_URL);
            mDataUrl = arguments.getString(DATA_URL);
            bLocalVideo = arguments.getBoolean(PARAM_LOCAL_VIDEO);
            if (arguments.getBoolean(ENABLE_CALLBACK)) {
                mListener = null;
            }
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The pad flag chooses the layout here and later stops addMusic from calling onSelectData.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_music, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_music, container, false);
        }
        // The name is the text after the last slash; content URIs are first resolved to an
        // absolute path. For "/a/b/song.mp3" the name is "song.mp3"; a path with no slash gives
        // index -1 + 1 = 0, so the whole string becomes the name. Trim start, trim end and
        // duration each pass through Utils.s2ms before reaching AudioMusicInfo.
        mMusicTrimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Intent data = result.getData();
                Scene scene = data.getParcelableExtra("intent_extra_scene");
                if (scene != null) {
                    MediaObject mediaObject = scene.getAllMedia().get(0);
                    if (mediaObject != null) {
                        String mediaPath = mediaObject.getMediaPath();
                        String name = null;
                        if (UriUtils.isUri(mediaPath)) {
                            String absolutePath = com.alvaza.utils.UriUtils.getAbsolutePath(requireContext(), mediaPath);
                            name = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
                        } else {
                            name = mediaPath.substring(mediaPath.lastIndexOf("/") + 1);
                        }
                        AudioMusicInfo music = new AudioMusicInfo(mediaPath, name, Utils.s2ms(mediaObject.getTrimStart()), Utils.s2ms(mediaObject.getTrimEnd()), Utils.s2ms(mediaObject.getDuration()));
                        addMusic(music);
                    }
                }
            }
        });
        mLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionGranted);

        initView();
        //本地音乐
        onLocalMusic();
        init();
        // Applies the same tab switch as tapping mLocalMusic, so a local-video session opens
        // straight on scanned songs.
        if (bLocalVideo) {
            checkPermissionImp();

            mSelectedMusic.setSelected(false);
            mLocalMusic.setSelected(true);
            mRvLocalMusic.setVisibility(View.VISIBLE);
            mRvSortSound.setVisibility(View.GONE);
            mLlLocal.setVisibility(View.VISIBLE);
            mTvName.setText(getResources().getText(R.string.local_music));
            mTvTitle.setText(getResources().getText(R.string.local_music));
        }
        return mRoot;
    }

    /**
     * Only the first call checks permissions. It requests the ones that are missing, or scans at
     * once if none are missing. Every later call rescans directly, whatever the earlier request
     * returned.
     */
    private void checkPermissionImp() {
        int targetSdkVersion = Build.VERSION.SDK_INT;
        if (!bChecked) {
            bChecked = true;
            List<String> REQUEST_PERMISSION = new ArrayList<>();
            // Both the device SDK_INT (held in targetSdkVersion) and the app target API from
            // CoreUtils must be at least TIRAMISU before the audio and video media permissions are
            // used; otherwise only external storage read is requested.
            if (targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && CoreUtils.getAppTargetApi() >= Build.VERSION_CODES.TIRAMISU) {
                if (getActivity().checkSelfPermission(android.Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    REQUEST_PERMISSION.add(android.Manifest.permission.READ_MEDIA_AUDIO);
                }
                if (getActivity().checkSelfPermission(android.Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                    REQUEST_PERMISSION.add(android.Manifest.permission.READ_MEDIA_VIDEO);
                }
            } else if (getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                REQUEST_PERMISSION.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!REQUEST_PERMISSION.isEmpty()) {
                mLauncher.launch(REQUEST_PERMISSION.toArray(new String[REQUEST_PERMISSION.size()]));
            } else {
                scanLoadMusic();
            }
        } else {
            scanLoadMusic();
        }
    }

    /**
     * 主要是针对 云端 获取
     */
    String targetSortId = null;

    /**
     * Does nothing when the fragment is not attached to an activity. Online categories are
     * requested only when both the type and data URLs are non-empty; otherwise the grid, loading
     * view and local panel are hidden and the adapter gets an empty list with flag 0 instead of 1.
     */
    private void init() {
        if (getActivity() != null) {
            int portraitColumn = 2;
            mRvSortSound.setLayoutManager(new GridLayoutManager(getContext(), portraitColumn, RecyclerView.VERTICAL, false));
            mSortAdapter = new MusicSortAdapter(Glide.with(this), getContext());
            mSortAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object obj) {
                    ISortApi item = (ISortApi) obj;
                    onOnlineMusic(item);
                }
            });
            mRvSortSound.setAdapter(mSortAdapter);
            if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
                mSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "cloud_music", new SortModel.SortCallBack() {
                    @Override
                    public void onFailed(final String error) {
                        // A failure is treated as a network failure only if its text exactly
                        // matches the localized please_check_network string; that case hides the
                        // grid quietly. Any other text shows in the loading view, whose reload
                        // calls getApiSort again.
                        if (mContext.getString(R.string.please_check_network)
                                .equals(error)) {
                            mLoadingView.setVisibility(View.GONE);
                            mRvSortSound.setVisibility(View.GONE);
                            // 只有本地音乐
                            mISortApis.clear();
                            mSortAdapter.addAll(mISortApis, 1);
                        } else {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.loadError(error);
                        }
                    }

                    @Override
                    public void onSort(ArrayList<ISortApi> sortBeans) {
                        mISortApis.clear();
                        if (sortBeans != null && sortBeans.size() > 0) {
                            mISortApis.addAll(sortBeans);
                        }
                        mSortAdapter.addAll(mISortApis, 1);
                        // An empty result goes through onFailed with the data_null text, which
                        // does not match the network string, so the loading view shows it as an
                        // error.
                        if (mISortApis.size() <= 0) {
                            onFailed(getString(R.string.data_null));
                        }
                    }
                });
                mSortModel.getApiSort();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mRvSortSound.setVisibility(View.GONE);
                //隐藏本地音乐
                mLlLocal.setVisibility(View.GONE);
                mISortApis.clear();

                mSortAdapter.addAll(mISortApis, 0);
            }
        }
    }


    /**
     * Used only when no VideoHandlerListener is set; addMusic calls onAddMusic and then onCancel,
     * and onBackPressed calls onCancel alone.
     */
    public interface OnMusicListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 选中
         *
         * @param info 音乐
         */
        void onAddMusic(SoundInfo info);
    }

    private void initView() {
        mRvSortSound = (RecyclerView) $(R.id.rv_sort_sound);
        mAppBarLayout = (AppBarLayout) $(R.id.app_bar);
        mTvName = (TextView) $(R.id.tv_name);
        mTvTitle = (TextView) $(R.id.tvTitle);
        // The title shows only when the offset's absolute value exactly equals the bottom of the
        // name view (its y plus its height). With y 40 and height 60 it appears at offset -100 and
        // hides at any other offset.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 折叠到名称下方时才显示标题
                if (Math.abs(verticalOffset) == mTvName.getHeight() + mTvName.getY()) {
                    $(R.id.tvTitle).setVisibility(View.VISIBLE);
                } else {
                    $(R.id.tvTitle).setVisibility(View.GONE);
                }
            }
        });
        mSelectedMusic = (TextView) $(R.id.tv_selected_music);
        mLocalMusic = (TextView) $(R.id.tv_local_music);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        // The selected-music tab is the default; the local tab stays hidden until it is tapped or
        // bLocalVideo is set.
        mSelectedMusic.setSelected(true);
        mSelectedMusic.setOnClickListener(v -> {
            mSelectedMusic.setSelected(true);
            mLocalMusic.setSelected(false);
            mRvLocalMusic.setVisibility(View.GONE);
            mRvSortSound.setVisibility(View.VISIBLE);
            mLlLocal.setVisibility(View.GONE);
            mTvName.setText(getResources().getText(R.string.vemultitrack_selected_music));
            mTvTitle.setText(getResources().getText(R.string.vemultitrack_selected_music));
        });

        // Each tap on the local tab goes through checkPermissionImp, so returning to the tab
        // rescans the songs after the first permission check.
        mLocalMusic.setOnClickListener(v -> {
            checkPermissionImp();
            mSelectedMusic.setSelected(false);
            mLocalMusic.setSelected(true);
            mRvLocalMusic.setVisibility(View.VISIBLE);
            mRvSortSound.setVisibility(View.GONE);
            mLlLocal.setVisibility(View.VISIBLE);
            mTvName.setText(getResources().getText(R.string.local_music));
            mTvTitle.setText(getResources().getText(R.string.local_music));
        });
        mLoadingView.setHideCancel(true);
        // reloadLoading returns false when there is no SortModel, which happens when init skipped
        // the online request because a URL was empty.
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
        mFragmentTransaction = getChildFragmentManager().beginTransaction();
        // The local adapter is paused before leaving, then the normal back handling closes panels
        // and notifies the listeners.
        $(R.id.tvCancel).setOnClickListener(v -> {
            mSoundAdapter.onPause();
            onBackPressed();
        });
    }

    private void onLocalMusic() {
        // Only the first picked URI is used. A persistable grant is taken, and the path is
        // resolved; an existing file goes to onSelect. A missing path, or any exception from the
        // grant or the lookup, falls back to fixPath.
        mMusicContracts = registerForActivityResult(new SAFContract(), result -> {
            Context context = getContext();
            if (result == null || context == null) {
                return;
            }
            Uri cacheUri = result.getUriList().get(0);
            try {
                // Keeps only the read and write grant bits from the returned flags. For example,
                // flags 0x41 mask to 0x01, which is read only, before they are passed to
                // takePersistableUriPermission.
                int flag = result.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.getContentResolver().takePersistableUriPermission(cacheUri, flag);
                String path = UriUtils.getAbsolutePath(context, cacheUri);
                if (!TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
                    onSelect(path);
                } else {
                    fixPath(cacheUri);
                }
            } catch (Exception e) {
                Log.e(TAG, "onCreate: " + e.getMessage());
                fixPath(cacheUri);
            }
        });
        mLlLocal = (LinearLayout) $(R.id.ll_local);
        mExtract = (TextView) $(R.id.tv_extract);
        mImportFromFile = (TextView) $(R.id.tv_import_from_file);
        mRvLocalMusic = (RecyclerView) $(R.id.rv_local_music);
        // 提取音频
        mExtract.setOnClickListener(v -> {
            // The album pick starts with request code NOTIFI; onActivityResult continues the flow
            // when that code comes back.
            SdkEntry.extractMusic(mContext, NOTIFI);
        });
        // 导入本地音频
        mImportFromFile.setOnClickListener(v -> clickSAF());
        mRvLocalMusic.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mSoundAdapter = new SoundAdapter(mContext, Glide.with(this));
        mRvLocalMusic.setAdapter(mSoundAdapter);
        mSoundAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                WebMusicInfo item = (WebMusicInfo) obj;
                // A max of -1 means no upper trim, so the clip ends at the song's full duration.
                // With duration 180000, min 5000 and max -1 the clip is (5000, 180000, 180000);
                // with max 60000 it is (5000, 60000, 180000).
                if (mSoundAdapter.getMax() == -1) {
                    addMusic(new AudioMusicInfo(item.getLocalPath(), item.getMusicName(), mSoundAdapter.getMin(), (int) item.getDuration(), (int) item.getDuration()));
                } else {
                    addMusic(new AudioMusicInfo(item.getLocalPath(), item.getMusicName(), mSoundAdapter.getMin(), mSoundAdapter.getMax(), (int) item.getDuration()));
                }
            }
        });


    }


    private void clickSAF() {
        if (mMusicContracts != null) {
            //选择本地语音
            mMusicContracts.launch(new SAFRequst(new String[]{"audio/*"}, false));
        }

    }

    private CloudSoundFragment mCloudSoundFragment;

    /**
     * 在线音乐 的分类
     *
     * @param iSortApi
     */
    private void onOnlineMusic(ISortApi iSortApi) {
        // The first category creates CloudSoundFragment and commits it into ll_fragment; later
        // categories reuse the same instance and only change which category it shows.
        if (mCloudSoundFragment == null) {
            mCloudSoundFragment = new CloudSoundFragment();
            mFragmentTransaction.replace(R.id.ll_fragment, mCloudSoundFragment);
            mFragmentTransaction.commitAllowingStateLoss();
        }
        if (targetSortId == null) {
            targetSortId = iSortApi.getId();
        }
        // Listeners are set again on every call. The second setListener takes an id-loaded
        // callback that hides the loading view only for targetSortId.
        mCloudSoundFragment.setSound(iSortApi.getId(), mDataUrl, "cloud_music");
        mCloudSoundFragment.setTypeName(iSortApi.getName());
        mCloudSoundFragment.setListener(new OnSelectionListener() {
            @Override
            public void onCancel() {
                $(R.id.ll_fragment).setVisibility(View.GONE);
            }

            @Override
            public void onSelection(AudioMusicInfo info) {
                addMusic(info);
            }
        });
        // 首个分类加载完成后隐藏加载动画
        mCloudSoundFragment.setListener(id -> {
            if (TextUtils.equals(id, targetSortId)) {
                mLoadingView.setVisibility(View.GONE);
            }
        });
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
    }

    /**
     * 本地选择的
     *
     * @param path
     */
    private void onSelect(String path) {
        // The SoundInfo is given only the path so its duration can be read; the clip then covers
        // the whole file from 0 to that length.
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setPath(path);
        File file = new File(path);
        int ms = Utils.s2ms(soundInfo.getDuration());
        addMusic(new AudioMusicInfo(path, file.getName(), 0, ms, ms));
    }


    /**
     * Places the clip at the editor's current position and caps it at the video's end. With
     * position 10000, trim 2000 to 8000 and video duration 13000, end becomes min(16000, 13000) =
     * 13000, then 13000 - 10000 + 2000 = 5000 as trim end; the timeline span is 10000 to 13000.
     * With video duration 20000, trim end stays 8000 and the span ends at 16000.
     */
    private void addMusic(AudioMusicInfo info) {
        if (info != null) {
            int start = 0;
            int end = info.getEnd();
            // Without a VideoHandlerListener, start stays 0 and end is the music's own trim end.
            if (mListener != null) {
                start = mListener.getCurrentPosition();
                // 裁剪结束点不超过视频总时长
                end = Math.min(start + info.getEnd() - info.getStart(), mListener.getDuration());
                end = end - start + info.getStart();
            }
            String name = info.getName();
            SoundInfo soundInfo = new SoundInfo();
            soundInfo.setName(name);
            soundInfo.setTrimStart(info.getStart());
            soundInfo.setTrimEnd(end);
            soundInfo.setStart(start);
            soundInfo.setEnd(start + soundInfo.getTrimEnd() - soundInfo.getTrimStart());
            soundInfo.setId(Utils.getRandomId());
            soundInfo.setPath(info.getPath());
            // The pad layout adds the music without selecting it on the timeline.
            if (mListener != null) {
                mListener.getParamHandler().addMusic(soundInfo, true);
                if (!isPad) {
                    mListener.onSelectData(soundInfo.getId());
                }
            } else {

                if (mMusicListener != null) {
                    mMusicListener.onAddMusic(soundInfo);
                }
            }
        }
        // The views and listeners below update even when info is null, so a null clip still closes
        // the fragment.
        if (mRvLocalMusic.getVisibility() == View.VISIBLE) {
            mSelectedMusic.setSelected(true);
            mLocalMusic.setSelected(false);
            mTvName.setText(getResources().getText(R.string.vemultitrack_selected_music));
            mTvTitle.setText(getResources().getText(R.string.vemultitrack_selected_music));
            //将其重置为默认状态
            mRvLocalMusic.setVisibility(View.GONE);
            mLlLocal.setVisibility(View.GONE);
            mRvSortSound.setVisibility(View.VISIBLE);
        }
        // The cloud category panel is closed as well, so the next time the fragment is shown it
        // starts on the category grid.
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);

        }
        // onSure(false) or onCancel closes the picker once the clip has been handed over.
        if (mListener != null) {
            mListener.onSure(false);
        } else {

            if (mMusicListener != null) {
                mMusicListener.onCancel();
            }
        }
    }

    /**
     * Overrides the listener that onAttach found or cleared; a non-null value routes every later
     * result through VideoHandlerListener.
     */
    public void setListener(VideoHandlerListener listener) {
        mListener = listener;
    }

    /**
     * Takes effect only while mListener is null.
     */
    public void setMusicListener(OnMusicListener musicListener) {
        mMusicListener = musicListener;
    }

    @Override
    public int onBackPressed() {
        // Returns -2 after closing an open category panel, without notifying any listener. Leaving
        // the local tab does not return early: it resets the views and then falls through to
        // notify the listener and return -1.
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            return -2;
        } else if (mRvLocalMusic.getVisibility() == View.VISIBLE) {
            mSelectedMusic.setSelected(true);
            mLocalMusic.setSelected(false);
            mTvName.setText(getResources().getText(R.string.vemultitrack_selected_music));
            mTvTitle.setText(getResources().getText(R.string.vemultitrack_selected_music));
            mRvLocalMusic.setVisibility(View.GONE);
            mLlLocal.setVisibility(View.GONE);
            mRvSortSound.setVisibility(View.VISIBLE);
        }
        if (mListener != null) {
            mListener.onSure(false);
            return -1;
        } else {

            if (mMusicListener != null) {
                mMusicListener.onCancel();
                return -1;
            }
        }
        // Reached only when neither listener is set.
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two steps: the album result's first path is passed to ExtractAudioActivity under NOTIFI
        // + 1, and that step's returned path becomes a full-length clip through the same duration
        // lookup onSelect uses.
        if (requestCode == NOTIFI) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("album_result");
                if (results.size() > 0) {
                    String path = results.get(0);
                    Intent intent = new Intent(mContext, ExtractAudioActivity.class);
                    intent.putExtra("album_result", path);
                    ((Activity) mContext).startActivityForResult(intent, NOTIFI + 1);
                }
            }
        } else if (requestCode == NOTIFI + 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("album_result");
                SoundInfo soundInfo = new SoundInfo();
                soundInfo.setPath(result);
                File file = new File(result);
                int ms = Utils.s2ms(soundInfo.getDuration());
                addMusic(new AudioMusicInfo(result, file.getName(), 0, ms, ms));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SortModel exists only when init made the online request, hence the null check.
        if (mSortModel != null) {
            //回收
            mSortModel.recycle();
        }
    }

    private void scanLoadMusic() {
        // The old list is cleared and then replaced with a new one from AudioUtils, and the
        // adapter receives that new list.
        mLocalMusicList.clear();
        mLocalMusicList = AudioUtils.getAllSongs(mContext);
        mSoundAdapter.addStyles(mLocalMusicList);
    }

    /**
     * Fallback for picker results that have no usable absolute path; it asks UriUtils for a path
     * from the content URI with the "audio" type, and shows an error toast if none comes back.
     */
    private void fixPath(Uri path) {
        String absoluteImagePath = UriUtils.getFilePathFromContentUri(getContext(), path, "audio");
        if (!TextUtils.isEmpty(absoluteImagePath)) {
            onSelect(absoluteImagePath);
        } else {
            Toast.makeText(getContext(), getString(R.string.error_parsing), Toast.LENGTH_SHORT).show();
        }
    }

    private void onPermissionGranted(Map<String, Boolean> permission) {
        Set<Map.Entry<String, Boolean>> entries = permission.entrySet();
        if (entries != null) {
            // Scans only if every entry up to the first denial is granted, since the loop stops at
            // the first false. {audio: true, video: false} gives false with no scan; an empty map
            // leaves isGranted false, so nothing is scanned.
            boolean isGranted = false;
            for (Map.Entry<String, Boolean> allGranted : entries) {
                isGranted = allGranted.getValue();
                if (!isGranted) {
                    break;
                }
            }
            if (isGranted) {
                //权限通过
                scanLoadMusic();
            }
        }
    }
}
