/*
 * Draws a tick ruler with a text label under each long tick and a draggable thumb bitmap that
 * snaps to one of four positions when released. onLayout computes the track bounds and one
 * rectangle per tick from the view width and label count, and onDraw paints ticks, labels and
 * thumb from those cached values. Touches pass through a GestureDetector that moves mXPosition,
 * while resetRect clamps it and derives mProgress in 0..mMax. On release, scalePosition maps
 * progress to mScale 0-3, moves the thumb there and reports the step to the listener. setNoise
 * sets the step from code, leaving placement to onLayout when the view is not yet laid out.
 */
package com.pelvovik.demo.recorder.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;

import java.util.ArrayList;

/**
 * 自定义seekbar
 */
public class NoiseSeekbar extends View {
    private Bitmap mBitmap;
    /**
     * One long tick every SCALE_COUNT ticks, so each label gets its own long tick with
     * SCALE_COUNT-1 short ticks before the next.
     */
    private final int SCALE_COUNT = 10;
    private final int SCALE_WIDTH;      //刻度线条宽度

    private final int SCALE_SHORT_HEIGHT;  //短刻度线条高度
    private final int SCALE_LONG_HEIGHT;   //长刻度线条高度

    private final int THUMB_RADIUS;      //游标半径

    private final ArrayList<RectF> mRectFList = new ArrayList<>();  //刻度矩形

    /**
     * Track from THUMB_RADIUS to width minus THUMB_RADIUS, the same bounds resetRect clamps to;
     * its width maps to progress 0..mMax.
     */
    private final RectF mBackRect = new RectF();

    private final RectF mLRect = new RectF();

    private final Paint mPaint = new Paint();   //刻度画笔

    private final Paint mThumbPaint = new Paint();// 游标画笔
    private final Paint mTextPaint = new TextPaint(); //文本画笔

    private OnSeekListener mOnSeekListener;

    private final PaintFlagsDrawFilter mDrawFilter;

    private final GestureDetector mGesDetector;

    private final ArrayList<String> mValueList = new ArrayList<>();

    private int mMax = 100;
    /**
     * True from a gesture's onDown until onActionUp snaps the thumb.
     */
    private boolean mIsForced = false;
    /**
     * Thumb center x in pixels; -1 means placement waits for onLayout.
     */
    private float mXPosition = -1;
    private float mProgress;
    /**
     * Snap step 0-3; step s sits at s/3 of the track width.
     */
    private int mScale = 0;

    public NoiseSeekbar(Context context) {
        this(context, null);
    }

    public NoiseSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoiseSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SCALE_WIDTH = CoreUtils.dpToPixel(1.5f);
        SCALE_SHORT_HEIGHT = CoreUtils.dpToPixel(10);
        SCALE_LONG_HEIGHT = CoreUtils.dpToPixel(14);
        THUMB_RADIUS = CoreUtils.dpToPixel(8);

        // 画笔色
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.ruler_background_color)); //刻度色

        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(getResources().getColor(R.color.white));

        mTextPaint.setColor(getResources().getColor(R.color.ruler_text_color));
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14));

        mGesDetector = new GestureDetector(context, new pressGestureListener());// 处理滑动快事件

        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        String[] sizes = context.getResources().getStringArray(R.array.vemultitrack_as);

        for (String size : sizes) {
            mValueList.add(size);
        }
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pad_config_sbar_thumb_n);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        int length = mRectFList.size();
        int temp;
        RectF rect;
        for (int i = 0; i < length; i++) {// 画刻度
            rect = mRectFList.get(i);
            // 设置大刻度颜色
            if (i % SCALE_COUNT == 0) {
                mPaint.setColor(getResources().getColor(R.color.pad_btn_text_color));
            } else {
                mPaint.setColor(getResources().getColor(R.color.pad_dark_grey));
            }
            // 画刻度
            canvas.drawRect(rect, mPaint);
        }

        String value;
        int size = mValueList.size();
        String text;
        RectF rectF;
        for (temp = 0; temp < size; temp++) {
            text = mValueList.get(temp);
            // Each label is anchored on its long tick; the first is shifted left by 20% of its
            // width and the last by 80%, so edge labels stay mostly inside the view, while middle
            // ones are centered.
            rectF = mRectFList.get(temp * SCALE_COUNT);
            float x = Math.max(rectF.centerX(), 0);
            if (temp == 0) {
                value = (PaintUtils.getWidth(mTextPaint, text) * 0.2)+"";
            } else if (temp == size - 1) {
                value = (PaintUtils.getWidth(mTextPaint, text) * 0.8)+"";
            } else {
                value = (PaintUtils.getWidth(mTextPaint, text) * 0.5)+"";
            }
            canvas.drawText(text, (float) (x - Double.valueOf(value)), mBackRect.centerY() + CoreUtils.dpToPixel(40) + 0, mTextPaint);
        }

        // The thumb is centered on mXPosition horizontally and on the track vertically, using the
        // bitmap width for both offsets.
        canvas.drawBitmap(mBitmap,
                mXPosition - mBitmap.getWidth() / 2, mBackRect.centerY() - mBitmap.getWidth() / 2, mThumbPaint);

    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 设置矩形
        mBackRect.set(THUMB_RADIUS, SCALE_SHORT_HEIGHT, getWidth() - THUMB_RADIUS, SCALE_SHORT_HEIGHT * 2);
        mRectFList.clear();
        // Example: 4 labels give 30 intervals and 31 ticks; with width 1000, tick width 4 and
        // radius 24, spacing is 948/30 = 31.6, so the last tick ends at 976, the width minus the
        // radius.
        float scaleCount = (mValueList.size() - 1) * SCALE_COUNT;
        float scaleX = getWidth() - SCALE_WIDTH - THUMB_RADIUS * 2;
        float scale_width = scaleX / scaleCount;
        float currentScaleX = THUMB_RADIUS;
        float bottomX;
        float topX;
        float tickRight;
        for (int i = 0; i < scaleCount + 1; i++) {
            // 设置刻度
            if (i % SCALE_COUNT == 0) {
                bottomX = SCALE_SHORT_HEIGHT - (SCALE_LONG_HEIGHT - SCALE_SHORT_HEIGHT) / 2;
                topX = bottomX + SCALE_LONG_HEIGHT;
            } else {
                bottomX = SCALE_SHORT_HEIGHT;
                topX = bottomX + SCALE_SHORT_HEIGHT;
            }
            tickRight = currentScaleX + SCALE_WIDTH;
            mRectFList.add(new RectF(currentScaleX, bottomX, tickRight, topX));
            currentScaleX += scale_width;
        }
        // 设置中间值
        float v = SCALE_SHORT_HEIGHT + (getHeight() - SCALE_LONG_HEIGHT) / 2f;
        mLRect.set(mBackRect.left, v, mBackRect.right, v);
        // Only a pending position is placed here, so later layouts keep the current thumb.
        if (mXPosition == -1) {
            mXPosition = (mScale / 3f) * mBackRect.width() + mBackRect.left;
            resetRect();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first because a tap or fling on ACTION_UP calls onActionUp inside it,
        // clearing mIsForced; the check below then snaps only drags released without a fling, at
        // the release x.
        mGesDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && mIsForced) {
            mXPosition = event.getX();
            onActionUp();
        }
        invalidate();
        return true;
    }

    private void onActionUp() {
        resetRect();
        scalePosition();
        mIsForced = false;
    }

    private void resetRect() {
        // Example: width 1000 and radius 24 give track 24..976, so x=500 yields progress
        // 100*476/952 = 50.
        mXPosition = Math.max(Math.min(mXPosition, getWidth() - THUMB_RADIUS), THUMB_RADIUS);
        mProgress = mMax * (mXPosition - mBackRect.left) / mBackRect.width();
    }

    public class pressGestureListener extends GestureDetector.SimpleOnGestureListener {
        private pressGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true keeps the detector reporting scroll, fling and tap for this gesture.
            mIsForced = true;
            mXPosition = e.getX();
            resetRect();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            onActionUp();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scrolling moves the thumb freely without snapping; onTouchEvent redraws after each
            // event.
            mXPosition = e2.getX();
            resetRect();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mXPosition = e.getX();
            onActionUp();
            return false;
        }
    }

    private void scalePosition() {
        // 判断当前位置在哪个刻度之间
        if (mProgress <= 16f) {
            mScale = 0;
        } else if (16f < mProgress && mProgress <= 48f) {
            mScale = 1;
        } else if (48f < mProgress && mProgress <= 80f) {
            mScale = 2;
        } else if (80f < mProgress && mProgress <= 100f) {
            mScale = 3;
        }
        // 设置刻度位置
        mXPosition = (mScale / 3f) * mBackRect.width() + mBackRect.left;
        // The listener is called without a null check, so setOnSeekListener must run before the
        // first release.
        mOnSeekListener.onNoise(mScale);
        invalidate();
    }

    /**
     * Sets the step without notifying the listener; resetRect recomputes mProgress for the new
     * position.
     */
    public void setNoise(int i) {
        mScale = i;
        if (mRectFList.isEmpty()) {
            // Not laid out yet; onLayout places the thumb at mScale.
            mXPosition = -1;
            return;
        }
        mXPosition = (mScale / 3f) * mBackRect.width() + mBackRect.left;
        resetRect();
        invalidate();
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        mOnSeekListener = onSeekListener;
    }

    public interface OnSeekListener {
        void onNoise(int index);
    }

}
