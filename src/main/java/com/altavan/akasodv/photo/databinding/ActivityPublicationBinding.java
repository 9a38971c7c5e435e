/*
 * Binds R.layout.activity_publication to typed references for its nineteen child views and its
 * ConstraintLayout root. A caller either uses inflate, which creates the layout and passes the new
 * root to bind, or calls bind directly on a view that is already inflated. bind looks up every id
 * in a fixed order and then either builds a binding that holds all of them or throws. The
 * resulting object holds only final view references, and getRoot hands back the root so an
 * activity can pass it to setContentView.
 */
package com.altavan.akasodv.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.photo.R;

public final class ActivityPublicationBinding implements ViewBinding {
  /**
   * When bind builds the binding, this is the view bind was given, cast to ConstraintLayout. A
   * root of any other type makes that cast throw ClassCastException before a binding exists.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton btnPublicationCommit;

  @NonNull
  public final CustomPageTitleBar cptPublication;

  @NonNull
  public final EditText etPublicationContent;

  @NonNull
  public final GridView gvPublication;

  @NonNull
  public final ImageView ivPublicationAddTag;

  @NonNull
  public final ImageView ivPublicationVideo;

  @NonNull
  public final ImageView ivVideoDel;

  @NonNull
  public final RelativeLayout rlPublicationAddContent;

  @NonNull
  public final RelativeLayout rlPublicationAddImg;

  @NonNull
  public final RelativeLayout rlPublicationAddTips;

  @NonNull
  public final RelativeLayout rlPublicationContent;

  @NonNull
  public final RelativeLayout rlPublicationVideo;

  @NonNull
  public final RecyclerView rvPublicationAddTag;

  @NonNull
  public final TextView tvFeedBackContentNum;

  @NonNull
  public final TextView tvFeedBackPhoto;

  @NonNull
  public final TextView tvPublicationAddTag;

  @NonNull
  public final TextView tvPublicationContent;

  @NonNull
  public final TextView tvPublicationTitle;

  @NonNull
  public final View vPublication;

  public ActivityPublicationBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton btnPublicationCommit, @NonNull CustomPageTitleBar cptPublication,
      @NonNull EditText etPublicationContent, @NonNull GridView gvPublication,
      @NonNull ImageView ivPublicationAddTag, @NonNull ImageView ivPublicationVideo,
      @NonNull ImageView ivVideoDel, @NonNull RelativeLayout rlPublicationAddContent,
      @NonNull RelativeLayout rlPublicationAddImg, @NonNull RelativeLayout rlPublicationAddTips,
      @NonNull RelativeLayout rlPublicationContent, @NonNull RelativeLayout rlPublicationVideo,
      @NonNull RecyclerView rvPublicationAddTag, @NonNull TextView tvFeedBackContentNum,
      @NonNull TextView tvFeedBackPhoto, @NonNull TextView tvPublicationAddTag,
      @NonNull TextView tvPublicationContent, @NonNull TextView tvPublicationTitle,
      @NonNull View vPublication) {
    this.rootLayout = rootLayout;
    this.btnPublicationCommit = btnPublicationCommit;
    this.cptPublication = cptPublication;
    this.etPublicationContent = etPublicationContent;
    this.gvPublication = gvPublication;
    this.ivPublicationAddTag = ivPublicationAddTag;
    this.ivPublicationVideo = ivPublicationVideo;
    this.ivVideoDel = ivVideoDel;
    this.rlPublicationAddContent = rlPublicationAddContent;
    this.rlPublicationAddImg = rlPublicationAddImg;
    this.rlPublicationAddTips = rlPublicationAddTips;
    this.rlPublicationContent = rlPublicationContent;
    this.rlPublicationVideo = rlPublicationVideo;
    this.rvPublicationAddTag = rvPublicationAddTag;
    this.tvFeedBackContentNum = tvFeedBackContentNum;
    this.tvFeedBackPhoto = tvFeedBackPhoto;
    this.tvPublicationAddTag = tvPublicationAddTag;
    this.tvPublicationContent = tvPublicationContent;
    this.tvPublicationTitle = tvPublicationTitle;
    this.vPublication = vPublication;
  }

  /**
   * Returns the stored root field itself on every call, which is the view that inflate or bind
   * started from.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passes no parent and no attachment, so the root gets no LayoutParams from a parent and stays
   * detached until the caller adds it somewhere, for example through setContentView.
   */
  @NonNull
  public static ActivityPublicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, and bind then searches that root. parent is still passed so that LayoutInflater can
    // generate LayoutParams for the root from it.
    View root = inflater.inflate(R.layout.activity_publication, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and stops at the first one that is missing. If
   * btn_publication_commit and cpt_publication are found but et_publication_content is absent,
   * three lookups run and the exception names et_publication_content.
   */
  @NonNull
  public static ActivityPublicationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return. The code after the block is therefore
    // reached only after a failed lookup, with id still holding the id that failed.
    missingId: {
      id = R.id.btn_publication_commit;
      // findChildViewById is generic, so the assignment casts its result to the declared local
      // type. A view with the right id but an incompatible class fails here with
      // ClassCastException instead of producing null.
      AppCompatButton btnPublicationCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnPublicationCommit == null) {
        break missingId;
      }

      id = R.id.cpt_publication;
      CustomPageTitleBar cptPublication = ViewBindings.findChildViewById(rootView, id);
      if (cptPublication == null) {
        break missingId;
      }

      id = R.id.et_publication_content;
      EditText etPublicationContent = ViewBindings.findChildViewById(rootView, id);
      if (etPublicationContent == null) {
        break missingId;
      }

      id = R.id.gv_publication;
      GridView gvPublication = ViewBindings.findChildViewById(rootView, id);
      if (gvPublication == null) {
        break missingId;
      }

      id = R.id.iv_publication_add_tag;
      ImageView ivPublicationAddTag = ViewBindings.findChildViewById(rootView, id);
      if (ivPublicationAddTag == null) {
        break missingId;
      }

      id = R.id.iv_publication_video;
      ImageView ivPublicationVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPublicationVideo == null) {
        break missingId;
      }

      id = R.id.iv_video_del;
      ImageView ivVideoDel = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoDel == null) {
        break missingId;
      }

      id = R.id.rl_publication_add_content;
      RelativeLayout rlPublicationAddContent = ViewBindings.findChildViewById(rootView, id);
      if (rlPublicationAddContent == null) {
        break missingId;
      }

      id = R.id.rl_publication_add_img;
      RelativeLayout rlPublicationAddImg = ViewBindings.findChildViewById(rootView, id);
      if (rlPublicationAddImg == null) {
        break missingId;
      }

      id = R.id.rl_publication_add_tips;
      RelativeLayout rlPublicationAddTips = ViewBindings.findChildViewById(rootView, id);
      if (rlPublicationAddTips == null) {
        break missingId;
      }

      id = R.id.rl_publication_content;
      RelativeLayout rlPublicationContent = ViewBindings.findChildViewById(rootView, id);
      if (rlPublicationContent == null) {
        break missingId;
      }

      id = R.id.rl_publication_video;
      RelativeLayout rlPublicationVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlPublicationVideo == null) {
        break missingId;
      }

      id = R.id.rv_publication_add_tag;
      RecyclerView rvPublicationAddTag = ViewBindings.findChildViewById(rootView, id);
      if (rvPublicationAddTag == null) {
        break missingId;
      }

      // The field name and the id name differ here. The lookup uses R.id.tv_fedd_back_content_num
      // exactly as R declares it, so renaming the field leaves the binding unchanged.
      id = R.id.tv_fedd_back_content_num;
      TextView tvFeedBackContentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBackContentNum == null) {
        break missingId;
      }

      id = R.id.tv_feed_back_photo;
      TextView tvFeedBackPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBackPhoto == null) {
        break missingId;
      }

      id = R.id.tv_publication_add_tag;
      TextView tvPublicationAddTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicationAddTag == null) {
        break missingId;
      }

      id = R.id.tv_publication_content;
      TextView tvPublicationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicationContent == null) {
        break missingId;
      }

      id = R.id.tv_publication_title;
      TextView tvPublicationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicationTitle == null) {
        break missingId;
      }

      id = R.id.v_publication;
      // vPublication is typed as a plain View, so a view of any class that carries this id is
      // accepted.
      View vPublication = ViewBindings.findChildViewById(rootView, id);
      if (vPublication == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The cast assumes the view handed
      // to bind is the ConstraintLayout at the top of this layout.
      return new ActivityPublicationBinding((ConstraintLayout) rootView, btnPublicationCommit,
          cptPublication, etPublicationContent, gvPublication, ivPublicationAddTag,
          ivPublicationVideo, ivVideoDel, rlPublicationAddContent, rlPublicationAddImg,
          rlPublicationAddTips, rlPublicationContent, rlPublicationVideo, rvPublicationAddTag,
          tvFeedBackContentNum, tvFeedBackPhoto, tvPublicationAddTag, tvPublicationContent,
          tvPublicationTitle, vPublication);
    }
    // getResourceName turns the failing id into its package:type/entry name so the message points
    // at the exact view. If the id is unknown to rootView's resources, Resources.NotFoundException
    // is thrown instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind and inflate never receive a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
