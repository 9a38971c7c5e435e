/*
 * Shows one category of media as a four-column grid, loads its items and reports picks and load
 * results to an OnSelectionListener. newInstance stores a data URL and an ISortApi as arguments,
 * onAttach reads them back, and onCreateView inflates the layout and calls init, which calls
 * loadData. loadData builds a SortModelEx whose callback fills the MediaDataAdapter, then requests
 * the list for the category id. onDestroy releases both the adapter and the model.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.demo.live.adapter.MediaDataAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MediaItemFragment extends BaseFragment
{
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onAttach, which reads
     * them back into mSortApi and mDataUrl.
     */
    private static final String SORT_API = "sort_api";
    private ISortApi mSortApi = null;
    private static final String DATA_URL = "data_url";
    private String mDataUrl;
    private RecyclerView mRvData;
    private OnSelectionListener mListener;
    private SortModelEx mSortModel;
    private MediaDataAdapter mMediaDataAdapter;

    /**
     * Runs from onCreateView after mRoot is inflated, so the RecyclerView lookup can succeed
     * before loadData attaches the adapter.
     */
    private void init()
    {
        mRvData = (RecyclerView) $(R.id.rv_data);
        loadData();
    }


    private void loadData()
    {
        // mDataUrl and mSortApi must already be set by onAttach; mSortApi.getId() below is
        // dereferenced without a null check.
        mSortModel = new SortModelEx(getContext(),null,mDataUrl,"bg_matting",new SortModel.DataCallBack()
        {
            @Override
            public void onData(List data, String type)
            {

                // Closes any loading dialog before the list is filled, whether or not items
                // arrived.
                SysAlertDialog.cancelLoadingDialog();
                // A null or empty result leaves this list empty, so addDataAll still runs and the
                // grid shows no items.
                ArrayList<MediaInfo> datas = new ArrayList<>();
                if (null != data && data.size() > 0)
                {
                    datas.addAll(data);
                }
                mMediaDataAdapter.addDataAll(datas,0);
                // Success is signalled with a null message; onFailed passes its error text to the
                // same onSuccess method, so a non-null message marks a failure.
                if (null != mListener)
                    mListener.onSuccess(null);

            }

            @Override
            public void onFailed(String msg)
            {
                if (null != mListener)
                    mListener.onSuccess(msg);
            }
        });

        mMediaDataAdapter = new MediaDataAdapter(mContext,Glide.with(this));
        // Forwards the clicked position and item together with this fragment's ISortApi, so the
        // listener can tell which category the pick came from.
        mMediaDataAdapter.setOnItemClickListener((position, data) ->
        {
            if (null != mListener)
                mListener.onItemClick(position, data, mSortApi);
        });

        mSortModel.getMediaList(mSortApi.getId());

        // Four columns laid out vertically; for example, 10 items fill rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),4,RecyclerView.VERTICAL,false);
        mRvData.setLayoutManager(gridLayoutManager);
        // adapter
        mRvData.setAdapter(mMediaDataAdapter);
    }

    /**
     * Arguments travel in a Bundle so the fragment can be recreated by the system; ISortApi must
     * be Parcelable to be stored with putParcelable.
     */
    public static MediaItemFragment newInstance(String dataUrl,ISortApi api)
    {
        MediaItemFragment fragment = new MediaItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL, dataUrl);
        bundle.putParcelable(SORT_API, api);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes -1 to setChecked rather than a real index; does nothing until loadData has created
     * the adapter.
     */
    public void clearSelected()
    {
        if (mMediaDataAdapter != null)
            mMediaDataAdapter.setChecked(-1);
    }

    @Override
    public void onAttach(Context context)
    {
        // Reset before the base class attach logic runs.
        mHideFragment = false;
        super.onAttach(context);

        // Read here so both values are ready before onCreateView triggers loadData.
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            mDataUrl = arguments.getString(DATA_URL);
            mSortApi = arguments.getParcelable(SORT_API);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRoot = inflater.inflate(R.layout.fragment_edit_data_selection, container, false);
        init();
        return mRoot;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The null checks cover a fragment destroyed before onCreateView ever created the adapter
        // and model.
        if (mMediaDataAdapter != null)
            mMediaDataAdapter.closeDown();
        if (mSortModel != null)
            mSortModel.recycle();
    }

    public void scrollToPosition(int position)
    {
        if (mRvData != null)
            mRvData.scrollToPosition(position);
    }

    public void scrollToPositionLast()
    {
        // The position is the adapter's current item count minus one, so it reflects whatever data
        // has loaded so far.
        scrollToPosition(mMediaDataAdapter.getItemCount() - 1);
    }

    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the host; onSuccess carries null after data arrives and the failure text
     * otherwise.
     */
    public interface OnSelectionListener {
        void onItemClick(int position, Object data, ISortApi sortApi);

        void onSuccess(String msg);
    }
}
