package com.altavan.akasodv.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.altavan.akasodv.photo.R;

/**
 * View binding for activity_local_media_details. Every field is required, so a layout lacking any
 * of these views fails in bind instead of leaving a null field.
 */
public final class ActivityLocalMediaDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView iconDel;

  @NonNull
  public final ImageView iconSava;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final RelativeLayout rlPreviewBtn;

  @NonNull
  public final ViewPager2 vpLocalMediaDetail;

  public ActivityLocalMediaDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconBack, @NonNull ImageView iconDel, @NonNull ImageView iconSava,
      @NonNull ImageView iconShare, @NonNull RelativeLayout rlPreviewBtn,
      @NonNull ViewPager2 vpLocalMediaDetail) {
    this.rootView = rootView;
    this.iconBack = iconBack;
    this.iconDel = iconDel;
    this.iconSava = iconSava;
    this.iconShare = iconShare;
    this.rlPreviewBtn = rlPreviewBtn;
    this.vpLocalMediaDetail = vpLocalMediaDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityLocalMediaDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalMediaDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params are built from the XML. Attaching with
    // inflate would return the parent, and bind needs the inflated root itself.
    View root = inflater.inflate(R.layout.activity_local_media_details, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in field order, so the first absent one is the id named in the error.
   */
  @NonNull
  public static ActivityLocalMediaDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_photo_preview_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.iv_preview_del;
      ImageView iconDel = ViewBindings.findChildViewById(rootView, id);
      if (iconDel == null) {
        break missingId;
      }

      id = R.id.iv_preview_sava;
      ImageView iconSava = ViewBindings.findChildViewById(rootView, id);
      if (iconSava == null) {
        break missingId;
      }

      id = R.id.iv_preview_share;
      ImageView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.rl_preview_btn;
      RelativeLayout rlPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviewBtn == null) {
        break missingId;
      }

      id = R.id.vp_local_media_detail;
      ViewPager2 vpLocalMediaDetail = ViewBindings.findChildViewById(rootView, id);
      if (vpLocalMediaDetail == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityLocalMediaDetailsBinding((ConstraintLayout) rootView, iconBack, iconDel,
          iconSava, iconShare, rlPreviewBtn, vpLocalMediaDetail);
    }
    // getResourceName gives the "package:id/name" form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
