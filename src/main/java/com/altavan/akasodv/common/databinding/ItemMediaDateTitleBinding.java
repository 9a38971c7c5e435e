/*
 * Wraps the item_media_date_title layout: a RelativeLayout root with a required ImageView and
 * TextView. inflate builds the view tree and passes it to bind. bind checks both children by ID
 * and either returns the binding or throws.
 */
package com.altavan.akasodv.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.R;

/*
 * item_media_date_title.xml
 */
public final class ItemMediaDateTitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView checkAllDateMedia;

  @NonNull
  public final TextView tvDateTitle;

  public ItemMediaDateTitleBinding(@NonNull RelativeLayout root,
      @NonNull ImageView checkAllDateMedia, @NonNull TextView tvDateTitle) {
    this.root = root;
    this.checkAllDateMedia = checkAllDateMedia;
    this.tvDateTitle = tvDateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMediaDateTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the call returns the new root rather than the
    // parent; it is then added by hand, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_media_date_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaDateTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_all_date_media;
      ImageView checkAllDateMedia = ViewBindings.findChildViewById(rootView, id);
      if (checkAllDateMedia == null) {
        break missingId;
      }

      id = R.id.tv_date_title;
      TextView tvDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTitle == null) {
        break missingId;
      }

      return new ItemMediaDateTitleBinding((RelativeLayout) rootView, checkAllDateMedia,
          tvDateTitle);
    }
    // Reached only through a break; id still holds whichever lookup came back null, for example
    // the tv_date_title ID when the image was found but the text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
