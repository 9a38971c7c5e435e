/*
 * Shows a grid of canvas aspect-ratio choices and applies the tapped one to the editor. initData
 * fills two lists with icons and labels by position, initView binds them to a four-column grid,
 * and a tap maps the position to a width/height ratio. That ratio is stored in the host after an
 * undo step is saved, then the preview is refreshed.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.ProportionAdapter;
import com.pelvovik.listener.VideoHandlerListener;

import java.util.ArrayList;

/**
 * 画布比例
 */
public class ProportionFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private RecyclerView mData;
    private ProportionAdapter mProportionAdapter;
    /**
     * Icons and label strings are matched by index, so both lists must keep the same order as the
     * position checks in onClickProportion.
     */
    ArrayList<Integer> mProportion = new ArrayList<>();
    ArrayList<Integer> mNmae = new ArrayList<>();

    public static ProportionFragment newInstance() {
        return new ProportionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_pad_proportion, container, false);

        initData();
        initView();
        return mRoot;
    }

    private void initData() {
        // Clearing first stops repeated onCreateView calls from adding the entries twice.
        mProportion.clear();
        mNmae.clear();


        mProportion.add(R.drawable.crop_original);
        mProportion.add(R.drawable.proportion_916);
        mProportion.add(R.drawable.proportion_34);
        mProportion.add(R.drawable.proportion_1x1);
        mProportion.add(R.drawable.proportion_43);
        mProportion.add(R.drawable.proportion_169);
        mProportion.add(R.drawable.proportion_67);
        mProportion.add(R.drawable.proportion_45);

        mNmae.add(R.string.proportion_ori);
        mNmae.add(R.string.proportion_9x16);
        mNmae.add(R.string.proportion_3x4);
        mNmae.add(R.string.proportion_1x1);
        mNmae.add(R.string.proportion_4x3);
        mNmae.add(R.string.proportion_16x9);
        mNmae.add(R.string.proportion_6x7);
        mNmae.add(R.string.proportion_4x5);
    }

    private void initView() {
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_proportion);
        $(R.id.btnSure).setOnClickListener(v -> onSure());

        mData = $(R.id.data);

        // Four columns, so the eight entries fill two rows.
        mData.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));

        mProportionAdapter = new ProportionAdapter(mContext, mProportion, mNmae);
        mData.setAdapter(mProportionAdapter);


        mProportionAdapter.setOnItemClickListener((position, item) -> onClickProportion(position));
    }

    /**
     * Returns false for a position outside 0 to 7, in which case nothing is saved or changed.
     */
    private boolean onClickProportion(int position) {
        float asp;
        if (position == 0) {
            // Position 0 passes a ratio of 0, which is how the original-ratio entry is told apart
            // from the others.
            asp = 0;
        } else if (position == 1) { //9:16
            asp = 9f / 16;
        } else if (position == 2) {
            asp = 3f / 4;
        } else if (position == 3) {
            asp = 1.0f;
        } else if (position == 4) {
            asp = 4f / 3;
        } else if (position == 5) {
            asp = 16f / 9;
        } else if (position == 6) {
            asp = 6f / 7;
        } else if (position == 7) {
            asp = 4f / 5;
        } else {
            return false;
        }

        // The undo step is saved before setAsp so that it captures the previous ratio.
        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 2);
        mListener.setAsp(asp);
        mListener.onRefresh(true);
        return true;
    }


    /**
     * Closes without further changes, because every ratio is already applied when it is tapped.
     */
    private void onSure() {
        mListener.onSure(false);
    }
}
