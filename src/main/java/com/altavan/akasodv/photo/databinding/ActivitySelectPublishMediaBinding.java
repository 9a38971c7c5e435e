/*
 * Binds R.layout.activity_select_publish_media, whose LinearLayout root holds a
 * CustomPageTitleBar, a TabLayout and a ViewPager2. inflate creates the layout and passes its root
 * to bind, which resolves the three ids in order and either returns a binding that holds them all
 * or throws, naming the first id it could not find.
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
import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.photo.R;

public final class ActivitySelectPublishMediaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CustomPageTitleBar cptPublicationSelect;

  @NonNull
  public final TabLayout tbPhotoFragment;

  @NonNull
  public final ViewPager2 vpPhotoFragment;

  public ActivitySelectPublishMediaBinding(@NonNull LinearLayout rootLayout,
      @NonNull CustomPageTitleBar cptPublicationSelect, @NonNull TabLayout tbPhotoFragment,
      @NonNull ViewPager2 vpPhotoFragment) {
    this.rootLayout = rootLayout;
    this.cptPublicationSelect = cptPublicationSelect;
    this.tbPhotoFragment = tbPhotoFragment;
    this.vpPhotoFragment = vpPhotoFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySelectPublishMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no LayoutParams generated by a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPublishMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added to parent
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_publish_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPublishMediaBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run for cpt_publication_select, then tb_photo_fragment, then vp_photo_fragment. If
    // only the tab layout is missing, id is left at R.id.tb_photo_fragment when the block is
    // exited, and that name appears in the exception.
    missingId: {
      id = R.id.cpt_publication_select;
      CustomPageTitleBar cptPublicationSelect = ViewBindings.findChildViewById(rootView, id);
      if (cptPublicationSelect == null) {
        break missingId;
      }

      id = R.id.tb_photo_fragment;
      TabLayout tbPhotoFragment = ViewBindings.findChildViewById(rootView, id);
      if (tbPhotoFragment == null) {
        break missingId;
      }

      id = R.id.vp_photo_fragment;
      ViewPager2 vpPhotoFragment = ViewBindings.findChildViewById(rootView, id);
      if (vpPhotoFragment == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; otherwise
      // ClassCastException is thrown even after all three lookups succeed.
      return new ActivitySelectPublishMediaBinding((LinearLayout) rootView, cptPublicationSelect,
          tbPhotoFragment, vpPhotoFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
