/*
 * Wraps one Android ValueAnimator that sweeps a float between two values over a duration. It
 * passes each frame's value to a ProgressListener and the finish to an EndUpdateListener. Call
 * setRange before start. Listeners may be set or swapped at any time, because the callbacks read
 * the fields only when they fire.
 */
package app.recorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Runs a value from one end of a range to the other and reports each step and the end.
 */
public class PopupAnimator {
    private final ValueAnimator animator = new ValueAnimator();
    private ProgressListener progressListener;
    private EndUpdateListener endUpdateListener;

    public interface ProgressListener {
        void progress(float progress);
    }

    public interface EndUpdateListener {
        void endUpdate(Animator animation);
    }

    public PopupAnimator() {
        animator.addUpdateListener(animation -> {
            if (progressListener != null) {
                // The cast holds because setRange feeds the animator float values; with no
                // listener set, the frame is simply skipped.
                progressListener.progress((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endUpdateListener != null) {
                    endUpdateListener.endUpdate(animation);
                }
            }
        });
    }

    public void setRange(float from, float to, long duration) {
        animator.setFloatValues(from, to);
        animator.setDuration(duration);
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setEndUpdateListener(EndUpdateListener listener) {
        endUpdateListener = listener;
    }

    public void start() {
        animator.start();
    }
}
