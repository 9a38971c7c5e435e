/*
 * Binds the draft screen layout to typed view references. inflate builds the view tree from the
 * layout resource and hands it to bind. bind looks up each required child by id and builds the
 * binding only once all of them are found. The resulting object holds fixed references to the root
 * RelativeLayout and eight children, so callers use fields instead of repeated lookups. A layout
 * lacking any of those ids fails in bind with a NullPointerException naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.clip.R;
import com.altavan.akasodv.common.widget.CustomPageTitleBar;

public final class ActivityDraftBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomPageTitleBar cptDraftTitle;

  @NonNull
  public final ImageView ivDraftAllCheck;

  @NonNull
  public final ImageView ivDraftEdit;

  @NonNull
  public final RelativeLayout rlCheckAll;

  @NonNull
  public final RelativeLayout rlDraftTitle;

  @NonNull
  public final RecyclerView rvDraft;

  @NonNull
  public final TextView tvDraftDelete;

  @NonNull
  public final TextView tvDraftEdit;

  /**
   * Stores the given views without checking them; bind is the path that makes sure each one was
   * actually found before this runs.
   */
  public ActivityDraftBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomPageTitleBar cptDraftTitle, @NonNull ImageView ivDraftAllCheck,
      @NonNull ImageView ivDraftEdit, @NonNull RelativeLayout rlCheckAll,
      @NonNull RelativeLayout rlDraftTitle, @NonNull RecyclerView rvDraft,
      @NonNull TextView tvDraftDelete, @NonNull TextView tvDraftEdit) {
    this.rootView = rootView;
    this.cptDraftTitle = cptDraftTitle;
    this.ivDraftAllCheck = ivDraftAllCheck;
    this.ivDraftEdit = ivDraftEdit;
    this.rlCheckAll = rlCheckAll;
    this.rlDraftTitle = rlDraftTitle;
    this.rvDraft = rvDraft;
    this.tvDraftDelete = tvDraftDelete;
    this.tvDraftEdit = tvDraftEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params generated from a parent and is left
    // unattached; the caller places getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root afterwards, so bind always receives the layout's own
    // root rather than the parent; attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so when several are missing the error names the
      // earliest, e.g. cpt_draft_title is reported before rv_draft.
      id = R.id.cpt_draft_title;
      CustomPageTitleBar cptDraftTitle = ViewBindings.findChildViewById(rootView, id);
      if (cptDraftTitle == null) {
        break missingId;
      }

      id = R.id.iv_draft_all_check;
      ImageView ivDraftAllCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDraftAllCheck == null) {
        break missingId;
      }

      id = R.id.iv_draft_edit;
      ImageView ivDraftEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivDraftEdit == null) {
        break missingId;
      }

      id = R.id.rl_check_all;
      RelativeLayout rlCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckAll == null) {
        break missingId;
      }

      id = R.id.rl_draft_title;
      RelativeLayout rlDraftTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlDraftTitle == null) {
        break missingId;
      }

      id = R.id.rv_draft;
      RecyclerView rvDraft = ViewBindings.findChildViewById(rootView, id);
      if (rvDraft == null) {
        break missingId;
      }

      id = R.id.tv_draft_delete;
      TextView tvDraftDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftDelete == null) {
        break missingId;
      }

      id = R.id.tv_draft_edit;
      TextView tvDraftEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftEdit == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the layout's root element
      // to be a RelativeLayout.
      return new ActivityDraftBinding((RelativeLayout) rootView, cptDraftTitle, ivDraftAllCheck,
          ivDraftEdit, rlCheckAll, rlDraftTitle, rvDraft, tvDraftDelete, tvDraftEdit);
    }
    // id still holds the lookup that broke out, so getResourceName turns it into the full resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
