/*
 * Moves a view above the soft keyboard and shows a word editor while the keyboard is up. On each
 * layout pass it compares the root view height captured at construction with the visible window
 * frame. A hidden strip taller than the threshold counts as the keyboard. Opening moves
 * scrollToView once and calls onInput(true); closing restores the constructor's default Y and
 * calls onInput(false).
 */
package com.pelvovik.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.alvaza.base.lib.utils.CoreUtils;

public class OnInputGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private boolean isFullScreen = false;

    private View root;
    private View scrollToView;
    /**
     * Gap in pixels above which the hidden part of the window is treated as an open keyboard.
     */
    private final int MIN_INPUT_HEIGHT = 300;

    private Rect mRootRect = new Rect();
    private Rect rectVisible = new Rect();
    private int mEditParentHeight;

    private int mMenuBarHeight;
    /**
     * Makes the move and onInput(true) happen once per opening, and onInput(false) happen only
     * after an opening.
     */
    private boolean bInputOpenEd = false;

    private int defaultY = 0;
    private int rHeight;
    private InputListener mListener;

    private static final String TAG = "OnInputGlobalLayoutListener";

    private View mLlWordEditer;

    public OnInputGlobalLayoutListener(@NonNull View root, @NonNull View scrollToView, @NonNull View llWordEditer,
                                       boolean fullScreen, InputListener listener) {
        this.root = root;
        mListener = listener;
        this.scrollToView = scrollToView;
        root.getGlobalVisibleRect(mRootRect);
        mLlWordEditer = llWordEditer;
        bInputOpenEd = false;
        mEditParentHeight = CoreUtils.dpToPixel(90f);

        mMenuBarHeight = 0;
        rHeight = root.getRootView().getHeight();
        root.getWindowVisibleDisplayFrame(rectVisible);
        isFullScreen = fullScreen;
        int height = scrollToView.getHeight();
        // Resting Y above the visible edge: with a visible bottom of 1800 and a view height of
        // 200, defaultY is 1600.
        defaultY =  (isFullScreen ? rectVisible.height() : rectVisible.bottom) - height;
    }

    private void reset() {
        mLlWordEditer.setVisibility(View.GONE);
        if (scrollToView != null) {
            if (bInputOpenEd && mListener != null) {
                mListener.onInput(false);
            }
            scrollToView.setY(defaultY);
            bInputOpenEd = false;
        }
    }

    public boolean isShowInput() {
        return bInputOpenEd;
    }

    @Override
    public void onGlobalLayout() {
        root.getWindowVisibleDisplayFrame(rectVisible);
        int rootInvisibleHeight =  rHeight - (isFullScreen ? rectVisible.height() : rectVisible.bottom);

        if (rootInvisibleHeight > MIN_INPUT_HEIGHT) {
            mLlWordEditer.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            mLlWordEditer.getLocationInWindow(location);
            // The target Y leaves mEditParentHeight (90dp in pixels) above the keyboard top. For
            // example, rHeight 2000, a hidden strip of 800 and a gap of 270 give 930.
            int y = rHeight - rootInvisibleHeight - mEditParentHeight - mMenuBarHeight;
            if (scrollToView != null && location[1] > y) {
                if (!bInputOpenEd) {
                    bInputOpenEd = true;
                    scrollToView.setY(y);
                    if (mListener != null) {
                        mListener.onInput(true);
                    }
                }
            }


        } else {
            reset();
        }
    }

    public void resetUI() {
        // Skips the reset when defaultY is zero or negative.
        if (defaultY > 0) {
            reset();
        }
    }

}
