/*
 * Draws a circular progress indicator: a full ring in roundColor, then progress in
 * roundProgressColor as an arc along the ring (STROKE) or a pie slice (FILL), and in STROKE style
 * a centered percentage. Colors, sizes, max, text visibility and style come from styled attributes
 * read in the three-argument constructor, which the other two constructors delegate to.
 * setProgress clamps its value, then posts a redraw. The other setters only store their value,
 * which shows at the next draw.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalrivio.camera.R;

/**
 * 自定义圆形进度条
 */
public class RoundProgressBar extends View {
    /**
     * One paint is reused for the ring, the progress and the text; onDraw resets it before each
     * phase so settings from one phase do not carry into the next.
     */
    private Paint paint = new Paint();

    // 画笔颜色
    private int roundColor; // 圆环的颜色
    private int roundProgressColor;// 进度的颜色

    /**
     * 进度条宽度
     */
    private float roundWidth;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Values of the style attribute, which defaults to 0, i.e. STROKE.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute falls back to the given default when the layout omits it; the TypedArray
        // is recycled once all values are read.
        TypedArray vecamera_RoundProgressBar = context.obtainStyledAttributes(attrs,
                R.styleable.vecamera_RoundProgressBar);
        // 获取自定义属性和默认值
        roundColor = vecamera_RoundProgressBar.getColor(
                R.styleable.vecamera_RoundProgressBar_roundColor, 0xFFFF0000);
        roundProgressColor = vecamera_RoundProgressBar.getColor(
                R.styleable.vecamera_RoundProgressBar_roundProgressColor,
                0xFF00FF00);
        textColor = vecamera_RoundProgressBar.getColor(
                R.styleable.vecamera_RoundProgressBar_textColor, 0xFF00FF00);
        // textSize and roundWidth are dimensions, so values from XML arrive in pixels; the
        // fallbacks 15 and 5 are used as raw pixels.
        textSize = vecamera_RoundProgressBar.getDimension(
                R.styleable.vecamera_RoundProgressBar_textSize, 15);
        roundWidth = vecamera_RoundProgressBar.getDimension(
                R.styleable.vecamera_RoundProgressBar_roundWidth, 5);
        max = vecamera_RoundProgressBar.getInteger(
                R.styleable.vecamera_RoundProgressBar_max, 100);
        textIsDisplayable = vecamera_RoundProgressBar.getBoolean(
                R.styleable.vecamera_RoundProgressBar_textIsDisplayable, true);
        style = vecamera_RoundProgressBar.getInt(
                R.styleable.vecamera_RoundProgressBar_vecamera_style, 0);
        vecamera_RoundProgressBar.recycle();
    }

    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {

        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // A negative max is rejected; a new max neither redraws nor re-clamps the current
        // progress.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative progress throws; a value above max is clamped, so 150 with max 100 stores 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        paint.reset();
        // 最里层的外圈
        int center = getWidth() / 2; // 获取圆心的x坐标
        // Both center values come from the width alone, so the ring is centered at (w/2, w/2) and
        // fits a square view.
        float center2 = getWidth() / 2; // 获取圆心的x坐标
        // The radius keeps the stroke inside the view: width 100 and roundWidth 5 give (int)(50 -
        // 2.5) = 47, so the stroke spans 44.5 to 49.5 from the center.
        int radius = (int) (center2 - roundWidth / 2); // 圆环的半径

        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(center2, center2, radius, paint); // 画出圆环

        /*
         * 绘制进度
		 */
        paint.reset();
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor); // 设置进度的颜色
        paint.setAntiAlias(true); // 消除锯齿
        // The arc bounds match the ring circle, so the progress arc lies exactly over the track.
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer arithmetic: progress 33 of max 100 gives 11880 / 100 =
                // 118 degrees, starting at 270 (the top) and running clockwise.
                canvas.drawArc(oval, 270, 360 * progress / max, false, paint); // 根据进度画圆弧
                break;
            }
            case FILL: {
                // The pie is anchored at 0 degrees (three o'clock) and joined to the center;
                // nothing is drawn at progress 0.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint); // 根据进度画圆弧
                break;
            }
        }
        /*
         * 绘制进度百分比
		 */
        int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        // Text shows only in STROKE style and only once the percentage reaches 1; for example, 33
        // of 100 shows "33%".
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            paint.reset();
            paint.setAntiAlias(true);

            paint.setColor(textColor);
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // The text is centered horizontally by its measured width; its baseline sits half the
            // text size below the center, which roughly centers the digits vertically.
            canvas.drawText(percent + "%", center2 - textWidth / 2, center2
                    + textSize / 2, paint); // 画出进度百分比
        }

    }
}
