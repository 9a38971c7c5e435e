/*
 * Binds R.layout.fragment_local_photo_video, a FrameLayout root that holds a RecyclerView and a
 * SmartRefreshLayout. inflate creates the layout and calls bind, which either returns a binding
 * holding both views or throws, naming the first missing id.
 */
package com.altavan.akasodv.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.photo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentLocalPhotoVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Unlike FragmentAllLocalMediaBinding, which uses the same id, this field is typed as
   * RecyclerView, so any RecyclerView subclass that carries the id is accepted.
   */
  @NonNull
  public final RecyclerView rvPhotoLocalMedia;

  @NonNull
  public final SmartRefreshLayout srlLoadMore;

  public FragmentLocalPhotoVideoBinding(@NonNull FrameLayout rootLayout,
      @NonNull RecyclerView rvPhotoLocalMedia, @NonNull SmartRefreshLayout srlLoadMore) {
    this.rootLayout = rootLayout;
    this.rvPhotoLocalMedia = rvPhotoLocalMedia;
    this.srlLoadMore = srlLoadMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLocalPhotoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind works on the layout root. When attachToParent is true,
    // a non-null parent is needed for addView.
    View root = inflater.inflate(R.layout.fragment_local_photo_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalPhotoVideoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // rv_photo_local_media is resolved before srl_load_more, so when both are absent the exception
    // reports rv_photo_local_media.
    missingId: {
      id = R.id.rv_photo_local_media;
      RecyclerView rvPhotoLocalMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoLocalMedia == null) {
        break missingId;
      }

      id = R.id.srl_load_more;
      SmartRefreshLayout srlLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (srlLoadMore == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The cast requires the view given to bind to be a
      // FrameLayout.
      return new FragmentLocalPhotoVideoBinding((FrameLayout) rootView, rvPhotoLocalMedia,
          srlLoadMore);
    }
    // Builds the message from the id of the failed lookup, resolved to its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
