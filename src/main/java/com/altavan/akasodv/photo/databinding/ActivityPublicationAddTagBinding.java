/*
 * Maps the activity_publication_add_tag layout to typed fields: two wrapping tag layouts, a
 * button, a title bar and a divider view. inflate produces the view tree and hands it to bind.
 * bind checks the five children in a fixed order and throws NullPointerException with the first
 * missing id's name, so a returned binding never holds nulls. The root is cast to
 * ConstraintLayout.
 */
package com.altavan.akasodv.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.AutoNextLineLinearLayout;
import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.photo.R;

public final class ActivityPublicationAddTagBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AutoNextLineLinearLayout anllSelectTag;

  @NonNull
  public final AutoNextLineLinearLayout unselectedTagsLayout;

  @NonNull
  public final AppCompatButton addCustomTagButton;

  @NonNull
  public final CustomPageTitleBar titleBar;

  @NonNull
  public final View vTagLine;

  /**
   * Keeps whatever references it is given; non-null fields are guaranteed only when bind is the
   * caller.
   */
  public ActivityPublicationAddTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoNextLineLinearLayout anllSelectTag,
      @NonNull AutoNextLineLinearLayout unselectedTagsLayout, @NonNull AppCompatButton addCustomTagButton,
      @NonNull CustomPageTitleBar titleBar, @NonNull View vTagLine) {
    this.rootView = rootView;
    this.anllSelectTag = anllSelectTag;
    this.unselectedTagsLayout = unselectedTagsLayout;
    this.addCustomTagButton = addCustomTagButton;
    this.titleBar = titleBar;
    this.vTagLine = vTagLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicationAddTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicationAddTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. The optional addView attaches it
    // afterwards and throws if parent is null.
    View root = inflater.inflate(R.layout.activity_publication_add_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicationAddTagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first, so if both tag layouts are missing, the message names anll_select_tag.
      id = R.id.anll_select_tag;
      AutoNextLineLinearLayout anllSelectTag = ViewBindings.findChildViewById(rootView, id);
      if (anllSelectTag == null) {
        break missingId;
      }

      // The unselected tag layout comes from the anll_un_select_tag id.
      id = R.id.anll_un_select_tag;
      AutoNextLineLinearLayout unselectedTagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (unselectedTagsLayout == null) {
        break missingId;
      }

      id = R.id.btn_add_tag_custom;
      AppCompatButton addCustomTagButton = ViewBindings.findChildViewById(rootView, id);
      if (addCustomTagButton == null) {
        break missingId;
      }

      id = R.id.cpt_add_tag;
      CustomPageTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.v_tag_line;
      // Any View type is accepted here, so only the id's presence matters.
      View vTagLine = ViewBindings.findChildViewById(rootView, id);
      if (vTagLine == null) {
        break missingId;
      }

      // The cast makes a root of another type fail with ClassCastException.
      return new ActivityPublicationAddTagBinding((ConstraintLayout) rootView, anllSelectTag,
          unselectedTagsLayout, addCustomTagButton, titleBar, vTagLine);
    }
    // Builds the message from the resource name of whichever id was set when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
