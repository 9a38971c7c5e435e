/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * window's visible frame on every global layout pass. The static setListener builds an instance,
 * whose constructor registers the layout observer, and then stores the callback. Because the check
 * runs on every layout pass, show or hide is reported repeatedly, not only when the state changes.
 */
package com.pelvovik.demo.textToSpeech.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyBoardListener {
    private static final String TAG = "SoftKeyBoardListener";
    private View rootView;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    /**
     * Filled in place by getWindowVisibleDisplayFrame on each layout pass.
     */
    private Rect mRect = new Rect();

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            rootView.getWindowVisibleDisplayFrame(mRect);
            // A gap of more than 300 between the full root height and the visible height counts as
            // the keyboard being shown. For example, root 2000 and visible 1200 gives 800, so
            // keyBoardShow(1200) receives the visible height, not the keyboard height.
            if (rootView.getRootView().getHeight() - mRect.height()>300) {
                onSoftKeyBoardChangeListener.keyBoardShow(mRect.height());
            } else {
                onSoftKeyBoardChangeListener.keyBoardHide();
            }
        });
    }


    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {

        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);

    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide();
    }

}
