/*
 * Shows a keyword search of AE templates, one page at a time. The record flag, keyword and data
 * address come from newInstance's arguments and are read again on each use. onCreateView builds
 * the list and adapter, lets PageDataHandler call query for later pages as the list scrolls, and
 * creates a ListDataModel whose main-thread callbacks fill the adapter: page one replaces the
 * list, later pages append to it. A tap sends a snapshot of the loaded templates, the page numbers
 * and the same arguments to AEDetailActivity.
 */
package com.dalrivio.lite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.AEPreviewAdapter;
import com.dalrivio.lite.demo.ae.AEDetailActivity;
import com.dalrivio.lite.demo.helper.PageDataHandler;
import com.dalrivio.lite.mvp.model.ListDataModel;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.pelvovik.adapter.BasePageAdapter;
import com.pelvovik.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The AE templates whose name has the keyword, a page at a time; a tap opens the template's page (with the others
 * found, to page through).
 */
public class AEPageFragment extends BaseFragment {
    private static final String PARAM_RECORD_AE = "param_record_ae";
    private static final String PARAM_KEYWORD = "param_keyword";
    private static final String PARAM_DATA_URL = "param_data_url";
    /**
     * The template's page hands on its edit's result with this request code (AEDetailActivity's own).
     */
    private static final int REQUEST_FOR_DETAIL = 600;
    private AEPreviewAdapter mAdapter;
    private PageDataHandler mPageDataHandler;
    private ListDataModel mModel;
    private RecyclerView mRecyclerView;

    public static AEPageFragment newInstance(boolean isRecordAE, String keyword, String dataUrl) {
        AEPageFragment fragment = new AEPageFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_RECORD_AE, isRecordAE);
        args.putString(PARAM_KEYWORD, keyword);
        args.putString(PARAM_DATA_URL, dataUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The server's type parameter: "recorderAE" when the record flag is set, otherwise "videoae".
     */
    private String type() {
        return requireArguments().getBoolean(PARAM_RECORD_AE) ? "recorderAE" : "videoae";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_fragment_ae_page, container, false);
        mRecyclerView = $(R.id.rvAEList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AEPreviewAdapter(getContext(), Glide.with(this));
        mAdapter.setRecordAE(requireArguments().getBoolean(PARAM_RECORD_AE));
        // The lambda reads mPageDataHandler only when an item is tapped, so it can be assigned
        // later in this method. The list is copied, so the detail page gets a snapshot of what is
        // loaded at that moment.
        mAdapter.setOnItemClickListener((OnItemClickListener<AETemplateInfo>) (position, item) ->
                AEDetailActivity.gotoAEDetail(getActivity(), new ArrayList<>(currentList()), position,
                        requireArguments().getBoolean(PARAM_RECORD_AE), mPageDataHandler.getCurrentPage(),
                        mPageDataHandler.getLastPage(), requireArguments().getString(PARAM_KEYWORD), null,
                        requireArguments().getString(PARAM_DATA_URL), REQUEST_FOR_DETAIL));
        mRecyclerView.setAdapter(mAdapter);
        // The handler is given query to fetch later pages; query needs mModel, which is set below.
        mPageDataHandler = new PageDataHandler(mAdapter, this::query);
        mPageDataHandler.addOnScrollListener(mRecyclerView);
        mModel = new ListDataModel(new ListDataModel.PageCallBack<AETemplateInfo>() {
            @Override
            public void onData(List<AETemplateInfo> list, String type, int currentPage, int lastPage) {
                mPageDataHandler.onRequstCompleted();
                // The page numbers come from ListDataModel: the server's, or the requested page
                // when the server sends none.
                mPageDataHandler.setPage(currentPage, lastPage);
                // Page one is a fresh search and replaces what the adapter shows; any other page
                // is appended.
                if (currentPage == PageDataHandler.PAGE_ONE) {
                    mAdapter.setList(new ArrayList<>(list), mPageDataHandler.getLoading());
                } else {
                    mAdapter.addList(list, mPageDataHandler.getLoading());
                }
            }

            @Override
            public void onSuccess(List list) {
            }

            @Override
            public void onFailed() {
                // On failure the footer is set to no more loading, so the list stops showing a
                // spinner, and the user sees a toast.
                mPageDataHandler.onRequstCompleted();
                mAdapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING_NO);
                onToast(R.string.load_http_failed);
            }
        });
        // This must stay after mModel is assigned, because query calls mModel.searchList.
        query(PageDataHandler.PAGE_ONE);
        return mRoot;
    }

    /**
     * Collects the adapter's items from index 0 and stops at the first index where getItem returns
     * null, so any items after a null are left out.
     */
    private List<AETemplateInfo> currentList() {
        List<AETemplateInfo> list = new ArrayList<>();
        for (int i = 0; mAdapter.getItem(i) != null; i++) {
            list.add(mAdapter.getItem(i));
        }
        return list;
    }

    /**
     * The request runs in the background and answers through the callbacks above; the footer shows
     * loading straight away.
     */
    private void query(int page) {
        mModel.searchList(requireArguments().getString(PARAM_DATA_URL), type(), requireArguments().getString(PARAM_KEYWORD), page);
        mAdapter.setLoadingStatue(BasePageAdapter.FootLoading.LOADING_ING);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the scroll listener added in onCreateView, so the old view's list no longer
        // asks for pages.
        mPageDataHandler.removeOnScrollListener(mRecyclerView);
    }
}
