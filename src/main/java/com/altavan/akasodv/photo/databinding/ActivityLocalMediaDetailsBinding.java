/*
 * Holds typed references to the views of the activity_local_media_details layout. inflate builds
 * the view tree and hands it to bind, which looks up six child views by id in a fixed order and
 * passes them to the constructor. If any lookup fails, bind throws a NullPointerException naming
 * the first missing id, so a returned binding has every field set. The root view must be a
 * ConstraintLayout.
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
import androidx.viewpager2.widget.ViewPager2;

import com.altavan.akasodv.photo.R;

public final class ActivityLocalMediaDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView iconSava;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final RelativeLayout rlPreviewBtn;

  @NonNull
  public final ViewPager2 mediaPager;

  /**
   * Stores the references without checking them; bind is what ensures they are non-null.
   */
  public ActivityLocalMediaDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull ImageView deleteIcon, @NonNull ImageView iconSava,
      @NonNull ImageView shareIcon, @NonNull RelativeLayout rlPreviewBtn,
      @NonNull ViewPager2 mediaPager) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.deleteIcon = deleteIcon;
    this.iconSava = iconSava;
    this.shareIcon = shareIcon;
    this.rlPreviewBtn = rlPreviewBtn;
    this.mediaPager = mediaPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalMediaDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root element's layout_ attributes are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalMediaDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false and added by hand, so root stays the
    // inflated view and not the parent. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_local_media_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalMediaDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup. For example, if iv_preview_del is absent, the break
      // leaves id set to it and the message names that view.
      id = R.id.iv_photo_preview_back;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_preview_del;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.iv_preview_sava;
      ImageView iconSava = ViewBindings.findChildViewById(rootView, id);
      if (iconSava == null) {
        break missingId;
      }

      id = R.id.iv_preview_share;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.rl_preview_btn;
      RelativeLayout rlPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviewBtn == null) {
        break missingId;
      }

      id = R.id.vp_local_media_detail;
      ViewPager2 mediaPager = ViewBindings.findChildViewById(rootView, id);
      if (mediaPager == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type fails with
      // ClassCastException instead of the missing-view error.
      return new ActivityLocalMediaDetailsBinding((ConstraintLayout) rootView, backIcon, deleteIcon,
          iconSava, shareIcon, rlPreviewBtn, mediaPager);
    }
    // getResourceName returns the full package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
