/*
 * Draws a horizontal strip of text labels with the selected one centered, its neighbors laid out
 * outward on each side until they leave the view, and an indicator under the center. addMenu
 * supplies the labels and allocates one hit rectangle per label. onDraw refreshes those rectangles
 * on every frame, and onTouchEvent reads them to turn a tap into a selection. Horizontal drags
 * step the selection one item at a time, and touch selections go through onSwitch, which clamps
 * the index and notifies the listener.
 */
package com.pelvovik.demo.recorder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class CustomMenuView extends View {
    private Context mContext;
    private Paint mPaint;

    /**
     * Releases the indicator bitmap; onDraw checks for null and recycled state, so afterwards it
     * draws only the orange dot, and only when that is enabled.
     */
    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap= null;
        }
    }

    public interface OnSwitchMenuListener {
        void onSwitchItem(int index);
    }

    private OnSwitchMenuListener mListener;
    private ArrayList<String> mMenuList = new ArrayList<>();
    private int mIndex = 0;
    private Rect mTextRect = new Rect();
    /**
     * Hit rectangles parallel to mMenuList, allocated in addMenu and filled in onDraw; the tap
     * test skips a zero-width rect, which marks an item left off screen.
     */
    private Rect[] mRects;

    /**
     * Text baseline, computed on the first draw so the font's bottom sits on the view's bottom
     * edge; 0 means not yet computed.
     */
    private int mEndY = 0;
    /**
     * Gap between neighboring labels; init replaces this default with 50dp in pixels.
     */
    private int mPadding = 30;

    public CustomMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPadding = CoreUtils.dip2px(context, 50);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(CoreUtils.dpToPixel(12));
        mPaint.setStrokeWidth(4);
        mPaint.setStyle(Paint.Style.FILL);
        mBitmap =BitmapFactory.decodeResource(getResources(), R.drawable.vemultitrack_point);
    }


    /**
     * True draws an orange dot under the center label, false draws the point bitmap instead.
     */
    public void setUserPoint(boolean bUserPoint) {
        this.bUserPoint = bUserPoint;
        invalidate();
    }

    private boolean bUserPoint = false;
    private Bitmap mBitmap;
    private Rect rect = new Rect();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMenuList.size() <= 0)
            return;
        // An out-of-range index, for example from setIndex or addMenu, is reset to the first item
        // rather than clamped.
        if (mIndex < 0 || mIndex >= mMenuList.size()) {
            mIndex = 0;
        }

        int center = (int) (getWidth() / 2f);

        // When an indicator is drawn, the color set for it also colors the centered label, because
        // the paint is switched to grey only after that label.
        if (bUserPoint){
            mPaint.setColor(ContextCompat.getColor(mContext, R.color.main_orange));
            canvas.drawCircle(center, getHeight()-20, 8, mPaint);
        }else if (mBitmap != null && !mBitmap.isRecycled()) {
            mPaint.setColor(ContextCompat.getColor(mContext, R.color.vemultitrack_recorder_new_cccccc));
            rect.set(getWidth()/2 - 20, getHeight()-40, getWidth()/2 + 20, getHeight());
            canvas.drawBitmap(mBitmap,null,rect,mPaint);
        }

        if(mEndY==0)
            mEndY = (int) (getHeight() - (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top));
        // 绘制中间
        String text = mMenuList.get(mIndex);
        mPaint.getTextBounds(text, 0, text.length(), mTextRect);
        int half = mTextRect.width() / 2;
        half = center - half;
        canvas.drawText(text, half, mEndY, mPaint);
        // The center label's hit area spans the full view height, so a tap anywhere vertically
        // within its horizontal extent selects it.
        mRects[mIndex].set(half, 0, center + (mTextRect.width() / 2), getHeight());

        mPaint.setColor(ContextCompat.getColor(mContext, R.color.vemultitrack_recorder_new_cccccc));
        // 绘制左边
        drawTextLeft(canvas, center, mTextRect.width() / 2);

        // 绘制右边
        drawTextRight(canvas, center, mTextRect.width() / 2);
    }

    /**
     * Walks from the item left of the selection toward index 0, placing each label a padding gap
     * left of the previous left edge l; e.g. l=490, padding 150, width 80 draws at 260 and records
     * 260..340. The first label whose left edge goes below 0 is still drawn, and every item
     * further left gets an empty rect.
     */
    private void drawTextLeft(Canvas canvas, int center, int half) {
        int l = center - half;
        for (int i = mIndex - 1; i >= 0; i--) {
            String text = mMenuList.get(i);
            mPaint.getTextBounds(text, 0, text.length(), mTextRect);
            canvas.drawText(text, l - mPadding - mTextRect.width(), mEndY, mPaint);
            l = l - mPadding - mTextRect.width();
            mRects[i].set(l, 0, l + mTextRect.width(), getHeight());
            if (l < 0) {
                for (int j = i - 1; j >= 0; j--) {
                    mRects[j].set(0, 0, 0, 0);
                }
                break;
            }
        }
    }

    /**
     * Mirrors drawTextLeft toward the end of the list; after one label crosses the view's right
     * edge, the remaining items get empty rects.
     */
    private void drawTextRight(Canvas canvas, int center, int half) {
        int l = center + half;
        for (int i = mIndex + 1; i < mMenuList.size(); i++) {
            String text = mMenuList.get(i);
            mPaint.getTextBounds(text, 0, text.length(), mTextRect);
            canvas.drawText(text, l + mPadding, mEndY, mPaint);
            l = l + mPadding + mTextRect.width();
            mRects[i].set(l - mTextRect.width(), 0, l, getHeight());
            if (l > getWidth()) {
                for (int j = i + 1; j < mMenuList.size(); j++) {
                    mRects[j].set(0, 0, 0, 0);
                }
                break;
            }
        }
    }

    /**
     * A null or empty list leaves the menu empty; this must run before any touch, because the tap
     * test reads mRects.length.
     */
    public void addMenu(ArrayList<String> mNameList, int index) {
        mMenuList.clear();
        this.mIndex = index;
        if (mNameList != null && mNameList.size() > 0)
            mMenuList.addAll(mNameList);
        mRects = new Rect[mMenuList.size()];
        for (int i = 0; i < mRects.length; i++) {
            mRects[i] = new Rect();
        }
        invalidate();
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Unlike onSwitch, this does not notify the listener.
     */
    public void setIndex(int index) {
        this.mIndex = index;
        invalidate();
    }

    public void setListener(OnSwitchMenuListener listener) {
        mListener = listener;
    }

    private float mDownX, mDownY;
    private long mDownTime;
    private boolean mMoved;
    private long mMoveTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mMoved = false;
                    mMoveTime = 0;
                    mDownTime = System.currentTimeMillis();
                    mDownX = event.getX();
                    mDownY = event.getY();
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // A tap is an up or cancel with no movement over 10px within one second; the
                    // down point is tested, and the first containing rect wins.
                    if(!mMoved && (System.currentTimeMillis()-mDownTime<1000)){
                        for (int i = 0; i < mRects.length; i++) {
                            Rect r = mRects[i];
                            if (r != null && r.width() != 0) {
                                if (r.contains((int) mDownX, (int) mDownY)) {
                                    onSwitch(i);
                                    break;
                                }
                            }
                        }
                        return  true;
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (!mMoved) {
                        // Movement over 10px on either axis marks a drag, which disables the tap
                        // test on release.
                        if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10) {
                            mMoved = true;
                        }
                    }
                    // Steps are throttled to one per 800ms unless the drag exceeds 200px from the
                    // anchor; mMoveTime is 0 after a down, so the first qualifying move steps at
                    // once.
                    if ((System.currentTimeMillis() - mMoveTime > 800) || Math.abs(event.getX() - mDownX) > 200) {
                        mMoveTime = System.currentTimeMillis();
                        // Dragging right moves toward index 0; resetting mDownX makes the next
                        // step need another 20px.
                        if (event.getX() - mDownX > 20) {
                            onSwitch(mIndex - 1);
                            mDownX = event.getX();
                        } else if (event.getX() - mDownX < -20) {
                            onSwitch(mIndex + 1);
                            mDownX = event.getX();
                        }
                    }

                }
                break;
            }
        }
        return true;
    }

    /**
     * Clamps to 0..size-1 (5 with three items becomes 2) and notifies even when unchanged; an
     * empty list yields -1.
     */
    public void onSwitch(int index) {
        mIndex = index;
        mIndex = Math.max(0, mIndex);
        mIndex = Math.min(mMenuList.size() - 1, mIndex);
        if (mListener != null)
            mListener.onSwitchItem(mIndex);
        invalidate();
    }
}
