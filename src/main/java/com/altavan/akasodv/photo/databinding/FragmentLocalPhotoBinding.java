/*
 * Binds R.layout.fragment_local_photo, a LinearLayout root that holds a TabLayout and a
 * ViewPager2. inflate creates the layout, adds it to parent only when asked, and passes it to
 * bind. bind looks up both ids in order and either builds the binding or throws
 * NullPointerException naming the first id it could not find.
 */
package com.altavan.akasodv.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.altavan.akasodv.photo.R;

public final class FragmentLocalPhotoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TabLayout tbLocalPhotoFragment;

  @NonNull
  public final ViewPager2 vpLocalPhotoFragment;

  public FragmentLocalPhotoBinding(@NonNull LinearLayout rootLayout,
      @NonNull TabLayout tbLocalPhotoFragment, @NonNull ViewPager2 vpLocalPhotoFragment) {
    this.rootLayout = rootLayout;
    this.tbLocalPhotoFragment = tbLocalPhotoFragment;
    this.vpLocalPhotoFragment = vpLocalPhotoFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLocalPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root rather than parent. The
    // manual addView below therefore needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_local_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalPhotoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // tb_local_photo_fragment is checked first, so if it is missing the exception names it and
    // vp_local_photo_fragment is not searched.
    missingId: {
      id = R.id.tb_local_photo_fragment;
      // The assignment casts the lookup result to TabLayout, so a view of another class with this
      // id throws ClassCastException instead of reaching the missing-id message.
      TabLayout tbLocalPhotoFragment = ViewBindings.findChildViewById(rootView, id);
      if (tbLocalPhotoFragment == null) {
        break missingId;
      }

      id = R.id.vp_local_photo_fragment;
      ViewPager2 vpLocalPhotoFragment = ViewBindings.findChildViewById(rootView, id);
      if (vpLocalPhotoFragment == null) {
        break missingId;
      }

      // Reached only when both views were found. The view given to bind must be a LinearLayout, or
      // this cast throws.
      return new FragmentLocalPhotoBinding((LinearLayout) rootView, tbLocalPhotoFragment,
          vpLocalPhotoFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
