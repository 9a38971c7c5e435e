/*
 * Gives typed access to the children of the activity_link_error layout: a close button, three
 * images, four texts and two container layouts. inflate produces the view tree and always
 * delegates to bind. bind resolves the nine required children by id, in a fixed order, before it
 * builds the object. If a child is missing, bind fails with a message naming that child's
 * resource. No lookup is repeated after construction, because every field is final and set once.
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

import com.altavan.akasodv.device.R;

public final class ActivityLinkErrorBinding implements ViewBinding {
  /**
   * The layout root. bind casts the passed view to RelativeLayout. This root is a different view
   * from deviceLinkErrorPanel, which has the same type but is found as a child.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Filled from R.id.iv_close_device_link_error.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * Filled from R.id.iv_device_linking_error.
   */
  @NonNull
  public final ImageView deviceLinkingErrorImage;

  /**
   * Filled from R.id.iv_manual_back_error.
   */
  @NonNull
  public final ImageView manualBackErrorImage;

  /**
   * Filled from R.id.ll_device_link_error.
   */
  @NonNull
  public final LinearLayout deviceLinkErrorLayout;

  /**
   * Filled from R.id.rl_device_link_error, a child container inside the root rather than the root
   * itself.
   */
  @NonNull
  public final RelativeLayout deviceLinkErrorPanel;

  /**
   * Filled from R.id.tv_device_error_link.
   */
  @NonNull
  public final TextView deviceErrorLinkText;

  /**
   * Filled from R.id.tv_device_error_research.
   */
  @NonNull
  public final TextView deviceErrorResearchText;

  /**
   * Filled from R.id.tv_device_link_error.
   */
  @NonNull
  public final TextView deviceLinkErrorText;

  /**
   * Filled from R.id.tv_title_device_link_error. The word order in the id differs from the field
   * name.
   */
  @NonNull
  public final TextView deviceLinkErrorTitle;

  public ActivityLinkErrorBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView closeButton, @NonNull ImageView deviceLinkingErrorImage,
      @NonNull ImageView manualBackErrorImage, @NonNull LinearLayout deviceLinkErrorLayout,
      @NonNull RelativeLayout deviceLinkErrorPanel, @NonNull TextView deviceErrorLinkText,
      @NonNull TextView deviceErrorResearchText, @NonNull TextView deviceLinkErrorText,
      @NonNull TextView deviceLinkErrorTitle) {
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.deviceLinkingErrorImage = deviceLinkingErrorImage;
    this.manualBackErrorImage = manualBackErrorImage;
    this.deviceLinkErrorLayout = deviceLinkErrorLayout;
    this.deviceLinkErrorPanel = deviceLinkErrorPanel;
    this.deviceErrorLinkText = deviceErrorLinkText;
    this.deviceErrorResearchText = deviceErrorResearchText;
    this.deviceLinkErrorText = deviceLinkErrorText;
    this.deviceLinkErrorTitle = deviceLinkErrorTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLinkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and carries no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to create layout parameters. The root is attached manually
    // below, and only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_link_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkErrorBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always holds the id that was last tried.
    int id;
    // Lookups run in declaration order, and the first miss ends the block. For example, if both
    // ll_device_link_error and tv_device_error_link are absent, only ll_device_link_error is
    // reported, because it is checked fourth and the other is checked sixth.
    missingId: {
      id = R.id.iv_close_device_link_error;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_device_linking_error;
      ImageView deviceLinkingErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceLinkingErrorImage == null) {
        break missingId;
      }

      id = R.id.iv_manual_back_error;
      ImageView manualBackErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (manualBackErrorImage == null) {
        break missingId;
      }

      id = R.id.ll_device_link_error;
      LinearLayout deviceLinkErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLinkErrorLayout == null) {
        break missingId;
      }

      id = R.id.rl_device_link_error;
      RelativeLayout deviceLinkErrorPanel = ViewBindings.findChildViewById(rootView, id);
      if (deviceLinkErrorPanel == null) {
        break missingId;
      }

      id = R.id.tv_device_error_link;
      TextView deviceErrorLinkText = ViewBindings.findChildViewById(rootView, id);
      if (deviceErrorLinkText == null) {
        break missingId;
      }

      id = R.id.tv_device_error_research;
      TextView deviceErrorResearchText = ViewBindings.findChildViewById(rootView, id);
      if (deviceErrorResearchText == null) {
        break missingId;
      }

      id = R.id.tv_device_link_error;
      TextView deviceLinkErrorText = ViewBindings.findChildViewById(rootView, id);
      if (deviceLinkErrorText == null) {
        break missingId;
      }

      id = R.id.tv_title_device_link_error;
      TextView deviceLinkErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceLinkErrorTitle == null) {
        break missingId;
      }

      // Runs only after all nine children are found.
      return new ActivityLinkErrorBinding((RelativeLayout) rootView, closeButton,
          deviceLinkingErrorImage, manualBackErrorImage, deviceLinkErrorLayout,
          deviceLinkErrorPanel, deviceErrorLinkText, deviceErrorResearchText, deviceLinkErrorText,
          deviceLinkErrorTitle);
    }
    // Converts the failed id to its resource name, so the thrown message reads as a named view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
