/*
 * Draws a draggable selection frame around a rectangle (mShowRect) that is rotated by mAngle. The
 * frame can carry corner buttons for rotate/scale, delete, align and edit, and can show dashed
 * sub-areas. Users move, pinch-scale and rotate it by touch. Each gesture takes a snapshot on
 * touch-down (mTemp, mTempAngle), derives a new rect and angle from that snapshot on every move,
 * reports them through OnDragListener.onRectChange, and calls invalidate so onDraw redraws. Angles
 * snap to multiples of 90 when they come within 5 degrees; a snap vibrates and sets
 * isCorrectAngle, which a handler message clears 500 ms later. Touches are ignored until a
 * listener is set and setControl(false) is called, and recycler() drops pending handler messages.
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
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.model.AreaInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 可拖动view
 */
public class EditDragView extends View {
    /**
     * Log tag for the per-event log line in dispatchTouchEvent.
     */
    private final static String TAG = "EditDragView";
    /**
     * Degrees clockwise about the rect centre. setData and the touch paths keep it in [0,360) for
     * inputs above -360; setAngle stores the value as given.
     */
    private float mAngle = 0;//旋转角度，显示用
    private boolean mShowAngle = false;
    //角度阀值
    private static final int ANGLE_ENABLED = 30;
    /**
     * Message code sent 500 ms after a snap; the handler callback clears isCorrectAngle when it
     * arrives, which ends the snap lock.
     */
    private static final int MSG_ANGLE = 22;
    /**
     * Inset in pixels from the listener's width and height that forms mLimitRectF. With a
     * 1080-wide container the box spans x 20 to 1060.
     */
    private static final float LIMIT_LR = 20F;
    private static final float LIMIT_TB = 20F;


    /**
     * Side bounds applied by limitSize; a rect side is clamped into 10..4096 pixels while its
     * aspect ratio is kept.
     */
    private static final float LIMIT_MAX_SIDE = 4096f;
    private static final float LIMIT_MIN_SIDE = 10f;
    /**
     * Alignment index: 0 left, 1 centre, 2 right, as documented on OnDragListener.onAlign. It
     * starts at 1, which matches the mid icon loaded in init.
     */
    private int mTextAlign = 1;

    /**
     * Shared by the frame stroke, the yellow limit box and the filled edge bands. Its colour,
     * style and path effect are therefore set again before each use.
     */
    private Paint mPaint;
    private Paint mTextPain;
    /**
     * Scratch matrix reused by onDraw, drawFrame, the touch handlers and isContains. Every use
     * resets it first, so nothing may rely on its contents across calls.
     */
    private Matrix mMatrix;
    /**
     * Draws the dashed sub-area outlines; drawFrame switches it between yellow and white for each
     * area.
     */
    private Paint mDottedLinePaint;
    /**
     * Dash of 13 on, 6 off, put on mPaint for the frame while mDashed is true.
     */
    private DashPathEffect mEffect;
    /**
     * While true, onTouchEvent returns false at once and the view handles no touches. It starts
     * true, so callers must clear it.
     */
    private boolean mIsControl = true;
    private boolean mIsRotation = false;
    private boolean mIsDelete = false;
    private boolean mIsAlign = false;
    private boolean mIsEdit = false;

    /**
     * Button icons decoded once in init. mAlignBitmap is replaced whenever the alignment changes.
     */
    private Bitmap mRotationImgBtn = null;
    private Bitmap mDeleteBitmap = null;
    private Bitmap mAlignBitmap = null;
    private Bitmap mEditBitmap = null;

    /**
     * Hit rects for the four buttons, in unrotated frame coordinates. drawFrame centres each one
     * on its frame corner, or zeroes it when that button is hidden. ACTION_DOWN tests against
     * whatever the last draw left here.
     */
    private final RectF mRotationRectF = new RectF();
    private final RectF mDelRectF = new RectF();
    private final RectF mAlignRectF = new RectF();
    private final RectF mEditRectF = new RectF();

    /**
     * Allowed box for the rect, filled on each single-finger drag. onDraw outlines it in yellow
     * while the finger is down and the frame crosses it.
     */
    private final RectF mLimitRectF = new RectF();
    private OnDragListener mListener;
    private boolean mEnabledAngle = true;
    private boolean mEnabledProportion = false;
    private boolean mIsOtherShow = false;
    /**
     * Scratch rect for a sub-area in view pixels, reused by drawFrame and the tap test on
     * ACTION_UP.
     */
    private final RectF mOtherAreaRectF = new RectF();
    /**
     * Sub-areas whose rects are fractions of the frame size, mapped as frame.left + fraction ×
     * frame.width, and likewise for the other edges. Each area also carries its own extra angle.
     */
    private final ArrayList<AreaInfo> mAreaList = new ArrayList<>();
    /**
     * Index of the highlighted sub-area, drawn in yellow; -1 highlights none.
     */
    private int mOtherIndex = -1;
    private boolean mDashed = false;
    private boolean mIsVisibleArea = true;
    private boolean mIsShowArea = false;

    //area bitmap
    private Bitmap mAvatarBitmap, mLikeBitmap, mCommentBitmap, mShareBitmap, mMusicBitmap, mInfoBitmap;
    /**
     * Layout rects for the area icons. drawArea fills them from the view size the first time the
     * avatar rect still has zero width.
     */
    private final RectF mAvatarRectF = new RectF();
    private final RectF mLikeRectF = new RectF();
    private final RectF mCommentRectF = new RectF();
    private final RectF mShareRectF = new RectF();
    private final RectF mMusicRectF = new RectF();
    private final RectF mInfoRectF = new RectF();

    /**
     * Built with the looper of the thread that constructs the view. Its callback clears
     * isCorrectAngle on MSG_ANGLE and returns false.
     */
    private final Handler mHandler;

    /**
     * Set on ACTION_DOWN and cleared on up. onDraw draws the yellow limit box only while it is
     * true.
     */
    private boolean isShowBorders = false;
    private boolean enableMoveItem = true; // false 时不绘制选框，抬起在区域内才恢复

    /**
     * Both constructors create the handler before init, because init and the touch code both
     * depend on it.
     */
    public EditDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler(msg -> {
            if (msg.what == MSG_ANGLE) {
                isCorrectAngle = false;
            }
            return false;
        });
        init(context);
    }

    public EditDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler(msg -> {
            if (msg.what == MSG_ANGLE) {
                isCorrectAngle = false;
            }
            return false;
        });
        init(context);
    }

    /**
     * Removes every pending message and callback, so a scheduled MSG_ANGLE never fires afterwards.
     * isCorrectAngle keeps its current value.
     */
    public void recycler() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Creates the rects, paints and bitmaps. It must run before any setter or draw, because
     * mShowRect and mFrameRect start null.
     */
    private void init(Context context) {
        mShowRect = new RectF();
        mFrameRect = new RectF();
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);

        mTextPain = new Paint();
        mTextPain.setAntiAlias(true);
        mTextPain.setColor(Color.WHITE);
        mTextPain.setTextAlign(Paint.Align.CENTER);
        // 16dp converted to pixels for the angle readout.
        mTextPain.setTextSize(CoreUtils.dip2px(context, 16));

        mDottedLinePaint = new Paint();
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePaint.setColor(Color.WHITE);
        mDottedLinePaint.setStrokeWidth(2.0F);
        // Dash of 10 on, 5 off, with a 1-pixel grey shadow, used for the sub-area outlines.
        mDottedLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0.0F));
        mDottedLinePaint.setShadowLayer(1.0F, 1.0F, 1.0F, Color.GRAY);

        // drawFrame sizes each button from its decoded bitmap's pixel size, so these decodes set
        // the hit areas as well.
        mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller_new);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
        mEditBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_edit_new);

        mAvatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_area_avatar);
        mLikeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_area_like);
        mCommentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_area_comment);
        mShareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_area_share);
        mMusicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_area_music);
        mInfoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_area_info);

        mEffect = new DashPathEffect(new float[]{13, 6}, 0);
    }

    /**
     * 绘制 area
     * @param canvas
     */
    private void drawArea(final Canvas canvas) {
        // Computes the layout only once, while the avatar rect is still empty; a later size change
        // keeps the first layout. Sizes are fractions of the view height, except the info block
        // width.
        if (mAvatarRectF.width() == 0){
            final float avatarSize = getHeight() * 0.034375F;
            final float smallPadding = getHeight() * 0.0515625F;
            final float iconSize = getHeight() * 0.0515625F;
            final float maxIconSize = getHeight() * 0.0703125F;
            final float avatarSize1 = getHeight() * 0.0776F;
            final float infoWidth = getWidth() * 0.7222F;
            final float infoHeight = getHeight() * 0.21875F;

            // The icon column stacks upward from the bottom. At height 1280: avatarSize 44,
            // maxIconSize 90, so music spans y 1146..1236. With smallPadding 66 and iconSize 66,
            // share then spans 1014..1080, and each later icon sits above the one before.
            final float startRight = getWidth() - 30;
            final float centerX = startRight - iconSize / 2F;
            mMusicRectF.set(centerX - maxIconSize / 2F, getHeight() - avatarSize - maxIconSize, centerX + maxIconSize / 2F, getHeight() - avatarSize);
            mShareRectF.set(centerX - iconSize / 2F, mMusicRectF.top - iconSize - smallPadding, centerX + iconSize / 2F, mMusicRectF.top - smallPadding);
            mCommentRectF.set(centerX - iconSize / 2F, mShareRectF.top - iconSize - smallPadding, centerX + iconSize / 2F, mShareRectF.top - smallPadding);
            mLikeRectF.set(centerX - iconSize / 2F, mCommentRectF.top - iconSize - smallPadding, centerX + iconSize / 2F, mCommentRectF.top - smallPadding);
            mAvatarRectF.set(centerX - avatarSize1 / 2F, mLikeRectF.top - avatarSize1 - smallPadding, centerX + avatarSize1 / 2F, mLikeRectF.top - smallPadding);

            //文字
            mInfoRectF.set(0, getHeight() - infoHeight - avatarSize, infoWidth, getHeight() - avatarSize);
        }

        // A null source rect and null paint stretch the whole bitmap into the destination rect.
        canvas.drawBitmap(mAvatarBitmap, null, mAvatarRectF, null);
        canvas.drawBitmap(mLikeBitmap, null, mLikeRectF, null);
        canvas.drawBitmap(mCommentBitmap, null, mCommentRectF, null);
        canvas.drawBitmap(mShareBitmap, null, mShareRectF, null);
        canvas.drawBitmap(mMusicBitmap, null, mMusicRectF, null);

        // The info block spans the left 72% of the width, just above the bottom margin.
        canvas.drawBitmap(mInfoBitmap, null, mInfoRectF, null);
    }

    /**
     * 绘制选框、other area 及控制按钮
     * @param canvas
     * @param baseScale 基础缩放比，用于绘制 other area
     */
    private void drawFrame(final Canvas canvas, final float baseScale) {
        // The path effect is chosen on every draw because mPaint is shared with the unpainted
        // paths in onDraw.
        if (mDashed){
            mPaint.setPathEffect(mEffect);
        } else {
            mPaint.setPathEffect(null);
        }
        // Red replaces the white set in init, and also any yellow that onDraw set for the limit
        // box.
        mPaint.setColor(Color.RED);
        //选框
        canvas.drawRect(mFrameRect, mPaint);

        // Sub-area outlines are drawn only when showing is enabled and the list is non-empty.
        if (mIsOtherShow && mAreaList.size() > 0){
            for (int j = 0; j < mAreaList.size(); j++){
                final AreaInfo info = mAreaList.get(j);
                // Each area gets its own save and restore, so one area's rotation is not added to
                // the next.
                final int saveCount = canvas.save();
                if (j == mOtherIndex){
                    mDottedLinePaint.setColor(Color.YELLOW);
                }else {
                    mDottedLinePaint.setColor(Color.WHITE);
                }
                // Maps fractions to pixels. With frame (100,200)-(500,400) and an area of
                // (0.1,0.5)-(0.5,1), the result is (140,300)-(300,400).
                mOtherAreaRectF.set(mFrameRect.left + info.getRectF().left * mFrameRect.width()
                        , mFrameRect.top + info.getRectF().top * mFrameRect.height()
                        , mFrameRect.left + info.getRectF().right * mFrameRect.width()
                        , mFrameRect.top + info.getRectF().bottom * mFrameRect.height()
                );

                mMatrix.reset();
                // The canvas is already rotated by mAngle in onDraw, so the area's own angle adds
                // on top, about the same frame centre.
                mMatrix.postRotate(info.getAngle(), mFrameRect.centerX(), mFrameRect.centerY());
                canvas.concat(mMatrix);
                mMatrix.reset();
                // Scales about the show-rect centre. onDraw passes 1, which leaves the rect
                // unchanged; mapRect here reads and writes the same rect.
                mMatrix.postScale(baseScale, baseScale, mShowRect.centerX(), mShowRect.centerY());

                mMatrix.mapRect(mOtherAreaRectF, mOtherAreaRectF);
                canvas.drawRect(mOtherAreaRectF, mDottedLinePaint);
                canvas.restoreToCount(saveCount);
            }
        }

        // The rotate/scale handle sits on the bottom-right corner. It is drawn on the rotated
        // canvas, which is why isContains turns touch points back before testing.
        if (mIsRotation) {
            mRotationRectF.set(mFrameRect.right - mRotationImgBtn.getWidth() / 2f
                    , mFrameRect.bottom - mRotationImgBtn.getHeight() / 2f
                    , mFrameRect.right + mRotationImgBtn.getWidth() / 2f
                    , mFrameRect.bottom + mRotationImgBtn.getWidth() / 2f);
            canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, null);
        } else {
            // A zeroed rect fails RectF.contains, because contains needs left < right, so a hidden
            // button can never be hit.
            mRotationRectF.set(0, 0, 0, 0);
        }
        // The delete button sits on the top-left corner.
        if (mIsDelete) {
            mDelRectF.set(mFrameRect.left - mDeleteBitmap.getWidth() / 2f
                    , mFrameRect.top - mDeleteBitmap.getHeight() / 2f
                    , mFrameRect.left + mDeleteBitmap.getWidth() / 2f
                    , mFrameRect.top + mDeleteBitmap.getWidth() / 2f);
            canvas.drawBitmap(mDeleteBitmap, null, mDelRectF, null);
        } else {
            mDelRectF.set(0, 0, 0, 0);
        }

        // The align button sits on the bottom-left corner, showing the icon for the current
        // mTextAlign.
        if (mIsAlign) {
            mAlignRectF.set(mFrameRect.left - mAlignBitmap.getWidth() / 2f
                    , mFrameRect.bottom - mAlignBitmap.getHeight() / 2f
                    , mFrameRect.left + mAlignBitmap.getWidth() / 2f
                    , mFrameRect.bottom + mAlignBitmap.getWidth() / 2f);
            canvas.drawBitmap(mAlignBitmap, null, mAlignRectF, null);
        } else {
            mAlignRectF.set(0, 0, 0, 0);
        }

        // The edit button sits on the top-right corner.
        if (mIsEdit) {
            mEditRectF.set(mFrameRect.right - mEditBitmap.getWidth() / 2f
                    , mFrameRect.top - mEditBitmap.getHeight() / 2f
                    , mFrameRect.right + mEditBitmap.getWidth() / 2f
                    , mFrameRect.top + mEditBitmap.getWidth() / 2f);
            canvas.drawBitmap(mEditBitmap, null, mEditRectF, null);
        } else {
            mEditRectF.set(0, 0, 0, 0);
        }
    }

    /**
     * Callbacks to the host. getWidth and getHeight bound the drag clamp and limitSize. The result
     * of onRectChange is read only on a single-finger drag, where false leaves isMove unset.
     */
    public interface OnDragListener {
        /**
         * 点击事件
         *
         * @param x 触摸点 x
         * @param y 触摸点 y
         */
        void onClick(boolean isFrameItem, float x, float y);

        /**
         * Receives the index of a sub-area tapped inside the rect. The currently highlighted index
         * is never reported again.
         */
        void onClickOther(int index);

        /**
         * 字符对齐方式
         * @param type 0居左，1居中，2居右
         */
        void onAlign(int type);

        /**
         * Called on ACTION_UP when ACTION_DOWN landed on the delete button; where the finger lifts
         * is not checked.
         */
        void onDelete();

        void onEdit();

        /**
         * Container size in the same pixel space as mShowRect.
         */
        float getWidth();

        float getHeight();

        /**
         * 角度、大小变化
         *
         * @param showRect 显示区域大小
         * @return true可用，false 不可用
         */
        boolean onRectChange(RectF showRect, float angle);

        /**
         * Called on each single-pointer ACTION_DOWN while moving is enabled.
         */
        void onTouchDown();

        /**
         * Called with true when a tap-up inside the rect turns moving back on.
         */
        void unableTrackView(boolean enable);

        /**
         * Called when a pinch ends, and on a single-finger up that did not follow a pinch.
         */
        void onTouchUp();
    }

    //两个手指间的起始距离
    private double mStartLen;

    /**
     * Only stores the flag; true makes onTouchEvent ignore every event.
     */
    public void setControl(boolean isControl){
        this.mIsControl = isControl;
    }

    /**
     * Takes effect on the next draw, as do the delete and align setters; unlike setCtrEdit, these
     * do not invalidate.
     */
    public void setCtrRotation(boolean isRoatation){
        this.mIsRotation = isRoatation;
    }

    public void setCtrDelete(boolean isDelete){
        this.mIsDelete = isDelete;
    }

    public void setCtrAlign(boolean isAlign){
        this.mIsAlign = isAlign;
    }

    public void setCtrEdit(boolean isEdit){
        this.mIsEdit = isEdit;
        invalidate();
    }

    public void setListener(OnDragListener listener) {
        mListener = listener;
    }

    public void setOtherShow(boolean isOtherShow) {
        this.mIsOtherShow = isOtherShow;
    }

    /**
     * Copies the elements into the view's own list, and null clears it. It neither redraws nor
     * changes mOtherIndex.
     */
    public void setOtherAreaList(final ArrayList<AreaInfo> list) {
        this.mAreaList.clear();
        if (list != null) {
            this.mAreaList.addAll(list);
        }
    }

    /**
     * Stores type % 3, so 4 becomes 1 (centre). A negative type keeps a negative remainder, for
     * example -1, which picks the right icon.
     */
    public void setAlign(final int type){
        mTextAlign = type % 3;

        if (mTextAlign == 0){
            mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_left_new);
        }else if (mTextAlign == 1){
            mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
        }else {
            mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_right_new);

        }
        invalidate();
    }

    /**
     * 设置焦点item
     *
     * @param index -1不显示，其他下标显示
     */
    public void setOtherIndex(int index) {
        // Redraws so the new index is outlined in yellow; -1 outlines none.
        this.mOtherIndex = index;
        invalidate();
    }

    public void setDashed(boolean isShow) {
        this.mDashed = isShow;
        invalidate();
    }

    /**
     * Replaces mShowRect only when the centre or size differs and the new rect has non-zero width
     * and height. A zero-sized change still invalidates but keeps the old rect.
     */
    public void setData(RectF rect, float angle) {
        boolean flash = false;
        if (rect != null) {
            if (mShowRect.centerX() != rect.centerX() || mShowRect.centerY() != rect.centerY()
                    || mShowRect.width() != rect.width() || mShowRect.height() != rect.height()) {
                flash = true;
                if (!(rect.width() == 0 || rect.height() == 0)) {
                    mShowRect.set(rect);
                }
            }
        }
        if (flash) {
            invalidate();
        }
        mAngle = angle;

        // Wraps into [0,360) for angles above -360: -30 becomes 330 and 400 becomes 40.
        mAngle = (mAngle + 360f) % 360f;
    }

    /**
     * Returns the field itself, so changes made by the caller move the view's rect.
     */
    public RectF getShowRect() {
        return mShowRect;
    }

    public float getAngle() {
        return mAngle;
    }

    /**
     * A null argument leaves the rect as it was, but still redraws.
     */
    public void setShowRect(RectF showRect) {
        if (showRect != null) {
            mShowRect.set(showRect);
        }
        invalidate();
    }

    public void setMoveShowRect(float left, float top, float right, float bottom) {
        mShowRect.set(left, top, right, bottom);
        invalidate();
    }

    /**
     * A zero-width rect makes onDraw draw nothing.
     */
    public void reset() {
        mShowRect.set(0, 0, 0, 0);
        invalidate();
    }

    /**
     * Returns a fresh point, so callers can change it freely.
     */
    public PointF getCenter() {
        return new PointF(mShowRect.centerX(), mShowRect.centerY());
    }

    /**
     * False hides the frame. Touches then only watch for an up inside the rect, which sets it back
     * to true.
     */
    public void setEnableMoveItem(boolean enableMoveItem) {
        this.enableMoveItem = enableMoveItem;
        invalidate();
    }

    /**
     * When false, pinches and handle drags keep the angle fixed at the gesture's starting angle.
     */
    public void setEnabledAngle(boolean enabledAngle) {
        this.mEnabledAngle = enabledAngle;
    }

    /**
     * When true, the handle drag scales width and height separately, anchored at the snapshot's
     * top-left, instead of uniformly about the centre.
     */
    public void setEnabledProportion(boolean enabledProportion) {
        this.mEnabledProportion = enabledProportion;
    }

    /**
     * Shows the current angle in whole degrees, centred at y 130.
     */
    public void setShowAngle(boolean showAngle) {
        this.mShowAngle = showAngle;
    }

    public void setShowArea(boolean isShowArea) {
        this.mIsShowArea = isShowArea;
    }

    public void setVisibleArea(boolean isVisibleArea) {
        this.mIsVisibleArea = isVisibleArea;
    }

    //显示中心区域
    private RectF mShowRect;
    //选框
    private RectF mFrameRect;

    /**
     * 设置角度
     */
    public void setAngle(float viewAngle) {
        // Stores the angle without wrapping it into 0..360.
        this.mAngle = viewAngle;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Logs every action at error level, then dispatches as usual.
        Log.e(TAG, "dispatchTouchEvent: " + event.getAction());
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With moving disabled, nothing is drawn at all.
        if (!enableMoveItem) {return;}

        // An empty or unset rect draws nothing.
        if (mShowRect.width() <= 0) return;
        mPaint.setStyle(Paint.Style.STROKE);
        // mFrameRect still holds the previous draw's frame here, since it is recomputed below.
        if (isShowBorders){
            if (mFrameRect.left < mLimitRectF.left || mFrameRect.right > mLimitRectF.right
                    || mFrameRect.top < mLimitRectF.top || mFrameRect.bottom > mLimitRectF.bottom){
                mPaint.setColor(Color.YELLOW);
                canvas.drawRect(mLimitRectF, mPaint);
            }
        }

        mMatrix.reset();
        // A scale of 1 makes mFrameRect an exact copy of mShowRect, so their centres match.
        // isContains relies on this when it rotates about mShowRect's centre.
        mMatrix.postScale(1, 1, mShowRect.centerX(), mShowRect.centerY());
        mMatrix.mapRect(mFrameRect, mShowRect);
        float rotation_x = mFrameRect.centerX(), rotation_y = mFrameRect.centerY();
        // 旋转
        mMatrix.reset();
        // Rotates the canvas about the frame centre, so drawFrame can work in unrotated
        // coordinates.
        mMatrix.postRotate(mAngle, rotation_x, rotation_y);
        canvas.save();
        canvas.concat(mMatrix);
        drawFrame(canvas, 1);
        canvas.restore();
        //遮盖 view 以外的区域
        mPaint.setColor(getResources().getColor(R.color.bg_edit));

        // Fills four 500-pixel bands just outside the view's edges with the background colour.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(-500, 0, 0, getHeight()), mPaint);
        canvas.drawRect(new RectF(getWidth(), 0, getWidth() + 500, getHeight()), mPaint);
        canvas.drawRect(new RectF(-500, -500, getWidth(), 0), mPaint);
        canvas.drawRect(new RectF(0, getHeight(), getWidth(), getHeight() + 500), mPaint);

        if (mShowAngle) {
            // "%.0f" rounds to whole degrees, so 44.6 shows as 45°.
            canvas.drawText(String.format(Locale.CHINA, "%.0f°", mAngle), getWidth() / 2f, 130, mTextPain);
        }
    }

    /**
     * Finger-down point. The value (-1000,-1000) is set after a pinch snap and means "take a new
     * baseline on the next move".
     */
    private final PointF mDownPoint = new PointF();
    /**
     * Snapshot of mShowRect at the gesture's baseline. Scales apply to the snapshot, not to the
     * live rect, so factors never compound from move to move.
     */
    private final RectF mTemp = new RectF();

    /**
     * True while snapped to a right angle. It is cleared by MSG_ANGLE after 500 ms, by a scale
     * outside 0.7..1.3, or by turning more than 15 degrees.
     */
    private boolean isCorrectAngle = false; //校正角度

    /**
     * Angle of the two-finger line at the baseline, in whole degrees.
     */
    private int mStartAngle = 0;
    /**
     * Set when a second finger goes down. Later single-finger moves and the final up return false
     * until the next ACTION_DOWN.
     */
    private boolean mTwoPoint = false;
    private float mTempAngle = 0;
    private float mScale = 1;
    /**
     * Pinch rotation is ignored until the finger line has turned more than ANGLE_ENABLED (30)
     * degrees, which prevents small accidental turns.
     */
    private boolean mAngleThreshold = false;

    /**
     * Separate x and y factors, used only by the proportional handle drag.
     */
    private float mScaleWidth = 1f, mScaleHeight = 1f;

    /**
     * Hit results taken on ACTION_DOWN. They decide what a later move or up does, whatever the
     * finger does afterwards.
     */
    private boolean isDeleteClick = false;
    private boolean isAlignClick = false;
    private boolean isEditClick = false;
    private boolean isRotationClick = false;
    private boolean isItemClick = false;
    /**
     * Set once a drag or handle gesture changes the rect; a true value stops the up from counting
     * as a click.
     */
    private boolean isMove = false;
    private boolean isHideFrame = false;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Returning false lets the event go on to other views when there is no listener or
            // control mode is on.
            if (mListener == null || mIsControl) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            int pointerCount = event.getPointerCount();
            int action = event.getAction();
            final int maskedAction = action & MotionEvent.ACTION_MASK;
            // A finger lifting during a pinch arrives as a masked ACTION_POINTER_UP; UP and CANCEL
            // compare against the raw action.
            boolean isUp = maskedAction == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL;

            if (enableMoveItem) {
                if (action == MotionEvent.ACTION_DOWN) {
                    mListener.onTouchDown();
                    isShowBorders = true;
                }
                // The container size is read on every event, so the drag clamp follows the host's
                // current size.
                float mainW = mListener.getWidth();
                float mainH = mListener.getHeight();
                // Three or more pointers match neither branch and fall through to the return of
                // false below.
                if (pointerCount == 2) {
                    // Second finger down: clears any snap lock and takes the baseline distance,
                    // angle and rect.
                    if (maskedAction == MotionEvent.ACTION_POINTER_DOWN) {
                        isCorrectAngle = false;
                        mTwoPoint = true;
                        mTempAngle = mAngle;
                        mTemp.set(mShowRect);
                        mStartLen = getDistance(event);
                        mStartAngle = getDeg(event);
                        mAngleThreshold = false;
                    } else if (isUp) {
                        isHideFrame = false;
                        isCorrectAngle = false;
                        mHandler.removeMessages(MSG_ANGLE);
                        mListener.onTouchUp();
                        isShowBorders = false;
                        return false;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        double len = getDistance(event);
                        // After a snap, the next move takes a fresh baseline from the snapped rect
                        // and angle. Setting mDownPoint to (0,0) then stops the re-baselining.
                        if (mDownPoint.x == -1000 && mDownPoint.y == -1000) {
                            mStartLen = len;
                            mStartAngle = getDeg(event);
                            mTempAngle = mAngle;
                            mTemp.set(mShowRect);
                            mDownPoint.set(0, 0);
                        }
                        // Ratio of the current finger distance to the baseline distance; going
                        // from 200 to 300 gives 1.5, applied to mTemp.
                        mScale = (float) (len / mStartLen);
                        // While snapped, the scale is held at 1 until it leaves 0.7..1.3, which
                        // also ends the snap.
                        if (isCorrectAngle) {
                            if (mScale < 0.7 || mScale > 1.3) {
                                mHandler.removeMessages(MSG_ANGLE);
                                isCorrectAngle = false;
                            } else {
                                mScale = 1;
                            }
                        }
                        float angle= mTempAngle;

                        if (mEnabledAngle) {
                            // Example: the baseline is 10° and the line is now at 45°. The turn of
                            // 35 is over 30, so the baseline moves to 45 and the turn becomes 0,
                            // and the item does not jump by 35°.
                            int resultAngle = getDeg(event) - mStartAngle;
                            if (!mAngleThreshold && Math.abs(resultAngle) > ANGLE_ENABLED) {
                                mAngleThreshold = true;
                                mStartAngle = getDeg(event);
                                resultAngle = 0;
                            }
                            if (mAngleThreshold){
                                angle = resultAngle + mTempAngle;
                            } else {
                                angle = mTempAngle;
                            }
                            // Turning more than 15 degrees past the baseline releases the snap.
                            if (isCorrectAngle && Math.abs(getDeg(event) - mStartAngle) > 15) {
                                mHandler.removeMessages(MSG_ANGLE);
                                isCorrectAngle = false;
                            }
                            if (!isCorrectAngle) {
                                // Java's % on floats keeps the sign, so -93 % 90 is -3.
                                float mAngleValue = angle % 90;
                                float showValue = mAngle % 90;

                                // 当前角度偏离 90 的整数倍，新角度接近时吸附
                                if (Math.abs(showValue) >= 5 && Math.abs(showValue) <= 85) {
                                    if (Math.abs(mAngleValue) < 5 || Math.abs(mAngleValue) > 85) {
                                        // Truncates, then rounds to the nearest right angle: 93.7
                                        // → 93 → 90; 178 → 88 is past 85 → 180; -87 → -90, which
                                        // the +360 below turns into 270.
                                        int showAngle = (int) angle;
                                        if (showAngle > 0) {
                                            if (showAngle % 90 < 5) {
                                                showAngle = (showAngle / 90) * 90;
                                            } else if (showAngle % 90 > 85) {
                                                showAngle = (showAngle / 90) * 90 + 90;
                                            }
                                        } else {
                                            if (showAngle % 90 > -5) {
                                                showAngle = (showAngle / 90) * 90;
                                            } else if (showAngle % 90 < -85) {
                                                showAngle = (showAngle / 90) * 90 - 90;
                                            }
                                        }
                                        // Vibrates, locks, schedules the unlock in 500 ms, and
                                        // marks the next move for a new baseline.
                                        vibration();
                                        isCorrectAngle = true;
                                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                                        mDownPoint.set(-1000, -1000);
                                        // Adding 360 before % 360 puts snapped angles above -360
                                        // into [0,360).
                                        showAngle += 360;
                                        mAngle = showAngle % 360;
                                        mMatrix.reset();
                                        // The scale still applies while the angle is snapped.
                                        mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                                        mMatrix.mapRect(mShowRect, mTemp);
                                        mListener.onRectChange(mShowRect, mAngle);
                                    }
                                }
                            }
                        }

                        if (!isCorrectAngle) {
                            // The unsnapped path wraps the angle and rebuilds the rect from the
                            // snapshot on every move.
                            mAngle = (angle + 360f) % 360f;
                            mMatrix.reset();
                            mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                            mMatrix.mapRect(mShowRect, mTemp);
                            mListener.onRectChange(mShowRect, mAngle);
                        }
                        isHideFrame = true;
                    }
                    invalidate();
                    return true;
                } else if (pointerCount == 1) {
                    // Single finger down: takes the snapshot, clears the pinch flag, and hit-tests
                    // the rect and each button against the last drawn layout.
                    if (action == MotionEvent.ACTION_DOWN) {
                        mDownPoint.set(event.getX(), event.getY());
                        mTemp.set(mShowRect);

                        mTwoPoint = false;
                        mTempAngle = mAngle;
                        prePointF.set(x, y);
                        isMove = false;
                        // The point is rotated back by mAngle first, so hits match the rotated
                        // frame on screen.
                        isItemClick = isContains(mAngle, mShowRect, mDownPoint.x, mDownPoint.y);

                        isDeleteClick = isContains(mAngle, mDelRectF, mDownPoint.x, mDownPoint.y);
                        isAlignClick = isContains(mAngle, mAlignRectF, mDownPoint.x, mDownPoint.y);
                        isEditClick = isContains(mAngle, mEditRectF, mDownPoint.x, mDownPoint.y);
                        isRotationClick = isContains(mAngle, mRotationRectF, mDownPoint.x, mDownPoint.y);

                        invalidate();
                        return true;
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {

                        isShowBorders = false;
                        // The last finger of a pinch only redraws; no click or button fires.
                        if (mTwoPoint) {
                            invalidate();
                            return false;
                        }
                        // Order of precedence: delete, align, edit, then a plain tap, and a tap
                        // counts only if nothing moved.
                        if (isDeleteClick) {
                            mListener.onDelete();
                        } else if (isAlignClick) {
                            // Cycles 0 → 1 → 2 → 0 and loads the matching icon before telling the
                            // listener.
                            mTextAlign++;
                            if (mTextAlign >= 3) {
                                mTextAlign = 0;
                            }
                            if (mTextAlign == 0) {
                                mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_left_new);
                            } else if (mTextAlign == 1) {
                                mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
                            } else {
                                mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_right_new);
                            }
                            mListener.onAlign(mTextAlign);
                        } else if (isEditClick) {
                            mListener.onEdit();
                        } else if (!isMove) {
                            boolean otherClick = false;
                            // With an area highlighted and the down inside the rect, the other
                            // areas are tested in list order, and the first hit wins.
                            if (mOtherIndex >= 0 && mIsOtherShow && isItemClick) {
                                for (int j = 0; j < mAreaList.size(); j++) {
                                    if (j == mOtherIndex) {
                                        continue;
                                    }
                                    final AreaInfo info = mAreaList.get(j);
                                    // Same fraction-to-pixel mapping as drawFrame, using the frame
                                    // from the last draw.
                                    mOtherAreaRectF.set(mFrameRect.left + info.getRectF().left * mFrameRect.width()
                                            , mFrameRect.top + info.getRectF().top * mFrameRect.height()
                                            , mFrameRect.left + info.getRectF().right * mFrameRect.width()
                                            , mFrameRect.top + info.getRectF().bottom * mFrameRect.height()
                                    );
                                    // Undoes the frame's angle and the area's own angle together.
                                    // Both rotate about the same centre, because mFrameRect equals
                                    // mShowRect.
                                    if (isContains(mAngle + info.getAngle(), mOtherAreaRectF, mDownPoint.x, mDownPoint.y)) {
                                        mOtherIndex = j;
                                        mListener.onClickOther(j);
                                        otherClick = true;
                                        break;
                                    }
                                }
                            }
                            if (!otherClick) {
                                // Reports whether the down was inside the rect, with the position
                                // where the finger lifted.
                                mListener.onClick(isItemClick, event.getX(), event.getY());
                            }
                        }
                        // Reached after any single-finger up that did not follow a pinch; the
                        // branch then falls through to return true.
                        mListener.onTouchUp();
                        isHideFrame = false;
                        invalidate();

                    } else if (action == MotionEvent.ACTION_MOVE) {
                        if (mTwoPoint) {
                            return false;
                        }
                        // Moves that began on a button are consumed without changing the rect.
                        if (isDeleteClick) {
                            return true;
                        }
                        if (isAlignClick) {
                            return true;
                        }
                        if (isEditClick) {
                            return true;
                        }
                        if (isRotationClick) {
                            // After a handle snap, the next move takes a fresh baseline from the
                            // snapped state.
                            if (prePointF.x == -1000 && prePointF.y == -1000) {
                                mDownPoint.set(x, y);
                                mTempAngle = mAngle;
                                mTemp.set(mShowRect);
                                prePointF.set(0, 0);
                            }
                            if (mEnabledProportion) {

                                // Each axis scales by the finger's distance from the snapshot's
                                // top-left. With left 100, a down at x 300 and a finger now at x
                                // 400, the factor is 300 / 200 = 1.5.
                                float width = Math.abs(mDownPoint.x - mTemp.left);
                                float currentWidth = Math.abs(x - mTemp.left);
                                float height = Math.abs(mDownPoint.y - mTemp.top);
                                float currentHeight = Math.abs(y - mTemp.top);
                                mScaleWidth = currentWidth / width;
                                mScaleHeight = currentHeight / height;
                            } else {
                                // Uniform scale is the ratio of the finger's distance from the
                                // rect centre, now versus at down: 100 to 150 pixels gives 1.5.
                                double startLen = Math.sqrt(Math.pow(mDownPoint.x - mShowRect.centerX(), 2)
                                        + Math.pow(mDownPoint.y - mShowRect.centerY(), 2));
                                double newLen = Math.sqrt(Math.pow(x - mShowRect.centerX(), 2)
                                        + Math.pow(y - mShowRect.centerY(), 2));
                                mScale = (float) (newLen / startLen);
                                if (isCorrectAngle) {
                                    if (mScale < 0.7 || mScale > 1.3) {
                                        mHandler.removeMessages(MSG_ANGLE);
                                        isCorrectAngle = false;
                                    } else {
                                        mScale = 1;
                                    }
                                }

                            }
                            float angle= mTempAngle;
                            if (mEnabledAngle) {
                                // Change in the finger's bearing around the rect centre since
                                // down, in degrees. No 30-degree threshold applies here, unlike
                                // the pinch.
                                float currentAngle =
                                        (float) ((float) (Math.atan2(y - mShowRect.centerY(), x - mShowRect.centerX())
                                                - Math.atan2(mDownPoint.y - mShowRect.centerY(),
                                                mDownPoint.x - mShowRect.centerX())) * 180
                                                / Math.PI);

                                if (isCorrectAngle && Math.abs(currentAngle) > 15) {
                                    mHandler.removeMessages(MSG_ANGLE);
                                    isCorrectAngle = false;
                                }
                                angle = mTempAngle + currentAngle;
                                // Same snap rule as the pinch, but with inclusive bounds: a value
                                // exactly 5 or 85 counts as near.
                                boolean angleValue = Math.abs(mAngle % 90) >= 5 && Math.abs(mAngle % 90) <= 85;
                                boolean nearRightAngle = Math.abs(angle % 90) <= 5 || Math.abs(angle % 90) >= 85;
                                if (!isCorrectAngle && angleValue && nearRightAngle) {
                                    int showAngle = (int) angle;
                                    if (showAngle > 0) {
                                        if (showAngle % 90 <= 5) {
                                            showAngle = (showAngle / 90) * 90;
                                        } else if (showAngle % 90 >= 85) {
                                            showAngle = (showAngle / 90) * 90 + 90;
                                        }
                                    } else {
                                        if (showAngle % 90 >= -5) {
                                            showAngle = (showAngle / 90) * 90;
                                        } else if (showAngle % 90 <= -85) {
                                            showAngle = (showAngle / 90) * 90 - 90;
                                        }
                                    }
                                    // Wraps into [0,360) the same way as the pinch snap.
                                    showAngle += 360;
                                    angle = showAngle % 360;
                                    vibration();
                                    mAngle = angle;
                                    mMatrix.reset();
                                    mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                                    mMatrix.mapRect(mShowRect, mTemp);
                                    if (mListener != null) {
                                        isMove = true;
                                        isItemClick = false;
                                        mListener.onRectChange(mShowRect, mAngle);
                                    }
                                    isCorrectAngle = true;
                                    // Marks the next move to re-baseline from the snapped rect and
                                    // angle.
                                    prePointF.set(-1000, -1000);
                                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                                }
                            }
                            if (!isCorrectAngle) {
                                mAngle = (angle + 360f) % 360f;
                                mMatrix.reset();
                                if (mEnabledProportion) {
                                    // The proportional scale anchors at the snapshot's top-left
                                    // corner, so that corner stays fixed.
                                    mMatrix.postScale(mScaleWidth, mScaleHeight, mTemp.left, mTemp.top);
                                } else {
                                    mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                                }
                                mMatrix.mapRect(mShowRect, mTemp);
                                if (mListener != null) {
                                    isMove = true;
                                    isItemClick = false;
                                    mListener.onRectChange(mShowRect, mAngle);
                                }

                            }
                        } else {
                            // The drag offset is measured from the down point and applied to the
                            // snapshot, so errors never build up across moves.
                            float dx = event.getX() - mDownPoint.x;
                            float dy = event.getY() - mDownPoint.y;
                            // A move with no offset changes nothing and leaves isMove false, so a
                            // still finger can still count as a tap.
                            if (dx == 0 && dy == 0){
                                return true;
                            }
                            mShowRect.set(mTemp.left + dx, mTemp.top + dy, mTemp.right + dx, mTemp.bottom + dy);

                            mLimitRectF.set(LIMIT_LR, LIMIT_TB, mainW-LIMIT_LR, mainH-LIMIT_TB);

                            //w
                            if (mShowRect.right < mLimitRectF.left){
                                // A rect wholly left of the box is shifted so its right edge meets
                                // the box. With box left 20 and rect right 5, it moves 15 pixels
                                // right; the cases below work the same way.
                                mShowRect.offset(mLimitRectF.left - mShowRect.right, 0);
                            }else if (mShowRect.left > mLimitRectF.right){
                                mShowRect.offset(mLimitRectF.right - mShowRect.left, 0);
                            }
                            //h
                            if (mShowRect.bottom < mLimitRectF.top){
                                mShowRect.offset(0, mLimitRectF.top - mShowRect.bottom);
                            }else if (mShowRect.top > mLimitRectF.bottom){
                                mShowRect.offset(0, mLimitRectF.bottom - mShowRect.top);
                            }

                            // The rect has already moved even if the listener returns false; only
                            // isMove and the extra redraw depend on the result.
                            boolean flash = mListener.onRectChange(mShowRect, mAngle);
                            if (flash) {
                                isMove = true;
                                invalidate();
                            }
                        }
                        isHideFrame = true;
                        invalidate();
                    }
                    return true;
                }
                // Reached only with three or more pointers down.
                isHideFrame = false;
                invalidate();
                return false;
            }

            // 不可移动时，抬起在显示区域内则恢复
            if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) && mShowRect.contains(x, y)) {
                enableMoveItem = true;
                mListener.unableTrackView(true);
                invalidate();
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void vibration() {
        Utils.vibration(getContext());
    }

    /**
     * Clamps mShowRect's sides into 10..4096 while keeping the aspect ratio. Only the first
     * failing bound is fixed. The centre is kept when isProportional is true; otherwise the
     * top-left is kept.
     */
    private void limitSize(boolean isProportional) {
        float mainW = mListener.getWidth();
        float mainH = mListener.getHeight();
        boolean getOffWidth = Math.abs(mShowRect.width() - mainW) > 15;
        boolean getOffHeight = Math.abs(mShowRect.height() - mainH) > 15;
        boolean getOffWidthToHeight = Math.abs(mShowRect.width() - mainH) > 15;
        boolean getOffHeightToWidth = Math.abs(mShowRect.height() - mainW) > 15;
        // Aspect ratio: a 5x20 rect gives 0.25, so raising its width to 10 makes its height 10 /
        // 0.25 = 40.
        float scale = mShowRect.width() / mShowRect.height();
        if (mShowRect.width() < LIMIT_MIN_SIDE) {
            if (isProportional) {
                mShowRect.set(
                        mShowRect.centerX() - (LIMIT_MIN_SIDE / 2f),
                        mShowRect.centerY() - (LIMIT_MIN_SIDE / scale / 2f),
                        mShowRect.centerX() + (LIMIT_MIN_SIDE / 2f),
                        mShowRect.centerY() + (LIMIT_MIN_SIDE / scale / 2f)
                );
            } else {
                mShowRect.set(
                        mShowRect.left,
                        mShowRect.top,
                        mShowRect.left + LIMIT_MIN_SIDE,
                        mShowRect.top + (LIMIT_MIN_SIDE / scale)
                );
            }
        } else if (mShowRect.height() < LIMIT_MIN_SIDE) {
            if (isProportional) {
                mShowRect.set(
                        mShowRect.centerX() - (LIMIT_MIN_SIDE * scale / 2f),
                        mShowRect.centerY() - (LIMIT_MIN_SIDE / 2f),
                        mShowRect.centerX() + (LIMIT_MIN_SIDE * scale / 2f),
                        mShowRect.centerY() + (LIMIT_MIN_SIDE / 2f)
                );
            } else {
                mShowRect.set(
                        mShowRect.left,
                        mShowRect.top,
                        mShowRect.left + (LIMIT_MIN_SIDE * scale),
                        mShowRect.top + LIMIT_MIN_SIDE
                );
            }
        } else if (mShowRect.width() > LIMIT_MAX_SIDE) {
            if (isProportional) {
                mShowRect.set(
                        mShowRect.centerX() - (LIMIT_MAX_SIDE / 2f),
                        mShowRect.centerY() - (LIMIT_MAX_SIDE / scale / 2f),
                        mShowRect.centerX() + (LIMIT_MAX_SIDE / 2f),
                        mShowRect.centerY() + (LIMIT_MAX_SIDE / scale / 2f)
                );
            } else {
                mShowRect.set(
                        mShowRect.left,
                        mShowRect.top,
                        mShowRect.left + LIMIT_MAX_SIDE,
                        mShowRect.top + (LIMIT_MAX_SIDE / scale)
                );
            }
        } else if (mShowRect.height() > LIMIT_MAX_SIDE) {
            if (isProportional) {
                mShowRect.set(
                        mShowRect.centerX() - (LIMIT_MAX_SIDE * scale / 2f),
                        mShowRect.centerY() - (LIMIT_MAX_SIDE / 2f),
                        mShowRect.centerX() + (LIMIT_MAX_SIDE * scale / 2f),
                        mShowRect.centerY() + (LIMIT_MAX_SIDE / 2f)
                );
            } else {
                mShowRect.set(
                        mShowRect.left,
                        mShowRect.top,
                        mShowRect.left + (LIMIT_MAX_SIDE * scale),
                        mShowRect.top + LIMIT_MAX_SIDE
                );
            }
        }
        // The fit step runs only at exactly 0, 90, 180 or 270 degrees. At 90 and 270 the rect's
        // width lies along the container's height.
        if (mEnabledAngle) {
            if (Math.abs(mAngle) == 0 || Math.abs(mAngle) == 180) {
                if (getOffWidth) {   //控件宽度-背景宽度
                    if (Math.abs(mShowRect.width() - mainW) < 15) {
                        // Arithmetic: with width 1070, height 535 and mainW 1080, shw = -5 widens
                        // the rect to 1080, and shh = -2.5 grows the height to 540, keeping the
                        // 2:1 ratio.
                        float shw = (mShowRect.width() - mainW) / 2;
                        float shh = (mShowRect.height() - (mainW / (mShowRect.width() / mShowRect.height()))) / 2;

                        mShowRect.left += shw;
                        mShowRect.right -= shw;
                        mShowRect.top += shh;
                        mShowRect.bottom -= shh;
                        vibration();
                        isCorrectAngle = true;
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mDownPoint.set(-1000, -1000);
                    }
                } else if (getOffHeight) {   //控件高度-背景高度
                    if (Math.abs(mShowRect.height() - mainH) < 15) {
                        float shw = (mShowRect.height() - mainH) / 2;
                        float shh = (mShowRect.width() - (mainH * (mShowRect.width() / mShowRect.height()))) / 2;
                        mShowRect.left += shh;
                        mShowRect.right -= shh;
                        mShowRect.top += shw;
                        mShowRect.bottom -= shw;
                        vibration();
                        isCorrectAngle = true;
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mDownPoint.set(-1000, -1000);
                    }
                }

            } else if (Math.abs(mAngle) == 90 || Math.abs(mAngle) == 270) {
                // A quarter turn swaps the axes, so the width is compared with the container
                // height.
                if (getOffWidthToHeight) {  //控件宽度-背景高度
                    if (Math.abs(mShowRect.width() - mainH) < 15) {
                        float shw = (mShowRect.width() - mainH) / 2;
                        float shh = (mShowRect.height() - (mainH / (mShowRect.width() / mShowRect.height()))) / 2;
                        mShowRect.left += shw;
                        mShowRect.right -= shw;
                        mShowRect.top += shh;
                        mShowRect.bottom -= shh;
                        vibration();
                        isCorrectAngle = true;
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mDownPoint.set(-1000, -1000);
                    }
                } else if (getOffHeightToWidth) {   //控件高度-背景宽度
                    if (Math.abs(mShowRect.height() - mainW) < 15) {
                        float shw = (mShowRect.height() - mainW) / 2;
                        float shh = (mShowRect.width() - (mainW * (mShowRect.width() / mShowRect.height()))) / 2;
                        mShowRect.left += shh;
                        mShowRect.right -= shh;
                        mShowRect.top += shw;
                        mShowRect.bottom -= shw;
                        vibration();
                        isCorrectAngle = true;
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mDownPoint.set(-1000, -1000);
                    }
                }

            }
        }
    }

    /**
     * Single-finger down point. The value (-1000,-1000) is set after a handle snap and means "take
     * a new baseline on the next move".
     */
    private final PointF prePointF = new PointF(0, 0);


    /**
     * Delegates to Utils.getDistance, passing the baseline length.
     */
    private double getDistance(MotionEvent event) {
        return Utils.getDistance(event, mStartLen);
    }

    /**
     * 两个手指连线的角度
     *
     * @param e
     * @return
     */
    private int getDeg(MotionEvent e) {
        // Returns the direction of the line from the first to the second pointer, in whole degrees
        // from -180 to 180. It returns 0 when fewer than two pointers are down.
        int cnt = e.getPointerCount();
        if (cnt >= 2) {
            Point point0 = new Point((int) e.getX(0), (int) e.getY(0));
            Point point1 = new Point((int) e.getX(1), (int) e.getY(1));
            // Coordinates are truncated to int first. y grows downward, so a second finger
            // straight below the first gives 90.
            double rad = Math.atan2(point1.y - point0.y, point1.x - point0.x);
            return (int) (rad * 180 / Math.PI);
        } else {
            return 0;
        }
    }

    /**
     * Turns the point back by -angle about mShowRect's centre, then tests the unrotated rect. With
     * centre (200,200) and angle 90, a touch at (200,300) maps to (300,200). Zeroed rects never
     * match.
     */
    private boolean isContains(float angle, RectF dstRecf, float x, float y) {
        float[] viewPoint = new float[]{x, y};
        mMatrix.reset();
        mMatrix.postRotate(-angle, mShowRect.centerX(), mShowRect.centerY());
        mMatrix.mapPoints(viewPoint, viewPoint);
        return dstRecf.contains(viewPoint[0], viewPoint[1]);
    }
}
