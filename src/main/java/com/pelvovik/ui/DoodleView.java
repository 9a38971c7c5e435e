/*
 * Records each touch gesture as a Stroke holding its own path and a paint built from the current
 * colour, width and eraser settings, then redraws the whole list on each frame. In freehand mode a
 * move extends the path. In graph mode the path is rebuilt from the down point to the finger as a
 * rectangle or arrow. Setters affect only strokes started after them. revoke drops the newest
 * stroke, and save renders the list onto a transparent bitmap.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦画布：手画（或画矩形、箭头）一笔一笔记下，可橡皮擦、撤销，整张存成 PNG
 */
public class DoodleView extends View {

    public enum MODE {
        /**
         * 随手画
         */
        DOODLE_MODE,
        /**
         * 画图形
         */
        GRAPH_MODE
    }

    public enum GRAPH_TYPE {
        RECT,
        ARROW
    }

    public interface OnDrawClick {
        /**
         * 画完一笔
         */
        void onDraw();
    }

    private static final float ARROW_LENGTH = 40;

    /**
     * 一笔：路径与画它的笔
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final List<Stroke> mStrokes = new ArrayList<>();
    private Stroke mCurrent;
    private MODE mMode = MODE.DOODLE_MODE;
    private GRAPH_TYPE mGraphType = GRAPH_TYPE.RECT;
    private boolean mEraser;
    private boolean mEditable;
    private int mPaintColor = Color.RED;
    private float mPaintWidth = 10;
    private float mDownX;
    private float mDownY;
    private OnDrawClick mOnDrawClick;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer gives the view its own offscreen buffer, so CLEAR-mode eraser strokes
        // wipe earlier strokes to transparency there.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMode(MODE mode) {
        mMode = mode;
    }

    public void setGraphType(GRAPH_TYPE graphType) {
        mGraphType = graphType;
    }

    public void setEraser(boolean eraser) {
        mEraser = eraser;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public void setPaintColor(int color) {
        mPaintColor = color;
    }

    /**
     * A null colour is ignored and the current colour is kept.
     */
    public void setPaintColor(Integer color) {
        if (color != null) {
            setPaintColor(color.intValue());
        }
    }

    public float getPaintWidth() {
        return mPaintWidth;
    }

    public void setPaintWidth(float width) {
        mPaintWidth = width;
    }

    public void setOnDrawClick(OnDrawClick onDrawClick) {
        mOnDrawClick = onDrawClick;
    }

    public boolean isEmpty() {
        return mStrokes.isEmpty();
    }

    /**
     * Equals the stroke count, which is how many revoke calls can still remove something.
     */
    public int getRevokeSize() {
        return mStrokes.size();
    }

    /**
     * 撤销最后一笔
     */
    public void revoke() {
        if (!mStrokes.isEmpty()) {
            mStrokes.remove(mStrokes.size() - 1);
            invalidate();
        }
    }

    /**
     * 清空画布
     */
    public void reset() {
        mStrokes.clear();
        mCurrent = null;
        invalidate();
    }

    /**
     * 整张画布存成 PNG（透明底）
     */
    public boolean save(String path) {
        // Before layout there is no size to render, so saving returns false.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Strokes are drawn straight onto a transparent bitmap, so eraser strokes become
        // transparent pixels in the file.
        drawStrokes(new Canvas(bitmap));
        boolean saved = BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
        bitmap.recycle();
        return saved;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mPaintWidth);
        // An eraser paint gets no colour; CLEAR mode wipes whatever earlier strokes drew under it.
        if (mEraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(mPaintColor);
        }
        return paint;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While not editable every touch is declined and passes to views beneath.
        if (!mEditable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mCurrent = new Stroke(newPaint());
                mCurrent.path.moveTo(x, y);
                // The stroke joins the list at down, so it is drawn live during the move and a
                // plain tap still counts as a stroke for revoke.
                mStrokes.add(mCurrent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    // The eraser always draws freehand, even in graph mode.
                    if (mMode == MODE.GRAPH_MODE && !mEraser) {
                        // The shape is rebuilt from the down point on every move instead of being
                        // appended.
                        mCurrent.path.reset();
                        graph(mCurrent.path, mDownX, mDownY, x, y);
                    } else {
                        mCurrent.path.lineTo(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrent != null) {
                    // Clearing mCurrent first means onDraw fires once per gesture, even if both UP
                    // and CANCEL arrive.
                    mCurrent = null;
                    if (mOnDrawClick != null) {
                        mOnDrawClick.onDraw();
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void graph(Path path, float x0, float y0, float x1, float y1) {
        if (mGraphType == GRAPH_TYPE.RECT) {
            path.addRect(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), Path.Direction.CW);
        } else {
            path.moveTo(x0, y0);
            path.lineTo(x1, y1);
            // Each arrowhead side is ARROW_LENGTH long, 30 degrees either side of the shaft,
            // pointing back from the tip. E.g. a shaft pointing right (angle 0) ends its sides at
            // (x1 - 34.6, y1 - 20) and (x1 - 34.6, y1 + 20).
            double angle = Math.atan2(y1 - y0, x1 - x0);
            for (double side : new double[]{Math.PI / 6, -Math.PI / 6}) {
                path.moveTo(x1, y1);
                path.lineTo((float) (x1 - ARROW_LENGTH * Math.cos(angle + side)),
                        (float) (y1 - ARROW_LENGTH * Math.sin(angle + side)));
            }
        }
    }

    private void drawStrokes(Canvas canvas) {
        // Strokes draw in insertion order, so later ones, including eraser strokes, cover earlier
        // ones.
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }
}
