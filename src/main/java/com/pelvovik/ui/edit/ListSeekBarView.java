/*
 * Draws a discrete slider over a list of labels: a tick bar with a long tick at each item and
 * mLineNum short ticks between them, each label centred under its tick, and a thumb bitmap. Item i
 * sits at PADDING plus i/(n-1) of the inner width, and drawing, label placement and snapping on
 * release all use that same rule. While a finger is down the thumb follows its x; on release it
 * snaps to the nearest item, stores the index and notifies the listener. Nothing is drawn until
 * setData supplies at least two items.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 * 自定义滚动条样式
 */
public class ListSeekBarView extends View {
    /**
     * All sizes below are in pixels; the bar spans the view width minus PADDING on each side.
     */
    private static final int PADDING = 45;//左右边距
    private static final int HEIGHT = 40;//刻度背景高度
    private static final int LINE_HEIGHT = 30;//竖线高度
    private static final int LINE_SHORT_HEIGHT = 20;//小一号竖线高度
    //刻度背景框
    private final RectF mBgRectF = new RectF();
    //滑块框
    private final RectF mPointRect = new RectF();
    private Bitmap mPointBmp;//滑块
    private Paint mTextPaint;//文字
    private int mTextColor;//文字颜色
    /**
     * Short ticks drawn between each pair of neighbouring long ticks.
     */
    private int mLineNum = 9;//一竖线之间竖线数量
    private Paint mLinePaint;
    private Paint mLineShortPaint;
    //数据
    private final ArrayList<String> mData = new ArrayList<>();
    private int mIndex = 0;
    //是否是触屏
    private boolean mTouch = false;
    /**
     * Last single-finger x, used for the thumb while touching and for snapping on release.
     */
    private float mEventX;
    //文字与背景之间的距离
    private int mSeparation = 0;
    /**
     * Distance from the bar bottom to the label baseline.
     */
    private float mDistance;

    private OnListSeekBarListener mListener;

    public ListSeekBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListSeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPointBmp = BitmapFactory.decodeResource(getResources(), R.drawable.config_sbar_thumb_p);
        mTextColor = getResources().getColor(R.color.setting_color);
        //字
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(10));
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // One and a half text line heights minus the descent below the baseline; with top -12 and
        // bottom 3 the line is 15 px, so the baseline sits 22.5 - 3 = 19.5 px below the bar.
        mDistance = (fontMetrics.bottom - fontMetrics.top) / 2 * 3 - fontMetrics.bottom;
        //线
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeWidth(4);
        mLinePaint.setColor(Color.parseColor("#cccccc"));
        mLineShortPaint = new Paint();
        mLineShortPaint.setAntiAlias(true);
        mLineShortPaint.setStyle(Paint.Style.FILL);
        mLineShortPaint.setStrokeWidth(4);
        mLineShortPaint.setColor(Color.parseColor("#3c3c3c"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Positions divide by size - 1, so fewer than two items are not drawn.
        if (mData.size() <= 1) {
            return;
        }
        // The bar rectangle is recomputed on each draw so it follows size changes.
        mBgRectF.set(PADDING, 0, getWidth() - PADDING, HEIGHT);
        drawCalibration(canvas);
        drawText(canvas);
        drawPoint(canvas);
    }

    //绘制刻度
    private void drawCalibration(Canvas canvas) {
        // Example: a 900 px bar with 4 items gives 300 px per gap, and with 9 short ticks p is 30,
        // so short ticks fall at 30 to 270 px and the next long tick at 300.
        final float all = mBgRectF.width() / (mData.size() - 1);//每份宽度
        float p = all / (mLineNum + 1);
        //竖线
        float startLongY = mBgRectF.centerY() - LINE_HEIGHT / 2;
        float startShortY = mBgRectF.centerY() - LINE_SHORT_HEIGHT / 2;
        float endLongY = LINE_HEIGHT / 2 + mBgRectF.centerY();
        float endShortY = LINE_SHORT_HEIGHT / 2 + mBgRectF.centerY();

        float start = mBgRectF.left;
        canvas.drawLine(start, startLongY, start, endLongY, mLinePaint);//第一根竖线
        for (int i = 1; i < mData.size(); i++) {
            for (int j = 0; j < mLineNum; j++) {
                start += p;
                canvas.drawLine(start, startShortY, start, endShortY, mLineShortPaint);
            }
            start += p;
            canvas.drawLine(start, startLongY, start, endLongY, mLinePaint);
        }
    }

    //绘制文字
    private void drawText(Canvas canvas) {
        for (int i = 0; i < mData.size(); i++) {
            String item = mData.get(i);
            // Empty labels are skipped but keep their slot.
            if (!TextUtils.isEmpty(item)) {
                float x = (i * 1.0f / (mData.size() - 1)) * (getWidth() - (PADDING * 2)) + PADDING;
                float y = mBgRectF.bottom + mDistance + mSeparation;
                // The colour is reapplied on each pass so a change from setTextColor shows.
                mTextPaint.setColor(mTextColor);
                canvas.drawText(item, x, y, mTextPaint);
            }
        }
    }

    //绘制滑块
    private void drawPoint(Canvas canvas) {
        float left;
        if (mTouch) {
            // While touching, the thumb follows the finger but stays within the bar.
            left = Math.max(mBgRectF.left, Math.min(mEventX, mBgRectF.right));
        } else {
            // An out-of-range index from setData or setIndex is clamped here and written back to
            // mIndex.
            mIndex = Math.max(0, Math.min(mIndex, mData.size() - 1));
            float p = mIndex * 1.0f / (mData.size() - 1);
            float w = mBgRectF.width() * p;
            left = mBgRectF.left + w;
        }
        //图片宽高一样
        mPointRect.set(left - mPointBmp.getWidth() / 2f, mBgRectF.centerY() - mPointBmp.getWidth() / 2f,
                left + mPointBmp.getWidth() / 2f, mBgRectF.centerY() + mPointBmp.getWidth() / 2f);
        canvas.drawBitmap(mPointBmp, null, mPointRect, null);
    }

    public String getData() {
        return mData.get(mIndex);
    }

    public int getIndex() {
        return mIndex;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only single-pointer events are handled; with two or more fingers the event is not
        // consumed.
        int pointerCount = event.getPointerCount();
        if (pointerCount == 1) {
            mEventX = event.getX();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mTouch = true;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP) {
                mTouch = false;
                // max stays 0 when the release is left of the first item, and ends at the last
                // item when it is right of the last.
                int max = 0;
                float pre = 0;//上一个点与当前点的相差距离
                // Snaps to the nearest item. With a 900 px bar and 4 items 300 px apart, a
                // release 170 px past item 1 gives pre 170 and next 130, so index 2. Ties stay
                // on the left item.
                for (int i = 0; i < mData.size(); i++) {
                    float p = i * 1.0f / (mData.size() - 1);
                    float w = (getWidth() - (PADDING * 2)) * p + PADDING;
                    if (w < mEventX) {
                        max = i;
                        pre = mEventX - w;
                    } else {
                        float next = w - mEventX;
                        if (pre - next > 0) {
                            max = i;
                        }
                        break;
                    }
                }
                mIndex = max;
                // The listener hears only about releases, not the live finger position.
                if (mListener != null && !mData.isEmpty()) {
                    mListener.onChange(max, mData.get(max));
                }
            }
            // Every single-pointer event redraws so the thumb tracks moves, and consuming
            // ACTION_DOWN makes the view receive the rest of the gesture.
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * @param data  数据
     * @param index 选中的索引
     */
    public void setData(ArrayList<String> data, int index) {
        mData.clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        // The index is not checked here; drawPoint clamps it to the list at the next draw.
        this.mIndex = index;
        invalidate();
    }

    public void setIndex(int index) {
        // Unchecked in the same way as in setData, clamped on the next draw.
        mIndex = index;
        invalidate();
    }

    public void setListener(OnListSeekBarListener listener) {
        this.mListener = listener;
    }

    /**
     * Called once per release with the snapped index and its label.
     */
    public interface OnListSeekBarListener {
        void onChange(int index, String name);
    }

    public void setSeparation(int dp) {
        // No redraw is requested, so the new gap shows on the next draw.
        mSeparation = dp;
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int size) {
        // Paint text size is in pixels; the label offset is recomputed with the same formula as in
        // init so labels keep their place under the bar.
        mTextPaint.setTextSize(size);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mDistance = (fontMetrics.bottom - fontMetrics.top) / 2 * 3 - fontMetrics.bottom;
        invalidate();
    }

    /**
     * 两根大刻度之间的小刻度数量
     */
    public void setLineNum(int num) {
        // With 0, only long ticks are drawn, since p in drawCalibration becomes the full gap.
        mLineNum = num;
        invalidate();
    }
}
