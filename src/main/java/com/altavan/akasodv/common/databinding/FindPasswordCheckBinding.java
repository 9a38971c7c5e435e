/*
 * Binds a ConstraintLayout root to four required child views and exposes them as final fields: two
 * CustomPwdEditText fields, a TextView and an ImageView. The static bind method looks up each
 * child by resource ID in a fixed order. It either builds the binding or throws an exception
 * naming the first ID it could not find. The constructor only stores the views it is given.
 */
package com.altavan.akasodv.common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.widget.CustomPwdEditText;

public final class FindPasswordCheckBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CustomPwdEditText pwdEtFindCheckPassword;

  @NonNull
  public final CustomPwdEditText pwdEtFindPassword;

  @NonNull
  public final TextView tvPasswordTips;

  @NonNull
  public final ImageView warnIv;

  public FindPasswordCheckBinding(@NonNull ConstraintLayout root,
      @NonNull CustomPwdEditText pwdEtFindCheckPassword,
      @NonNull CustomPwdEditText pwdEtFindPassword, @NonNull TextView tvPasswordTips,
      @NonNull ImageView warnIv) {
    this.root = root;
    this.pwdEtFindCheckPassword = pwdEtFindCheckPassword;
    this.pwdEtFindPassword = pwdEtFindPassword;
    this.tvPasswordTips = tvPasswordTips;
    this.warnIv = warnIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FindPasswordCheckBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed and can be turned into a name for the error.
    int id;
    missingId: {
      id = R.id.pwd_et_find_check_password;
      CustomPwdEditText pwdEtFindCheckPassword = ViewBindings.findChildViewById(rootView, id);
      if (pwdEtFindCheckPassword == null) {
        break missingId;
      }

      id = R.id.pwd_et_find_password;
      CustomPwdEditText pwdEtFindPassword = ViewBindings.findChildViewById(rootView, id);
      if (pwdEtFindPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_tips;
      TextView tvPasswordTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTips == null) {
        break missingId;
      }

      id = R.id.warn_iv;
      ImageView warnIv = ViewBindings.findChildViewById(rootView, id);
      if (warnIv == null) {
        break missingId;
      }

      // The cast assumes the passed view is itself a ConstraintLayout; any other root type fails
      // here with a ClassCastException instead of the missing-view error.
      return new FindPasswordCheckBinding((ConstraintLayout) rootView, pwdEtFindCheckPassword,
          pwdEtFindPassword, tvPasswordTips, warnIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
