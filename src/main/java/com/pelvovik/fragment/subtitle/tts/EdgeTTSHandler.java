/*
 * Drives an Edge text-to-speech picker inside a fragment: a language list and a voice list fed by
 * EdgeTTSViewModel, a search box that narrows the languages, and an adjustment panel opened from
 * the voice list. Choosing a voice turns the callback's text into a temporary MP3 through
 * TTSService and plays it with a VirtualAudio. If a file already exists for the same text and
 * voice, that file is reused instead. mPath holds the file synthesized in this session and
 * mLastPath holds a previously saved file; save copies or re-exports mPath at the chosen speed.
 * Every synthesized file is kept in mList and deleted by release. The keyboard and search
 * listeners are attached 200 ms after construction and are removed by removeInputListener.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.LanguageAdapter;
import com.pelvovik.adapter.VoiceAdapter;
import com.pelvovik.listener.KeyboardListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.OnSubGlobalLayoutListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.alvaza.tts.TTSService;
import com.alvaza.tts.TextNode;
import com.alvaza.tts.constant.Error;
import com.alvaza.tts.model.SSML;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds on TTSHandler, which supplies mContext, mCallback and initAdjust; mCallback carries the
 * text to speak and the TTS item whose sort id, short name, locale and speed record the current
 * choice.
 */
public class EdgeTTSHandler extends TTSHandler {
    private static final String TAG = "EdgeTTSHandler";
    private Fragment mFragment;
    private View mTreeView, mLlWordEdit;
    private ViewGroup mLlText;
    private EdgeTTSViewModel mViewModel;
    private EditText mClearEditText;
    private RecyclerView rvSort;
    private RecyclerView rvData;
    //当前选择的Sort值
    private ISortApi mSSortApi;
    private VoiceAdapter mVoiceAdapter;
    private LanguageAdapter mSortAdapter;
    private View mRoot;
    /**
     * Paths of every file synthesized here, so release can delete them; release sets this to null,
     * and a late synthesis result then sees null and deletes its own file.
     */
    private List<String> mList;
    /**
     * Cache of synthesized files keyed by getKey, meaning the text plus the voice short name, so
     * choosing the same voice again for unchanged text needs no network request.
     */
    private HashMap<String, ItemCache> mHashMap;
    private VirtualAudio virtualAudio;
    /**
     * Baseline offset taken from the first layout listener and given to every later one, so
     * re-registering keeps the same resting position.
     */
    private int mDefaultY;
    private OnSubGlobalLayoutListener mGlobalLayoutListener;
    private boolean isInputShow = false;
    private ViewStub mStubAdjust;
    private View mAdjustLayout;
    /**
     * Adapter position of the last clicked or checked voice; a second tap on the same position
     * opens the adjustment panel instead of synthesizing again.
     */
    private int nLast = -1;
    /**
     * Set when a search matches no language; the toast is held back until the keyboard hides.
     */
    private boolean notFound = false;
    private ItemVoice mItemVoice;
    private String tmpSortId;
    private String locale;
    /**
     * File synthesized or taken from the cache for the current voice; null until a voice has
     * produced audio.
     */
    private String mPath;
    private Error mError;
    /**
     * Previously saved audio passed to restore; played when there is no new mPath.
     */
    private String mLastPath;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.e(TAG, "onTextChanged: " + charSequence);
            String key = charSequence.toString();
            if (!TextUtils.isEmpty(key)) {
                // Search is done on the lowercased key and returns at most one language. A match
                // replaces the list with that single item, checked at position 0, and loads its
                // voices.
                ISortApi sortApi = mViewModel.searchSort(key.toLowerCase());
                if (sortApi == null) {
                    notFound = true;
                } else {
                    notFound = false;
                    List<ISortApi> temp = new ArrayList<>();
                    temp.add(sortApi);
                    mSortAdapter.addAll(temp, 0);
                    mSSortApi = sortApi;
                    mViewModel.loadData(mSSortApi, "edge_tts_language");
                }
            } else {
                // An emptied search box restores the full list and keeps the language that was
                // checked. For example, if the checked item sits at index 7 of the full list, the
                // list is restored checked at 7 and scrolled there. An item not found gives -1,
                // which is clamped to 0.
                if (mSortAdapter.getItemCount() > 0) {
                    notFound = false;
                    int index = mSortAdapter.getChecked();
                    ISortApi checkedItem = mSortAdapter.getItem(index);
                    List<ISortApi> list = mViewModel.getSortList().getValue();
                    index = list.indexOf(checkedItem);
                    index = Math.max(0, index);
                    mSortAdapter.addAll(list, index);
                    // Lists are scrolled only past the first five rows. The scroll is posted so it
                    // runs after the adapter has taken the new data.
                    if (index >= 5) {
                        final int scrollIndex = index;
                        rvSort.post(() -> rvSort.smoothScrollToPosition(scrollIndex));
                    }
                    mSSortApi = mSortAdapter.getItem(index);
                    mViewModel.loadData(mSSortApi, "edge_tts_language");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * The order matters here. Observers are registered before loadSort so the loaded list reaches
     * prepareSortList. initView runs before initAdapter because the adapters attach to the
     * RecyclerViews it finds.
     */
    public EdgeTTSHandler(Fragment fragment, View layout, ViewGroup llText, Callback callback, Callback2 callback2) {
        super(fragment.requireContext(), callback);
        this.mFragment = fragment;
        this.mTreeView = fragment.requireActivity().findViewById(android.R.id.content);
        this.mLlWordEdit = layout.findViewById(R.id.thelocation);
        this.mLlText = llText;
        this.mHashMap = new HashMap<>();
        this.mList = new ArrayList<>();
        this.mRoot = layout;
        this.mViewModel = new ViewModelProvider(fragment).get(EdgeTTSViewModel.class);
        // Empty or null lists are ignored; the first non-empty list selects index 0.
        this.mViewModel.getSortList().observe(fragment, list -> {
            if (list == null || list.size() <= 0) {
                return;
            }
            prepareSortList(list, 0);
        });
        this.mViewModel.getItemList().observe(fragment, list -> {
            // The previous voice is checked again by short name, and nLast is updated so the
            // repeat-tap test in the click listener matches the new list.
            mVoiceAdapter.addAll(list, null != mItemVoice ? mItemVoice.getShortName() : null);
            nLast = mVoiceAdapter.getChecked();
        });

        initView();
        initAdapter();
        mViewModel.checkEnable();
        mViewModel.loadSort(mContext);
        mCallback.setTTSType("edge_tts_language");
        isInputShow = false;
        this.mRoot.postDelayed(() -> {
            controlKeyboardLayout();
        }, 200);
        this.mRoot.findViewById(R.id.ivSure).setOnClickListener(view -> {
            callback2.onSure();
        });
    }

    /**
     * A valid cache hit needs a non-empty path whose file still exists. It records the choice on
     * the TTS item and plays at once. Anything else clears mPath and synthesizes over the network.
     */
    private void apply(ItemVoice item) {
        ItemCache cache = mHashMap.get(getKey(item.getShortName()));
        if (null != cache && !TextUtils.isEmpty(cache.getPath()) && FileUtils.isExist(cache.getPath())) {
            mPath = cache.getPath();
            tmpSortId = mSSortApi != null ? mSSortApi.getId() : null;
            locale = item.getLocale();
            mCallback.getTTSItem().setTTS(tmpSortId, item.getShortName(), locale);
            play();
            return;
        } else
            mPath = null;

        //本地无缓存，进行网络请求
        int check = CoreUtils.checkNetworkInfo(mContext);
        // A result of 0 from the network check is treated as offline: a toast is shown and nothing
        // is requested.
        if (check == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
            return;
        }
        tmpSortId = mSSortApi != null ? mSSortApi.getId() : null;
        // The sort id is captured now, so the result is recorded under the language chosen when
        // the request was sent, even if the user switches before it returns.
        final String sortId = tmpSortId;
        String output = PathUtils.getTempFileNameForSdcard("temp_tts", "mp3");
        String content = mCallback.getText();
        TTSService ttsService = TTSService.builder().outPath(output).build();
        locale = item.getLocale();
        ttsService.sendText(
                SSML.builder()
                        .synthesisText(content)
                        .voice(item.getShortName(), item.getLocale())
                        .wordBoundaryEnabled(false)
                        .build(),
                new com.alvaza.tts.Callback() {
                    @Override
                    public void onSuccess(String filePath, String voice) {
                        LogUtil.i(TAG, "onSuccess: src:" + mCallback.getTTSItem());
                        if (null == mList) {
                            new File(filePath).delete();
                            return;
                        }
                        // If the fragment is hidden when the result arrives, it is neither cached
                        // nor played.
                        if (mFragment.isHidden())
                            return;
                        ItemCache data = new ItemCache(filePath, sortId, voice, item.getLocale());
                        // The cache key uses the voice name returned by the service together with
                        // the text as it is when the result arrives.
                        mHashMap.put(getKey(voice), data);

                        mCallback.getTTSItem().setTTS(data.getSortId(), data.getShortName(), data.getLocale());
                        mList.add(filePath);
                        mPath = filePath;
                        //进行播放
                        play();
                    }

                    @Override
                    public void onText(List<TextNode> nodes, String shortName) {

                    }

                    @Override
                    public void onFailed(Error error, String message) {
                        Log.e(TAG, "onFailed: " + error + " ," + message);
                        if (mFragment.isHidden())
                            return;
                        mError = error;
                        // The error is kept in mError, and EdgeHelper turns it into a toast.
                        EdgeHelper.ttsFailedToast(mContext, mError);
                    }
                },
                item.getShortName()
        );
    }

    /**
     * Returns the position of the first language whose id equals the given id, or -1 when the list
     * is null or has no match.
     */
    private int getIndex(List<ISortApi> sortList, String id) {
        int index = -1;
        if (null != sortList) {
            int size = sortList.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(sortList.get(i).getId(), id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Example: text "Hello" with voice "voiceA" gives the key "Hello_voiceA", so editing the text
     * makes earlier cache entries miss.
     */
    private String getKey(String shortName) {
        return mCallback.getText() + "_" + shortName;
    }

    private void initAdapter() {
        mSortAdapter = new LanguageAdapter(mContext);
        rvSort.setAdapter(mSortAdapter);
        // Clicking a language loads its voices and closes the adjustment panel if it is open.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<ISortApi>) (position, data) -> {
            mSSortApi = data;
            mViewModel.loadData(mSSortApi, "edge_tts_language");
            onGoneAdjust();
        });
        mVoiceAdapter = new VoiceAdapter(mContext);
        rvData.setAdapter(mVoiceAdapter);
        // The selection is written to the TTS item before the repeat-tap check, so opening the
        // adjustment panel also records the voice.
        mVoiceAdapter.setOnItemClickListener((OnItemClickListener<ItemVoice>) (position, data) -> {
            mItemVoice = data;
            locale = data.getLocale();
            mCallback.getTTSItem().setTTS(null != mSSortApi ? mSSortApi.getId() : null, data.getShortName(), locale);
            if (nLast == position) {
                onAdjust();//进入调整
            } else {
                apply(data);
                onGoneAdjust();
            }
            nLast = position;
        });
    }

    private void initView() {
        rvSort = mRoot.findViewById(R.id.rvSort);
        rvData = mRoot.findViewById(R.id.rvData);
        mClearEditText = mRoot.findViewById(R.id.etSearch);
    }

    /**
     * The stub is inflated only once and just made visible later. The reset and next listeners are
     * set again on each opening, which replaces the earlier ones.
     */
    private void onAdjust() {
        if (null == mStubAdjust) {
            mStubAdjust = mRoot.findViewById(R.id.vStubEdgeAdjust);
            mAdjustLayout = mStubAdjust.inflate();
        } else
            mStubAdjust.setVisibility(View.VISIBLE);

        initAdjust(mRoot, false);
        //重置并回到初始值
        mRoot.findViewById(R.id.btnReset).setOnClickListener(view -> reset());

        mRoot.findViewById(R.id.ivNext).setOnClickListener(view -> {
            onBackPressed();
        });
    }

    /**
     * Returns -1 when it actually hid the panel and 0 otherwise, so onBackPressed can tell whether
     * back was consumed.
     */
    private int onGoneAdjust() {
        int ret = 0;
        if (null != mAdjustLayout && mAdjustLayout.getVisibility() == View.VISIBLE) {
            ret = -1;
            mStubAdjust.setVisibility(View.GONE);
        }
        return ret;
    }

    /**
     * 加载音效
     */
    private void loadAudio(VirtualAudio audio) {
        // mLastPath is used only when nothing new has been synthesized. Only new audio gets the
        // speed from the TTS item. InvalidArgumentException from addMusic is rethrown unchecked.
        Music music;
        if (TextUtils.isEmpty(mPath) && !TextUtils.isEmpty(mLastPath))
            music = BaseVirtual.createMusic(mLastPath);
        else {
            music = BaseVirtual.createMusic(mPath);
            music.setSpeed(mCallback.getTTSItem().getSpeed(), true);
        }
        try {
            audio.addMusic(music);
        } catch (InvalidArgumentException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the not-found toast at most once per failed search by clearing the flag first.
     */
    private void onToastNotFound() {
        if (notFound) {
            notFound = false;
            Utils.autoToastNormal(mContext, R.string.vemultitrack_tts_search_not_found);
        }
    }

    /**
     * The previous player is stopped first, so only one VirtualAudio exists at a time. build must
     * come before start.
     */
    private void play() {
        stop();
        this.virtualAudio = new VirtualAudio(mContext);
        loadAudio(virtualAudio);
        virtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerCompletion() {
                LogUtil.d(TAG, "onPlayerCompletion: " + virtualAudio.getDuration());
            }

            @Override
            public void onGetCurrentPosition(float v) {

            }

            @Override
            public void onPlayerPrepared() {
                LogUtil.d(TAG, "onPlayerPrepared: " + virtualAudio.getDuration());
            }
        });

        virtualAudio.build();
        virtualAudio.start();
    }

    /**
     * An index out of range, such as -1 from getIndex, falls back to 0. That language's voices are
     * then loaded.
     */
    private void prepareSortList(List<ISortApi> sortList, int index) {
        mSortAdapter.addAll(sortList, index);
        if (sortList.size() > 0) {
            mSSortApi = sortList.get(index < 0 || index >= sortList.size() ? 0 : index);
            mViewModel.loadData(mSSortApi, "edge_tts_language");
        }
    }

    /**
     * Existing listeners are removed first, so repeated calls do not register twice. If any needed
     * view is missing, it returns before attaching the text watcher.
     */
    public void controlKeyboardLayout() {
        removeInputListener();
        if (null == mTreeView || null == mLlText || null == mLlWordEdit) {
            return;
        }
        if (null != mTextWatcher && null != mClearEditText)
            mClearEditText.addTextChangedListener(mTextWatcher);
        mGlobalLayoutListener = new OnSubGlobalLayoutListener(mTreeView, mLlText, mLlWordEdit, mContext.getResources().getDimensionPixelSize(R.dimen.dp_35), true);
        mGlobalLayoutListener.setHideWordEditor(false);
        mGlobalLayoutListener.setListener(new KeyboardListener() {
            @Override
            public void onShow() {
                isInputShow = true;
                notFound = false;
            }

            @Override
            public void onHide() {
                isInputShow = false;
                mClearEditText.clearFocus();
                onToastNotFound();
            }

            @Override
            public void onChange() {
            }
        });
        // The first call stores the listener's default Y; later calls push the stored value into
        // the new listener.
        if (mDefaultY <= 0) {
            mDefaultY = mGlobalLayoutListener.getDefaultY();
        } else
            mGlobalLayoutListener.setDefaultY(mDefaultY);
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Returns -1 when back was consumed, first by hiding the adjustment panel, otherwise by hiding
     * a visible keyboard, and 0 when the caller should handle back.
     */
    public int onBackPressed() {
        int ret = onGoneAdjust();
        if (ret == 0 && isInputShow) {
            InputUtls.hideKeyboard(mClearEditText);
            ret = -1;
        }
        return ret;
    }

    public void preview() {
        // If a voice is chosen but nothing has been synthesized yet, it synthesizes instead of
        // playing. Otherwise play lets loadAudio pick between mPath and mLastPath.
        if (TextUtils.isEmpty(mPath) && null != mItemVoice) {
            apply(mItemVoice);
            return;
        }

        if (!TextUtils.isEmpty(mLastPath))
            play();
        else if (!TextUtils.isEmpty(mPath))
            play();
    }

    @Override
    public void release() {
        // Stops playback, deletes every synthesized temp file still on disk and empties the cache.
        // A null mList afterwards makes later synthesis callbacks delete their output.
        stop();
        if (null != mList) {
            for (String path : mList) {
                File file = new File(path);
                if (file.exists())
                    file.delete();
            }
            mList.clear();
            mList = null;
        }
        mHashMap.clear();
    }

    /**
     * Removing the global layout listener also resets its UI and drops it, so
     * controlKeyboardLayout can attach a fresh one.
     */
    public void removeInputListener() {
        if (null != mClearEditText) {
            mClearEditText.removeTextChangedListener(mTextWatcher);
        }
        if (null != mTreeView && null != mGlobalLayoutListener) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener.resetUI();
            mGlobalLayoutListener = null;
        }
    }

    public void resetAdapter() {
        // -1 leaves no voice checked.
        if (null != mVoiceAdapter)
            mVoiceAdapter.setChecked(-1);
    }

    public void restore(String path) {
        // Clearing the search box can fire the text watcher, which restores the full language
        // list.
        if (null != mClearEditText)
            mClearEditText.setText("");
        //如果保存为空，则类型改变
        if (TextUtils.isEmpty(path)) {
            mCallback.setTTSType("edge_tts_language");
        }
        mLastPath = path;
        mPath = null;
        if (!TextUtils.isEmpty(mLastPath)) {
            play();
        }
        List<ISortApi> sortList = mViewModel.getSortList().getValue();
        if (null != sortList) {
            // Selects the saved language again. The placeholder ItemVoice carries only the saved
            // short name, so the voice list observer re-checks that voice once loading ends.
            int index = getIndex(sortList, mCallback.getTTSSortId());
            prepareSortList(sortList, index);
            if (index >= 0 && index < sortList.size()) {
                ISortApi Sort = sortList.get(index);
                mItemVoice = new ItemVoice("", mCallback.getTTSShortName(), "");
                mViewModel.loadData(Sort, "edge_tts_language");
            }
        }
    }

    public void save(SaveCallback callback) {
        // Only audio synthesized in this session can be saved; otherwise the callback gets null at
        // once.
        if (TextUtils.isEmpty(mPath)) {
            callback.onResult(null);
            return;
        }

        String output = PathUtils.getTempFileNameForSdcard("tts", "mp3");
        float speed = mCallback.getTTSItem().getSpeed();
        // At normal speed the file is copied as is. Any other speed is re-exported through a
        // VirtualAudio so the change is written into the output.
        if (speed == 1.0f) {
            FileUtils.syncCopyFile(new File(mPath), new File(output), null);
            callback.onResult(output);
        } else {
            // Playback is stopped before exporting.
            stop();
            VirtualAudio audio = new VirtualAudio(mContext);
            loadAudio(audio);
            AudioConfig config = new AudioConfig();
            config.setAudioEncodingParameters(2, 44100, 128000);
            audio.export(mContext, output, config, new ExportListener() {
                @Override
                public void onExportStart() {

                }

                @Override
                public boolean onExporting(int currentTimeMs, int totalTimeMs) {
                    return true;
                }

                @Override
                public void onExportEnd(int resultLevel, int resultCode, String message) {
                    // Any result level at or above RESULT_SUCCESS counts as success. The export
                    // player is reset after either outcome.
                    if (resultLevel >= BaseVirtual.RESULT_SUCCESS) {
                        callback.onResult(output);
                    } else {
                        Log.e(TAG, "onExportEnd: " + resultLevel + " >" + resultCode + " >" + message);
                        callback.onResult(null);
                    }
                    audio.reset();
                }
            });
        }
    }

    public void stop() {
        // Safe to call repeatedly: the player is stopped, reset and dropped only if it exists.
        if (null != virtualAudio) {
            virtualAudio.stop();
            virtualAudio.reset();
            virtualAudio = null;
        }
    }

    /**
     * Receives the saved file path, or null when there was nothing to save or the export failed.
     */
    public interface SaveCallback {
        void onResult(String path);
    }

    /**
     * Called when the confirm button is clicked.
     */
    public interface Callback2 {
        void onSure();
    }
}
