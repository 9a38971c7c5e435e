/*
 * Offers nine alignment buttons and four nudge buttons for placing a subtitle, and passes clicks
 * to a PositionListener. An alignment click sends the button's view id. getFixCenter maps those
 * same ids plus the subtitle's bounds to a rectangle in a space where 1 spans the full width or
 * height. A nudge click sends a step of 0.01 in that space. onCreateView inflates a tablet or
 * phone layout, and both must contain all thirteen button ids, because init uses each lookup
 * result directly.
 */
package com.pelvovik.fragment.subtitle;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;

public class SubtitlePositionFragment extends BaseFragment {
    private PositionListener mListener;
    /**
     * The view id is the only data sent. getFixCenter recognises exactly these nine ids.
     */
    private final View.OnClickListener mAlignedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null)
                mListener.onChangePosition(v.getId());
        }
    };
    /**
     * Each step is a hundredth of the unit range. Negative x moves left and negative y moves up,
     * since top grows downward. Clicks from any other id send nothing.
     */
    private final View.OnClickListener mMoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                if (v.getId() == R.id.btn_move_left)
                    mListener.onMove(-0.01f, 0);
                else if (v.getId() == R.id.btn_move_right)
                    mListener.onMove(0.01f, 0);
                else if (v.getId() == R.id.btn_move_top)
                    mListener.onMove(0, -0.01f);
                else if (v.getId() == R.id.btn_move_bottom)
                    mListener.onMove(0, 0.01f);
            }
        }
    };

    private void init() {
        $(R.id.btn_left_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_move_top).setOnClickListener(mMoveListener);
        $(R.id.btn_move_bottom).setOnClickListener(mMoveListener);
        $(R.id.btn_move_left).setOnClickListener(mMoveListener);
        $(R.id.btn_move_right).setOnClickListener(mMoveListener);
    }

    public static SubtitlePositionFragment newInstance() {
        final SubtitlePositionFragment fragment = new SubtitlePositionFragment();
        return fragment;
    }


    @Override
    public int onBackPressed() {
        return -1;
    }

    private boolean isPad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The device type is checked each time the view is created, so the layout follows the
        // SDK's current UI config.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad)
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_position, container, false);
        else
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_position, container, false);
        init();
        return mRoot;
    }

    public void setListener(PositionListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the width and height of bounds and ignores its left and top, placing the box against
     * the chosen edge, corner or centre. For example, right-top with width 0.3 and height 0.1
     * gives left 0.7, top 0, right 1 and bottom 0.1. Centre with width 0.4 and height 0.2 gives
     * 0.3, 0.4, 0.7 and 0.6.
     */
    public RectF getFixCenter(RectF bounds, int id) {
        final RectF mRectFBounds = new RectF();
        if (id == R.id.btn_left_top) {
            mRectFBounds.left = 0;
            mRectFBounds.top = 0;
            mRectFBounds.right = bounds.width();
            mRectFBounds.bottom = bounds.height();
        } else if (id == R.id.btn_right_top) {
            mRectFBounds.left = 1 - bounds.width();
            mRectFBounds.top = 0;
            mRectFBounds.right = 1;
            mRectFBounds.bottom = bounds.height();

        } else if (id == R.id.btn_left_bottom) {
            mRectFBounds.left = 0;
            mRectFBounds.top = 1 - bounds.height();
            mRectFBounds.right = bounds.width();
            mRectFBounds.bottom = 1;
        } else if (id == R.id.btn_right_bottom) {
            mRectFBounds.left = 1 - bounds.width();
            mRectFBounds.top = 1 - bounds.height();
            mRectFBounds.right = 1;
            mRectFBounds.bottom = 1;
        } else if (id == R.id.btn_center_bottom) {
            mRectFBounds.left = 0.5f - bounds.width() / 2;
            mRectFBounds.top = 1 - bounds.height();
            mRectFBounds.right = 0.5f + bounds.width() / 2;
            mRectFBounds.bottom = 1;
        } else if (id == R.id.btn_center_top) {
            mRectFBounds.left = 0.5f - bounds.width() / 2;
            mRectFBounds.top = 0;
            mRectFBounds.right = 0.5f + bounds.width() / 2;
            mRectFBounds.bottom = bounds.height();
        } else if (id == R.id.btn_center) {
            mRectFBounds.left = 0.5f - bounds.width() / 2;
            mRectFBounds.top = 0.5f - bounds.height() / 2;
            mRectFBounds.right = 0.5f + bounds.width() / 2;
            mRectFBounds.bottom = 0.5f + bounds.height() / 2;
        } else if (id == R.id.btn_left_center) {
            mRectFBounds.left = 0;
            mRectFBounds.top = 0.5f - bounds.height() / 2;
            mRectFBounds.right = bounds.width();
            mRectFBounds.bottom = 0.5f + bounds.height() / 2;
        } else if (id == R.id.btn_right_center) {
            mRectFBounds.left = 1 - bounds.width();
            mRectFBounds.top = 0.5f - bounds.height() / 2;
            mRectFBounds.right = 1;
            mRectFBounds.bottom = 0.5f + bounds.height() / 2;
        } else {
            // An unknown id returns the same bounds object, not a new one, so changes the caller
            // makes to the result also change its input.
            return bounds;
        }
        return mRectFBounds;
    }

    public interface PositionListener {
        void onChangePosition(int positionId);

        /**
         * Both values are offsets to apply, not absolute positions.
         */
        void onMove(float left, float top);
    }
}
