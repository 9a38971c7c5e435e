/*
 * Draws a tap-to-focus overlay on a camera preview and turns touches into exposure, focus-lock and
 * zoom actions. A single tap places a corner bracket with a vertical exposure bar beside it. A
 * vertical drag moves the bar's thumb, and each thumb change is pushed to RecorderCore as an
 * exposure compensation. When focusing is supported, a lock icon at the tap point toggles a focus
 * lock; a locked overlay stays visible and dims to half alpha after two seconds. A gesture with
 * more than one pointer at its ninth event goes to the zoom handler, whose rounded factor is drawn
 * as a centered label, and optional rule-of-thirds grid lines are drawn on top.
 */
package com.pelvovik.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.handler.CameraZoomHandler;
import com.pelvovik.listener.OnCameraViewListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.RecorderCore;

import java.math.BigDecimal;

/**
 * 自定义View
 */

public class GlTouchView extends View {
    private static final String TAG = "GlTouchView";
    /**
     * Receives the tap position each time a tap places the overlay; when null, no one is told.
     */
    protected OnCameraViewListener mCcvlListener;
    /**
     * True while the unlocked overlay is shown; cleared by the one-second hide timer, a zoom
     * gesture or onPrepared.
     */
    private boolean needDraw = false;
    private Paint mPaintBarBg = new Paint();
    private Paint mZoomPaint = new Paint();
    private float mZoomValue = 1;
    private boolean mSupportAutoFocus = false;
    /**
     * Thumb position on the bar, from 0 at the top to nMax at the bottom; 50 of 100 starts it in
     * the middle, which maps to the midpoint of the exposure range.
     */
    private int nProgress = 50;
    private int nMax = 100;
    private RectF mBgBarRect = new RectF();
    private Rect mThumbRect = new Rect();
    /**
     * Set when the lock icon is toggled on; while set, the overlay is still drawn after needDraw
     * is cleared.
     */
    private boolean bLockedFocus = false;
    private Rect mLockRect = new Rect();
    /**
     * Decided at the ninth event of a gesture and cleared on up or cancel; while set, events go to
     * the zoom handler.
     */
    private boolean isZoomTouch = false;
    private float mDownX, mDownY;
    /**
     * Counts events since ACTION_DOWN, which itself counts as the first.
     */
    private int mTouchEventCounter = 0;
    /**
     * Set once a drag passes 10 px vertically, so the following up ends a drag instead of placing
     * a new tap.
     */
    private boolean bTouchThumb = false;
    private boolean mIsLockClick = false; //是否是点击了锁
    /**
     * Progress at ACTION_DOWN; each move adds its whole offset to this value, not to the running
     * one, so truncation does not build up.
     */
    private int nDownProgress;
    private boolean mDelayAlpha = false;
    /**
     * Half the bar's width in pixels, also used as its corner radius.
     */
    private int radius = 2;
    private CameraZoomHandler mZoomHandler;
    /**
     * 绘制消失
     */
    private Runnable mRunableGone = () -> alphaGone();
    /**
     * Both runnables are kept in fields so removeCallbacks can cancel the pending instance before
     * a new one is posted.
     */
    private Runnable mRunableLockAlpha = () -> lockAlpha();
    private int colorN;
    private int colorP;
    private int mXPosition;
    private int mYPosition;
    /**
     * Current half-size of the focus bracket, animated from mRadius - 20 up to mRadius by onAnim.
     */
    private int mTmpRadius;
    private final int mRadius; // 半径
    private final Paint mPaintRect;
    private Bitmap mThumbBitmapN; //正常
    private Bitmap mThumbBitmapP; //点击后
    private int nTextSize;
    private int mZoomBGRadius;// 焦距显示背景
    private Bitmap mFocusN;
    private Bitmap mFocusP;
    private Paint mLinePaint;
    private boolean mEnableLine; // 是否开启网格线

    public GlTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorN = ContextCompat.getColor(context, R.color.white);
        colorP = ContextCompat.getColor(context, R.color.vemultitrack_camera_exposure_bg);
        mRadius = CoreUtils.dpToPixel(35);
        mPaintRect = new Paint();
        mThumbBitmapN = BitmapFactory.decodeResource(getResources(), R.drawable.vemultitrack_camera_exposure_n);
        mThumbBitmapP = BitmapFactory.decodeResource(getResources(), R.drawable.vemultitrack_camera_exposure_p);
        mZoomPaint.setAntiAlias(true);
        nTextSize = CoreUtils.dpToPixel(16);
        mZoomBGRadius = CoreUtils.dpToPixel(30);

        mFocusN = BitmapFactory.decodeResource(getResources(), R.drawable.vemultitrack_camera_focus_lock_n);
        mFocusP = BitmapFactory.decodeResource(getResources(), R.drawable.vemultitrack_camera_focus_lock_p);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.WHITE);
    }

    /**
     * Hides the unlocked overlay; a locked one stays, since onDraw also draws when bLockedFocus is
     * set.
     */
    private void alphaGone() {
        needDraw = false;
        bTouchThumb = false;
        invalidate();
    }

    /**
     * 应用曝光补偿
     */
    private void applyCompensation() {
        // Maps the thumb linearly onto the camera's range, reversed so the top of the bar is the
        // maximum. With min -12, max 12 and nMax 100: progress 0 gives 12, 50 gives 0, 100 gives
        // -12, and 25 gives 12 - 6 = 6; the int cast truncates toward zero.
        int minC = RecorderCore.getMinExposureCompensation();
        int maxC = RecorderCore.getMaxExposureCompensation();
        RecorderCore.setExposureCompensation((int) ((maxC - ((maxC - minC) * nProgress * 1.0f / nMax)
        )));
    }

    /**
     * 延迟alpha
     */
    private void delayAlpha() {
        // Restarts the two-second timer after which a locked overlay is drawn at alpha 125.
        removeCallbacks(mRunableLockAlpha);
        postDelayed(mRunableLockAlpha, 2000);
    }

    private int getThumbCenterX() {
        // The bar sits to the right of the tap by the bracket radius plus a 20 px gap; this is the
        // thumb bitmap's center on that line.
        return mXPosition + mRadius + 20 + (mThumbBitmapN.getWidth() / 2);
    }

    private void lockAlpha() {
        mDelayAlpha = true;
        invalidate();
    }

    private void onAnim() {
        // Starts the bracket 20 px smaller and grows it to full size over 200 ms, redrawing each
        // frame.
        mTmpRadius = mRadius - 20;
        ValueAnimator animator = ValueAnimator.ofInt(mRadius - 20, mRadius);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            mTmpRadius = (int) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.start();
    }

    private void onPostGone() {
        // Cancels any pending hide before posting a new one, so the overlay disappears one second
        // after the latest tap or drag end.
        removeCallbacks(mRunableGone);
        postDelayed(mRunableGone, 1000);
    }

    /**
     * 设置正常状态的背景条
     */
    private void setBg() {
        int midX = getThumbCenterX();
        // Bar height is 60% of the view height capped at 150 dp, centered on the tap. For a 1000
        // px tall view where 150 dp is 450 px, nh is min(600, 450) = 450 and the bar runs from y -
        // 225 to y + 225.
        int nh = (int) Math.min(getHeight() * 0.6, CoreUtils.dpToPixel(150));
        mBgBarRect.left = midX - radius;
        mBgBarRect.top = mYPosition - nh / 2;
        mBgBarRect.right = midX + radius;
        mBgBarRect.bottom = mYPosition + nh / 2;
    }

    /**
     * 设置位置
     *
     * @param x x
     * @param y y
     */
    private void setLocation(int x, int y) {
        // Each new tap clears the lock and the dimming before showing the overlay.
        mDelayAlpha = false;
        bLockedFocus = false;
        needDraw = true;
        mXPosition = x;
        mYPosition = y;
        // setBg must run before updateProgress, because the thumb is placed from the bar's bounds.
        setBg();
        updateProgress();
        onPostGone();
        onAnim();
        invalidate();
        if (mCcvlListener != null) {
            mCcvlListener.onSingleTapUp(x, y);
        }

    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        // Thumb center is the bar top plus the progress share of its height: with top 100, height
        // 300 and progress 50 of 100, the center is at 250.
        int top = (int) (mBgBarRect.top + nProgress * mBgBarRect.height() / nMax);
        int thumbWidth = mThumbBitmapN.getWidth();
        int thumbHeight = mThumbBitmapN.getHeight();
        int thumbMidX = getThumbCenterX();
        mThumbRect.left = thumbMidX - thumbWidth / 2;
        mThumbRect.top = top - thumbHeight / 2;
        mThumbRect.right = mThumbRect.left + thumbWidth;
        mThumbRect.bottom = mThumbRect.top + thumbHeight;
        // Each thumb move also updates the camera exposure.
        applyCompensation();
    }

    public boolean isEnableLine() {
        return mEnableLine;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bracket, bar, thumb and lock icon share one condition, so they appear and hide together.
        if (needDraw || bLockedFocus) {
            // Paints are reset every frame because the locked state changes their color and alpha.
            mPaintRect.reset();
            mPaintBarBg.reset();
            mPaintRect.setStrokeWidth(2);
            mPaintRect.setAntiAlias(true);
            mPaintRect.setStyle(Paint.Style.STROKE);
            mPaintBarBg.setAntiAlias(true);
            mPaintBarBg.setStyle(Paint.Style.FILL);
            if (bLockedFocus) {
                mPaintRect.setColor(colorP);
                mPaintBarBg.setColor(colorP);
                if (mDelayAlpha) {
                    mPaintRect.setAlpha(125);
                    mPaintBarBg.setAlpha(125);
                }
            } else {
                mPaintRect.setColor(colorN);
                mPaintBarBg.setColor(colorN);
            }

            RectF rectF = new RectF();
            rectF.left = mXPosition - mTmpRadius;
            rectF.top = mYPosition - mTmpRadius;
            rectF.right = rectF.left + mTmpRadius * 2;
            rectF.bottom = rectF.top + mTmpRadius * 2;
            // Each of the eight lines draws one arm of a corner; an arm is a sixth of the
            // bracket's side.
            int size = (int) (rectF.width() / 6);// 宽高相等
            canvas.drawLine(rectF.left, rectF.top, rectF.left + size, rectF.top, mPaintRect);
            canvas.drawLine(rectF.left, rectF.top, rectF.left, rectF.top + size, mPaintRect);
            canvas.drawLine(rectF.right - size, rectF.top, rectF.right, rectF.top, mPaintRect);
            canvas.drawLine(rectF.right, rectF.top, rectF.right, rectF.top + size, mPaintRect);
            canvas.drawLine(rectF.left, rectF.bottom, rectF.left + size, rectF.bottom, mPaintRect);
            canvas.drawLine(rectF.left, rectF.bottom, rectF.left, rectF.bottom - size, mPaintRect);
            canvas.drawLine(rectF.right - size, rectF.bottom, rectF.right, rectF.bottom, mPaintRect);
            canvas.drawLine(rectF.right, rectF.bottom, rectF.right, rectF.bottom - size, mPaintRect);
            RectF upRect = new RectF(mBgBarRect);
            // The bar is drawn as two pieces, above and below the thumb; the 1 px floor keeps the
            // upper piece from turning inverted when the thumb sits at or above the bar top.
            upRect.bottom = Math.max(mBgBarRect.top + 1, mThumbRect.top);
            canvas.drawRoundRect(upRect, radius, radius, mPaintBarBg);
            RectF downRect = new RectF(mBgBarRect);
            // Likewise the lower piece keeps at least 1 px when the thumb reaches the bar bottom.
            downRect.top = Math.min(mThumbRect.bottom, mBgBarRect.bottom - 1);
            canvas.drawRoundRect(downRect, radius, radius, mPaintBarBg);
            canvas.drawBitmap(bLockedFocus ? mThumbBitmapP : mThumbBitmapN, null, mThumbRect, null);

            if (mSupportAutoFocus) {
                // The lock icon is a 60 px square centered on the tap; its bounds are stored here
                // because onTouchEvent hit-tests them.
                mLockRect.left = mXPosition - 30;
                mLockRect.top = mYPosition - 30;
                mLockRect.right = mXPosition + 30;
                mLockRect.bottom = mYPosition + 30;
                canvas.drawBitmap(bLockedFocus ? mFocusP : mFocusN, null, mLockRect, null);
            }
        }

        if (isZoomTouch) {
            // The zoom factor is shown as text such as X1.5, centered in a black circle in the
            // middle of the view.
            int my = getHeight() / 2;
            mZoomPaint.reset();
            mZoomPaint.setAntiAlias(true);
            mZoomPaint.setColor(Color.BLACK);
            canvas.drawCircle(getWidth() / 2, my, mZoomBGRadius, mZoomPaint);
            mZoomPaint.setColor(Color.WHITE);
            mZoomPaint.setTextSize(nTextSize);
            String str = "X" + mZoomValue;
            int heightOffset = PaintUtils.getHeight(mZoomPaint)[1];
            int x = getWidth() / 2 - PaintUtils.getWidth(mZoomPaint, str) / 2;
            canvas.drawText(str, x, my + heightOffset, mZoomPaint);
        }

        if (mEnableLine) {
            // Two vertical and two horizontal lines split the view into thirds.
            int startX = getWidth() / 3;
            int startY = getHeight() / 3;
            canvas.drawLine(startX, 0, startX, getHeight(), mLinePaint);
            canvas.drawLine(2 * startX, 0, 2 * startX, getHeight(), mLinePaint);
            canvas.drawLine(0, startY, getWidth(), startY, mLinePaint);
            canvas.drawLine(0, 2 * startY, getWidth(), 2 * startY, mLinePaint);
        }

    }

    /**
     * 准备完成后重置状态
     */
    public void onPrepared() {
        // Hides the unlocked overlay, pushes the current thumb position to the camera as exposure
        // and refreshes whether focusing is supported.
        needDraw = false;
        applyCompensation();
        updateFocus();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            bTouchThumb = false;
            mTouchEventCounter = 0;
            nDownProgress = nProgress;
            mIsLockClick = false;
            // The lock can only be hit while the overlay is shown; the hit area is the icon square
            // grown by half its size on each side, so a 60 px icon responds within 120 px.
            if (needDraw || bLockedFocus) {
                Rect lockRect = new Rect(mLockRect);
                lockRect.inset(-lockRect.width() / 2, -lockRect.height() / 2);

                if (mSupportAutoFocus && lockRect.contains((int) mDownX, (int) mDownY)) {
                    bLockedFocus = !bLockedFocus;
                    mIsLockClick = true;
                    invalidate();
                    delayAlpha();
                    if (bLockedFocus) {
                        // Locking focuses the camera at the touch point and replays the bracket
                        // animation; unlocking only redraws.
                        RecorderCore.cameraFocusLock((int) mDownX, (int) mDownY, null);
                        onAnim();
                    }

                }
            }

        } else if (action == MotionEvent.ACTION_MOVE) {
            // Vertical moves over 10 px adjust exposure unless the gesture is a zoom; horizontal
            // moves are ignored.
            if (Math.abs(mDownY - event.getY()) > 10 && !isZoomTouch) {
                bTouchThumb = true;
                float moveOffsetY = event.getY() - mDownY;
                // A drag over the full bar height equals nMax. On a 300px bar with nMax 100,
                // moving 30px down adds 10 to the value held at ACTION_DOWN, clamped to 0..nMax.
                // Before the first tap the bar has no height, and the value stays.
                float scaleOffset = mBgBarRect.height() > 0 ? moveOffsetY * nMax / mBgBarRect.height() : 0;
                nProgress = (int) Math.min(nMax, (Math.max(0, nDownProgress + scaleOffset)));
                updateProgress();
                invalidate();
                // While dragging, the pending hide is cancelled so the overlay stays; the up event
                // restarts it.
                removeCallbacks(mRunableGone);
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Lock toggles and zoom gestures never place the overlay; a tap places it only when it
            // lands more than mRadius from every edge, so the bracket fits in the view.
            if (!isZoomTouch && !mIsLockClick) {
                if (bTouchThumb) {
                    onPostGone();
                } else {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int ch = getHeight();
                    int cw = getWidth();
                    if (mRadius < x && x < cw - mRadius && y > mRadius && y < ch - mRadius) {
                        setLocation(x, y);
                    }
                }
            }

        }
        // The zoom decision is made once, at the ninth event of the gesture counting ACTION_DOWN;
        // a pinch that ends sooner is handled as a tap or drag.
        if (++mTouchEventCounter == 9) {
            isZoomTouch = event.getPointerCount() > 1;

        }
        // From then on each event, including the final up, goes to the zoom handler, and the
        // unlocked focus overlay is hidden.
        if (isZoomTouch) {
            if (mZoomHandler != null) {
                mZoomHandler.onTouch(event);
            }
            alphaGone();
        }
        // Cleared only after the zoom handler has seen the up or cancel event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isZoomTouch = false;
        }
        return true;
    }

    /**
     * Stops drawing the overlay, drops the listener and releases the normal thumb bitmap, which
     * getThumbCenterX and updateProgress read.
     */
    public void recycle() {
        needDraw = false;
        mCcvlListener = null;
        mThumbBitmapN.recycle();
        mThumbBitmapN = null;
    }

    /**
     * 设置网格线
     *
     * @param enableLine
     */
    public void setEnableLine(boolean enableLine) {
        // Redraws at once so the grid appears or disappears without waiting for another change.
        mEnableLine = enableLine;
        invalidate();
    }

    /**
     * 绑定事件
     *
     * @param ccvl 事件
     */
    public void setViewHandler(OnCameraViewListener ccvl) {
        mCcvlListener = ccvl;
    }

    /**
     * 设置ZOOM handler
     *
     * @param zoomHandler
     */
    public void setZoomHandler(ICameraZoomHandler zoomHandler) {
        // The handler is cast to CameraZoomHandler. Its callback rounds each zoom factor to one
        // decimal, half up, for the label: 1.25 becomes 1.3 and 2.04 becomes 2.0.
        mZoomHandler = (CameraZoomHandler) zoomHandler;
        if (zoomHandler != null) {
            mZoomHandler.setCallback(f -> {
                mZoomValue = new BigDecimal(f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            });
        }
    }

    /**
     * 设置ZOOM handler，放大倍数（一位小数）也交给 listener
     */
    public void setZoomHandler(ICameraZoomHandler zoomHandler, CameraZoomHandler.ZoomCallback listener) {
        // Registers the rounding callback first, then sets one that rounds the same way and also
        // passes the rounded value to listener.
        setZoomHandler(zoomHandler);
        if (zoomHandler != null) {
            mZoomHandler.setCallback(f -> {
                mZoomValue = new BigDecimal(f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                listener.onZoom(mZoomValue);
            });
        }
    }

    /**
     * 更新是否支持对焦（前置摄像头不支持）
     */
    public void updateFocus() {
        // Focus lock is offered only when the front camera is not active; the lock icon and its
        // hit test both depend on this flag.
        mSupportAutoFocus = !RecorderCore.isFaceFront();
        invalidate();
    }
}
