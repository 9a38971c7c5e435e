/*
 * Keyboard layout listener with a configurable menu bar height, a gap read from a resource, and a
 * KeyboardListener. Nothing happens on layout unless enableInputListener is set. While the hidden
 * window strip exceeds 200 pixels, it shows the word editor, records the target Y, moves
 * scrollToView once per opening and calls onChange, then calls onShow on every such pass.
 * Otherwise it calls onHide on each pass and restores the default Y.
 */
package com.pelvovik.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.pelvovik.R;

public class OnSubGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mRoot;
    private final View mScrollToView;
    private final int mEditParentHeight;

    private final Rect mRectVisible = new Rect();
    private Rect mRootRect = new Rect();
    private final int mMenuBarHeight;
    private boolean mInputOpenEd;
    private final View mLlWordEdit;
    /**
     * Resting Y, first set to the root bottom minus the scroll view height. setDefaultY replaces
     * it for later hides and for resetUI.
     */
    private int mDefaultY;
    private boolean mHideWordEditor = true;
    /**
     * Last target Y from a pass with the keyboard shown; it keeps that value after the keyboard
     * hides.
     */
    private int mCurrentY = 0;
    private KeyboardListener mListener;
    /**
     * When true, Y is never moved, and in the hide branch the open flag also stays set.
     */
    private boolean mIsNoSetY = false;
    /**
     * 是否开启隐藏显示监听
     */
    private final boolean enableInputListener;

    private static final String TAG = "OnSubGlobalLayoutListen";

    public OnSubGlobalLayoutListener(@NonNull View root, @NonNull View scrollToView, @NonNull View llWordEditer,
                                     int menuBarHeight, boolean enableInputListener) {
        mRoot = root;
        this.enableInputListener = enableInputListener;
        mScrollToView = scrollToView;
        root.getGlobalVisibleRect(mRootRect);
        mLlWordEdit = llWordEditer;
        mInputOpenEd = false;
        mEditParentHeight = root.getResources().getDimensionPixelSize(R.dimen.input_edit_parent_height);
        mMenuBarHeight = menuBarHeight;
        mDefaultY = mRootRect.bottom - scrollToView.getHeight();
    }

    public void setDefaultY(int defaultY) {
        this.mDefaultY = defaultY;
    }

    public int getDefaultY() {
        return mDefaultY;
    }

    public int getCurrentY() {
        return mCurrentY;
    }


    public boolean isShowInput() {
        return mInputOpenEd;
    }

    @Override
    public void onGlobalLayout() {
        mRoot.getWindowVisibleDisplayFrame(mRectVisible);
        int rHeight = mRoot.getRootView().getHeight();
        // Root height is read again on every pass here, and the hidden strip is measured from the
        // visible frame's height, not its bottom.
        int rootInvisibleHeight = rHeight - mRectVisible.height();
        if (enableInputListener) {
            if (rootInvisibleHeight > 200) {
                mLlWordEdit.setVisibility(View.VISIBLE);
                int[] location = new int[2];
                mLlWordEdit.getLocationInWindow(location);
                // Example: root height 2400, a hidden strip of 900, a gap of 150 and a menu bar of
                // 120 put the view at 1230.
                int y = rHeight - rootInvisibleHeight - mEditParentHeight - mMenuBarHeight;
                mCurrentY = y;
                if (mScrollToView != null && location[1] > y) {
                    if (!mInputOpenEd) {
                        mInputOpenEd = true;
                        if (!mIsNoSetY) {
                            mScrollToView.setY(y);
                        }
                        if (mListener != null) {
                            mListener.onChange();
                        }
                    }
                }
                // Called on every pass while the keyboard is shown, not only on the opening
                // transition, so it can repeat.
                if (mListener != null) {
                    mListener.onShow();
                }
            } else {
                if (mListener != null) {
                    mListener.onHide();
                }
                if (mHideWordEditor) {
                    mLlWordEdit.setVisibility(View.GONE);
                }
                if (mScrollToView != null) {
                    if (mInputOpenEd) {
                        if (!mIsNoSetY) {
                            mScrollToView.setY(mDefaultY);
                            mInputOpenEd = false;
                        }
                    }
                }
            }
        }
    }

    public void setNoSetY(boolean isNoSetY) {
    }

    /**
     * Unlike a hide pass, this reset notifies no listener and requires mDefaultY above zero.
     */
    public void resetUI() {
        if (mDefaultY > 0) {
            if (mHideWordEditor) {
                mLlWordEdit.setVisibility(View.GONE);
            }
            if (mScrollToView != null) {
                if (!mIsNoSetY && enableInputListener) {
                    mScrollToView.setY(mDefaultY);
                    mInputOpenEd = false;
                }
            }
        }
    }

    public void setHideWordEditor(boolean mHideWordEditor) {
        this.mHideWordEditor = mHideWordEditor;
    }

    public void setListener(KeyboardListener mListener) {
        this.mListener = mListener;
    }
}
