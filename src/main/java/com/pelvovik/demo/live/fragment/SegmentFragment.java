/*
 * Offers the live room's segmentation choices—none, green screen and AI—marking the picked option
 * with an orange stroke and a selected label. Each choice writes segment and green-screen flags
 * into the activity-shared LiveRoomViewModel. Green screen also inflates a sub-panel from a
 * ViewStub and hands it to a new GreenHandler, which uses the host's colour picker. Back first
 * closes that sub-panel and restores the main panel; a second back confirms through onSure and
 * leaves.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.listener.LiveMenuListener;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;
import com.pelvovik.ui.ColorpickerView;

public class SegmentFragment extends BaseFragment
{
    private OnRecorderFragmentListener mListener;
    private LiveMenuListener mMenuListener;
    private View mGreenLayout;
    private ViewStub mVSGreenLayout;
    private LiveRoomViewModel mViewModel;

    private LinearLayout llClose, llGreenScreen, llAi;
    private ShapeableImageView ivClose, ivGreenScreen, ivAi;
    private TextView tvClose, tvGreenScreen, tvAi;

    private View mMainLayout;

    public SegmentFragment()
    {
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_live_room_segment;
    }

    /**
     * Clears the highlight from all three options so the click handlers can mark exactly one
     * afterwards.
     */
    private void recovery()
    {
        ivClose.setStrokeColor(AppCompatResources.getColorStateList(getContext(), R.color.transparent));
        tvClose.setSelected(false);
        ivGreenScreen.setStrokeColor(AppCompatResources.getColorStateList(getContext(), R.color.transparent));
        tvGreenScreen.setSelected(false);
        ivAi.setStrokeColor(AppCompatResources.getColorStateList(getContext(), R.color.transparent));
        tvAi.setSelected(false);
    }

    public static SegmentFragment newInstance()
    {
        return new SegmentFragment();
    }

    @Override
    public void initView(View view)
    {
        // Wiring happens only when onAttach has obtained a recorder listener; otherwise the views
        // stay inert.
        if (null != mListener)
        {
            $(R.id.iv_sure).setOnClickListener(v -> onBackPressed());
            mMainLayout = $(R.id.modelLayout);
            ViewModelStoreOwner activity = getActivity();
            // With an activity, this uses the activity's ViewModelStore, so it returns the same
            // LiveRoomViewModel that other activity-scoped fragments use once it exists; the
            // fragment itself is only a fallback scope.
            mViewModel = new ViewModelProvider(activity != null ? activity : this,
                    new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
            // 无
            llClose = (LinearLayout) $(R.id.ll_close);
            ivClose = (ShapeableImageView) $(R.id.iv_close);
            tvClose = (TextView) $(R.id.tv_close);
            // 绿幕
            llGreenScreen = (LinearLayout) $(R.id.ll_green_screen);
            ivGreenScreen = (ShapeableImageView) $(R.id.iv_green_screen);
            tvGreenScreen = (TextView) $(R.id.tv_green_screen);
            // intent-ai
            llAi = (LinearLayout) $(R.id.ll_ai);
            ivAi = (ShapeableImageView) $(R.id.iv_ai);
            tvAi = (TextView) $(R.id.tv_ai);

            // AI is highlighted by default; this sets only the UI and does not call the ViewModel
            // setters.
            recovery();
            ivAi.setStrokeColor(AppCompatResources.getColorStateList(getContext(), R.color.main_orange));
            tvAi.setSelected(true);

            // Choosing none turns segmentation off without touching the green-screen flag.
            llClose.setOnClickListener(v ->
            {
                recovery();
                mViewModel.setSegment(false);
                ivClose.setStrokeColor(AppCompatResources.getColorStateList(getContext(), R.color.main_orange));
                tvClose.setSelected(true);
            });
            llGreenScreen.setOnClickListener(v ->
            {
                recovery();
                ivGreenScreen.setStrokeColor(AppCompatResources.getColorStateList(getContext(), R.color.main_orange));
                tvGreenScreen.setSelected(true);

                // Sets the green-screen flag before turning segmentation on, so the segment change
                // is made with the green-screen mode already chosen.
                mViewModel.setGreenScreen(true);
                mViewModel.setSegment(true);

                // The stub is inflated only once. After inflation, ViewStub forwards setVisibility
                // to the inflated view, so later clicks simply show the existing panel again.
                if (mVSGreenLayout == null)
                {
                    mVSGreenLayout = mRoot.findViewById(R.id.vsGreenLayout);
                    mGreenLayout = mVSGreenLayout.inflate();
                }
                else
                {
                    mVSGreenLayout.setVisibility(View.VISIBLE);
                }
                mMainLayout.setVisibility(View.GONE);

                // A new GreenHandler is built on every green-screen click; its confirm action
                // reuses onBackPressed to close the sub-panel.
                new GreenHandler(mRoot, mViewModel, new GreenHandler.Callback()
                {
                    @Override
                    public ColorpickerView getColorPickerView()
                    {
                        return mMenuListener.getColorPickerView();
                    }

                    @Override
                    public void sure()
                    {
                        onBackPressed();
                    }
                });
            });
            llAi.setOnClickListener(v ->
            {
                recovery();
                ivAi.setStrokeColor(AppCompatResources.getColorStateList(getContext(), R.color.main_orange));
                tvAi.setSelected(true);

                // AI mode is segmentation with the green-screen flag cleared.
                mViewModel.setGreenScreen(false);
                mViewModel.setSegment(true);
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The host must implement both interfaces; otherwise these casts throw ClassCastException
        // during attach.
        mListener = (OnRecorderFragmentListener) context;
        mMenuListener = (LiveMenuListener) context;
    }

    @Override
    public int onBackPressed()
    {
        // The green sub-panel takes the back press first: it is hidden, the main options return,
        // the camera frame flag is set to false and the colour picker is hidden, and 0 is returned
        // without leaving.
        if (mGreenLayout != null && mGreenLayout.getVisibility() == View.VISIBLE)
        {
            mGreenLayout.setVisibility(View.GONE);
            mMainLayout.setVisibility(View.VISIBLE);
            mViewModel.getCameraFrame().setValue(false);
            mMenuListener.getColorPickerView().setVisibility(View.GONE);
        }
        else
        {
            // With no sub-panel open, back confirms through onSure and then defers to the base
            // class's result.
            if (null != mListener)
                mListener.onSure();
            return super.onBackPressed();
        }
        return 0;
    }
}
