/*
 * Draws a saturation/value picker panel for one hue, with a crosshair and a bubble filled with the
 * current color, and turns drags on the panel into saturation and value. The panel gradient is
 * rendered into a BitmapCache on the first draw and again only when mHue changes, then scaled into
 * mSatValRectF. A touch is tracked only if its down point lies inside the panel; pointToSatVal
 * clamps later points to the panel edges, so a drag may leave it. Each tracked event updates
 * mSat/mVal, notifies the listener and redraws, while setColor and setHue change the state from
 * outside.
 */
package com.pelvovik.ui;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

public class ExtractColorView extends View {
    /**
     * paddingLR insets the panel on both sides and paddingTop is used as the bottom inset; the top
     * inset is a separate 32dp.
     */
    private float paddingTop = CoreUtils.dpToPixel(32),  paddingLR = CoreUtils.dpToPixel(32);
    /**
     * Corner radius in pixels for both the cached panel and its border.
     */
    private float radius = 20;
    private Paint mSatValPaint = new Paint();
    private Paint mSVPaint = new Paint();
    private Paint mBorderPaint = new Paint();

    private BitmapCache mSatValBackgroundCache = null;
    private Shader mValShader = null;
    private Shader mSatShader = null;
    private RectF mSatValRectF = new RectF();
    private RectF mRectF = new RectF();
    private int mAlpha = 255;
    /**
     * Hue 180, saturation 0 and value 1 start the picker at white.
     */
    private float mHue = 180.f;
    private float mSat = 0;
    private float mVal = 1;
    private OnColorChangedListener listener = null;
    /**
     * Where the current gesture went down; moveTrackers checks this point, not the latest one, to
     * decide whether to track.
     */
    private PointF mDownPoint = new PointF();
    private Paint mBitmapPaint = new Paint();
    private Xfermode mXfermode;
    /**
     * mBitmapu is the bubble mask used with DST_IN, and mBitmap is drawn over the tinted result.
     */
    private Bitmap mBitmapu, mBitmap;
    /**
     * Set true by any tracked touch and cleared only through setMove.
     */
    private boolean isMove = false;

    public ExtractColorView(Context context) {
        this(context, null);
    }

    public ExtractColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtractColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSatValPanel(canvas);
    }

    private void drawSatValPanel(Canvas canvas) {
        // The panel rect is set only while empty, so it keeps the view size from the first draw;
        // until then it is empty and no touch is tracked.
        if (mSatValRectF.isEmpty()) {
            Log.e("====>",":getWidth "+getWidth()+"<><>"+getHeight());
            mSatValRectF.set(paddingLR, CoreUtils.dpToPixel(32), getWidth()-paddingLR,getHeight()-paddingTop);
        }

        // Vertical white-to-black gradient in bitmap coordinates (origin 0,0), because it paints
        // the cache bitmap, not the view.
        if (mValShader == null) {
            //Black
            mValShader = new LinearGradient(0, 0, 0,
                    mSatValRectF.height(), 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
        }

        if (mSatValBackgroundCache == null) {
            mSatValBackgroundCache = new BitmapCache();
        }
        // The panel bitmap is rendered when it does not exist yet, and re-rendered only when the hue
        // differs from the hue it was last rendered for. The bitmap and canvas are allocated once,
        // at the panel size.
        if (mSatValBackgroundCache != null && (mSatValBackgroundCache.bitmap == null || mSatValBackgroundCache.value != mHue)) {
            if (mSatValBackgroundCache.bitmap == null) {
                mSatValBackgroundCache.bitmap = Bitmap.createBitmap((int) mSatValRectF.width(), (int) mSatValRectF.height(), Bitmap.Config.ARGB_8888);
            }

            if (mSatValBackgroundCache.canvas == null) {
                mSatValBackgroundCache.canvas = new Canvas(mSatValBackgroundCache.bitmap);
            }

            // The horizontal gradient runs from white to the pure hue; multiplied with the
            // vertical one it gives white top-left, the hue top-right and black along the bottom.
            // For hue 0 the top-right corner is red.
            int rgb = Color.HSVToColor(new float[]{mHue, 1, 1});
            mSatShader = new LinearGradient(0, 0, mSatValRectF.width(),
                    0, 0xffffffff, rgb, Shader.TileMode.CLAMP);

            ComposeShader mShader = null;
            if (mValShader != null) {
                mShader = new ComposeShader(mValShader, mSatShader, PorterDuff.Mode.MULTIPLY);
                mSatValPaint.setShader(mShader);
            }

            mRectF.set(0, 0, mSatValBackgroundCache.bitmap.getWidth(), mSatValBackgroundCache.bitmap.getHeight());
            mSatValBackgroundCache.canvas.drawRoundRect(mRectF, radius, radius, mSatValPaint);

            // Recording the hue stops the panel from being re-rendered on every frame.
            mSatValBackgroundCache.value = mHue;
        }

        if (mSatValBackgroundCache != null) {
            if (mSatValBackgroundCache.getBitmap() != null) {
                // The cached bitmap is stretched into the panel rect, then the border is stroked
                // over its edge.
                canvas.drawBitmap(mSatValBackgroundCache.bitmap, null, mSatValRectF, null);
                canvas.drawRoundRect(mSatValRectF, radius, radius, mBorderPaint);
            }
        }

        PointF p = satValToPoint(mSat, mVal);

        // Four 10px arms with a 6px gap form a crosshair centred on the point for mSat/mVal.
        canvas.drawLine(p.x-16, p.y, p.x-6, p.y, mSVPaint);
        canvas.drawLine(p.x+6, p.y, p.x+16, p.y, mSVPaint);
        canvas.drawLine(p.x, p.y-16, p.x, p.y-6, mSVPaint);
        canvas.drawLine(p.x, p.y+6, p.x, p.y+16, mSVPaint);
        int Yefset = mBitmap.getHeight();
        int drawheight = 26;
        float drawwidth = 2.0F;
        // The bubble is as wide as mBitmap, centred on the point, with its bottom 26px above it. A
        // 60x80 bitmap at (200,300) gives (170,194,230,274).
        RectF rectF = new RectF((p.x - mBitmap.getWidth() / 2.0F), (p.y - Yefset - drawheight), (p.x + mBitmap.getWidth() / 2.0F), (p.y - drawheight));
        // An offscreen layer is needed so DST_IN trims only the color rectangle inset by 2px to
        // the mask's opaque pixels rather than the view below.
        int sc = canvas.saveLayer(-100,-100,getWidth()+100,getHeight()+100, mBitmapPaint);
        mBitmapPaint.setColor(getColor());
        canvas.drawRect(new RectF(rectF.left +drawwidth, rectF.top + drawwidth, rectF.right - drawwidth, rectF.bottom - drawwidth), mBitmapPaint);
        mBitmapPaint.setXfermode(mXfermode);
        canvas.drawBitmap(mBitmapu, null, rectF, mBitmapPaint);
        // The transfer mode is cleared before the outline bitmap is drawn so it draws normally
        // over the restored layer.
        mBitmapPaint.setXfermode(null);
        canvas.restoreToCount(sc);
        canvas.drawBitmap(mBitmap, null, rectF, mBitmapPaint);
    }

    /**
     * Holds the rendered panel bitmap, the canvas that draws into it, and in value the hue it was
     * last rendered for.
     */
    public class BitmapCache {
        Canvas canvas = null;
        Bitmap bitmap = null;
        float value = 0.0f;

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

    private void init(Context context) {
        mSVPaint.setAntiAlias(true);
        mSVPaint.setStyle(Paint.Style.FILL);
        mSVPaint.setStrokeWidth(4);
        mSVPaint.setColor(Color.WHITE);

        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4);
        mBorderPaint.setColor(getResources().getColor(R.color.select_title_bg));

        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setStrokeWidth(1.0F);
        mBitmapPaint.setStyle(Paint.Style.FILL);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // Both bubble bitmaps are decoded once here and used on every draw.
        mBitmapu = BitmapFactory.decodeResource(getResources(), R.drawable.ic_selectle_coloe_bubble);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_selectle_coloe_bubble_p);
    }

    public int getColor() {
        // Combines the stored alpha with the HSV state; the starting hue 180, saturation 0 and
        // value 1 give 0xFFFFFFFF.
        return Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
    }

    public void setColor(int color) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        float[] rgb = new float[3];
        // RGBToHSV fills hue in 0..360 and saturation and value in 0..1; alpha is kept apart and
        // the listener is not called.
        Color.RGBToHSV(red, green, blue, rgb);
        mAlpha = Color.alpha(color);
        mHue = rgb[0];
        mSat = rgb[1];
        mVal = rgb[2];
        invalidate();
    }

    public void setHue(float hue) {
        // Out-of-range hues are clamped, so 400 becomes 360; the changed hue makes the next draw
        // re-render the panel.
        mHue = Math.min(360.f, Math.max(0, hue));
        invalidate();
    }

    private PointF satValToPoint(float sat, float val) {
        float height = mSatValRectF.height();
        float width = mSatValRectF.width();
        PointF p = new PointF();
        // Saturation grows left to right and value falls top to bottom. With left 84, top 84,
        // width 400, height 300, sat 0.5 and val 0.25 map to (284, 309).
        p.x = sat * width + mSatValRectF.left;
        p.y = (1 - val) * height + mSatValRectF.top;
        return p;
    }

    private float[] pointToSatVal(float x, float y) {
        float[] result = new float[2];

        float width = mSatValRectF.width();
        float height = mSatValRectF.height();

        // Points outside the panel are pinned to its edges, so the result always stays within
        // 0..1.
        if (x < mSatValRectF.left) {
            x = 0;
        } else if (x > mSatValRectF.right) {
            x = width;
        } else {
            x = x - mSatValRectF.left;
        }

        if (y < mSatValRectF.top) {
            y = 0;
        } else if (y > mSatValRectF.bottom) {
            y = height;
        } else {
            y = y - mSatValRectF.top;
        }

        // Returns {saturation, value}; with left 84 and width 400, x=284 gives 0.5, and any y
        // below the panel gives value 0.
        result[0] = 1.f / width * x;
        result[1] = 1.f - 1.f / height * y;
        return result;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up apply the touch; cancel falls through to the reporting step, and other
        // actions go straight to the base class.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint.set(event.getX(), event.getY());
                moveTrackers(event);
                break;

            case MotionEvent.ACTION_MOVE:
                moveTrackers(event);
                break;

            case MotionEvent.ACTION_UP:
                moveTrackers(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return super.onTouchEvent(event);
        }

        // moveTrackers runs again here, recomputing the same values from this event's position,
        // and its result decides whether the change is reported; cancel events also update
        // mSat/mVal here.
        if (moveTrackers(event)) {
            //进行重绘
            boolean isFinished = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            if (listener != null) {
                listener.onColorChange(Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal}), isFinished);
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean moveTrackers(MotionEvent event) {
        boolean result = false;

        float x = mDownPoint.x;
        float y = mDownPoint.y;
        // Gating on the down point lets a drag that began inside keep updating after it leaves the
        // panel; a gesture begun outside is never tracked.
        if (mSatValRectF.contains(x, y)) {
            isMove = true;
            float[] result_sv = pointToSatVal(event.getX(), event.getY());
            mSat = result_sv[0];
            mVal = result_sv[1];
            result = true;
        }
        return result;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public interface OnColorChangedListener {
        void onColorChange(int color, boolean isFinished);
    }

    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean move) {
        isMove = move;
    }
}
