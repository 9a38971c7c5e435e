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

/**
 * Holds the views of R.layout.activity_mine_setting, looked up once in bind so later code needs no
 * further searches. Every field is final and set only by the constructor.
 */
public final class ActivityMineSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnMineClearAccout;

  @NonNull
  public final AppCompatButton btnMineLoginOut;

  /**
   * This is the same object as rootView. It is not looked up, so it has no missing-view check.
   */
  @NonNull
  public final ConstraintLayout clMineRoot;

  @NonNull
  public final CustomPageTitleBar cptMineSetting;

  @NonNull
  public final CustomSettingHelpItemView cshivMineAboutAkaso;

  @NonNull
  public final CustomSettingHelpItemView cshivMineClearCache;

  @NonNull
  public final CustomSettingHelpItemView cshivMineLanguageSetting;

  @NonNull
  public final CustomSettingHelpItemView cshivMinePersonInfo;

  @NonNull
  public final CustomSettingHelpItemView cshivMinePrivacyAgreement;

  @NonNull
  public final View vMineSettingSpace;

  public ActivityMineSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnMineClearAccout, @NonNull AppCompatButton btnMineLoginOut,
      @NonNull ConstraintLayout clMineRoot, @NonNull CustomPageTitleBar cptMineSetting,
      @NonNull CustomSettingHelpItemView cshivMineAboutAkaso,
      @NonNull CustomSettingHelpItemView cshivMineClearCache,
      @NonNull CustomSettingHelpItemView cshivMineLanguageSetting,
      @NonNull CustomSettingHelpItemView cshivMinePersonInfo,
      @NonNull CustomSettingHelpItemView cshivMinePrivacyAgreement,
      @NonNull View vMineSettingSpace) {
    this.rootView = rootView;
    this.btnMineClearAccout = btnMineClearAccout;
    this.btnMineLoginOut = btnMineLoginOut;
    this.clMineRoot = clMineRoot;
    this.cptMineSetting = cptMineSetting;
    this.cshivMineAboutAkaso = cshivMineAboutAkaso;
    this.cshivMineClearCache = cshivMineClearCache;
    this.cshivMineLanguageSetting = cshivMineLanguageSetting;
    this.cshivMinePersonInfo = cshivMinePersonInfo;
    this.cshivMinePrivacyAgreement = cshivMinePrivacyAgreement;
    this.vMineSettingSpace = vMineSettingSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent, which is what bind needs. When a parent is given, it still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.activity_mine_setting, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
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
      // Lookups run in this order. When several views are absent, only the first one in this
      // sequence is reported.
      id = R.id.btn_mine_clear_accout;
      AppCompatButton btnMineClearAccout = ViewBindings.findChildViewById(rootView, id);
      if (btnMineClearAccout == null) {
        break missingId;
      }

      id = R.id.btn_mine_login_out;
      AppCompatButton btnMineLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (btnMineLoginOut == null) {
        break missingId;
      }

      // Casting the root happens after the two button lookups. A root of another type throws
      // ClassCastException here, unless a button was already missing.
      ConstraintLayout clMineRoot = (ConstraintLayout) rootView;

      id = R.id.cpt_mine_setting;
      CustomPageTitleBar cptMineSetting = ViewBindings.findChildViewById(rootView, id);
      if (cptMineSetting == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_about_akaso;
      CustomSettingHelpItemView cshivMineAboutAkaso = ViewBindings.findChildViewById(rootView, id);
      if (cshivMineAboutAkaso == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_clear_cache;
      CustomSettingHelpItemView cshivMineClearCache = ViewBindings.findChildViewById(rootView, id);
      if (cshivMineClearCache == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_language_setting;
      CustomSettingHelpItemView cshivMineLanguageSetting = ViewBindings.findChildViewById(rootView, id);
      if (cshivMineLanguageSetting == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info;
      CustomSettingHelpItemView cshivMinePersonInfo = ViewBindings.findChildViewById(rootView, id);
      if (cshivMinePersonInfo == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_privacy_agreement;
      CustomSettingHelpItemView cshivMinePrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cshivMinePrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.v_mine_setting_space;
      View vMineSettingSpace = ViewBindings.findChildViewById(rootView, id);
      if (vMineSettingSpace == null) {
        break missingId;
      }

      return new ActivityMineSettingBinding((ConstraintLayout) rootView, btnMineClearAccout,
          btnMineLoginOut, clMineRoot, cptMineSetting, cshivMineAboutAkaso, cshivMineClearCache,
          cshivMineLanguageSetting, cshivMinePersonInfo, cshivMinePrivacyAgreement,
          vMineSettingSpace);
    }
    // For example, if btn_mine_login_out is the first absent view, the message reads "Missing
    // required view with ID: <package>:id/btn_mine_login_out".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
