/*
 * Draws dashed, rotated face boxes with a delete handle on the top-left corner and a resize handle
 * on the bottom-right, and turns touches on them into listener callbacks. Callers supply boxes
 * through setCoreRect and setAngle. onDraw rebuilds the handle hit lists from those boxes, and
 * onTouchEvent tests the next touch against the lists, scales box objects in place, and reports
 * through OnTouchListener and the FaceHandler edit flag. Once a box has been touched, a later lift
 * switches to single-box mode, which draws and edits only that box until reset or until its index
 * falls outside the list.
 */
package com.pelvovik.utils.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

public class FaceView extends View {
        private static final String TAG = "TrackView";
    private Paint mPaint;
    /**
     * Shared by drawing and touch scaling; each use resets it first, so no transform carries over
     * from one to the other.
     */
    private Matrix mMatrix;
    /**
     * Two-finger measure taken when the pinch starts; each move divides the current measure by it
     * to get the scale.
     */
    private double mStartLen;

    private Bitmap mRotationImgBtn = null; //旋转按钮
    private Bitmap mDeleteBitmap = null ;//删除按钮
    /**
     * Holds the RectF objects passed to setCoreRect; scaling rewrites them in place, so the
     * caller's objects change too.
     */
    private ArrayList<RectF> mShowRectList = new ArrayList<>();
    /**
     * Handle hit areas are rebuilt on every draw in draw order; in single-box mode each list holds
     * one entry at index 0, which is why the touch code then reports mRectPosition instead of a
     * list index.
     */
    private ArrayList<RectF> mDeleteRectList = new ArrayList<>();
    private ArrayList<RectF> mRotateRectList = new ArrayList<>();
    private float mAngle = 0.0f;
    /**
     * Set on ACTION_DOWN; mRotatePosition is not cleared on a new press, so it can still name a
     * handle from an earlier gesture.
     */
    private int mDeletePosition = -1, mRotatePosition = -1;
    /**
     * Index of the last box touched, or -1; it keeps its value when a later press misses every
     * box.
     */
    private int mRectPosition = -1;
    /**
     * Single-box mode: only the box at mRectPosition is drawn and edited.
     */
    private boolean isOneEdit = false;
    /**
     * Gesture kind: -1 none, 0 delete handle, 1 resize handle, 2 pinch.
     */
    private int mDownType = -1;
    /**
     * Box as it was when the gesture started; each move scales this snapshot, so successive moves
     * do not compound.
     */
    private RectF mTemp = new RectF();
    private Context mContext;

    private boolean isEdit = false;
    private FaceView.OnTouchListener mOnTouchListener;
    private float mScaleWidth = 1.0f;
    private float mScaleHeight = 1.0f;
    /**
     * Cleared when the no-move toast shows, which keeps that lift from entering single-box mode;
     * every lift sets it again.
     */
    private boolean isToast = true;

    public FaceView(Context context) {
        super(context);
        init(context);
    }

    public FaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rotates the canvas by -mAngle about the box center, draws the dashed box, and centers a
     * handle bitmap on two opposite corners, with both handle sizes taken from the delete bitmap;
     * the stored hit rects are the unrotated ones.
     */
    private void canvasRect(Canvas canvas, RectF rect) {
        mMatrix.reset();
        float centerX= rect.centerX();
        float centerY=rect.centerY();
        mMatrix.reset();
        mMatrix.postRotate(-mAngle,centerX,centerY);
        canvas.save();
        canvas.concat(mMatrix);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect,4,4,  mPaint);
        RectF deleteRect = new RectF(rect.left - mDeleteBitmap.getWidth() / 2, rect.top - mDeleteBitmap.getHeight() / 2, rect.left + mDeleteBitmap.getWidth() / 2, rect.top + mDeleteBitmap.getWidth() / 2);
        canvas.drawBitmap(mDeleteBitmap, null, deleteRect, mPaint);
        mDeleteRectList.add(deleteRect);

        RectF rotateRect = new RectF(rect.right - mDeleteBitmap.getWidth() / 2, rect.bottom - mDeleteBitmap.getHeight() / 2, rect.right + mDeleteBitmap.getWidth() / 2, rect.bottom + mDeleteBitmap.getWidth() / 2);
        canvas.drawBitmap(mRotationImgBtn, null, rotateRect, mPaint);
        mRotateRectList.add(rotateRect);
        canvas.restore();
    }

    private double getDistance(final MotionEvent event) {
        return Utils.getDistance(event, mStartLen);
    }

    private void init(Context context) {
        mContext = context;
        mMatrix = new Matrix();
        mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller_new);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(4);
        // 16 px dashes with 8 px gaps; the paint keeps this effect for all later drawing,
        // including the fills.
        DashPathEffect effects = new DashPathEffect(new float[]{16, 8},0);
        mPaint.setPathEffect(effects);
    }

    /**
     * Last touched box index, kept after touches elsewhere; -1 after reset.
     */
    public int getFaceIndex(){
        return mRectPosition;
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(getResources().getColor(R.color.white));
        // Cleared and refilled by canvasRect, so hit tests always use the handles from the latest
        // draw.
        mDeleteRectList.clear();
        mRotateRectList.clear();
        // Leaves single-box mode when the edited index no longer exists, e.g. index 1 after
        // setCoreRect reduced the list to one box.
        if(mRectPosition>=mShowRectList.size()){
            isOneEdit = false;
        }
        if (isOneEdit){
            canvasRect(canvas,mShowRectList.get(mRectPosition));
        }else {
            for (RectF rect : mShowRectList) {
                canvasRect(canvas,rect);
            }
        }
        // Covers 500-pixel bands just outside each edge of the view in the edit background color.
        mPaint.setColor(getResources().getColor(R.color.bg_edit));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(-500, 0, 0, getHeight()), mPaint);//左
        canvas.drawRect(new RectF(getWidth(), 0, getWidth() + 500, getHeight()), mPaint);//右
        canvas.drawRect(new RectF(-500, -500, getWidth(), 0), mPaint);//上
        canvas.drawRect(new RectF(0, getHeight(), getWidth(), getHeight() + 500), mPaint);//下
    }

    private float tempX, tempY;
    private long mTime;
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int action = motionEvent.getAction();
        int size = motionEvent.getPointerCount();
        int mode = action & MotionEvent.ACTION_MASK;
        // A two-finger pinch resizes box 0, or in single-box mode the box being edited, whatever
        // was touched. mDownType 2 stops the later lift from firing onClickPosition.
        if(size==2&&!mShowRectList.isEmpty()){
            mDownType=2;
            FaceHandler.getInstance().setEdit(true);
            if (mode == MotionEvent.ACTION_POINTER_DOWN) {
                mTemp.set(mShowRectList.get(isOneEdit ? mRectPosition : 0));
                mStartLen = getDistance(motionEvent);//计算两点间距离
            } else {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    FaceHandler.getInstance().setEdit(false);
                    return false;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    double currentLen = getDistance(motionEvent);
                    // Example: a start measure of 200 and a current one of 300 give 1.5, so a
                    // 100x80 snapshot becomes 150x120 about its center.
                    float scale = (float) (currentLen / mStartLen);
                    mMatrix.reset();
                    mMatrix.postScale(scale,scale,mTemp.centerX(),mTemp.centerY());
                    if (isOneEdit){
                        mMatrix.mapRect(mShowRectList.get(mRectPosition),mTemp);
                    }else {
                        mMatrix.mapRect(mShowRectList.get(0),mTemp);
                    }
                    if(mOnTouchListener!=null){
                        if(isOneEdit){
                            mOnTouchListener.onScale(mRectPosition,mShowRectList.get(mRectPosition));
                        }else {
                            mOnTouchListener.onScale(0,mShowRectList.get(0));
                        }
                    }
                }
            }
            invalidate();
            return true;
        }
        if(size==1){
            if (action == MotionEvent.ACTION_DOWN) {
                mDeletePosition = -1;
                mDownType = -1;
                // Hit tests run box, delete handle, then resize handle; if both handle lists
                // contain the point, the resize handle wins because its loop sets mDownType last.
                for (int i = 0; i < mShowRectList.size(); i++) {
                    if (mShowRectList.get(i).contains(x, y)) {
                        mRectPosition = i;
                        break;
                    }
                }
                for (int i = 0; i < mDeleteRectList.size(); i++) {
                    if (mDeleteRectList.get(i).contains(x, y)) {
                        mDeletePosition = i;
                        mDownType = 0;
                        break;
                    }
                }
                for (int i = 0; i < mRotateRectList.size(); i++) {
                    if (mRotateRectList.get(i).contains(x, y)) {
                        mRotatePosition = i;
                        mDownType = 1;
                        // In single-box mode only one handle exists, so the snapshot comes from
                        // mRectPosition.
                        if (isOneEdit){
                            mTemp.set(mShowRectList.get(mRectPosition));
                        }else {
                            mTemp.set(mShowRectList.get(i));
                        }
                        break;
                    }
                }
                tempX = x;
                tempY = y;
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A lift on a handle reports the delete or the final box; any other lift that does
                // not end a pinch reports its view coordinates as a click.
                if (mOnTouchListener != null && mDownType == 0) {
                    // The delete list holds a single entry in single-box mode, so the edited box
                    // index is reported.
                    if(isOneEdit) mOnTouchListener.onDelete(mRectPosition);
                    else mOnTouchListener.onDelete(mDeletePosition);
                }else if (mOnTouchListener != null && mDownType == 1){
                    if (isOneEdit){
                        mOnTouchListener.onScale(mRectPosition,mShowRectList.get(mRectPosition));
                    }else {
                        mOnTouchListener.onScale(mRotatePosition,mShowRectList.get(mRotatePosition));
                    }
                }else if (mDownType != 2 && mOnTouchListener != null)
                    mOnTouchListener.onClickPosition(motionEvent.getX(), motionEvent.getY());
                // Any lift enters single-box mode once some box has been touched, unless this
                // gesture showed the toast.
                if (mRectPosition != -1&&isToast) {
                    isOneEdit = true;
                }
                FaceHandler.getInstance().setEdit(false);
                isToast = true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                float distanceX = motionEvent.getX() - tempX;
                float distanceY = motionEvent.getY() - tempY;
                if (mDownType == 1&&mRotatePosition!=-1&&mTemp!=null){
                    FaceHandler.getInstance().setEdit(true);
                    // The scale is the current horizontal distance from the snapshot's left edge
                    // divided by the starting one, applied to both axes about the center; pressing
                    // 100 px from the edge and moving to 150 px gives 1.5.
                    float dis1 = Math.abs(tempX - mTemp.left);
                    float dis2 = Math.abs(x - mTemp.left);
                    float dish1 = Math.abs(tempY - mTemp.top);
                    float disH2 = Math.abs(y - mTemp.top);
                    mScaleWidth = dis2 / dis1;
                    mScaleHeight = disH2 / dish1;
                    mMatrix.reset();
                    mMatrix.postScale(mScaleWidth,mScaleWidth,mTemp.centerX(),mTemp.centerY());
                    if(isOneEdit){
                        mMatrix.mapRect(mShowRectList.get(mRectPosition),mTemp);
                    }else{
                        mMatrix.mapRect(mShowRectList.get(mRotatePosition),mTemp);
                    }
                    if(mOnTouchListener!=null){
                        if(isOneEdit){
                            mOnTouchListener.onScale(mRectPosition,mShowRectList.get(mRectPosition));
                        }else{
                            mOnTouchListener.onScale(mRotatePosition,mShowRectList.get(mRotatePosition));
                        }
                    }
                }else if(isToast&&mDownType==-1){
                    // A one-finger drag that grabbed no handle shows the no-move toast, at most
                    // once every 6000 ms.
                    if((distanceX != 0||distanceY != 0)&&System.currentTimeMillis()-mTime>6000){
                        mTime = System.currentTimeMillis();
                        isToast = false;
                        Toast.makeText(mContext,"智能挡脸只能调整大小，不能调整位置！",Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Other single-pointer actions are consumed without a redraw.
                return true;
            }
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Requests no redraw, and mDeletePosition and mRotatePosition keep their values.
     */
    public void reset(){
        mShowRectList.clear();
        mDeleteRectList.clear();
        mRotateRectList.clear();
        mRectPosition = -1;
        isOneEdit = false;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    /**
     * While editing, the list is replaced by this one box; otherwise the box is appended. The
     * angle applies to every box.
     */
    public void setCoreRect(RectF rectF, float angle) {
        if (isEdit) {
            mShowRectList.clear();
            mShowRectList.add(rectF);
        } else {
            mShowRectList.add(rectF);
        }
        mAngle = angle;
        invalidate();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setOnTouchListener(FaceView.OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    /**
     * Positions are indices into the shown box list. A pinch reports 0, or in single-box mode the
     * box being edited.
     */
    public interface OnTouchListener {
        /**
         * View coordinates of a lift that hit no handle and did not end a pinch.
         */
        void onClickPosition(float x, float y);

        void onDelete(int position);

        /**
         * The rect is the live list entry, already rewritten in place.
         */
        void onScale(int position, RectF rect);
    }
}
