/*
 * Connects the activity_device_play_back_v77 layout to typed view references. inflate builds the
 * view tree from that layout resource and passes its root to bind. bind looks up nine child views
 * by id, casts the root to RelativeLayout and passes all ten views to the constructor. Callers can
 * either inflate a fresh tree or bind to a tree that already exists. Every field is final and is
 * set once in the constructor, so an instance keeps pointing at the same views for its whole life.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.altavan.akasodv.device.R;

public final class ActivityDevicePlayBackV77Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeviceMediaCheck;

  @NonNull
  public final ImageView ivDevicePlayBack;

  @NonNull
  public final ImageView ivMediaCheckDel;

  @NonNull
  public final ImageView ivMediaCheckDownload;

  @NonNull
  public final LinearLayout llDelOrDownload;

  @NonNull
  public final RelativeLayout rlDevicePlayBack;

  @NonNull
  public final TabLayout tbDevicePlayback;

  @NonNull
  public final TextView tvDevicePlayBackTitle;

  @NonNull
  public final ViewPager2 vpDevicePlayback;

  public ActivityDevicePlayBackV77Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDeviceMediaCheck, @NonNull ImageView ivDevicePlayBack,
      @NonNull ImageView ivMediaCheckDel, @NonNull ImageView ivMediaCheckDownload,
      @NonNull LinearLayout llDelOrDownload, @NonNull RelativeLayout rlDevicePlayBack,
      @NonNull TabLayout tbDevicePlayback, @NonNull TextView tvDevicePlayBackTitle,
      @NonNull ViewPager2 vpDevicePlayback) {
    this.rootView = rootView;
    this.ivDeviceMediaCheck = ivDeviceMediaCheck;
    this.ivDevicePlayBack = ivDevicePlayBack;
    this.ivMediaCheckDel = ivMediaCheckDel;
    this.ivMediaCheckDownload = ivMediaCheckDownload;
    this.llDelOrDownload = llDelOrDownload;
    this.rlDevicePlayBack = rlDevicePlayBack;
    this.tbDevicePlayback = tbDevicePlayback;
    this.tvDevicePlayBackTitle = tvDevicePlayBackTitle;
    this.vpDevicePlayback = vpDevicePlayback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the same object that bind received, cast to RelativeLayout. It is also the view an
    // activity would pass to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityDevicePlayBackV77Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicePlayBackV77Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so LayoutInflater can build layout params for the root, but attachToRoot
    // stays false. With true, inflate would return the parent instead of the layout root, and bind
    // would search the wrong view.
    View root = inflater.inflate(R.layout.activity_device_play_back_v77, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicePlayBackV77Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.iv_device_media_check;
      ImageView ivDeviceMediaCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceMediaCheck == null) {
        break missingId;
      }

      id = R.id.iv_device_play_back;
      ImageView ivDevicePlayBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePlayBack == null) {
        break missingId;
      }

      id = R.id.iv_media_check_del;
      ImageView ivMediaCheckDel = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaCheckDel == null) {
        break missingId;
      }

      id = R.id.iv_media_check_download;
      ImageView ivMediaCheckDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaCheckDownload == null) {
        break missingId;
      }

      id = R.id.ll_del_or_download;
      LinearLayout llDelOrDownload = ViewBindings.findChildViewById(rootView, id);
      if (llDelOrDownload == null) {
        break missingId;
      }

      id = R.id.rl_device_play_back;
      RelativeLayout rlDevicePlayBack = ViewBindings.findChildViewById(rootView, id);
      if (rlDevicePlayBack == null) {
        break missingId;
      }

      id = R.id.tb_device_playback;
      TabLayout tbDevicePlayback = ViewBindings.findChildViewById(rootView, id);
      if (tbDevicePlayback == null) {
        break missingId;
      }

      id = R.id.tv_device_play_back_title;
      TextView tvDevicePlayBackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDevicePlayBackTitle == null) {
        break missingId;
      }

      id = R.id.vp_device_playback;
      ViewPager2 vpDevicePlayback = ViewBindings.findChildViewById(rootView, id);
      if (vpDevicePlayback == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout. It runs
      // only after all nine lookups succeed.
      return new ActivityDevicePlayBackV77Binding((RelativeLayout) rootView, ivDeviceMediaCheck,
          ivDevicePlayBack, ivMediaCheckDel, ivMediaCheckDownload, llDelOrDownload,
          rlDevicePlayBack, tbDevicePlayback, tvDevicePlayBackTitle, vpDevicePlayback);
    }
    // getResourceName turns the int id into a "package:id/name" string. For example, if
    // ll_del_or_download is absent, the loop breaks with id equal to R.id.ll_del_or_download, and
    // the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
