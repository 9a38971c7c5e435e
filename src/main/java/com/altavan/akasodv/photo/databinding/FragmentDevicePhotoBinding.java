/*
 * Binds R.layout.fragment_device_photo, a RelativeLayout root that holds a TabLayout and a
 * ViewPager2. inflate always creates the layout detached, attaches it to parent only on request,
 * and then calls bind. bind resolves both ids in order and either builds the binding or throws,
 * naming the first id it could not find.
 */
package com.altavan.akasodv.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.altavan.akasodv.photo.R;

public final class FragmentDevicePhotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TabLayout tbDevicePlayback;

  @NonNull
  public final ViewPager2 vpDevicePlayback;

  public FragmentDevicePhotoBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TabLayout tbDevicePlayback, @NonNull ViewPager2 vpDevicePlayback) {
    this.rootLayout = rootLayout;
    this.tbDevicePlayback = tbDevicePlayback;
    this.vpDevicePlayback = vpDevicePlayback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDevicePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind expects. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_device_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicePhotoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // tb_device_playback is looked up first, so if both views are missing the exception names
    // tb_device_playback, and vp_device_playback is never searched.
    missingId: {
      id = R.id.tb_device_playback;
      TabLayout tbDevicePlayback = ViewBindings.findChildViewById(rootView, id);
      if (tbDevicePlayback == null) {
        break missingId;
      }

      id = R.id.vp_device_playback;
      ViewPager2 vpDevicePlayback = ViewBindings.findChildViewById(rootView, id);
      if (vpDevicePlayback == null) {
        break missingId;
      }

      // Reached only after both lookups return non-null. The cast requires the view given to bind
      // to be a RelativeLayout.
      return new FragmentDevicePhotoBinding((RelativeLayout) rootView, tbDevicePlayback,
          vpDevicePlayback);
    }
    // Converts the id of the failed lookup to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
