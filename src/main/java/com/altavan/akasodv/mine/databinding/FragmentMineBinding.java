/*
 * Gives the fragment_mine screen direct, typed access to its eighteen child views: header and
 * title areas, icons, nickname, a refresh layout wrapping tabs and a pager, and a no-data panel
 * with a reload button. inflate creates the layout and delegates to bind. bind resolves each child
 * by id in a fixed sequence and builds an immutable binding only when all eighteen are present.
 * Otherwise it throws, naming the first id that was not found.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.altavan.akasodv.mine.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentMineBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills it by casting the view it was given, so it is the very view
     * that was passed in or inflated.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Its type comes from the TextView lookup of btn_mine_publish_work in bind, not from its name.
     */
    @NonNull
    public final TextView publishWorkText;

    @NonNull
    public final AppCompatButton reloadButton;

    @NonNull
    public final ImageView draftIcon;

    @NonNull
    public final ImageView headImage;

    @NonNull
    public final ImageView messageIcon;

    /**
     * Filled from the TextView found under iv_mine_nick_name, as the types in the constructor and
     * bind show.
     */
    @NonNull
    public final TextView nickNameText;

    @NonNull
    public final ImageView noDataImage;

    @NonNull
    public final ImageView settingIcon;

    @NonNull
    public final ImageView sexIcon;


    @NonNull
    public final LinearLayout mineLayout;

    @NonNull
    public final RelativeLayout noDataLayout;

    @NonNull
    public final LinearLayout headLayout;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView noDataText;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Nineteen positional parameters map one-to-one onto the fields in declaration order.
     * Reordering either list without changing bind's call would put views into the wrong fields,
     * and the compiler only catches swaps between incompatible types.
     */
    public FragmentMineBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnMinePublishWork, @NonNull AppCompatButton btnMineReload,
            @NonNull ImageView ivMineDraft, @NonNull ImageView ivMineHead,
            @NonNull ImageView ivMineMessage, @NonNull TextView ivMineNickName,
            @NonNull ImageView ivMineNoData, @NonNull ImageView ivMineSetting,
            @NonNull ImageView ivMineSex, @NonNull LinearLayout llMine,
            @NonNull RelativeLayout llMineNoData, @NonNull LinearLayout rlMineHead,
            @NonNull RelativeLayout rlMineTitle, @NonNull SmartRefreshLayout srlMine,
            @NonNull TabLayout tbMineFragment, @NonNull TextView tvMineContent,
            @NonNull TextView tvMineNoData, @NonNull ViewPager2 vpMineFragment) {
        this.rootView = rootView;
        this.publishWorkText = btnMinePublishWork;
        this.reloadButton = btnMineReload;
        this.draftIcon = ivMineDraft;
        this.headImage = ivMineHead;
        this.messageIcon = ivMineMessage;
        this.nickNameText = ivMineNickName;
        this.noDataImage = ivMineNoData;
        this.settingIcon = ivMineSetting;
        this.sexIcon = ivMineSex;
        this.mineLayout = llMine;
        this.noDataLayout = llMineNoData;
        this.headLayout = rlMineHead;
        this.titleLayout = rlMineTitle;
        this.refreshLayout = srlMine;
        this.tabLayout = tbMineFragment;
        this.contentText = tvMineContent;
        this.noDataText = tvMineNoData;
        this.viewPager = vpMineFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its id.
        int id;
        // The block falls through to the return only if none of the eighteen lookups breaks. Each
        // break leaves id at the view just tried. If everything up to iv_mine_sex is found but
        // ll_mine is missing, id is R.id.ll_mine and the remaining lookups are skipped.
        missingId:
        {
            id = R.id.btn_mine_publish_work;
            // The generic lookup returns whatever type the variable declares, so if the layout
            // puts a different view class under this id, the assignment throws ClassCastException
            // instead of taking the null path.
            TextView btnMinePublishWork = ViewBindings.findChildViewById(rootView, id);
            if (btnMinePublishWork == null) {
                break missingId;
            }

            id = R.id.btn_mine_reload;
            AppCompatButton btnMineReload = ViewBindings.findChildViewById(rootView, id);
            if (btnMineReload == null) {
                break missingId;
            }

            id = R.id.iv_mine_draft;
            ImageView ivMineDraft = ViewBindings.findChildViewById(rootView, id);
            if (ivMineDraft == null) {
                break missingId;
            }

            id = R.id.iv_mine_head;
            ImageView ivMineHead = ViewBindings.findChildViewById(rootView, id);
            if (ivMineHead == null) {
                break missingId;
            }

            id = R.id.iv_mine_message;
            ImageView ivMineMessage = ViewBindings.findChildViewById(rootView, id);
            if (ivMineMessage == null) {
                break missingId;
            }

            id = R.id.iv_mine_nick_name;
            TextView ivMineNickName = ViewBindings.findChildViewById(rootView, id);
            if (ivMineNickName == null) {
                break missingId;
            }

            id = R.id.iv_mine_no_data;
            ImageView ivMineNoData = ViewBindings.findChildViewById(rootView, id);
            if (ivMineNoData == null) {
                break missingId;
            }

            id = R.id.iv_mine_setting;
            ImageView ivMineSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivMineSetting == null) {
                break missingId;
            }

            id = R.id.iv_mine_sex;
            ImageView ivMineSex = ViewBindings.findChildViewById(rootView, id);
            if (ivMineSex == null) {
                break missingId;
            }

            id = R.id.ll_mine;
            LinearLayout llMine = ViewBindings.findChildViewById(rootView, id);
            if (llMine == null) {
                break missingId;
            }

            id = R.id.ll_mine_no_data;
            RelativeLayout llMineNoData = ViewBindings.findChildViewById(rootView, id);
            if (llMineNoData == null) {
                break missingId;
            }

            id = R.id.rl_mine_head;
            LinearLayout rlMineHead = ViewBindings.findChildViewById(rootView, id);
            if (rlMineHead == null) {
                break missingId;
            }

            id = R.id.rl_mine_title;
            RelativeLayout rlMineTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlMineTitle == null) {
                break missingId;
            }

            id = R.id.srl_mine;
            // The refresh, tab and pager views come from libraries outside this module, yet they
            // are looked up the same way; only their declared types differ.
            SmartRefreshLayout srlMine = ViewBindings.findChildViewById(rootView, id);
            if (srlMine == null) {
                break missingId;
            }

            id = R.id.tb_mine_fragment;
            TabLayout tbMineFragment = ViewBindings.findChildViewById(rootView, id);
            if (tbMineFragment == null) {
                break missingId;
            }

            id = R.id.tv_mine_content;
            TextView tvMineContent = ViewBindings.findChildViewById(rootView, id);
            if (tvMineContent == null) {
                break missingId;
            }

            id = R.id.tv_mine_no_data;
            TextView tvMineNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvMineNoData == null) {
                break missingId;
            }

            id = R.id.vp_mine_fragment;
            ViewPager2 vpMineFragment = ViewBindings.findChildViewById(rootView, id);
            if (vpMineFragment == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly. The root cast succeeds
            // only if the layout's top-level view is a ConstraintLayout, and it runs only after
            // every child lookup has succeeded.
            return new FragmentMineBinding((ConstraintLayout) rootView, btnMinePublishWork,
                    btnMineReload, ivMineDraft, ivMineHead,
                    ivMineMessage, ivMineNickName, ivMineNoData,
                    ivMineSetting, ivMineSex, llMine,
                    llMineNoData, rlMineHead, rlMineTitle,
                    srlMine, tbMineFragment, tvMineContent,
                    tvMineNoData, vpMineFragment);
        }
        // Reached only via a break, so id names a real lookup target. The resource name makes the
        // NullPointerException message identify the layout entry instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached lets parent, which may be null, provide layout params without
        // attaching the view. Attaching happens only on request, and always before bind, so a
        // failed bind can leave the view already in parent.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
