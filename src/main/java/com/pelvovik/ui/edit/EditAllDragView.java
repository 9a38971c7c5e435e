/*
 * Shows a frame for each text item on a picture-book page. The selected item, wordId, gets a solid
 * frame with delete and edit buttons, and the other items get dashed frames. Items are drawn in
 * insertion order, each rotated about its own centre. Touches are rotated back through toItem
 * before hit tests. The button hit rectangles are set during onDraw in the selected item's
 * unrotated coordinates, so button hits depend on the most recent draw. A drag moves the selected
 * item's rect in place and reports every change, and the up event decides between delete, edit,
 * select, and a click outside.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;

import java.util.ArrayList;

/**
 * 绘本页上全部文字的拖动框：未选中的画虚线框，选中的（wordId）画实线框、删除和编辑按钮，可拖动
 * <p>
 * Rects are in this view's pixels; angles in degrees about each rect's centre.
 */
public class EditAllDragView extends View {

    /**
     * 选中项的 id（-1 未选中）
     */
    public int wordId = -1;

    /**
     * List order is the draw order, and it is walked in reverse for hit testing.
     */
    private final ArrayList<DragItem> mList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final Bitmap mDeleteBitmap;
    private final Bitmap mEditBitmap;
    /**
     * Button hit areas of the selected item, centred on its top-left and top-right corners. They
     * are empty when nothing is selected.
     */
    private final RectF mDelRectF = new RectF();
    private final RectF mEditRectF = new RectF();
    private OnAllDragListener mListener;

    public EditAllDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(2);
        mDashPaint.setColor(Color.WHITE);
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        mEditBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_edit_new);
    }

    public interface OnAllDragListener {
        /**
         * 点中了一项（已选中）
         */
        void onChecked(int id);

        /**
         * 点在所有项之外
         */
        void onClick(float x, float y);

        void onRectChange(int id, RectF rectF, float angle);

        void onDelete(int id);

        void onEdit(int id);

        void onTouchUp(int id);
    }

    public void setListener(OnAllDragListener listener) {
        mListener = listener;
    }

    /**
     * 清空后加入的项按顺序绘制，后加入的在上层（先被点中）
     */
    public void clear() {
        mList.clear();
        invalidate();
    }

    public void addItem(int id, RectF rectF, float angle) {
        // Stores a copy, so later drags do not change the caller's rectangle.
        mList.add(new DragItem(id, new RectF(rectF), angle));
        invalidate();
    }

    /**
     * 选中 id 对应的项
     */
    public void setChecked(int id) {
        wordId = id;
        invalidate();
    }

    /**
     * 取消选中（翻页、换背景、增删页后）
     */
    public void setCheckedPosition() {
        wordId = -1;
        invalidate();
    }

    /**
     * 选中第一项（没有时取消选中）
     */
    public void setCheckedStart() {
        wordId = mList.isEmpty() ? -1 : mList.get(0).id;
        invalidate();
    }

    /**
     * Linear search by id; returns null when wordId matches no item.
     */
    private DragItem getChecked() {
        for (DragItem item : mList) {
            if (item.id == wordId) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared first so that buttons from an earlier selection cannot be hit after the
        // selection changes.
        mDelRectF.setEmpty();
        mEditRectF.setEmpty();
        for (DragItem item : mList) {
            canvas.save();
            // Rotating the canvas lets every rectangle be drawn axis-aligned in its own
            // coordinates.
            canvas.rotate(item.angle, item.rectF.centerX(), item.rectF.centerY());
            if (item.id == wordId) {
                canvas.drawRect(item.rectF, mPaint);
                // 删除在左上角，编辑在右上角（未旋转坐标）
                mDelRectF.set(item.rectF.left - mDeleteBitmap.getWidth() / 2f, item.rectF.top - mDeleteBitmap.getHeight() / 2f,
                        item.rectF.left + mDeleteBitmap.getWidth() / 2f, item.rectF.top + mDeleteBitmap.getHeight() / 2f);
                mEditRectF.set(item.rectF.right - mEditBitmap.getWidth() / 2f, item.rectF.top - mEditBitmap.getHeight() / 2f,
                        item.rectF.right + mEditBitmap.getWidth() / 2f, item.rectF.top + mEditBitmap.getHeight() / 2f);
                canvas.drawBitmap(mDeleteBitmap, null, mDelRectF, null);
                canvas.drawBitmap(mEditBitmap, null, mEditRectF, null);
            } else {
                canvas.drawRect(item.rectF, mDashPaint);
            }
            canvas.restore();
        }
    }

    /**
     * 把点转到 item 未旋转的坐标中
     */
    private float[] toItem(DragItem item, float x, float y) {
        float[] pts = new float[]{x, y};
        mMatrix.reset();
        // Applies the inverse of the draw rotation, so a touch can be tested against the item's
        // unrotated rectangle.
        mMatrix.postRotate(-item.angle, item.rectF.centerX(), item.rectF.centerY());
        mMatrix.mapPoints(pts);
        return pts;
    }

    private static final int TOUCH_NONE = 0, TOUCH_MOVE = 1, TOUCH_DELETE = 2, TOUCH_EDIT = 3;
    private int mTouch = TOUCH_NONE;
    private float mDownX, mDownY;
    private final RectF mDownRect = new RectF();
    private boolean mIsMove = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = x;
                mDownY = y;
                mIsMove = false;
                mTouch = TOUCH_NONE;
                // The buttons are tested before any item, so a button that overlaps another item
                // still takes the touch.
                DragItem checked = getChecked();
                if (checked != null) {
                    float[] p = toItem(checked, x, y);
                    if (mDelRectF.contains(p[0], p[1])) {
                        mTouch = TOUCH_DELETE;
                    } else if (mEditRectF.contains(p[0], p[1])) {
                        mTouch = TOUCH_EDIT;
                    }
                }
                if (mTouch == TOUCH_NONE) {
                    // 从上层往下找
                    for (int i = mList.size() - 1; i >= 0; i--) {
                        DragItem item = mList.get(i);
                        float[] p = toItem(item, x, y);
                        if (item.rectF.contains(p[0], p[1])) {
                            // Selection changes on touch-down, so the item is highlighted before
                            // the finger lifts.
                            wordId = item.id;
                            // Each move is applied as an offset from this rectangle, not added
                            // step by step.
                            mDownRect.set(item.rectF);
                            mTouch = TOUCH_MOVE;
                            break;
                        }
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                DragItem checked = getChecked();
                if (mTouch == TOUCH_MOVE && checked != null) {
                    float dx = x - mDownX, dy = y - mDownY;
                    // Movement under 5 pixels is ignored until the threshold is crossed once, so a
                    // tap stays a tap.
                    if (mIsMove || Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                        mIsMove = true;
                        checked.rectF.set(mDownRect);
                        checked.rectF.offset(dx, dy);
                        if (mListener != null) {
                            // Passes a copy, so the listener cannot change the item's stored
                            // rectangle.
                            mListener.onRectChange(checked.id, new RectF(checked.rectF), checked.angle);
                        }
                        invalidate();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // The id is captured before the delete and outside-click branches reset wordId.
                int id = wordId;
                if (mListener != null) {
                    if (mTouch == TOUCH_DELETE) {
                        wordId = -1;
                        mListener.onDelete(id);
                    } else if (mTouch == TOUCH_EDIT) {
                        mListener.onEdit(id);
                    } else if (mTouch == TOUCH_MOVE) {
                        // A touch on an item that never moved counts as a tap and reports
                        // onChecked. onTouchUp follows in both the tap and drag cases.
                        if (!mIsMove) {
                            mListener.onChecked(id);
                        }
                        mListener.onTouchUp(id);
                    } else {
                        // A tap outside every item clears the selection and passes the point on.
                        wordId = -1;
                        mListener.onClick(x, y);
                    }
                }
                mTouch = TOUCH_NONE;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the gesture without calling any listener, keeping any moves already
                // applied.
                mTouch = TOUCH_NONE;
                return true;
            default:
                return true;
        }
    }

    private static class DragItem {
        final int id;
        /**
         * The reference is final, but the rectangle itself is changed in place while it is being
         * dragged.
         */
        final RectF rectF;
        final float angle;

        DragItem(int id, RectF rectF, float angle) {
            this.id = id;
            this.rectF = rectF;
            this.angle = angle;
        }
    }
}
