/*
 * Binds the views of the activity_point_task layout, including a TabLayout and a ViewPager2, to
 * typed final fields. Both inflate overloads inflate the layout and pass the root to bind. bind
 * looks up twelve ids in order, stops at the first missing one and throws a NullPointerException
 * naming it. When every view is found, bind casts the root to ConstraintLayout and builds the
 * binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.altavan.akasodv.home.R;

/**
 * All thirteen fields are final and set only in the constructor, so they keep pointing at one view
 * tree.
 */
public final class ActivityPointTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView havaPointText;

  @NonNull
  public final RelativeLayout loginLayout;

  @NonNull
  public final TextView noLoginText;

  @NonNull
  public final ImageView noLoginRightImage;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView taskPointText;

  @NonNull
  public final ImageView zdRightImage;

  @NonNull
  public final TextView zdText;

  @NonNull
  public final TextView ruleText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Argument order here differs from the field order; bind passes its locals by position, so any
   * reorder must change both places, especially among the five TextViews.
   */
  public ActivityPointTaskBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView noLoginRightImage, @NonNull ImageView zdRightImage,
      @NonNull TextView ruleText, @NonNull RelativeLayout loginLayout,
      @NonNull RelativeLayout titleLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView havaPointText, @NonNull TextView noLoginText, @NonNull TextView zdText,
      @NonNull TextView taskPointText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.noLoginRightImage = noLoginRightImage;
    this.zdRightImage = zdRightImage;
    this.ruleText = ruleText;
    this.loginLayout = loginLayout;
    this.titleLayout = titleLayout;
    this.tabLayout = tabLayout;
    this.havaPointText = havaPointText;
    this.noLoginText = noLoginText;
    this.zdText = zdText;
    this.taskPointText = taskPointText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but never attached by the inflater; attachment happens
    // only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_point_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointTaskBinding bind(@NonNull View rootView) {
    // After a failed lookup, id still holds that lookup's id, which the exception message uses.
    int id;
    // Lookups run top to bottom; if tb_point_task_fragment is missing, the break leaves id on it
    // and tv_hava_point_task and the ids after it are never looked up.
    missingId: {
      id = R.id.iv_point_task_back;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_point_task_no_login_right;
      ImageView noLoginRightImage = ViewBindings.findChildViewById(rootView, id);
      if (noLoginRightImage == null) {
        break missingId;
      }

      id = R.id.iv_point_task_zd_right;
      ImageView zdRightImage = ViewBindings.findChildViewById(rootView, id);
      if (zdRightImage == null) {
        break missingId;
      }

      id = R.id.point_task_rule;
      TextView ruleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleText == null) {
        break missingId;
      }

      id = R.id.rl_point_task_login;
      RelativeLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.rl_point_task_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tb_point_task_fragment;
      // The lookup's result type is inferred from this declaration, so a view with this id that is
      // not a TabLayout fails with ClassCastException here instead of a null break.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_hava_point_task;
      TextView havaPointText = ViewBindings.findChildViewById(rootView, id);
      if (havaPointText == null) {
        break missingId;
      }

      id = R.id.tv_point_task_no_login;
      TextView noLoginText = ViewBindings.findChildViewById(rootView, id);
      if (noLoginText == null) {
        break missingId;
      }

      id = R.id.tv_point_task_zd;
      TextView zdText = ViewBindings.findChildViewById(rootView, id);
      if (zdText == null) {
        break missingId;
      }

      id = R.id.tv_task_point;
      TextView taskPointText = ViewBindings.findChildViewById(rootView, id);
      if (taskPointText == null) {
        break missingId;
      }

      id = R.id.vp_point_task_fragment;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views; the cast requires the layout root
      // itself to be a ConstraintLayout.
      return new ActivityPointTaskBinding((ConstraintLayout) rootView, backImage, noLoginRightImage,
          zdRightImage, ruleText, loginLayout, titleLayout, tabLayout, havaPointText, noLoginText,
          zdText, taskPointText, viewPager);
    }
    // Converts the numeric id into a readable resource name so the failure points at the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
