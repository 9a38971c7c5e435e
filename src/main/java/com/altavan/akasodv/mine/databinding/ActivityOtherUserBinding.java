/*
 * Binds the activity_other_user layout, whose root is a ConstraintLayout, to ten typed child-view
 * fields. inflate builds the view tree and passes its root to bind. bind searches for each child
 * by id, stops at the first one not found and throws a NullPointerException with that id's
 * resource name. Only if every lookup succeeds does bind cast the root and call the constructor,
 * which just stores the references. getRoot returns that root so a caller can set it as content or
 * add it to a container.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.mine.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityOtherUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomPageTitleBar cptOtherUser;

  @NonNull
  public final ImageView ivMineSex;

  @NonNull
  public final ImageView ivOtherUserHead;

  /**
   * Declared as a TextView; bind fetches it under iv_other_user_nick_name with that type, so the
   * view in the layout must be a TextView or the assignment fails with ClassCastException.
   */
  @NonNull
  public final TextView ivOtherUserNickName;

  @NonNull
  public final LinearLayout rlOtherUserHead;

  @NonNull
  public final RecyclerView rvOtherUserWork;

  @NonNull
  public final SmartRefreshLayout srlOtherUser;

  @NonNull
  public final TextView tvMineContent;

  @NonNull
  public final TextView tvOtherUser;

  @NonNull
  public final View vOtherUserSpace;

  /**
   * Assigns each argument to its final field without validation; bind is the path that guarantees
   * every value is non-null.
   */
  public ActivityOtherUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomPageTitleBar cptOtherUser, @NonNull ImageView ivMineSex,
      @NonNull ImageView ivOtherUserHead, @NonNull TextView ivOtherUserNickName,
      @NonNull LinearLayout rlOtherUserHead, @NonNull RecyclerView rvOtherUserWork,
      @NonNull SmartRefreshLayout srlOtherUser, @NonNull TextView tvMineContent,
      @NonNull TextView tvOtherUser, @NonNull View vOtherUserSpace) {
    this.rootView = rootView;
    this.cptOtherUser = cptOtherUser;
    this.ivMineSex = ivMineSex;
    this.ivOtherUserHead = ivOtherUserHead;
    this.ivOtherUserNickName = ivOtherUserNickName;
    this.rlOtherUserHead = rlOtherUserHead;
    this.rvOtherUserWork = rvOtherUserWork;
    this.srlOtherUser = srlOtherUser;
    this.tvMineContent = tvMineContent;
    this.tvOtherUser = tvOtherUser;
    this.vOtherUserSpace = vOtherUserSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the caller adds the root wherever it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that root, not parent, is returned and handed to bind. Adding
    // to parent happens afterwards by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_other_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherUserBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order of this block, so if several views are missing, only the first of
    // the ten, in this order, is reported.
    missingId: {
      id = R.id.cpt_other_user;
      CustomPageTitleBar cptOtherUser = ViewBindings.findChildViewById(rootView, id);
      if (cptOtherUser == null) {
        break missingId;
      }

      id = R.id.iv_mine_sex;
      ImageView ivMineSex = ViewBindings.findChildViewById(rootView, id);
      if (ivMineSex == null) {
        break missingId;
      }

      id = R.id.iv_other_user_head;
      ImageView ivOtherUserHead = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherUserHead == null) {
        break missingId;
      }

      id = R.id.iv_other_user_nick_name;
      TextView ivOtherUserNickName = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherUserNickName == null) {
        break missingId;
      }

      id = R.id.rl_other_user_head;
      LinearLayout rlOtherUserHead = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherUserHead == null) {
        break missingId;
      }

      id = R.id.rv_other_user_work;
      RecyclerView rvOtherUserWork = ViewBindings.findChildViewById(rootView, id);
      if (rvOtherUserWork == null) {
        break missingId;
      }

      id = R.id.srl_other_user;
      SmartRefreshLayout srlOtherUser = ViewBindings.findChildViewById(rootView, id);
      if (srlOtherUser == null) {
        break missingId;
      }

      id = R.id.tv_mine_content;
      TextView tvMineContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMineContent == null) {
        break missingId;
      }

      id = R.id.tv_other_user;
      TextView tvOtherUser = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherUser == null) {
        break missingId;
      }

      id = R.id.v_other_user_space;
      View vOtherUserSpace = ViewBindings.findChildViewById(rootView, id);
      if (vOtherUserSpace == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a ConstraintLayout fails
      // with ClassCastException even when every child was found.
      return new ActivityOtherUserBinding((ConstraintLayout) rootView, cptOtherUser, ivMineSex,
          ivOtherUserHead, ivOtherUserNickName, rlOtherUserHead, rvOtherUserWork, srlOtherUser,
          tvMineContent, tvOtherUser, vOtherUserSpace);
    }
    // id was last set to the failed lookup's id; getResourceName turns it into a readable name of
    // the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
