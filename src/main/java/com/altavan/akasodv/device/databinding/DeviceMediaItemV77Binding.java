/*
 * Binds the views of the device_media_item_v77 layout to final fields. inflate always inflates
 * detached and then calls bind, which looks up six child ids in order and throws, naming the first
 * one absent. The root itself is also stored as rlDeviceMediaItem, with no lookup.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class DeviceMediaItemV77Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView checkMedia;

  @NonNull
  public final ImageView deviceMedia;

  @NonNull
  public final ImageView mediaDownloaded;

  @NonNull
  public final ImageView mediaType;

  @NonNull
  public final ImageView play;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout rlDeviceMediaItem;

  @NonNull
  public final TextView tvMediaDuration;

  public DeviceMediaItemV77Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkMedia, @NonNull ImageView deviceMedia,
      @NonNull ImageView mediaDownloaded, @NonNull ImageView mediaType, @NonNull ImageView play,
      @NonNull RelativeLayout rlDeviceMediaItem, @NonNull TextView tvMediaDuration) {
    this.rootView = rootView;
    this.checkMedia = checkMedia;
    this.deviceMedia = deviceMedia;
    this.mediaDownloaded = mediaDownloaded;
    this.mediaType = mediaType;
    this.play = play;
    this.rlDeviceMediaItem = rlDeviceMediaItem;
    this.tvMediaDuration = tvMediaDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceMediaItemV77Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than parent, and parent only
    // supplies layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.device_media_item_v77, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceMediaItemV77Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.check_media;
      ImageView checkMedia = ViewBindings.findChildViewById(rootView, id);
      if (checkMedia == null) {
        break missingId;
      }

      id = R.id.iv_device_media;
      ImageView deviceMedia = ViewBindings.findChildViewById(rootView, id);
      if (deviceMedia == null) {
        break missingId;
      }

      id = R.id.iv_media_downloaded;
      ImageView mediaDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (mediaDownloaded == null) {
        break missingId;
      }

      id = R.id.iv_media_type;
      ImageView mediaType = ViewBindings.findChildViewById(rootView, id);
      if (mediaType == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so it can never trigger the missing-view
      // error; the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlDeviceMediaItem = (RelativeLayout) rootView;

      id = R.id.tv_media_duration;
      TextView tvMediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaDuration == null) {
        break missingId;
      }

      return new DeviceMediaItemV77Binding((RelativeLayout) rootView, checkMedia, deviceMedia,
          mediaDownloaded, mediaType, play, rlDeviceMediaItem, tvMediaDuration);
    }
    // Reached only through a break, with id still holding the failed lookup; for example, if
    // iv_play is absent the message names iv_play even when tv_media_duration is also missing,
    // because the search stops at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
