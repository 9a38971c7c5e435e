/*
 * Expands or collapses a view by animating its layout height. expand measures the view's natural
 * height and grows it from 0 to that height; collapse shrinks it from its last measured height to
 * 0 and then hides it. Both set the height back to WRAP_CONTENT once the animation ends.
 */
package com.dalrivio.camera.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 菜单的展开与收起：高度在 0 与内容高度之间渐变，收起后隐藏
 */
public class ViewAnimationUtils {
    private static final long DURATION = 300;

    public static void expand(final View view) {
        // The width is capped at the parent's width and the height is left free, so the measured
        // height is the content's full height at that width.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        // The height is set to 0 before the view is made visible, so it does not appear at full
        // height for a frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animate(view, 0, target, false);
    }

    public static void collapse(final View view) {
        // Uses the height from the view's last measure pass, so the view must already have been
        // laid out.
        animate(view, view.getMeasuredHeight(), 0, true);
    }

    private static void animate(final View view, final int from, final int to, final boolean hideAtEnd) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float time, Transformation t) {
                // At the end the height goes back to WRAP_CONTENT, so later content changes can
                // still resize the view.
                if (time >= 1) {
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (hideAtEnd) {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    // For example, going from 0 to 240 px, time 0.5 gives a height of 120.
                    view.getLayoutParams().height = (int) (from + (to - from) * time);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
