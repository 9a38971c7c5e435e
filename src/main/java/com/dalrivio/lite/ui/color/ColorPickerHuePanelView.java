/*
 * Draws a horizontal hue strip with rounded corners, with hue falling from 360 at the left edge to
 * 0 at the right, and a filled circle marking the current hue. On the first draw, the strip
 * rectangle, the rendered strip bitmap and a rounded-rectangle mask are each built once and then
 * kept. Each frame composites the strip through the mask in an offscreen layer, then paints the
 * marker from mHue. A touch that starts inside the strip sets mHue from the finger's x position
 * through pointToHue, which is the inverse of hueToPoint, and then reports the hue to the
 * listener. setColor converts an ARGB colour to HSV and keeps its alpha for the marker.
 */
package com.dalrivio.lite.ui.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;

public class ColorPickerHuePanelView extends View {

    /**
     * Insets of the strip inside the view, in pixels; init overwrites paddingTB with 6dp converted
     * to pixels, while paddingLR stays at 10.
     */
    private float paddingTB = 0F, paddingLR = 10F;

    /**
     * Half-width of the marker's position rectangle; the marker is a circle drawn at that
     * rectangle's centre, so only pHue.x and the vertical extent decide where it appears.
     */
    private float hueWidth = 10F;
    private float radius = 10F;

    private Paint mHuePaint = new Paint();

    private BitmapCache mHueBackgroundCache = null;

    private Paint mXfermodePaint = new Paint();
    /**
     * DST_IN keeps the pixels already drawn, scaled by the alpha of what is drawn next, so the
     * rounded mask cuts the strip's corners away.
     */
    private PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private BitmapCache mRoundCache = null;
    private RectF mHueRectF = new RectF();
    private RectF mRectF = new RectF();
    private RectF mHuePositionRectF = new RectF();


    /**
     * Alpha and hue taken from setColor or touch; the marker is painted with this alpha at full
     * saturation and value.
     */
    private int mAlpha = 0xff;
    private float mHue = 180f;         // 0-360
    private float mSat = 0.5f;         // 0-1
    private float mVal = 0.5f;         // 0-1


    private OnHueChangedListener listener = null;


    public interface OnHueChangedListener {
        void onHueChange(float hue);
    }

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
        if (mHueRectF.isEmpty()) {
            // The rectangle is computed on the first draw, when the view has a size, and is not
            // recomputed afterwards.
            mHueRectF.set(0 + paddingLR, 0 + paddingTB, getWidth() - paddingLR, getHeight() - paddingTB);
        }

        if (mHueBackgroundCache == null) {
            mHueBackgroundCache = new BitmapCache();

            Bitmap bitmap = Bitmap.createBitmap((int) mHueRectF.width(), (int) mHueRectF.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap);

            mHueBackgroundCache.bitmap = bitmap;
            mHueBackgroundCache.canvas = canvas1;

            // Width rounded to the nearest whole pixel, giving one colour column per pixel.
            int length = (int) (mHueRectF.width() + 0.5f);

            int[] cc = new int[length];
            float h = 360f;
            // Hue steps down by 360/length per column; with length 300 the step is 1.2, so column
            // 0 is 360 (the same red as 0) and column 299 is 1.2.
            for (int x = 0; x < length; x++, h -= 360f / length) {
                int color = Color.HSVToColor(new float[]{h, 1f, 1f});
                cc[x] = color;
            }

            Paint paint = new Paint();
            paint.setStrokeWidth(0);
            for (int x = 0; x < length; x++) {
                paint.setColor(cc[x]);
                // Stroke width 0 draws a hairline, so each column is a one-pixel vertical line of
                // its hue.
                canvas1.drawLine(x, 0, x, bitmap.getHeight(), paint);
            }
        }


        if (mRoundCache == null) {
            mRoundCache = new BitmapCache();
            mRoundCache.bitmap = Bitmap.createBitmap((int) (mHueRectF.width()), (int) (mHueRectF.height()), Bitmap.Config.ARGB_8888);
            if (mRoundCache.bitmap != null) {
                mRoundCache.canvas = new Canvas(mRoundCache.bitmap);
                mRectF.set(0, 0, mRoundCache.bitmap.getWidth(), mRoundCache.bitmap.getHeight());
                mRoundCache.canvas.drawRoundRect(mRectF, radius, radius, mHuePaint);
            }
        }

        if (mHueBackgroundCache.bitmap != null) {
            // An offscreen layer confines the DST_IN masking to the strip, so whatever lies
            // beneath the view is not cut by the mask.
            int layerCount = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), mXfermodePaint);
            canvas.drawBitmap(mHueBackgroundCache.bitmap, null, mHueRectF, mXfermodePaint);
            mXfermodePaint.setXfermode(mXfermode);
            canvas.drawBitmap(mRoundCache.bitmap, null, mHueRectF, mXfermodePaint);
            // Clearing the Xfermode lets the next frame draw the strip bitmap normally before
            // masking it again.
            mXfermodePaint.setXfermode(null);
            canvas.restoreToCount(layerCount);
        }


        PointF pHue = hueToPoint(mHue);
        mHuePaint.setColor(Color.HSVToColor(mAlpha, new float[]{mHue, 1f, 1f}));
        // The marker spans from half the top padding to half the bottom padding, centred on the
        // hue's x position.
        mHuePositionRectF.set(pHue.x - hueWidth, paddingTB / 2, pHue.x + hueWidth, getHeight() - paddingTB / 2);
        // Fixed 24-pixel radius, independent of hueWidth and of the view's size.
        canvas.drawCircle(mHuePositionRectF.centerX(), mHuePositionRectF.centerY(), 24, mHuePaint);
    }

    /**
     * Maps a hue to x: with width 300 and left 10, hue 90 gives 300 − 75 + 10 = 235, on the
     * strip's vertical centre.
     */
    private PointF hueToPoint(float hue) {
        float w = mHueRectF.width();

        PointF p = new PointF();
        p.x = w - (hue * w / 360f) + mHueRectF.left;
        p.y = mHueRectF.centerY();

        return p;
    }

    private void init(Context context) {
        paddingTB = CoreUtils.dip2px(context, 6f);

        mHuePaint.setAntiAlias(true);
        mHuePaint.setStyle(Paint.Style.FILL);
        mHuePaint.setStrokeWidth(4f);
        mHuePaint.setColor(getResources().getColor(R.color.transparent_black20));

    }

    /**
     * Validity is judged by where the touch went down, not where it is now, so a drag that began
     * in the strip keeps updating after the finger leaves it, with x clamped by pointToHue.
     */
    private boolean moveTrackers(MotionEvent event) {
        PointF downPoint = new PointF(mDownPoint.x, mDownPoint.y);
        boolean valid = (downPoint.x >= mHueRectF.left && downPoint.x <= mHueRectF.right &&
                downPoint.y >= mHueRectF.top && downPoint.y <= mHueRectF.bottom);


        if (valid) {
            mHue = pointToHue(event.getX());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clamps x into the strip and inverts hueToPoint: with left 10 and width 300, x = 235 gives
     * 225, and 360 − 225 × 360 / 300 = 90; a touch left of the strip gives 360, right of it 0.
     */
    private float pointToHue(float x) {
        float width = mHueRectF.width();

        float left = mHueRectF.left;
        if (x < left) {
            x = 0;
        } else if (x > mHueRectF.right) {
            x = width;
        } else {
            x = x - left;
        }

        return 360f - (x * 360f / width);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawHuePanel(canvas);
    }

    private PointF mDownPoint = new PointF();

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean update = false;

        // The cases fall through to the break under ACTION_CANCEL, so every handled action ends
        // with moveTrackers run against the stored down point, and the last result decides update.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint.set(event.getX(), event.getY());

            case MotionEvent.ACTION_MOVE:
                update = moveTrackers(event);

            case MotionEvent.ACTION_UP:
                update = moveTrackers(event);

            case MotionEvent.ACTION_CANCEL:
                update = moveTrackers(event);
                break;
            default:
                return super.onTouchEvent(event);
        }

        // Only with a listener is the new hue reported, a redraw requested and the event consumed;
        // without one, mHue still changes but the event goes to the superclass.
        if (update) {
            if (listener != null) {
                listener.onHueChange(mHue);
                invalidate();
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Splits the colour into HSV; a grey has no hue, so RGBToHSV yields hue 0 and the marker moves
     * to the right end.
     */
    public void setColor(int color) {
        int r = Color.red(color);
        int b = Color.blue(color);
        int g = Color.green(color);

        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);

        mAlpha = Color.alpha(color);

        mHue = hsv[0];
        mSat = hsv[1];
        mVal = hsv[2];

        invalidate();
    }

    public void setOnHueChangedListener(OnHueChangedListener listener) {
        this.listener = listener;
    }


    /**
     * Pairs a bitmap with the canvas that draws into it.
     */
    public class BitmapCache {
        Canvas canvas = null;
        Bitmap bitmap = null;
        float value = 0f;

        private BitmapCache() {
        }
    }
}
