/*
 * Picks a colour from a bitmap that is shown rotated and offset in the view. setOriginalDrawable
 * must come first. It keeps the bitmap and derives the rotation pivot, offset and angle from
 * fractional bounds. Until then, touches are consumed and nothing is drawn. A touch is rotated
 * back about the pivot, shifted into bitmap space and clamped, then sampled. The crosshair is put
 * at that clamped pixel mapped forward again. While the zoom is shown, a bubble filled with the
 * picked colour hovers above the crosshair, and a handler message hides it one second after
 * release.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;

import java.util.List;

public class TextColorpickerView extends View {
    private static final int MSG_HIDE = 45;

    public interface ColorListener {
        void onColorSelected(int color);

        void onUp();
    }

    private ColorListener mListener;
    private Paint mColorPaint;
    /**
     * Crosshair position in view pixels. It starts at (500, 500) until setOriginalDrawable moves
     * it to the pivot.
     */
    private Point mPoint;
    private Matrix mMatrix;
    /**
     * Set in setOriginalDrawable to 360 minus the normalised input angle.
     */
    private float mAngle = 0.f;
    private float[] mCenter;
    private Bitmap originalBitmap;           //原始图片
    private int selectedPureColor = 0xFFFFFFFF;
    /**
     * mOffsetX and mOffsetY give the view-pixel position of the bitmap's top-left corner before
     * rotation.
     */
    private float mOffsetX;
    private float mOffsetY;
    /**
     * mBitmapu serves as the DST_IN mask for the colour fill, and mBitmap is drawn over it as the
     * bubble frame.
     */
    private Bitmap mBitmapu;
    private Bitmap mBitmap;
    private PorterDuffXfermode mXfermode;
    private boolean mIsShowZoom = true;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message Message) {
            // MSG_HIDE is posted after ACTION_UP and hides the zoom bubble.
            if (Message.what == MSG_HIDE) {
                mIsShowZoom = false;
                invalidate();
            }
            return false;
        }
    });

    public TextColorpickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextColorpickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //利用Bitmap对象的getPixel()方法，拿到用户点击位置的颜色值
    private int getColorFromBitmap(int x, int y) {
        // With no bitmap this returns 0. getPixel requires in-range coordinates, so the touch
        // paths clamp before calling.
        if (originalBitmap != null) {
            return originalBitmap.getPixel(x, y);
        }
        return 0;
    }

    private void init() {
        mColorPaint = new Paint();
        mColorPaint.setAntiAlias(true);
        mColorPaint.setStrokeWidth(4);
        mColorPaint.setStyle(Paint.Style.FILL);
        mCenter = new float[2];
        mPoint = new Point(500, 500);
        mMatrix = new Matrix();
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mBitmapu = BitmapFactory.decodeResource(getResources(), R.drawable.ic_selectle_coloe_bubble);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_selectle_coloe_bubble_p);

    }

    public int getColor() {
        return getColorFromBitmap(mPoint.x, mPoint.y);
    }

    public int getSelectColor() {
        return selectedPureColor;
    }

    //判断坐标是否在一个多边形内
    public boolean isCoordinatePoint(Point model, List<Point> polygonPoint) {
        double x = model.x, y = model.y;
        if (polygonPoint.size() < 3) {
            return false;
        }

        int cross = 0;
        for (int i = 0, count = polygonPoint.size(); i < count; i++) {
            double p1x, p1y, p2x, p2y;
            if (i == count - 1) {
                p1x = polygonPoint.get(i).x;
                p1y = polygonPoint.get(i).y;
                p2x = polygonPoint.get(0).x;
                p2y = polygonPoint.get(0).y;
            } else {
                p1x = polygonPoint.get(i).x;
                p1y = polygonPoint.get(i).y;
                p2x = polygonPoint.get(i + 1).x;
                p2y = polygonPoint.get(i + 1).y;
            }
            // The half-open test counts a vertex shared by two edges once. Horizontal edges are
            // then skipped, which avoids dividing by zero.
            if ((y >= p1y && y < p2y) || (y >= p2y && y < p1y)) {
                if (Math.abs(p1y - p2y) > 0) {
                    // x0 is where this edge meets the horizontal line at y.
                    double x0 = p1x - (((p1x - p2x) * (p1y - y)) / (p1y - p2y));

                    if (x0 < x) {
                        cross++;
                    }
                }
            }
        }
        return cross % 2 != 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (originalBitmap != null) {
            //绘制点击点
            mColorPaint.setColor(Color.WHITE);
            // Four 10 px arms from 6 to 16 px out leave a 12 px gap at the crosshair centre.
            canvas.drawLine(mPoint.x - 16f, mPoint.y, mPoint.x - 6f, mPoint.y, mColorPaint);
            canvas.drawLine(mPoint.x + 6f, mPoint.y, mPoint.x + 16f, mPoint.y, mColorPaint);
            canvas.drawLine(mPoint.x, mPoint.y - 16f, mPoint.x, mPoint.y - 6f, mColorPaint);
            canvas.drawLine(mPoint.x, mPoint.y + 6f, mPoint.x, mPoint.y + 16f, mColorPaint);
            if (!mIsShowZoom) {
                return;
            }
            //绘制颜色放大块
            RectF rectF = new RectF(mPoint.x - mBitmap.getWidth() / 2f
                    , mPoint.y - mBitmap.getHeight() - 52
                    , mPoint.x + mBitmap.getWidth() / 2f
                    , mPoint.y - 52);
            // The separate layer confines the DST_IN blend to the colour fill, so the mask does
            // not cut into what is already drawn on the canvas.
            int ll = canvas.saveLayer(-300, -300, getWidth() + 300, getHeight() + 300, mColorPaint, Canvas.ALL_SAVE_FLAG);
            mColorPaint.setColor(selectedPureColor);
            // The fill is inset by 2 px. DST_IN then keeps it only where mBitmapu is opaque.
            canvas.drawRect(new RectF(rectF.left + 2, rectF.top + 2, rectF.right - 2, rectF.bottom - 2), mColorPaint);

            mColorPaint.setXfermode(mXfermode);
            canvas.drawBitmap(mBitmapu, null, rectF, mColorPaint);
            mColorPaint.setXfermode(null);
            canvas.restoreToCount(ll);
            // This draw happens after the layer is restored and with the xfermode cleared at 544,
            // so the frame is drawn normally over the masked fill.
            canvas.drawBitmap(mBitmap, null, rectF, mColorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (originalBitmap == null) {
            return true;
        }
        //获取view上触摸坐标点的值
        int x = (int) event.getX();
        int y = (int) event.getY();
        //触摸点颜色
        mMatrix.reset();
        // Rotating by -mAngle about the pivot undoes the display rotation before the offset is
        // subtracted. With mAngle 360 this is the identity, so a touch at (150, 80) with offset
        // (100, 50) samples pixel (50, 30).
        mMatrix.setRotate(-mAngle, mCenter[0], mCenter[1]);
        float[] src = {x, y};
        float[] dst = new float[2];
        mMatrix.mapPoints(dst, src);
        int tx = (int) Math.max(0, Math.min(originalBitmap.getWidth() - 1, dst[0] - mOffsetX));
        int ty = (int) Math.max(0, Math.min(originalBitmap.getHeight() - 1, dst[1] - mOffsetY));
        selectedPureColor = getColorFromBitmap(tx, ty);

        //根据所选颜色位置变化底图取色
        tx += mOffsetX;
        ty += mOffsetY;
        src[0] = tx;
        src[1] = ty;
        mMatrix.reset();
        mMatrix.setRotate(mAngle, mCenter[0], mCenter[1]);
        mMatrix.mapPoints(dst, src);

        mPoint.set((int) dst[0], (int) dst[1]);
        if (mListener != null) {
            mListener.onColorSelected(selectedPureColor);
        }

        // On DOWN the zoom is shown and any pending hide is cancelled. On UP the hide is
        // rescheduled for one second later.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mHandler.removeMessages(MSG_HIDE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, 1000);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mHandler.removeMessages(MSG_HIDE);
            mIsShowZoom = true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mListener != null) {
                mListener.onUp();
            }
        }
        invalidate();
        return true;
    }

    public void recycler() {
        // Drops any pending hide message before recycling the bitmap.
        mHandler.removeCallbacksAndMessages(null);
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
    }

    public void setListener(ColorListener listener) {
        // Assigning a listener also turns the zoom bubble back on.
        mIsShowZoom = true;
        this.mListener = listener;
    }

    /**
     * 底图角度及位置
     */
    public void setOriginalDrawable(Bitmap bitmap, float angle, RectF rectF, int width, int height) {
        // Null or recycled input is ignored and the previous state is kept.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        originalBitmap = Bitmap.createBitmap(bitmap);
        // rectF holds fractions of width and height, and null or empty means the full area. For
        // 1000x800 and (0.1, 0.2, 0.9, 0.8), the pivot is (500, 400) and the offset is (100, 160).
        if (rectF == null || rectF.isEmpty()) {
            rectF = new RectF(0, 0, 1, 1);
        }
        mCenter[0] = width * rectF.centerX();
        mCenter[1] = height * rectF.centerY();
        mPoint.set((int) mCenter[0], (int) mCenter[1]);
        mOffsetX = width * rectF.left;
        mOffsetY = height * rectF.top;
        // Reads the bitmap pixel under the image centre, offset and clamped as a touch would be.
        selectedPureColor = getColorFromBitmap(
                (int) Math.max(0, Math.min(originalBitmap.getWidth() - 1, mCenter[0] - mOffsetX)),
                (int) Math.max(0, Math.min(originalBitmap.getHeight() - 1, mCenter[1] - mOffsetY)));
        // The angle is normalised into [0, 360) and then subtracted from 360. Input -90 becomes
        // 270 and gives 90, input 90 gives 270, and input 0 gives 360.
        mAngle = 360f - (((angle % 360f) + 360f) % 360f);
        invalidate();
    }

    public void setShowZoom(boolean isShow) {
        mIsShowZoom = isShow;
        invalidate();
    }
}
