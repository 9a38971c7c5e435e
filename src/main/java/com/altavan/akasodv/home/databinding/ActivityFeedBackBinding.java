/*
 * View binding for the activity_feed_back layout, holding typed references to its ConstraintLayout
 * root and ten child views. inflate builds the view tree, optionally adds it to a parent, then
 * hands it to bind, which looks up each child by ID and either returns a filled binding or throws
 * naming the first ID it could not find. Every field is final and set once in the constructor, so
 * a binding never points at a different view later.
 */
package com.altavan.akasodv.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.home.R;

public final class ActivityFeedBackBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to ConstraintLayout, so the layout's top
   * element must be of that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnFeedBackCommit;

  @NonNull
  public final CustomPageTitleBar cptFeedBack;

  @NonNull
  public final EditText etFeedBackContent;

  @NonNull
  public final GridView gvFeedBack;

  @NonNull
  public final RelativeLayout rlFeedBackContent;

  /**
   * Field name follows the layout ID tv_fedd_back_content_num exactly as spelled there.
   */
  @NonNull
  public final TextView tvFeddBackContentNum;

  @NonNull
  public final TextView tvFeedBackPhoto;

  @NonNull
  public final TextView tvFeedBackPhotoNum;

  @NonNull
  public final TextView tvFeedBackPhotoTips;

  @NonNull
  public final TextView tvFeedBackTitle;

  /**
   * Stores references only; inflate and bind are the usual entry points and guarantee each
   * argument was found.
   */
  public ActivityFeedBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnFeedBackCommit, @NonNull CustomPageTitleBar cptFeedBack,
      @NonNull EditText etFeedBackContent, @NonNull GridView gvFeedBack,
      @NonNull RelativeLayout rlFeedBackContent, @NonNull TextView tvFeddBackContentNum,
      @NonNull TextView tvFeedBackPhoto, @NonNull TextView tvFeedBackPhotoNum,
      @NonNull TextView tvFeedBackPhotoTips, @NonNull TextView tvFeedBackTitle) {
    this.rootView = rootView;
    this.btnFeedBackCommit = btnFeedBackCommit;
    this.cptFeedBack = cptFeedBack;
    this.etFeedBackContent = etFeedBackContent;
    this.gvFeedBack = gvFeedBack;
    this.rlFeedBackContent = rlFeedBackContent;
    this.tvFeddBackContentNum = tvFeddBackContentNum;
    this.tvFeedBackPhoto = tvFeedBackPhoto;
    this.tvFeedBackPhotoNum = tvFeedBackPhotoNum;
    this.tvFeedBackPhotoTips = tvFeedBackPhotoTips;
    this.tvFeedBackTitle = tvFeedBackTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied and the view is left unattached.
   */
  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so bind receives the layout root;
    // inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // Each break jumps over the return to the throw with id still holding the failed lookup; for
    // example, if gv_feed_back is absent, id equals R.id.gv_feed_back when control leaves the
    // block.
    missingId: {
      id = R.id.btn_feed_back_commit;
      // Lookups follow the ID order below, so with several views missing only the first in this
      // sequence is reported.
      AppCompatButton btnFeedBackCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedBackCommit == null) {
        break missingId;
      }

      id = R.id.cpt_feed_back;
      CustomPageTitleBar cptFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (cptFeedBack == null) {
        break missingId;
      }

      id = R.id.et_feed_back_content;
      EditText etFeedBackContent = ViewBindings.findChildViewById(rootView, id);
      if (etFeedBackContent == null) {
        break missingId;
      }

      id = R.id.gv_feed_back;
      GridView gvFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (gvFeedBack == null) {
        break missingId;
      }

      id = R.id.rl_feed_back_content;
      RelativeLayout rlFeedBackContent = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedBackContent == null) {
        break missingId;
      }

      id = R.id.tv_fedd_back_content_num;
      TextView tvFeddBackContentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFeddBackContentNum == null) {
        break missingId;
      }

      id = R.id.tv_feed_back_photo;
      TextView tvFeedBackPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBackPhoto == null) {
        break missingId;
      }

      id = R.id.tv_feed_back_photo_num;
      TextView tvFeedBackPhotoNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBackPhotoNum == null) {
        break missingId;
      }

      id = R.id.tv_feed_back_photo_tips;
      TextView tvFeedBackPhotoTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBackPhotoTips == null) {
        break missingId;
      }

      id = R.id.tv_feed_back_title;
      TextView tvFeedBackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBackTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ActivityFeedBackBinding((ConstraintLayout) rootView, btnFeedBackCommit,
          cptFeedBack, etFeedBackContent, gvFeedBack, rlFeedBackContent, tvFeddBackContentNum,
          tvFeedBackPhoto, tvFeedBackPhotoNum, tvFeedBackPhotoTips, tvFeedBackTitle);
    }
    // Turns the numeric ID into its full resource name, in the package:id/name form, for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view aborts binding; no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
