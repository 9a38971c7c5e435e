/*
 * Draws a row of color swatches as circles spaced across the screen width and lets the user pick
 * one by touch. Touch events pass through a GestureDetector, which moves a probe rectangle to the
 * finger's x position. setIndex snaps the probe to a swatch, and setLocation notifies the listener
 * only if no scroll happened. mIndex, the probe rect and the mIsMove and mIsForced flags are
 * shared between the gesture callbacks and onTouchEvent. setSelectColor sets the selection from
 * code and returns a scroll offset.
 */
package com.pelvovik.model.toning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.ui.ColorPicker;
import com.alvaza.base.lib.utils.CoreUtils;

public class ColorDragViewNew extends View {
    private static final String TAG = "ColorDragViewNew===>";
    private final Paint mPaint=new Paint();
    private PaintFlagsDrawFilter mFilter;
    protected int[]colorArr;
    private int mIndex=0;
    private final Paint mSelectPaint = new Paint();

    private int mWidth;
    private int mHalfItemWidth;
    private int mPading;
    private final int mItemWidth = CoreUtils.dpToPixel(24);
    private final int mPadingLift = CoreUtils.dpToPixel(32);
    private Rect[] mRects=null;
    private Rect mCurrentCheckedRect = new Rect();
    private ColorPicker.IColorListener mColorListener;
    private final RectF mRectF = new RectF();

    public ColorDragViewNew(Context context) {
        this(context, null, 0);
    }

    public ColorDragViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorDragViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Subclass fields are not yet initialized while the super constructor runs, so this
        // default palette is the one used here.
        if (colorArr == null || colorArr.length == 0) {
            colorArr = new int[]{ -65536, Color.parseColor("#F5BB40"), Color.YELLOW,
                    0xFF00FF00, 0xFF0000FF, Color.parseColor("#8E49DA"), Color.MAGENTA};
        }

        mRects = new Rect[colorArr.length];
        for (int i = 0; i < mRects.length; i++) {
            mRects[i] = new Rect();
        }
        mPaint.setAntiAlias(true);
        mFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5);
        int selectColor = ContextCompat.getColor(context, R.color.color_drag);
        mSelectPaint.setColor(selectColor);

        int len = colorArr.length;
        // Positions use the screen width, not the measured width, so the layout assumes the view
        // spans the screen.
        mWidth = CoreUtils.getMetrics().widthPixels;
        mHalfItemWidth = mItemWidth / 2;

        // Gap = (width - 2 * margin - len * item) / (len - 1); at 3x density, 1080 px width, 96 px
        // margin and 72 px items give (1080 - 192 - 504) / 6 = 64. At least two colors are needed,
        // or this divides by zero.
        mPading = (mWidth - mPadingLift * 2 - mItemWidth * len) / (len - 1);
        for (int i = 0; i < len; i++) {
            // Swatch i starts at margin + i * (gap + item); i = 1 gives 96 + 136 = 232 and spans y
            // 48 to 120.
            int tlift = i * (mPading + mItemWidth) + mPadingLift;
            mRects[i].set(tlift, mPadingLift / 2, tlift + mItemWidth, mItemWidth + mPadingLift / 2);
        }
        mGesDetector = new GestureDetector(context, new pressGestureListener());

    }

    /**
     * Set on down and cleared when a fling or tap settles, so ACTION_UP settles the selection only
     * if neither did.
     */
    private boolean mIsForced = false;
    private float mXPosition = -1;
    /**
     * 定义手势识别器
     */
    private GestureDetector mGesDetector;

    /**
     * Set by scrolling, which suppresses the listener callback in setLocation.
     */
    private boolean mIsMove = false;

    /**
     * 手势识别监听器
     */
    public class pressGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        private pressGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mIsMove = false;
            mIsForced = true;
            mXPosition = e.getX();
            // The probe stays zero-width until setLocation first copies a swatch rect into it.
            mCurrentCheckedRect.offsetTo((int) mXPosition - mItemWidth / 2, mCurrentCheckedRect.top);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            mXPosition = e2.getX();
            onActionUp();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            mIsMove = true;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mXPosition = e.getX();
            onActionUp();
            return false;
        }
    }

    private void onActionUp() {
        mIsForced = false;
        mCurrentCheckedRect.offsetTo((int) mXPosition - mItemWidth / 2, mCurrentCheckedRect.top);
        setIndex();
    }


    /**
     * 根据位置，获得当前值
     */
    private void setIndex() {
        for (int i = 0; i < mRects.length; i++) {
            Rect rect = mRects[i];
            // Picks the first swatch whose span, widened by half an item on each side, contains
            // the probe. With 72 px probe and swatch at 232..304, centers from 232 up to 304
            // match. A center between swatches matches nothing and keeps the old mIndex.
            if (mCurrentCheckedRect.left >= rect.left - mHalfItemWidth &&
                    mCurrentCheckedRect.right < rect.right + mHalfItemWidth) {
                mIndex = i;
                break;
            }
        }
        setLocation();
    }

    /**
     * 定位到位置
     */
    private void setLocation() {
        // -1 comes from setSelectColor when no color matched.
        if (mIndex < 0)
            return;

        Rect rect = mRects[mIndex];
        // Copied so later offsetTo calls on the probe never move the swatch rect itself.
        mCurrentCheckedRect = new Rect(rect);
        if (mColorListener!=null && !mIsMove) {
            mColorListener.getColor(colorArr[mIndex], mIndex);
        }
    }

    /**
     * Black when there is no valid selection.
     */
    public int getColor() {
        if (colorArr != null && mIndex >= 0 && colorArr.length > mIndex)
            return colorArr[mIndex];
        else
            return Color.BLACK;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mFilter);
        int len = mRects.length;
        for (int i = 0; i < len; i++) {
            // The selected swatch is drawn last, as a stroked ring with a circle inset by 10 px.
            if (mIndex == i)
                continue;
            mRectF.set(mRects[i]);
            mPaint.setColor(colorArr[i]);
            canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRectF.width() / 2, mPaint);
        }
        if (mIndex >= 0 && mIndex < mRects.length) {
            mRectF.set(mRects[mIndex]);
            mSelectPaint.setColor(colorArr[mIndex]);
            mPaint.setColor(colorArr[mIndex]);
            canvas.drawRoundRect(mRectF, mRectF.width() / 2, mRectF.width() / 2, mSelectPaint);
            canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRectF.width() / 2 - 10, mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height matches the swatch layout: half a margin above and below one item.
        setMeasuredDimension(width, mItemWidth + mPadingLift);
    }

    private long mDownTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down within 400 ms of the last accepted down returns false, so the rest of that
            // gesture is not delivered here.
            if (System.currentTimeMillis() - mDownTime < 400)
                return false;
            mDownTime = System.currentTimeMillis();
        }
        mGesDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            // Settles here only when the detector did not already settle the selection.
            if (mIsForced) {
                mXPosition = event.getX();
                onActionUp();
            }
            // Reset so the next gesture can notify the listener again.
            mIsMove = false;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setColorChangedListener(ColorPicker.IColorListener listener) {
        mColorListener = listener;
    }

    /**
     * 设置选择的颜色
     *
     * @param color
     * @return 返回偏移距离
     */
    public int setSelectColor(int color) {
        int old = mIndex;
        mIndex = -1;
        // Needs an exact ARGB match. A miss leaves mIndex at -1, so nothing draws as selected.
        for (int i = 0; i < this.colorArr.length; i++) {
            if (this.colorArr[i] == color) {
                mIndex = i;
                break;
            }
        }
        invalidate();
        // Offset = swatch centerX - half the screen width, clamped at 0; index 5 gives 776 + 36 -
        // 540 = 272. On a miss it uses the old index. The listener is not called here.
        return Math.max(mIndex >= 0 ? mRects[mIndex].centerX() - mWidth / 2
                : old >= 0 ? mRects[old].centerX() - mWidth / 2 : 0, 0);
    }


}
