/*
 * Gives typed, non-null references to the views of the activity_mine_setting layout, so callers
 * don't repeat findViewById calls. Callers normally use inflate, which inflates the layout and
 * passes its root to bind. bind looks up each child by id in a fixed order and hands the views to
 * the constructor. If any id is absent, bind throws a NullPointerException naming the first
 * missing id. The root must be a ConstraintLayout, and it is stored twice, as rootView and as
 * settingContainer.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.common.widget.CustomSettingHelpItemView;
import com.altavan.akasodv.mine.R;

public final class ActivityMineSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton clearAccountButton;

  @NonNull
  public final AppCompatButton loginOutButton;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout settingContainer;

  @NonNull
  public final CustomPageTitleBar titleBar;

  @NonNull
  public final CustomSettingHelpItemView aboutAkasoItem;

  @NonNull
  public final CustomSettingHelpItemView clearCacheItem;

  @NonNull
  public final CustomSettingHelpItemView languageSettingItem;

  @NonNull
  public final CustomSettingHelpItemView personInfoItem;

  @NonNull
  public final CustomSettingHelpItemView privacyAgreementItem;

  @NonNull
  public final View vMineSettingSpace;

  /**
   * Only stores the references and checks nothing, so direct callers must pass matching views
   * themselves; going through bind ensures every argument is non-null.
   */
  public ActivityMineSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton clearAccountButton, @NonNull AppCompatButton loginOutButton,
      @NonNull ConstraintLayout settingContainer, @NonNull CustomPageTitleBar titleBar,
      @NonNull CustomSettingHelpItemView aboutAkasoItem,
      @NonNull CustomSettingHelpItemView clearCacheItem,
      @NonNull CustomSettingHelpItemView languageSettingItem,
      @NonNull CustomSettingHelpItemView personInfoItem,
      @NonNull CustomSettingHelpItemView privacyAgreementItem,
      @NonNull View vMineSettingSpace) {
    this.rootView = rootView;
    this.clearAccountButton = clearAccountButton;
    this.loginOutButton = loginOutButton;
    this.settingContainer = settingContainer;
    this.titleBar = titleBar;
    this.aboutAkasoItem = aboutAkasoItem;
    this.clearCacheItem = clearCacheItem;
    this.languageSettingItem = languageSettingItem;
    this.personInfoItem = personInfoItem;
    this.privacyAgreementItem = privacyAgreementItem;
    this.vMineSettingSpace = vMineSettingSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the layout's own root
    // rather than the parent. Passing parent still lets the inflater build layout params for the
    // root. Attaching is done by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mine_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineSettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_mine_clear_accout;
      AppCompatButton clearAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAccountButton == null) {
        break missingId;
      }

      id = R.id.btn_mine_login_out;
      AppCompatButton loginOutButton = ViewBindings.findChildViewById(rootView, id);
      if (loginOutButton == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as the container, and the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout settingContainer = (ConstraintLayout) rootView;

      id = R.id.cpt_mine_setting;
      CustomPageTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_about_akaso;
      CustomSettingHelpItemView aboutAkasoItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutAkasoItem == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_clear_cache;
      CustomSettingHelpItemView clearCacheItem = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheItem == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_language_setting;
      CustomSettingHelpItemView languageSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (languageSettingItem == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info;
      CustomSettingHelpItemView personInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (personInfoItem == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_privacy_agreement;
      CustomSettingHelpItemView privacyAgreementItem = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgreementItem == null) {
        break missingId;
      }

      id = R.id.v_mine_setting_space;
      View vMineSettingSpace = ViewBindings.findChildViewById(rootView, id);
      if (vMineSettingSpace == null) {
        break missingId;
      }

      // Reached only when all nine lookups above found their view.
      return new ActivityMineSettingBinding((ConstraintLayout) rootView, clearAccountButton,
          loginOutButton, settingContainer, titleBar, aboutAkasoItem, clearCacheItem,
          languageSettingItem, personInfoItem, privacyAgreementItem,
          vMineSettingSpace);
    }
    // id still holds the last id assigned, which is the one whose lookup failed. For example, a
    // missing login-out button yields a message ending in the resource name, in the form
    // package:id/btn_mine_login_out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
