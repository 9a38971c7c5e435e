/*
 * Binds the views of the activity_point_mall layout to typed final fields, so callers can reach
 * each view without looking it up again. Either inflate overload inflates the layout and passes
 * its root to bind. bind looks up seventeen ids in a fixed order, stops at the first one it cannot
 * find, and otherwise builds the binding with the root cast to ConstraintLayout. A missing id
 * becomes a NullPointerException that names the resource, so a binding object exists only when
 * every view was found.
 */
package com.altavan.akasodv.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.home.R;

/**
 * Holds one reference per required view, and all of them are set once in the constructor, so a
 * binding never switches to another view tree.
 */
public final class ActivityPointMallBinding implements ViewBinding {
  /**
   * This is the layout root that getRoot returns; bind casts it to ConstraintLayout, so a root of
   * any other type fails with ClassCastException before a binding is built.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView checkMoreText;

  @NonNull
  public final LinearLayout checkMoreLayout;

  @NonNull
  public final TextView havaPointText;

  @NonNull
  public final TextView intregalRuleText;

  @NonNull
  public final TextView listTitleText;

  @NonNull
  public final RelativeLayout loginLayout;

  @NonNull
  public final TextView noLoginText;

  @NonNull
  public final ImageView noLoginRightImage;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final LinearLayout orderTaskLayout;

  @NonNull
  public final TextView pointText;

  @NonNull
  public final RecyclerView pointMallList;

  @NonNull
  public final LinearLayout taskLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final ImageView zdRightImage;

  @NonNull
  public final TextView zdText;

  /**
   * Parameters are grouped by view type, not in field order, and bind passes them by position;
   * three ImageViews, four LinearLayouts and seven TextViews share types, so swapping two
   * arguments of the same type still compiles but stores the wrong views.
   */
  public ActivityPointMallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView noLoginRightImage, @NonNull ImageView zdRightImage,
      @NonNull LinearLayout orderTaskLayout, @NonNull LinearLayout checkMoreLayout,
      @NonNull LinearLayout orderLayout, @NonNull LinearLayout taskLayout,
      @NonNull RelativeLayout loginLayout, @NonNull RelativeLayout titleLayout,
      @NonNull RecyclerView pointMallList, @NonNull TextView havaPointText,
      @NonNull TextView pointText, @NonNull TextView checkMoreText,
      @NonNull TextView intregalRuleText, @NonNull TextView listTitleText,
      @NonNull TextView noLoginText, @NonNull TextView zdText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.noLoginRightImage = noLoginRightImage;
    this.zdRightImage = zdRightImage;
    this.orderTaskLayout = orderTaskLayout;
    this.checkMoreLayout = checkMoreLayout;
    this.orderLayout = orderLayout;
    this.taskLayout = taskLayout;
    this.loginLayout = loginLayout;
    this.titleLayout = titleLayout;
    this.pointMallList = pointMallList;
    this.havaPointText = havaPointText;
    this.pointText = pointText;
    this.checkMoreText = checkMoreText;
    this.intregalRuleText = intregalRuleText;
    this.listTitleText = listTitleText;
    this.noLoginText = noLoginText;
    this.zdText = zdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the root to anything.
   */
  @NonNull
  public static ActivityPointMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the root is added to it with
   * addView.
   */
  @NonNull
  public static ActivityPointMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root instead of parent; passing
    // parent still lets the root's layout parameters be built for that container, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_point_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all seventeen ids and whose root is a ConstraintLayout,
   * not only one that inflate just created.
   */
  @NonNull
  public static ActivityPointMallBinding bind(@NonNull View rootView) {
    // id always holds the id most recently looked up, so after a break it names the view that was
    // not found.
    int id;
    // A null lookup breaks out of this labeled block, and the return below is reached only when
    // every lookup succeeds; for example, if iv_point_mall_back is found but
    // iv_point_mall_no_login_right is not, id is left at the second id and no later id is checked.
    missingId: {
      id = R.id.iv_point_mall_back;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_point_mall_no_login_right;
      ImageView noLoginRightImage = ViewBindings.findChildViewById(rootView, id);
      if (noLoginRightImage == null) {
        break missingId;
      }

      id = R.id.iv_point_mall_zd_right;
      ImageView zdRightImage = ViewBindings.findChildViewById(rootView, id);
      if (zdRightImage == null) {
        break missingId;
      }

      id = R.id.ll_order_task;
      LinearLayout orderTaskLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderTaskLayout == null) {
        break missingId;
      }

      id = R.id.ll_point_mall_check_more;
      LinearLayout checkMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkMoreLayout == null) {
        break missingId;
      }

      id = R.id.ll_point_mall_order;
      LinearLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.ll_point_mall_task;
      LinearLayout taskLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskLayout == null) {
        break missingId;
      }

      id = R.id.rl_point_mall_login;
      RelativeLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.rl_point_mall_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.rv_point_mall;
      RecyclerView pointMallList = ViewBindings.findChildViewById(rootView, id);
      if (pointMallList == null) {
        break missingId;
      }

      id = R.id.tv_hava_point;
      TextView havaPointText = ViewBindings.findChildViewById(rootView, id);
      if (havaPointText == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      id = R.id.tv_point_mall_check_more;
      TextView checkMoreText = ViewBindings.findChildViewById(rootView, id);
      if (checkMoreText == null) {
        break missingId;
      }

      id = R.id.tv_point_mall_intregal_rule;
      TextView intregalRuleText = ViewBindings.findChildViewById(rootView, id);
      if (intregalRuleText == null) {
        break missingId;
      }

      id = R.id.tv_point_mall_list_title;
      TextView listTitleText = ViewBindings.findChildViewById(rootView, id);
      if (listTitleText == null) {
        break missingId;
      }

      id = R.id.tv_point_mall_no_login;
      TextView noLoginText = ViewBindings.findChildViewById(rootView, id);
      if (noLoginText == null) {
        break missingId;
      }

      id = R.id.tv_point_mall_zd;
      TextView zdText = ViewBindings.findChildViewById(rootView, id);
      if (zdText == null) {
        break missingId;
      }

      return new ActivityPointMallBinding((ConstraintLayout) rootView, backImage, noLoginRightImage,
          zdRightImage, orderTaskLayout, checkMoreLayout, orderLayout, taskLayout, loginLayout,
          titleLayout, pointMallList, havaPointText, pointText, checkMoreText, intregalRuleText,
          listTitleText, noLoginText, zdText);
    }
    // getResourceName turns the number into package:type/entry form, so a missing back image gives
    // a message ending in id/iv_point_mall_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
