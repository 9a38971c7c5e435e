/*
 * Lets the user pick background music for recording from three sources: online categories fetched
 * through SortModel, songs scanned from device storage, or an audio file opened through the system
 * document picker. onCreateView registers the permission launcher, then sets up the local panel,
 * the header views and the category grid, in that order. Picking a category opens
 * CloudSoundFragment in an overlay container. A track chosen from any source goes through addMusic
 * to OnMusicListener.onMusic and then closes through onBackPressed, which also reports onSure. The
 * two tabs swap visibility between the category grid and the local panel.
 */
package com.dalrivio.camera.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.MusicSortAdapter;
import com.dalrivio.camera.adapter.SoundAdapter;
import com.dalrivio.camera.base.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.dalrivio.camera.model.MusicData;
import com.dalrivio.publik.model.MusicItems;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.utils.AudioUtils;
import com.dalrivio.camera.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicFragment extends BaseFragment {
    private RecyclerView mRvSortSound;
    private RecyclerView mRvLocalMusic;
    private LinearLayout mLlLocal;
    private TextView mTvTitle;
    private AppBarLayout mAppBarLayout;
    private TextView mTvName;
    private TextView mLocalMusic;
    private TextView mSelectedMusic;
    private TextView mImportFromFile;
    private TextView mExtract;
    private CloudSoundFragment mCloudSoundFragment;
    private MusicSortAdapter mSortAdapter;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private SoundAdapter mSoundAdapter;
    private FragmentTransaction mFragmentTransaction;
    private OnMusicListener mMusicListener;
    private ActivityResultLauncher<String[]> mMusicContracts;
    private static final String TYPE_URL = "type";
    private static final String DATA_URL = "data";
    private String mTypeUrl;
    private String mDataUrl;
    /**
     * Holds the id of the first category opened; later category clicks leave it unchanged.
     */
    String targetSortId = null;
    private MusicItems mAllLocalMusicItems;
    private ArrayList<MusicData> mLocalMusicList = new ArrayList<>();


    private SortModel mSortModel;
    private ActivityResultLauncher mLauncher;
    /**
     * Becomes true on the first entry to the local tab; after that, checkPermissionImp scans
     * without asking for permissions.
     */
    private boolean bChecked = false;

    public static MusicFragment newInstance(String type, String value) {
        MusicFragment fragment = new MusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, type);
        bundle.putString(DATA_URL, value);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initView() {
        // One transaction is begun per view. It is committed only when the cloud list fragment is
        // first created, because a transaction can be committed only once.
        mFragmentTransaction = getChildFragmentManager().beginTransaction();
        $(R.id.iv_sure).setOnClickListener(view -> onBackPressed());
        mRvSortSound = (RecyclerView) $(R.id.rv_sort_sound);
        mAppBarLayout = (AppBarLayout) $(R.id.app_bar);
        mTvName = (TextView) $(R.id.tv_name);
        mTvTitle = (TextView) $(R.id.tvTitle);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 名称完全滚出后显示顶部标题
                if (Math.abs(verticalOffset) == mTvName.getHeight() + mTvName.getY()) {
                    $(R.id.tvTitle).setVisibility(View.VISIBLE);
                } else {
                    $(R.id.tvTitle).setVisibility(View.GONE);
                }
            }
        });
        mSelectedMusic = (TextView) $(R.id.tv_selected_music);
        mLocalMusic = (TextView) $(R.id.tv_local_music);
        mSelectedMusic.setSelected(true);
        mSelectedMusic.setOnClickListener(view -> showSelectedMusic(view));
        mLocalMusic.setOnClickListener(view -> showLocalMusic(view));
    }


    /**
     * Only the first call checks permissions. On Android 13 or higher, when the app also targets
     * 13 or higher, it asks for audio and video media access; otherwise it asks for external
     * storage read access. Missing permissions go to mLauncher, whose callback scans only when all
     * are granted; with none missing it scans at once. Every later call skips the check and scans
     * directly.
     */
    private void checkPermissionImp(){
        int mVersionCode = Build.VERSION.SDK_INT;
        if(!bChecked){
            bChecked = true;
            List<String> list = new ArrayList<>();
            if (mVersionCode >= Build.VERSION_CODES.TIRAMISU && CoreUtils.getAppTargetApi() >= Build.VERSION_CODES.TIRAMISU) {
                //Android 13及以上
                if (getActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_MEDIA_AUDIO);
                }
                if (getActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_MEDIA_VIDEO);
                }
            } else {
                if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
            if (!list.isEmpty()) {
                mLauncher.launch(list.toArray(new String[list.size()]));
            } else {
                scanLoadMusic();
            }
        }else{
            scanLoadMusic();
        }
    }

    private void onLocalMusic() {
        // The picker callback first tries to turn the content URI into an existing file path. An
        // empty or missing path, or any exception, falls back to fixPath, and a null URI is
        // ignored.
        mMusicContracts = registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
            Context context = getContext();
            if (uri != null && context != null) {
                try {
                    String absolutePath = UriUtils.getAbsolutePath(context, uri);
                    if (!TextUtils.isEmpty(absolutePath) && FileUtils.isExist(absolutePath)) {
                        onSelect(absolutePath);
                    } else {
                        fixPath(uri);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onCreate: " + e.getMessage());
                    fixPath(uri);
                }
            }
        });

        mLlLocal = (LinearLayout) $(R.id.ll_local);
        mExtract = (TextView) $(R.id.tv_extract);
        mImportFromFile = (TextView) $(R.id.tv_import_from_file);
        mRvLocalMusic = (RecyclerView) $(R.id.rv_local_music);
        mExtract.setOnClickListener(view -> {

        });
        mImportFromFile.setOnClickListener(view -> {
            clickSAF();
        });
        mRvLocalMusic.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mSoundAdapter = new SoundAdapter(mContext, Glide.with(this));
        mRvLocalMusic.setAdapter(mSoundAdapter);

        mSoundAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object model) {
                addMusic((MusicData) model);
            }
        });
    }

    /**
     * Hiding the online overlay before onBackPressed makes that call take its second branch and
     * report onSure, instead of only closing the overlay and returning -2.
     */
    private void addMusic(MusicData model){
        if(model != null && mMusicListener != null){
            mMusicListener.onMusic(model);
            $(R.id.ll_fragment).setVisibility(View.GONE);
            onBackPressed();
        }
    }

    private void fixPath(Uri uri) {
        // Falls back to the content URI helper with the audio type. An empty result means no track
        // is selected, and a parsing error toast is shown instead.
        String url = UriUtils.getFilePathFromContentUri(getContext(), uri, "audio");
        if (!TextUtils.isEmpty(url)) {
            onSelect(url);
        } else {
            Toast.makeText(getContext(), getString(R.string.error_parsing), Toast.LENGTH_SHORT).show();
        }
    }

    private void clickSAF(){
        if(mMusicContracts != null && mMusicContracts != null){
            mMusicContracts.launch(new String[]{"audio/*"});
        }
    }

    @Override
    public int onBackPressed() {
        // Playback in the local list is paused on every back press. The method returns -2 when the
        // press only closed the online overlay; otherwise it notifies onSure and returns 0.
        mSoundAdapter.onPause();
        //在线歌曲视图打来的情况，返回视图
        if($(R.id.ll_fragment).getVisibility() == View.VISIBLE){
            $(R.id.ll_fragment).setVisibility(View.GONE);
            return -2;
        }
        if (mMusicListener != null) {
            mMusicListener.onSure();
        }
        return 0;
    }

    public void setMusicListener(OnMusicListener onMusicListener) {
        mMusicListener = onMusicListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mSortModel) {
            // Releases the category loader only if init got far enough to create it.
            mSortModel.recycle();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The URLs are read here, before onCreateView, so that init can see them.
        Bundle arguments = getArguments();
        if (null != arguments) {
            mTypeUrl = arguments.getString(TYPE_URL);
            mDataUrl = arguments.getString(DATA_URL);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_recorder_music, container, false);
        mAllLocalMusicItems = new MusicItems(getContext());
        // Registered during view creation, before any tab click can reach checkPermissionImp,
        // which launches it.
        mLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                map -> {
                    // bAllSuccess starts false and the loop stops at the first denial, so the scan
                    // runs only when the result is non-empty and every entry is true. For example,
                    // audio granted but video denied leaves it false.
                    boolean bAllSuccess = false;
                    Set<Map.Entry<String, Boolean>> entries = map.entrySet();
                    if (entries != null) {
                        for (Map.Entry enter : entries) {
                            bAllSuccess = (boolean) enter.getValue();
                            if (!bAllSuccess) {
                                break;
                            }
                        }
                        if (bAllSuccess) {
                            scanLoadMusic();
                        }
                    }
                });
        // onLocalMusic must run before initView and init. It registers the picker and creates the
        // local panel and the adapter that the tab handlers and onBackPressed use.
        onLocalMusic();
        initView();
        init();
        return mRoot;
    }

    private void init() {
        if(getActivity() == null){
            return;
        }
        mRvSortSound.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        mSortAdapter = new MusicSortAdapter(Glide.with(this),getContext());
        mSortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object model) {
                onOnlineMusic((ISortApi) model);
            }
        });
        mRvSortSound.setAdapter(mSortAdapter);
        // Without both URLs no request is made: the grid is hidden and the adapter gets an empty
        // list.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mRvSortSound.setVisibility(View.GONE);
            mISortApis.clear();
            mSortAdapter.addAll(mISortApis, 0);
            return;
        }
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> cards) {
                mISortApis.clear();
                // A null or empty category list leaves the adapter empty and hides the grid
                // through onFailed.
                if (null != cards && cards.size() > 0) {
                    mISortApis.addAll(cards);
                }
                mSortAdapter.addAll(mISortApis, 0);
                if (mISortApis.size() <= 0) {
                    onFailed();
                }

            }

            @Override
            public void onFailed() {
                mRvSortSound.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List data) {
            }

            @Override
            public void onData(List t, String fixedString) {

            }
        }, mTypeUrl, mDataUrl, "cloud_music");
        mSortModel.getApiSort();
    }

    private void onOnlineMusic(ISortApi model) {
        // The overlay fragment is created and committed only once per view. Later clicks reuse it
        // and only change its category and title.
        if(mCloudSoundFragment == null){
            mCloudSoundFragment = new CloudSoundFragment();
            mFragmentTransaction.replace(R.id.ll_fragment,mCloudSoundFragment);
            mFragmentTransaction
                    .commitAllowingStateLoss();
        }
        if (null == targetSortId) {
            targetSortId = model.getId();
        }
        mCloudSoundFragment.setSound(model.getId(), mDataUrl, "cloud_music");
        mCloudSoundFragment.setTypeName(model.getName());
        // The listener is replaced on each click. Closing the overlay hides its container, and a
        // selection goes through addMusic like local picks.
        mCloudSoundFragment.setListener(new CloudSoundFragment.OnSelectionListener() {
            @Override
            public void onComplete() {
                $(R.id.ll_fragment).setVisibility(View.GONE);
            }

            @Override
            public void onSelection(MusicData data) {
                addMusic(data);
            }
        });
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
    }

    private void showSelectedMusic(View view) {
        mSelectedMusic.setSelected(true);
        mLocalMusic.setSelected(false);
        mRvLocalMusic.setVisibility(View.GONE);
        mRvSortSound.setVisibility(View.VISIBLE);
        mLlLocal.setVisibility(View.GONE);
        mTvName.setText(getResources().getText(R.string.vecamera_selected_music));
        mTvTitle.setText(getResources().getText(R.string.vecamera_selected_music));
    }

    private void onSelect(String url) {
        MusicData currentDownLoadX = new MusicData(url);
        addMusic(currentDownLoadX);
    }

    public interface OnMusicListener {
        void onMusic(MusicData p);

        void onSure();
    }

    private void showLocalMusic(View view) {
        // The permission check runs before the local panel is shown. The scan that fills
        // mSoundAdapter may happen now or later, from the permission callback.
        checkPermissionImp();
        mSelectedMusic.setSelected(false);
        mLocalMusic.setSelected(true);
        mRvLocalMusic.setVisibility(View.VISIBLE);
        mRvSortSound.setVisibility(View.GONE);
        mLlLocal.setVisibility(View.VISIBLE);
        mTvName.setText(getResources().getText(R.string.vecamera_local_music));
        mTvTitle.setText(getResources().getText(R.string.vecamera_local_music));
    }

    private void scanLoadMusic() {
        // The old list is cleared, then the field is replaced with the list returned by
        // AudioUtils, and the adapter receives that new list.
        mLocalMusicList.clear();
        mLocalMusicList = AudioUtils.getAllSongs(mContext);
        mSoundAdapter.addStyles(mLocalMusicList);
    }
}
