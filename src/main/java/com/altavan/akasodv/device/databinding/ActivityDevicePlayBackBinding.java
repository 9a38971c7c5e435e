/*
 * Binds the activity_device_play_back layout: ten child views looked up by id, plus the root
 * itself, which is also exposed as rlDevicePlayBack. Either inflate overload creates the tree and
 * calls bind. bind checks each id in turn and throws, naming the first one it cannot find;
 * otherwise it passes the views to the constructor. The result only keeps references, and getRoot
 * and rlDevicePlayBack return the same object.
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

/**
 * All fields are final and set once, so the binding always refers to the tree given to bind.
 */
public final class ActivityDevicePlayBackBinding implements ViewBinding {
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

  /**
   * Same object as rootView. It is not looked up by id; bind takes it from the root by a cast.
   */
  @NonNull
  public final RelativeLayout rlDevicePlayBack;

  /**
   * A different view from rlDevicePlayBack, found below the root under the rl_device_play_back id.
   */
  @NonNull
  public final RelativeLayout rlDevicePlayBackView;

  @NonNull
  public final TabLayout tbDevicePlayback;

  @NonNull
  public final TextView tvDevicePlayBackTitle;

  /**
   * Declared as a plain View, so a widget of any class under the v_bg id passes the typed
   * assignment in bind.
   */
  @NonNull
  public final View vBg;

  /**
   * Typed as the AndroidX ViewPager2. A layout using another pager class under this id would fail
   * with ClassCastException in bind.
   */
  @NonNull
  public final ViewPager2 vpDevicePlayback;

  /**
   * Stores the arguments unchecked. bind supplies the root twice, for rootView and for
   * rlDevicePlayBack.
   */
  public ActivityDevicePlayBackBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDeviceMediaCheck, @NonNull ImageView ivDevicePlayBack,
      @NonNull ImageView ivMediaCheckDel, @NonNull ImageView ivMediaCheckDownload,
      @NonNull LinearLayout llDelOrDownload, @NonNull RelativeLayout rlDevicePlayBack,
      @NonNull RelativeLayout rlDevicePlayBackView,
      @NonNull TabLayout tbDevicePlayback, @NonNull TextView tvDevicePlayBackTitle,
      @NonNull View vBg, @NonNull ViewPager2 vpDevicePlayback) {
    this.rootView = rootView;
    this.ivDeviceMediaCheck = ivDeviceMediaCheck;
    this.ivDevicePlayBack = ivDevicePlayBack;
    this.ivMediaCheckDel = ivMediaCheckDel;
    this.ivMediaCheckDownload = ivMediaCheckDownload;
    this.llDelOrDownload = llDelOrDownload;
    this.rlDevicePlayBack = rlDevicePlayBack;
    this.rlDevicePlayBackView = rlDevicePlayBackView;
    this.tbDevicePlayback = tbDevicePlayback;
    this.tvDevicePlayBackTitle = tvDevicePlayBackTitle;
    this.vBg = vBg;
    this.vpDevicePlayback = vpDevicePlayback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicePlayBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicePlayBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not the parent; attaching happens
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_play_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first absent id aborts the bind, and the ids are checked in the order below.
   */
  @NonNull
  public static ActivityDevicePlayBackBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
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

      // The root is cast here, before the remaining lookups, so a root of another type throws
      // ClassCastException even when a later child is also missing. The other two bind methods
      // cast only after every lookup.
      RelativeLayout rlDevicePlayBack = (RelativeLayout) rootView;

      // findChildViewById searches only the root's children and their subtrees, never the root
      // itself, so this id must be found on a descendant; the root cast above does not satisfy it.
      id = R.id.rl_device_play_back;
      RelativeLayout rlDevicePlayBackView = ViewBindings.findChildViewById(rootView, id);
      if (rlDevicePlayBackView == null) {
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

      id = R.id.v_bg;
      // The result needs no cast beyond View, so only a missing v_bg can fail this step.
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.vp_device_playback;
      ViewPager2 vpDevicePlayback = ViewBindings.findChildViewById(rootView, id);
      if (vpDevicePlayback == null) {
        break missingId;
      }

      // rlDevicePlayBack is passed twice, once as rootView and once for its own field, which is
      // why both fields refer to one view.
      return new ActivityDevicePlayBackBinding(rlDevicePlayBack, ivDeviceMediaCheck,
          ivDevicePlayBack, ivMediaCheckDel, ivMediaCheckDownload, llDelOrDownload, rlDevicePlayBack,
          rlDevicePlayBackView, tbDevicePlayback, tvDevicePlayBackTitle, vBg, vpDevicePlayback);
    }
    // Example: a layout without vp_device_playback reports "Missing required view with ID:
    // com.altavan.akasodv.device:id/vp_device_playback".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
