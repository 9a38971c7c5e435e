/*
 * Binds R.layout.fragment_all_local_media, a FrameLayout root that holds a RecyclerPreloadView and
 * a SmartRefreshLayout. inflate creates the layout and calls bind on the new root. bind either
 * returns a binding holding both views or throws NullPointerException naming the first id it could
 * not find.
 */
package com.altavan.akasodv.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.RecyclerPreloadView;
import com.altavan.akasodv.photo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentAllLocalMediaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final RecyclerPreloadView rvPhotoLocalMedia;

  @NonNull
  public final SmartRefreshLayout srlLoadMore;

  public FragmentAllLocalMediaBinding(@NonNull FrameLayout rootLayout,
      @NonNull RecyclerPreloadView rvPhotoLocalMedia, @NonNull SmartRefreshLayout srlLoadMore) {
    this.rootLayout = rootLayout;
    this.rvPhotoLocalMedia = rvPhotoLocalMedia;
    this.srlLoadMore = srlLoadMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Only the three-argument form exists, so callers always supply the parent and say whether to
   * attach. When attachToParent is true, parent must be non-null for the addView call.
   */
  @NonNull
  public static FragmentAllLocalMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all_local_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllLocalMediaBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // rv_photo_local_media is checked before srl_load_more, so when both are absent the exception
    // reports rv_photo_local_media.
    missingId: {
      id = R.id.rv_photo_local_media;
      // The result is cast to RecyclerPreloadView, so a view with this id that is not of that
      // class throws ClassCastException rather than breaking out to the missing-id message.
      RecyclerPreloadView rvPhotoLocalMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoLocalMedia == null) {
        break missingId;
      }

      id = R.id.srl_load_more;
      SmartRefreshLayout srlLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (srlLoadMore == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The view given to bind must be a FrameLayout, or
      // this cast throws.
      return new FragmentAllLocalMediaBinding((FrameLayout) rootView, rvPhotoLocalMedia,
          srlLoadMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
