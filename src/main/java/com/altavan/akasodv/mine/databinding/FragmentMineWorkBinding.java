/*
 * Binds the fragment_mine_work layout: a refresh layout and a work list, plus a no-data panel with
 * image and text. inflate builds the tree and hands it to bind. bind resolves five required
 * children by id and either returns a binding holding all of them or throws for the first one
 * missing.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomRecyclerView;
import com.altavan.akasodv.mine.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentMineWorkBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView noDataImage;

    @NonNull
    public final RelativeLayout noDataLayout;

    @NonNull
    public final CustomRecyclerView workList;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView noDataText;

    /**
     * The constructor stores the five child views and the root by position without checks; bind is
     * the only caller shown, and its argument order matches this list.
     */
    public FragmentMineWorkBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ImageView ivMineWorkNoData, @NonNull RelativeLayout rlMineWorkNoData, @NonNull CustomRecyclerView rvMineWork, @NonNull SmartRefreshLayout srlMineWork, @NonNull TextView tvMineWorkNoData) {
        this.rootView = rootView;
        this.noDataImage = ivMineWorkNoData;
        this.noDataLayout = rlMineWorkNoData;
        this.workList = rvMineWork;
        this.refreshLayout = srlMineWork;
        this.noDataText = tvMineWorkNoData;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMineWorkBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        int id;
        // id is set before each lookup so that a break exits with the id that failed. For example,
        // if rv_mine_work is absent, id ends as R.id.rv_mine_work, and srl_mine_work and the
        // no-data text are never looked up.
        missingId:
        {
            id = R.id.iv_mine_work_no_data;
            ImageView ivMineWorkNoData = ViewBindings.findChildViewById(rootView, id);
            if (ivMineWorkNoData == null) {
                break missingId;
            }

            id = R.id.rl_mine_work_no_data;
            RelativeLayout rlMineWorkNoData = ViewBindings.findChildViewById(rootView, id);
            if (rlMineWorkNoData == null) {
                break missingId;
            }

            id = R.id.rv_mine_work;
            // The variable's declared type fixes the cast in the generic lookup, so a view of a
            // non-matching class under rv_mine_work fails with ClassCastException here.
            CustomRecyclerView rvMineWork = ViewBindings.findChildViewById(rootView, id);
            if (rvMineWork == null) {
                break missingId;
            }

            id = R.id.srl_mine_work;
            SmartRefreshLayout srlMineWork = ViewBindings.findChildViewById(rootView, id);
            if (srlMineWork == null) {
                break missingId;
            }

            id = R.id.tv_mine_work_no_data;
            TextView tvMineWorkNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvMineWorkNoData == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout happens last, after all five children are
            // confirmed, and throws ClassCastException if the layout's top-level view is another
            // type.
            return new FragmentMineWorkBinding((ConstraintLayout) rootView, ivMineWorkNoData, rlMineWorkNoData, rvMineWork, srlMineWork, tvMineWorkNoData);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentMineWorkBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; the optional addView below does that, and it runs
        // before bind can fail.
        View root = inflater.inflate(R.layout.fragment_mine_work, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
