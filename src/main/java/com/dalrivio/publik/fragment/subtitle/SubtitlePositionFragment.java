/*
 * A subtitle position panel with nine alignment buttons and four nudge buttons, each of which
 * reports to an IPositionChangeListener. Alignment clicks pass the button's view id, which the
 * host can turn into a target rectangle with getFixCenter. Nudge clicks pass a fixed offset of
 * 0.01 along one axis. Clicks are ignored while no listener is set.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.dalrivio.publik.R;
import com.dalrivio.publik.base.BaseFragment;

/**
 * @brief 字幕·位置
 */
public class SubtitlePositionFragment extends BaseFragment {

    private IPositionChangeListener mListener;

    public static SubtitlePositionFragment newInstance() {
        Bundle bundle = new Bundle();
        SubtitlePositionFragment fragment = new SubtitlePositionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vepub_position_layout;
    }

    @Override
    public void initView(View mRootView) {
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

    /**
     * Treats coordinates as fractions of the frame, 0 to 1, and keeps the rect's width and height
     * while placing it against the edge or centre chosen by id. A rect 0.4 wide and 0.1 high with
     * btn_center_bottom becomes left 0.3, top 0.9, right 0.7, bottom 1.0.
     */
    public static RectF getFixCenter(RectF rect, int id) {
        RectF tmp = new RectF();
        if (id == R.id.btn_left_top) {
            tmp.set(0, 0, rect.width(), rect.height());
        } else if (id == R.id.btn_right_top) {
            tmp.set(1 - rect.width(), 0, 1, rect.height());
        } else if (id == R.id.btn_left_bottom) {
            tmp.set(0, 1 - rect.height(), rect.width(), 1);
        } else if (id == R.id.btn_right_bottom) {
            tmp.set(1 - rect.width(), 1 - rect.height(), 1, 1);
        } else if (id == R.id.btn_center_bottom) {
            tmp.set(0.5F - rect.width() / 2, 1 - rect.height(),
                    0.5F + rect.width() / 2, 1);
        } else if (id == R.id.btn_center_top) {
            tmp.set(0.5F - rect.width() / 2, 0,
                    0.5F + rect.width() / 2, rect.height());
        } else if (id == R.id.btn_center) {
            tmp.set(0.5F - rect.width() / 2, 0.5F - rect.height() / 2,
                    0.5F + rect.width() / 2, 0.5F + rect.height() / 2);
        } else if (id == R.id.btn_left_center) {
            tmp.set(0, 0.5F - rect.height() / 2,
                    rect.width(), 0.5F + rect.height() / 2);
        } else if (id == R.id.btn_right_center) {
            tmp.set(1 - rect.width(), 0.5F - rect.height() / 2,
                    1, 0.5F + rect.height() / 2);
        } else {
            // Unknown ids return the input instance itself, not a new rect, so changes to the
            // result also change the argument.
            return rect;
        }
        return tmp;
    }

    /**
     * Passes only the raw view id; any position calculation is left to the listener.
     */
    private View.OnClickListener mAlignedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onChangePosition(v.getId());
            }
        }
    };

    private View.OnClickListener mMoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Each click moves by one hundredth of the frame. Top gives negative y, matching
                // getFixCenter, where y grows downward from 0 at the top.
                if (v.getId() == R.id.btn_move_left) {
                    mListener.onMove(-0.01F, 0.0F);
                } else if (v.getId() == R.id.btn_move_right) {
                    mListener.onMove(0.01F, 0.0F);
                } else if (v.getId() == R.id.btn_move_top) {
                    mListener.onMove(0.0F, -0.01F);
                } else if (v.getId() == R.id.btn_move_bottom) {
                    mListener.onMove(0.0F, 0.01F);
                }
            }
        }
    };

    public void setListener(IPositionChangeListener l) {
        mListener = l;
    }

    public interface IPositionChangeListener {
        void onChangePosition(int id);

        /**
         * Offsets are deltas added to the current position, not absolute coordinates.
         */
        void onMove(float offsetX, float offsetY);
    }
}
