package com.pelvovik.ui;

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

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;

/**
 * Draws a horizontal row of fixed color swatches and lets the user pick one by tapping, flinging
 * or dragging. Each swatch occupies mItemWidth plus mPading of width, so onMeasure makes the view
 * as wide as the whole palette, and onLayout fills mRects with each swatch's bounds. A touch moves
 * mCurrentCheckedRect, a probe rect, under the finger; when the gesture ends, setIndex maps the
 * probe to the first swatch whose widened bounds contain it. The selection ring is drawn around
 * that swatch, and IColorListener is told of the new color. setSelectColor and setIndex(int) set
 * the selection from outside without notifying the listener.
 */
public class ColorDragView extends View {
    private final Paint mPaint = new Paint();
    /**
     * Indexes must line up with mRects; init sizes mRects from this array.
     */
    protected int[] colorArr;
    /**
     * -1 means no selection; getColor then returns black and onDraw draws no ring.
     */
    private int mIndex = -1;
    private final Paint mSelectPaint = new Paint();
    private final int mItemWidth = CoreUtils.dpToPixel(32);
    private final int mRadius = CoreUtils.dpToPixel(25);
    private final int mPading = CoreUtils.dpToPixel(6);
    private Rect[] mRects = null;
    /**
     * Probe rect that follows the touch x; its position, not the raw x, decides the selected
     * swatch.
     */
    private Rect mCurrentCheckedRect = new Rect();
    private final int mRoundRadius = CoreUtils.dpToPixel(16);
    /**
     * Half the screen width in pixels; setSelectColor subtracts it so the chosen swatch scrolls
     * toward the middle of the screen.
     */
    private int mWidth;
    private PaintFlagsDrawFilter mFilter;
    private boolean mIsShowSelect = true;
    private final RectF mRectF = new RectF();
    /**
     * True between onDown and the end of the gesture; it tells onTouchEvent that the up event
     * still has to pick a swatch.
     */
    private boolean mIsForced = false;
    private GestureDetector mGesDetector;
    private float mXPosition = -1;
    /**
     * Set once the gesture scrolls; while it is true, setLocation does not notify the listener.
     */
    private boolean mIsMove = false;
    /**
     * Time of the last accepted ACTION_DOWN, used to drop a down that comes within 400ms of it.
     */
    private long mDownTime = 0;
    private int mHalfItemWidth;
    private IColorListener mColorListener;

    public ColorDragView(Context context) {
        this(context, null, 0);
    }

    public ColorDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The built-in palette is used only when colorArr has no entries at this point.
        if (colorArr == null || colorArr.length == 0) {
            colorArr = new int[]{
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#000000"),

                    Color.parseColor("#fe7978"),
                    Color.parseColor("#ff4947"),
                    Color.parseColor("#ff0015"),
                    Color.parseColor("#d6171a"),
                    Color.parseColor("#ad1a17"),

                    Color.parseColor("#ff9e78"),
                    Color.parseColor("#ff7348"),
                    Color.parseColor("#ff610f"),
                    Color.parseColor("#e66a11"),
                    Color.parseColor("#d44b19"),

                    Color.parseColor("#ff78ad"),
                    Color.parseColor("#ff479a"),
                    Color.parseColor("#ff0094"),
                    Color.parseColor("#ed095f"),
                    Color.parseColor("#cc1960"),

                    Color.parseColor("#ffeb77"),
                    Color.parseColor("#fedd6b"),
                    Color.parseColor("#ffee15"),
                    Color.parseColor("#ffd313"),
                    Color.parseColor("#eada20"),

                    Color.parseColor("#ace77c"),
                    Color.parseColor("#89ff6b"),
                    Color.parseColor("#24ff11"),
                    Color.parseColor("#92ff1d"),
                    Color.parseColor("#3cc747"),

                    Color.parseColor("#5ff9fb"),
                    Color.parseColor("#2ce7fd"),
                    Color.parseColor("#19ffe6"),
                    Color.parseColor("#87f3e0"),
                    Color.parseColor("#13add7"),

                    Color.parseColor("#6aa4f9"),
                    Color.parseColor("#7388ff"),
                    Color.parseColor("#061dff"),
                    Color.parseColor("#3564fb"),
                    Color.parseColor("#432efa"),

                    Color.parseColor("#9e70f7"),
                    Color.parseColor("#b773ff"),
                    Color.parseColor("#8911fa"),
                    Color.parseColor("#9d20fb"),
                    Color.parseColor("#ce19ff"),

                    Color.parseColor("#fee3ef"),
                    Color.parseColor("#e7d3d7"),
                    Color.parseColor("#e5c5d0"),
                    Color.parseColor("#ffcbdf"),
                    Color.parseColor("#ffa3c3"),

                    Color.parseColor("#fee3e3"),
                    Color.parseColor("#e7d6d2"),
                    Color.parseColor("#e4c7c6"),
                    Color.parseColor("#f6b8b5"),
                    Color.parseColor("#fea7a3"),

                    Color.parseColor("#ffeadb"),
                    Color.parseColor("#faead3"),
                    Color.parseColor("#e0b79e"),
                    Color.parseColor("#edae93"),
                    Color.parseColor("#ffcca2"),

                    Color.parseColor("#ffffe5"),
                    Color.parseColor("#e1dec5"),
                    Color.parseColor("#e5e1a4"),
                    Color.parseColor("#eada84"),
                    Color.parseColor("#f9ffa3"),

                    Color.parseColor("#e3ffda"),
                    Color.parseColor("#c9d5c1"),
                    Color.parseColor("#a5ccae"),
                    Color.parseColor("#92d29f"),
                    Color.parseColor("#bdffa3"),

                    Color.parseColor("#e1fdff"),
                    Color.parseColor("#c0d8d8"),
                    Color.parseColor("#aad1d1"),
                    Color.parseColor("#80dcd8"),
                    Color.parseColor("#a9f9fe"),

                    Color.parseColor("#e6eaff"),
                    Color.parseColor("#c2c5d6"),
                    Color.parseColor("#b2bfd5"),
                    Color.parseColor("#99afe4"),
                    Color.parseColor("#a9d6ff"),

                    Color.parseColor("#f3e3ff"),
                    Color.parseColor("#d5c1d5"),
                    Color.parseColor("#b49ccc"),
                    Color.parseColor("#bd99e3"),
                    Color.parseColor("#cea9ff"),

                    Color.parseColor("#bd605f"),
                    Color.parseColor("#a53c3c"),
                    Color.parseColor("#7f2b2c"),
                    Color.parseColor("#682f2e"),
                    Color.parseColor("#69130f"),

                    Color.parseColor("#c07452"),
                    Color.parseColor("#a55d3c"),
                    Color.parseColor("#8b523f"),
                    Color.parseColor("#5e3520"),
                    Color.parseColor("#4c2615"),

                    Color.parseColor("#bd607e"),
                    Color.parseColor("#a53c70"),
                    Color.parseColor("#7f2b61"),
                    Color.parseColor("#672147"),
                    Color.parseColor("#69134e"),

                    Color.parseColor("#d1c02a"),
                    Color.parseColor("#9d9237"),
                    Color.parseColor("#938021"),
                    Color.parseColor("#645126"),
                    Color.parseColor("#3d2e17"),

                    Color.parseColor("#61b254"),
                    Color.parseColor("#559034"),
                    Color.parseColor("#246d22"),
                    Color.parseColor("#22552b"),
                    Color.parseColor("#24381c"),

                    Color.parseColor("#48a6b2"),
                    Color.parseColor("#349089"),
                    Color.parseColor("#2d6877"),
                    Color.parseColor("#225352"),
                    Color.parseColor("#193847"),

                    Color.parseColor("#4960ac"),
                    Color.parseColor("#29598a"),
                    Color.parseColor("#3a4e77"),
                    Color.parseColor("#0c1765"),
                    Color.parseColor("#000949"),

                    Color.parseColor("#8f5eb2"),
                    Color.parseColor("#6a348b"),
                    Color.parseColor("#552a60"),
                    Color.parseColor("#461c70"),
                    Color.parseColor("#36035b"),

                    Color.parseColor("#c0c0c0"),
                    Color.parseColor("#808080"),
                    Color.parseColor("#3e3f3e")
            };
        }
        // One bounds rect per color; onLayout fills in their coordinates.
        mRects = new Rect[colorArr.length];
        for (int i = 0; i < mRects.length; i++) {
            mRects[i] = new Rect();
        }
        mPaint.setAntiAlias(true);
        mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5);
        // The selection ring is a 5px stroke in the velite_ffd500 resource color.
        mSelectPaint.setColor(ContextCompat.getColor(context, R.color.velite_ffd500));

        mWidth = CoreUtils.getMetrics().widthPixels / 2;
        mGesDetector = new GestureDetector(context, new pressGestureListener());
    }

    /**
     * Centers the probe rect on mXPosition, keeping its top, then resolves it to a swatch.
     */
    private void onActionUp() {
        mIsForced = false;
        mCurrentCheckedRect.offsetTo((int) mXPosition - mItemWidth / 2, mCurrentCheckedRect.top);
        setIndex();
    }

    /**
     * Copies the chosen swatch's bounds into the probe and turns the ring back on.
     */
    private void setLocation() {
        if (mIndex < 0) {
            return;
        }
        Rect rect = mRects[mIndex];
        mCurrentCheckedRect = new Rect(rect);
        mIsShowSelect = true;
        // Only a gesture without scrolling notifies the listener: a tap or a plain fling reports
        // the color, but a drag released at the end updates mIndex silently, because mIsMove is
        // cleared only after that selection.
        if (null != mColorListener && !mIsMove) {
            mColorListener.getColor(colorArr[mIndex], mIndex);
        }
    }

    public int getColor() {
        // Guards against an index that is out of range, which setIndex(int) can leave.
        if (null != colorArr && mIndex >= 0 && colorArr.length > mIndex) {
            return colorArr[mIndex];
        }
        return Color.BLACK;
    }

    @SuppressWarnings("unused")
    public int getIndex() {
        return mIndex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mFilter);
        int length = mRects.length;
        for (int i = 0; i < length; i++) {
            mRectF.set(mRects[i]);
            // Black swatches first get a white circle 1px larger behind them, which shows as a
            // thin white rim.
            if (colorArr[i] == Color.BLACK) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f + 1, mPaint);
            }
            mPaint.setColor(colorArr[i]);
            canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f, mPaint);
        }

        // The ring uses the swatch's rect, not the circle, rounded by mRoundRadius.
        if (mIsShowSelect && 0 <= mIndex && mIndex < mRects.length) {
            mRectF.set(mRects[mIndex]);
            canvas.drawRoundRect(mRectF, mRoundRadius, mRoundRadius, mSelectPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mHalfItemWidth = mItemWidth / 2;
        int l = 0;
        // Places swatches left to right with a step of mItemWidth + mPading, each inset by
        // mPading/4. For example, with a 64px item and 12px padding the step is 76 and the inset
        // is 3, so swatch 2 spans x 155 to 213.
        for (int i = 0, length = colorArr.length; i < length; i++) {
            mRects[i].set(mPading / 4 + l,
                    mPading / 4,
                    l + mItemWidth - mPading / 4,
                    getHeight() - mPading / 4);
            l += (mItemWidth + mPading);
        }
        // Moves the probe back onto the selected swatch once positions are known; this happens
        // only when mIndex is above 0.
        if (mIndex > 0) {
            mCurrentCheckedRect.set(mRects[mIndex]);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is mItemWidth + mPading per color. Height is taken from the spec size whatever its mode.
        setMeasuredDimension((mItemWidth + mPading) * colorArr.length,
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down within 400ms of the previous accepted one returns false, so the view does not
        // take that gesture at all.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - mDownTime < 400) {
                return false;
            } else {
                mDownTime = System.currentTimeMillis();
            }
        }
        // Every event goes to the detector first, so onDown, onSingleTapUp, onScroll and onFling
        // run before the up handling below.
        mGesDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            // mIsForced is still true only if neither a tap-up nor a fling handled the gesture, as
            // after a slow drag; the up x then decides the swatch.
            if (mIsForced) {
                mXPosition = event.getX();
                onActionUp();
            }
            // Reset after selection, so the next gesture starts without the moved flag.
            mIsMove = false;
        }

        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setColorChangedListener(IColorListener colorChangedListener) {
        mColorListener = colorChangedListener;
    }

    @SuppressWarnings("unused")
    public void setIndex(int index) {
        // Sets the index without bounds checks, listener notification or a probe move; it only
        // redraws.
        mIndex = index;
        invalidate();
    }

    /**
     * Finds the first entry equal to selectedColor, compared as a full ARGB int, or sets -1. It
     * returns a scroll x: with a 76px step and mWidth 540, index 20 gives 1520 - 540 = 980 and
     * index 3 clamps to 0. If the color is not found, the previous index is used, and a previous
     * -1 also clamps to 0.
     */
    public int setSelectColor(int selectedColor) {
        int index = mIndex;
        // Cleared first so that a color missing from the palette leaves no selection ring.
        mIndex = -1;
        for (int i = 0; i < colorArr.length; i++) {
            if (colorArr[i] == selectedColor) {
                mIndex = i;
                break;
            }
        }
        invalidate();
        return Math.max((mIndex >= 0 ? mIndex * (mItemWidth + mPading) : index * (mItemWidth + mPading)) - mWidth, 0);
    }

    @SuppressWarnings("unused")
    public void setShowSelect(boolean isShowSelect) {
        mIsShowSelect = isShowSelect;
        invalidate();
    }

    /**
     * 设置当前选择位置
     */
    private void setIndex() {
        // Each swatch's window is widened by half an item on each side, so neighboring windows
        // overlap and the first match wins. For example, with 64px items, a 76px step and a 58px
        // probe, a tap at x 200 puts the probe at 168 to 226. Swatches 0 and 1 fail the right edge
        // test (226 is not below 93 or 169), while swatch 2 passes (168 ≥ 123 and 226 < 245), so
        // mIndex becomes 2.
        for (int i = 0; i < mRects.length; i++) {
            Rect rect = mRects[i];
            boolean isChanged = mCurrentCheckedRect.left >= rect.left - mHalfItemWidth
                    && mCurrentCheckedRect.right < rect.right + mHalfItemWidth;

            if (isChanged) {
                this.mIndex = i;
                break;
            }
        }

        // If no window matches, for example past the last swatch, mIndex stays as it was, and
        // setLocation reselects and may re-report that swatch.
        setLocation();
    }

    public interface IColorListener {
        void getColor(int color, int index);
    }

    /**
     * Turns detector callbacks into the probe updates and selections described above.
     */
    public class pressGestureListener extends GestureDetector.SimpleOnGestureListener {
        private pressGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Starts a new gesture: it clears the move flag, marks a pick as pending and records
            // the finger x.
            mIsMove = false;
            mIsForced = true;
            mXPosition = e.getX();
            // Before any selection the probe rect is empty; it takes an item's size first.
            if (mCurrentCheckedRect.isEmpty()) {
                mCurrentCheckedRect.set(mRects[0]);
            }
            mCurrentCheckedRect.offsetTo((int) mXPosition - mItemWidth / 2, mCurrentCheckedRect.top);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mXPosition = e.getX();
            onActionUp();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only marks the gesture as a drag; the view does not scroll its contents itself.
            mIsMove = true;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling picks the swatch at its end point, and the listener hears of it only if no
            // scroll was seen first.
            mXPosition = e2.getX();
            onActionUp();
            return true;
        }
    }
}
