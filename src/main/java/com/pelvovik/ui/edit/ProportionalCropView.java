/*
 * Shows a centered crop frame of fixed aspect ratio with shaded surroundings, and lets the user
 * drag or pinch the media under it. init must run after layout: it sizes the frame, places the
 * media from saved state or by a centered cover, and returns the media rect as view fractions.
 * Each touch move rebuilds the media rect from the rect saved at the gesture start, passes it
 * through cover, stores it and reports it to onChange. getCropRectF turns the current state back
 * into the two fractional rects that init accepts.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.pelvovik.utils.Utils;

/**
 * 定比例裁剪：居中的固定比例裁剪框（框外阴影）；拖动、双指缩放框下的媒体，媒体始终盖满裁剪框
 * <p>
 * The media rect is in this view's pixels and is told to the listener as fractions of the view
 * (the show rect of the media in the preview).
 */
public class ProportionalCropView extends View {
    private final Paint mShadowPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gap left on every side between the view edge and the largest crop frame that fits.
     */
    private final float mPadding = CoreUtils.dpToPixel(20);
    /**
     * 裁剪框、媒体显示区域（像素）
     */
    private final RectF mCropRect = new RectF();
    /**
     * Both rects are in this view's pixels; after init mCropRect stays put and only mMediaRect
     * moves.
     */
    private final RectF mMediaRect = new RectF();
    private OnProportionalListener mListener;

    public ProportionalCropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mShadowPaint.setColor(Color.parseColor("#99101010"));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(CoreUtils.dpToPixel(1));
        mFramePaint.setColor(Color.WHITE);
    }

    public interface OnProportionalListener {
        /**
         * @param rectF 媒体的显示区域（预览比例）
         */
        void onChange(RectF rectF);

        /**
         * 媒体的旋转角度（90 的倍数）
         */
        int getAngle();

        /**
         * 媒体宽高
         */
        int[] getMediaSize();

        void onDown();

        void onClick();
    }

    public void setListener(OnProportionalListener listener) {
        mListener = listener;
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
        invalidate();
    }

    /**
     * @param cropAsp      裁剪框宽高比
     * @param oldCropRectF 上次的裁剪框（媒体比例），可为空
     * @param oldShowRectF 上次媒体相对裁剪框的位置（裁剪框比例），可为空
     * @param media        媒体
     * @return 媒体的显示区域（预览比例）
     */
    public RectF init(float cropAsp, RectF oldCropRectF, RectF oldShowRectF, MediaObject media) {
        // Fits the ratio into the padded area. E.g. a 1000x1200 view with 20px padding gives
        // 960x1160; a 1:1 ratio is wider than 960/1160, so the height shrinks to 960 and the frame
        // is (20,120)-(980,1080).
        float w = getWidth() - mPadding * 2, h = getHeight() - mPadding * 2;
        if (cropAsp > w / h) {
            h = w / cropAsp;
        } else {
            w = h * cropAsp;
        }
        mCropRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);

        // A saved show rect (media in frame fractions) wins over a saved crop rect, and either
        // wins over the default centered cover.
        if (oldShowRectF != null && !oldShowRectF.isEmpty()) {
            mMediaRect.set(mCropRect.left + oldShowRectF.left * w, mCropRect.top + oldShowRectF.top * h,
                    mCropRect.left + oldShowRectF.right * w, mCropRect.top + oldShowRectF.bottom * h);
        } else if (oldCropRectF != null && !oldCropRectF.isEmpty()) {
            // The frame spans oldCropRectF's share of the media, so the media's pixel size is the
            // frame size divided by that share. E.g. a 960px frame and a crop width of 0.5 give
            // media 1920px wide, shifted left by crop.left times that width.
            float mw = w / oldCropRectF.width(), mh = h / oldCropRectF.height();
            float left = mCropRect.left - oldCropRectF.left * mw, top = mCropRect.top - oldCropRectF.top * mh;
            mMediaRect.set(left, top, left + mw, top + mh);
        } else {
            // 盖满裁剪框，居中
            float mediaAsp = mediaAsp(media);
            float mw = w, mh = h;
            // Wider media keeps the frame height and overflows sideways; otherwise it keeps the
            // frame width and overflows vertically, so no gap is left inside the frame.
            if (mediaAsp > cropAsp) {
                mw = h * mediaAsp;
            } else {
                mh = w / mediaAsp;
            }
            mMediaRect.set(mCropRect.centerX() - mw / 2f, mCropRect.centerY() - mh / 2f,
                    mCropRect.centerX() + mw / 2f, mCropRect.centerY() + mh / 2f);
        }
        invalidate();
        return toView(mMediaRect);
    }

    private float mediaAsp(MediaObject media) {
        // When a listener is set, its size and angle are used instead of the media object's own
        // values.
        int[] size = mListener != null ? mListener.getMediaSize() : new int[]{media.getWidth(), media.getHeight()};
        int angle = mListener != null ? mListener.getAngle() : media.getShowAngle();
        // A zero height falls back to a square ratio; an angle that is not a multiple of 180 swaps
        // width and height by inverting the ratio.
        float asp = size[1] == 0 ? 1f : size[0] * 1f / size[1];
        return angle % 180 != 0 ? 1f / asp : asp;
    }

    private RectF toView(RectF rectF) {
        return new RectF(rectF.left / getWidth(), rectF.top / getHeight(), rectF.right / getWidth(), rectF.bottom / getHeight());
    }

    /**
     * @return {媒体相对裁剪框的位置（裁剪框比例）, 裁剪框在媒体中的位置（媒体比例）}
     */
    public RectF[] getCropRectF() {
        // Before init, or when either rect has no area, both entries are null.
        if (mCropRect.isEmpty() || mMediaRect.isEmpty()) {
            return new RectF[]{null, null};
        }
        // show is the media's edges measured from the frame's left/top and divided by the frame
        // size; crop is the frame's edges measured from the media's left/top and divided by the
        // media size. They match init's oldShowRectF and oldCropRectF.
        RectF show = new RectF((mMediaRect.left - mCropRect.left) / mCropRect.width(), (mMediaRect.top - mCropRect.top) / mCropRect.height(),
                (mMediaRect.right - mCropRect.left) / mCropRect.width(), (mMediaRect.bottom - mCropRect.top) / mCropRect.height());
        RectF crop = new RectF((mCropRect.left - mMediaRect.left) / mMediaRect.width(), (mCropRect.top - mMediaRect.top) / mMediaRect.height(),
                (mCropRect.right - mMediaRect.left) / mMediaRect.width(), (mCropRect.bottom - mMediaRect.top) / mMediaRect.height());
        return new RectF[]{show, crop};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect.isEmpty()) {
            return;
        }
        // Four non-overlapping strips shade everything outside the frame, then the outline is
        // drawn on top.
        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mShadowPaint);
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mShadowPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadowPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mShadowPaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }

    /**
     * mDownRect is the media rect at the last down or second-finger down; mTwo marks a pinch in
     * this gesture; mIsMove marks that the media has actually moved.
     */
    private final RectF mDownRect = new RectF();
    private float mDownX, mDownY;
    private double mStartLen;
    private boolean mTwo = false;
    private boolean mIsMove = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no frame, init has not placed anything yet, so the whole gesture is declined.
        if (mCropRect.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownRect.set(mMediaRect);
                mTwo = false;
                mIsMove = false;
                if (mListener != null) {
                    mListener.onDown();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mTwo = true;
                // Starting from the current rect lets a pinch continue from wherever a preceding
                // drag left the media.
                mDownRect.set(mMediaRect);
                mStartLen = Utils.getDistance(event, 1);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Each move starts again from mDownRect, so the offset and scale are totals since
                // the gesture base, not per-event steps.
                RectF rectF = new RectF(mDownRect);
                if (mTwo && event.getPointerCount() >= 2) {
                    // The scale is the current Utils.getDistance result divided by the length
                    // stored at the second finger's down; the media scales about its own centre.
                    float scale = (float) (Utils.getDistance(event, mStartLen) / mStartLen);
                    float w = rectF.width() * scale, h = rectF.height() * scale;
                    rectF.set(rectF.centerX() - w / 2f, rectF.centerY() - h / 2f, rectF.centerX() + w / 2f, rectF.centerY() + h / 2f);
                } else if (!mTwo) {
                    float dx = event.getX() - mDownX, dy = event.getY() - mDownY;
                    // Until the first real move, motion under 5px on both axes is ignored, so a
                    // tap still counts as a click.
                    if (!mIsMove && Math.abs(dx) < 5 && Math.abs(dy) < 5) {
                        return true;
                    }
                    rectF.offset(dx, dy);
                } else {
                    // After a pinch, a lone remaining finger does nothing until the next down.
                    return true;
                }
                mIsMove = true;
                // cover runs before the rect is stored, so the stored media rect always covers the
                // frame.
                cover(rectF);
                mMediaRect.set(rectF);
                if (mListener != null) {
                    mListener.onChange(toView(mMediaRect));
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
                // A click is reported only for a tap that neither moved nor used a second finger.
                if (!mIsMove && !mTwo && mListener != null) {
                    mListener.onClick();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 媒体不小于裁剪框，且盖满它
     */
    private void cover(RectF rectF) {
        // First scales up about the centre if either side is smaller than the frame, e.g. a 960px
        // frame over an 800px rect gives 1.2 and a 960px rect. Then, on each axis, the rect is
        // shifted so an edge that lies inside the frame meets it.
        float scale = Math.max(mCropRect.width() / rectF.width(), mCropRect.height() / rectF.height());
        if (scale > 1) {
            float w = rectF.width() * scale, h = rectF.height() * scale;
            rectF.set(rectF.centerX() - w / 2f, rectF.centerY() - h / 2f, rectF.centerX() + w / 2f, rectF.centerY() + h / 2f);
        }
        if (rectF.left > mCropRect.left) {
            rectF.offset(mCropRect.left - rectF.left, 0);
        } else if (rectF.right < mCropRect.right) {
            rectF.offset(mCropRect.right - rectF.right, 0);
        }
        if (rectF.top > mCropRect.top) {
            rectF.offset(0, mCropRect.top - rectF.top);
        } else if (rectF.bottom < mCropRect.bottom) {
            rectF.offset(0, mCropRect.bottom - rectF.bottom);
        }
    }
}
