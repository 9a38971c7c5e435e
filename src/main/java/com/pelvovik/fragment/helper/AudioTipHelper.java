/*
 * Manages a single AudioTipView overlay inside the supplied ViewGroup. open builds the view and
 * adds it to the container, and close removes it again. close first reads the view's current top
 * and height, so the next open places the new view where the last one was left. Both values start
 * from CoreUtils.dpToPixel of 65 and 150.
 */
package com.pelvovik.fragment.helper;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.pelvovik.ui.AudioTipView;
import com.alvaza.base.lib.utils.CoreUtils;

public class AudioTipHelper {
    public ViewGroup mViewGroup;
    private AudioTipView mRoot;
    private int height;
    private int top;

    public AudioTipHelper(ViewGroup root) {
        mViewGroup = root;
        top = CoreUtils.dpToPixel(65f);
        height = CoreUtils.dpToPixel(150f);
    }

    public void close() {
        if (mRoot != null) {
            // These are saved before close and removal so the next open starts from the view's
            // last position rather than the defaults.
            top = mRoot.getViewTop();
            height = mRoot.getViewHeight();
            mRoot.close();
            ViewParent viewParent = mRoot.getParent();
            if (null != viewParent) {
                ((ViewGroup) viewParent).removeView(mRoot);
            }
            mRoot = null;
        }
    }

    public String getText() {
        if (mRoot != null) {
            return mRoot.getText();
        }
        return null;
    }

    public void open(boolean mDrogEnabled, AudioTipView.Callback callback) {
        mRoot = new AudioTipView(mViewGroup.getContext(), null, mDrogEnabled, top, height);
        mRoot.setCallback(callback);
        // The width is the container width minus 80 dp, and the 40 dp left and right margins
        // centre it. With a 1080 px container, where 80 dp comes to 240 px, the width is 840 px.
        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(mViewGroup.getWidth() - CoreUtils.dpToPixel(80), ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = CoreUtils.dpToPixel(40f);
        params.rightMargin = CoreUtils.dpToPixel(40f);
        mViewGroup.addView(mRoot, params);
    }

    public void setText(String text) {
        mRoot.setText(text);
    }
}
