/*
 * Binds the activity_support_service layout, whose root is a LinearLayout, to typed fields: a page
 * title bar, five help item views and a spacer view. inflate hands the inflated root to bind,
 * which looks up seven ids in order and throws a NullPointerException naming the first one it
 * cannot find. If all seven are found, bind builds the binding in the constructor's argument
 * order.
 */
package com.altavan.akasodv.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.common.widget.CustomSettingHelpItemView;
import com.altavan.akasodv.home.R;

/**
 * Each field is final and non-null once built, because bind never constructs a binding with a
 * missing view.
 */
public final class ActivitySupportServiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomSettingHelpItemView customerServiceItem;

  @NonNull
  public final CustomSettingHelpItemView emailLinkItem;

  @NonNull
  public final CustomSettingHelpItemView feedBackItem;

  @NonNull
  public final CustomSettingHelpItemView helpFaqItem;

  @NonNull
  public final CustomSettingHelpItemView phoneLinkItem;

  /**
   * Typed as plain View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final CustomPageTitleBar titleBar;

  /**
   * The five CustomSettingHelpItemView parameters share one type, so their order must match the
   * call in bind or the items are stored under the wrong names.
   */
  public ActivitySupportServiceBinding(@NonNull LinearLayout rootView,
      @NonNull CustomPageTitleBar titleBar,
      @NonNull CustomSettingHelpItemView customerServiceItem,
      @NonNull CustomSettingHelpItemView emailLinkItem,
      @NonNull CustomSettingHelpItemView feedBackItem,
      @NonNull CustomSettingHelpItemView helpFaqItem,
      @NonNull CustomSettingHelpItemView phoneLinkItem, @NonNull View spaceView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.customerServiceItem = customerServiceItem;
    this.emailLinkItem = emailLinkItem;
    this.feedBackItem = feedBackItem;
    this.helpFaqItem = helpFaqItem;
    this.phoneLinkItem = phoneLinkItem;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false returns the root itself, and the root is
    // attached below only when asked.
    View root = inflater.inflate(R.layout.activity_support_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportServiceBinding bind(@NonNull View rootView) {
    // Holds the last id looked up, so the exception after the labeled block reports the view that
    // was missing.
    int id;
    missingId: {
      // The title bar is checked first; if it is missing, no help item is looked up at all.
      id = R.id.cpt_home_support_service;
      CustomPageTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.cshiv_customer_service;
      CustomSettingHelpItemView customerServiceItem = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceItem == null) {
        break missingId;
      }

      id = R.id.cshiv_email_link;
      CustomSettingHelpItemView emailLinkItem = ViewBindings.findChildViewById(rootView, id);
      if (emailLinkItem == null) {
        break missingId;
      }

      id = R.id.cshiv_feed_back;
      CustomSettingHelpItemView feedBackItem = ViewBindings.findChildViewById(rootView, id);
      if (feedBackItem == null) {
        break missingId;
      }

      id = R.id.cshiv_help_faq;
      CustomSettingHelpItemView helpFaqItem = ViewBindings.findChildViewById(rootView, id);
      if (helpFaqItem == null) {
        break missingId;
      }

      id = R.id.cshiv_phone_link;
      CustomSettingHelpItemView phoneLinkItem = ViewBindings.findChildViewById(rootView, id);
      if (phoneLinkItem == null) {
        break missingId;
      }

      // This is the last lookup; with all six earlier views present, only a missing
      // v_home_support_space still triggers the break.
      id = R.id.v_home_support_space;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      // The cast requires the bound view to be the layout's LinearLayout root, not a view nested
      // inside it.
      return new ActivitySupportServiceBinding((LinearLayout) rootView, titleBar,
          customerServiceItem, emailLinkItem, feedBackItem, helpFaqItem, phoneLinkItem, spaceView);
    }
    // For example, a missing cshiv_email_link produces a message ending in id/cshiv_email_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
