/*
 * Gives an activity typed references to the device search layout's views, so they need no repeated
 * id lookups. A caller gets an instance from one of the two inflate methods, which both end in
 * bind, or by passing an already inflated root straight to bind. bind looks up each required child
 * by id in a fixed order and throws at the first one that is absent, naming it. Otherwise it hands
 * every view to the constructor, which stores them in final public fields. The root must be a
 * RelativeLayout, and that one root object fills both rootView and contentLayout.
 */
package com.altavan.akasodv.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class ActivityDeviceSearchBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView closeSearchIcon;

  @NonNull
  public final ImageView linkingIcon;

  @NonNull
  public final ImageView operatingGifIcon;

  @NonNull
  public final ImageView manualSearchBackIcon;

  @NonNull
  public final LinearLayout researchDeviceLayout;

  @NonNull
  public final ProgressBar linkingProgress;

  /**
   * Filled from the constructor parameter linkingLayout, which bind finds under rl_device_linking.
   */
  @NonNull
  public final RelativeLayout rlDeviceLinking;

  @NonNull
  public final RelativeLayout deviceSearchLayout;

  @NonNull
  public final RelativeLayout operatingBlueLayout;

  /**
   * Not a separate child: bind stores the root itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView deviceSearchList;

  @NonNull
  public final TextView linkingText;

  @NonNull
  public final TextView operatingTipsText;

  @NonNull
  public final TextView researchText;

  @NonNull
  public final TextView researchLinkText;

  @NonNull
  public final TextView searchTimeText;

  @NonNull
  public final TextView titleText;

  public ActivityDeviceSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeSearchIcon, @NonNull ImageView linkingIcon,
      @NonNull ImageView operatingGifIcon, @NonNull ImageView manualSearchBackIcon,
      @NonNull LinearLayout researchDeviceLayout, @NonNull ProgressBar linkingProgress,
      @NonNull RelativeLayout linkingLayout, @NonNull RelativeLayout deviceSearchLayout,
      @NonNull RelativeLayout operatingBlueLayout, @NonNull RelativeLayout contentLayout,
      @NonNull RecyclerView deviceSearchList, @NonNull TextView linkingText,
      @NonNull TextView operatingTipsText, @NonNull TextView researchText,
      @NonNull TextView researchLinkText, @NonNull TextView searchTimeText,
      @NonNull TextView titleText) {
    // Only stores the arguments and checks none of them, so code that calls this constructor
    // directly must supply every view itself.
    this.rootView = rootView;
    this.closeSearchIcon = closeSearchIcon;
    this.linkingIcon = linkingIcon;
    this.operatingGifIcon = operatingGifIcon;
    this.manualSearchBackIcon = manualSearchBackIcon;
    this.researchDeviceLayout = researchDeviceLayout;
    this.linkingProgress = linkingProgress;
    this.rlDeviceLinking = linkingLayout;
    this.deviceSearchLayout = deviceSearchLayout;
    this.operatingBlueLayout = operatingBlueLayout;
    this.contentLayout = contentLayout;
    this.deviceSearchList = deviceSearchList;
    this.linkingText = linkingText;
    this.operatingTipsText = operatingTipsText;
    this.researchText = researchText;
    this.researchLinkText = researchLinkText;
    this.searchTimeText = searchTimeText;
    this.titleText = titleText;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout, so callers get the concrete
   * root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build layout params for the root, while
    // attaching is left to the check below; parent must be non-null whenever attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_device_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing the exception is thrown with
    // the root already attached.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Each lookup either succeeds or breaks out of this labeled block, and the block ends in a
    // return, so control reaches the lines after it only when a child is missing, with id still
    // holding that child's id; e.g. if iv_close_device_search is found but iv_device_linking is
    // not, id is left at R.id.iv_device_linking and the message names that view.
    missingId: {
      id = R.id.iv_close_device_search;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself, and returns null for every id if the root is not a ViewGroup; the result is
      // assigned to the declared type, so a view of another class under this id fails with
      // ClassCastException.
      ImageView closeSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeSearchIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_linking;
      ImageView linkingIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkingIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_operating_gif_blue;
      ImageView operatingGifIcon = ViewBindings.findChildViewById(rootView, id);
      if (operatingGifIcon == null) {
        break missingId;
      }

      id = R.id.iv_manual_search_back;
      ImageView manualSearchBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (manualSearchBackIcon == null) {
        break missingId;
      }

      id = R.id.ll_research_device;
      LinearLayout researchDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (researchDeviceLayout == null) {
        break missingId;
      }

      id = R.id.pb_device_linking;
      ProgressBar linkingProgress = ViewBindings.findChildViewById(rootView, id);
      if (linkingProgress == null) {
        break missingId;
      }

      id = R.id.rl_device_linking;
      RelativeLayout linkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkingLayout == null) {
        break missingId;
      }

      id = R.id.rl_device_search;
      RelativeLayout deviceSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSearchLayout == null) {
        break missingId;
      }

      id = R.id.rl_link_device_operating_blue;
      RelativeLayout operatingBlueLayout = ViewBindings.findChildViewById(rootView, id);
      if (operatingBlueLayout == null) {
        break missingId;
      }

      // Taken without a lookup because findChildViewById cannot return the root; the cast also
      // requires the root to be a RelativeLayout.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.rv_device_search_blue;
      RecyclerView deviceSearchList = ViewBindings.findChildViewById(rootView, id);
      if (deviceSearchList == null) {
        break missingId;
      }

      id = R.id.tv_device_linking;
      TextView linkingText = ViewBindings.findChildViewById(rootView, id);
      if (linkingText == null) {
        break missingId;
      }

      id = R.id.tv_operating_tips2;
      TextView operatingTipsText = ViewBindings.findChildViewById(rootView, id);
      if (operatingTipsText == null) {
        break missingId;
      }

      id = R.id.tv_research_device;
      TextView researchText = ViewBindings.findChildViewById(rootView, id);
      if (researchText == null) {
        break missingId;
      }

      id = R.id.tv_research_device_link;
      TextView researchLinkText = ViewBindings.findChildViewById(rootView, id);
      if (researchLinkText == null) {
        break missingId;
      }

      id = R.id.tv_search_time;
      TextView searchTimeText = ViewBindings.findChildViewById(rootView, id);
      if (searchTimeText == null) {
        break missingId;
      }

      id = R.id.tv_title_device_search;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityDeviceSearchBinding((RelativeLayout) rootView, closeSearchIcon,
          linkingIcon, operatingGifIcon, manualSearchBackIcon, researchDeviceLayout,
          linkingProgress, linkingLayout, deviceSearchLayout, operatingBlueLayout, contentLayout,
          deviceSearchList, linkingText, operatingTipsText, researchText, researchLinkText,
          searchTimeText, titleText);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message points to
    // the exact view in the layout resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
