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

import cn.jzvd.JzvdStd;

import com.github.chrisbanes.photoview.PhotoView;
import com.altavan.akasodv.photo.R;

/**
 * View binding for activity_photo_preview. It reuses the back, delete, sava, share and
 * rl_preview_btn ids found in the local media details layout.
 */
public final class ActivityPhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconBack;

  /**
   * Both ivPreview and ivPreviewVideo are required, so the layout must contain both a PhotoView
   * and a JzvdStd.
   */
  @NonNull
  public final PhotoView ivPreview;

  @NonNull
  public final ImageView iconDel;

  @NonNull
  public final ImageView iconSava;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final JzvdStd ivPreviewVideo;

  @NonNull
  public final RelativeLayout rlPreviewBtn;

  public ActivityPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconBack, @NonNull PhotoView ivPreview, @NonNull ImageView iconDel,
      @NonNull ImageView iconSava, @NonNull ImageView iconShare, @NonNull JzvdStd ivPreviewVideo,
      @NonNull RelativeLayout rlPreviewBtn) {
    this.rootView = rootView;
    this.iconBack = iconBack;
    this.ivPreview = ivPreview;
    this.iconDel = iconDel;
    this.iconSava = iconSava;
    this.iconShare = iconShare;
    this.ivPreviewVideo = ivPreviewVideo;
    this.rlPreviewBtn = rlPreviewBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is only used for layout params. Attaching via inflate would return the parent
   * instead of the root bind expects.
   */
  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_preview, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in field order, so the first missing one is named in the error.
   */
  @NonNull
  public static ActivityPhotoPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_photo_preview_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      PhotoView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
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

      id = R.id.iv_preview_video;
      JzvdStd ivPreviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewVideo == null) {
        break missingId;
      }

      id = R.id.rl_preview_btn;
      RelativeLayout rlPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviewBtn == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivityPhotoPreviewBinding((ConstraintLayout) rootView, iconBack, ivPreview,
          iconDel, iconSava, iconShare, ivPreviewVideo, rlPreviewBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
