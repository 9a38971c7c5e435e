/*
 * View binding for the activity_learn layout, holding typed references to its RelativeLayout root
 * and eleven child views, among them two RecyclerViews and a plain View. inflate creates the tree,
 * adds it to a parent only when asked, and passes the root to bind. bind looks up each child by ID
 * in a fixed order and returns a complete binding, or throws naming the first ID it could not
 * find. Fields are final and assigned only in the constructor.
 */
package com.altavan.akasodv.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.home.R;

public final class ActivityLearnBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to RelativeLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clLearnBase;

  @NonNull
  public final ConstraintLayout clLearnNewBase;

  /**
   * Declared as TextView, so the matching element in the layout may be a TextView or any subclass
   * of it.
   */
  @NonNull
  public final TextView etLearnSearch;

  @NonNull
  public final ImageView ivLearnBack;

  @NonNull
  public final ImageView ivLearnDown;

  @NonNull
  public final RelativeLayout rlLearnTitle;

  @NonNull
  public final RecyclerView rvLearnBasic;

  @NonNull
  public final RecyclerView rvLearnBeggniers;

  @NonNull
  public final TextView tvLearnBaseInputTitle;

  @NonNull
  public final TextView tvLearnNewBaseInputTitle;

  /**
   * Typed as plain View, so any widget with the v_learn ID satisfies the lookup.
   */
  @NonNull
  public final View vLearn;

  /**
   * Copies references only; inflate and bind supply views that have already passed the null
   * checks.
   */
  public ActivityLearnBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clLearnBase, @NonNull ConstraintLayout clLearnNewBase,
      @NonNull TextView etLearnSearch, @NonNull ImageView ivLearnBack,
      @NonNull ImageView ivLearnDown, @NonNull RelativeLayout rlLearnTitle,
      @NonNull RecyclerView rvLearnBasic, @NonNull RecyclerView rvLearnBeggniers,
      @NonNull TextView tvLearnBaseInputTitle, @NonNull TextView tvLearnNewBaseInputTitle,
      @NonNull View vLearn) {
    this.rootView = rootView;
    this.clLearnBase = clLearnBase;
    this.clLearnNewBase = clLearnNewBase;
    this.etLearnSearch = etLearnSearch;
    this.ivLearnBack = ivLearnBack;
    this.ivLearnDown = ivLearnDown;
    this.rlLearnTitle = rlLearnTitle;
    this.rvLearnBasic = rvLearnBasic;
    this.rvLearnBeggniers = rvLearnBeggniers;
    this.tvLearnBaseInputTitle = tvLearnBaseInputTitle;
    this.tvLearnNewBaseInputTitle = tvLearnNewBaseInputTitle;
    this.vLearn = vLearn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is not attached and its layout_ attributes are not
   * applied.
   */
  @NonNull
  public static ActivityLearnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout parameters here; attaching happens
    // separately so that bind is handed the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_learn, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearnBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup break straight to the throw with id still set; if
    // rv_learn_basic is missing, id holds R.id.rv_learn_basic when control leaves.
    missingId: {
      id = R.id.cl_learn_base;
      // ViewBindings.findChildViewById searches the root's descendants; lookups run in the order
      // shown, so only the first absent view in this order is reported.
      ConstraintLayout clLearnBase = ViewBindings.findChildViewById(rootView, id);
      if (clLearnBase == null) {
        break missingId;
      }

      id = R.id.cl_learn_new_base;
      ConstraintLayout clLearnNewBase = ViewBindings.findChildViewById(rootView, id);
      if (clLearnNewBase == null) {
        break missingId;
      }

      id = R.id.et_learn_search;
      TextView etLearnSearch = ViewBindings.findChildViewById(rootView, id);
      if (etLearnSearch == null) {
        break missingId;
      }

      id = R.id.iv_learn_back;
      ImageView ivLearnBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLearnBack == null) {
        break missingId;
      }

      id = R.id.iv_learn_down;
      ImageView ivLearnDown = ViewBindings.findChildViewById(rootView, id);
      if (ivLearnDown == null) {
        break missingId;
      }

      id = R.id.rl_learn_title;
      RelativeLayout rlLearnTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlLearnTitle == null) {
        break missingId;
      }

      id = R.id.rv_learn_basic;
      RecyclerView rvLearnBasic = ViewBindings.findChildViewById(rootView, id);
      if (rvLearnBasic == null) {
        break missingId;
      }

      id = R.id.rv_learn_beggniers;
      RecyclerView rvLearnBeggniers = ViewBindings.findChildViewById(rootView, id);
      if (rvLearnBeggniers == null) {
        break missingId;
      }

      id = R.id.tv_learn_base_input_title;
      TextView tvLearnBaseInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnBaseInputTitle == null) {
        break missingId;
      }

      id = R.id.tv_learn_new_base_input_title;
      TextView tvLearnNewBaseInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnNewBaseInputTitle == null) {
        break missingId;
      }

      id = R.id.v_learn;
      View vLearn = ViewBindings.findChildViewById(rootView, id);
      if (vLearn == null) {
        break missingId;
      }

      // Only reached once all eleven lookups returned non-null; a root of another type fails the
      // cast with ClassCastException.
      return new ActivityLearnBinding((RelativeLayout) rootView, clLearnBase, clLearnNewBase,
          etLearnSearch, ivLearnBack, ivLearnDown, rlLearnTitle, rvLearnBasic, rvLearnBeggniers,
          tvLearnBaseInputTitle, tvLearnNewBaseInputTitle, vLearn);
    }
    // Converts the numeric ID into its package:id/name resource name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is all or nothing: the caller gets either a full binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
