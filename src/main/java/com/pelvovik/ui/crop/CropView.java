/*
 * Draws a crop frame over a media preview and lets the user move it or resize it by a corner. The
 * crop and bounds are stored in media pixels, and scale() and toView() convert them to view
 * pixels, using the view width against the media width for both axes. Touches are ignored until
 * setUnAbleBorder enables the frame. Each drag recomputes the crop from its state at touch-down,
 * then keepInBounds or resize clamps it to the media. A tap that never moved is reported as a
 * play/pause request, and every change during a drag is reported through onMove.
 */
package com.pelvovik.ui.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 媒体裁剪框：盖在预览上，裁剪区域以媒体像素计（bounds 为整个媒体）；拖动框内移动，拖动角改变大小，
 * 可锁定比例；点击切换播放
 */
public class CropView extends View {
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance in view pixels within which a touch counts as grabbing a corner.
     */
    private final float mTouchSlop = CoreUtils.dpToPixel(24);
    /**
     * Minimum crop side in view pixels; it is converted to media pixels at each resize.
     */
    private final float mMinSide = CoreUtils.dpToPixel(40);
    /**
     * 裁剪区域、媒体范围（媒体像素）
     */
    private final RectF mCrop = new RectF();
    private final RectF mBounds = new RectF();
    /**
     * 锁定的宽高比（<= 0 自由）
     */
    private float mAspect = 0;
    /**
     * When true, cornerAt is skipped, so every drag moves the frame. Applying any aspect resets it
     * to false.
     */
    private boolean mCanMoveOnly = false;
    /**
     * Until this is set, onTouchEvent returns false and the frame is drawn at half opacity.
     */
    private boolean mEnabled = false;
    private String mAspectText;
    private Bitmap mStateBmp;
    private ICropListener mListener;

    public interface ICropListener {
        /**
         * 点击：切换播放、暂停
         */
        void onPlayState();

        /**
         * 裁剪区域在变
         */
        void onMove();
    }

    public CropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(CoreUtils.dpToPixel(2));
        mFramePaint.setColor(Color.WHITE);
        mShadowPaint.setColor(0x99000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(12));
    }

    public void setIcropListener(ICropListener listener) {
        mListener = listener;
    }

    /**
     * @param crop   裁剪区域（媒体像素）
     * @param bounds 媒体范围（媒体像素）
     * @param degree 旋转角度（区域已按它换算）
     */
    public void initialize(RectF crop, RectF bounds, int degree) {
        mBounds.set(bounds);
        mCrop.set(crop);
        // Clips the crop to the media. RectF.intersect leaves the crop unchanged when the two do
        // not overlap at all.
        mCrop.intersect(mBounds);
        invalidate();
    }

    /**
     * 媒体已就绪，裁剪框可以拖动
     */
    public void setUnAbleBorder() {
        mEnabled = true;
        invalidate();
    }

    public void applyAspectText(String text) {
        mAspectText = text;
        invalidate();
    }

    public void applySquareAspect() {
        applyAspect(1f, 1f);
    }

    /**
     * 锁定宽高比 aspX:aspY，裁剪区域改为当前中心处、范围内最大的该比例区域
     */
    public void applyAspect(float aspX, float aspY) {
        if (aspX <= 0 || aspY <= 0) {
            return;
        }
        mAspect = aspX / aspY;
        mCanMoveOnly = false;
        // Finds the largest rectangle of the locked ratio that fits the bounds. Example: for
        // 1920x1080 bounds and ratio 1, the width 1920 gives a height of 1920, which exceeds 1080,
        // so the result is 1080x1080.
        float w = mBounds.width(), h = w / mAspect;
        if (h > mBounds.height()) {
            h = mBounds.height();
            w = h * mAspect;
        }
        // Keeps the current crop centre, or the media centre when there is no crop yet.
        // keepInBounds then shifts the new rectangle back inside if the centre was near an edge.
        float cx = mCrop.isEmpty() ? mBounds.centerX() : mCrop.centerX();
        float cy = mCrop.isEmpty() ? mBounds.centerY() : mCrop.centerY();
        mCrop.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        keepInBounds(mCrop);
        invalidate();
    }

    public void applyFreeAspect() {
        mAspect = 0;
        mCanMoveOnly = false;
        invalidate();
    }

    /**
     * @param canMove true 时只能移动，不能改变大小
     */
    public void setCanMove(boolean canMove) {
        mCanMoveOnly = canMove;
    }

    /**
     * 裁剪区域（媒体像素）
     */
    public RectF getCrop() {
        return new RectF(mCrop);
    }

    /**
     * 裁剪区域占媒体范围的比例（0~1）
     */
    public RectF getCropF() {
        if (mBounds.isEmpty()) {
            return new RectF();
        }
        return new RectF((mCrop.left - mBounds.left) / mBounds.width(), (mCrop.top - mBounds.top) / mBounds.height(),
                (mCrop.right - mBounds.left) / mBounds.width(), (mCrop.bottom - mBounds.top) / mBounds.height());
    }

    /**
     * 媒体范围（媒体像素）
     */
    public RectF getPhoto() {
        return new RectF(mBounds);
    }

    /**
     * 裁剪区域以外的遮罩颜色
     */
    public void setOverlayShadowColor(int color) {
        mShadowPaint.setColor(color);
        invalidate();
    }

    /**
     * 中间显示的播放状态图标（null 不显示）
     */
    public void setStatebmp(Bitmap bitmap) {
        mStateBmp = bitmap;
        invalidate();
    }

    private float scale() {
        // View pixels per media pixel, taken from widths only. It is 0 with empty bounds, which
        // makes onDraw and onTouchEvent return early.
        return mBounds.width() <= 0 ? 0 : getWidth() / mBounds.width();
    }

    private RectF toView(RectF rectF) {
        float s = scale();
        return new RectF((rectF.left - mBounds.left) * s, (rectF.top - mBounds.top) * s,
                (rectF.right - mBounds.left) * s, (rectF.bottom - mBounds.top) * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCrop.isEmpty() || scale() <= 0) {
            return;
        }
        RectF frame = toView(mCrop);
        // Four shadow strips: the top and bottom strips span the full width, while the side strips
        // cover only the frame's own height, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, mShadowPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mShadowPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadowPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mShadowPaint);
        mFramePaint.setAlpha(mEnabled ? 255 : 128);
        canvas.drawRect(frame, mFramePaint);
        if (mAspectText != null) {
            canvas.drawText(mAspectText, frame.centerX(), frame.top + mTextPaint.getTextSize() * 1.5f, mTextPaint);
        }
        if (mStateBmp != null) {
            canvas.drawBitmap(mStateBmp, getWidth() / 2f - mStateBmp.getWidth() / 2f,
                    getHeight() / 2f - mStateBmp.getHeight() / 2f, null);
        }
    }

    /**
     * 0 左上，1 右上，2 左下，3 右下，-1 不在角上
     */
    private int cornerAt(RectF frame, float x, float y) {
        boolean left = Math.abs(x - frame.left) < mTouchSlop;
        boolean right = Math.abs(x - frame.right) < mTouchSlop;
        boolean top = Math.abs(y - frame.top) < mTouchSlop;
        boolean bottom = Math.abs(y - frame.bottom) < mTouchSlop;
        // The top is tested first, so on a frame shorter than twice the slop a touch near both
        // edges picks a top corner.
        if (top && (left || right)) {
            return left ? 0 : 1;
        }
        if (bottom && (left || right)) {
            return left ? 2 : 3;
        }
        return -1;
    }

    /**
     * Per-gesture state, set on ACTION_DOWN and read by the following move and up events.
     */
    private int mCorner = -1;
    private float mDownX, mDownY;
    private final RectF mDownCrop = new RectF();
    private boolean mIsMove = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float s = scale();
        // Returning false here means the view receives no further events of this gesture.
        if (!mEnabled || s <= 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mDownCrop.set(mCrop);
                mIsMove = false;
                RectF frame = toView(mCrop);
                mCorner = mCanMoveOnly ? -1 : cornerAt(frame, x, y);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Drag distance converted to media pixels, so the crop moves with the finger at
                // any preview size.
                float dx = (x - mDownX) / s, dy = (y - mDownY) / s;
                // Movements under 5 view pixels still count as a tap until the threshold is first
                // crossed. After that, every move applies.
                if (!mIsMove && Math.abs(x - mDownX) < 5 && Math.abs(y - mDownY) < 5) {
                    return true;
                }
                mIsMove = true;
                // Starts each move from the crop at touch-down. This means clamping against an
                // edge in one move does not shift the frame's offset in later moves.
                RectF crop = new RectF(mDownCrop);
                if (mCorner < 0) {
                    crop.offset(dx, dy);
                    keepInBounds(crop);
                } else {
                    // Converts the minimum side to media pixels. For example, 40 view pixels at a
                    // scale of 0.5 becomes 80 media pixels.
                    resize(crop, dx, dy, mMinSide / s);
                }
                mCrop.set(crop);
                if (mListener != null) {
                    mListener.onMove();
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
                // Only an up event without any applied move counts as a tap.
                if (!mIsMove && mListener != null) {
                    mListener.onPlayState();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 拖动一个角，对角不动；锁定比例时按宽算高
     */
    private void resize(RectF crop, float dx, float dy, float minSide) {
        // Corners 0 and 2 are on the left, and corners 0 and 1 are on the top, matching the
        // numbering in cornerAt.
        boolean left = mCorner == 0 || mCorner == 2;
        boolean top = mCorner < 2;
        float fixedX = left ? crop.right : crop.left;
        float fixedY = top ? crop.bottom : crop.top;
        // The dragged corner is clamped to the media, while the opposite corner stays fixed.
        float movedX = Math.max(mBounds.left, Math.min(mBounds.right, (left ? crop.left : crop.right) + dx));
        float movedY = Math.max(mBounds.top, Math.min(mBounds.bottom, (top ? crop.top : crop.bottom) + dy));
        // The absolute value plus the rebuild below keep the frame on the dragged corner's side of
        // the fixed corner. Dragging a left corner 30 pixels past the fixed right edge yields a
        // width of 30, still placed to the left of it.
        float w = Math.max(minSide, Math.abs(fixedX - movedX));
        float h = Math.max(minSide, Math.abs(fixedY - movedY));
        if (mAspect > 0) {
            // With a locked ratio, height follows width. If that height does not fit between the
            // fixed edge and the media edge on the dragged side, the height is capped and the
            // width is recomputed from it.
            h = w / mAspect;
            float maxH = top ? fixedY - mBounds.top : mBounds.bottom - fixedY;
            if (h > maxH) {
                h = maxH;
                w = h * mAspect;
            }
        }
        crop.left = left ? fixedX - w : fixedX;
        crop.right = left ? fixedX : fixedX + w;
        crop.top = top ? fixedY - h : fixedY;
        crop.bottom = top ? fixedY : fixedY + h;
        keepInBounds(crop);
    }

    private void keepInBounds(RectF rectF) {
        // A rectangle larger than the media in either direction is clipped. Otherwise it is
        // shifted back inside, keeping its size.
        if (rectF.width() > mBounds.width() || rectF.height() > mBounds.height()) {
            rectF.intersect(mBounds);
            return;
        }
        if (rectF.left < mBounds.left) {
            rectF.offset(mBounds.left - rectF.left, 0);
        } else if (rectF.right > mBounds.right) {
            rectF.offset(mBounds.right - rectF.right, 0);
        }
        if (rectF.top < mBounds.top) {
            rectF.offset(0, mBounds.top - rectF.top);
        } else if (rectF.bottom > mBounds.bottom) {
            rectF.offset(0, mBounds.bottom - rectF.bottom);
        }
    }
}
