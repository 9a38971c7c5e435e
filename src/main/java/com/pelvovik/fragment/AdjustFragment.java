/*
 * Shows a vertical list of adjustment menu entries that an OnAdjustListener host supplies, and
 * reports each progress change back to that host. The host is both the data source and the sink:
 * getMenuList fills the adapter when the view is built, after a reset and whenever the fragment is
 * shown again, while onChange, onReset and onSure report the user's edits. setListener has to be
 * called before the view is created for the first list to load, because init fills the adapter
 * only when a listener is set.
 */
package com.pelvovik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.AdjustAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.lite.demo.matting.AdjustMenu;

import java.util.ArrayList;

/**
 * 调节
 *
 */
public class AdjustFragment extends BaseFragment implements AdjustAdapter.AdjustListener {
    private AdjustAdapter mAdjustAdapter;
    private OnAdjustListener mListener;
    private void init() {
        $(R.id.btnReset).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReset();
                // The host resets first and the list is reloaded afterwards, so the rows show the
                // values the host has just restored.
                mAdjustAdapter.addAll(mListener.getMenuList());
            }
        });
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        RecyclerView recyclerView = (RecyclerView) $(R.id.rvData);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdjustAdapter = new AdjustAdapter(this);
        recyclerView.setAdapter(mAdjustAdapter);
        if (mListener != null) {
            mAdjustAdapter.addAll(mListener.getMenuList());
        }
    }

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    @Override
    public int onBackPressed() {
        // With a listener set, confirming is handed to the host and -1 is returned in place of the
        // base class result.
        if (mListener != null) {
            mListener.onSure();
            return -1;
        }
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_adjust, container, false);
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The adapter check is needed because this callback can run before onCreateView has called
        // init.
        if (!hidden && mListener != null && mAdjustAdapter != null) {
            mAdjustAdapter.addAll(mListener.getMenuList());
        }
    }

    @Override
    public void onProgressChanged(AdjustMenu adjustMenu, boolean isDrag) {
        if (mListener != null) {
            mListener.onChange(adjustMenu, isDrag);
        }
    }

    public void setListener(OnAdjustListener listener) {
        mListener = listener;
    }

    public interface OnAdjustListener {
        ArrayList<AdjustMenu> getMenuList();

        void onChange(AdjustMenu adjustMenu, boolean isDrag);

        void onReset();

        void onSure();
    }
}
