/*
 * Inflates the login layout and collects twenty views from it as typed public fields: the account
 * and code fields, the password widget, warning rows, the get-code, forget-password and login-type
 * texts, the login button, the agreement check and links, and three sign-in images. inflate builds
 * the tree and passes it to bind, which looks the views up in declaration order and throws on the
 * first absent id, so every field of a returned binding is non-null.
 */
package com.altavan.akasodv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.R;
import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.common.widget.CustomPwdEditText;

/**
 * Binding of the login screen (activity_login): account, password or e-mail code, agreement, third-party sign-in.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomPageTitleBar titleBar;

  @NonNull
  public final AppCompatEditText etLoginAccount;

  @NonNull
  public final LinearLayout llLoginMailWarning;

  /**
   * A CustomPwdEditText rather than a plain text field, so the layout must declare that class
   * under this id.
   */
  @NonNull
  public final CustomPwdEditText loginPwdView;

  /**
   * Typed as RelativeLayout, so the element with this id must be one; a LinearLayout there would
   * fail the cast in bind.
   */
  @NonNull
  public final RelativeLayout llLoginVCode;

  @NonNull
  public final AppCompatEditText etLoginVCode;

  @NonNull
  public final TextView tvGetVCode;

  @NonNull
  public final LinearLayout llLoginPwdWarning;

  @NonNull
  public final TextView tvPwdWarning;

  @NonNull
  public final LinearLayout layoutLoginBottom;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLoginType;

  @NonNull
  public final AppCompatButton btnLogin;

  /**
   * An ImageView, so the agreement check is an image the screen changes rather than a CheckBox
   * with its own checked state.
   */
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTermsOfService;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final ImageView ivOtherLogin;

  /**
   * Private and called only from bind, with the root followed by the twenty views in lookup order.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CustomPageTitleBar titleBar, @NonNull AppCompatEditText etLoginAccount, @NonNull LinearLayout llLoginMailWarning, @NonNull CustomPwdEditText loginPwdView, @NonNull RelativeLayout llLoginVCode, @NonNull AppCompatEditText etLoginVCode, @NonNull TextView tvGetVCode, @NonNull LinearLayout llLoginPwdWarning, @NonNull TextView tvPwdWarning, @NonNull LinearLayout layoutLoginBottom, @NonNull TextView tvForgetPassword, @NonNull TextView tvLoginType, @NonNull AppCompatButton btnLogin, @NonNull ImageView ivCheck, @NonNull TextView tvAgreement, @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTermsOfService, @NonNull ImageView ivFacebook, @NonNull ImageView ivWechat, @NonNull ImageView ivOtherLogin) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.etLoginAccount = etLoginAccount;
    this.llLoginMailWarning = llLoginMailWarning;
    this.loginPwdView = loginPwdView;
    this.llLoginVCode = llLoginVCode;
    this.etLoginVCode = etLoginVCode;
    this.tvGetVCode = tvGetVCode;
    this.llLoginPwdWarning = llLoginPwdWarning;
    this.tvPwdWarning = tvPwdWarning;
    this.layoutLoginBottom = layoutLoginBottom;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLoginType = tvLoginType;
    this.btnLogin = btnLogin;
    this.ivCheck = ivCheck;
    this.tvAgreement = tvAgreement;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsOfService = tvTermsOfService;
    this.ivFacebook = ivFacebook;
    this.ivWechat = ivWechat;
    this.ivOtherLogin = ivOtherLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root afterwards, so the returned root is the
    // inflated layout; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: id is set before each lookup, so after a break it names the first view not
    // found, checked from titleBar down to ivOtherLogin.
    missingId: {
      id = R.id.titleBar;
      CustomPageTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.etLoginAccount;
      AppCompatEditText etLoginAccount = ViewBindings.findChildViewById(rootView, id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.llLoginMailWarning;
      LinearLayout llLoginMailWarning = ViewBindings.findChildViewById(rootView, id);
      if (llLoginMailWarning == null) {
        break missingId;
      }

      id = R.id.loginPwdView;
      // The result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException instead of the missing-view exception.
      CustomPwdEditText loginPwdView = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdView == null) {
        break missingId;
      }

      id = R.id.llLoginVCode;
      // Looked up as a RelativeLayout, matching its field.
      RelativeLayout llLoginVCode = ViewBindings.findChildViewById(rootView, id);
      if (llLoginVCode == null) {
        break missingId;
      }

      id = R.id.etLoginVCode;
      AppCompatEditText etLoginVCode = ViewBindings.findChildViewById(rootView, id);
      if (etLoginVCode == null) {
        break missingId;
      }

      id = R.id.tvGetVCode;
      TextView tvGetVCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVCode == null) {
        break missingId;
      }

      id = R.id.llLoginPwdWarning;
      LinearLayout llLoginPwdWarning = ViewBindings.findChildViewById(rootView, id);
      if (llLoginPwdWarning == null) {
        break missingId;
      }

      id = R.id.tvPwdWarning;
      TextView tvPwdWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdWarning == null) {
        break missingId;
      }

      id = R.id.layoutLoginBottom;
      LinearLayout layoutLoginBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginBottom == null) {
        break missingId;
      }

      id = R.id.tvForgetPassword;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tvLoginType;
      TextView tvLoginType = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginType == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvTermsOfService;
      TextView tvTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfService == null) {
        break missingId;
      }

      // The three sign-in images are looked up one after another and each is required, so removing
      // any of them from the layout makes bind throw.
      id = R.id.ivFacebook;
      ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.ivWechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.ivOtherLogin;
      ImageView ivOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherLogin == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root must be a ConstraintLayout for
      // the cast.
      return new ActivityLoginBinding((ConstraintLayout) rootView, titleBar, etLoginAccount, llLoginMailWarning, loginPwdView, llLoginVCode, etLoginVCode, tvGetVCode, llLoginPwdWarning, tvPwdWarning, layoutLoginBottom, tvForgetPassword, tvLoginType, btnLogin, ivCheck, tvAgreement, tvPrivacyPolicy, tvTermsOfService, ivFacebook, ivWechat, ivOtherLogin);
    }
    // getResourceName turns the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
