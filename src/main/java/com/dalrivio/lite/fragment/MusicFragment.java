/*
 * Lets the user pick a background track from three sources: cloud music categories shown in a
 * two-column grid, songs found on the device, or an audio file taken from a document picker or
 * extracted from media and then trimmed. Every source ends by building an AudioMusicInfo (path,
 * name, trim start, trim end, full duration) and passing it to OnMusicListener.onSure. Cancel and
 * back both reach onCancel. Category data arrives asynchronously through mCallBack, which fills
 * mClassification and mSortList, and onOnlineMusic later reads both by grid position.
 * setOnMusicListener must be called before any click, because the listener is used directly.
 */
package com.dalrivio.lite.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.MusicSortAdapter;
import com.dalrivio.lite.adapter.SoundAdapter;
import com.pelvovik.utils.AudioUtils;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.activity.TrimMediaActivity;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.contracts.SAFResult;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.AudioMusicInfo;
import com.dalrivio.publik.model.IMusicApi;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WebMusicInfo;
import com.dalrivio.publik.mvp.model.MoreMusicModel;
import com.dalrivio.camera.utils.UriUtils;
import com.pelvovik.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐编辑
 */

public class MusicFragment extends BaseFragment {
    /**
     * Passed to SelectMediaActivity.extractMusic and matched in onActivityResult, where a match
     * opens the trim screen for the first returned path.
     */
    public static final int CODE_FOR_EXTRACT_MUSIC = 201;
    private RecyclerView mLocalRv;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tv_name;
    private TextView tv_selected_music;
    private TextView tv_local_music;
    private LinearLayout mLlLocal;
    private TextView mExtract;
    private TextView mImportFromFile;
    private AppBarLayout mAppBarLayout;
    private RecyclerView mRvSort;
    /**
     * Receives every final selection and cancel. It is called without a null check, so it must be
     * set before the view is interacted with.
     */
    private OnMusicListener mOnMusicListener;
    private MusicSortAdapter mSortAdapter;
    /**
     * Category keys from onSound, kept parallel to mSortList by index so onOnlineMusic can look up
     * the key for a clicked grid cell. onRdCloudMusic replaces mSortList but leaves this list
     * unchanged.
     */
    private ArrayList<String> mClassification = new ArrayList<>();
    private ArrayList<IMusicApi> mSortList = new ArrayList<>();
    private MoreMusicModel mModel;
    private ArrayList<WebMusicInfo> mLocalAudioList = new ArrayList<>();
    private SoundAdapter mLocalAdapter;
    private CloudSoundFragment mCloudSoundFragment;
    /**
     * Opened once in initView and committed only in onOnlineMusic. A transaction can be committed
     * only once, so it is used only on the first cloud click, while mCloudSoundFragment is still
     * null.
     */
    private FragmentTransaction mFragmentTransaction;
    private ActivityResultLauncher<SAFRequst> mMusicContracts;

    public void setOnMusicListener(OnMusicListener onMusicListener) {
        mOnMusicListener = onMusicListener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_music, container, false);
        initView();
        return mRoot;
    }

    /**
     * Asks the picker for any audio MIME type. Nothing happens if the launcher was never
     * registered.
     */
    private void clickSAF() {
        if (mMusicContracts != null) {
            mMusicContracts.launch(new SAFRequst(new String[]{"audio/*"}, false));
        }
    }

    /**
     * Fallback used when the picked URI does not map to an existing file. It asks UriUtils to
     * produce a path from the content URI; an empty result shows a parsing-error toast instead of
     * selecting anything.
     */
    private void fixPath(Uri firstUri) {

        String state = UriUtils.getFilePathFromContentUri(getContext(),
                    firstUri, "audio");
        if (!TextUtils.isEmpty(state)) {
            onSelect(state);
        } else {
            Toast.makeText(getContext(), getString(R.string.error_parsing),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {

        // Registration happens from onCreateView, which runs before the fragment starts, as the
        // activity-result API requires.
        mMusicContracts = registerForActivityResult(new SAFContract(), result -> {
            Context context = getContext();
            if (result != null && context != null) {
                Uri uri = result.getUriList().get(0);
                try {
                    int flags =result.getFlags();
                    // takePersistableUriPermission accepts only the read and write grant bits, so
                    // other bits are masked off. For example, flags 0x41 (read plus persistable) &
                    // 0x3 leaves 0x1.
                    flags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // If the grant cannot be persisted this throws, and the catch below still
                    // tries fixPath, so the selection is not lost.
                    context.getContentResolver().takePersistableUriPermission(uri, flags);

                    String audioPath = UriUtils.getAbsolutePath(context, uri);

                    // A real, existing file path is used directly; anything else goes through
                    // fixPath.
                    if (!TextUtils.isEmpty(audioPath) && FileUtils.isExist(audioPath)) {
                        onSelect(audioPath);
                    } else {
                        fixPath(uri);
                    }
                } catch (Exception e) {
                    fixPath(uri);
                }
            }
        });
        mModel = new MoreMusicModel(mCallBack);
        tvCancel = $(R.id.tvCancel);
        tvTitle = $(R.id.tvTitle);
        tv_name = $(R.id.tv_name);
        mAppBarLayout = $(R.id.app_bar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The small toolbar title appears only when the collapse offset exactly equals
                // tv_name's top plus its height, meaning the large header has fully scrolled away.
                // For example, top 40 and height 60 shows the title at offset -100.
                if (Math.abs(verticalOffset) == tv_name.getHeight() + tv_name.getY()) {
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            }
        });
        mRvSort = $(R.id.rv_sort_sound);
        mLocalRv = $(R.id.rv_local_music);
        tv_selected_music = $(R.id.tv_selected_music);
        tv_local_music = $(R.id.tv_local_music);
        tv_selected_music.setSelected(true);
        mLlLocal = $(R.id.ll_local);
        mExtract = $(R.id.tv_extract);
        mImportFromFile = $(R.id.tv_import_from_file);
        mExtract.setOnClickListener(v ->
                SelectMediaActivity.extractMusic(mContext, CODE_FOR_EXTRACT_MUSIC));
        mImportFromFile.setOnClickListener(v -> clickSAF());
        tvCancel.setOnClickListener(v -> mOnMusicListener.onCancel());
        // Two tabs share the same views. This one shows the category grid and hides the local list
        // and the import/extract row.
        tv_selected_music.setOnClickListener(v -> {
            tv_selected_music.setSelected(true);
            tv_local_music.setSelected(false);
            mRvSort.setVisibility(View.VISIBLE);
            mLocalRv.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.velite_selected_music));
            tv_name.setText(getString(R.string.velite_selected_music));
            mLlLocal.setVisibility(View.GONE);
        });
        tv_local_music.setOnClickListener(v -> {
            tv_selected_music.setSelected(false);
            tv_local_music.setSelected(true);
            mRvSort.setVisibility(View.GONE);
            mLocalRv.setVisibility(View.VISIBLE);
            mLlLocal.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.veliteuisdk_local_music));
            tv_name.setText(getString(R.string.veliteuisdk_local_music));
        });
        mFragmentTransaction = getChildFragmentManager().beginTransaction();
        mRvSort.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        mSortAdapter = new MusicSortAdapter(Glide.with(this), mContext);
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                onOnlineMusic(position);
            }

        });
        // Asynchronous request. Results arrive in mCallBack.onSound, which supplies the categories
        // used by clicks on the grid.
        mModel.getSoundType(BaseSdkEntry.getSdkService().getUIConfig().newCloudMusicTypeUrl, "cloud_music");
        // Device songs are queried synchronously while the view is built, then handed to the local
        // adapter.
        mLocalAudioList = AudioUtils.getAllSongs(mContext);
        mLocalAdapter = new SoundAdapter(mContext, Glide.with(this));
        mLocalRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mLocalRv.setAdapter(mLocalAdapter);
        mLocalAdapter.addStyles(mLocalAudioList);
        mLocalAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                WebMusicInfo webMusicInfo = (WebMusicInfo) data;
                AudioMusicInfo audioMusicInfo;
                // A max of -1 means the adapter holds no trim end, so the whole track is used. For
                // example, duration 180000 with min 0 gives (0, 180000, 180000).
                if (mLocalAdapter.getMax() == -1) {
                    audioMusicInfo = new AudioMusicInfo(webMusicInfo.getLocalPath(),
                            webMusicInfo.getMusicName(), mLocalAdapter.getMin(), (int) webMusicInfo.getDuration(), (int) webMusicInfo.getDuration());
                } else {
                    audioMusicInfo = new AudioMusicInfo(webMusicInfo.getLocalPath(),
                            webMusicInfo.getMusicName(), mLocalAdapter.getMin(), mLocalAdapter.getMax(), (int) webMusicInfo.getDuration());
                }
                mOnMusicListener.onSure(audioMusicInfo);
            }
        });
    }

    /**
     * Shows the cloud sound list for the clicked category in the ll_fragment container. Creating
     * the fragment and wiring its listener happen only on the first click. Later clicks reuse the
     * fragment and only change its category and title.
     */
    private void onOnlineMusic(int position) {
        if (mCloudSoundFragment == null) {
            mCloudSoundFragment = new CloudSoundFragment();
            mFragmentTransaction.replace(R.id.ll_fragment, mCloudSoundFragment);
            mFragmentTransaction.commitAllowingStateLoss();
            mCloudSoundFragment.setListener(new OnSelectionListener() {
                @Override
                public void onSelection(AudioMusicInfo audioMusicInfo) {
                    // Hiding the container closes the overlay before the choice is forwarded.
                    $(R.id.ll_fragment).setVisibility(View.GONE);
                    mOnMusicListener.onSure(audioMusicInfo);
                }

                @Override
                public void onCancel() {
                    $(R.id.ll_fragment).setVisibility(View.GONE);
                }
            });
        }
        // Requires mClassification to contain an entry at this position, which only onSound
        // provides.
        mCloudSoundFragment.setSound(mClassification.get(position), BaseSdkEntry.getSdkService().getUIConfig().newCloudMusicUrl, "cloud_music");
        mCloudSoundFragment.setTypeName(mSortAdapter.get(position).getMenu());
        // onBackPressed checks this visibility to decide whether back closes the overlay or leaves
        // the screen.
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
    }

    private static final int RESULT_FOR_MUSIC_TRIM = 300;

    /**
     * Builds an untrimmed selection for a file path. The start is 0, and the end and full duration
     * both take SoundInfo's duration converted through Utils.s2ms. The name is the file name
     * without its folder.
     */
    private void onSelect(String path) {
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setPath(path);
        File file = new File(path);
        int duration = Utils.s2ms(soundInfo.getDuration());
        AudioMusicInfo apiInfo = new AudioMusicInfo(path, file.getName(), 0, duration, duration);
        mOnMusicListener.onSure(apiInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so nothing is reported to the listener.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_FOR_EXTRACT_MUSIC) {
                try {
                    // Only the first extracted path is used.
                    ArrayList<String> pathList = data.getStringArrayListExtra("album_result");
                    MediaObject mediaObject = new MediaObject(getContext(), pathList.get(0));
                    getActivity().startActivityForResult(TrimMediaActivity.onMusicTrim(getContext(), mediaObject), RESULT_FOR_MUSIC_TRIM);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), getString(R.string.error_parsing),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == RESULT_FOR_MUSIC_TRIM) {
                // The trim screen returns a Scene, and its first media item carries the trimmed
                // range.
                Scene scene = data.getParcelableExtra("intent_extra_scene");
                if (scene != null) {
                    List<MediaObject> list = scene.getAllMedia();
                    MediaObject mediaObject = list.get(0);
                    if (mediaObject != null) {
                        String path = mediaObject.getMediaPath();
                        // The name is the text after the last slash. For example, "/a/b/song.mp3"
                        // gives "song.mp3"; with no slash, -1 + 1 = 0 keeps the whole path.
                        String name = path.substring(path.lastIndexOf("/") + 1);
                        // Trim start, trim end and intrinsic duration are all converted with
                        // Utils.s2ms, so the listener gets the trimmed range rather than the full
                        // track.
                        AudioMusicInfo musicInfo = new AudioMusicInfo(path, name,
                                Utils.s2ms(mediaObject.getTrimStart()), Utils.s2ms(mediaObject.getTrimEnd()),
                                Utils.s2ms(mediaObject.getIntrinsicDuration()));
                        mOnMusicListener.onSure(musicInfo);
                    }
                }
            }
        }
    }

    /**
     * Fed by MoreMusicModel. onSuccess and onFailed do nothing, so a failed request leaves the
     * grid as it was.
     */
    private MoreMusicModel.IMusicCallBack mCallBack = new MoreMusicModel.IMusicCallBack() {
        @Override
        public void onSound(ArrayList<String> classification, ArrayList<IMusicApi> arrayList) {
            // Clearing first keeps the grid from stacking duplicates when categories load again.
            mSortList.clear();
            mClassification = classification;
            mSortList.addAll(arrayList);
            mSortAdapter.addAll(mSortList, 0);
        }

        @Override
        public void onRdCloudMusic(ArrayList<IMusicApi> arrayList) {
            mSortList.clear();
            mSortList.addAll(arrayList);
            mSortAdapter.addAll(mSortList, 0);
        }

        @Override
        public void onSuccess(List list) {
        }

        @Override
        public void onFailed() {
        }

    };

    @Override
    public int onBackPressed() {
        // Back first closes an open cloud overlay and returns -1 without notifying the listener.
        // Only when no overlay is open does it report onCancel and defer to the base class.
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            return -1;
        }
        mOnMusicListener.onCancel();
        return super.onBackPressed();
    }

    @Override
    public void recycle() {
        super.recycle();
        // Drops the song and category lists once the base class has done its own recycling.
        mLocalAudioList.clear();
        mSortList.clear();
    }

    /**
     * Implemented by the host. onSure receives the chosen track with its trim range, and onCancel
     * is called from the cancel button or from back when no overlay is open.
     */
    public interface OnMusicListener {
        void onSure(AudioMusicInfo info);

        void onCancel();
    }
}
