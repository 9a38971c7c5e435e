/*
 * A seekbar that snaps to a set of stops. It draws a ruler of tick marks, a label under every long
 * tick, a size caption under the first tick, and a bitmap thumb. onDown and onScroll move the
 * thumb freely and turn its x into a progress of 0..mMax. On release, onActionUp maps that
 * progress to a stop index 0..3, snaps the thumb there and reports the index to OnSeekListener.
 * onLayout has to run before onDraw, because it builds mBackRect and the tick rectangles that both
 * drawing and progress read.
 */
package com.dalrivio.lite.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;

import java.util.ArrayList;

public class HorizontalSeekbar extends View {
    /**
     * Ticks per gap between labels, so every SCALE_COUNT-th tick is a long tick that carries a
     * label.
     */
    private final int SCALE_COUNT = 10;//每十个量程成一个刻度

    private final int SCALE_WIDTH;//刻度的宽度
    private final int SCALE_SHORT_HEIGHT;
    private final int SCALE_LONG_HEIGHT;
    /**
     * The track is inset by this much from each side of the view, so the thumb is never cut off at
     * either end.
     */
    private final int THUMB_RADIUS;

    private final PaintFlagsDrawFilter mDrawFilter;

    private Bitmap mBitmap;//滑块图片
    /**
     * Built in onLayout; the tick at index i * SCALE_COUNT sits under label i.
     */
    private final ArrayList<RectF> mRectFList = new ArrayList<>();
    /**
     * The track runs from THUMB_RADIUS to getWidth() - THUMB_RADIUS, and progress is measured
     * along its width.
     */
    private final RectF mBackRect = new RectF();
    private final GestureDetector mGesDetector;
    private final RectF mLRect = new RectF();

    private final Paint mPaint = new Paint();
    private final Paint mThumbPaint = new Paint();
    private final Paint mTextPaint = new TextPaint();
    private final ArrayList<String> mValueList = new ArrayList<>();
    private OnSeekListener mOnSeekListener;

    private int mMax = 100;
    private float mProgress;
    /**
     * Set by onDown, so the ACTION_UP check in onTouchEvent only snaps a gesture that began in
     * this view.
     */
    private boolean mIsForced = false;
    private float mXPosition = -1;//滑块的位置

    private final Rect mTextRect = new Rect();//文字
    private String mOriginalSize = "720*1080";

    public HorizontalSeekbar(Context context) {
        this(context, null);
    }

    public HorizontalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSeekbar(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SCALE_WIDTH = CoreUtils.dpToPixel(1.5f);
        SCALE_SHORT_HEIGHT = CoreUtils.dpToPixel(8);
        SCALE_LONG_HEIGHT = CoreUtils.dpToPixel(12);
        THUMB_RADIUS = CoreUtils.dpToPixel(20);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.ruler_background_color));

        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(getResources().getColor(R.color.white));

        mTextPaint.setColor(getResources().getColor(R.color.velite_ruler_text_color));
        mTextPaint.setTextSize(CoreUtils.dpToPixel(10));
        mGesDetector = new GestureDetector(context, new pressGestureListener());
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // The label count sets the tick count: four labels give 3 * SCALE_COUNT + 1 = 31 ticks.
        mValueList.add("无");
        mValueList.add("普通");
        mValueList.add("低");
        mValueList.add("高");
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.velite_config_sbar_thumb);
    }

    /**
     * resetRect has to run first, so scalePosition reads the progress for the final touch x.
     */
    private void onActionUp() {
        resetRect();
        scalePosition();
        mIsForced = false;
    }

    /**
     * Example at density 3: width 400 and THUMB_RADIUS 60 clamp x to [60, 340], and the track is
     * 280 wide. For x = 200, progress = 100 * 140 / 280 = 50.
     */
    private void resetRect() {
        mXPosition = Math.max(Math.min(mXPosition, getWidth() - THUMB_RADIUS), THUMB_RADIUS);
        mProgress = mMax * (mXPosition - mBackRect.left) / mBackRect.width();
    }

    /**
     * Selected stop index, set by scalePosition or setNoise.
     */
    private int mScale = 0;

    /**
     * The bands are in progress units for mMax = 100, with stops at 0, 33.3, 66.7 and 100. For
     * example, progress 50 falls in (48, 80], so the stop is 2 and x = 280 * 2/3 + 60 ≈ 246.7.
     */
    private void scalePosition() {
        if (mProgress <= 16) {
            mScale = 0;
        } else if (16 < mProgress && mProgress <= 48) {
            mScale = 1;
        } else if (48 < mProgress && mProgress <= 80) {
            mScale = 2;
        } else if (80 < mProgress && mProgress <= 100) {
            mScale = 3;
        }
        mXPosition = (mBackRect.width() * (mScale / 3f) + mBackRect.left);

        // The listener hears about every release, even when the stop has not changed.
        if (mOnSeekListener != null)
            mOnSeekListener.onNoise(mScale);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        // Long ticks and short ticks get different colours, which are looked up again on each
        // draw.
        for (int i = 0; i < mRectFList.size(); i++) {
            RectF rect = mRectFList.get(i);
            if (i % SCALE_COUNT == 0) {
                mPaint.setColor(getResources().getColor(R.color.pad_btn_text_color));
            } else {
                mPaint.setColor(getResources().getColor(R.color.pad_dark_grey));
            }
            canvas.drawRect(rect, mPaint);
        }
        int size = mValueList.size();
        for (int i = 0; i < size; i++) {
            String s = mValueList.get(i);
            mTextPaint.getTextBounds(s, 0, s.length(), mTextRect);
            // Centres label i on its long tick, clamps it to x >= 0, and pulls the last label back
            // in if it runs past the right edge.
            float xPosition = mRectFList.get(i * SCALE_COUNT).centerX()
                    - mTextRect.centerX();
            xPosition = Math.max(xPosition, 0);
            if (i == size - 1 && xPosition + mTextRect.centerX() > getWidth()) {
                xPosition = getWidth() - mTextRect.centerX();
            }
            canvas.drawText(s, xPosition,
                    mBackRect.centerY() + CoreUtils.dpToPixel(24) + mTextRect.centerY(), mTextPaint);
        }
        // The caption sits under the first tick, one text height below the labels.
        mTextPaint.getTextBounds(mOriginalSize, 0, mOriginalSize.length(), mTextRect);
        float xPosition = mRectFList.get(0).centerX() - mTextRect.centerX();
        canvas.drawText(mOriginalSize, xPosition,
                mBackRect.centerY() + CoreUtils.dpToPixel(28) + mTextRect.centerY() + mTextRect.height(), mTextPaint);

        // The horizontal offset centres the thumb on mXPosition; the vertical offset also uses
        // half the bitmap width.
        canvas.drawBitmap(mBitmap, mXPosition - mBitmap.getWidth() / 2, mBackRect.centerY() - mBitmap.getWidth() / 2, mThumbPaint);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                         int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The track band runs vertically from SCALE_SHORT_HEIGHT to twice that.
        mBackRect.set(THUMB_RADIUS, SCALE_SHORT_HEIGHT, getWidth() - THUMB_RADIUS, SCALE_SHORT_HEIGHT * 2);
        mRectFList.clear();

        int scaleValueCount = mValueList.size();
        // With four labels there are 30 gaps, and the tick width is taken off before dividing, so
        // the last tick's right edge ends at getWidth() - THUMB_RADIUS.
        int totalSCale = SCALE_COUNT * (scaleValueCount - 1);
        int counts = totalSCale + 1;
        float stepWidth = (float) (getWidth() - SCALE_WIDTH - THUMB_RADIUS * 2) / (float) totalSCale;
        // 抽取出计分标
        float left_indent = THUMB_RADIUS;
        float top_indent = 0;
        float bottom_indent = 0;
        for (int i = 0; i < counts; i++) {
            if (i % SCALE_COUNT == 0) {
                // Long ticks span 6dp to 18dp and short ticks span 8dp to 16dp, so both share a
                // centre at 12dp.
                top_indent = SCALE_SHORT_HEIGHT
                        - (SCALE_LONG_HEIGHT - SCALE_SHORT_HEIGHT) / 2;
                bottom_indent = top_indent + SCALE_LONG_HEIGHT;
            } else {
                top_indent = SCALE_SHORT_HEIGHT;
                bottom_indent = top_indent + SCALE_SHORT_HEIGHT;
            }
            RectF singleRect = new RectF(left_indent, top_indent, left_indent
                    + SCALE_WIDTH, bottom_indent);
            mRectFList.add(singleRect);
            left_indent += stepWidth;
        }
        float lineY = (getHeight() - SCALE_LONG_HEIGHT) / 2.0f + SCALE_SHORT_HEIGHT;
        mLRect.set(mBackRect.left, lineY, mBackRect.right, lineY);

        // -1 means not yet placed. Only the first layout puts the thumb, at the stop setNoise kept
        // (the track start by default); later layouts keep its position.
        if (mXPosition == -1)
            mXPosition = (mBackRect.width() * (mScale / 3f) + mBackRect.left);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector handles ACTION_UP first. onSingleTapUp or onFling may already have snapped
        // and cleared mIsForced, so the check below does not snap a second time.
        mGesDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && mIsForced) {
            mXPosition = event.getX();
            onActionUp();
        }
        invalidate();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnSeekListener {
        void onNoise(int noise);
    }

    /**
     * Moves the thumb to the given stop without telling the listener. It uses mBackRect, which
     * onLayout sets: before the first layout only the stop is kept, and onLayout places the thumb.
     */
    public void setNoise(int noise) {
        mScale = noise;
        if (mXPosition == -1)
            return;
        // resetRect recomputes mProgress from the stop's x, so progress matches the stop the next
        // time it is read.
        mXPosition = (mBackRect.width() * (mScale / 3f) + mBackRect.left);
        resetRect();
        invalidate();
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        this.mOnSeekListener = onSeekListener;
    }

    public class pressGestureListener extends GestureDetector.SimpleOnGestureListener {

        private pressGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The thumb jumps to the finger at once; snapping waits for the release.
            mIsForced = true;
            mXPosition = e.getX();
            resetRect();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Snaps at the last x that onScroll set, not at the fling's end point.
            onActionUp();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The thumb follows the finger without snapping; onTouchEvent invalidates after each
            // event.
            mXPosition = e2.getX();
            resetRect();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mXPosition = e.getX();
            onActionUp();
            // onActionUp has already snapped and notified the listener.
            return false;
        }
    }

    public void setOriginalSize(String originalSize) {
        mOriginalSize = originalSize;
        invalidate();
    }

    /**
     * The list is copied, and requestLayout makes onLayout rebuild the ticks for the new label
     * count.
     */
    public void setValueList(ArrayList<String> valueList) {
        mValueList.clear();
        mValueList.addAll(valueList);
        requestLayout();
        invalidate();
    }
}
