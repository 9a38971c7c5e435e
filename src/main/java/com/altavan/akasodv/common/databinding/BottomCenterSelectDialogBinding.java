/*
 * Binds the bottom_center_select_dialog layout. Its RelativeLayout root holds a date picker, a
 * bottom text input inside its own RelativeLayout, an inner dialog RelativeLayout, three
 * RecyclerViews and three TextViews. inflate builds the tree, attaches it to the parent only when
 * asked, and hands the root to bind. bind resolves all ten children by id and only then constructs
 * the binding, so an instance made by bind has every field set; the constructor itself accepts
 * whatever views a caller passes.
 */
package com.altavan.akasodv.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.R;

public final class BottomCenterSelectDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final AppCompatEditText bottomInput;

  @NonNull
  public final RelativeLayout bottomInputLayout;

  @NonNull
  public final RelativeLayout centerDialogLayout;

  @NonNull
  public final RecyclerView centerDialogList;

  @NonNull
  public final RecyclerView centerDialogChildList;

  @NonNull
  public final RecyclerView centerSexList;

  @NonNull
  public final TextView bottomNumText;

  @NonNull
  public final TextView yesText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments arrive in the same order bind looks them up, which is the alphabetical order of
   * their ids; keep the two in step when adding a view.
   */
  public BottomCenterSelectDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull DatePicker datePicker, @NonNull AppCompatEditText bottomInput,
      @NonNull RelativeLayout bottomInputLayout, @NonNull RelativeLayout centerDialogLayout,
      @NonNull RecyclerView centerDialogList, @NonNull RecyclerView centerDialogChildList,
      @NonNull RecyclerView centerSexList, @NonNull TextView bottomNumText,
      @NonNull TextView yesText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.bottomInput = bottomInput;
    this.bottomInputLayout = bottomInputLayout;
    this.centerDialogLayout = centerDialogLayout;
    this.centerDialogList = centerDialogList;
    this.centerDialogChildList = centerDialogChildList;
    this.centerSexList = centerSexList;
    this.bottomNumText = bottomNumText;
    this.yesText = yesText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomCenterSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; attachToParent true also requires a
    // non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.bottom_center_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomCenterSelectDialogBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one is reported by name.
    int id;
    // Each of the ten lookups sets id before searching, and the first null jumps past the return
    // to the exception; for instance, if tv_bottom_num and tv_center_yes are both absent, only
    // tv_bottom_num is reported because it is checked first.
    missingId: {
      id = R.id.dp_center_dialog;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.et_bottom_input;
      // The result is typed as AppCompatEditText, so the view under et_bottom_input must be that
      // class or a subclass, or the assignment throws ClassCastException.
      AppCompatEditText bottomInput = ViewBindings.findChildViewById(rootView, id);
      if (bottomInput == null) {
        break missingId;
      }

      id = R.id.rl_bottom_input;
      RelativeLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.rl_center_dialog;
      RelativeLayout centerDialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerDialogLayout == null) {
        break missingId;
      }

      id = R.id.rv_center_dialog;
      RecyclerView centerDialogList = ViewBindings.findChildViewById(rootView, id);
      if (centerDialogList == null) {
        break missingId;
      }

      id = R.id.rv_center_dialog_child;
      RecyclerView centerDialogChildList = ViewBindings.findChildViewById(rootView, id);
      if (centerDialogChildList == null) {
        break missingId;
      }

      id = R.id.rv_center_sex_dialog;
      RecyclerView centerSexList = ViewBindings.findChildViewById(rootView, id);
      if (centerSexList == null) {
        break missingId;
      }

      id = R.id.tv_bottom_num;
      TextView bottomNumText = ViewBindings.findChildViewById(rootView, id);
      if (bottomNumText == null) {
        break missingId;
      }

      id = R.id.tv_center_yes;
      TextView yesText = ViewBindings.findChildViewById(rootView, id);
      if (yesText == null) {
        break missingId;
      }

      id = R.id.tv_title_center_dialog;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a tree whose root is another type throws
      // ClassCastException before any binding is created.
      return new BottomCenterSelectDialogBinding((RelativeLayout) rootView, datePicker,
          bottomInput, bottomInputLayout, centerDialogLayout, centerDialogList,
          centerDialogChildList, centerSexList, bottomNumText, yesText, titleText);
    }
    // getResourceName converts the numeric id to its full resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
