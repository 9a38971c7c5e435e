/*
 * Binds the layout of a second device selection step, holding twenty typed views including a
 * CardView item, a RecyclerView list and a settings button. inflate builds the view tree without
 * attaching it through the inflater, adds it to the parent only when asked, and passes the root to
 * bind. bind resolves each id in a fixed order and either builds the binding or throws for the
 * first id it cannot find. After construction the fields never change, and rootView and
 * contentLayout refer to one RelativeLayout.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.device.R;

public final class ActivityDeviceSecondToSelectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView settingButton;

  /**
   * A CardView from androidx, found under cb_link_device_item; bind fails if the view there is
   * some other class.
   */
  @NonNull
  public final CardView linkDeviceItemCard;

  @NonNull
  public final ImageView closeSecondIcon;

  @NonNull
  public final ImageView linkIcon;

  @NonNull
  public final ImageView linkingIcon;

  @NonNull
  public final ProgressBar linkingProgress;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout linkSecondLayout;

  /**
   * Filled from the constructor parameter linkingLayout, which bind reads from rl_device_linking.
   */
  @NonNull
  public final RelativeLayout rlDeviceLinking;

  @NonNull
  public final RelativeLayout linkDeviceLayout;

  @NonNull
  public final RecyclerView deviceLinkList;

  @NonNull
  public final TextView deviceLinkNameText;

  @NonNull
  public final TextView deviceLinkOpenTipsText;

  @NonNull
  public final TextView linkingText;

  @NonNull
  public final TextView linkAfterText;

  @NonNull
  public final TextView linkOtherText;

  /**
   * Declared as an ImageView, so the view under tv_manual_link_second must be an ImageView for
   * bind to succeed.
   */
  @NonNull
  public final ImageView manualLinkSecondIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout linkDeviceItemLayout;

  /**
   * The argument order must match the call in bind position by position; several parameters share
   * a type, so a swap would still compile and would put views in the wrong fields.
   */
  public ActivityDeviceSecondToSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView settingButton, @NonNull CardView linkDeviceItemCard,
      @NonNull ImageView closeSecondIcon, @NonNull ImageView linkIcon,
      @NonNull ImageView linkingIcon, @NonNull ProgressBar linkingProgress,
      @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout linkSecondLayout,
      @NonNull RelativeLayout linkingLayout, @NonNull RelativeLayout linkDeviceLayout,
      @NonNull RecyclerView deviceLinkList, @NonNull TextView deviceLinkNameText,
      @NonNull TextView deviceLinkOpenTipsText, @NonNull TextView linkingText,
      @NonNull TextView linkAfterText, @NonNull TextView linkOtherText,
      @NonNull ImageView manualLinkSecondIcon, @NonNull TextView titleText,
      @NonNull RelativeLayout linkDeviceItemLayout) {
    this.rootView = rootView;
    this.settingButton = settingButton;
    this.linkDeviceItemCard = linkDeviceItemCard;
    this.closeSecondIcon = closeSecondIcon;
    this.linkIcon = linkIcon;
    this.linkingIcon = linkingIcon;
    this.linkingProgress = linkingProgress;
    this.contentLayout = contentLayout;
    this.linkSecondLayout = linkSecondLayout;
    this.rlDeviceLinking = linkingLayout;
    this.linkDeviceLayout = linkDeviceLayout;
    this.deviceLinkList = deviceLinkList;
    this.deviceLinkNameText = deviceLinkNameText;
    this.deviceLinkOpenTipsText = deviceLinkOpenTipsText;
    this.linkingText = linkingText;
    this.linkAfterText = linkAfterText;
    this.linkOtherText = linkOtherText;
    this.manualLinkSecondIcon = manualLinkSecondIcon;
    this.titleText = titleText;
    this.linkDeviceItemLayout = linkDeviceItemLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Covariant override of ViewBinding.getRoot, giving callers the RelativeLayout without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSecondToSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root with no parent and no layout params taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSecondToSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; parent, when given, supplies only
    // layout params, and must be non-null if attachToParent is true because addView is called on
    // it below.
    View root = inflater.inflate(R.layout.activity_device_second_to_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSecondToSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Control leaves this labeled block only by the return at its end or by a break when a lookup
    // yields null, so id always names the first missing view when the exception lines run; e.g. if
    // btn_to_setting and cb_link_device_item are found but iv_close_device_link_second is not,
    // that third id is the one reported.
    missingId: {
      id = R.id.btn_to_setting;
      // findChildViewById looks only below the root, and yields null for all ids if the root has
      // no children to search.
      TextView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.cb_link_device_item;
      CardView linkDeviceItemCard = ViewBindings.findChildViewById(rootView, id);
      if (linkDeviceItemCard == null) {
        break missingId;
      }

      id = R.id.iv_close_device_link_second;
      ImageView closeSecondIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeSecondIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_link;
      ImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_linking;
      ImageView linkingIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkingIcon == null) {
        break missingId;
      }

      id = R.id.pb_device_linking;
      ProgressBar linkingProgress = ViewBindings.findChildViewById(rootView, id);
      if (linkingProgress == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, so it is cast directly; a root of any other
      // class fails here with ClassCastException.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.rl_device_link_second;
      RelativeLayout linkSecondLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkSecondLayout == null) {
        break missingId;
      }

      id = R.id.rl_device_linking;
      RelativeLayout linkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkingLayout == null) {
        break missingId;
      }

      id = R.id.rl_link_device;
      RelativeLayout linkDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkDeviceLayout == null) {
        break missingId;
      }

      id = R.id.rv_device_link;
      RecyclerView deviceLinkList = ViewBindings.findChildViewById(rootView, id);
      if (deviceLinkList == null) {
        break missingId;
      }

      id = R.id.tv_device_link_name;
      TextView deviceLinkNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceLinkNameText == null) {
        break missingId;
      }

      id = R.id.tv_device_link_open_tips;
      TextView deviceLinkOpenTipsText = ViewBindings.findChildViewById(rootView, id);
      if (deviceLinkOpenTipsText == null) {
        break missingId;
      }

      id = R.id.tv_device_linking;
      TextView linkingText = ViewBindings.findChildViewById(rootView, id);
      if (linkingText == null) {
        break missingId;
      }

      id = R.id.tv_link_after;
      TextView linkAfterText = ViewBindings.findChildViewById(rootView, id);
      if (linkAfterText == null) {
        break missingId;
      }

      id = R.id.tv_link_other;
      TextView linkOtherText = ViewBindings.findChildViewById(rootView, id);
      if (linkOtherText == null) {
        break missingId;
      }

      id = R.id.tv_manual_link_second;
      ImageView manualLinkSecondIcon = ViewBindings.findChildViewById(rootView, id);
      if (manualLinkSecondIcon == null) {
        break missingId;
      }

      id = R.id.tv_title_device_link_second;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_link_device_item;
      RelativeLayout linkDeviceItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkDeviceItemLayout == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups have succeeded, so no null reaches the constructor
      // from this path.
      return new ActivityDeviceSecondToSelectBinding((RelativeLayout) rootView, settingButton,
          linkDeviceItemCard, closeSecondIcon, linkIcon, linkingIcon, linkingProgress, contentLayout,
          linkSecondLayout, linkingLayout, linkDeviceLayout, deviceLinkList, deviceLinkNameText,
          deviceLinkOpenTipsText, linkingText, linkAfterText, linkOtherText, manualLinkSecondIcon,
          titleText, linkDeviceItemLayout);
    }
    // The full resource name is built only on failure, so successful binds never pay for the name
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
