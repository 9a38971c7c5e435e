/*
 * Holds the geometry of a mask over a media preview and turns gestures into edits of the mask's
 * current key frame. The frame's 0..1 centre is mapped to view pixels through the media area,
 * which mShowRectF gives as a fraction of mViewRectF. draw rotates the canvas by the media
 * rotation and then by the mask angle before subclasses paint, and isRotateButton and rotateTo
 * undo those rotations on touch points. move, scale and rotateTo write straight into the key frame
 * object, so callers see the changes through getKeyFrame. Nothing is drawn until init supplies a
 * non-empty view rect.
 */
package com.pelvovik.ui.mask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.alvaza.models.MaskObject;
import com.pelvovik.R;
import com.pelvovik.ui.DragBorderLineView;

/**
 * 蒙版在预览上的画法与手势：媒体在 view 里的区域（0~1）、蒙版当前的关键帧（中心 0~1 相对媒体区域、大小、角度）；
 * 子类画形状与按钮
 */
public abstract class MaskRender {
    /**
     * 中心离媒体中线多近（像素）时画参考线
     */
    private static final float ADSORB = 10;
    protected final Context mContext;
    /**
     * view 的区域（像素）
     */
    protected final RectF mViewRectF = new RectF();
    /**
     * 媒体在 view 里的区域（0~1）
     */
    protected final RectF mShowRectF = new RectF();
    protected int mRotation;
    protected MaskObject.KeyFrame mCurrentFrame;
    /**
     * 蒙版中心（view 里的像素）
     */
    protected final PointF mCenterPointF = new PointF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Bitmap mBtnRotate;
    protected final RectF mRotateRectF = new RectF();
    private DragBorderLineView mDragBorderLineView;

    public MaskRender(Context context) {
        mContext = context;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
        mBtnRotate = loadBitmap(context, R.drawable.ic_edit_rotate);
    }

    private static Bitmap loadBitmap(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        // Falls back to 48x48 when the drawable is missing or reports no intrinsic size; a missing
        // drawable yields a blank bitmap rather than null.
        int w = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
        int h = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * @param showRectF 媒体在 view 里的区域（0~1）
     * @param viewRectF view 的区域（像素）
     * @param rotation  媒体显示的角度
     */
    public void init(RectF showRectF, RectF viewRectF, int rotation) {
        mShowRectF.set(showRectF);
        mViewRectF.set(viewRectF);
        mRotation = rotation;
        freshCenter();
    }

    public void setDragBorderLineView(DragBorderLineView dragBorderLineView) {
        mDragBorderLineView = dragBorderLineView;
    }

    /**
     * 可缩放、旋转
     */
    public abstract boolean isRotateScale();

    /**
     * 缩放时保持宽高比
     */
    public abstract boolean isKeepRatio();

    public abstract void drawBtn(Canvas canvas);

    public abstract void drawPattern(Canvas canvas);

    public MaskObject.KeyFrame getKeyFrame() {
        return mCurrentFrame;
    }

    public void setKeyFrame(MaskObject.KeyFrame keyFrame) {
        mCurrentFrame = keyFrame;
        freshCenter();
    }

    private float showLeft() {
        // These helpers give the media area in view pixels: with view left 0 and width 1000, and
        // show left 0.1 and width 0.8, the media area starts at 100 and is 800 wide.
        return mViewRectF.left + mShowRectF.left * mViewRectF.width();
    }

    private float showTop() {
        return mViewRectF.top + mShowRectF.top * mViewRectF.height();
    }

    private float showWidth() {
        return mShowRectF.width() * mViewRectF.width();
    }

    private float showHeight() {
        return mShowRectF.height() * mViewRectF.height();
    }

    private void freshCenter() {
        if (mCurrentFrame == null) {
            return;
        }
        PointF center = mCurrentFrame.getCenter();
        // In that example a centre fraction of 0.5 lands at 100 + 0.5 * 800 = 500 px.
        mCenterPointF.set(showLeft() + center.x * showWidth(), showTop() + center.y * showHeight());
    }

    /**
     * 画（随媒体的角度与蒙版的角度转）
     */
    public void draw(Canvas canvas) {
        if (mCurrentFrame == null || mViewRectF.isEmpty()) {
            return;
        }
        int count = canvas.save();
        // The order matters: the media rotation turns about the media centre first, then the mask
        // angle turns about the mask centre, so subclasses draw in an unrotated frame whose centre
        // is mCenterPointF.
        canvas.rotate(-mRotation, showLeft() + showWidth() / 2, showTop() + showHeight() / 2);
        canvas.rotate(mCurrentFrame.getAngle(), mCenterPointF.x, mCenterPointF.y);
        drawPattern(canvas);
        if (isRotateScale()) {
            drawBtn(canvas);
        }
        canvas.restoreToCount(count);
    }

    /**
     * 点中旋转按钮（按钮画在转过的坐标里，点也转回去比较）
     */
    public boolean isRotateButton(float x, float y) {
        if (!isRotateScale() || mCurrentFrame == null) {
            return false;
        }
        // Both canvas rotations are undone in reverse order, media first and then mask angle, so
        // the touch point lies in the same frame as the button's mRotateRectF.
        PointF u = unrotate(x, y);
        double a = Math.toRadians(-mCurrentFrame.getAngle());
        float dx = u.x - mCenterPointF.x;
        float dy = u.y - mCenterPointF.y;
        float rx = (float) (mCenterPointF.x + dx * Math.cos(a) - dy * Math.sin(a));
        float ry = (float) (mCenterPointF.y + dx * Math.sin(a) + dy * Math.cos(a));
        return mRotateRectF.contains(rx, ry);
    }

    /**
     * view 上的点转回媒体未转角度时的坐标（画时画布按 -mRotation 转过）
     */
    private PointF unrotate(float x, float y) {
        // Rotating by +mRotation about the media centre inverts the canvas rotate(-mRotation) in
        // draw.
        double r = Math.toRadians(mRotation);
        float mx = showLeft() + showWidth() / 2;
        float my = showTop() + showHeight() / 2;
        return new PointF((float) (mx + (x - mx) * Math.cos(r) - (y - my) * Math.sin(r)),
                (float) (my + (x - mx) * Math.sin(r) + (y - my) * Math.cos(r)));
    }

    /**
     * 平移中心（像素），靠近媒体中线时显示参考线
     */
    public void move(float dx, float dy) {
        // The pixel centre is stored as a fraction of the media width and height, so a media area
        // of zero size drops the move instead of dividing by zero.
        if (mCurrentFrame == null || showWidth() <= 0 || showHeight() <= 0) {
            return;
        }
        float x = mCenterPointF.x + dx;
        float y = mCenterPointF.y + dy;
        if (mDragBorderLineView != null) {
            // Each guide line shows while the centre is within ADSORB (10 px) of the media's
            // vertical or horizontal middle; the centre itself is not snapped to it.
            mDragBorderLineView.drawVerLine(Math.abs(x - (showLeft() + showWidth() / 2)) < ADSORB);
            mDragBorderLineView.drawHorLine(Math.abs(y - (showTop() + showHeight() / 2)) < ADSORB);
        }
        mCenterPointF.set(x, y);
        // x 540 with left 100 and width 800 is stored as 0.55; the value is written as computed,
        // without limiting it to 0..1.
        mCurrentFrame.setCenter((x - showLeft()) / showWidth(), (y - showTop()) / showHeight());
    }

    /**
     * 缩放（双指）：大小乘以 scale
     */
    public void scale(float scale) {
        if (!isRotateScale() || mCurrentFrame == null || scale <= 0) {
            return;
        }
        // Width and height are multiplied by the same factor, so the ratio of the size stays the
        // same and pinch steps compound: 1.25 followed by 0.8 returns to the start.
        mCurrentFrame.setSize(mCurrentFrame.getSize().getWidth() * scale, mCurrentFrame.getSize().getHeight() * scale);
    }

    /**
     * 旋转：蒙版转向 (x, y)（按钮在中心正下方，转到手指所在方向）
     */
    public void rotateTo(float x, float y) {
        if (!isRotateScale() || mCurrentFrame == null) {
            return;
        }
        PointF u = unrotate(x, y);
        // atan2 measures from the positive x axis, and subtracting 90 makes a finger straight
        // below the centre give angle 0, the button's resting place; a finger to the right gives
        // -90.
        float angle = (float) Math.toDegrees(Math.atan2(u.y - mCenterPointF.y, u.x - mCenterPointF.x)) - 90;
        mCurrentFrame.setAngle(angle);
    }

    /**
     * 手指抬起：收起参考线
     */
    public void onUp() {
        if (mDragBorderLineView != null) {
            mDragBorderLineView.drawVerLine(false);
            mDragBorderLineView.drawHorLine(false);
        }
    }
}
