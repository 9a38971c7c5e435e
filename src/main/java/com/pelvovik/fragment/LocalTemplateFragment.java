/*
 * Receives its template list and page type as arguments, copies the list into mList in onCreate,
 * and drives a staggered grid adapter from that list. mList is also what the detail screen gets a
 * copy of and what deletions shrink, so the empty hint is recomputed after each change. Edit mode
 * can be set before or after the view exists. The flag is kept and applied to the adapter when it
 * is created.
 */
package com.pelvovik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.TemplateDetailActivity;
import com.pelvovik.adapter.BasePageAdapter;
import com.pelvovik.adapter.TemplateAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.model.template.TemplateShowInfo;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;

/**
 * One page of local templates: type 0 the user's own, type 1 the downloaded ones. A click opens
 * the template's detail screen; in edit mode a template can be deleted. An empty page shows a
 * hint whose button reports the page type to the listener.
 */
public class LocalTemplateFragment extends BaseV4Fragment {
    private static final String PARAM_LIST = "param_list";
    private static final String PARAM_TYPE = "param_type";

    /**
     * Filled once in onCreate from the arguments and shrunk by deletions.
     */
    private final ArrayList<TemplateShowInfo> mList = new ArrayList<>();
    private int mType;
    private boolean mIsEdit;
    private TemplateAdapter mAdapter;
    private OnEmptyListener mListener;

    public interface OnEmptyListener {
        void onClick(int type);
    }

    public static LocalTemplateFragment newInstance(ArrayList<TemplateShowInfo> list, int type) {
        LocalTemplateFragment fragment = new LocalTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PARAM_LIST, list);
        bundle.putInt(PARAM_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnEmptyListener listener) {
        mListener = listener;
    }

    public void setEdit(boolean edit) {
        mIsEdit = edit;
        // Before onCreateView the adapter is null, so only the flag is kept, and onCreateView
        // applies it.
        if (mAdapter != null) {
            mAdapter.setEdit(edit);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<TemplateShowInfo> list = bundle.getParcelableArrayList(PARAM_LIST);
            if (list != null) {
                mList.addAll(list);
            }
            // getInt returns 0, the own-templates page, if the type is missing.
            mType = bundle.getInt(PARAM_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_local_template, container, false);
        RecyclerView recyclerView = $(R.id.rv_ae);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                TemplateWebFragment.isPad(mContext) ? 3 : 2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new TemplateAdapter(mContext, Glide.with(this));
        mAdapter.setEdit(mIsEdit);
        mAdapter.setList(mList, BasePageAdapter.FootLoading.LOADING_NO);
        mAdapter.setListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TemplateShowInfo info) {
                // Passes a new list built from mList, plus the tapped position.
                TemplateDetailActivity.newInstance(getActivity(), new ArrayList<>(mList), position,
                        SdkEntry.getSdkService().getUIConfig().isDeluxe(), 200);
            }

            @Override
            public void onDelete(int position) {
                // Removes the item, deletes its files at the local path, then refreshes the whole
                // grid and the empty hint. The position must be a current index of mList, or
                // remove throws.
                TemplateShowInfo info = mList.remove(position);
                FileUtils.deleteAll(info.getLocalPath());
                mAdapter.notifyDataSetChanged();
                showEmpty();
            }
        });
        recyclerView.setAdapter(mAdapter);

        TextView tvEmpty = $(R.id.tv_empty);
        TextView btnEmpty = $(R.id.btn_empty);
        // Type 0 gets the own-templates texts, and any other type gets the download texts.
        tvEmpty.setText(mType == 0 ? R.string.template_local_none_mine : R.string.template_local_none_download);
        btnEmpty.setText(mType == 0 ? R.string.template_local_make : R.string.template_local_download);
        btnEmpty.setOnClickListener(v -> {
            if (mListener != null) {
                // Reports the page type, so the host can tell which page's empty button was
                // pressed.
                mListener.onClick(mType);
            }
        });
        showEmpty();
        return mRoot;
    }

    private void showEmpty() {
        // The empty hint shows exactly when mList has no items.
        $(R.id.ll_empty).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
