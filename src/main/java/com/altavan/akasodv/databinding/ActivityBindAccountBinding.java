/*
 * Inflates the bind-account layout and keeps typed references to its title bar, account field and
 * bind button. inflate builds the view tree and passes it to bind, which looks the views up by id
 * in turn and either returns a binding holding all three or throws naming the first id it cannot
 * find, so a layout that drops one of these views fails when the screen binds rather than on first
 * use.
 */
package com.altavan.akasodv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Binding of the bind-account screen (activity_bind_account): the e-mail or phone number to bind after a third-party sign-in.
 */
public final class ActivityBindAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomPageTitleBar titleBar;

  @NonNull
  public final AppCompatEditText etBindAccount;

  @NonNull
  public final AppCompatButton btnBind;

  private ActivityBindAccountBinding(@NonNull ConstraintLayout rootView, @NonNull CustomPageTitleBar titleBar, @NonNull AppCompatEditText etBindAccount, @NonNull AppCompatButton btnBind) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.etBindAccount = etBindAccount;
    this.btnBind = btnBind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root afterwards, so the returned root is the
    // inflated layout itself rather than parent; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_bind_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindAccountBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: id is set before each lookup, so a break leaves it holding the id of the
    // view that was not found.
    missingId: {
      id = R.id.titleBar;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when the id is absent.
      CustomPageTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.etBindAccount;
      AppCompatEditText etBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (etBindAccount == null) {
        break missingId;
      }

      id = R.id.btnBind;
      AppCompatButton btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one.
      return new ActivityBindAccountBinding((ConstraintLayout) rootView, titleBar, etBindAccount, btnBind);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
