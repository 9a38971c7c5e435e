/*
 * Binds the device select layout's eleven views so the activity that shows it can reach them as
 * typed fields. Both inflate methods inflate the layout without letting the inflater attach it,
 * attach it to the parent only when asked, and pass the root to bind. bind finds each child by id
 * in order and throws for the first one missing, or builds the binding. The root must be a
 * RelativeLayout and is stored as both rootView and contentLayout.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class ActivityDeviceSelectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView closeDialogIcon;

  @NonNull
  public final ImageView linkingIcon;

  @NonNull
  public final ImageView manualBackIcon;

  @NonNull
  public final ProgressBar linkingProgress;

  @NonNull
  public final RelativeLayout linkDialogLayout;

  @NonNull
  public final RelativeLayout linkingLayout;

  /**
   * Refers to the root itself, the same object as rootView.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView firstLinkList;

  @NonNull
  public final TextView linkingText;

  @NonNull
  public final TextView titleText;

  public ActivityDeviceSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeDialogIcon, @NonNull ImageView linkingIcon,
      @NonNull ImageView manualBackIcon, @NonNull ProgressBar linkingProgress,
      @NonNull RelativeLayout linkDialogLayout, @NonNull RelativeLayout linkingLayout,
      @NonNull RelativeLayout contentLayout, @NonNull RecyclerView firstLinkList,
      @NonNull TextView linkingText, @NonNull TextView titleText) {
    // Plain assignments with no checks; bind is the path that guarantees each argument is
    // non-null.
    this.rootView = rootView;
    this.closeDialogIcon = closeDialogIcon;
    this.linkingIcon = linkingIcon;
    this.manualBackIcon = manualBackIcon;
    this.linkingProgress = linkingProgress;
    this.linkDialogLayout = linkDialogLayout;
    this.linkingLayout = linkingLayout;
    this.contentLayout = contentLayout;
    this.firstLinkList = firstLinkList;
    this.linkingText = linkingText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so the root can be bound even when it is never
    // attached; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Any null lookup breaks to the exception lines with id set to that view's id; e.g. if
    // iv_close_device_link_dialog and iv_device_linking exist but iv_manual_back does not, the
    // message names iv_manual_back.
    missingId: {
      id = R.id.iv_close_device_link_dialog;
      ImageView closeDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_linking;
      ImageView linkingIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkingIcon == null) {
        break missingId;
      }

      id = R.id.iv_manual_back;
      ImageView manualBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (manualBackIcon == null) {
        break missingId;
      }

      id = R.id.pb_device_linking;
      ProgressBar linkingProgress = ViewBindings.findChildViewById(rootView, id);
      if (linkingProgress == null) {
        break missingId;
      }

      id = R.id.rl_device_link_dialog;
      RelativeLayout linkDialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkDialogLayout == null) {
        break missingId;
      }

      id = R.id.rl_device_linking;
      RelativeLayout linkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkingLayout == null) {
        break missingId;
      }

      // Cast directly because findChildViewById searches only below the root; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.rv_device_link_first;
      RecyclerView firstLinkList = ViewBindings.findChildViewById(rootView, id);
      if (firstLinkList == null) {
        break missingId;
      }

      id = R.id.tv_device_linking;
      TextView linkingText = ViewBindings.findChildViewById(rootView, id);
      if (linkingText == null) {
        break missingId;
      }

      id = R.id.tv_title_device_link_dialog;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityDeviceSelectBinding((RelativeLayout) rootView, closeDialogIcon, linkingIcon,
          manualBackIcon, linkingProgress, linkDialogLayout, linkingLayout, contentLayout,
          firstLinkList, linkingText, titleText);
    }
    // getResourceName expands the id to its full package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
