/*
 * Draws a horizontal hue strip with a round marker at the current hue, and lets a touch drag
 * change that hue and report each change to a listener. On the first draw, the strip rectangle is
 * taken from the view size minus the paddings, and a bitmap holding the hue gradient is rendered
 * once and reused on later draws; neither is rebuilt if the size changes. Touch handling maps x to
 * hue through pointToHue and drawing maps hue back to x through hueToPoint, both over the same
 * strip rectangle, so hue 360 sits at the left edge and 0 at the right. setColor feeds an outside
 * color in, and its alpha is used for the marker.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 色相视图
 */
public class ColorPickerHuePanelView extends View {
    /**
     * 色相改变监听
     */
    public interface OnHueChangedListener {
        /**
         * Receives the new hue in degrees, from 0 to 360, after each touch event that changed it
         * and before the view is redrawn.
         */
        void onHueChange(float h);
    }

    /**
     * 顶部与底部间隔距离，默认0
     */
    private float paddingTB = 0;
    /**
     * 两边距离
     */
    private float paddingLR = 10;
    /**
     * 色块宽度
     */
    private float hueWidth = 10;
    /**
     * Corner radius of the rounded rectangle drawn into mRoundCache.
     */
    private float radius = 10;

    private Paint mHuePaint = new Paint();
    /*
    色块矩阵
     */
    private BitmapCache mHueBackgroundCache = null;
    private Paint mXfermodePaint = new Paint();
    /*
    圆角矩形叠加
     */
    private PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private BitmapCache mRoundCache = null;//已经圆角化的色块矩阵

    private RectF mHueRectF = new RectF();//矩阵
    private RectF mRectF = new RectF();
    private RectF mHuePositionRectF = new RectF();//(中的圆)所在矩阵

    /*
     * 透明
     */
    private int mAlpha = 255;
    /*
    色相，[0,360]
     */
    private float mHue = 180f;

    private float mSat = 0.5f;//饱和度
    private float mVal = 0.5f;//明度

    private OnHueChangedListener listener = null;//色相变动监听

    /**
     * 点击时产生的坐标
     */
    private PointF mDownPoint = new PointF();

    public ColorPickerHuePanelView(Context context) {
        this(context, null);
    }

    public ColorPickerHuePanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerHuePanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void drawHuePanel(Canvas canvas) {
        // The rectangle is set only while it is empty, so it comes from the view size at the first
        // draw; by then init has already turned paddingTB into pixels.
        if (mHueRectF.isEmpty()) {
            /*
            设置的色块显示位置
             */
            mHueRectF.set(paddingLR, paddingTB, getWidth() - paddingLR, getHeight() - paddingTB);
        }

        if (mHueBackgroundCache == null) {
            mHueBackgroundCache = new BitmapCache();
            Bitmap bitmap = Bitmap.createBitmap((int) mHueRectF.width(), (int) mHueRectF.height(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            mHueBackgroundCache.bitmap = bitmap;
            // There is one gradient stop per pixel of strip width, rounded; for a 300 px strip,
            // hueScale is 1.2 degrees per pixel.
            int h = (int) (mHueRectF.width() + 0.5f);
            int[] hueColors = new int[h];

            //每个像素对应的色相值
            float hueScale = 360f / h;
            /*
            h后移一位，这样[0,h[ 可变为 ]0,h]
             */
            h++;


            //创造为色相准备的渐变色集，用来设置在矩阵上显示
            int[] intArray = new int[h];
            float[] hsv = new float[]{0f, 1f, 1f};
            for (int i = 0; i < intArray.length; i++) {
                //色相级[0,360]
                hsv[0] = 360 - (i * hueScale) % 360;
                if (hsv[0] == 360.0) {
                    hsv[0] = 359.0f;
                }
                intArray[i] = Color.HSVToColor(hsv);//根据色相级，获取对应的色
            }


            Paint paint = new Paint();
            // With null positions the stops are spread evenly across the bitmap width, and CLAMP
            // repeats the edge colors beyond it.
            paint.setShader(new LinearGradient(0, 0, bitmap.getWidth(), 0, intArray, null, Shader.TileMode.CLAMP));
            c.drawRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);

        }
        if (mRoundCache == null) {
            mRoundCache = new BitmapCache();
            mRoundCache.bitmap = Bitmap.createBitmap((int) mHueRectF.width(), (int) mHueRectF.height(), Bitmap.Config.ARGB_8888);
            if (mRoundCache.bitmap != null) {
                Canvas c = new Canvas(mRoundCache.bitmap);
                mRectF.set(0, 0, mRoundCache.bitmap.getWidth(), mRoundCache.bitmap.getHeight());
                c.drawRoundRect(mRectF, radius, radius, mHuePaint);
            }
        }

        int sc;
        if (mHueBackgroundCache.bitmap != null) {
            // The hue bitmap is drawn into an offscreen layer the size of the view, then merged
            // back by restoreToCount.
            sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), mXfermodePaint);
            //画色相背景
            canvas.drawBitmap(mHueBackgroundCache.bitmap, null, mHueRectF, mXfermodePaint);
            canvas.restoreToCount(sc);
        }


        /*
        中间显示的圆
         */

        //颜色显示位置
        PointF imageCurrentPoint = hueToPoint(mHue);
        //颜色
        mHuePaint.setColor(Color.HSVToColor(mAlpha, new float[]{mHue, 1.f, 1.f}));
        mHuePositionRectF.set(imageCurrentPoint.x - hueWidth, paddingTB / 2, imageCurrentPoint.x + hueWidth, getHeight() - paddingTB / 2);
        // The position rect is symmetric in height, so the marker is vertically centered; its
        // radius is a fixed 24 px whatever the strip height.
        canvas.drawCircle(mHuePositionRectF.centerX(), mHuePositionRectF.centerY(), 24, mHuePaint);


    }

    /**
     * 位置和色相度间转换
     *
     * @param hue 色相度
     * @return 位置值
     */
    private PointF hueToPoint(float hue) {
        final float width = mHueRectF.width();
        PointF p = new PointF();
        // Reverses pointToHue: hue 0 maps to the right edge and 360 to the left; with left 10 and
        // width 300, hue 180 gives 300 - 150 + 10 = 160.
        p.x = width - hue * width / 360f + mHueRectF.left;
        p.y = mHueRectF.centerY();
        return p;
    }

    private void init(Context context) {
        // The vertical padding comes from CoreUtils.dip2px with 6, while the side padding keeps
        // its field default of 10.
        paddingTB = CoreUtils.dip2px(context, 6f);

        mHuePaint.setAntiAlias(true);
        mHuePaint.setStyle(Paint.Style.FILL);
        mHuePaint.setStrokeWidth(4.f);
        mHuePaint.setColor(getResources().getColor(R.color.transparent_black20));

    }

    /**
     * 移动色板
     *
     * @param event 触摸事件
     * @return 按下点在色板内时为true
     */
    private boolean moveTrackers(MotionEvent event) {
        //判断点击在不在region 范围内
        float x = mDownPoint.x;
        float y = mDownPoint.y;
        //排除到色板外面的点击
        if (x >= mHueRectF.left && x <= mHueRectF.right && y >= mHueRectF.top && y <= mHueRectF.bottom) {
            // The bounds test uses the press position, not the current one, so a drag that began
            // inside keeps updating the hue after the finger leaves the strip, with pointToHue
            // clamping it; a press outside leaves mHue unchanged for the rest of the gesture.
            mHue = pointToHue(event.getX());
            return true;
        }
        return false;
    }

    /**
     * 获取色相
     *
     * @param x 横坐标
     * @return 色相值
     */
    private float pointToHue(float x) {
        // Points left of the strip clamp to hue 360 and points right of it to 0; with left 10 and
        // width 300, x = 160 gives 360 - 150 * 360 / 300 = 180.
        float width = mHueRectF.width();
        if (x < mHueRectF.left) {
            x = 0;
        } else if (x > mHueRectF.right) {
            x = width;
        } else {
            x = x - mHueRectF.left;
        }
        return 360f - (x * 360f / width);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawHuePanel(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean update = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press position must be stored before moveTrackers runs, because it tests
                // this point rather than the event's own.
                mDownPoint.set(event.getX(), event.getY());
                update = moveTrackers(event);
                break;
            case MotionEvent.ACTION_MOVE:
                update = moveTrackers(event);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel also apply the last x, so the final finger position is
                // reported once more.
                update = moveTrackers(event);
                break;
            default:
                // Other actions, such as extra pointers, go to View unchanged.
                return super.onTouchEvent(event);
        }

        // Only this path consumes the event. The listener is notified when one is set.
        if (update) {
            if (listener != null) {
                listener.onHueChange(mHue);
            }
            invalidate();
            return true;
        }

        // A press outside the strip ends up here and leaves the result to the base View.
        return super.onTouchEvent(event);
    }

    /**
     * 设置色相
     *
     * @param color 颜色
     */
    @SuppressWarnings("unused")
    public void setColor(int color) {
        int r = Color.red(color);
        int b = Color.blue(color);
        int g = Color.green(color);
        float s[] = new float[3];
        // RGBToHSV gives a hue in [0,360) and saturation and value in [0,1]; it ignores alpha,
        // which is read apart. The listener is not called here, only a redraw is requested.
        Color.RGBToHSV(r, g, b, s);

        mAlpha = Color.alpha(color);
        mHue = s[0];
        mSat = s[1];
        mVal = s[2];
        invalidate();
    }

    public void setOnHueChangedListener(OnHueChangedListener listener) {
        this.listener = listener;
    }


    /**
     * 缓存类,就是一个Bitmap
     */
    public class BitmapCache {
        /**
         * Allocated lazily in drawHuePanel and null until the first draw.
         */
        Bitmap bitmap = null;

        private BitmapCache() {
        }

    }
}
