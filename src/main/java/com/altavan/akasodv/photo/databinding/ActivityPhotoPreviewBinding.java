/*
 * Binds the activity_photo_preview layout to typed fields. inflate creates the tree and calls
 * bind, which looks up seven children by id in order and throws on the first one that is missing.
 * Only a complete set reaches the constructor, with the root cast to ConstraintLayout. The
 * iv_preview_sava id is exposed here as ivFavorite.
 */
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

public final class ActivityPhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Both photoView and ivPreviewVideo are required, so the layout must contain both a PhotoView
   * and a JzvdStd.
   */
  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ImageView iconDel;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final JzvdStd ivPreviewVideo;

  @NonNull
  public final RelativeLayout rlPreviewBtn;

  /**
   * Assigns the fields as given; callers that skip bind must supply non-null views themselves.
   */
  public ActivityPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull PhotoView photoView, @NonNull ImageView iconDel,
      @NonNull ImageView ivFavorite, @NonNull ImageView ivShare, @NonNull JzvdStd ivPreviewVideo,
      @NonNull RelativeLayout rlPreviewBtn) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.photoView = photoView;
    this.iconDel = iconDel;
    this.ivFavorite = ivFavorite;
    this.ivShare = ivShare;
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
    // Uses no parent, so the root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root. The manual addView
    // then attaches it when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several views are missing: the earliest
      // one in this sequence wins.
      id = R.id.iv_photo_preview_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.iv_preview_del;
      ImageView iconDel = ViewBindings.findChildViewById(rootView, id);
      if (iconDel == null) {
        break missingId;
      }

      id = R.id.iv_preview_sava;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_preview_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_preview_video;
      // The lookup is generic, so if this id belongs to a view that is not a JzvdStd, the
      // assignment fails with ClassCastException.
      JzvdStd ivPreviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewVideo == null) {
        break missingId;
      }

      id = R.id.rl_preview_btn;
      RelativeLayout rlPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviewBtn == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new ActivityPhotoPreviewBinding((ConstraintLayout) rootView, ivBack, photoView,
          iconDel, ivFavorite, ivShare, ivPreviewVideo, rlPreviewBtn);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
