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

/**
 * Binds R.layout.activity_person_info, whose root is a NestedScrollView rather than a
 * ConstraintLayout. getRoot returns that type, so callers get the scroll container itself.
 */
public final class ActivityPersonInfoBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final CustomPageTitleBar cptMinePersonInfo;

  @NonNull
  public final CustomSettingHelpItemView cshivMinePersonInfoArea;

  @NonNull
  public final CustomSettingHelpItemView cshivMinePersonInfoBirthday;

  @NonNull
  public final CustomSettingHelpItemView cshivMinePersonInfoHobby;

  @NonNull
  public final CustomSettingHelpItemView cshivMinePersonInfoIntroduction;

  @NonNull
  public final CustomSettingHelpItemView cshivMinePersonInfoName;

  @NonNull
  public final CustomSettingHelpItemView cshivMinePersonInfoSex;

  @NonNull
  public final ImageView ivMinePersonInfoHead;

  @NonNull
  public final ImageView ivMinePersonInfoHeadRight;

  @NonNull
  public final RelativeLayout rlMinePersonInfoHead;

  @NonNull
  public final TextView tvMinePersonInfoHeadTitle;

  @NonNull
  public final View vMinePersonInfoSpace;

  public ActivityPersonInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull CustomPageTitleBar cptMinePersonInfo,
      @NonNull CustomSettingHelpItemView cshivMinePersonInfoArea,
      @NonNull CustomSettingHelpItemView cshivMinePersonInfoBirthday,
      @NonNull CustomSettingHelpItemView cshivMinePersonInfoHobby,
      @NonNull CustomSettingHelpItemView cshivMinePersonInfoIntroduction,
      @NonNull CustomSettingHelpItemView cshivMinePersonInfoName,
      @NonNull CustomSettingHelpItemView cshivMinePersonInfoSex,
      @NonNull ImageView ivMinePersonInfoHead, @NonNull ImageView ivMinePersonInfoHeadRight,
      @NonNull RelativeLayout rlMinePersonInfoHead, @NonNull TextView tvMinePersonInfoHeadTitle,
      @NonNull View vMinePersonInfoSpace) {
    this.rootView = rootView;
    this.cptMinePersonInfo = cptMinePersonInfo;
    this.cshivMinePersonInfoArea = cshivMinePersonInfoArea;
    this.cshivMinePersonInfoBirthday = cshivMinePersonInfoBirthday;
    this.cshivMinePersonInfoHobby = cshivMinePersonInfoHobby;
    this.cshivMinePersonInfoIntroduction = cshivMinePersonInfoIntroduction;
    this.cshivMinePersonInfoName = cshivMinePersonInfoName;
    this.cshivMinePersonInfoSex = cshivMinePersonInfoSex;
    this.ivMinePersonInfoHead = ivMinePersonInfoHead;
    this.ivMinePersonInfoHeadRight = ivMinePersonInfoHeadRight;
    this.rlMinePersonInfoHead = rlMinePersonInfoHead;
    this.tvMinePersonInfoHeadTitle = tvMinePersonInfoHeadTitle;
    this.vMinePersonInfoSpace = vMinePersonInfoSpace;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so root is always the inflated layout
    // root. Returning the parent instead would make bind look for these ids in the wrong tree.
    View root = inflater.inflate(R.layout.activity_person_info, parent, false);
    // This requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup searches the whole tree under rootView, so views nested inside
      // rl_mine_person_info_head are found the same way as direct children. The first id missing
      // in this sequence is the one reported.
      id = R.id.cpt_mine_person_info;
      CustomPageTitleBar cptMinePersonInfo = ViewBindings.findChildViewById(rootView, id);
      if (cptMinePersonInfo == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_area;
      CustomSettingHelpItemView cshivMinePersonInfoArea = ViewBindings.findChildViewById(rootView, id);
      if (cshivMinePersonInfoArea == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_birthday;
      CustomSettingHelpItemView cshivMinePersonInfoBirthday = ViewBindings.findChildViewById(rootView, id);
      if (cshivMinePersonInfoBirthday == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_hobby;
      CustomSettingHelpItemView cshivMinePersonInfoHobby = ViewBindings.findChildViewById(rootView, id);
      if (cshivMinePersonInfoHobby == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_introduction;
      CustomSettingHelpItemView cshivMinePersonInfoIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (cshivMinePersonInfoIntroduction == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_name;
      CustomSettingHelpItemView cshivMinePersonInfoName = ViewBindings.findChildViewById(rootView, id);
      if (cshivMinePersonInfoName == null) {
        break missingId;
      }

      id = R.id.cshiv_mine_person_info_sex;
      CustomSettingHelpItemView cshivMinePersonInfoSex = ViewBindings.findChildViewById(rootView, id);
      if (cshivMinePersonInfoSex == null) {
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

      id = R.id.rl_mine_person_info_head;
      // A view with this id that is not a RelativeLayout throws ClassCastException on assignment,
      // not the missing-view exception.
      RelativeLayout rlMinePersonInfoHead = ViewBindings.findChildViewById(rootView, id);
      if (rlMinePersonInfoHead == null) {
        break missingId;
      }

      id = R.id.tv_mine_person_info_head_title;
      TextView tvMinePersonInfoHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMinePersonInfoHeadTitle == null) {
        break missingId;
      }

      id = R.id.v_mine_person_info_space;
      View vMinePersonInfoSpace = ViewBindings.findChildViewById(rootView, id);
      if (vMinePersonInfoSpace == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups have passed. A root that is not a
      // NestedScrollView throws ClassCastException at this point.
      return new ActivityPersonInfoBinding((NestedScrollView) rootView, cptMinePersonInfo,
          cshivMinePersonInfoArea, cshivMinePersonInfoBirthday, cshivMinePersonInfoHobby,
          cshivMinePersonInfoIntroduction, cshivMinePersonInfoName, cshivMinePersonInfoSex,
          ivMinePersonInfoHead, ivMinePersonInfoHeadRight, rlMinePersonInfoHead,
          tvMinePersonInfoHeadTitle, vMinePersonInfoSpace);
    }
    // getResourceName turns the numeric id into "package:id/name", so the message names the layout
    // entry, for example cshiv_mine_person_info_sex.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
