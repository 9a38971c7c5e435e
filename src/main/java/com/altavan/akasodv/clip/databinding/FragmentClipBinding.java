/*
 * Binds the clip fragment layout to typed view references: a root RelativeLayout, one
 * ConstraintLayout and ten further children. inflate builds the tree from the layout resource and
 * passes its root to bind. bind finds every required child by id and constructs the binding only
 * when none is missing; otherwise it throws a NullPointerException naming the absent id. Unlike
 * the draft screen binding, only the three-argument inflate is offered, so callers always state
 * the parent and whether to attach.
 */
package com.altavan.akasodv.clip.databinding;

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

import com.altavan.akasodv.clip.R;

public final class FragmentClipBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clMainClip;

  @NonNull
  public final ImageView ivAddClip;

  @NonNull
  public final ImageView ivClipBg;

  @NonNull
  public final ImageView ivClipOneClickEditing;

  @NonNull
  public final ImageView ivHomeServiceSupport;

  @NonNull
  public final RelativeLayout rlClipClickEdit;

  @NonNull
  public final RelativeLayout rlClipCreate;

  @NonNull
  public final RelativeLayout rlClipDrafts;

  @NonNull
  public final TextView tvClipBar;

  @NonNull
  public final TextView tvClipTitle;

  @NonNull
  public final TextView tvDrafts;

  /**
   * Assigns the eleven children plus the root exactly as given; nothing here checks them, so bind
   * is the route that guarantees none is null.
   */
  public FragmentClipBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clMainClip, @NonNull ImageView ivAddClip,
      @NonNull ImageView ivClipBg, @NonNull ImageView ivClipOneClickEditing,
      @NonNull ImageView ivHomeServiceSupport, @NonNull RelativeLayout rlClipClickEdit,
      @NonNull RelativeLayout rlClipCreate, @NonNull RelativeLayout rlClipDrafts,
      @NonNull TextView tvClipBar, @NonNull TextView tvClipTitle, @NonNull TextView tvDrafts) {
    this.rootView = rootView;
    this.clMainClip = clMainClip;
    this.ivAddClip = ivAddClip;
    this.ivClipBg = ivClipBg;
    this.ivClipOneClickEditing = ivClipOneClickEditing;
    this.ivHomeServiceSupport = ivHomeServiceSupport;
    this.rlClipClickEdit = rlClipClickEdit;
    this.rlClipCreate = rlClipCreate;
    this.rlClipDrafts = rlClipDrafts;
    this.tvClipBar = tvClipBar;
    this.tvClipTitle = tvClipTitle;
    this.tvDrafts = tvDrafts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build matching layout params; attaching
    // is done separately below, and bind still gets the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_clip, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClipBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, so with both iv_add_clip and tv_drafts absent the error
      // names iv_add_clip, the earlier one.
      id = R.id.cl_main_clip;
      ConstraintLayout clMainClip = ViewBindings.findChildViewById(rootView, id);
      if (clMainClip == null) {
        break missingId;
      }

      id = R.id.iv_add_clip;
      ImageView ivAddClip = ViewBindings.findChildViewById(rootView, id);
      if (ivAddClip == null) {
        break missingId;
      }

      id = R.id.iv_clip_bg;
      ImageView ivClipBg = ViewBindings.findChildViewById(rootView, id);
      if (ivClipBg == null) {
        break missingId;
      }

      id = R.id.iv_clip_one_click_editing;
      ImageView ivClipOneClickEditing = ViewBindings.findChildViewById(rootView, id);
      if (ivClipOneClickEditing == null) {
        break missingId;
      }

      id = R.id.iv_home_service_support;
      ImageView ivHomeServiceSupport = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeServiceSupport == null) {
        break missingId;
      }

      id = R.id.rl_clip_click_edit;
      RelativeLayout rlClipClickEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlClipClickEdit == null) {
        break missingId;
      }

      id = R.id.rl_clip_create;
      RelativeLayout rlClipCreate = ViewBindings.findChildViewById(rootView, id);
      if (rlClipCreate == null) {
        break missingId;
      }

      id = R.id.rl_clip_drafts;
      RelativeLayout rlClipDrafts = ViewBindings.findChildViewById(rootView, id);
      if (rlClipDrafts == null) {
        break missingId;
      }

      id = R.id.tv_clip_bar;
      TextView tvClipBar = ViewBindings.findChildViewById(rootView, id);
      if (tvClipBar == null) {
        break missingId;
      }

      id = R.id.tv_clip_title;
      TextView tvClipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClipTitle == null) {
        break missingId;
      }

      id = R.id.tv_drafts;
      TextView tvDrafts = ViewBindings.findChildViewById(rootView, id);
      if (tvDrafts == null) {
        break missingId;
      }

      // Only reached when all eleven lookups succeeded; the cast requires the layout's root
      // element to be a RelativeLayout.
      return new FragmentClipBinding((RelativeLayout) rootView, clMainClip, ivAddClip, ivClipBg,
          ivClipOneClickEditing, ivHomeServiceSupport, rlClipClickEdit, rlClipCreate, rlClipDrafts,
          tvClipBar, tvClipTitle, tvDrafts);
    }
    // id keeps the value from the failing lookup, so the message carries its full resource name
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
