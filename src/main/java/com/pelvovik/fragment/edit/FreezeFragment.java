/*
 * Lets the user pick a freeze-frame effect for the current scene and hands the choice to the host
 * through VideoHandlerListener. onCreateView builds the views and the adapter, then init starts a
 * SortModel chain. onSort finds the freeze category and requests its effects, and onData builds
 * the item list, matches it against the local database and EffectManager, and fills the adapter.
 * Item clicks build an EffectInfo in mFreeze and preview it. Confirm, back, saveData, showing the
 * fragment again and scene switches then commit or reset the shared state in mFreeze, mIsChange,
 * mPath and the mask view.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.FreezeAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.EffectData;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * 定格模式
 */

public class FreezeFragment extends BaseFragment{
    private VideoHandlerListener mListener;
    private CustomLoadingView mLoadingView;
    private View mMask;
    /**
     * Its positions match the adapter's: 0 is the none entry, 1 is the default freeze, and
     * downloaded effects follow; onItemClick checks selPos against its size.
     */
    private final ArrayList<EffectFilterInfo> mEffectInfos = new ArrayList<>();
    private SortModel mModel;
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private String mTypeUrl;
    private String mDataUrl;

    private FreezeAdapter mFreezeAdapter;
    /**
     * Set on every item click; onBackPressed reads it to decide whether the previewed effect must
     * be withdrawn.
     */
    private boolean mIsChange = false;//是否模式改变过
    private String mPath;
    /**
     * Null means no effect is selected; while non-null, its time range is reused by the next
     * selection.
     */
    private EffectInfo mFreeze;//当前定格模式
    /**
     * Makes saveData run once; onCreateView, onResume and showing the fragment again clear it.
     */
    private boolean saved = false;

    /**
     * Linear scan that returns the first entry whose file equals the given one, or null when the
     * list is null or nothing matches.
     */
    private EffectFilterInfo getDbItem(List<EffectFilterInfo> list, String file) {
        if (list != null) {
            int size = list.size();
            for (int index = 0; index < size; index++) {
                EffectFilterInfo info = list.get(index);
                if (info.getFile().equals(file)) {
                    return info;
                }
            }
        }
        return null;
    }

    private void init() {
        // Without both URLs no model is created, so the loading view's reload returns false and
        // only the error stays visible.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        // getApiSort at the end of init starts the chain: onSort picks a category and calls
        // getEffectsData, whose result arrives in onData.
        mModel = new SortModel(mContext, mTypeUrl, mDataUrl, "specialeffects",
                new SortModel.SortAndDataCallBack<EffectFilterInfo>() {
            @Override
            public void onData(List<EffectFilterInfo> infos, String frontPage) {
                // Cleared first so a reload does not stack a second copy of the entries.
                mEffectInfos.clear();
                // The two fixed entries take positions 0 and 1, which onItemClick treats
                // specially.
                mEffectInfos.add(new EffectFilterInfo(getString(R.string.vemultitrack_none), null, String.valueOf(R.drawable.none_gray), 0, null));
                mEffectInfos.add(new EffectFilterInfo(getString(R.string.vemultitrack_freeze_default), null, String.valueOf(R.drawable.none_freeze), 0, null));
                for (int index = 0; index < infos.size(); index++)
                    mEffectInfos.add(infos.get(index));
                List<EffectFilterInfo> dbList = EffectData.getInstance().queryAll();
                List<EffectFilterInfo> list1 = new ArrayList<>();
                for (int i = 0; i < mEffectInfos.size(); i++) {
                    EffectFilterInfo info = mEffectInfos.get(i);
                    EffectFilterInfo dbInfo = getDbItem(dbList, info.getFile());
                    // A local copy is reused only when it is not older than the server entry:
                    // server 6 and database 5 skips it, while 5 and 5 reuses it.
                    if (dbInfo != null && info.getUpdatetime() <= dbInfo.getUpdatetime()) {//本地的是最新的，可以直接使用
                        info.setLocalPath(dbInfo.getLocalPath());
                        {
                            // An id already registered with EffectManager is reused along with its
                            // color and duration; otherwise the effect is initialised and
                            // registered under its file.
                            int id = EffectManager.getInstance().getRegistered(info.getFile());
                            if (id != 0) {
                                info.setCoreFilterId(id);
                                EffectFilterInfo familyBean = EffectManager.getInstance().getRegisterFilterInfo(id);
                                if (familyBean != null) {
                                    info.setColor(familyBean.getColor());
                                    info.setDuration(familyBean.getDuration());
                                }
                            } else {
                                if (EffectManager.getInstance().init(info)) {
                                    EffectManager.getInstance().add(info.getFile(), info.getCoreFilterId());
                                }
                            }
                        }
                    }
                    // Every entry goes into list1, matched with the database or not.
                    list1.add(info);
                }
                // EffectManager gets the full list, including the two fixed entries.
                EffectManager.getInstance().setFilterList(list1);
                mFreezeAdapter.addAll(mEffectInfos, 0);
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String msg){
                // The loading view's reload goes back to getApiSort, which restarts the chain.
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(msg);
            }

            @Override
            public void onSort(ArrayList<ISortApi> infos) {
                // Only the first category whose trimmed name matches either label is loaded; if
                // none matches, no effect data is requested.
                if (infos != null && infos.size() > 0) {
                    for (int i = 0; i < infos.size(); i++) {
                        ISortApi api = infos.get(i);
                        String name = api.getName().trim();
                        if ("Freeze-Frame".equals(name) || "定格".equals(name)) {
                            mModel.getEffectsData(api.getId(), api.getName());
                            break;
                        }
                    }
                }
            }
        });
        mModel.getApiSort();
    }

    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) $(R.id.rv_freeze);
        final Context context = getContext();
        // Returns when the fragment is detached, which leaves mFreezeAdapter null.
        if (null == context) {
            return;
        }
        mFreezeAdapter = new FreezeAdapter(context, Glide.with(this));
        mFreezeAdapter.setCallback(new FreezeAdapter.OnCallBack() {
            @Override
            public VirtualVideoView getPlayer() {
                return mListener.getEditor();
            }

            @Override
            public VirtualVideo getThumbVirtualVideo() {
                return mListener.getEditorVideo();
            }

            @Override
            public void onItemClick(int selPos, String path) {
                mPath = path;
                // Position 0 or an out-of-range position clears the selection; position 1 and
                // above build an effect.
                if (selPos > 0 && selPos < mEffectInfos.size()) {//0为none,1为图片的定格
                    EffectFilterInfo info = mFreezeAdapter.getItem(selPos);
                    float startTime = Utils.ms2s(mListener.getCurrentPosition());
                    float endTime = Utils.ms2s(mListener.getDuration());
                    // The default span is three units past the current position, clipped to the
                    // duration: a converted start of 4.0 with a duration of 5.5 gives 4.0 to 5.5,
                    // and with a duration of 10 it gives 4.0 to 7.0.
                    endTime = Math.min(startTime + 3.0f, endTime);
                    // A previous selection's range takes over, so switching styles keeps the same
                    // span.
                    if (mFreeze != null) {
                        startTime = mFreeze.getStartTime();
                        endTime = mFreeze.getEndTime();
                    }
                    mFreeze = new EffectInfo();
                    mFreeze.setTimelineRange(startTime, endTime);
                    EffectsTag tag = new EffectsTag(info.getFile(), info.getName(), info.getType(), Utils.getId());
                    mFreeze.setTag(tag);
                    {
                        // The filter id and the tag's extra fields are set only when the file is
                        // already registered with EffectManager.
                        int id = EffectManager.getInstance().getRegistered(info.getFile());
                        if (id != 0) {
                            mFreeze.setFilterId(id);
                            tag.setLocalPath(info.getLocalPath());
                            tag.setCategory(info.getCategory());
                            tag.setResourceId(info.getResourceId());
                            tag.setDataId(info.getId());
                        }
                    }
                    mIsChange = true;
                    // Position 1 previews nothing, yet mFreeze keeps the effect, so onSure and
                    // saveData still pass it on.
                    if (selPos>1){
                        mListener.onFreeze(mFreeze, mPath, true);
                    } else {
                        mListener.onFreeze(null, mPath, false);
                    }
                } else {
                    mFreeze = null;
                    mListener.onFreeze(null, mPath, false);
                }
            }
        });
        recyclerView.setAdapter(mFreezeAdapter);
    }

    private void initView() {
        mMask = $(R.id.mask);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Returns true only when a model exists to retry with.
                if (mModel != null){
                    mModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
    }

    /**
     * onAttach reads these arguments back into mTypeUrl and mDataUrl.
     */
    public static FreezeFragment newInstance(String typeUrl, String dataUrl) {
        FreezeFragment fragment = new FreezeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onSure() {
        if (mIsChange) {
            mIsChange = false;
        }
        // While the mask is shown (set in switchScene), null is committed instead of the
        // selection; if the host rejects the commit, the fragment stays open and mFreeze is kept.
        if (mMask.getVisibility() == View.VISIBLE) {
            mListener.onFreeze(null, mPath, false);
        } else {
            if (!mListener.onFreeze(mFreeze, mPath, false)) {
                return;
            }
        }
        mFreeze = null;
        mListener.onSure(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement VideoHandlerListener, or the cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int onBackPressed() {
        // The preview is withdrawn only when the user changed something; -1 is the result returned
        // to the caller.
        if (mIsChange) {
            mListener.onFreeze(null, mPath, false);
        }
        mListener.onSure(false);
        mFreeze = null;
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        saved = false;
        // Either layout must provide every id looked up below.
        if (SdkEntry.getSdkService().getUIConfig().isPad()){
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_freeze, container, false);
        }else {
            mRoot = inflater.inflate(R.layout.fragment_edit_freeze, container, false);
        }
        $(R.id.btnSure).setOnClickListener(v -> onSure());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_freeze);
        // initView and initRecycler must run before init, because init's callbacks use
        // mLoadingView and mFreezeAdapter.
        initView();
        initRecycler();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            // The model exists only if init got past its URL check.
            mModel.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the fragment resets to the none entry with no mask and no pending
        // change.
        if (!hidden) {
            saved = false;
            mIsChange = false;
            mMask.setVisibility(View.GONE);
            mFreeze = null;
            mFreezeAdapter.setCheckItem(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        saved = false;
    }

    /**
     * Commits like onSure but does not call the listener's onSure.
     */
    public void saveData() {
        if (saved) {
            return;
        }
        saved = true;
        if (mIsChange) {
            mIsChange = false;
        }
        if (mMask.getVisibility() == View.VISIBLE) {
            mListener.onFreeze(null, mPath, false);
        } else {
            // After a rejected commit, saved stays true, so further calls do nothing until a
            // reset.
            if (!mListener.onFreeze(mFreeze, mPath, false)) {
                return;
            }
        }
        mFreeze = null;
    }

    @Override
    public void switchScene() {
        final View mask = mMask;
        // Runs only in no-preview mode: an image as the scene's first media shows the mask,
        // otherwise the mask is hidden, and the selection resets to none.
        if (mask != null && mListener.isNoPreview()) {
            if (((MediaObject) mListener.getCurrentScene().getAllMedia().get(0)).getMediaType()
                    == MediaType.MEDIA_IMAGE_TYPE) {
                mask.setVisibility(View.VISIBLE);
            } else {
                mask.setVisibility(View.GONE);
            }
            mFreeze = null;
            mFreezeAdapter.setCheckItem(0);
        }
    }
}
