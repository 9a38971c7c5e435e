/*
 * Binds the activity_work_details layout, whose root is a ConstraintLayout, to ten typed child
 * views: a LazyViewPager, a JzvdStd, four ImageViews, a RelativeLayout and three TextViews.
 * inflate creates the layout and forwards its root to bind. bind resolves each child by id in a
 * fixed order; the first id that yields no view aborts it with a NullPointerException carrying
 * that id's resource name. Once all are found, bind casts the root and stores everything in final
 * fields through the constructor.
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

import cn.jzvd.JzvdStd;

import com.altavan.akasodv.common.widget.LazyViewPager;
import com.altavan.akasodv.mine.R;

public final class ActivityWorkDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as LazyViewPager although its name starts with iv; bind requests that type for
   * iv_preview_work_details, so the layout must declare that widget there.
   */
  @NonNull
  public final LazyViewPager ivPreviewWorkDetails;

  @NonNull
  public final JzvdStd ivPreviewWorkDetailsVideo;

  @NonNull
  public final ImageView ivWorkDetails;

  @NonNull
  public final ImageView ivWorkDetailsBack;

  @NonNull
  public final ImageView ivWorkDetailsCollect;

  @NonNull
  public final ImageView ivWorkDetailsDel;

  @NonNull
  public final RelativeLayout rlWorkDetails;

  @NonNull
  public final TextView tvWorkDetailsContent;

  @NonNull
  public final TextView tvWorkDetailsExplandContent;

  @NonNull
  public final TextView tvWorkDetailsName;

  /**
   * Just assigns fields; any checking of the views happens in bind, not here.
   */
  public ActivityWorkDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LazyViewPager ivPreviewWorkDetails,
      @NonNull JzvdStd ivPreviewWorkDetailsVideo, @NonNull ImageView ivWorkDetails,
      @NonNull ImageView ivWorkDetailsBack, @NonNull ImageView ivWorkDetailsCollect,
      @NonNull ImageView ivWorkDetailsDel, @NonNull RelativeLayout rlWorkDetails,
      @NonNull TextView tvWorkDetailsContent, @NonNull TextView tvWorkDetailsExplandContent,
      @NonNull TextView tvWorkDetailsName) {
    this.rootView = rootView;
    this.ivPreviewWorkDetails = ivPreviewWorkDetails;
    this.ivPreviewWorkDetailsVideo = ivPreviewWorkDetailsVideo;
    this.ivWorkDetails = ivWorkDetails;
    this.ivWorkDetailsBack = ivWorkDetailsBack;
    this.ivWorkDetailsCollect = ivWorkDetailsCollect;
    this.ivWorkDetailsDel = ivWorkDetailsDel;
    this.rlWorkDetails = rlWorkDetails;
    this.tvWorkDetailsContent = tvWorkDetailsContent;
    this.tvWorkDetailsExplandContent = tvWorkDetailsExplandContent;
    this.tvWorkDetailsName = tvWorkDetailsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller is responsible for placing the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout root. Attaching is then done
    // with addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_work_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The order here decides which id is reported when several are missing; a failure skips
    // straight to the throw after the block.
    missingId: {
      id = R.id.iv_preview_work_details;
      LazyViewPager ivPreviewWorkDetails = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewWorkDetails == null) {
        break missingId;
      }

      id = R.id.iv_preview_work_details_video;
      JzvdStd ivPreviewWorkDetailsVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewWorkDetailsVideo == null) {
        break missingId;
      }

      id = R.id.iv_work_details;
      ImageView ivWorkDetails = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkDetails == null) {
        break missingId;
      }

      id = R.id.iv_work_details_back;
      ImageView ivWorkDetailsBack = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkDetailsBack == null) {
        break missingId;
      }

      id = R.id.iv_work_details_collect;
      ImageView ivWorkDetailsCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkDetailsCollect == null) {
        break missingId;
      }

      id = R.id.iv_work_details_del;
      ImageView ivWorkDetailsDel = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkDetailsDel == null) {
        break missingId;
      }

      id = R.id.rl_work_details;
      RelativeLayout rlWorkDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlWorkDetails == null) {
        break missingId;
      }

      id = R.id.tv_work_details_content;
      TextView tvWorkDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailsContent == null) {
        break missingId;
      }

      id = R.id.tv_work_details_expland_content;
      TextView tvWorkDetailsExplandContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailsExplandContent == null) {
        break missingId;
      }

      id = R.id.tv_work_details_name;
      TextView tvWorkDetailsName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkDetailsName == null) {
        break missingId;
      }

      // Reached after all ten views are found. The root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityWorkDetailsBinding((ConstraintLayout) rootView, ivPreviewWorkDetails,
          ivPreviewWorkDetailsVideo, ivWorkDetails, ivWorkDetailsBack, ivWorkDetailsCollect,
          ivWorkDetailsDel, rlWorkDetails, tvWorkDetailsContent, tvWorkDetailsExplandContent,
          tvWorkDetailsName);
    }
    // id keeps the failed lookup's id; getResourceName yields a name such as
    // package:id/iv_work_details_del for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
