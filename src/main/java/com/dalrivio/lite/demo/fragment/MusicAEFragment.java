/*
 * Lets the user pick an AE template for music. SortModel fetches the sort categories,
 * MusicAEFragmentModel loads the first sort's templates, and the other sorts are preloaded. Each
 * sort's template list is cached in mMap by sort id and shown in two RecyclerViews, one for sorts
 * and one for templates. Picking a template that has no local data path starts a DownLoadUtils
 * download, with its progress kept in mDownloadMap. The finished file is parsed with
 * AETemplateUtils and replaces the cached entry. Model and download callbacks post messages to
 * mHanlder, which initHandler creates in onCreateView, so those messages are handled on the thread
 * that built the view.
 */
package com.dalrivio.lite.demo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.lite.ILiteVideoEditorHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.MusicAEAdapter;
import com.dalrivio.lite.mvp.model.MusicAEFragmentModel;
import com.dalrivio.publik.adapter.SortAdapter;
import com.dalrivio.publik.database.MVData;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.dalrivio.publik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.pelvovik.utils.SysAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MusicAEFragment extends BaseFragment {
    /**
     * mUrl is the template data URL and mTypeUrl the sort list URL. Both are trimmed or set to
     * empty when blank, and if either is empty the view shows an error instead of fetching.
     */
    private String mUrl, mTypeUrl;

    private ILiteVideoEditorHandler mHlrVideoEditor;
    private Context mContext;

    /**
     * Id of the sort last picked at a position above 0, or else the sort selected when the sorts
     * arrive. A finished download refreshes the adapter only when its sort id equals this value.
     */
    private String mTempItem;
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;

    private RecyclerView mRcAE;
    private MusicAEAdapter mAEAdapter;

    private CustomLoadingView mLoadingView;

    private MusicAEFragmentModel mModel;
    private SortModel mSortModel;
    private String nFirstSortId;
    /**
     * Set by setDefaultAE and by each selection in onSelectedImp. It is matched by name in
     * MSG_WEB_PREPARED and by id in onSortResult to decide which row starts checked.
     */
    private AETemplateInfo mInfo;                   //       选中的item

    /**
     * When set, it is prepended to the first sort's list and also stored alone under the synthetic
     * sort "0", marked as the start item.
     */
    private AETemplateInfo mDefaultAE = null;

    /**
     * Stays -2 until a sort is tapped. A value of 0 means the "none" entry was tapped last, and
     * the next template click then restores the sort highlight to mTempItem.
     */
    private int mTemPoisition = -2;//   上次的position
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();     //  Sort列表
    /**
     * Filled by the model's onSuccess and by onLoadDefault, and cleared in both onDestroyView and
     * onDestroy.
     */
    private HashMap<String, IGroup> mMap = new HashMap<>();   // data 关系对照表  key: sortId

    /**
     * Maps a download URL to its last progress. A URL being present marks a download in flight,
     * and downAE refuses to start it again. The adapter reads this map through the supplier
     * lambda.
     */
    private HashMap<String, Integer> mDownloadMap = new HashMap<>();   //下载的

    /**
     * Holds one sort's template list. The list is changed in place when a download finishes, so
     * the handler re-reads it through getGroup.
     */
    public static class IGroup {
        List<AETemplateInfo> mAETemplateInfoList;

        public IGroup(List<AETemplateInfo> mAETemplateInfoList) {
            this.mAETemplateInfoList = mAETemplateInfoList;
        }

        @Override
        public String toString() {
            return "IGroup{" +
                    ", mAETemplateInfoList=" + mAETemplateInfoList.size() +
                    '}';
        }
    }

    /**
     * Also sets mInfo so the default starts checked. It has to be called before the sorts arrive,
     * because onSort and onSuccess read mDefaultAE at that time.
     */
    public void setDefaultAE(AETemplateInfo templateInfo) {
        this.mDefaultAE = templateInfo;
        mInfo = templateInfo;
    }

    /**
     * Codes for mHanlder messages. arg1 carries the adapter position, and obj carries a sort id or
     * a URL.
     */
    private final int MSG_WEB_PREPARED = 53;
    private final int MSG_WEB_FAILED = 54;
    private final int MSG_WEB_DOWN_START = 55;
    private final int MSG_WEB_DOWN_END = 56;
    private final int MSG_WEB_DOWN_FAILED = -58;

    public MusicAEFragment() {
    }

    @SuppressLint("ValidFragment")
    public MusicAEFragment(String typeUrl, String url) {
        this.mUrl = TextUtils.isEmpty(url) ? "" : url.trim();
        this.mTypeUrl = TextUtils.isEmpty(typeUrl) ? "" : typeUrl.trim();
    }

    private Handler mHanlder = null;

    private void initHandler() {

        // Handler is built without an explicit Looper, so it uses the Looper of the thread that
        // runs initHandler. Returning false lets the Handler's own handleMessage run afterwards.
        mHanlder = new Handler(msg -> {
            switch (msg.what) {
                // Shows the list only when obj is set. onFailed posts without obj, so a failure
                // just hides the loading view. The lists of every group are flattened in HashMap
                // iteration order, and mInfo is looked up by name. For example, onLoadDefault
                // posts "0" with {"0": [default]}, which gives pos 0.
                case MSG_WEB_PREPARED: {
                    SysAlertDialog.cancelLoadingDialog();

                    if (msg.obj != null && mInfo != null) {
                        List<AETemplateInfo> list = new ArrayList<>();
                        for (Map.Entry<String, IGroup> ie : mMap.entrySet()) {
                            list.addAll(ie.getValue().mAETemplateInfoList);
                        }
                        int pos = -1;
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getName().equals(mInfo.getName())) {
                                pos = j;
                                break;
                            }
                        }
                        mAEAdapter.addStyles(list, pos);
                    }
                    $(R.id.ll_ae).setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    break;
                }
                case MSG_WEB_FAILED: {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(getString(R.string.load_http_failed));
                    break;
                }
                case MSG_WEB_DOWN_START:
                    int position1 = msg.arg1;
                    mAEAdapter.setdownStart(position1);
                    break;
                // Re-adds the group list, which now holds the parsed template, and checks
                // position2. It then re-runs onSelectedImp, which now finds a data path and can
                // hand the item to the editor.
                case MSG_WEB_DOWN_END:
                    int position2 = msg.arg1;
                    String groupId = (String) msg.obj;
                    mAEAdapter.addStyles(getGroup(groupId).mAETemplateInfoList, position2);
                    mAEAdapter.setdownEnd(position2);
                    onSelectedImp(groupId, position2);
                    break;
                case MSG_WEB_DOWN_FAILED:
                    int position3 = msg.arg1;
                    mAEAdapter.setdownFailed(position3);
                    break;
            }
            return false;
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mHlrVideoEditor = (ILiteVideoEditorHandler) mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MVData is opened here and closed in onDestroy.
        MVData.getInstance().initilize(getContext());
        TAG = "MusicAEFragment";
        mModel = new MusicAEFragmentModel(getContext(), new MusicAEFragmentModel.IAECallBack<AETemplateInfo>() {
            @Override
            public void onSuccess(String sortId, List<AETemplateInfo> data) {
                // The default template is prepended only to the first sort's list, and only when
                // that sort id is non-empty and a default exists. Its groupId is set so that
                // getGroup resolves it to this list.
                if (TextUtils.equals(nFirstSortId, sortId) && !TextUtils.isEmpty(nFirstSortId) && mDefaultAE != null) {
                    mDefaultAE.setGroupId(nFirstSortId);
                    mDefaultAE.setStartItem(true);
                    data.add(0, mDefaultAE);
                }
                // Replaces any cached list for this sort and shows the new one at once through
                // onSortResult.
                mMap.put(sortId, new IGroup(data));
                onSortResult(data);
            }

            @Override
            @Deprecated
            public void onSuccess(List<AETemplateInfo> datas) {

            }

            @Override
            public void onFailed() {
                // A message without obj makes the handler only hide the loading view and reveal
                // the panel, without adding any list.
                if (isRunning && mHanlder != null) {
                    mHanlder.obtainMessage(MSG_WEB_PREPARED).sendToTarget();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first so that mHanlder exists before the sort and template callbacks below try
        // to post to it.
        initHandler();

        mRoot = inflater.inflate(R.layout.velite_fragment_music_ae_layout, container, false);

        mLoadingView = (CustomLoadingView) $(R.id.loading);
        $(R.id.rlBottomMenu).setVisibility(View.GONE);

        //Sort  通过URL 获取sort数据
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onData(List datas, String sortId) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(List datas) {
            }

            @Override
            public void onFailed() {
                if (mHanlder != null) {
                    mHanlder.obtainMessage(MSG_WEB_FAILED).sendToTarget();
                }
            }

            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                // Index 0 is a synthetic "none" sort with id "0". Its icons are drawable resource
                // ids turned into strings.
                mISortApis.clear();
                mISortApis.add(0, new ISortApi("0", Integer.toString(R.drawable.vepub_ve_edit_none_p),
                        Integer.toString(R.drawable.vepub_ve_edit_none_n)));

                if (sorts != null && sorts.size() > 0) {
                    mISortApis.addAll(sorts);
                    mModel.getWebData(mUrl, nFirstSortId = sorts.get(0).getId());     //   加载第一个Sort的data

                    for (int i = 1, size = sorts.size(); i < size; i++) {              //   预加载其余sort的data
                        ISortApi temp = sorts.get(i);
                        mSortModel.preLoad(temp.getId(), "mvae2");
                    }
                }
                // Selects index 1, the first real sort, when any sorts exist, and otherwise the
                // "none" entry. For example, 3 sorts give a list of 4, select index 1 and set
                // mTempItem to sorts[0]'s id.
                mSortAdapter.addAll(mISortApis, mISortApis.size() > 1 ? 1 : 0);
                mTempItem = mISortApis.get(mISortApis.size() > 1 ? 1 : 0).getId();

                if (mDefaultAE != null) {
                    onLoadDefault("0");
                }
            }
        }, mTypeUrl, mUrl, "mvae2");

        mRvSort = (RecyclerView) $(R.id.rv_ae_sort);
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        // Position 0 clears the check, tells the editor there is no template and marks "none". Any
        // other position shows the cached list for that sort, or fetches it if it is not cached
        // yet.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {           //   用户行为
            if (position > 0) {
                mTempItem = item;
            }
            mTemPoisition = position;

            if (position <= 0) {
                mHlrVideoEditor.setAETemplateInfo(null);
                mAEAdapter.clearChecked();
                mSortAdapter.setSelectNone(false);
            } else {
                String sortId = mISortApis.get(position).getId();
                if (mMap.containsKey(sortId)) {//   加载好了的
                    onSortResult(mMap.get(sortId).mAETemplateInfoList);
                } else {                        //   没有加载好
                    mModel.getWebData(mUrl, sortId);
                }
            }

        });

        mRcAE = (RecyclerView) $(R.id.rv_ae);

        mRcAE.setVisibility(View.VISIBLE);
        mAEAdapter = new MusicAEAdapter(getContext(), () -> mDownloadMap, Glide.with(this));
        mRcAE.setAdapter(mAEAdapter);
        // The position is used as an index into the clicked item's own group list. Afterwards
        // every sort whose id equals the item's groupId is highlighted.
        mAEAdapter.setOnItemClickListener((OnItemClickListener<AETemplateInfo>) (position, item) -> {
            if (mTemPoisition == 0) {
                mSortAdapter.setCurrent(mTempItem);
            }
            onSelectedImp(item.getGroupId(), position);

            for (int i = 0; i < mSortAdapter.getmISortApis().size(); i++) {
                ISortApi item1 = (ISortApi) mSortAdapter.getmISortApis().get(i);
                if (item.getGroupId().equals(item1.getId())) {
                    mSortAdapter.selectSort(i);
                }
            }

        });
        // With either URL empty nothing is fetched and only the error text is shown.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mUrl)) {
            mLoadingView.loadError(getString(R.string.vepub_url_null));
        } else {
            mSortModel.getApiSort();
        }
        mSortAdapter.setSelectNone(true);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        // Releases the model, closes the MVData opened in onCreate, and empties the sort and group
        // caches.
        super.onDestroy();
        if (mModel != null) {
            mModel.recycle();
        }
        if (mISortApis != null) {
            mISortApis.clear();
        }
        mHanlder = null;
        MVData.getInstance().close();
        if (mMap != null) {
            mMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels every download through DownLoadUtils and clears the progress map. It then
        // removes all pending messages and nulls the handler. Late callbacks check that mHanlder
        // is not null, so they do nothing afterwards.
        super.onDestroyView();

        if (mModel != null) {
            mModel.recycle();
        }
        if (mDownloadMap != null) {
            DownLoadUtils.forceCancelAll();
            mDownloadMap.clear();
        }

        if (mHanlder != null) {
            mHanlder.removeMessages(MSG_WEB_PREPARED);
            mHanlder.removeMessages(MSG_WEB_DOWN_START);
            mHanlder.removeMessages(MSG_WEB_DOWN_END);
            mHanlder.removeMessages(MSG_WEB_DOWN_FAILED);
            mHanlder.removeCallbacksAndMessages(null);
            mHanlder = null;
        }
        mMap.clear();
    }

    /**
     * A negative position clears the editor's template and checks row 0. Without a data path, the
     * row is checked and either a toast asks for a network, when checkNetworkInfo returns 0, or a
     * download starts. With a data path, the item goes to the editor only when the adapter's
     * lastPosition equals this position.
     */
    private void onSelectedImp(String typeId, int position) {
        if (position >= 0) {
            AETemplateInfo item = getGroup(typeId).mAETemplateInfoList.get(position);
            if (item != null) {
                if (TextUtils.isEmpty(item.getDataPath())) {      //   no local data
                    if (CoreUtils.checkNetworkInfo(mContext) == 0) {           //   no network
                        mAEAdapter.setCheckItem(position);
                        onToast(R.string.veliteuisdk_please_open_wifi);
                    } else {
                        downAE(typeId, position, item);
                        mAEAdapter.setCheckItem(position);

                    }
                } else {                                  //   has local file
                    if (mAEAdapter.lastPosition == position) {
                        mHlrVideoEditor.setAETemplateInfo(item);
                    }
                }
                mInfo = item;
                mSortAdapter.setSelectNone(true);
            }
        } else {
            mHlrVideoEditor.setAETemplateInfo(null);
            mAEAdapter.setCheckItem(0);
        }
    }

    /**
     * Checks the row whose id matches mInfo. When there is no match or mInfo is null, pos stays -1
     * and no row is checked.
     */
    private void onSortResult(List<AETemplateInfo> data) {
        int pos = -1;
        if (mInfo != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId() == mInfo.getId()) {
                    pos = i;
                    mAEAdapter.addStyles(data, pos);
                    return;
                }
            }
        }
        mAEAdapter.addStyles(data, pos);
    }

    /**
     * Puts mDefaultAE alone under the given sort id, which onSort passes as "0", and posts
     * MSG_WEB_PREPARED with that id so the handler shows the flattened lists.
     */
    private void onLoadDefault(String cameraSort) {       //   首先是本地默认
        List<AETemplateInfo> list = new ArrayList<>();
        if (mDefaultAE != null) {
            mDefaultAE.setGroupId(cameraSort);
            mDefaultAE.setStartItem(true);
            list.add(mDefaultAE);
        }
        mMap.put(cameraSort, new IGroup(list));
        if (isRunning && mHanlder != null) {
            mHanlder.obtainMessage(MSG_WEB_PREPARED, cameraSort).sendToTarget();
        }
    }

    /**
     * Returns null for an empty id or for a sort that is not cached yet.
     */
    private IGroup getGroup(String sortId) {
        if (TextUtils.isEmpty(sortId)) {
            return null;
        }
        return mMap.containsKey(sortId) ? mMap.get(sortId) : null;
    }

    /**
     * Downloads are keyed by URL. The download id is url.hashCode(), and the target path comes
     * from the model.
     */
    private void downAE(String sortId, final int positon, AETemplateInfo src) {
        final String url = src.getUrl();
        if (!mDownloadMap.containsKey(url)) {

            DownLoadUtils downLoadUtils = new DownLoadUtils(getContext(), url.hashCode(), url, mModel.getAEFilePath(url));
            downLoadUtils.DownFile(new IDownFileListener() {
                @Override
                public void onProgress(long id, int progress) {
                    if (isRunning && mHanlder != null) {
                        mDownloadMap.put(url, progress);
                        mAEAdapter.setdownProgress(positon, progress);
                    }
                }

                @Override
                public void Finished(long id, String filePath) {
                    LogUtil.i(TAG, "Finished : " + filePath);
                    if (isRunning && mHanlder != null) {
                        // The URL entry is dropped before parsing, so a failed parse lets the same
                        // URL be downloaded again.
                        mDownloadMap.remove(url);
                        try {
                            AETemplateInfo info = AETemplateUtils.parseAE(filePath);
                            if (info != null) {
                                // The parsed template gets its URL, cover, name and group from the
                                // source entry. It then replaces the source at the same position
                                // in the cached list.
                                info.setUrl(src.getUrl());
                                info.setCoverUrl(src.getCoverUrl());
                                info.setName(src.getName());
                                info.setGroupId(sortId);
                                IGroup iGroup = getGroup(sortId);
                                if (iGroup != null) {
                                    iGroup.mAETemplateInfoList.set(positon, info);
                                    // MSG_WEB_DOWN_END is posted only if the user is still on the
                                    // sort the download belongs to. Otherwise the cached list is
                                    // updated without touching the adapter.
                                    if (TextUtils.equals(mTempItem, sortId)) {
                                        mHanlder.obtainMessage(MSG_WEB_DOWN_END, positon, 0, sortId).sendToTarget();
                                    }
                                }
                            } else {
                                Log.w(TAG, "Finished: " + filePath);
                                // A null parse result, a JSONException or an IOException all post
                                // MSG_WEB_DOWN_FAILED, which marks the row as failed.
                                mHanlder.obtainMessage(MSG_WEB_DOWN_FAILED, positon, 0, url).sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHanlder.obtainMessage(MSG_WEB_DOWN_FAILED, positon, 0, url).sendToTarget();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mHanlder.obtainMessage(MSG_WEB_DOWN_FAILED, positon, 0, url).sendToTarget();
                        }
                    }
                }

                @Override
                public void Canceled(long id) {
                    Log.e(TAG, "Canceled: " + id);
                    if (isRunning && mHanlder != null) {
                        mDownloadMap.remove(url);
                        mHanlder.obtainMessage(MSG_WEB_DOWN_FAILED, positon, 0, url).sendToTarget();
                    }
                }
            });
            // Runs after DownFile has been called. It records progress 1 so that a repeat tap is
            // rejected, then posts MSG_WEB_DOWN_START for the row.
            if (isRunning && mHanlder != null) {
                mDownloadMap.put(url, 1);
                mHanlder.obtainMessage(MSG_WEB_DOWN_START, positon, 0, url).sendToTarget();
            }
        } else {
            Log.e(TAG, "download " + url + "  is mDownloading");
        }
    }

}
