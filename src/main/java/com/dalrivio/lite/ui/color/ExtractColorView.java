/*
 * Draws a saturation/value square for the current hue, with a crosshair and a bubble filled with
 * the chosen colour above the selected point. On the first draw after a size change, the square's
 * rectangle and the vertical value gradient are built. The square is rendered into a cached
 * bitmap, which is re-rendered only when the hue changes. A touch that starts inside the square
 * maps the finger position to saturation (across) and value (down) through pointToSatVal, the
 * inverse of satValToPoint. It then reports the full ARGB colour, marked complete on up or cancel.
 * setHue and setColor change the hue from outside; onSizeChanged clears the rectangle, shader and
 * cache so the next draw rebuilds them for the new size.
 */
package com.dalrivio.lite.ui.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;

public class ExtractColorView extends View {

    private Xfermode mXfermode;

    private float paddingTop = CoreUtils.dpToPixel(32F), paddingLR = CoreUtils.dpToPixel(32F);

    /**
     * Corner radius in pixels, used both for the cached square and for its border stroke.
     */
    private float radius = 20F;


    private Paint mSatValPaint = new Paint();
    private Paint mSVPaint = new Paint();
    private Paint mBorderPaint = new Paint();

    private BitmapCache mSatValBackgroundCache = null;

    private Shader mValShader = null;
    private Shader mSatShader = null;
    private RectF mSatValRectF = new RectF();
    private RectF mRectF = new RectF();


    private int mAlpha = 0xff;
    /**
     * Hue, saturation and value of the selected colour; the square's gradient depends only on the
     * hue, while the crosshair and bubble follow saturation and value.
     */
    private float mHue = 180f;         // 0-360
    private float mSat = 0.0f;         // 0-1
    private float mVal = 1.0f;         // 0-1


    private OnColorChangedListener listener = null;


    public interface OnColorChangedListener {
        void onColorChange(int color, boolean complete);
    }


    public ExtractColorView(Context context) {
        this(context, null, 0);
    }

    public ExtractColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtractColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void drawSatValPanel(Canvas canvas) {
        if (mSatValRectF.isEmpty()) {
            mSatValRectF.set(0 + paddingLR, CoreUtils.dpToPixel(32F), getWidth() - paddingLR, getHeight() - paddingTop);
        }


        // The vertical white-to-black gradient does not depend on hue, so it is built once for
        // each rect.
        if (mValShader == null) {
            // Runs from opaque white at the top to opaque black at the bottom, in the cache
            // bitmap's coordinates rather than the view's.
            mValShader = new LinearGradient(0, 0, 0,
                    mSatValRectF.height(), 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
        }


        if (mSatValBackgroundCache == null) {
            mSatValBackgroundCache = new BitmapCache();
        }

        // The square is rendered into a new bitmap, then re-rendered only when the hue differs
        // from the one last rendered into the cache.
        if (mSatValBackgroundCache != null && (mSatValBackgroundCache.bitmap == null || mSatValBackgroundCache.value != mHue)) {

            // The bitmap and canvas are created once for each rect size and reused for every
            // hue.
            if (mSatValBackgroundCache.bitmap == null) {
                mSatValBackgroundCache.bitmap = Bitmap.createBitmap((int) (mSatValRectF.width()), (int) (mSatValRectF.height()), Bitmap.Config.ARGB_8888);
            }
            if (mSatValBackgroundCache.canvas == null) {
                mSatValBackgroundCache.canvas = new Canvas(mSatValBackgroundCache.bitmap);
            }

            int rgb = Color.HSVToColor(new float[]{mHue, 1.0f, 1.0f});

            // Saturation runs from white on the left to the pure hue on the right.
            mSatShader = new LinearGradient(0, 0, mSatValRectF.width(),
                    0, 0xffffffff, rgb, Shader.TileMode.CLAMP);


            if (mValShader != null) {
                // MULTIPLY combines the two gradients, so the top-right corner is the pure hue,
                // the top-left white and the whole bottom edge black, matching satValToPoint.
                ComposeShader mShader = new ComposeShader(mValShader, mSatShader, PorterDuff.Mode.MULTIPLY);
                mSatValPaint.setShader(mShader);
            }

            mRectF.set(0, 0, mSatValBackgroundCache.bitmap.getWidth(), mSatValBackgroundCache.bitmap.getHeight());

            mSatValBackgroundCache.canvas.drawRoundRect(mRectF, radius, radius, mSatValPaint);

            // Recording the hue here is what lets the next draw skip re-rendering when mHue is
            // unchanged.
            mSatValBackgroundCache.value = mHue;
        }

        if (mSatValBackgroundCache != null && mSatValBackgroundCache.getBitmap() != null) {
            // The cached bitmap is stretched into the square's rectangle and then outlined by the
            // border stroke.
            canvas.drawBitmap(mSatValBackgroundCache.bitmap, null, mSatValRectF, null);
            canvas.drawRoundRect(mSatValRectF, radius, radius, mBorderPaint);
        }


        PointF pSatVal = satValToPoint(mSat, mVal);


        // Four 10-pixel arms start 6 pixels from the selected point, leaving a 12-pixel gap in the
        // middle of the crosshair.
        canvas.drawLine(pSatVal.x - 16, pSatVal.y, pSatVal.x - 6, pSatVal.y, mSVPaint);
        canvas.drawLine(pSatVal.x + 6, pSatVal.y, pSatVal.x + 16, pSatVal.y, mSVPaint);
        canvas.drawLine(pSatVal.x, pSatVal.y - 16, pSatVal.x, pSatVal.y - 6, mSVPaint);
        canvas.drawLine(pSatVal.x, pSatVal.y + 6, pSatVal.x, pSatVal.y + 16, mSVPaint);


        // The bubble has the bitmap's own size, is centred on the point horizontally, and ends 26
        // pixels above it.
        RectF rectF = new RectF(pSatVal.x - (mBitmap.getWidth() / 2f), pSatVal.y - mBitmap.getHeight() - 26f, (pSatVal.x + mBitmap.getWidth() / 2f), (pSatVal.y - 26f));
        // The layer reaches 100 pixels past every edge so that a bubble near the border is still
        // masked and composited.
        int layerCount = canvas.saveLayer(-100, -100, getWidth() + 100, getHeight() + 100, mBitmapPaint);
        mBitmapPaint.setColor(getColor());
        // The current colour is filled 2 pixels inside the bubble bounds; drawing the first bubble
        // bitmap with DST_IN then keeps that fill only where the bitmap has alpha.
        canvas.drawRect(new RectF(rectF.left + 2, rectF.top + 2, rectF.right - 2, rectF.bottom - 2), mBitmapPaint);
        mBitmapPaint.setXfermode(mXfermode);
        canvas.drawBitmap(mBitmapu, null, rectF, mBitmapPaint);
        mBitmapPaint.setXfermode(null);
        canvas.restoreToCount(layerCount);
        // After the layer is merged, the second bubble bitmap is drawn over the tinted shape.
        canvas.drawBitmap(mBitmap, null, rectF, mBitmapPaint);
    }

    private void init(Context context) {
        mSVPaint.setAntiAlias(true);
        mSVPaint.setStyle(Paint.Style.FILL);
        mSVPaint.setStrokeWidth(4f);
        mSVPaint.setColor(0xffffffff);


        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4f);
        mBorderPaint.setColor(this.getResources().getColor(R.color.velite_rb_intercept_bg_n));

        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setStrokeWidth(1.0f);
        mBitmapPaint.setStyle(Paint.Style.FILL);
        // The same DST_IN mode used to clip the colour fill to the bubble shape.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        // Both bubble bitmaps are decoded once here; drawSatValPanel reads their sizes on every
        // frame.
        mBitmapu = BitmapFactory.decodeResource(getResources(), R.drawable.velite_ic_selectle_coloe_bubble);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.velite_ic_selectle_coloe_bubble_p);
    }

    /**
     * As in the hue panel, the down point decides validity, so a drag that started in the square
     * keeps updating outside it with clamped values. It also sets isMove.
     */
    private boolean moveTrackers(MotionEvent event) {
        boolean update = false;

        PointF downPoint = new PointF(mDownPoint.x, mDownPoint.y);

        boolean valid = mSatValRectF.contains(downPoint.x, downPoint.y);
        if (valid) {
            isMove = true;
            float[] result = pointToSatVal(event.getX(), event.getY());
            mSat = result[0];
            mVal = result[1];
            update = true;
        }


        return update;
    }

    /**
     * Clamps the point into the square and normalises it: with left 32, top 32, width 200 and
     * height 100, the point (132, 57) gives x 100 and y 25, so saturation is 0.5 and value 0.75.
     */
    private float[] pointToSatVal(float x, float y) {
        float[] result = new float[2];

        float width = mSatValRectF.width();
        float height = mSatValRectF.height();


        float left = mSatValRectF.left;
        if (x < left) {
            x = 0;
        } else if (x > mSatValRectF.right) {
            x = width;
        } else {
            x = x - left;
        }

        float top = mSatValRectF.top;
        if (y < top) {
            y = 0;
        } else if (y > mSatValRectF.bottom) {
            y = height;
        } else {
            y = y - top;
        }


        result[0] = (1.f / width * x);
        result[1] = 1.f - (1.f / height * y);
        return result;
    }

    /**
     * The inverse mapping: saturation 0.5 and value 0.75 in that same square give 100 + 32 = 132
     * and 25 + 32 = 57.
     */
    private PointF satValToPoint(float sat, float val) {
        float height = mSatValRectF.height();
        float width = mSatValRectF.width();

        PointF p = new PointF();
        p.x = sat * width + mSatValRectF.left;
        p.y = (1 - val) * height + mSatValRectF.top;
        return p;
    }


    public int getColor() {
        return Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawSatValPanel(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSatValRectF.setEmpty();
        mValShader = null;
        mSatValBackgroundCache = null;
    }

    private PointF mDownPoint = new PointF();

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean update = false;

        // The cases fall through to the break under ACTION_CANCEL, so each handled action runs
        // moveTrackers against the stored down point.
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

        if (update) {
            // complete lets a listener tell a finished gesture from intermediate drag updates.
            boolean complete = (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL);
            if (listener != null) {
                listener.onColorChange(Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal}), complete);
            }

            invalidate();

            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }


    /**
     * Replaces alpha, hue, saturation and value together; the cached square re-renders on the next
     * draw if the hue differs.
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

    /**
     * Clamps into 0–360, so 400 becomes 360 and −5 becomes 0; saturation and value are kept.
     */
    public void setHue(float h) {
        h = Math.min(360f, h);
        h = Math.max(0f, h);
        mHue = h;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the rendered square, the canvas that draws into it, and in value the hue it was last
     * rendered for.
     */
    public class BitmapCache {
        Canvas canvas = null;
        Bitmap bitmap = null;
        float value = 0f;

        private BitmapCache() {
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Canvas getCanvas() {
            return canvas;
        }

        public float getValue() {
            return value;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setCanvas(Canvas canvas) {
            this.canvas = canvas;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }

    private Bitmap mBitmapu, mBitmap;
    private Paint mBitmapPaint = new Paint();

    /**
     * Set to true once a touch inside the square changes the colour; it is cleared only through
     * setMove.
     */
    private boolean isMove = false;


    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean move) {
        isMove = move;
    }
}
