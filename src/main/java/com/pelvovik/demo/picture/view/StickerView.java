/*
 * Overlay that draws bitmap stickers and lets the user move, scale and rotate the one under the
 * finger. Positions are kept relative to the original image size and are converted with
 * getShowScale on every draw and hit test, so the same data fits any view size. A touch picks the
 * topmost sticker on ACTION_DOWN and gives it focus. A second finger switches that sticker into
 * pinch mode, and lifting one finger returns it to dragging with the finger that remains.
 */
package com.pelvovik.demo.picture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.picture.model.StickerInfo;

import java.util.ArrayList;

/**
 * 贴纸层：盖在显示区域上，单指拖动、双指缩放旋转获得焦点的贴纸。贴纸中心按原图比例保存
 */
public class StickerView extends View {
    /**
     * Drawing order: later entries lie on top and are hit-tested first.
     */
    private final ArrayList<StickerInfo> mStickers = new ArrayList<>();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EditDataModel mDataModel;
    /**
     * Set by addSticker and by any drag or pinch; cleared by restoreStickers and removeAllSticker.
     */
    private boolean mChanged = false;
    /**
     * The sticker that receives move, pinch and lift events; it is also flagged through setFocus
     * on the item itself.
     */
    private StickerInfo mFocus;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);
        mFramePaint.setColor(Color.WHITE);
    }

    /**
     * 原图坐标到视图坐标的比例：视图显示的是从左上角裁剪后的图
     */
    private float getShowScale() {
        // Returns 1 before a model is set or while the original width is zero, so no division by
        // zero occurs.
        if (mDataModel == null || mDataModel.getOriginalW() == 0) return 1;
        // With an original width of 2000, a crop width of 0.5 and a view width of 500, s = 500 /
        // 1000 = 0.5.
        return getWidth() / (mDataModel.getOriginalW() * mDataModel.getCrop().width());
    }

    public void restoreStickers(EditDataModel model, ArrayList<StickerInfo> list) {
        mDataModel = model;
        mStickers.clear();
        if (list != null) {
            for (StickerInfo info : list) {
                // Holds what copy() returns rather than the passed items; focus and the change
                // flag start cleared.
                mStickers.add(info.copy());
            }
        }
        mFocus = null;
        mChanged = false;
        invalidate();
    }

    public void addSticker(StickerInfo info) {
        // Only the new sticker keeps focus, and it is appended so it is drawn on top.
        clearAllFocus();
        info.setFocus(true);
        mFocus = info;
        mStickers.add(info);
        mChanged = true;
        invalidate();
    }

    public ArrayList<StickerInfo> getStickerList() {
        // The list is new, but the sticker objects in it are the ones this view edits.
        return new ArrayList<>(mStickers);
    }

    public boolean isChange() {
        return mChanged;
    }

    public void clearAllFocus() {
        for (StickerInfo info : mStickers) {
            info.setFocus(false);
        }
        mFocus = null;
        invalidate();
    }

    public void removeAllSticker() {
        mStickers.clear();
        mFocus = null;
        mChanged = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = getShowScale();
        for (StickerInfo info : mStickers) {
            // The sticker's matrix is built for the current show scale and maps bitmap pixels to
            // view coordinates.
            Matrix matrix = info.getMatrix(s);
            canvas.drawBitmap(info.getStickerBitmap(), matrix, null);
            if (info.isFocus()) {
                RectF rect = new RectF(0, 0, info.getStickerBitmap().getWidth(), info.getStickerBitmap().getHeight());
                // mapRect gives axis-aligned bounds, so a rotated sticker gets an upright frame
                // that encloses it.
                matrix.mapRect(rect);
                canvas.drawRect(rect, mFramePaint);
            }
        }
    }

    /**
     * 视图坐标下贴纸的区域
     */
    private boolean contains(StickerInfo info, float x, float y) {
        RectF rect = new RectF(0, 0, info.getStickerBitmap().getWidth(), info.getStickerBitmap().getHeight());
        // Hit testing uses the same bounds, so the corners around a rotated sticker still count as
        // hits.
        info.getMatrix(getShowScale()).mapRect(rect);
        return rect.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a model the view ignores touches and leaves them to the views below.
        if (mDataModel == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                StickerInfo hit = null;
                // The search runs from the end, so the topmost sticker wins where stickers
                // overlap.
                for (int i = mStickers.size() - 1; i >= 0; i--) {
                    if (contains(mStickers.get(i), event.getX(), event.getY())) {
                        hit = mStickers.get(i);
                        break;
                    }
                }
                clearAllFocus();
                // Returning false on a miss gives up the rest of this gesture; focus has already
                // been cleared, so no frame stays visible.
                if (hit == null) return false;
                hit.setFocus(true);
                mFocus = hit;
                hit.setMode(StickerInfo.MODE_SINGLE);
                // Start point for the first drag delta.
                hit.setLastSinglePoint(new PointF(event.getX(), event.getY()));
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger leaves the current state
                // as it is.
                if (mFocus != null && event.getPointerCount() == 2) {
                    mFocus.setMode(StickerInfo.MODE_MULTIPLE);
                    // Vector from pointer 0 to pointer 1; its length is the base for the next
                    // scale ratio and its direction the base for the next rotation.
                    mFocus.setLastDistanceVector(new PointF(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)));
                    mFocus.setLastDistance(distance(mFocus.getLastDistanceVector()));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mFocus == null) break;
                if (mFocus.getMode() == StickerInfo.MODE_SINGLE) {
                    PointF last = mFocus.getLastSinglePoint();
                    float s = getShowScale();
                    // The view delta becomes a share of the original size: moving 50 px at s = 0.5
                    // over an original width of 2000 shifts the center by 50 / 0.5 / 2000 = 0.05.
                    mFocus.setCenter(mFocus.getCenterX() + (event.getX() - last.x) / s / mDataModel.getOriginalW(),
                            mFocus.getCenterY() + (event.getY() - last.y) / s / mDataModel.getOriginalH());
                    // Updating the point in place makes each delta relative to the previous move
                    // event.
                    last.set(event.getX(), event.getY());
                    mChanged = true;
                } else if (mFocus.getMode() == StickerInfo.MODE_MULTIPLE && event.getPointerCount() >= 2) {
                    PointF vector = new PointF(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    float dist = distance(vector);
                    // Scaling is skipped when the previous span was zero; with a span of 200
                    // followed by 300, the scale grows by 1.5.
                    if (mFocus.getLastDistance() > 0) {
                        mFocus.setScale(mFocus.getScale() * dist / mFocus.getLastDistance());
                    }
                    PointF lastVector = mFocus.getLastDistanceVector();
                    // Rotation is the change in the angle of the line between the fingers from one
                    // event to the next, in degrees.
                    double delta = Math.toDegrees(Math.atan2(vector.y, vector.x) - Math.atan2(lastVector.y, lastVector.x));
                    mFocus.setAngle((float) (mFocus.getAngle() + delta));
                    mFocus.setDistanceVector(vector);
                    // Storing this event's vector and span makes the next move relative to this
                    // one.
                    mFocus.setLastDistanceVector(vector);
                    mFocus.setLastDistance(dist);
                    mChanged = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mFocus != null) {
                    // 剩下的手指接着拖动
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    // Index 1 is kept when the lifted pointer is index 0, otherwise index 0; the
                    // fresh start point stops the sticker jumping on the next move.
                    mFocus.setMode(StickerInfo.MODE_SINGLE);
                    mFocus.setLastSinglePoint(new PointF(event.getX(keep), event.getY(keep)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Calls reset on the focused sticker at gesture end; mFocus itself is kept until
                // the next ACTION_DOWN.
                if (mFocus != null) mFocus.reset();
                break;
        }
        // Redraws after every handled event; returning true keeps the gesture coming to this view.
        invalidate();
        return true;
    }

    private static float distance(PointF vector) {
        return (float) Math.hypot(vector.x, vector.y);
    }
}
