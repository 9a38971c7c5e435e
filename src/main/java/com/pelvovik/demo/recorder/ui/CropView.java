/*
 * A custom Android view that shows a bitmap inside a centered crop frame and lets the user pan it,
 * pinch-scale it and drag the frame corners, writing each result into an EditDataModel.
 * setDataModel must run before setBitmap, because setBitmap reads the model to snapshot the
 * starting center, angle, scale, mirror flags, crop and background color. isChange compares the
 * model against that snapshot, and restoreData writes the snapshot back. onDraw lazily derives the
 * on-screen frame rectangle from the model's crop aspect, then draws the background, the
 * transformed bitmap, the frame and a shade outside it. onTouchEvent sends one-finger events to
 * pointerOne and two-finger events to pointerTwo; both change the model and invalidate so the next
 * draw shows the result.
 */
package com.pelvovik.demo.recorder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class CropView extends View {

    /**
     * Handler message id that ends a snap window; 0x16 equals 22, the case the handler callback
     * matches, so this message clears mCorrectAngle 500 ms after a snap.
     */
    private static final int MSG_ANGLE = 0x16;// 刻度吸附

    /**
     * Distance between the two fingers when the pinch started; the pinch scale ratio is the
     * current distance divided by this.
     */
    private double mStartLen;
    /**
     * Whole-degree angle of the line between the two fingers at pinch start, as returned by
     * getDeg.
     */
    private int mStartAngle; //  起始角度
    /**
     * Model angle captured when a gesture starts; the finger rotation is added to this base
     * instead of to the live model angle.
     */
    private float mTempAngle;// 临时角度
    /**
     * Model scale at pinch start; the distance ratio multiplies it, so a scale of 1.5 with fingers
     * spread 1.2 times gives 1.8.
     */
    private float mTempDisf = 1;// 临时尺度
    /**
     * Scale at two-finger down, put back on release if the center has ended up outside the range
     * allowed for the new scale.
     */
    private float mTempScale;// 临时缩放

    /**
     * Upper bound that a pinch can reach; larger results are clamped to 3.
     */
    private static final float MAX_SCALE =
            3;

    /**
     * Lower bound for a pinch; shrinking below the fitted size is clamped to 1.
     */
    private static final float MIN_SCALE =
            1;

    /**
     * Half the width and height of the top-left corner indicator; used both as the half-size of
     * each drawn indicator and as part of the touch hit radius.
     */
    private int mBitmapW, mBitmapH;

    /**
     * Frame origin in view pixels, truncated to int when computed, while the far edges below stay
     * float.
     */
    private int mStartX, mStartY;
    private float mEndX, mEndY;

    /**
     * A zero in either value marks the layout as stale, and onDraw then recomputes the frame from
     * the model crop.
     */
    private float mWidth, mHeight;// frame宽高

    private Bitmap mDialyBitmap;// 刻度尺图片

    private float yy = 0f;

    private Paint mBgPaint;

    private Paint mAnglePaint;

    private Paint mAngleTextPaint;

    private Paint mDialyPaint;

    private Paint mBitmapPaint, mFramePaint, mFramePaint2;

    private Paint mzPaint;

    private Paint mTempPaint;

    /**
     * Area filled with the model background color; a zero width makes onDraw set it again from the
     * frame bounds.
     */
    private Rect mShowRect;// 整个图显示的区域范围
    /**
     * Spans the full view width from the top down to the frame bottom; it is only set, together
     * with mShowRect.
     */
    private Rect mAngleRect;// 刻度尺显示的区域范围

    /**
     * Float copy of the frame bounds; its center is the reference point for every center range
     * check.
     */
    private RectF mRectF = new RectF();
    /**
     * Set to the view size on the first draw where its width is still zero, then reused.
     */
    private Rect mBgRect = new Rect();


    private PorterDuffXfermode mXfermode;

    /**
     * Size of the frame while a corner is being dragged, written by drawLine on every draw and
     * read on ACTION_UP to compute the new crop.
     */
    private float mFrameW, mFrameH;

    private float mIsDialY;

    /**
     * Shared edit state read by drawing and written by touch handling; it must be set before
     * setBitmap and before any touch arrives.
     */
    private EditDataModel mDataModel;

    /**
     * View-sized cache holding the static frame outline and corner indicators; it is rebuilt
     * whenever it is null or recycled.
     */
    private Bitmap mFrameBitmap;
    /**
     * True just after a snap fired; it blocks further snaps and, during a pinch, holds the scale
     * until the handler clears it or the gesture moves far enough.
     */
    private boolean mCorrectAngle = false;
    private boolean mEditing = false;
    private OnCropListener mListener;
    private Context mContext;

    /**
     * Height reserved below the frame; it is subtracted from the available height and from the
     * vertical centering, and stays 0 in this class.
     */
    private int mAngleHeight = 0;
    /**
     * Total margin per axis, split evenly between both sides by the centering step; init replaces
     * the starting value with one from CoreUtils.dip2px.
     */
    private int PADDING = 60;
    /**
     * Minimum distance in pixels a dragged corner keeps from the opposite frame edges.
     */
    private int mMinFrame = 200;


    /**
     * Both constructors run init, which loads the corner bitmaps and creates the rects that
     * refresh and onDraw rely on.
     */
    public CropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Snapshot of the model taken in setBitmap, the baseline for isChange and restoreData.
     */
    private float mCenterX = 0.5f, mCenterY = 0.5f;
    private float mAngle = 0;
    private float mScale = 1;
    private boolean mIsMirrorH = false, mIsMirrorV = false;
    private RectF mCrop = new RectF();
    private int mBgColor;

    /**
     * Callback fired when a single-finger press lands on one of the four corner indicators.
     */
    public interface OnCropListener {
        void onClickCropIndicator();
    }

    public void setListener(OnCropListener listener) {
        mListener = listener;
    }

    public static final int REFRESH_TYPE_RESET = 0;
    public static final int REFRESH_TYPE_MIRROR = 1;
    public static final int REFRESH_TYPE_ANGLE = 2;
    public static final int REFRESH_TYPE_SCALE = 3;
    public static final int REFRESH_TYPE_BACKGROUND = 4;

    /**
     * RESET and SCALE both drop the cached frame bitmap and zero the frame size and rects, so the
     * next onDraw recomputes the layout from the model crop; the other types only redraw.
     */
    public void refresh(int type) {
        switch (type) {
            case REFRESH_TYPE_RESET:
                if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
                    mFrameBitmap.recycle();
                    mFrameBitmap = null;
                }
                // Zeroing the size is what makes onDraw take its layout branch again.
                mWidth = 0;
                mHeight = 0;
                mShowRect.set(0, 0, 0,0);
                mAngleRect.set(0, 0, 0,0);
                // Type 0 sends drawFrame back to the cached-bitmap path.
                mTypeCropIndicator = 0;
                break;
            case REFRESH_TYPE_MIRROR:
                break;
            case REFRESH_TYPE_ANGLE:
                break;
            case REFRESH_TYPE_SCALE:
                if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
                    mFrameBitmap.recycle();
                    mFrameBitmap = null;
                }
                mWidth = 0;
                mHeight = 0;
                mShowRect.set(0, 0, 0,0);
                mAngleRect.set(0, 0, 0,0);
                mTypeCropIndicator = 0;
                break;
            case REFRESH_TYPE_BACKGROUND:
                break;
        }
        invalidate();
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Loads the four corner images in the order top-left, top-right, bottom-left,
        // bottom-right, so index i serves indicator type i+1.
        mContext = context;
        PADDING = CoreUtils.dip2px(context, 30);
        mCropIndicators = new Bitmap[4];
        mCropIndicators[0] = BitmapFactory.decodeResource(getResources(), R.drawable.video_crop_top_left);
        mCropIndicators[1] = BitmapFactory.decodeResource(getResources(), R.drawable.video_crop_top_right);
        mCropIndicators[2] = BitmapFactory.decodeResource(getResources(), R.drawable.video_crop_bottom_left);
        mCropIndicators[3] = BitmapFactory.decodeResource(getResources(), R.drawable.video_crop_bottom_right);
        // The half-sizes come from the top-left image only, and all four corners are drawn and
        // hit-tested with them.
        mBitmapW = mCropIndicators[0].getWidth() / 2;
        mBitmapH = mCropIndicators[0].getHeight() / 2;
        mShowRect = new Rect();
        mAngleRect = new Rect();

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(Color.BLACK);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(6);
        mFramePaint.setColor(Color.WHITE);

        mFramePaint2 = new Paint();
        mFramePaint2.setAntiAlias(true);
        mFramePaint2.setStyle(Paint.Style.STROKE);
        mFramePaint2.setStrokeWidth(8);
        mFramePaint2.setColor(Color.BLACK);

        // Fill used for the shade drawn over everything outside the frame.
        mzPaint = new Paint();
        mzPaint.setAntiAlias(true);
        mzPaint.setStyle(Paint.Style.FILL);
        mzPaint.setStrokeWidth(8);
        mzPaint.setColor(context.getResources().getColor(R.color.black_50));

        mTempPaint = new Paint();
        mTempPaint.setAntiAlias(true);
        mTempPaint.setStyle(Paint.Style.STROKE);
        mTempPaint.setStrokeWidth(8);
        mTempPaint.setColor(context.getResources().getColor(R.color.trim_point_color));

        mAnglePaint = new Paint();
        mAnglePaint.setAntiAlias(true);
        mAnglePaint.setStyle(Paint.Style.FILL);
        mAnglePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(6);
        mAnglePaint.setTextSize(30);

        mDialyPaint = new Paint();
        mDialyPaint.setAntiAlias(true);
        mDialyPaint.setStyle(Paint.Style.FILL);
        mDialyPaint.setColor(Color.WHITE);

        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        mAngleTextPaint = new Paint();
        mAngleTextPaint.setAntiAlias(true);
        mAngleTextPaint.setStyle(Paint.Style.FILL);
        mAngleTextPaint.setColor(Color.WHITE);
        mAngleTextPaint.setTextSize(30);
    }

    private Bitmap mBitmap;

    /**
     * Takes a snapshot of the current model state as the edit baseline, so mDataModel must already
     * be set; the RESET refresh forces the layout to follow the model's crop.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mCenterX = mDataModel.getCenterX();
        mCenterY = mDataModel.getCenterY();
        mAngle = mDataModel.getAngle();
        mScale = mDataModel.getScale();
        mIsMirrorH = mDataModel.isMirrorH();
        mIsMirrorV = mDataModel.isMirrorV();
        // new RectF(RectF) copies the values, so later changes to the model's crop leave the
        // snapshot unchanged.
        mCrop = new RectF(mDataModel.getCrop());
        mBgColor = mDataModel.getBgColor();
        refresh(REFRESH_TYPE_RESET);
        invalidate();
    }

    public void setDataModel(EditDataModel dataModel) {
        mDataModel = dataModel;
        invalidate();
    }

    private Bitmap[] mCropIndicators;
    /**
     * View pixels per bitmap pixel, recomputed on every drawBitmap; ACTION_UP divides by it to map
     * screen points back into bitmap space, so that step relies on a prior draw.
     */
    private float mOriginaScale = 1;// 原始缩放比

    /**
     * Draws in order: background, model-colored frame area, transformed bitmap, frame, then the
     * outside shade, so the shade covers any bitmap that spills past the frame.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBgPaint.setColor(Color.parseColor("#111111"));
        if (mBgRect.width() == 0) {
            mBgRect.set(0, 0, getWidth(), getHeight());
        }
        canvas.drawRect(mBgRect, mBgPaint);
        // Until both the model and the bitmap are set, only the background is drawn.
        if (mDataModel == null || mBitmap == null) return;

        // 1. 确定显示的frame
        if (mWidth == 0 || mHeight == 0) {
            // The crop fractions times the original size give the content's pixel aspect; for
            // example, a full crop of 1920 by 1080 gives an aspect of about 1.778.
            RectF crop = mDataModel.getCrop();
            mWidth = crop.width() * mDataModel.getOriginalW();
            mHeight = crop.height() * mDataModel.getOriginalH();

            float aspect = mWidth / mHeight;
            // 1.1. 根据宽高比和最大边的确定显示区域
            if (mWidth > mHeight) {// 宽 > 高
                // A wide frame first fills the width and shrinks only if its height overflows;
                // with a 1080 px wide view and PADDING 60, width is 1020 and height 1020/1.778,
                // about 574.
                mWidth = getWidth() - PADDING;
                mHeight = mWidth / aspect;
                if (mHeight > getHeight() - PADDING - mAngleHeight) {
                    mHeight = getHeight() - PADDING - mAngleHeight;
                    mWidth = mHeight * aspect;
                }
            } else {// 高 > 宽
                // A tall or square frame first fills the available height, then shrinks if the
                // width overflows.
                mHeight = getHeight() - PADDING - mAngleHeight;
                mWidth = mHeight * aspect;
                if (mWidth > getWidth() - PADDING) {
                    mWidth = getWidth() - PADDING;
                    mHeight = mWidth / aspect;
                }
            }

            // 1.2. 居中显示
            mStartX = (int) ((getWidth() - mWidth) / 2);
            // Centers the frame in the space above mAngleHeight; in a 1600 px tall view the
            // example gives mStartY = (1600 - 574) / 2 = 513.
            mStartY = (int) ((getHeight() - mAngleHeight - mHeight) / 2);
            mEndX = mStartX + mWidth;
            mEndY = mStartY + mHeight;
            mRectF.set(mStartX, mStartY, mEndX, mEndY);
        }
        if (mShowRect.width() == 0 || mAngleRect.width() == 0) {
            // 2.2 显示范围
            mShowRect.set(mStartX, mStartY, (int) mEndX, (int) mEndY);
            // Set only when one of the rects was zeroed by refresh, so its values persist between
            // draws.
            mAngleRect.set(0, 0, getWidth(), (int) mEndY);
        }
        // The model background fills the frame before the bitmap is drawn, so any part the bitmap
        // leaves uncovered shows this color.
        mBgPaint.setColor(mDataModel.getBgColor());
        canvas.drawRect(mShowRect, mBgPaint);

        // 3. 画图
        drawBitmap(canvas);

        // 3.1 画操作
        drawFrame(canvas);

        // 3.2 画阴影
        canvas.drawRect(new RectF(0, 0, mStartX, getHeight()), mzPaint);
        // The four strips are left (full height), top (right of the left strip), right (below the
        // top strip) and bottom (between left and right), covering the outside of the frame
        // without overlap.
        canvas.drawRect(new RectF(mStartX, 0, getWidth(), mStartY), mzPaint);
        canvas.drawRect(new RectF(mEndX, mStartY, getWidth(), getHeight()), mzPaint);
        canvas.drawRect(new RectF(mStartX, mEndY, mEndX, getHeight()), mzPaint);

    }

    /**
     * 画图
     *
     * @param canvas
     */
    private void drawBitmap(Canvas canvas) {
        // Builds the transform in bitmap pixels, then maps it into the view; the post calls apply
        // in order, so scale about the bitmap center, rotate about the crop center, shift by the
        // model center, then scale and offset into the frame.
        Matrix matrix = new Matrix();
        // Makes the crop's width in bitmap pixels exactly fill mWidth; for example, mWidth 1020,
        // crop width 1 and a 1920 px bitmap give 0.53125.
        mOriginaScale = mWidth / mDataModel.getCrop().width() / mBitmap.getWidth();
        // 缩放
        matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        // The crop center, given as fractions, is scaled to bitmap pixels to act as the rotation
        // pivot.
        RectF crop = mDataModel.getCrop();
        // 旋转
        matrix.postRotate(mDataModel.getAngle(), crop.centerX() * mBitmap.getWidth(), crop.centerY() * mBitmap.getHeight());
        // 平移
        matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * mBitmap.getWidth(), (mDataModel.getCenterY() - 0.5f) * mBitmap.getHeight());

        // 原始缩放比
        matrix.postScale(mOriginaScale, mOriginaScale);
        // Last step: moves the scaled image so bitmap-space origin lands on the frame's top-left
        // corner.
        matrix.postTranslate(mStartX,mStartY);
        canvas.drawBitmap(mBitmap, matrix, mBitmapPaint);
    }

    /**
     * When no corner is being dragged it blits the cached frame bitmap; during a corner drag it
     * draws live lines through drawLine on every frame.
     */
    private void drawFrame(Canvas canvas) {
        canvas.save();
        if (mTypeCropIndicator == 0) {
            // No cache is made until the view has a size, because the cache bitmap matches the
            // view dimensions.
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            if (mFrameBitmap == null || mFrameBitmap.isRecycled()) {
                mFrameBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas frameCanvas = new Canvas(mFrameBitmap);
                // Clears no paint flags and sets anti-aliasing and bitmap filtering for every draw
                // on the cache canvas.
                frameCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                Path path = new Path();
                path.moveTo(mStartX, mStartY);
                path.lineTo(mStartX, mEndY);
                path.lineTo(mEndX, mEndY);
                path.lineTo(mEndX, mStartY);
                path.close();
                // The outline is stroked twice, 8 px black under 6 px white, which leaves a dark
                // edge around the white line on any background.
                mFramePaint2.setStrokeWidth(8);
                frameCanvas.drawPath(path, mFramePaint2);
                mFramePaint.setStrokeWidth(6);
                frameCanvas.drawPath(path, mFramePaint);
                // 左上
                mCropRect.set(mStartX - mBitmapW, mStartY - mBitmapH, mStartX + mBitmapW, mStartY + mBitmapH);
                frameCanvas.drawBitmap(mCropIndicators[0], null, new Rect(mCropRect), null);
                // 右上
                mCropRect.set((int) (mEndX - mBitmapW), mStartY - mBitmapH, (int) (mEndX + mBitmapW), mStartY + mBitmapH);
                frameCanvas.drawBitmap(mCropIndicators[1], null, new Rect(mCropRect), null);
                // 左下
                mCropRect.set(mStartX - mBitmapW, (int) (mEndY - mBitmapH), mStartX + mBitmapW, (int) (mEndY + mBitmapH));
                frameCanvas.drawBitmap(mCropIndicators[2], null, new Rect(mCropRect), null);
                // 右下
                mCropRect.set((int) (mEndX - mBitmapW), (int) (mEndY - mBitmapH), (int) (mEndX + mBitmapW), (int) (mEndY + mBitmapH));
                frameCanvas.drawBitmap(mCropIndicators[3], null, new Rect(mCropRect), null);
            }
            canvas.drawBitmap(mFrameBitmap, 0, 0, null);
        } else {
            // Live corner-drag drawing; the cache is not touched, so it still holds the old frame
            // for when the drag ends.
            drawLine(canvas);
        }
        canvas.restore();
    }

    /**
     * Draws the frame being dragged, with mDownX and mDownY as the moved corner and the frame's
     * opposite edges held fixed, adds a 3x3 grid, and stores the new size in mFrameW and mFrameH
     * for ACTION_UP.
     */
    private void drawLine(Canvas canvas) {
        Path path = new Path();
        path.moveTo(mStartX, mStartY);
        path.lineTo(mStartX, mEndY);
        path.lineTo(mEndX, mEndY);
        path.lineTo(mEndX, mStartY);
        path.close();

        Path framePath = new Path();
        Path gridPath = new Path();
        // Top-left corner dragged: the rectangle runs from the touch point to the fixed
        // bottom-right; with mDownX 100 and mEndX 400 the vertical grid lines fall at 200 and 300.
        if (mTypeCropIndicator == 1) {
            framePath.moveTo(mDownX, mDownY);
            framePath.lineTo(mDownX, mEndY);
            framePath.lineTo(mEndX, mEndY);
            framePath.lineTo(mEndX, mDownY);
            framePath.close();
            // 竖线
            gridPath.moveTo(mDownX + (mEndX - mDownX) / 3, mDownY);
            gridPath.lineTo(mDownX + (mEndX - mDownX) / 3, mEndY);
            gridPath.moveTo(mDownX + (mEndX - mDownX) / 3 * 2, mDownY);
            gridPath.lineTo(mDownX + (mEndX - mDownX) / 3 * 2, mEndY);
            // 横线
            gridPath.moveTo(mDownX, mDownY + (mEndY - mDownY) / 3);
            gridPath.lineTo(mEndX, mDownY + (mEndY - mDownY) / 3);
            gridPath.moveTo(mDownX, mDownY + (mEndY - mDownY) / 3 * 2);
            gridPath.lineTo(mEndX, mDownY + (mEndY - mDownY) / 3 * 2);
            mFrameW = mEndX - mDownX;
            mFrameH = mEndY - mDownY;
        } else if (mTypeCropIndicator == 2) {
            framePath.moveTo(mStartX, mDownY);
            framePath.lineTo(mStartX, mEndY);
            framePath.lineTo(mDownX, mEndY);
            framePath.lineTo(mDownX, mDownY);
            framePath.close();
            // 竖线
            gridPath.moveTo(mStartX + (mDownX - mStartX) / 3, mDownY);
            gridPath.lineTo(mStartX + (mDownX - mStartX) / 3, mEndY);
            gridPath.moveTo(mStartX + (mDownX - mStartX) / 3 * 2, mDownY);
            gridPath.lineTo(mStartX + (mDownX - mStartX) / 3 * 2, mEndY);
            // 横线
            gridPath.moveTo(mStartX, mDownY + (mEndY - mDownY) / 3);
            gridPath.lineTo(mDownX, mDownY + (mEndY - mDownY) / 3);
            gridPath.moveTo(mStartX, mDownY + (mEndY - mDownY) / 3 * 2);
            gridPath.lineTo(mDownX, mDownY + (mEndY - mDownY) / 3 * 2);
            mFrameW = mDownX - mStartX;
            mFrameH = mEndY - mDownY;
        } else if (mTypeCropIndicator == 3) {
            framePath.moveTo(mDownX, mStartY);
            framePath.lineTo(mDownX, mDownY);
            framePath.lineTo(mEndX, mDownY);
            framePath.lineTo(mEndX, mStartY);
            framePath.close();
            // 竖线
            gridPath.moveTo(mDownX + (mEndX - mDownX) / 3, mStartY);
            gridPath.lineTo(mDownX + (mEndX - mDownX) / 3, mDownY);
            gridPath.moveTo(mDownX + (mEndX - mDownX) / 3 * 2, mStartY);
            gridPath.lineTo(mDownX + (mEndX - mDownX) / 3 * 2, mDownY);
            // 横线
            gridPath.moveTo(mDownX, mStartY + (mDownY - mStartY) / 3);
            gridPath.lineTo(mEndX, mStartY + (mDownY - mStartY) / 3);
            gridPath.moveTo(mDownX, mStartY + (mDownY - mStartY) / 3 * 2);
            gridPath.lineTo(mEndX, mStartY + (mDownY - mStartY) / 3 * 2);
            mFrameW = mEndX - mDownX;
            mFrameH = mDownY - mStartY;
        } else if (mTypeCropIndicator == 4) {
            framePath.moveTo(mStartX, mStartY);
            framePath.lineTo(mStartX, mDownY);
            framePath.lineTo(mDownX, mDownY);
            framePath.lineTo(mDownX, mStartY);
            framePath.close();
            // 竖线
            gridPath.moveTo(mStartX + (mDownX - mStartX) / 3, mStartY);
            gridPath.lineTo(mStartX + (mDownX - mStartX) / 3, mDownY);
            gridPath.moveTo(mStartX + (mDownX - mStartX) / 3 * 2, mStartY);
            gridPath.lineTo(mStartX + (mDownX - mStartX) / 3 * 2, mDownY);
            // 横线
            gridPath.moveTo(mStartX, mStartY + (mDownY - mStartY) / 3);
            gridPath.lineTo(mDownX, mStartY + (mDownY - mStartY) / 3);
            gridPath.moveTo(mStartX, mStartY + (mDownY - mStartY) / 3 * 2);
            gridPath.lineTo(mDownX, mStartY + (mDownY - mStartY) / 3 * 2);
            mFrameW = mDownX - mStartX;
            mFrameH = mDownY - mStartY;
        }
        // The frame is stroked at 6 px and the grid at 3 px; this leaves mFramePaint at 3 px,
        // which is why drawFrame sets the width back to 6 before building the cache.
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(6);
        canvas.drawPath(framePath, mFramePaint);
        mFramePaint.setStrokeWidth(3);
        canvas.drawPath(gridPath, mFramePaint);

    }

    private float xx;


    /**
     * Serves several roles: the touch-down point, then the clamped dragged corner during a corner
     * drag, then the previous move point during a pan, and the -1000 marker during a pinch.
     */
    private float mDownX, mDownY;

    /**
     * 画布内触屏为一个手指时的情况
     */
    private boolean pointerOne(MotionEvent event) {
        // Single-finger handling: DOWN picks a corner or pan mode, MOVE clamps the corner or pans
        // the center, and UP turns a finished corner drag into a new crop, scale and center.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();

                // Resets the per-gesture flags so nothing from the previous gesture carries over.
                mMoved = false;
                mIsDownLock = false;
                mIsDial = false;
                mPointerOne = true;
                mCorrectAngle = false;
                mTempAngle = mDataModel.getAngle();
                // 是否为点
                mTypeCropIndicator = 0;
                // isCropIndicator is the first operand of the ||, so it always runs, and its side
                // effect of setting mTypeCropIndicator is what this condition is for.
                if (isCropIndicator() || mDownX >= mStartX && mDownX <= mEndX || mDownY >= mStartY && mDownY <= mEndY) {

                }
                if (mTypeCropIndicator != 0) {
                    // Start from the exact corner and the current frame size.
                    mDownX = (mTypeCropIndicator % 2 == 1) ? mStartX : mEndX;
                    mDownY = (mTypeCropIndicator <= 2) ? mStartY : mEndY;
                    mFrameW = mWidth;
                    mFrameH = mHeight;
                }
                if (mTypeCropIndicator != 0 && mListener != null) {
                    mListener.onClickCropIndicator();
                }
                mEditing = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTypeCropIndicator != 0) {
                    // On release after a corner drag, converts the dragged frame into a new crop
                    // aspect, a scale factor and a center that keeps the chosen area in view.
                    RectF originCrop = new RectF(mDataModel.getCrop());

                    // 1. 更新宽高比
                    float cropAspect = mFrameW / mWidth * originCrop.right / (mFrameH / mHeight * originCrop.bottom);// 宽高比
                    // Ratio of the new width to the new height, each as a fraction of the old
                    // crop; for a 1x1 crop with the frame halved in width only, this gives 0.5,
                    // stored as crop (0, 0, 0.5, 1). The crops built here start at 0,0, so right
                    // and bottom equal width and height.
                    if (cropAspect > 1) {
                        // When the frame is wider than tall, the reciprocal becomes the height and
                        // the width is fixed at 1, so the larger side is always 1.
                        cropAspect = mFrameH / mHeight * originCrop.bottom / (mFrameW / mWidth * originCrop.right);// 高宽比
                        mDataModel.setCrop(new RectF(0, 0, 1, cropAspect));
                    } else {
                        mDataModel.setCrop(new RectF(0, 0, cropAspect, 1));
                    }

                    // 2. 缩放
                    float splitScale = mDataModel.getCrop().width() / (mFrameW * originCrop.width() / mWidth);
                    // splitScale is the new crop width over the fraction of the old crop width the
                    // frame now covers; halving a square frame in both directions gives 1 / 0.5 =
                    // 2, doubling the model scale.
                    float cx = mBitmap.getWidth() / 2f, cy = mBitmap.getHeight() / 2f;
                    // The bitmap center is the scale pivot drawBitmap uses; sx and sy are the new
                    // crop's center in bitmap pixels.
                    float sx = mBitmap.getWidth() * (mDataModel.getCrop().centerX()), sy = mBitmap.getHeight() * (mDataModel.getCrop().centerY());

                    // 3. 偏移
                    float px, py;
                    // Center of the dragged frame in view pixels, built from the dragged corner
                    // and the fixed opposite edges.
                    if (mTypeCropIndicator == 1) {
                        px = (mEndX + mDownX) / 2;
                        py = (mEndY + mDownY) / 2;
                    } else if (mTypeCropIndicator == 2) {
                        px = (mStartX + mDownX) / 2;
                        py = (mEndY + mDownY) / 2;
                    } else if (mTypeCropIndicator == 3) {
                        px = (mEndX + mDownX) / 2;
                        py = (mStartY + mDownY) / 2;
                    } else if (mTypeCropIndicator == 4) {
                        px = (mStartX + mDownX) / 2;
                        py = (mStartY + mDownY) / 2;
                    } else {
                        px = sx;
                        py = sy;
                    }
                    // Undoes the last steps of drawBitmap, the frame offset, the view scale and
                    // the center shift, so the point is in bitmap pixels.
                    px = (px - mStartX) / mOriginaScale - (mDataModel.getCenterX() - 0.5f) * mBitmap.getWidth();
                    py = (py - mStartY) / mOriginaScale - (mDataModel.getCenterY() - 0.5f) * mBitmap.getHeight();

                    // Scales the point's offset from the bitmap center by splitScale, measures it
                    // from the new crop center, normalizes by the bitmap size and subtracts from
                    // 0.5 to give the new center value.
                    float axisX = ((px - cx) * splitScale + cx - sx) / mBitmap.getWidth();
                    axisX = 0.5f - axisX;
                    float axisY = ((py - cy) * splitScale + cy - sy) / mBitmap.getHeight();
                    axisY = 0.5f - axisY;
                    float[] ponit = getMidpoint(axisX, axisY);
                    // Right-hand side equals mWidth times (scale minus 1) over 2, because
                    // mRectF.centerX is mStartX plus mWidth/2; at scale 1 the center cannot move,
                    // and at scale 2 with mWidth 1000 it may be up to 500 px away.
                    if (Math.abs(ponit[0] - mRectF.centerX()) <=
                            (mWidth * mDataModel.getScale() / 2) + mStartX - mRectF.centerX())
                        mDataModel.setCenterX(axisX);
                    if (Math.abs(ponit[1] - mRectF.centerY()) <=
                            (mHeight * mDataModel.getScale() / 2) + mStartY - mRectF.centerY())
                        mDataModel.setCenterY(axisY);
                    // The scale is updated after the center checks, so the checks use the scale
                    // from before this drag.
                    mDataModel.setScale(mDataModel.getScale() * splitScale);

                    // Drops the cached frame so the next draw lays it out from the new crop.
                    refresh(REFRESH_TYPE_RESET);
                }
                mEditing = false;
                mTypeCropIndicator = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPointerOne) {
                    return false;
                }
                if (mIsDial) {
                    // Rotation around the view center: the angle the finger has swept since down,
                    // in degrees, added to the gesture's starting angle.
                    float angle = (float) (Math.atan2((event.getY() - getHeight() / 2f),
                            (event.getX() - getWidth() / 2f))
                            - Math.atan2((mDownY - getHeight() / 2f),
                            (mDownX - getWidth() / 2f)));
                    angle = (float) (angle * 180f / Math.PI);
                    angle += mTempAngle;
                    // A snap held while the finger wanders more than 10 degrees from the model
                    // angle is released early.
                    if (mCorrectAngle
                            && Math.abs(mDataModel.getAngle() - angle) > 10) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }

                    // Feedback fires only when the model angle is 5 to 85 degrees away from a
                    // multiple of 90 and the new angle lands within 5 of one; for example, model
                    // 80 and new 87 vibrates. This branch writes no angle to the model.
                    if (!mCorrectAngle
                            && (Math.abs(mDataModel.getAngle() % 90f) >= 5 && Math.abs(mDataModel
                            .getAngle() % 90f) <= 85)) {
                        float remainder = angle % 90f;
                        if (Math.abs(remainder) < 5
                                || Math.abs(remainder) > 85) {
                            Vibrator vib = (Vibrator) mContext
                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            // VibrationEffect exists from API 26; older devices use the plain
                            // duration call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vib.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vib.vibrate(40);
                            }
                            mCorrectAngle = true;
                            mHandler.removeMessages(MSG_ANGLE);
                            // Any pending release is dropped first, so the snap always lasts a
                            // full 500 ms from the latest trigger.
                            mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        }
                    }
                } else {
                    if (mTypeCropIndicator != 0) {
                        // Corner drag: the touch point becomes the new corner, clamped inside the
                        // frame and at least mMinFrame from the opposite edges; for a frame
                        // spanning 30 to 1050, a top-left x is held between 30 and 850.
                        mDownX = event.getX();
                        mDownY = event.getY();
                        if (mTypeCropIndicator == 1) {
                            if (mDownX < mStartX) {
                                mDownX = mStartX;
                            } else if (mDownX > mEndX - mMinFrame) {
                                mDownX = mEndX - mMinFrame;
                            }
                            if (mDownY < mStartY) {
                                mDownY = mStartY;
                            } else if (mDownY > mEndY - mMinFrame) {
                                mDownY = mEndY - mMinFrame;
                            }
                        } else if (mTypeCropIndicator == 2) {
                            if (mDownX < mStartX + mMinFrame) {
                                mDownX = mStartX + mMinFrame;
                            } else if (mDownX > mEndX) {
                                mDownX = mEndX;
                            }
                            if (mDownY < mStartY) {
                                mDownY = mStartY;
                            } else if (mDownY > mEndY - mMinFrame) {
                                mDownY = mEndY - mMinFrame;
                            }
                        } else if (mTypeCropIndicator == 3) {
                            if (mDownX < mStartX) {
                                mDownX = mStartX;
                            } else if (mDownX > mEndX - mMinFrame) {
                                mDownX = mEndX - mMinFrame;
                            }
                            if (mDownY < mStartY + mMinFrame) {
                                mDownY = mStartY + mMinFrame;
                            } else if (mDownY > mEndY) {
                                mDownY = mEndY;
                            }
                        } else if (mTypeCropIndicator == 4) {
                            if (mDownX < mStartX + mMinFrame) {
                                mDownX = mStartX + mMinFrame;
                            } else if (mDownX > mEndX) {
                                mDownX = mEndX;
                            }
                            if (mDownY < mStartY + mMinFrame) {
                                mDownY = mStartY + mMinFrame;
                            } else if (mDownY > mEndY) {
                                mDownY = mEndY;
                            }
                        }
                    } else if (!mIsDownLock) {
                        // Pan: the screen movement becomes a change of the center value scaled by
                        // crop size over frame size; dragging 102 px right with crop width 1 and
                        // mWidth 1020 adds 0.1.
                        float offsetX = event.getX() - mDownX;
                        float offsetY = event.getY() - mDownY;
                        offsetX = offsetX * mDataModel.getCrop().width() / mWidth;
                        offsetY = offsetY * mDataModel.getCrop().height() / mHeight;
                        float cx = mDataModel.getCenterX() + offsetX;
                        float cy = mDataModel.getCenterY() + offsetY;
                        float[] ponit = getMidpoint(cx, cy);
                        // Each axis is accepted on its own, so a diagonal drag can still slide
                        // along an edge it has reached.
                        if (Math.abs(ponit[0] - mRectF.centerX()) <=
                                (mWidth * mDataModel.getScale() / 2) + mStartX - mRectF.centerX())
                            mDataModel.setCenterX(cx);
                        if (Math.abs(ponit[1] - mRectF.centerY()) <=
                                (mHeight * mDataModel.getScale() / 2) + mStartY - mRectF.centerY())
                            mDataModel.setCenterY(cy);
                        // Moving the reference point makes the next MOVE apply only its own
                        // increment instead of the total since down.
                        mDownX = event.getX();
                        mDownY = event.getY();
                    }
                }
                // 更新是否移动标志
                if (!mMoved && (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10)) {
                    // Marks the gesture as moved once the pointer is more than 10 px from the
                    // reference point.
                    mMoved = true;
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Maps a center value given in frame fractions to view pixels; (0.5, 0.5) gives the frame's
     * center point.
     */
    private float[] getMidpoint(float x, float y) {
        return new float[]{mStartX + x * mWidth, mStartY + y * mHeight};
    }

    /**
     * Exact float comparison against the setBitmap snapshot; for the crop, only width and height
     * are compared, not its position.
     */
    public boolean isChange() {
        return mCenterX != mDataModel.getCenterX() || mCenterY != mDataModel.getCenterY()
                || mIsMirrorH != mDataModel.isMirrorH() || mIsMirrorV != mDataModel.isMirrorV()
                || mAngle != mDataModel.getAngle() || mScale != mDataModel.getScale()
                || mCrop.width() != mDataModel.getCrop().width() || mCrop.height() !=
                mDataModel.getCrop().height() || mBgColor != mDataModel.getBgColor();
    }

    private boolean mPointerOne = false;
    private boolean mPinching = false;
    private boolean mIsDial = false;
    private Rect mCropRect = new Rect();
    /**
     * Created on the thread that builds the view; message 22, the same value as MSG_ANGLE, ends
     * the snap window. Returning false also passes the message on to the Handler's own
     * handleMessage.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    mCorrectAngle = false;
                    break;
            }
            return false;
        }
    });
    private Runnable onLongListener = new Runnable() {
        @Override
        public void run() {
            mMoved = true;
        }
    };

    /**
     * 画布内触屏为两个手指时的情况
     */
    private boolean pointerTwo(MotionEvent event) {
        // Second finger down: records the baseline distance, angle and scale; the pinch only
        // starts if both fingers are inside the frame, otherwise mPinching stays false and later
        // moves are ignored.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            mPointerOne = false;
            mPinching = false;
            mCorrectAngle = false;
            mTypeCropIndicator = 0;
            mTempDisf = mDataModel.getScale();
            mTempAngle = mDataModel.getAngle();
            mStartLen = getDistance(event);
            mStartAngle = getDeg(event);
            mDownX = event.getX(0);
            mDownY = event.getY(0);
            mTempScale = mDataModel.getScale();
            if (mDownX < mStartX || mDownX > mEndX) {
                return false;
            } else if (mDownY < mStartY || mDownY > mEndY) {
                return false;
            }
            mDownX = event.getX(1);
            mDownY = event.getY(1);
            if (mDownX < mStartX || mDownX > mEndX) {
                return false;
            } else if (mDownY < mStartY || mDownY > mEndY) {
                return false;
            }
            mPinching = true;
            mEditing = true;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
                || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // On a finger lifting, the pinch ends, and the scale reverts to the value at pinch
            // start if the center no longer passes the range check for the new scale.
            mEditing = false;
            mCorrectAngle = false;
            mHandler.removeMessages(MSG_ANGLE);
            float[] ponit = getMidpoint(mDataModel.getCenterX(), mDataModel.getCenterY());
            if (Math.abs(ponit[0] - mRectF.centerX()) >
                    (mWidth * mDataModel.getScale() / 2) + mStartX - mRectF.centerX()
                    ||
                    Math.abs(ponit[1] - mRectF.centerY()) >
                            (mHeight * mDataModel.getScale() / 2) + mStartY - mRectF.centerY()
            ) {
                mDataModel.setScale(mTempScale);
            }
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mPinching) {
            // Pinch move: rescales from the baseline distance ratio, clamps to 1..3 and applies
            // the result unless a snap is holding.
            double currentLen = getDistance(event);
            float temp = mDataModel.getScale();
            int delta = 1;
            // -1000 is the marker set after a snap; the next move re-bases distance, angle and
            // scale on the current state so the scale continues from the snapped value without a
            // jump.
            if (mDownX == -1000 && mDownY == -1000) {
                mStartLen = currentLen;
                mStartAngle = getDeg(event);
                mTempAngle = mDataModel.getAngle();
                mTempDisf = mDataModel.getScale();
                mDownX = 0;
                mDownY = 0;
            }
            float scale = (float) (currentLen / mStartLen);
            // While a snap holds, the scale stays at the current model value unless the distance
            // ratio leaves the 0.7..1.3 band, which releases the snap.
            if (mCorrectAngle) {
                if (scale < 0.7 || scale > 1.3) {
                    mHandler.removeMessages(MSG_ANGLE);
                    mCorrectAngle = false;
                    scale = mTempDisf * scale;
                } else {
                    scale = temp;
                }
            } else {
                scale = mTempDisf * scale;
            }
            if (scale <= MIN_SCALE) {
                scale = MIN_SCALE;
            } else if (scale >= MAX_SCALE) {
                scale = MAX_SCALE;
            }
            // Starting angle plus the rotation of the finger line since pinch start, truncated to
            // whole degrees.
            delta = (int) (mTempAngle + getDeg(event) - mStartAngle);
            if (mCorrectAngle && Math.abs(getDeg(event) - mStartAngle) > 10) {
                mHandler.removeMessages(MSG_ANGLE);
                mCorrectAngle = false;
            }
            boolean isCorretAngle = false;
            // Same snap test as the one-finger rotation: the current angle is off-axis and the new
            // angle is within 5 degrees of a multiple of 90.
            if ((Math.abs(mDataModel.getAngle() % 90f) >= 5 && Math.abs(mDataModel
                    .getAngle() % 90f) <= 85) && (Math.abs(delta % 90) < 5 || Math.abs(delta % 90) > 85)) {
                isCorretAngle = true;
            }
            if (!mCorrectAngle
                    && isCorretAngle) {
                if (delta > 0) {
                    if (delta % 90 < 5) {
                        delta = delta / 90;
                    } else if (delta % 90 > 85) {
                        delta = delta / 90;
                    }
                } else {
                    if (delta % 90 > -5) {
                        delta = delta / 90;
                    } else if (delta % 90 < -85) {
                        delta = delta / 90;
                    }
                }
                // On a snap, vibrates, marks the hold, schedules its release, sets the re-baseline
                // marker and applies the scale once.
                Vibrator vib = (Vibrator) mContext
                        .getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(30);
                mCorrectAngle = true;
                mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                mDownX = -1000;
                mDownY = -1000;
                mDataModel.setScale(scale);
            }
            if (!mCorrectAngle) {
                mDataModel.setScale(scale);
            }
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Routes by the number of fingers; with three or more, the event is not handled and false
        // is returned.
        int pointCount = event.getPointerCount();
        switch (pointCount) {
            case 1:
                return pointerOne(event);
            case 2:
                return pointerTwo(event);
        }
        return false;
    }

    /**
     * 获取角
     */
    private int getDeg(MotionEvent event) {
        // Angle of the line from pointer 0 to pointer 1 in whole degrees, -180 to 180; screen y
        // grows downward, so a second finger straight below the first gives 90.
        Point point1 = new Point((int) event.getX(0), (int) event.getY(0));
        Point point2 = new Point((int) event.getX(1), (int) event.getY(1));
        double deg = Math.atan2(point2.y - point1.y, point2.x - point1.x);
        return (int) (deg * 180 / Math.PI);
    }

    /**
     * 取距离
     */
    private double getDistance(MotionEvent event) {
        // The distance itself comes from Utils.getDistance, which also receives the current
        // baseline.
        return Utils.getDistance(event, mStartLen);
    }

    /**
     * Writes the setBitmap snapshot back into the model, undoing every edit made since then.
     */
    public void restoreData() {
        mDataModel.setCenterX(mCenterX);
        mDataModel.setCenterY(mCenterY);
        mDataModel.setAngle(mAngle);
        mDataModel.setScale(mScale);
        mDataModel.setCrop(mCrop);
        mDataModel.setMirrorH(mIsMirrorH);
        mDataModel.setMirrorV(mIsMirrorV);
        mDataModel.setBgColor(mBgColor);
    }

    /**
     * 回收资源
     */
    public void recycler() {
        // Frees the corner images, the frame cache and any pending snap messages; drawFrame reads
        // mCropIndicators, so the view must not draw after this call.
        for (int i = 0; i < mCropIndicators.length; i++) {
            mCropIndicators[i].recycle();
            mCropIndicators[i] = null;
        }
        mCropIndicators = null;
        if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
            mFrameBitmap.recycle();
            mFrameBitmap = null;
        }
        if (mDialyBitmap != null && !mDialyBitmap.isRecycled()) {
            mDialyBitmap.recycle();
            mDialyBitmap = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Extra hit margin in pixels added to the indicator half-size when testing whether a press is
     * on a corner.
     */
    private int mCropIndicatorDeviation = 60;// 裁剪框对焦偏差
    private int mTypeCropIndicator = 0;// 0:裁剪框和box主体移动，1-4：左上、右上、左下、右下
    /**
     * When true, single-finger panning is skipped; ACTION_DOWN resets it to false.
     */
    private boolean mIsDownLock = false;
    private boolean mMoved = false;

    /**
     * Tests the corners in order 1 to 4, and the first box of half-size plus 60 px around a corner
     * that holds the press wins; with an 80 px wide indicator, a press within 100 px horizontally
     * counts. The bottom corners use mStartY + mHeight, the same position as mEndY.
     */
    private boolean isCropIndicator() {// 是否为裁剪点
        if (Math.abs(mDownX - mStartX) < mBitmapW / 2f + mCropIndicatorDeviation
                && Math.abs(mDownY - mStartY) < mBitmapH / 2f + mCropIndicatorDeviation) {
            mTypeCropIndicator = 1;
            return true;
        } else if (Math.abs(mDownX - mEndX) < mBitmapW / 2f + mCropIndicatorDeviation
                && Math.abs(mDownY - mStartY) < mBitmapH / 2f + mCropIndicatorDeviation) {
            mTypeCropIndicator = 2;
            return true;
        } else if (Math.abs(mDownX - mStartX) < mBitmapW / 2f + mCropIndicatorDeviation
                && Math.abs(mDownY - mStartY - mHeight) < mBitmapH / 2f + mCropIndicatorDeviation) {
            mTypeCropIndicator = 3;
            return true;
        } else if (Math.abs(mDownX - mStartX - mWidth) < mBitmapW / 2f + mCropIndicatorDeviation
                && Math.abs(mDownY - mStartY - mHeight) < mBitmapH / 2f + mCropIndicatorDeviation) {
            mTypeCropIndicator = 4;
            return true;
        }
        return false;
    }

}
