/*
 * Gives typed access to the activity_publication_add_topic layout: a button, a title bar, a search
 * field inside its container, a RecyclerView and a title text. inflate creates the tree and calls
 * bind. bind resolves the six children in a fixed order and, at the first one missing, throws
 * NullPointerException with that id's resource name. Only when all six are found does it build the
 * binding, casting the root to ConstraintLayout.
 */
package com.altavan.akasodv.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityPublicationAddTopicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAddTopic;

  @NonNull
  public final CustomPageTitleBar titleBar;

  @NonNull
  public final EditText etTopicSearch;

  @NonNull
  public final RelativeLayout rlAddTopicSearch;

  @NonNull
  public final RecyclerView topicList;

  @NonNull
  public final TextView tvAddTopicTitle;

  /**
   * The fields are set directly from the arguments; bind is the path that checks them first.
   */
  public ActivityPublicationAddTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAddTopic, @NonNull CustomPageTitleBar titleBar,
      @NonNull EditText etTopicSearch, @NonNull RelativeLayout rlAddTopicSearch,
      @NonNull RecyclerView topicList, @NonNull TextView tvAddTopicTitle) {
    this.rootView = rootView;
    this.btnAddTopic = btnAddTopic;
    this.titleBar = titleBar;
    this.etTopicSearch = etTopicSearch;
    this.rlAddTopicSearch = rlAddTopicSearch;
    this.topicList = topicList;
    this.tvAddTopicTitle = tvAddTopicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicationAddTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root's layout_ attributes go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicationAddTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root and not the parent. The
    // manual addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_publication_add_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicationAddTopicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so with several ids absent the error names the earliest,
      // btn_add_topic.
      id = R.id.btn_add_topic;
      AppCompatButton btnAddTopic = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTopic == null) {
        break missingId;
      }

      id = R.id.cpt_add_topic;
      CustomPageTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.et_topic_search;
      EditText etTopicSearch = ViewBindings.findChildViewById(rootView, id);
      if (etTopicSearch == null) {
        break missingId;
      }

      id = R.id.rl_add_topic_search;
      RelativeLayout rlAddTopicSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlAddTopicSearch == null) {
        break missingId;
      }

      id = R.id.rv_add_topic;
      // The topic list is the RecyclerView with id rv_add_topic.
      RecyclerView topicList = ViewBindings.findChildViewById(rootView, id);
      if (topicList == null) {
        break missingId;
      }

      id = R.id.tv_add_topic_title;
      TextView tvAddTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTopicTitle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityPublicationAddTopicBinding((ConstraintLayout) rootView, btnAddTopic,
          titleBar, etTopicSearch, rlAddTopicSearch, topicList, tvAddTopicTitle);
    }
    // id still holds the lookup that failed, so its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
