/*
 * Draws a horizontal row of 20 fixed-size circular slots and lets a tap, fling or drag pick one of
 * them. Slots with an entry in colorArr are filled with that color, the rest show a dashed
 * outline, and the picked slot gets a stroked ring around a smaller fill. Touch events pass
 * through a GestureDetector first; its callbacks or the ACTION_UP branch record the lift x, place
 * an item-wide checked rect on it and match that rect to a slot. A match inside colorArr sets
 * mIndex and reports the slot's color to the registered listener.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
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
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class TextSelectView extends View {
    private Paint mPaint = new Paint(), mDashedLinePaint = new Paint();
    private PaintFlagsDrawFilter mFilter;
    /**
     * Index of the selected slot, -1 when none; it indexes both mRects and colorArr.
     */
    private int mIndex = -1;
    private final Paint mSelectPaint = new Paint();
    private final int mItemWidth = CoreUtils.dpToPixel(32f);//itemView的宽度
    private final int mPading = CoreUtils.dpToPixel(6f); //itemView之间的空白padding
    private final int mRadius = CoreUtils.dpToPixel(25f); //圆点直径
    protected ArrayList<Integer> colorArr = new ArrayList<>();//颜色表

    /**
     * Slot bounds, filled in onLayout; the array length of 20 also fixes the measured width and
     * the number of circles drawn.
     */
    private Rect[] mRects = null;
    /**
     * Rect that follows the finger; setIndex compares its edges with each slot to pick the
     * selection.
     */
    private Rect mCurrentCheckedRect = new Rect();//选中位置

    private final RectF mRectF = new RectF();  //给canvas传值
    private int mHalfItemWidth;//itemView宽度一半
    // 是否处于按下状态
    private boolean mIsForced = false;
    private float mXPosition = -1;
    /**
     * 滑动flag
     */
    private boolean mIsMove = false;
    private GestureDetector mGesDetector;
    /**
     * Time of the last accepted ACTION_DOWN, used to drop a new press that comes within 400 ms of
     * it.
     */
    private long mDownTime = 0;
    public OnItemCoorListener mOnItemColorListener;

    public TextSelectView(Context context) {
        this(context, null, 0);
    }

    public TextSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context c) {
        mRects = new Rect[20];
        for (int i = 0; i < mRects.length; i++) {
            mRects[i] = new Rect();
        }

        mPaint.setAntiAlias(true);
        mDashedLinePaint.setAntiAlias(true);
        mDashedLinePaint.setStyle(Paint.Style.STROKE);
        mDashedLinePaint.setStrokeWidth(4f);
        mDashedLinePaint.setColor(getResources().getColor(R.color.setting_color));
        mDashedLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        // Adds anti-aliasing and bitmap filtering to every draw once it is set on the canvas at
        // the top of onDraw.
        mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5f);
        mSelectPaint.setColor(ContextCompat.getColor(c, R.color.color_drag));

        mGesDetector = new GestureDetector(c, new pressGestureListener());
    }

    /**
     * Shared end-of-gesture step: clears the pressed flag, puts the checked rect's left edge half
     * an item left of mXPosition and resolves it to a slot. Callers set mXPosition first.
     */
    private void onActionUp() {
        mIsForced = false;
        mCurrentCheckedRect.offsetTo((int) mXPosition - mItemWidth / 2, mCurrentCheckedRect.top);
        setIndex();
    }

    private void setLocation() {
        if (mIndex < 0)
            return;
        Rect rect = mRects[mIndex];
        this.mCurrentCheckedRect = new Rect(rect);
    }

    /**
     * Reads colorArr at mIndex, so mIndex must lie in 0..size-1; with -1 the ArrayList access
     * throws.
     */
    public int getColor() {

        return colorArr.get(mIndex);
    }

    /**
     * 圆点选中背景色重绘制方法
     */
    @Override
    public void onDraw(Canvas canvas) {

        canvas.setDrawFilter(mFilter);
        int n = mRects.length;
        // The loop skips the selected slot; if that slot's color value is 0 the block below skips
        // it too, so it is not drawn at all.
        for (int i = 0; i < n; i++) {
            mRectF.set(mRects[i]);
            if (i < colorArr.size()) {
                if (i != mIndex) {
                    mPaint.setColor(colorArr.get(i));
                    canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f, mPaint);
                }
            } else
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f, mDashedLinePaint);
        }

        // The selected slot is drawn last as a 5-pixel stroked ring of radius mRadius/2 plus a
        // fill 10 pixels smaller in radius, both in its own color. The range checks also stop an
        // index passed to setIndex(int) from reading past either array.
        if (mIndex >= 0 && mIndex < colorArr.size() && colorArr.get(mIndex) != 0 && mIndex < mRects.length) {
            mRectF.set(mRects[mIndex]);
            mSelectPaint.setColor(colorArr.get(mIndex));
            mPaint.setColor(colorArr.get(mIndex));
            canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f, mSelectPaint);
            canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f - 10, mPaint);
        }

    }

    //描述子View大小和位置的
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int i, n;
        mHalfItemWidth = mItemWidth / 2;
        n = mRects.length;
        int x = 0;
        for (i = 0; i < n; i++) {
            // Example at density 1 (item 32 px, padding 6 px, padding/4 = 1): slot 0 spans x
            // 1..31, slot 1 spans 39..69, each slot stepping 38 px and inset 1 px from top and
            // bottom.
            mRects[i].set(x + mPading / 4, mPading / 4, x + mItemWidth - mPading / 4, getHeight() - mPading / 4);
            x += mItemWidth + mPading;
        }


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always 20 items plus 19 gaps whatever the parent allows, 754 px at density 1;
        // only the height is taken from the spec.
        setMeasuredDimension(mItemWidth * mRects.length + mPading * (mRects.length - 1), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * 触碰滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press within 400 ms of the last accepted one returns false, so the rest of that
            // gesture is not delivered to this view.
            if (System.currentTimeMillis() - mDownTime < 400)
                return false;
            mDownTime = System.currentTimeMillis();
        }

        // The detector runs before the switch, so a tap or fling has already resolved the slot and
        // cleared mIsForced; the ACTION_UP branch then only handles a drag that ended without a
        // fling.
        mGesDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                performClick();
                if (mIsForced) {
                    mXPosition = event.getX();
                    onActionUp();
                }
                mIsMove = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setColor(int color) {
        // Inserts at the front, so existing colors move one slot right; mIndex is not changed and
        // then points at the color that was one slot to its left.
        colorArr.add(0, color);
        invalidate();

    }

    public void setIndex(int index) {
        // No range check here; onDraw ignores an out-of-range index, but getColor would throw on
        // it.
        this.mIndex = index;

        invalidate();
    }


    /**
     * Scans slots in order and takes the first whose left edge minus half an item is at most the
     * checked rect's left and whose right edge plus half an item is beyond its right. Example at
     * density 1: a lift at x 50 gives rect 34..66; slot 0 (1..31) fails since 66 >= 47, slot 1
     * (39..69) passes since 34 >= 23 and 66 < 85, so mIndex becomes 1.
     */
    private void setIndex() {
        int i = 0;
        int n = mRects.length;
        for (; i < n; i++) {
            Rect rect = mRects[i];
            if (mCurrentCheckedRect.left < rect.left - mHalfItemWidth) {
                continue;
            }
            if (mCurrentCheckedRect.right >= rect.right + mHalfItemWidth) {
                continue;
            }
            mIndex = i;
            // A slot past the colors clears the selection and notifies no one; if no slot matches
            // at all, mIndex keeps its old value.
            if (mIndex >= colorArr.size())
                mIndex = -1;
            if (mIndex >= 0)
                mOnItemColorListener.onColor(getColor());
            break;
        }
        // On a match, this snaps the checked rect onto the chosen slot. With -1 it stays where
        // the lift placed it.
        setLocation();
    }

    public void setOnItemColorListener(OnItemCoorListener onItemColorLitener) {
        this.mOnItemColorListener = onItemColorLitener;
    }

    public class pressGestureListener extends GestureDetector.SimpleOnGestureListener {

        private pressGestureListener() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap picks the slot under the lift point.
            mXPosition = e.getX();
            onActionUp();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scrolling only marks movement; a drag's selection is made on ACTION_UP in
            // onTouchEvent.
            mIsMove = true;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling selects at its end position.
            mXPosition = e2.getX();
            onActionUp();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true keeps the detector tracking this gesture; mIsForced marks a press
            // still waiting to be resolved on lift.
            mIsMove = false;
            mIsForced = true;
            mXPosition = e.getX();
            // This centers an item-wide checked rect on the touch x. Top and bottom are kept from
            // the last snapped slot.
            int left = (int) mXPosition - mItemWidth / 2;
            mCurrentCheckedRect.set(left, mCurrentCheckedRect.top, left + mItemWidth, mCurrentCheckedRect.bottom);
            return true;
        }
    }

    /**
     * Receives the color of the slot the user picked.
     */
    public interface OnItemCoorListener {
        void onColor(int color);
    }

}
