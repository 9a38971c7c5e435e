/*
 * View binding for the activity_point_details layout, holding typed references to its
 * ConstraintLayout root and nine child views: a back ImageView, a LinearLayout, a RecyclerView and
 * six TextViews. inflate builds the tree, attaches it to a parent only on request, and passes the
 * root to bind. bind resolves each child by ID in a fixed order and either returns a binding or
 * throws naming the first missing ID. Fields are final and set only by the constructor.
 */
package com.altavan.akasodv.home.databinding;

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

import com.altavan.akasodv.home.R;

public final class ActivityPointDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to ConstraintLayout, so the layout must have
   * one at the top.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPointDetailsBack;

  @NonNull
  public final LinearLayout llPointDetails;

  @NonNull
  public final RecyclerView rvPointDetails;

  @NonNull
  public final TextView tvPointDetailsContent;

  @NonNull
  public final TextView tvPointDetailsDate;

  @NonNull
  public final TextView tvPointDetailsRule;

  @NonNull
  public final TextView tvPointDetailsRuleW;

  @NonNull
  public final TextView tvPointDetailsTitle;

  @NonNull
  public final TextView tvPointMallDetails;

  /**
   * Only stores the views; prefer inflate or bind, which check that each view exists.
   */
  public ActivityPointDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPointDetailsBack, @NonNull LinearLayout llPointDetails,
      @NonNull RecyclerView rvPointDetails, @NonNull TextView tvPointDetailsContent,
      @NonNull TextView tvPointDetailsDate, @NonNull TextView tvPointDetailsRule,
      @NonNull TextView tvPointDetailsRuleW, @NonNull TextView tvPointDetailsTitle,
      @NonNull TextView tvPointMallDetails) {
    this.rootView = rootView;
    this.ivPointDetailsBack = ivPointDetailsBack;
    this.llPointDetails = llPointDetails;
    this.rvPointDetails = rvPointDetails;
    this.tvPointDetailsContent = tvPointDetailsContent;
    this.tvPointDetailsDate = tvPointDetailsDate;
    this.tvPointDetailsRule = tvPointDetailsRule;
    this.tvPointDetailsRuleW = tvPointDetailsRuleW;
    this.tvPointDetailsTitle = tvPointDetailsTitle;
    this.tvPointMallDetails = tvPointMallDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach, so the root's layout_ attributes are dropped and the caller must add
   * the view itself.
   */
  @NonNull
  public static ActivityPointDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attaching is requested, so bind always gets the layout root
    // rather than the parent that inflating with attach true would return.
    View root = inflater.inflate(R.layout.activity_point_details, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointDetailsBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id left at that view's ID; for example, a missing
    // tv_point_details_rule leaves id as R.id.tv_point_details_rule for the message.
    missingId: {
      id = R.id.iv_point_details_back;
      // Lookups run in the order shown, so with several views absent the exception names only the
      // earliest one.
      ImageView ivPointDetailsBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPointDetailsBack == null) {
        break missingId;
      }

      id = R.id.ll_point_details;
      LinearLayout llPointDetails = ViewBindings.findChildViewById(rootView, id);
      if (llPointDetails == null) {
        break missingId;
      }

      id = R.id.rv_point_details;
      RecyclerView rvPointDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvPointDetails == null) {
        break missingId;
      }

      id = R.id.tv_point_details_content;
      TextView tvPointDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPointDetailsContent == null) {
        break missingId;
      }

      id = R.id.tv_point_details_date;
      TextView tvPointDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPointDetailsDate == null) {
        break missingId;
      }

      id = R.id.tv_point_details_rule;
      TextView tvPointDetailsRule = ViewBindings.findChildViewById(rootView, id);
      if (tvPointDetailsRule == null) {
        break missingId;
      }

      id = R.id.tv_point_details_rule_w;
      TextView tvPointDetailsRuleW = ViewBindings.findChildViewById(rootView, id);
      if (tvPointDetailsRuleW == null) {
        break missingId;
      }

      id = R.id.tv_point_details_title;
      TextView tvPointDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPointDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tv_point_mall_details;
      TextView tvPointMallDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvPointMallDetails == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException in this cast.
      return new ActivityPointDetailsBinding((ConstraintLayout) rootView, ivPointDetailsBack,
          llPointDetails, rvPointDetails, tvPointDetailsContent, tvPointDetailsDate,
          tvPointDetailsRule, tvPointDetailsRuleW, tvPointDetailsTitle, tvPointMallDetails);
    }
    // Resolves the integer ID to its package:id/name form so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding escapes; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
