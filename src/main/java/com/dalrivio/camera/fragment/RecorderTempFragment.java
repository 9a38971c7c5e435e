/*
 * Shows a five-column grid of recording effect templates for one category, and passes the template
 * the user selects to an OnTempListener along with the category id, once its zip is on disk and
 * parsed. The AESortModel callback fills mAEInfos, the list that the adapter, the cache scan and
 * selection all index by position. loadAETemplate swaps entries whose zip is already cached for
 * their parsed form. onSelectItem gets a missing zip by copying a bundled asset (segmentation
 * category) or by downloading it, then parses it, swaps the entry in and selects again. A ready
 * entry may first switch the shared view model's record aspect type to 4 and park the template
 * there until the observer in onCreateView sees the view model report it is prepared.
 */
package com.dalrivio.camera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.TempRecorderAdapter;
import com.dalrivio.camera.base.BaseFragment;
import com.dalrivio.camera.model.AESortModel;
import com.dalrivio.camera.model.AETemplateInfo;
import com.pelvovik.model.ISortApi;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.utils.AETemplateUtils;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.utils.RecorderAETemplateUtils;
import com.dalrivio.camera.viewmodel.CameraViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RecorderTempFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String AE_DATA_URL = "ae_type_url";
    private static final String AE_SORT_ID = "sort_id";
    private RecyclerView mRvTemplate;
    /**
     * Shared by the adapter, the cache scan and selection; positions here match adapter positions,
     * so an entry is replaced in place, never inserted or removed.
     */
    private ArrayList<AETemplateInfo> mAEInfos = new ArrayList<>();
    /**
     * Holds the entry being selected; the segmentation background task reads this field again when
     * it ends rather than capturing the entry.
     */
    private AETemplateInfo mCurrentAEInfo;
    private TempRecorderAdapter mAdapter;
    private OnTempListener mListener;
    private DownLoadUtils mDownLoadUtils;
    /**
     * 分类ID
     */
    private String mSortId;
    /**
     * Obtained from the activity, so record aspect type and the deferred template are shared with
     * whatever else uses that activity's CameraViewModel.
     */
    private CameraViewModel mViewModel;

    /**
     * Builds the cache name from the MD5 of the URL followed by the update time. A template whose
     * update time changes gets a new file name, so an older cached zip is not reused for it.
     */
    public static String getAEFilePath(AETemplateInfo info) {
        return PathUtils.getAEPath() + "/" +
                MD5.getMD5(info.getUrl()) +
                info.getUpdatetime() + ".zip";
    }

    /**
     * Returns null when parsing returns null or throws. On success it copies name, icon, URL and
     * update time from the list entry, because those come from the server list and not from the
     * zip.
     */
    private AETemplateInfo initNextAETemplate(String unZipPath, AETemplateInfo info) {
        try {
            AETemplateInfo templateInfo = AETemplateUtils.parseAE(unZipPath);
            if (templateInfo != null) {
                templateInfo.setName(info.getName());
                templateInfo.setIconPath(info.getIconPath());
                templateInfo.setZipFile(unZipPath);
                templateInfo.setUrl(info.getUrl());
                templateInfo.setUpdatetime(info.getUpdatetime());
                return templateInfo;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initRecycler() {
        // $ and mRoot come from BaseFragment; this must run after mRoot is inflated in
        // onCreateView.
        mRvTemplate = (RecyclerView) $(R.id.rv_data);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5,
                StaggeredGridLayoutManager.VERTICAL);
        mRvTemplate.setLayoutManager(layoutManager);
        mAdapter = new TempRecorderAdapter(Glide.with(this));
        mRvTemplate.setAdapter(mAdapter);
        // Only the position is used; the entry is read again from mAEInfos so a replaced entry is
        // picked up.
        mAdapter.setOnItemClickListener((position, entity) -> onSelectItem(position));
    }

    /**
     * Entries whose zip is already cached are parsed on a background thread and replaced in the
     * list by their parsed form when the scan ends; entries not cached stay as sent by the server.
     * The whole list goes to the adapter only when this finishes.
     */
    private void loadAETemplate() {
        // Snapshot so the background loop does not read mAEInfos while onData may clear and refill
        // it.
        final ArrayList<AETemplateInfo> source = new ArrayList<>(mAEInfos);
        // Indexed like source; a slot stays null when the zip is not cached or parsing failed, and
        // that entry keeps its server form.
        final AETemplateInfo[] parsed = new AETemplateInfo[source.size()];
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                for (int i = 0; i < source.size(); i++) {
                    AETemplateInfo info = source.get(i);
                    String filePath = getAEFilePath(info);
                    if (FileUtils.isExist(filePath)) {
                        try {
                            if (FileUtils.isExist(filePath)) {
                                AETemplateInfo templateInfo = AETemplateUtils.parseAE(filePath);
                                if (templateInfo != null) {
                                    templateInfo.setName(info.getName());
                                    templateInfo.setIconPath(info.getIconPath());
                                    templateInfo.setZipFile(filePath);
                                    templateInfo.setUrl(info.getUrl());
                                    templateInfo.setUpdatetime(info.getUpdatetime());
                                    parsed[i] = templateInfo;
                                }
                            } else {
                                Log.e(TAG, "onBackground: " + filePath + " not exist");
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }


                }
            }

            @Override
            public void onEnd() {
                for (int i = 0; i < parsed.length && i < mAEInfos.size(); i++) {
                    // The identity check drops a result whose slot now holds a different object.
                    // For example, if onData refilled the list during the scan, or a download
                    // already replaced that entry, the newer entry is kept.
                    if (parsed[i] != null && mAEInfos.get(i) == source.get(i)) {
                        mAEInfos.set(i, parsed[i]);
                    }
                }
                // The adapter gets the whole list only here, after the scan, so the grid stays
                // empty until the first scan ends.
                mAdapter.addAEData(mAEInfos);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_recorder_temp, container, false);
        mViewModel = new ViewModelProvider(requireActivity()).get(CameraViewModel.class);
        // Second half of the deferred selection in onSelectItem. When the view model reports it is
        // prepared, the parked template is selected, then both values are reset so a later true
        // value does not select it again.
        mViewModel.getPreparedForDelay().observe(getViewLifecycleOwner(), complete -> {
            if (complete) {
                AETemplateInfo templateInfo = mViewModel.getDelayAETemplate().getValue();
                if (templateInfo != null) {
                    onSelectImp(templateInfo);
                }
                mViewModel.getDelayAETemplate().setValue(null);
                mViewModel.getPreparedForDelay().setValue(false);
            }
        });
        initRecycler();
        // Stays null when the fragment was not created through newInstance; it is passed to
        // AESortModel as is.
        String url = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(AE_DATA_URL);
            mSortId = bundle.getString(AE_SORT_ID);
        }
        new AESortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> data) {
            }

            @Override
            public void onSuccess(List datas) {

            }

            // Only this callback is handled; sort lists, plain success and failure leave the grid
            // unchanged.
            @Override
            public void onData(List datas, String sortId) {
                if (datas != null) {
                    mAEInfos.clear();
                    mAEInfos.addAll(datas);
                    loadAETemplate();
                }
            }

            @Override
            public void onFailed() {
            }
        }, null, url
                , "recorderAE").
                getRecorderAE(mSortId);
        return mRoot;
    }

    /**
     * Use this factory so onCreateView finds the URL and category id in the arguments.
     */
    public static RecorderTempFragment newInstance(String url, String sortId) {
        RecorderTempFragment fragment = new RecorderTempFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AE_DATA_URL, url);
        bundle.putString(AE_SORT_ID, sortId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnTempListener listener) {
        mListener = listener;
    }


    /**
     * Loads the template and reports it with this fragment's category id; a failed load only shows
     * a toast.
     */
    private void onSelectImp(final AETemplateInfo initInfo) {
        RecorderAETemplateUtils.load(initInfo, new RecorderAETemplateUtils.LoadListener() {
            @Override
            public void onLoadComplete(AETemplateInfo aeTemplateInfo) {
                if (mListener != null) {
                    mListener.onItemClick(aeTemplateInfo, mSortId);
                }
            }

            @Override
            public void onLoadFailed(String message) {
                onToast(getString(R.string.vecamera_ae_template_error));
            }
        });
    }

    /**
     * Each path below either reports the entry to the listener or first makes its zip local,
     * replaces the entry with the parsed one and calls this method again for the same position.
     */
    private void onSelectItem(int position) {
        mCurrentAEInfo = mAEInfos.get(position);
        if (mCurrentAEInfo == null)
            return;

        // For this category the URL names a bundled asset rather than a remote file, so the zip is
        // copied from assets instead of downloaded.
        if ("segmentation".equals(mSortId)) {
            if (TextUtils.isEmpty(mCurrentAEInfo.getDataPath())) {
                ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        String aeFilePath = getAEFilePath(mCurrentAEInfo);
                        File aeFile = new File(aeFilePath);
                        if (aeFile.exists()) {
                            // A zip already at the cache path is not copied again; onEnd still
                            // parses it.
                            return;
                        }
                        Context activity = getActivity();
                        if (activity != null) {
                            CoreUtils.assetRes2File(activity.getAssets(), mCurrentAEInfo.getUrl(),
                                    aeFilePath);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        String filepath = getAEFilePath(mCurrentAEInfo);
                        File file = new File(filepath);
                        AETemplateInfo aeTemplateInfo =
                                initNextAETemplate(file.getAbsolutePath(), mCurrentAEInfo);
                        if (aeTemplateInfo != null) {
                            // The parsed entry replaces the list entry and the adapter row before
                            // selection runs again on it.
                            mAEInfos.set(position, aeTemplateInfo);
                            mAdapter.upItem(aeTemplateInfo, position);
                            onSelectItem(position);
                        }
                    }
                });
            } else {
                RecorderAETemplateUtils.load(mCurrentAEInfo, new RecorderAETemplateUtils.LoadListener() {
                    @Override
                    public void onLoadComplete(AETemplateInfo aeTemplateInfo) {
                        if (mListener != null) {
                            mListener.onItemClick(aeTemplateInfo, mSortId);
                        }
                    }

                    @Override
                    public void onLoadFailed(String message) {
                        Toast.makeText(mContext,
                                getResources().getText(R.string.vecamera_ae_template_error),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else {
            if (TextUtils.isEmpty(mCurrentAEInfo.getDataPath())) {
                // A result of 0 from checkNetworkInfo is treated as no network, so no download
                // starts.
                if (CoreUtils.checkNetworkInfo(getContext()) == 0) {
                    onToast(getString(R.string.vecamera_please_check_network));
                } else {
                    String filepath = getAEFilePath(mCurrentAEInfo);
                    // The URL's hashCode is passed as the download id; mDownLoadUtils keeps the
                    // running download and is cleared in every terminal callback.
                    mDownLoadUtils =
                            new DownLoadUtils(getContext(), mCurrentAEInfo.getUrl().hashCode(), mCurrentAEInfo.getUrl(),
                                    filepath);
                    // The adapter row enters a download state that the callbacks below end with
                    // progress, end or failed.
                    mAdapter.setdownStart(position);
                    mDownLoadUtils.DownFile(new IDownListener() {
                        @Override
                        public void Canceled(long arg0) {
                            mDownLoadUtils = null;
                            if (isRunning) {
                                onToast(getString(R.string.vecamera_download_failed));
                            }
                            mAdapter.setdownFailed(position);
                        }

                        @Override
                        public void Finished(long arg0, String savePath) {
                            // Nothing is done unless isRunning is set, so a download that ends
                            // while the fragment is not running leaves the row and entry
                            // unchanged.
                            mDownLoadUtils = null;
                            if (isRunning) {
                                mAdapter.setdownEnd(position);
                                // The entry is read again by position and not from mCurrentAEInfo,
                                // because the user may have selected another item while this one
                                // downloaded.
                                String filepath = getAEFilePath(mAEInfos.get(position));
                                File file = new File(filepath);
                                if (file.exists()) {
                                    AETemplateInfo aeTemplateInfo =
                                            initNextAETemplate(file.getAbsolutePath(), mAEInfos.get(position));
                                    if (aeTemplateInfo != null) {
                                        mAEInfos.set(position, aeTemplateInfo);
                                        mAdapter.upItem(aeTemplateInfo, position);
                                        if (isRunning) {
                                            // Selecting again lets the parsed entry take the ready
                                            // branch below, so a finished download is applied
                                            // without a second tap.
                                            onSelectItem(position);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(long arg0, int code) {
                            mDownLoadUtils = null;
                            // Code -1 shows the network message even when isRunning is false
                            // (but not once the fragment is detached, when it has no context).
                            if (code == -1) {
                                onToast(R.string.vecamera_please_check_network);
                            } else {
                                if (isRunning) {
                                    onToast(getString(R.string.vecamera_download_failed));
                                }
                            }
                            mAdapter.setdownFailed(position);
                        }

                        @Override
                        public void onProgress(long arg0, int progress) {
                            mAdapter.setdownProgress(position, progress);
                        }
                    });
                }

            } else {
                AETemplateInfo aeTemplateInfo = mAEInfos.get(position);
                // Aspect type 4 is required before the template is used. When it differs, any
                // current template is unloaded with load(null, null), the aspect is switched and
                // the template is parked for the observer in onCreateView.
                if (mViewModel.getRecordAspType().getValue() != 4) {
                    RecorderAETemplateUtils.load(null, null);
                    mViewModel.getRecordAspType().setValue(4);
                    mViewModel.getDelayAETemplate().setValue(aeTemplateInfo);
                } else
                    onSelectImp(mAEInfos.get(position));
            }
        }
    }

    public void setSelectedItem(AETemplateInfo info) {
        // The adapter exists only after onCreateView, so calls made before that are ignored.
        if (null != mAdapter) {
            mAdapter.setSelectedItem(info);
        }
    }

    /**
     * Clears checks only when another, non-empty category id is given, so selecting in this grid
     * keeps its own check.
     */
    public void clearChecked(String sortId) {
        if (!TextUtils.isEmpty(sortId)) {
            if (!sortId.equals(mSortId) && null != mAdapter) {
                mAdapter.clearChecked();
            }
        }
    }

    /**
     * Only the fragment for the matching category scans the cache again, for example after a zip
     * was stored elsewhere.
     */
    public void updateItem(String sortId) {
        if (TextUtils.equals(mSortId, sortId)) {
            loadAETemplate();
        }
    }


    /**
     * Receives a loaded template together with the id of the category it was chosen from.
     */
    public interface OnTempListener {
        void onItemClick(AETemplateInfo data, String sortId);
    }
}
