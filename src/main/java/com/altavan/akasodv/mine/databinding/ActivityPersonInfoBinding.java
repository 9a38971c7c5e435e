/*
 * Binds the activity_person_info layout, whose root is a NestedScrollView, to thirteen typed
 * fields: a title bar, six setting items, a header row with two images and a title, and a spacer
 * view. inflate creates the layout and passes its root to bind. bind resolves the twelve children
 * by id in a fixed order, then casts the root and builds the binding. On the first id that yields
 * no view, it stops and throws a NullPointerException containing that id's resource name. The
 * fields are final, so one binding always refers to the same view tree.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.common.widget.CustomSettingHelpItemView;
import com.altavan.akasodv.mine.R;

public final class ActivityPersonInfoBinding implements ViewBinding {
  /**
   * The whole layout's root; getRoot returns it as a NestedScrollView, narrowing the View type
   * declared by ViewBinding so callers need no cast.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final CustomPageTitleBar titleBar;

  @NonNull
  public final CustomSettingHelpItemView areaItem;

  @NonNull
  public final CustomSettingHelpItemView birthdayItem;

  @NonNull
  public final CustomSettingHelpItemView hobbyItem;

  @NonNull
  public final CustomSettingHelpItemView introductionItem;

  @NonNull
  public final CustomSettingHelpItemView nameItem;

  @NonNull
  public final CustomSettingHelpItemView sexItem;

  @NonNull
  public final ImageView ivMinePersonInfoHead;

  @NonNull
  public final ImageView ivMinePersonInfoHeadRight;

  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final TextView headTitleText;

  @NonNull
  public final View vMinePersonInfoSpace;

  /**
   * Stores references only; it does not check that the views belong to the same tree, which bind
   * guarantees by finding them all under one root.
   */
  public ActivityPersonInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull CustomPageTitleBar titleBar,
      @NonNull CustomSettingHelpItemView areaItem,
      @NonNull CustomSettingHelpItemView birthdayItem,
      @NonNull CustomSettingHelpItemView hobbyItem,
      @NonNull CustomSettingHelpItemView introductionItem,
      @NonNull CustomSettingHelpItemView nameItem,
      @NonNull CustomSettingHelpItemView sexItem,
      @NonNull ImageView ivMinePersonInfoHead, @NonNull ImageView ivMinePersonInfoHeadRight,
      @NonNull RelativeLayout headLayout, @NonNull TextView headTitleText,
      @NonNull View vMinePersonInfoSpace) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.areaItem = areaItem;
    this.birthdayItem = birthdayItem;
    this.hobbyItem = hobbyItem;
    this.introductionItem = introductionItem;
    this.nameItem = nameItem;
    this.sexItem = sexItem;
    this.ivMinePersonInfoHead = ivMinePersonInfoHead;
    this.ivMinePersonInfoHeadRight = ivMinePersonInfoHeadRight;
    this.headLayout = headLayout;
    this.headTitleText = headTitleText;
    this.vMinePersonInfoSpace = vMinePersonInfoSpace;
  }

  /**
   * Returns the same NestedScrollView on every call; it never re-inflates.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the XML's root layout_* attributes are not resolved until the caller
    // places the view in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds root layout params from the parent's type without
    // attaching, and makes inflate return the layout's root. The addView below then attaches it if
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_person_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Twelve lookups, one per child field. A failed lookup jumps past the constructor call to the
    // throw below, with id still set to that lookup's id.
    missingId: {
      id = R.id.cpt_mine_person_info;
      CustomPageTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_area;
      CustomSettingHelpItemView areaItem = ViewBindings.findChildViewById(rootView, id);
      if (areaItem == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_birthday;
      CustomSettingHelpItemView birthdayItem = ViewBindings.findChildViewById(rootView, id);
      if (birthdayItem == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_hobby;
      CustomSettingHelpItemView hobbyItem = ViewBindings.findChildViewById(rootView, id);
      if (hobbyItem == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_introduction;
      CustomSettingHelpItemView introductionItem = ViewBindings.findChildViewById(rootView, id);
      if (introductionItem == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_name;
      CustomSettingHelpItemView nameItem = ViewBindings.findChildViewById(rootView, id);
      if (nameItem == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_sex;
      CustomSettingHelpItemView sexItem = ViewBindings.findChildViewById(rootView, id);
      if (sexItem == null) {
        break missingId;
      }

      id = R.id.iv_mine_person_info_head;
      ImageView ivMinePersonInfoHead = ViewBindings.findChildViewById(rootView, id);
      if (ivMinePersonInfoHead == null) {
        break missingId;
      }

      id = R.id.iv_mine_person_info_head_right;
      ImageView ivMinePersonInfoHeadRight = ViewBindings.findChildViewById(rootView, id);
      if (ivMinePersonInfoHeadRight == null) {
        break missingId;
      }

      // Header row holding the two images and the title text; it is looked up by its own id like
      // the other views.
      id = R.id.rl_mine_person_info_head;
      RelativeLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.tv_mine_person_info_head_title;
      TextView headTitleText = ViewBindings.findChildViewById(rootView, id);
      if (headTitleText == null) {
        break missingId;
      }

      id = R.id.v_mine_person_info_space;
      View vMinePersonInfoSpace = ViewBindings.findChildViewById(rootView, id);
      if (vMinePersonInfoSpace == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a NestedScrollView.
      return new ActivityPersonInfoBinding((NestedScrollView) rootView, titleBar,
          areaItem, birthdayItem, hobbyItem,
          introductionItem, nameItem, sexItem,
          ivMinePersonInfoHead, ivMinePersonInfoHeadRight, headLayout,
          headTitleText, vMinePersonInfoSpace);
    }
    // Builds a message like Missing required view with ID: package:id/cshiv_mine_person_info_sex
    // when, for example, the sex item is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
