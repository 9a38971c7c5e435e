/*
 * Draws a horizontal strip of twenty circular color slots and lets the user pick one by touch.
 * Colors added through setColor fill the slots from the left. Slots without a color show as dashed
 * outlines, and the selected slot is drawn last as a ring around a filled center. Touches pass
 * from onTouchEvent through a GestureDetector into onDown, which centers a one-item-wide probe
 * rect on the finger. At a tap, fling or lift, onActionUp hit-tests that probe against the slot
 * rects laid out in onLayout, so layout must run before any touch.
 */
package com.dalrivio.lite.ui.color;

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

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;

import java.util.ArrayList;

public class TextSelectView extends View {
    private Paint mPaint = new Paint();
    private Paint mDashedLinePaint = new Paint();
    private PaintFlagsDrawFilter mFilter;

    /**
     * -1 means no slot is selected.
     */
    private int mIndex = -1;
    public OnItemCoorListener mOnItemColorListener;
    private final Paint mSelectPaint = new Paint();
    private final int mItemWidth = CoreUtils.dpToPixel(32);
    private final int mPading = CoreUtils.dpToPixel(6);
    private final int mRadius = CoreUtils.dpToPixel(25);
    private int mHalfItemWidth;
    protected ArrayList<Integer> colorArr = new ArrayList<>();
    private GestureDetector mGesDetector;
    /**
     * Allocated in init and filled in onLayout; the array length fixes the slot count used for
     * measuring, drawing and hit-testing.
     */
    private Rect[] mRects = null;
    /**
     * Probe rect for hit-testing; only its left and right edges decide which slot is chosen.
     */
    private Rect mCurrentCheckedRect = new Rect();
    private final RectF mRectF = new RectF();
    /**
     * True from a press until a selection is made, so the ACTION_UP branch in onTouchEvent selects
     * only when no gesture callback already did.
     */
    private boolean mIsForced = false;
    private float mXPosition = -1;
    private boolean mIsMove = false;
    private long mDownTime = 0;

    public TextSelectView(Context context) {
        this(context, null);
    }

    public TextSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mRects = new Rect[20];
        for (int i = 0; i < mRects.length; i++) {
            mRects[i] = new Rect();
        }
        mPaint.setAntiAlias(true);
        mDashedLinePaint.setAntiAlias(true);
        mDashedLinePaint.setStyle(Paint.Style.STROKE);
        mDashedLinePaint.setStrokeWidth(4);
        mDashedLinePaint.setColor(getResources().getColor(R.color.velite_setting_color));
        DashPathEffect effects = new DashPathEffect(new float[]{8, 8}, 0);
        mDashedLinePaint.setPathEffect(effects);
        mFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5);
        mSelectPaint.setColor(ContextCompat.getColor(context, R.color.velite_color_drag));

        mGesDetector = new GestureDetector(context, new pressGestureListener());
    }

    public class pressGestureListener extends GestureDetector.SimpleOnGestureListener {
        private pressGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mIsMove = false;
            mIsForced = true;

            // The probe keeps its top and bottom from the last snapped slot, or zero before any
            // selection.
            mXPosition = e.getX();
            // Centers the touch rect on the finger, one item wide.
            mCurrentCheckedRect.set((int) mXPosition - mItemWidth / 2, mCurrentCheckedRect.top,
                    (int) mXPosition + mItemWidth / 2, mCurrentCheckedRect.bottom);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A fling selects at the lift-off x.
            mXPosition = e2.getX();
            mCurrentCheckedRect.offsetTo((int) mXPosition - mItemWidth / 2, mCurrentCheckedRect.top);
            onActionUp();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

            mIsMove = true;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // onDown already centered the probe here, so only the selection step is needed;
            // clearing mIsForced stops onTouchEvent from selecting again on the same ACTION_UP.
            mXPosition = e.getX();
            onActionUp();
            return false;
        }
    }

    private void onActionUp() {
        mIsForced = false;
        setIndex();
    }

    public void setColor(int color) {
        // Inserting at index 0 shifts existing colors one slot right, while mIndex stays put, so
        // the selected slot then shows the color that was to its left. Only the first twenty
        // colors are drawn.
        colorArr.add(0, color);
        invalidate();
    }

    public void setIndex(int index) {
        mIndex = index;
        invalidate();

    }

    /**
     * Selects the item whose slot contains the touched rect and notifies the listener.
     */
    private void setIndex() {
        // With mItemWidth 96 px and mPading 18 px, slot 0 spans 4..92 and slot 1 spans 118..206. A
        // probe centered at x matches slot 0 when 4 <= x < 92 and slot 1 when 118 <= x < 206. A
        // touch in the gap between slots matches nothing, so mIndex keeps its old value.
        int index = 0;
        for (Rect rect : mRects) {
            if (mCurrentCheckedRect.left >= rect.left - mHalfItemWidth
                    && mCurrentCheckedRect.right < rect.right + mHalfItemWidth) {
                mIndex = index;
                // A slot past the last color clears the selection without telling the listener;
                // the listener must be set before a filled slot is touched.
                if (mIndex >= colorArr.size()) {
                    mIndex = -1;
                }
                if (mIndex >= 0) {
                    mOnItemColorListener.onColor(getColor());
                }
                break;
            }
            index++;
        }
        setLocation();
    }

    private void setLocation() {
        if (mIndex < 0)
            return;
        // Snapping the probe to the chosen slot's bounds gives it that slot's top and bottom; with
        // no selection it stays where the finger was.
        Rect rect = mRects[mIndex];
        mCurrentCheckedRect = new Rect(rect);

    }

    public int getColor() {
        // Precondition: mIndex must point at a colored slot, since -1 or an index past the list
        // throws.
        return colorArr.get(mIndex);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mFilter);
        final int length = mRects.length;

        for (int j = 0; j < length; j++) {
            mRectF.set(mRects[j]);
            if (j < colorArr.size()) {
                // The selected slot is skipped here and drawn after the loop, so its ring is not
                // overdrawn.
                if (j != mIndex) {
                    mPaint.setColor(colorArr.get(j));
                    canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2.0f, mPaint);
                }

            } else {
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2.0f, mDashedLinePaint);
            }
        }
        // A selected color of 0 fails this test, so that slot is left blank rather than drawn.
        if (mIndex >= 0 && mIndex < colorArr.size() && colorArr.get(mIndex) != 0 && mIndex < mRects.length) {
            mRectF.set(mRects[mIndex]);
            mSelectPaint.setColor(colorArr.get(mIndex));
            mPaint.setColor(colorArr.get(mIndex));

            canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2.0f,
                    mSelectPaint);

            // The 5 px stroke is centered on the outer radius, so a fill 10 px smaller leaves
            // about 7.5 px of background between the ring and the center.
            canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2.0f - 10, mPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Set only here, so hit-testing before the first layout uses zero.
        mHalfItemWidth = mItemWidth / 2;
        int left = 0;
        for (Rect rect : mRects) {
            // Each slot is one item wide on a stride of item width plus padding, inset by a
            // quarter of the padding on every side.
            rect.set(left + mPading / 4, mPading / 4, left + mItemWidth - mPading / 4,
                    getHeight() - mPading / 4);
            left += mItemWidth + mPading;
        }
    }

    @Override
    public void onMeasure(int wM, int hM) {
        // Width is fixed to twenty strides whatever the parent allows; height takes the spec size
        // in any mode.
        setMeasuredDimension((mItemWidth + mPading) * mRects.length, MeasureSpec.getSize(hM));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // ignore presses that follow the previous one too quickly
            if (System.currentTimeMillis() - mDownTime < 400)
                return false;
            mDownTime = System.currentTimeMillis();
        }
        // Feeding the detector first lets a tap or fling select and clear mIsForced before the
        // ACTION_UP check below. Only a drag reaches that branch with mIsForced still true, and it
        // selects at the lift point.
        mGesDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            if (mIsForced) {
                mXPosition = event.getX();
                mCurrentCheckedRect.offsetTo((int) mXPosition - mItemWidth / 2, mCurrentCheckedRect.top);
                onActionUp();
            }
            mIsMove = false;
        }
        // Redraws after every accepted event so the selection ring follows the latest state.
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnItemColorListener(OnItemCoorListener closeSpListener) {
        mOnItemColorListener = closeSpListener;
    }

    public interface OnItemCoorListener {
        void onColor(int color);
    }
}
