/*
 * Gives typed access to the activity_see_image layout: a ConstraintLayout root with a back
 * ImageView and a ViewPager. Both inflate overloads build the tree and pass it to bind. bind finds
 * each child by id and stores them with the root in final fields, and callers that already hold an
 * inflated tree can call bind directly.
 */
package com.altavan.akasodv.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.altavan.akasodv.common.R;

public final class ActivitySeeImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ViewPager mediaPager;

  public ActivitySeeImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage,
      @NonNull ViewPager mediaPager) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.mediaPager = mediaPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root rather than the parent,
    // and the parent only supplies layout params; when attachToParent is true the parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_see_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeeImageBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one is reported by name.
    int id;
    // A failed lookup breaks out of this block past the return, so the exception below names that
    // id; for example, it names vp_media_detail if only the pager is absent.
    missingId: {
      id = R.id.iv_media_detail_back;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.vp_media_detail;
      ViewPager mediaPager = ViewBindings.findChildViewById(rootView, id);
      if (mediaPager == null) {
        break missingId;
      }

      return new ActivitySeeImageBinding((ConstraintLayout) rootView, backImage, mediaPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
