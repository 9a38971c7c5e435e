/*
 * Connects the fragment_home layout to typed Java references. inflate turns the layout into views
 * and passes the result to bind, which finds twenty-four views by resource id under the root and
 * checks that each exists. The constructor then stores them in final public fields. A caller
 * either calls inflate, which ends in bind, or calls bind directly on a view tree it already has.
 * The first missing id stops binding with an exception that names that id, so no instance ever
 * holds a partial set of views. The root must be a RelativeLayout, because bind casts it.
 */
package com.altavan.akasodv.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.staggerdRecyclerView.StaggerdRecyclerView;
import com.altavan.akasodv.home.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the root through
 * getRoot. An instance holds no state beyond the references set once in the constructor.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The same view object that bind received, narrowed to RelativeLayout; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnHomeReload;

  @NonNull
  public final ConstraintLayout clHomeBase;

  @NonNull
  public final ConstraintLayout clHomeLearn;

  @NonNull
  public final Banner homeBanner;

  @NonNull
  public final ImageView ivHomeGoNet;

  @NonNull
  public final ImageView ivHomeNoData;

  @NonNull
  public final ImageView ivHomeOneClickEditing;

  @NonNull
  public final ImageView ivHomeServiceSupport;

  @NonNull
  public final RelativeLayout llHomeClickEditing;

  @NonNull
  public final RelativeLayout llHomeNoData;

  @NonNull
  public final RelativeLayout llHomePointMall;

  @NonNull
  public final RelativeLayout llHomeServiceSupport;

  @NonNull
  public final NestedScrollView nslHome;

  @NonNull
  public final RelativeLayout rlHomeDeviceLearnSelect;

  @NonNull
  public final ConstraintLayout rlHomePointClickSupport;

  @NonNull
  public final RecyclerView rvHomeBaseInput;

  @NonNull
  public final RecyclerView rvHomeDeviceLearnSelect;

  @NonNull
  public final RecyclerView rvHomeLearn;

  @NonNull
  public final StaggerdRecyclerView srHomeMoments;

  @NonNull
  public final SmartRefreshLayout srlHome;

  @NonNull
  public final TextView tvHomeBaseInputTitle;

  @NonNull
  public final TextView tvHomeLearnTitle;

  @NonNull
  public final TextView tvHomeMomentsTitle;

  @NonNull
  public final TextView tvHomeNoData;

  public FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnHomeReload, @NonNull ConstraintLayout clHomeBase,
      @NonNull ConstraintLayout clHomeLearn, @NonNull Banner homeBanner,
      @NonNull ImageView ivHomeGoNet, @NonNull ImageView ivHomeNoData,
      @NonNull ImageView ivHomeOneClickEditing, @NonNull ImageView ivHomeServiceSupport,
      @NonNull RelativeLayout llHomeClickEditing, @NonNull RelativeLayout llHomeNoData,
      @NonNull RelativeLayout llHomePointMall, @NonNull RelativeLayout llHomeServiceSupport,
      @NonNull NestedScrollView nslHome, @NonNull RelativeLayout rlHomeDeviceLearnSelect,
      @NonNull ConstraintLayout rlHomePointClickSupport, @NonNull RecyclerView rvHomeBaseInput,
      @NonNull RecyclerView rvHomeDeviceLearnSelect, @NonNull RecyclerView rvHomeLearn,
      @NonNull StaggerdRecyclerView srHomeMoments, @NonNull SmartRefreshLayout srlHome,
      @NonNull TextView tvHomeBaseInputTitle, @NonNull TextView tvHomeLearnTitle,
      @NonNull TextView tvHomeMomentsTitle, @NonNull TextView tvHomeNoData) {
    this.rootView = rootView;
    this.btnHomeReload = btnHomeReload;
    this.clHomeBase = clHomeBase;
    this.clHomeLearn = clHomeLearn;
    this.homeBanner = homeBanner;
    this.ivHomeGoNet = ivHomeGoNet;
    this.ivHomeNoData = ivHomeNoData;
    this.ivHomeOneClickEditing = ivHomeOneClickEditing;
    this.ivHomeServiceSupport = ivHomeServiceSupport;
    this.llHomeClickEditing = llHomeClickEditing;
    this.llHomeNoData = llHomeNoData;
    this.llHomePointMall = llHomePointMall;
    this.llHomeServiceSupport = llHomeServiceSupport;
    this.nslHome = nslHome;
    this.rlHomeDeviceLearnSelect = rlHomeDeviceLearnSelect;
    this.rlHomePointClickSupport = rlHomePointClickSupport;
    this.rvHomeBaseInput = rvHomeBaseInput;
    this.rvHomeDeviceLearnSelect = rvHomeDeviceLearnSelect;
    this.rvHomeLearn = rvHomeLearn;
    this.srHomeMoments = srHomeMoments;
    this.srlHome = srlHome;
    this.tvHomeBaseInputTitle = tvHomeBaseInputTitle;
    this.tvHomeLearnTitle = tvHomeLearnTitle;
    this.tvHomeMomentsTitle = tvHomeMomentsTitle;
    this.tvHomeNoData = tvHomeNoData;
  }

  /**
   * The return type is narrower than View, so callers can use RelativeLayout methods without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_home and binds the result. parent may be null only when attachToParent is
   * false, because the attach step calls parent.addView.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops LayoutInflater from attaching the layout and returning parent itself, so
    // root is always the layout's own top view, which bind needs. A non-null parent still supplies
    // layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching by hand after inflating places the view in parent just as letting the inflater
    // attach would, while root stays the value that gets bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the freshly inflated layout lacks any required view, the exception thrown by bind comes
    // out of inflate unchanged.
    return bind(root);
  }

  /**
   * Finds each required view under rootView in a fixed order and builds the binding only if all
   * are found. id is set before each lookup, so on a null result the code after the block knows
   * which view failed. Example: if both cl_home_learn and tv_home_no_data are absent,
   * cl_home_learn is checked first and is the one named in the message.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means the view with the current id is missing.
    int id;
    // The only normal exit from this block is the return at its end; every break skips that
    // return, so the code after the block runs only after a failed lookup.
    missingId: {
      id = R.id.btn_home_reload;
      // findChildViewById is generic, so the result is cast to the declared type when assigned. A
      // view with this id but of another type throws ClassCastException here instead of giving
      // null.
      AppCompatButton btnHomeReload = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeReload == null) {
        break missingId;
      }

      id = R.id.cl_home_base;
      ConstraintLayout clHomeBase = ViewBindings.findChildViewById(rootView, id);
      if (clHomeBase == null) {
        break missingId;
      }

      id = R.id.cl_home_learn;
      ConstraintLayout clHomeLearn = ViewBindings.findChildViewById(rootView, id);
      if (clHomeLearn == null) {
        break missingId;
      }

      id = R.id.home_banner;
      Banner homeBanner = ViewBindings.findChildViewById(rootView, id);
      if (homeBanner == null) {
        break missingId;
      }

      id = R.id.iv_home_go_net;
      ImageView ivHomeGoNet = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeGoNet == null) {
        break missingId;
      }

      id = R.id.iv_home_no_data;
      ImageView ivHomeNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeNoData == null) {
        break missingId;
      }

      id = R.id.iv_home_one_click_editing;
      ImageView ivHomeOneClickEditing = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeOneClickEditing == null) {
        break missingId;
      }

      id = R.id.iv_home_service_support;
      ImageView ivHomeServiceSupport = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeServiceSupport == null) {
        break missingId;
      }

      id = R.id.ll_home_click_editing;
      RelativeLayout llHomeClickEditing = ViewBindings.findChildViewById(rootView, id);
      if (llHomeClickEditing == null) {
        break missingId;
      }

      id = R.id.ll_home_no_data;
      RelativeLayout llHomeNoData = ViewBindings.findChildViewById(rootView, id);
      if (llHomeNoData == null) {
        break missingId;
      }

      id = R.id.ll_home_point_mall;
      RelativeLayout llHomePointMall = ViewBindings.findChildViewById(rootView, id);
      if (llHomePointMall == null) {
        break missingId;
      }

      id = R.id.ll_home_service_support;
      RelativeLayout llHomeServiceSupport = ViewBindings.findChildViewById(rootView, id);
      if (llHomeServiceSupport == null) {
        break missingId;
      }

      id = R.id.nsl_home;
      NestedScrollView nslHome = ViewBindings.findChildViewById(rootView, id);
      if (nslHome == null) {
        break missingId;
      }

      id = R.id.rl_home_device_learn_select;
      RelativeLayout rlHomeDeviceLearnSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlHomeDeviceLearnSelect == null) {
        break missingId;
      }

      id = R.id.rl_home_point_click_support;
      ConstraintLayout rlHomePointClickSupport = ViewBindings.findChildViewById(rootView, id);
      if (rlHomePointClickSupport == null) {
        break missingId;
      }

      id = R.id.rv_home_base_input;
      RecyclerView rvHomeBaseInput = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeBaseInput == null) {
        break missingId;
      }

      id = R.id.rv_home_device_learn_select;
      RecyclerView rvHomeDeviceLearnSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeDeviceLearnSelect == null) {
        break missingId;
      }

      id = R.id.rv_home_learn;
      RecyclerView rvHomeLearn = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeLearn == null) {
        break missingId;
      }

      id = R.id.sr_home_moments;
      StaggerdRecyclerView srHomeMoments = ViewBindings.findChildViewById(rootView, id);
      if (srHomeMoments == null) {
        break missingId;
      }

      id = R.id.srl_home;
      SmartRefreshLayout srlHome = ViewBindings.findChildViewById(rootView, id);
      if (srlHome == null) {
        break missingId;
      }

      id = R.id.tv_home_base_input_title;
      TextView tvHomeBaseInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeBaseInputTitle == null) {
        break missingId;
      }

      id = R.id.tv_home_learn_title;
      TextView tvHomeLearnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeLearnTitle == null) {
        break missingId;
      }

      id = R.id.tv_home_moments_title;
      TextView tvHomeMomentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMomentsTitle == null) {
        break missingId;
      }

      id = R.id.tv_home_no_data;
      TextView tvHomeNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeNoData == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other root type throws
      // ClassCastException even when all twenty-four views were found.
      return new FragmentHomeBinding((RelativeLayout) rootView, btnHomeReload, clHomeBase,
          clHomeLearn, homeBanner, ivHomeGoNet, ivHomeNoData, ivHomeOneClickEditing,
          ivHomeServiceSupport, llHomeClickEditing, llHomeNoData, llHomePointMall,
          llHomeServiceSupport, nslHome, rlHomeDeviceLearnSelect, rlHomePointClickSupport,
          rvHomeBaseInput, rvHomeDeviceLearnSelect, rvHomeLearn, srHomeMoments, srlHome,
          tvHomeBaseInputTitle, tvHomeLearnTitle, tvHomeMomentsTitle, tvHomeNoData);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message names the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Adds the fixed prefix to the resource name to build the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
