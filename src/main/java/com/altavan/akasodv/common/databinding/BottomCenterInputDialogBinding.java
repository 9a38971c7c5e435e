/*
 * Binds the bottom_center_input_dialog layout: a RelativeLayout root containing an inner
 * RelativeLayout, an EditText and three TextViews, each kept in a final field. inflate creates the
 * tree, attaches it only on request and passes the root to bind. bind resolves the five children
 * by id in a fixed order and builds a binding only when all of them are found.
 */
package com.altavan.akasodv.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.R;

public final class BottomCenterInputDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final RelativeLayout centerDialogLayout;

  @NonNull
  public final TextView yesText;

  @NonNull
  public final TextView inputText;

  @NonNull
  public final TextView titleText;

  public BottomCenterInputDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText inputEditText, @NonNull RelativeLayout centerDialogLayout,
      @NonNull TextView yesText, @NonNull TextView inputText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.inputEditText = inputEditText;
    this.centerDialogLayout = centerDialogLayout;
    this.yesText = yesText;
    this.inputText = inputText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is needed when attachToParent is false; passing true with a null parent fails at
   * addView with a NullPointerException.
   */
  @NonNull
  public static BottomCenterInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params are generated; attaching is left to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.bottom_center_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomCenterInputDialogBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one is reported by name.
    int id;
    // Lookups run in field order and the first null breaks out before the constructor call; for
    // example, a layout lacking both tv_center_yes and tv_title_center_dialog reports
    // tv_center_yes.
    missingId: {
      id = R.id.et_input_center;
      EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.rl_center_dialog;
      RelativeLayout centerDialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerDialogLayout == null) {
        break missingId;
      }

      id = R.id.tv_center_yes;
      TextView yesText = ViewBindings.findChildViewById(rootView, id);
      if (yesText == null) {
        break missingId;
      }

      id = R.id.tv_input_center;
      TextView inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.tv_title_center_dialog;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; a different root class fails
      // here with ClassCastException.
      return new BottomCenterInputDialogBinding((RelativeLayout) rootView, inputEditText,
          centerDialogLayout, yesText, inputText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
