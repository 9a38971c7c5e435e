/*
 * Shows an adjustable oval tracking region over a tinted background, with a height handle above it
 * and a width handle to its right; dragging inside the oval moves it and dragging a handle resizes
 * it symmetrically about its centre. The oval comes from updateCorePoint, updateCoreRect,
 * setCorePoint or reset, and each of these recomputes the handle rects before redrawing. A base
 * rect in 0..1 view fractions adds a dashed line from its centre to the oval's centre.
 * dispatchTouchEvent decides first which gestures reach onTouchEvent, using the callback's drag
 * rect, and can ask the callback to switch views after a tap.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 跟踪区域预览界面，区域可以调整大小，顶部标识调整高度，右侧边标识调整宽度
 */
public class TrackView extends View {
    private static final String TAG = "TrackView";
    /**
     * Half the side of the default square region, so a fresh region is 200 px on each side.
     */
    private static final int PX_CORE = 100;
    private Point mCorePoint;
    private RectF mCoreRect;
    private RectF mTopRectF = new RectF();
    private RectF mRightRectF = new RectF();

    private Bitmap mControlBitmapTop; //图片
    private Bitmap mControlBitmapRight; // 图片
    private Paint mPaint; //绘制跟别针paint
    private Paint mRoundPaint;
    private Paint mLinePaint;
    /**
     * Upper bound for the region centre's x coordinate while dragging; the lower bound is 0.
     */
    private int mMaxBottom; // X方向最大移动px
    /**
     * Upper bound for the region centre's y coordinate while dragging; the lower bound is 0.
     */
    private int mMaxRight; // Y方向最大移动px

    /**
     * Holds fractions of the view size rather than pixels; onDraw multiplies its centre by width
     * and height.
     */
    public RectF mBaseRect = new RectF();

    private int nBgColor;
    private Paint mShadePaint = new Paint();

    public RectF getCoreRect() {
        return mCoreRect;
    }

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * Gesture mode picked on ACTION_DOWN: move the whole region, resize its height, or resize its
     * width.
     */
    private boolean mIsCore = false;
    private boolean mTop = false;
    private boolean mRight = false;

    /**
     * Snapshot of the centre and rect taken on ACTION_DOWN; each ACTION_MOVE applies the total
     * offset from the down point to these, not to the live values.
     */
    private Point point = new Point();
    private RectF rectF = new RectF();
    private float mTempDownX;
    private float mTempDownY;

    private Callback mCallback;

    public TrackView(Context context) {
        super(context);
        init(context);
    }

    public TrackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mCorePoint = new Point();
        mCoreRect = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        int colorOrange = ContextCompat.getColor(context, R.color.main_orange);
        mPaint.setColor(colorOrange);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(4);

        mRoundPaint = new Paint();
        mRoundPaint.setAntiAlias(true);
        mRoundPaint.setColor(ContextCompat.getColor(context, R.color.main_orange_20));
        mRoundPaint.setStyle(Paint.Style.FILL);
        mRoundPaint.setStrokeWidth(2);

        mControlBitmapTop = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_height);
        mControlBitmapRight = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_width);

        mShadePaint.setColor(Color.GREEN);
        mShadePaint.setStrokeWidth(5);
        mShadePaint.setStyle(Paint.Style.STROKE);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(colorOrange);
        // Dashes of 3 dp drawn and 5 dp skipped, starting 2 px into the pattern.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{CoreUtils.dpToPixel(3), CoreUtils.dpToPixel(5)}, 2);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2);
        mLinePaint.setPathEffect(dashPathEffect);


        nBgColor = ContextCompat.getColor(context, R.color.pad_bg_color_20);
    }

    /**
     * 根据中心位置，更新相应位置
     */
    public void updateCorePoint(int leftMargin, int topMargin) {
        mCorePoint.set(leftMargin, topMargin);
        // Builds a 200 by 200 square around the centre, e.g. centre (300, 400) gives (200, 300,
        // 400, 500).
        mCoreRect.set(mCorePoint.x - PX_CORE, mCorePoint.y - PX_CORE, mCorePoint.x + PX_CORE, mCorePoint.y + PX_CORE);
        setBitmapRect();
        invalidate();
    }

    /**
     * 根据位置更新矩形
     */
    public void updateCoreRect(Rect rectF) {
        mCorePoint.set(rectF.centerX(), rectF.centerY());
        mCoreRect.set(rectF);
        setBitmapRect();
        invalidate();
    }

    /**
     * Both handle rects are squares whose side is the top bitmap's width, placed 10 px away from
     * the region. With core (200, 300, 400, 500) and width 48 the top handle is (276, 242, 324,
     * 290), centred above the region.
     */
    private void setBitmapRect() {
        mTopRectF.set(mCoreRect.centerX() - mControlBitmapTop.getWidth() / 2,
                mCoreRect.top - 10 - mControlBitmapTop.getWidth(), mCoreRect.centerX() + mControlBitmapTop.getWidth() / 2,
                mCoreRect.top - 10);

        mRightRectF.set(mCoreRect.right + 10,
                mCoreRect.centerY() - mControlBitmapTop.getWidth() / 2, mCoreRect.right + 10 + mControlBitmapTop.getWidth(),
                mCoreRect.centerY() + mControlBitmapTop.getWidth() / 2);
    }

    public void setCorePoint(int maxBottom, int maxRight) {
        this.mMaxBottom = maxBottom;
        this.mMaxRight = maxRight;
        // Starts the region at the middle of the allowed range for the centre.
        updateCorePoint(mMaxBottom / 2, mMaxRight / 2);
    }


    public void setBaseRect(RectF rectF) {
        if (rectF != null) {
            mBaseRect.set(rectF);
        } else {
            mBaseRect.set(0, 0, 0, 0);
        }
        invalidate();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void switch2DragView();

        RectF getEditDragViewRectF();

        void onTouched();
    }


    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.drawColor(nBgColor);
        if (mCorePoint != null && mControlBitmapTop != null) {
            // mPaint is shared by the dot and the outline, so its style is set before each use.
            mPaint.setStyle(Paint.Style.FILL);
            //透明的背景图的底
            canvas.drawCircle(mCorePoint.x, mCorePoint.y, 15, mPaint);
            canvas.drawOval(mCoreRect, mRoundPaint);
            //创建边线
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawOval(mCoreRect, mPaint);

            // Handles are hidden while touch tracking is switched off, matching onTouchEvent
            // ignoring them then.
            if (!unTrackTouch) {
                canvas.drawBitmap(mControlBitmapTop, null, mTopRectF, null);
                canvas.drawBitmap(mControlBitmapRight, null, mRightRectF, null);
            }
        }
        // The link line needs both rects; an empty base rect, as set by setBaseRect(null), skips
        // it.
        if (mCoreRect.isEmpty() || mBaseRect.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        int ix = (int) (mBaseRect.centerX() * width);
        int iy = (int) (mBaseRect.centerY() * height);

        canvas.drawLine(ix, iy, mCoreRect.centerX(), mCoreRect.centerY(), mLinePaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(ix, iy, 15, mPaint);
    }

    /**
     * When true, the region cannot be moved or resized; a tap inside it switches tracking back on.
     */
    private boolean unTrackTouch = false;

    /**
     * 设置是否不再监听Touch事件
     */
    public void unableTrackTouch(boolean flag) {
        this.unTrackTouch = flag;
        invalidate();
    }

    public boolean isUnTrackTouch() {
        return unTrackTouch;
    }


    /**
     * onTouch
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int action = event.getAction();
        // With tracking off, a touch inside the region only waits for its release: DOWN is
        // consumed so UP arrives, and UP or CANCEL clears the flag and notifies the callback.
        if (unTrackTouch) {
            if (mCoreRect.contains(event.getX(), event.getY())) {
                if (action == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    unTrackTouch = false;
                    invalidate();
                    if (mCallback != null) {
                        mCallback.onTouched();
                    }
                }
                return false;
            } else {
                return super.onTouchEvent(event);
            }
        } else {
            // Gestures with more than one pointer are consumed but change nothing.
            if (pointerCount == 1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTempDownX = event.getX();
                        mTempDownY = event.getY();
                        mIsCore = mCoreRect.contains(mTempDownX, mTempDownY);
                        mTop = mTopRectF.contains(mTempDownX, mTempDownY);
                        mRight = false;
                        if (!mTop) {
                            mRight = mRightRectF.contains(mTempDownX, mTempDownY);
                        }
                        // A press outside both handles still picks a resize mode: below the top
                        // handle and outside the region's horizontal span means width, otherwise
                        // above the handle or below the region means height. A press inside the
                        // region matches neither test.
                        if (!mTop && !mRight) {
                            if (mTempDownY > mTopRectF.bottom) {
                                if (mTempDownX > mRightRectF.right || mTempDownX < mCoreRect.left) {
                                    mRight = true;
                                }
                            }
                            if (!mRight) {
                                if (mTempDownY < mTopRectF.bottom || mTempDownY > mCoreRect.bottom) {
                                    mTop = true;
                                }
                            }
                        }
                        // Snapshots for ACTION_MOVE, which applies the total offset since
                        // ACTION_DOWN to them.
                        point.set(mCorePoint.x, mCorePoint.y);
                        rectF.set(mCoreRect);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) (event.getX() - mTempDownX);
                        int moveY = (int) (event.getY() - mTempDownY);
                        // Moving keeps the snapshot's size and clamps only the centre, so the oval
                        // itself may extend past the view edges.
                        if (mIsCore) {
                            mCorePoint.set(point.x + moveX, point.y + moveY);
                            if (mCorePoint.x <= 0) {
                                mCorePoint.x = 0;
                            }
                            if (mCorePoint.x >= mMaxBottom) {
                                mCorePoint.x = mMaxBottom;
                            }
                            if (mCorePoint.y <= 0) {
                                mCorePoint.y = 0;
                            }
                            if (mCorePoint.y >= mMaxRight) {
                                mCorePoint.y = mMaxRight;
                            }
                            mCoreRect.set(mCorePoint.x - rectF.width() / 2, mCorePoint.y - rectF.height() / 2, mCorePoint.x + rectF.width() / 2, mCorePoint.y + rectF.height() / 2);
                        }
                        if (mTop) {
                            // Top edge follows the finger and the bottom mirrors it, so height
                            // changes by twice the drag: dragging up 30 px on a 200 px rect gives
                            // 260 px.
                            mCoreRect.set(rectF.left, rectF.top + moveY, rectF.right, rectF.bottom - moveY);
                            // Height floor of 40 px, kept around the snapshot's centre; e.g. 200
                            // px with moveY 90 would give 20, so it becomes 40.
                            if (mCoreRect.bottom - mCoreRect.top <= 40) {
                                mCoreRect.bottom = rectF.centerY() + 20;
                                mCoreRect.top = rectF.centerY() - 20;
                            }
                        }
                        if (mRight) {
                            // Right edge follows the finger and the left mirrors it, so width
                            // changes by twice the horizontal drag.
                            mCoreRect.set(rectF.left - moveX, rectF.top, rectF.right + moveX, rectF.bottom);
                            if (mCoreRect.right - mCoreRect.left <= 40) {
                                mCoreRect.right = rectF.centerX() + 20;
                                mCoreRect.left = rectF.centerX() - 20;
                            }
                        }
                        // Handles are repositioned after every move so the next ACTION_DOWN hit
                        // tests see the new layout.
                        setBitmapRect();
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        invalidate();
                        mIsCore = false;
                        mTop = false;
                        mRight = false;
                        point.set(0, 0);
                        // Clears the gesture mode so stale flags cannot affect the next gesture.
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * 分发触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false from ACTION_DOWN means this view gets no more events of that gesture, so
        // the drag rect's gestures go to other views.
        int action = ev.getAction();
        RectF editDragViewRectF = null;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                RectF rectF = new RectF(mCoreRect);
                float x = ev.getX();
                float y = ev.getY();
                if (mCallback != null) {
                    editDragViewRectF = mCallback.getEditDragViewRectF();
                }

                if (rectF.contains(x, y)) {
                    if (unTrackTouch) {
                        // The callback's drag rect is in 0..1 fractions and is scaled to pixels
                        // before the hit test.
                        if (editDragViewRectF != null && new RectF(editDragViewRectF.left * getWidth(), editDragViewRectF.top * getHeight(), editDragViewRectF.right * getWidth(), editDragViewRectF.bottom * getHeight()).contains(x, y)) {
                            return false;
                        }
                        return super.dispatchTouchEvent(ev);
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                } else {
                    // A press outside the region is accepted only while tracking is on and a non
                    // empty drag rect exists, and never inside that drag rect; otherwise the
                    // gesture is released.
                    if (editDragViewRectF != null
                            && !editDragViewRectF.isEmpty()) {
                        RectF rect = new RectF(editDragViewRectF.left * getWidth(), editDragViewRectF.top * getHeight(), editDragViewRectF.right * getWidth(), editDragViewRectF.bottom * getHeight());
                        if (rect.contains(x, y)) {
                            if (!unTrackTouch) {
                                return false;
                            }
                        }
                        if (!unTrackTouch) {
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float up_x = ev.getX();
                float up_y = ev.getY();
                // The if with no braces guards only the fetch. When the touch moved 4 px or more
                // along either axis, the rect stays null and no switch is posted. For example, 3 px
                // by 3 px counts as a tap, and a long drag along one axis alone does not.
                if (Math.abs(mTempDownX - up_x) < 4 && Math.abs(mTempDownY - up_y) < 4)
                    if (mCallback != null) {
                        editDragViewRectF = mCallback.getEditDragViewRectF();
                    }
                // A release counts only when it is inside both the region and the drag rect,
                // tracking is on and the touch was a tap.
                RectF coreRectF = new RectF(mCoreRect);
                if (coreRectF.contains(up_x, up_y)) {
                    if (editDragViewRectF != null
                            && !editDragViewRectF.isEmpty()) {
                        RectF dragRect = new RectF(editDragViewRectF.left * getWidth(), editDragViewRectF.top * getHeight(), editDragViewRectF.right * getWidth(), editDragViewRectF.bottom * getHeight());
                        if (dragRect.contains(up_x, up_y)) {
                            if (!unTrackTouch) {
                                // Cancelling first keeps at most one switch pending when taps come
                                // quickly.
                                removeCallbacks(delaySwitch2DragView);
                                // Returning false leaves this view's own handlers out of the
                                // release.
                                postDelayed(delaySwitch2DragView, 100);
                                return false;
                            }
                        }
                    }
                    return super.dispatchTouchEvent(ev);
                } else {
                    return super.dispatchTouchEvent(ev);
                }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Posted only after the callback returned a drag rect, so the callback was set when it was
     * posted.
     */
    private Runnable delaySwitch2DragView = new Runnable() {
        @Override
        public void run() {
            mCallback.switch2DragView();
        }
    };

    /**
     * 复位
     */
    public void reset() {
        // Recentres the region and restores the 200 px default size, using the current view size.
        updateCorePoint(getWidth() / 2, getHeight() / 2);
    }
}
