/*
 * Lets the user drag a RelativeLayout vertically by changing its Y translation, in one of two
 * modes. In UP_MODE it rests at Y 0 and can be pulled up by up to its own height. In DOWN_MODE it
 * rests with its bottom at the screen bottom and can be pulled down. onInterceptTouchEvent records
 * the touch-down point and starts a VelocityTracker, then takes over the gesture once the finger
 * moves more than 2 px. onTouchEvent makes the layout follow the finger. On release,
 * autoMoveAnimator either calls the checker's onHide, for a fast fling or a long drag, or animates
 * the layout back to rest.
 */
package com.pelvovik.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * description:拖拽跟随事件
 */
public class SlideContentLayout extends RelativeLayout {
    /**
     * This is set once, from the first changed layout pass, and stays 0 until then. Later size
     * changes are not picked up.
     */
    private int mContentLayoutHeight;
    private boolean mHasLoadFlag = false;
    /**
     * Raw screen Y of the last point used as a drag reference. It is reset after each step larger
     * than 2 px.
     */
    private float mPointY;
    private VelocityTracker mVelocityTracker;

    public static enum DirectionMode {
        UP_MODE, DOWN_MODE
    }

    private DirectionMode mDirectionMode = DirectionMode.UP_MODE;
    private IInterceptChecker interceptChecker;
    /**
     * Screen height in pixels. In DOWN_MODE the resting Y is mHeightPixels - mContentLayoutHeight.
     */
    private final int mHeightPixels = CoreUtils.getMetrics().heightPixels;

    public SlideContentLayout(Context context) {
        this(context, null);
    }

    public SlideContentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Velocity is in px/s, because onTouchEvent computes it with units of 1000, and a negative
     * value means upward. With no tracker it does nothing.
     */
    private void autoMoveAnimator() {
        if (mVelocityTracker == null) {
            return;
        }
        float velocity = mVelocityTracker.getYVelocity();
        float height = 0;
        int time = 300;
        if (mDirectionMode == DirectionMode.UP_MODE) {
            if (velocity < -1200) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            }
            // Example with a height of 600: the threshold is 500. At Y -550 the layout hides; at Y
            // -400 it animates +400 back to 0.
            if (Math.abs(getY()) > mContentLayoutHeight / 6f * 5) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            }
            height = -getY();
            if (velocity > 0) {
                // The duration is shortened only when already moving back down. For height 600 and
                // velocity 400 it is 150 ms; for velocity 100 it is 600, capped to 300.
                time = Math.min(300, (int) (mContentLayoutHeight / velocity * 100));
            }

        } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
            if (velocity > 1200) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            }
            // temp is how far the layout sits below its resting Y. With a screen of 2000 and a
            // height of 600, rest is 1400, so Y 1800 gives temp 400 and an animation of -400 back.
            float temp = getY() - (mHeightPixels - mContentLayoutHeight);
            if (temp > mContentLayoutHeight / 6f * 5) {
                if (interceptChecker != null) {
                    interceptChecker.onHide();
                }
                return;
            }
            height = -temp;
            if (velocity < 0) {
                time = Math.min(300, (int) Math.abs(mContentLayoutHeight / velocity * 100));
            }
        }
        // The start Y is captured so each frame sets an absolute position, oldY plus the animated
        // offset, rather than adding to the previous frame.
        float oldY = getY();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, height);
        valueAnimator.addUpdateListener(animation -> {
            setHeight(oldY + (float) animation.getAnimatedValue());
            requestLayout();
        });
        valueAnimator.setDuration(time);
        valueAnimator.start();
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Despite its name, this sets the Y translation. UP_MODE clamps it to [-mContentLayoutHeight,
     * 0] and DOWN_MODE clamps it to [0, mHeightPixels].
     */
    private void setHeight(float height) {
        if (mDirectionMode == DirectionMode.UP_MODE) {
            if (height > 0) {
                height = 0;
            } else if (height < -mContentLayoutHeight) {
                height = -mContentLayoutHeight;
            }
            setY(height);
        } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
            if (height < 0) {
                height = 0;
            } else if (height > mHeightPixels) {
                height = mHeightPixels;
            }
            setY(height);
        }
    }

    private boolean shouldIntercept() {
        // Without a checker, every qualifying drag is taken from the children.
        return interceptChecker == null ? true : interceptChecker.checkIfIntercept();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (shouldIntercept()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN is handled only here, since onTouchEvent has no DOWN case. This
                    // is where the reference point and tracker are set up.
                    mPointY = ev.getRawY();

                    if (mVelocityTracker == null) {
                        mVelocityTracker = VelocityTracker.obtain();
                    } else {
                        mVelocityTracker.clear();
                    }
                    mVelocityTracker.addMovement(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Returning true steals the rest of the gesture from the children. Resetting
                    // mPointY makes the first onTouchEvent move measure from this point.
                    if (Math.abs(ev.getRawY() - mPointY) > 2) {
                        mPointY = ev.getRawY();
                        return true;
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first changed layout records the height.
        if (changed && !mHasLoadFlag) {
            mContentLayoutHeight = b - t;
            mHasLoadFlag = true;
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The settle runs before recycling because autoMoveAnimator reads the tracker's
                // velocity and recycleVelocityTracker nulls it. CANCEL is treated like UP.
                autoMoveAnimator();
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                autoMoveAnimator();
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                // The event is consumed without moving when no tracker exists, for example when
                // the down event was never seen in onInterceptTouchEvent.
                if (mVelocityTracker == null) {
                    return true;
                }
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                float deltaY = event.getRawY() - mPointY;
                if (Math.abs(deltaY) > 2) {
                    mPointY = event.getRawY();
                    if (mDirectionMode == DirectionMode.UP_MODE) {
                        // In UP_MODE a downward drag stops exactly at the resting Y 0. Upward
                        // drags rely on setHeight's lower clamp.
                        if (deltaY > 0) {
                            if (getY() +  Math.abs(deltaY) > 0) {
                                setHeight(0);
                            } else {
                                setHeight(getY() + Math.abs(deltaY));
                            }
                        } else {
                            setHeight(getY() - Math.abs(deltaY));
                        }
                        requestLayout();
                        return true;
                    } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
                        if (deltaY > 0) {
                            setHeight(getY() + deltaY);
                        } else {
                            // In DOWN_MODE an upward drag stops at the resting position, so the
                            // bottom edge never rises above the screen bottom.
                            if (getY() - Math.abs(deltaY) + mContentLayoutHeight < mHeightPixels) {
                                setHeight(mHeightPixels - mContentLayoutHeight);
                            } else {
                                setHeight(getY() - Math.abs(deltaY));
                            }
                        }
                        requestLayout();
                        return true;
                    }
                }
                break;
        }
        // Moves of 2 px or less fall through to the default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Snaps back to the resting Y for the current mode, with no animation.
     */
    public void reset() {
        if (mDirectionMode == DirectionMode.UP_MODE) {
            setHeight(0);
        } else if (mDirectionMode == DirectionMode.DOWN_MODE) {
            setHeight(mHeightPixels - mContentLayoutHeight);
        }
    }

    public void setDirectionMode(DirectionMode mode) {
        this.mDirectionMode = mode;
    }

    public void setInterceptChecker(IInterceptChecker interceptChecker) {
        this.interceptChecker = interceptChecker;
    }

    /**
     * checkIfIntercept decides whether drags are taken from the children. onHide is called when a
     * release chooses to dismiss, and in that case the layout itself is not animated.
     */
    public interface IInterceptChecker {
        boolean checkIfIntercept();

        void onHide();
    }
}
