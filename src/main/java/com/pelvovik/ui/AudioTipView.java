/*
 * Builds a rounded, semi-transparent, scrollable text box inside a FrameLayout, placed by a top
 * margin and a fixed height. Tapping the text calls Callback.onEdit until close clears the
 * callback. When drag is enabled, the intercept step records where a gesture began. Once vertical
 * movement passes the touch slop, it takes over the gesture. onTouchEvent then either moves the
 * box or resizes it from its bottom edge, rebuilding the box's layout params from mTop and mHeight
 * on each move.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 录音提词框：在容器中 top 处显示 height 高的文字框；可拖动时上下移动，拖底边改变高度；点击编辑文字
 */
public class AudioTipView extends FrameLayout {
    private final ScrollView mScrollView;
    private final TextView mTextView;
    private final boolean mDragEnabled;
    /**
     * Height of the strip along the box's bottom where a press starts a resize instead of a move.
     */
    private final int mEdge = CoreUtils.dpToPixel(24);
    private final int mMinHeight = CoreUtils.dpToPixel(60);
    private final int mTouchSlop;
    private int mTop;
    private int mHeight;
    private Callback mCallback;

    public interface Callback {
        /**
         * 点击文字框，编辑提词
         */
        void onEdit();
    }

    /**
     * @param dragEnabled 是否可拖动、改变高度
     * @param top         文字框上边距
     * @param height      文字框高度
     */
    public AudioTipView(Context context, AttributeSet attrs, boolean dragEnabled, int top, int height) {
        super(context, attrs);
        mDragEnabled = dragEnabled;
        mTop = top;
        mHeight = height;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mScrollView = new ScrollView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#99000000"));
        bg.setCornerRadius(CoreUtils.dpToPixel(8));
        mScrollView.setBackground(bg);
        mTextView = new TextView(context);
        int padding = CoreUtils.dpToPixel(10);
        mTextView.setPadding(padding, padding, padding, padding);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setHintTextColor(Color.parseColor("#a4a4a4"));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setHint(R.string.audio_tip_hint);
        mTextView.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onEdit();
            }
        });
        mScrollView.addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // boxParams reads mTop and mHeight, so both must be assigned before this call.
        addView(mScrollView, boxParams());
    }

    private LayoutParams boxParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeight);
        params.topMargin = mTop;
        return params;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setText(String text) {
        mTextView.setText(text);
        // Scrolls back to the first line so new text is shown from its start.
        mScrollView.scrollTo(0, 0);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public int getViewTop() {
        return mTop;
    }

    public int getViewHeight() {
        return mHeight;
    }

    /**
     * 关闭：不再回调
     */
    public void close() {
        mCallback = null;
    }

    private float mDownY;
    private int mDownTop, mDownHeight;
    private boolean mResize = false;
    private boolean mDragging = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mDragEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownTop = mTop;
                mDownHeight = mHeight;
                mDragging = false;
                // A press in the bottom strip of the box resizes and any other press moves; e.g.
                // with mEdge at 72 px, top 100 and height 200, only a press below y 228 resizes.
                mResize = ev.getY() > mTop + mHeight - mEdge;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the TextView. A tap that stays
                // within the slop still reaches the text's click listener.
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only gestures intercepted as drags are handled here; returning false otherwise lets
        // touches outside the box pass to views beneath.
        if (!mDragEnabled || !mDragging) {
            // 文字框以外的区域不拦截
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The offset is measured from the down point and applied to the values saved at down,
            // so rounding does not build up across moves.
            int dy = (int) (event.getY() - mDownY);
            // Before layout the view has no height, so no lower bound applies.
            int max = getHeight() > 0 ? getHeight() : Integer.MAX_VALUE;
            if (mResize) {
                // Height is kept between mMinHeight and the space below mTop; e.g. view height
                // 1000, top 300, down height 400 and dy 500 give min(900, 700) = 700.
                mHeight = Math.max(mMinHeight, Math.min(mDownHeight + dy, max - mTop));
            } else {
                // Top is kept between 0 and the view height minus the box height, so the box never
                // leaves the view.
                mTop = Math.max(0, Math.min(mDownTop + dy, max - mHeight));
            }
            // Setting new params relayouts the box with the updated position or size.
            mScrollView.setLayoutParams(boxParams());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        }
        return true;
    }
}
