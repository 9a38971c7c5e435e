/*
 * Turns touch and gyroscope input into a viewing orientation and zoom and reports each change to a
 * listener. One finger dragging past the touch slop rotates the view, two fingers pinch to zoom,
 * and a fast single finger release keeps rotating with a decelerating animation. Gyroscope rates,
 * once openSensor registers this view, are integrated into angles and added to the same rotation.
 * Every path ends in change(), which normalises the values and calls the listener directly, so the
 * listener has to be set before touches or sensor events arrive.
 */
package com.pelvovik.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.pelvovik.utils.Utils;

public class VRView extends View implements SensorEventListener {

    /**
     * Divides drag distance: dragging across the full view height turns 360 / 4 = 90 degrees.
     */
    public static final float MAGNIFICATION = 4f;//倍数 4倍控制
    public static final float MAX_ROTATE = 360f;// 最大角度

    private boolean mIsControl = true;

    private float mScale = 0f;
    private float mRotateX;
    private float mRotateY;
    private float mRangeAsp = 1f;

    /**
     * False until a gesture passes the touch slop; until then touches are consumed without effect.
     */
    private boolean mThresholdMove = false;
    private int mPointerCount;

    private final PointF mDownPoint = new PointF();//按下点
    private final PointF mMovePoint = new PointF();//移动点
    private ValueAnimator mAnimator;
    private float mVelocityX;
    private float mVelocityY;
    private VelocityTracker mVelocityTracker;

    /**
     * Finger spacing when the pinch began, the divisor in touchTwo.
     */
    private double mStartLen = 1;

    private float mTempRotateX;
    private float mTempRotateY;
    private float mTempScale;

    private long mTimestamp;
    private float mPreviousX;
    private float mPreviousY;

    /**
     * Accumulated gyroscope angles in radians, one per axis.
     */
    private final float[] mAngle = new float[3];

    private SensorManager mSensorManager;
    private Sensor mGyroscopeSensor;

    public VRView(Context context) {
        this(context, null);
    }

    public VRView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public void initValue(float scale, float rotateX, float rotateY, float rangeAsp) {
        mScale = scale;
        mRotateX = rotateX;
        mRotateY = rotateY;
        // Floored at 0.0001 so the ratio passed to the listener stays positive. No listener call
        // is made here.
        mRangeAsp = Math.max(0.0001f, rangeAsp);
    }

    private void change() {
        mScale = Math.max(0, Math.min(mScale, 1));
        if (mRotateY < -180) {
            // Wraps y back into range, e.g. 200 gives (380 % 360) - 180 = -160 and -200 gives
            // (-380 % 360) + 180 = 160, since Java's % keeps the dividend's sign.
            mRotateY = (mRotateY - 180) % 360 + 180;
        } else if (mRotateY > 180) {
            mRotateY = (mRotateY + 180) % 360 - 180;
        }
        mRotateX = Math.max(-90, Math.min(90, mRotateX));

        mRotateY = Math.max(-180, Math.min(180, mRotateY));
        mListener.onChange(mScale, mRangeAsp, mRotateX, mRotateY);

    }

    public void setListener(OnVRListener listener) {
        mListener = listener;
    }

    public boolean isControl() {
        return mIsControl;
    }

    public void setControl(boolean control) {
        this.mIsControl = control;
    }

    private void touchDown(MotionEvent event) {
        //停止动画
        if (mAnimator != null) {
            mAnimator.end();
            mAnimator = null;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = VelocityTracker.obtain();
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(event);
        }

        // Called when the slop is first passed, not on the raw ACTION_DOWN, so the snapshots below
        // start from that point and the view does not jump.
        mListener.onTouchStart();
        mDownPoint.set(event.getX(), event.getY());

        mTempScale = mScale;
        mTempRotateX = mRotateX;
        mTempRotateY = mRotateY;

        //-初始化
        mStartLen = getDistance(event);

    }

    private void touchOne(MotionEvent event) {

        switch (event.getAction() &
                MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                }
                float moveX = event.getX() - mDownPoint.x;
                float moveY = event.getY() - mDownPoint.y;
                // Vertical drag tilts around x and horizontal drag turns around y; e.g. moving
                // half the height adds 0.5 / 4 * 360 = 45 degrees.
                mRotateX = mTempRotateX + ((moveY / getHeight() / MAGNIFICATION) * MAX_ROTATE);
                mRotateY = mTempRotateY - ((moveX / getWidth() / MAGNIFICATION) * MAX_ROTATE);

                change();
                break;
        }
    }

    /**
     * 两点触摸
     */
    private void touchTwo(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            double distance = getDistance(event);
            float scale = (float) (distance / mStartLen);
            // Fingers spreading apart lower the scale: with a start of 0.6, doubling the spacing
            // gives 0.3.
            mScale = mTempScale / scale;
            change();
        }
    }

    /**
     * 计算距离
     */
    private double getDistance(MotionEvent event) {
        return Utils.getDistance(event, mStartLen);
    }

    /**
     * 手指离开初始化
     */
    private void touchUp() {
        mListener.onTouchUp();
        mThresholdMove = false;
        // Resets the pinch divisor to 1 so it is never zero between gestures.
        mStartLen = 1;
    }


    private void valueAnim() {
        if (mAnimator != null) {
            mAnimator.end();
            mAnimator = null;
        }
        // The fling offsets the angles reached at release, not those at touch down.
        mTempRotateX = mRotateX;
        mTempRotateY = mRotateY;

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            float percent = (float) animation.getAnimatedValue();

            // Velocities serve directly as the total degrees added over the second, e.g. an x
            // velocity of 20 turns y by -20 degrees, mostly early in the animation.
            float x = mVelocityX * percent;
            float moveY = mVelocityY * percent;
            mRotateX = mTempRotateX + (moveY);
            mRotateY = mTempRotateY - (x);
            change();

        });
        mAnimator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without control or a listener the view declines the gesture, so no rotation or listener
        // call can happen.
        if (!mIsControl || mListener == null) {
            return false;
        }
        mMovePoint.set(event.getX(), event.getY());
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN || (action & MotionEvent.ACTION_MASK)
                == MotionEvent.ACTION_POINTER_DOWN) {
            mDownPoint.set(event.getX(), event.getY());
            // Before the slop the pointer count and start spacing are updated, so a second finger
            // landing early turns the gesture into a pinch; after it, only the rotation base is
            // rebased.
            if (!mThresholdMove) {
                mPointerCount = event.getPointerCount();
                mStartLen = getDistance(event);
            } else {
                mTempRotateX = mRotateX;
                mTempRotateY = mRotateY;
            }
        }

        float moveX = event.getX() - mDownPoint.x;
        float moveY = event.getY() - mDownPoint.y;
        if (!mThresholdMove) {
            ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
            // A pinch can pass the threshold by spacing change alone, even while the midpoint
            // stays still.
            boolean pinched = mPointerCount == 2 && event.getPointerCount() > 1
                    && Math.abs(getDistance(event) - mStartLen) >= viewConfiguration.getScaledTouchSlop();
            if (!pinched && Math.abs(moveX) < viewConfiguration.getScaledTouchSlop() && Math.abs(moveY) < viewConfiguration.getScaledTouchSlop()) {
                return true;
            }
            touchDown(event);
        }
        mThresholdMove = true;
        // The mode stays fixed by the pointer count seen before the threshold; three or more
        // pointers end the gesture at once.
        if (mPointerCount == 2) {
            touchTwo(event);
        } else if (mPointerCount == 1) {
            touchOne(event);
        } else {
            touchUp();
            mThresholdMove = false;
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            //松开
            if (mThresholdMove && mPointerCount == 1) {

                mVelocityTracker.addMovement(event);
                // Velocity in pixels per 30 ms, capped at 200; only a speed above 5 on either axis
                // starts a fling.
                mVelocityTracker.computeCurrentVelocity(30, 200);
                float cx = mVelocityTracker.getXVelocity();
                float cy = mVelocityTracker.getYVelocity();
                mVelocityX = cx;
                mVelocityY = cy;
                if (Math.abs(mVelocityX) > 5 || Math.abs(mVelocityY) > 5) {
                    valueAnim();
                }
            }
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            touchUp();
        }
        return true;
    }

    private OnVRListener mListener;


    @Override
    public void onSensorChanged(SensorEvent event) {
        // 对陀螺仪角速度积分得到旋转角度
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            if (mTimestamp != 0) {
                // Sensor timestamps are in nanoseconds; dividing by 1e9 gives seconds, e.g. 0.5
                // rad/s over 20 ms adds 0.01 rad, about 0.57 degrees.
                final float dT = (event.timestamp - mTimestamp) / 1E09F;

                mAngle[0] += event.values[0] * dT;
                mAngle[1] += event.values[1] * dT;
                mAngle[2] += event.values[2] * dT;

                float x = (float) Math.toDegrees(mAngle[0]);
                float y = (float) Math.toDegrees(mAngle[1]);
                float z = (float) Math.toDegrees(mAngle[2]);
                // Only the change in integrated angle since the last event is applied, so touch
                // rotations made in between are kept; the x rate tilts and the y rate turns the
                // other way.
                mRotateX += x - mPreviousX;
                mRotateY -= y - mPreviousY;
                mPreviousX = x;
                mPreviousY = y;

                change();
            }
            // The first event after opening only stores its timestamp, so no step spans the time
            // the sensor was closed.
            mTimestamp = event.timestamp;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Drops the manager and sensor so the next openSensor looks them up again.
     */
    public void release() {
        closeSensor();
        mSensorManager = null;
        mGyroscopeSensor = null;
    }

    public void openSensor() {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
        // SENSOR_DELAY_GAME gives a rate fit for smooth view updates.
        mSensorManager.registerListener(this, mGyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void closeSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // Clearing the timestamp makes the next event after reopening seed the clock instead of
        // integrating over the gap.
        mTimestamp = 0;
    }


    public interface OnVRListener {
        /**
         * 发生变化
         *
         * @param scale   缩放0-1
         * @param unitX   宽高比例
         * @param rotatex x轴 -90:90
         * @param rotatey y轴 -180:180
         */
        void onChange(float scale, float unitX, float rotatex, float rotatey);

        /**
         * 触摸开始
         */
        void onTouchStart();

        /**
         * 触摸结束
         */
        void onTouchUp();
    }

}
