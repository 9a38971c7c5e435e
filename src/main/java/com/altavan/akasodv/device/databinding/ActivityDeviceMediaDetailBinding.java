/*
 * Binds the views of the activity_device_media_detail layout, a ConstraintLayout root holding a
 * ViewPager2 and several buttons, to typed fields. Callers get an instance from inflate, which
 * inflates without attaching, adds the root to parent only on request and then calls bind, or from
 * bind on a view that is already inflated. bind needs all seven children and throws a
 * NullPointerException naming the first missing id in lookup order.
 */
package com.altavan.akasodv.device.databinding;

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

import com.altavan.akasodv.device.R;

public final class ActivityDeviceMediaDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout, so only the root of this
   * layout may be passed in.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMediaDetailBack;

  @NonNull
  public final ImageView ivMediaDetailDel;

  @NonNull
  public final ImageView ivMediaDetailInfo;

  /**
   * Filled from the id iv_media_detail_sava, which is spelled differently from the field, so look
   * up that id when searching the layout.
   */
  @NonNull
  public final ImageView ivMediaDetailSave;

  @NonNull
  public final RelativeLayout rlPreviewBtn;

  @NonNull
  public final TextView tvMediaExport;

  @NonNull
  public final ViewPager2 vpMediaDetail;

  public ActivityDeviceMediaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMediaDetailBack, @NonNull ImageView ivMediaDetailDel,
      @NonNull ImageView ivMediaDetailInfo, @NonNull ImageView ivMediaDetailSave,
      @NonNull RelativeLayout rlPreviewBtn, @NonNull TextView tvMediaExport,
      @NonNull ViewPager2 vpMediaDetail) {
    this.rootView = rootView;
    this.ivMediaDetailBack = ivMediaDetailBack;
    this.ivMediaDetailDel = ivMediaDetailDel;
    this.ivMediaDetailInfo = ivMediaDetailInfo;
    this.ivMediaDetailSave = ivMediaDetailSave;
    this.rlPreviewBtn = rlPreviewBtn;
    this.tvMediaExport = tvMediaExport;
    this.vpMediaDetail = vpMediaDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceMediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_media_detail, parent, false);
    // parent may be null only when attachToParent is false, since otherwise addView is called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMediaDetailBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out to report the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_media_detail_back;
      ImageView ivMediaDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaDetailBack == null) {
        break missingId;
      }

      id = R.id.iv_media_detail_del;
      ImageView ivMediaDetailDel = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaDetailDel == null) {
        break missingId;
      }

      id = R.id.iv_media_detail_info;
      ImageView ivMediaDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaDetailInfo == null) {
        break missingId;
      }

      id = R.id.iv_media_detail_sava;
      ImageView ivMediaDetailSave = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaDetailSave == null) {
        break missingId;
      }

      id = R.id.rl_preview_btn;
      RelativeLayout rlPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviewBtn == null) {
        break missingId;
      }

      id = R.id.tv_media_export;
      TextView tvMediaExport = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaExport == null) {
        break missingId;
      }

      id = R.id.vp_media_detail;
      ViewPager2 vpMediaDetail = ViewBindings.findChildViewById(rootView, id);
      if (vpMediaDetail == null) {
        break missingId;
      }

      // Built only after every lookup has returned a view, so no field of the binding is null.
      return new ActivityDeviceMediaDetailBinding((ConstraintLayout) rootView, ivMediaDetailBack,
          ivMediaDetailDel, ivMediaDetailInfo, ivMediaDetailSave, rlPreviewBtn, tvMediaExport,
          vpMediaDetail);
    }
    // id still holds the last id tried when the break happened, so its resource name identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
