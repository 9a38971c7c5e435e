/*
 * Draws one bitmap, scaled to fit the container times a size factor, centred at a point given as
 * container fractions, rotated about its own centre and mirrored by FlipType. When control is on,
 * a frame and delete, mirror and scale-rotate buttons are drawn at its corners. onDraw stores the
 * button rects in the image's unrotated frame. onTouchEvent maps each down point into that frame
 * to pick a button or the body, so button hits depend on a prior draw. It then moves, scales and
 * rotates from values saved at down and reports through the listeners.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.FlipType;

/**
 * 可拖动、缩放、旋转、镜像的图片（水印）
 * <p>
 * disf is the image size: at 1 the image fits the container. Positions and rects handed out are
 * fractions (0..1) of the container.
 */
public class DragView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * Container width and height used while the view has no laid-out size.
     */
    private final int[] mSize;
    private final PointF mCenter = new PointF();
    /**
     * Smallest allowed short side of the drawn image, enforced through getMinScale.
     */
    private final int mMinSide = CoreUtils.dpToPixel(20);
    private Bitmap mBitmap;
    private Bitmap mDeleteBitmap, mControlBitmap, mMirrorBitmap;
    private final RectF mDelRectF = new RectF();
    private final RectF mControlRectF = new RectF();
    private final RectF mMirrorRectF = new RectF();
    private float mDisf;
    private int mAngle;
    private FlipType mFlipType;
    private boolean mControl = false;

    private OnDelListener mDelListener;
    private OnMirrorListener mMirrorListener;
    private OnTouchListener mTouchListener;

    /**
     * @param angle    旋转角度
     * @param disf     大小（1：适应容器）
     * @param size     容器宽高
     * @param center   中心（容器比例）
     * @param path     图片
     * @param flipType 镜像
     */
    public DragView(Context context, int angle, float disf, int[] size, PointF center, String path, FlipType flipType) {
        super(context);
        mAngle = angle;
        mDisf = disf;
        mSize = size;
        mCenter.set(center);
        mFlipType = flipType == null ? FlipType.FLIP_TYPE_NONE : flipType;
        // A null path or an undecodable file leaves mBitmap null, and onDraw then draws nothing.
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);
        mFramePaint.setColor(Color.WHITE);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        mControlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller_new);
        mMirrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.drag_view_mirror);
    }

    public interface OnDelListener {
        void onDelete(DragView view);
    }

    public interface OnMirrorListener {
        void onMirror(DragView view, FlipType flipType);
    }

    public interface OnTouchListener {
        void onRectChange();

        void onZoomChange();

        void onTouchUp();
    }

    public void setDelListener(OnDelListener listener) {
        mDelListener = listener;
    }

    public void setMirrorListener(OnMirrorListener listener) {
        mMirrorListener = listener;
    }

    public void setTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * 是否显示边框与按钮
     */
    public void setControl(boolean control) {
        mControl = control;
        invalidate();
    }

    /**
     * @param path    图片
     * @param refresh 是否立即重绘
     */
    public void setImageStyle(String path, boolean refresh) {
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (refresh) {
            invalidate();
        }
    }

    public void setFlipType(FlipType flipType) {
        mFlipType = flipType == null ? FlipType.FLIP_TYPE_NONE : flipType;
        invalidate();
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    public void setSize(float disf) {
        // Values below getMinScale are raised to it.
        mDisf = Math.max(getMinScale(), disf);
        invalidate();
    }

    public float getDisf() {
        return mDisf;
    }

    public void setAngle(int angle) {
        mAngle = angle;
        invalidate();
    }

    public int getRotateAngle() {
        return mAngle;
    }

    /**
     * @param center 中心（容器比例）
     */
    public void update(PointF center) {
        mCenter.set(center);
        invalidate();
    }

    /**
     * Drops the bitmap references; afterwards onDraw returns early and draws nothing.
     */
    public void recycle() {
        mBitmap = null;
        mDeleteBitmap = null;
        mControlBitmap = null;
        mMirrorBitmap = null;
    }

    private int containerWidth() {
        // Before layout, the size given at construction is used.
        return getWidth() > 0 ? getWidth() : mSize[0];
    }

    private int containerHeight() {
        return getHeight() > 0 ? getHeight() : mSize[1];
    }

    /**
     * disf 为 1 时图片适应容器的宽高（像素）
     */
    private float[] baseSize() {
        float cw = containerWidth(), ch = containerHeight();
        if (mBitmap == null || mBitmap.getWidth() <= 0 || mBitmap.getHeight() <= 0 || cw <= 0 || ch <= 0) {
            return new float[]{0, 0};
        }
        // Fit-inside scale: e.g. a 200x100 bitmap in a 1000x1000 container gives s = min(5, 10) =
        // 5, so the base size is 1000x500.
        float s = Math.min(cw / mBitmap.getWidth(), ch / mBitmap.getHeight());
        return new float[]{mBitmap.getWidth() * s, mBitmap.getHeight() * s};
    }

    /**
     * 最小大小：短边不小于 20dp
     */
    public float getMinScale() {
        float[] base = baseSize();
        float side = Math.min(base[0], base[1]);
        // Continuing that example with mMinSide at 60 px gives 60 / 500 = 0.12. The result never
        // exceeds 1, and with no bitmap or container size it is 0.1.
        return side <= 0 ? 0.1f : Math.min(1f, mMinSide / side);
    }

    /**
     * 未旋转的图片区域（像素）
     */
    private RectF pixelRect() {
        float[] base = baseSize();
        float w = base[0] * mDisf, h = base[1] * mDisf;
        // Centre fractions become pixels against the current container size, so the image follows
        // container resizes.
        float cx = mCenter.x * containerWidth(), cy = mCenter.y * containerHeight();
        return new RectF(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
    }

    private RectF toFraction(RectF rectF) {
        float cw = containerWidth(), ch = containerHeight();
        if (cw <= 0 || ch <= 0) {
            return new RectF();
        }
        // Edges are divided by the container size, so a rect can reach beyond 0..1 when the image
        // overhangs the container.
        return new RectF(rectF.left / cw, rectF.top / ch, rectF.right / cw, rectF.bottom / ch);
    }

    /**
     * 未旋转的图片区域（容器比例）
     */
    public RectF getSrcRectF() {
        return toFraction(pixelRect());
    }

    /**
     * 旋转后图片的外接区域（容器比例）
     */
    public RectF getShowRectF() {
        RectF rectF = pixelRect();
        mMatrix.reset();
        // mMatrix is shared with onTouchEvent and is reset before each use.
        mMatrix.postRotate(mAngle, rectF.centerX(), rectF.centerY());
        // mapRect yields the axis-aligned bounds of the rotated rect; e.g. a 100x50 rect rotated
        // 90 degrees becomes 50x100, and at 45 degrees it grows larger than both.
        mMatrix.mapRect(rectF);
        return toFraction(rectF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        RectF rectF = pixelRect();
        canvas.save();
        canvas.rotate(mAngle, rectF.centerX(), rectF.centerY());
        // The inner save confines the mirror to the bitmap, so the frame and buttons drawn
        // afterwards are rotated but not flipped.
        canvas.save();
        boolean h = mFlipType == FlipType.FLIP_TYPE_HORIZONTAL || mFlipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        boolean v = mFlipType == FlipType.FLIP_TYPE_VERTICAL || mFlipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        // Scaling by -1 about the centre mirrors the image in place; FLIP_TYPE_VERTICAL_HORIZONTAL
        // sets both flags.
        canvas.scale(h ? -1 : 1, v ? -1 : 1, rectF.centerX(), rectF.centerY());
        canvas.drawBitmap(mBitmap, null, rectF, mPaint);
        canvas.restore();
        // Buttons are laid out only when shown; otherwise their rects are emptied so touches
        // cannot hit hidden buttons.
        if (mControl && mDeleteBitmap != null) {
            canvas.drawRect(rectF, mFramePaint);
            // These rects are in the unrotated frame because the canvas is rotated while drawing,
            // which is why touches are rotated back before testing them.
            setButton(mDelRectF, rectF.left, rectF.top, mDeleteBitmap);
            setButton(mMirrorRectF, rectF.right, rectF.top, mMirrorBitmap);
            setButton(mControlRectF, rectF.right, rectF.bottom, mControlBitmap);
            canvas.drawBitmap(mDeleteBitmap, null, mDelRectF, null);
            canvas.drawBitmap(mMirrorBitmap, null, mMirrorRectF, null);
            canvas.drawBitmap(mControlBitmap, null, mControlRectF, null);
        } else {
            mDelRectF.setEmpty();
            mMirrorRectF.setEmpty();
            mControlRectF.setEmpty();
        }
        canvas.restore();
    }

    private void setButton(RectF out, float cx, float cy, Bitmap bitmap) {
        // Centres the button bitmap at its natural size on the given corner, so half of it hangs
        // outside the image.
        out.set(cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f, cx + bitmap.getWidth() / 2f, cy + bitmap.getHeight() / 2f);
    }

    /**
     * Which part the current gesture started on; set at down and reset to NONE at up or cancel.
     */
    private static final int NONE = 0, MOVE = 1, CONTROL = 2, DELETE = 3, MIRROR = 4;
    private int mTouch = NONE;
    private float mDownX, mDownY;
    private final PointF mDownCenter = new PointF();
    private float mDownDisf;
    private int mDownAngle;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        RectF rectF = pixelRect();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // 按钮与图片都在旋转后的坐标中判断
                float[] p = new float[]{x, y};
                // Rotating the touch point by -mAngle about the image centre puts it in the same
                // unrotated frame as the button rects and pixelRect.
                mMatrix.reset();
                mMatrix.postRotate(-mAngle, rectF.centerX(), rectF.centerY());
                mMatrix.mapPoints(p);
                mDownX = x;
                mDownY = y;
                mDownCenter.set(mCenter);
                mDownDisf = mDisf;
                mDownAngle = mAngle;
                // Buttons are tested before the body, in the order delete, mirror, control, so
                // overlapping corners resolve that way.
                if (mDelRectF.contains(p[0], p[1])) {
                    mTouch = DELETE;
                } else if (mMirrorRectF.contains(p[0], p[1])) {
                    mTouch = MIRROR;
                } else if (mControlRectF.contains(p[0], p[1])) {
                    mTouch = CONTROL;
                } else if (rectF.contains(p[0], p[1])) {
                    mTouch = MOVE;
                } else {
                    mTouch = NONE;
                    // Declining the down lets the touch reach other views, and the rest of this
                    // gesture is not delivered here.
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mTouch == MOVE) {
                    // Movement becomes container fractions added to the centre saved at down; e.g.
                    // a 50 px drag in a 1000 px wide container moves the centre by 0.05.
                    mCenter.set(mDownCenter.x + (x - mDownX) / containerWidth(), mDownCenter.y + (y - mDownY) / containerHeight());
                    if (mTouchListener != null) {
                        mTouchListener.onRectChange();
                    }
                    invalidate();
                } else if (mTouch == CONTROL) {
                    // Scaling and rotating do not change mCenter, so this centre stays fixed
                    // during the control gesture.
                    float cx = rectF.centerX(), cy = rectF.centerY();
                    double downLen = Math.hypot(mDownX - cx, mDownY - cy);
                    if (downLen > 0) {
                        // Size scales by the ratio of the finger's distances from the centre. E.g.
                        // 100 px at down and 150 px now multiply disf by 1.5. A down exactly on
                        // the centre skips scaling to avoid dividing by zero.
                        mDisf = Math.max(getMinScale(), (float) (mDownDisf * Math.hypot(x - cx, y - cy) / downLen));
                    }
                    // Rotation is the change in the finger's angle around the centre since down,
                    // in degrees.
                    double deg = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(mDownY - cy, mDownX - cx));
                    // Adding 360 before the modulo keeps the result in 0..359 when the starting
                    // angle is in that range; e.g. down angle 10 and deg -30 give 340.
                    mAngle = (int) ((mDownAngle + deg + 360) % 360);
                    if (mTouchListener != null) {
                        mTouchListener.onZoomChange();
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mTouch == DELETE) {
                    if (mDelListener != null) {
                        mDelListener.onDelete(this);
                    }
                } else if (mTouch == MIRROR) {
                    // Toggles the horizontal flip and keeps any vertical flip: none and horizontal
                    // swap, vertical becomes vertical-horizontal, and any other value becomes
                    // vertical.
                    switch (mFlipType) {
                        case FLIP_TYPE_NONE:
                            mFlipType = FlipType.FLIP_TYPE_HORIZONTAL;
                            break;
                        case FLIP_TYPE_HORIZONTAL:
                            mFlipType = FlipType.FLIP_TYPE_NONE;
                            break;
                        case FLIP_TYPE_VERTICAL:
                            mFlipType = FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
                            break;
                        default:
                            mFlipType = FlipType.FLIP_TYPE_VERTICAL;
                            break;
                    }
                    invalidate();
                    if (mMirrorListener != null) {
                        mMirrorListener.onMirror(this, mFlipType);
                    }
                } else if (mTouch != NONE && mTouchListener != null) {
                    mTouchListener.onTouchUp();
                }
                mTouch = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the gesture without any delete, mirror or touch-up callback.
                mTouch = NONE;
                return true;
            default:
                return true;
        }
    }
}
