/*
 * Inflates the find-password layout and keeps typed references to its title bar, account field,
 * code row with its field and get-code text, and next button. inflate builds the tree and hands it
 * to bind; bind looks the six views up one by one and either returns a binding holding all of them
 * or throws naming the first id it could not find, so a caller never receives a binding with a
 * null field.
 */
package com.altavan.akasodv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

/**
 * Binding of the find-password screen (activity_find_password): e-mail and code, then the new password (include in_re_pwd).
 */
public final class ActivityFindPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomPageTitleBar titleBar;

  @NonNull
  public final AppCompatEditText etFindPwdAccount;

  @NonNull
  public final LinearLayout layoutFindPwdVCode;

  @NonNull
  public final AppCompatEditText etFindPwdVCode;

  @NonNull
  public final TextView tvFindPwdGetCode;

  @NonNull
  public final AppCompatButton btnFindPwdNext;

  private ActivityFindPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull CustomPageTitleBar titleBar, @NonNull AppCompatEditText etFindPwdAccount, @NonNull LinearLayout layoutFindPwdVCode, @NonNull AppCompatEditText etFindPwdVCode, @NonNull TextView tvFindPwdGetCode, @NonNull AppCompatButton btnFindPwdNext) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.etFindPwdAccount = etFindPwdAccount;
    this.layoutFindPwdVCode = layoutFindPwdVCode;
    this.etFindPwdVCode = etFindPwdVCode;
    this.tvFindPwdGetCode = tvFindPwdGetCode;
    this.btnFindPwdNext = btnFindPwdNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: inflates with no parent and no attaching, leaving the caller to place the root,
    // as an activity does with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so layout parameters come from parent when one is
    // given while the returned root stays the inflated view; true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_find_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and id is overwritten before each, so when several views
    // are absent the message names the earliest, titleBar ahead of btnFindPwdNext.
    missingId: {
      id = R.id.titleBar;
      CustomPageTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.etFindPwdAccount;
      AppCompatEditText etFindPwdAccount = ViewBindings.findChildViewById(rootView, id);
      if (etFindPwdAccount == null) {
        break missingId;
      }

      id = R.id.layoutFindPwdVCode;
      // The code row and the field inside it are looked up separately; the search covers every
      // view below rootView, so nesting the field in the row does not hide it.
      LinearLayout layoutFindPwdVCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindPwdVCode == null) {
        break missingId;
      }

      id = R.id.etFindPwdVCode;
      AppCompatEditText etFindPwdVCode = ViewBindings.findChildViewById(rootView, id);
      if (etFindPwdVCode == null) {
        break missingId;
      }

      id = R.id.tvFindPwdGetCode;
      // Declared as a plain TextView, so the layout element with this id may be any TextView
      // subclass.
      TextView tvFindPwdGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvFindPwdGetCode == null) {
        break missingId;
      }

      id = R.id.btnFindPwdNext;
      AppCompatButton btnFindPwdNext = ViewBindings.findChildViewById(rootView, id);
      if (btnFindPwdNext == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new ActivityFindPasswordBinding((ConstraintLayout) rootView, titleBar, etFindPwdAccount, layoutFindPwdVCode, etFindPwdVCode, tvFindPwdGetCode, btnFindPwdNext);
    }
    // Reached only by a break out of the block, with id still naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
