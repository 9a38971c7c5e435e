/*
 * Builds a two-row picker: a category strip filled from SortModel and, below it, the current
 * category's filters held in mFilters. Tapping a category asks the model for its filters; onData
 * swaps mFilters and re-marks the picked row only when the list matches mGroupId. Tapping a filter
 * records its group and position, enables the strength bar, and either applies at once when its
 * file exists or downloads it and applies on completion. Each application builds a
 * VisualFilterConfig from the file and the bar's strength, hands it to the host and records an
 * undo entry.
 */
package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.bumptech.glide.Glide;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.SortAdapter;
import com.dalrivio.publik.fragment.helper.IFilterHandler;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.undo.handler.EditUndoHandler;
import com.dalrivio.publik.utils.IParamDataImp;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.model.ISortApi;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.ModeDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The lookup filters of the resource server: their categories, each category's filters, and the strength. A filter
 * picked is downloaded if need be and put on every clip of the host's video (VideoHandleListener), and kept for
 * undo (or handed to a host that takes it itself, IFilterHandler); its category, place and strength are the panel's
 * state.
 */
public abstract class AbstractFilterFragmentLookup extends FilterFragmentLookupBase {
    /**
     * Group id of the picked filter; with mCheckPosition it identifies the pick even after the
     * shown list moves to another category.
     */
    protected String mGroupId;
    /**
     * Index into mFilters of the picked filter, -1 before any pick.
     */
    protected int mCheckPosition = -1;
    /**
     * Position last applied by a pick; strength-only changes leave it as is.
     */
    protected int recoedId = -1;
    protected int lastItemId = -1;
    protected LinearLayoutManager linearLayoutManager;
    protected SortAdapter mSortAdapter;
    protected FilterAdapter mAdapter;
    protected ExtSeekBar2 mStrengthBar;
    protected TextView seekbatText;
    private SortModel mModel;
    private final ArrayList<WebFilterInfo> mFilters = new ArrayList<>();

    public abstract int getLayoutId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        mStrengthBar = $(R.id.sbarStrength);
        seekbatText = $(R.id.seekbatText);
        // With a maximum of 100 the progress reads as a percent: 60 becomes strength 0.6 in
        // applyFilter.
        mStrengthBar.setMax(100);
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekbatText.setText(String.format(Locale.getDefault(), "%d", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied on release, not on every progress step, so one drag adds a single undo
                // entry.
                applyFilter(true);
            }
        });
        // A filter picked starts at full strength (0 is no filter), the bar and its value showing it.
        mStrengthBar.setProgress(mStrengthBar.getMax());
        RecyclerView sorts = $(R.id.rvSort);
        sorts.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        sorts.setAdapter(mSortAdapter);
        // The lambda reaches mModel only when tapped, by which time it has been created further
        // down.
        mSortAdapter.setOnItemClickListener((position, id) -> {
            mSortAdapter.setCurrent((String) id);
            mModel.getFilterData((String) id, (String) id);
        });
        RecyclerView filters = $(R.id.recyclerViewFilter);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        filters.setLayoutManager(linearLayoutManager);
        mAdapter = new FilterAdapter();
        filters.setAdapter(mAdapter);
        // Disabled until a filter is picked, since before that applyFilter has nothing to apply.
        setFilterBarEnable(false);
        mModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                // The first category is opened automatically when any exist; an empty list leaves
                // the filter row empty.
                mSortAdapter.addAll(sorts, 0);
                if (!sorts.isEmpty()) {
                    mSortAdapter.setCurrent(sorts.get(0).getId());
                    mModel.getFilterData(sorts.get(0).getId(), sorts.get(0).getId());
                }
            }

            @Override
            public void onData(List datas, String path) {
                mFilters.clear();
                for (Object data : datas) {
                    mFilters.add((WebFilterInfo) data);
                }
                // The mark follows the pick only when path equals the picked filter's group id;
                // otherwise no row is marked, and onItemChecked also redraws the rows for the new
                // list.
                mAdapter.onItemChecked(path != null && path.equals(mGroupId) ? mCheckPosition : -1);
            }

            @Override
            public void onSuccess(List data) {
            }

            @Override
            public void onFailed() {
                // The old filters go so the row does not keep another request's list; the mark
                // index is left as it was.
                mFilters.clear();
                mAdapter.notifyDataSetChanged();
            }
        }, mTypeUrl, mDataUrl, ModeDataUtils.getFilter());
        // Starts the load: categories first, then, through onSort, the first category's filters.
        mModel.getApiSort();
        return mRoot;
    }

    protected void setFilterBarEnable(boolean enable) {
        mStrengthBar.setEnabled(enable);
    }

    /**
     * Shows the category of the picked filter.
     */
    protected void itemSlide(String groupId) {
        if (groupId != null) {
            mSortAdapter.setCurrent(groupId);
        }
    }

    private void onPick(int position) {
        // The info object is captured so the download callback can store its path even if mFilters
        // is later replaced.
        WebFilterInfo info = mFilters.get(position);
        mGroupId = info.getGroupId();
        mCheckPosition = position;
        lastItemId = position;
        mAdapter.onItemChecked(position);
        setFilterBarEnable(true);
        // A file already on disk applies now; otherwise the download below must finish first.
        if (info.isExistFile()) {
            applyFilter(false);
            return;
        }
        String local = PathUtils.getFilterPath(info.getName());
        // The position is handed to the downloader; Finished compares the id it gets with the
        // current pick.
        new DownLoadUtils(getContext(), position, info.getUrl(), local).DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int code) {
            }

            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Finished(long id, String path) {
                info.setLocalPath(path);
                // Applies only while the panel runs (isRunning) and the same position is still
                // picked; a later tap elsewhere leaves just the stored path, and applyFilter still
                // checks the group.
                if (isRunning && mCheckPosition == (int) id) {
                    applyFilter(false);
                }
            }

            @Override
            public void Canceled(long id) {
            }
        });
    }

    /**
     * Puts the picked filter (at the bar's strength) on the host's clips and keeps it for undo.
     */
    private void applyFilter(boolean strengthOnly) {
        // Guards a stale pick: after switching category, mCheckPosition may point past the list or
        // at another group's filter, e.g. index 3 picked in group A, group B shown with two
        // filters, then the strength bar released.
        if (mCheckPosition < 0 || mCheckPosition >= mFilters.size()
                || !TextUtils.equals(mFilters.get(mCheckPosition).getGroupId(), mGroupId)) {
            return;
        }
        WebFilterInfo info = mFilters.get(mCheckPosition);
        // While a download is still running there is no file yet, so nothing is applied.
        if (!FileUtils.isExist(info.getLocalPath())) {
            return;
        }
        VisualFilterConfig config = new VisualFilterConfig(info.getLocalPath());
        config.setDefaultValue(mStrengthBar.getProgress() / 100f);
        // Both host kinds are checked independently; a host implementing both gets the callback
        // and the clip update.
        if (getActivity() instanceof IFilterHandler) {
            ((IFilterHandler) getActivity()).changeFilterLookup(config, mStrengthBar.getProgress(), info.getUrl());
        }
        if (getActivity() instanceof VideoHandleListener) {
            // Every media object of every scene receives the same config object.
            for (Scene scene : ((VideoHandleListener) getActivity()).getSceneList()) {
                for (MediaObject media : scene.getAllMedia()) {
                    media.changeFilter(config);
                }
            }
        }
        // The undo record holds index, group and config so the pick can be restored together with
        // its category.
        IParamDataImp param = new IParamDataImp();
        param.setFilterIndex(mCheckPosition);
        param.setFilterSortId(mGroupId);
        param.setLookupConfig(config);
        // Only a fresh pick moves recoedId.
        if (!strengthOnly) {
            recoedId = mCheckPosition;
        }
        EditUndoHandler.getInstance(getContext()).addFilterInfo(param);
    }

    /**
     * The filters of the category shown: each one's name; the picked one is marked.
     */
    protected class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row index shown as selected; -1 marks none.
         */
        private int mChecked = -1;

        public void onItemChecked(int position) {
            mChecked = position;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vepub_item_filter_lookup, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView name = holder.itemView.findViewById(R.id.tvName);
            name.setText(mFilters.get(position).getName());
            holder.itemView.setSelected(position == mChecked);
            // The position is read at tap time, so the click follows the row even when rows shift
            // after binding.
            holder.itemView.setOnClickListener(v -> onPick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // Counts the shared mFilters, so every change to that list needs a notify to keep the
            // rows in step.
            return mFilters.size();
        }
    }
}
