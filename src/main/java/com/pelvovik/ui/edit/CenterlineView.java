/*
 * Draws the fixed vertical playhead line over the timeline and an add button at its right edge,
 * with a layout chosen by mode and by the pad and deluxe flags. The button's hit rect is
 * recomputed inside onDraw, so taps are tested against where it was last drawn. Before the first
 * draw it is empty, and in one mode it is cleared on purpose. Touch goes only through a
 * GestureDetector, which reports a confirmed single tap on the button to the OnCenterListener.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.utils.EditValueUtils;
import com.alvaza.base.lib.utils.CoreUtils;

public class CenterlineView extends View {
    public static final int MODE_PREVIEW = 0;//预览界面
    public static final int MODE_EDIT = 1;//编辑界面
    public static final int MODE_KADIAN = 2;//卡点语音配音

    private int mPadding = 0;
    private final Rect mAddRect = new Rect();
    private Bitmap mAddBitmap;
    private final Paint mPaint = new Paint();
    private int mThumbHeight;
    private int mMode = MODE_PREVIEW;
    /**
     * Half of LINE_HEIGHT. It is used as the vertical inset of the preview line and as the offset
     * of the button's band.
     */
    private int mStartHeight = 0;
    private boolean mIsLevel = false;
    private final Paint mLevelPaint = new Paint();

    private Context mContext;

    public CenterlineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CenterlineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private GestureDetector mGestureDetector;
    private boolean isDeluxe = true;
    private boolean isPad = true;

    /**
     * Pad and deluxe flags are read once here, so later changes to the UI config do not affect
     * this view.
     */
    private void init(Context context) {
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();

        this.mContext = context;
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.WHITE);
        mThumbHeight = EditValueUtils.THUMB_WIDTH;
        mStartHeight = EditValueUtils.LINE_HEIGHT / 2;
        mAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_media);
        mPadding = CoreUtils.dip2px(context, 4f);
        mLevelPaint.setStrokeWidth(6);
        mLevelPaint.setColor(ContextCompat.getColor(mContext, R.color.red));

        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        //按下时只有点中添加按钮且设置了监听才处理
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false on down makes the detector decline the whole gesture. Only touches
            // that start on the button, with a listener set, are tracked to a tap.
            return mAddRect.contains((int) e.getX(), (int) e.getY()) && null != mListener;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mAddRect.contains((int) e.getX(), (int) e.getY())) {
                // On a pad the button is never drawn, so a tap on its rect is ignored even though
                // the rect is still set.
                if (!isPad) {
                    mListener.onAdd();
                }
            }
            return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float halfWidth = getWidth() / 2.0f;
        if (mMode == MODE_PREVIEW) {
            if (isPad) {
                canvas.drawLine(halfWidth, 12, halfWidth, getHeight() - 12, mPaint);
            } else {
                canvas.drawLine(halfWidth, mStartHeight, halfWidth, getHeight() - mStartHeight, mPaint);
            }
            // Centres the button vertically in a thumb-height band that starts at twice
            // mStartHeight. For example, mStartHeight 20, thumb 100 and bitmap 40 give st = 40 +
            // 30 = 70.
            float st = mStartHeight * 2 + (mThumbHeight - mAddBitmap.getHeight()) / 2.0f;
            mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding,
                    (int) (st),
                    getWidth() - mPadding,
                    (int) (st + mAddBitmap.getHeight()));
            if (!isPad) {
                canvas.drawBitmap(mAddBitmap, null, mAddRect, mPaint);
            }
        } else if (mMode == MODE_EDIT) {
            // In edit mode the line stops 60 px above the bottom.
            canvas.drawLine(halfWidth, 0, halfWidth, getHeight() - 60, mPaint);
            if (!isDeluxe && !isPad) {
                // When the boolean setMode flag is true, the button moves down a further 39 dp.
                // This layout applies only on phones without the deluxe flag.
                if (isMode) {
                    float stEdit = mStartHeight * 2 + (mThumbHeight - mAddBitmap.getHeight()) / 2.0f + CoreUtils.dip2px(mContext,39f);
                    mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding,
                            (int) (stEdit),
                            getWidth() - mPadding,
                            (int) (stEdit + mAddBitmap.getHeight()));
                } else {
                    float stEdit = mStartHeight * 2 + (mThumbHeight - mAddBitmap.getHeight()) / 2.0f;
                    mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding,
                            (int) (stEdit),
                            getWidth() - mPadding,
                            (int) (stEdit + mAddBitmap.getHeight()));
                }
            } else {
                // For pad or deluxe builds the band starts at mStartHeight instead of twice that
                // value.
                float stEdit = mStartHeight + (mThumbHeight - mAddBitmap.getHeight()) / 2.0f;
                mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding,
                        (int) (stEdit),
                        getWidth() - mPadding,
                        (int) (stEdit + mAddBitmap.getHeight()));
            }

            if (!isPad) {
                canvas.drawBitmap(mAddBitmap, null, mAddRect, mPaint);
            }
            if (mIsLevel) {
                canvas.drawLine(0,getHeight() - 10,getWidth(),getHeight() - 10,mLevelPaint);
            }
        } else if (mMode == MODE_KADIAN) {
            // Empties the hit rect so no tap reaches the button in this mode.
            mAddRect.set(0, 0,0, 0);
            canvas.drawLine(halfWidth, 0, halfWidth, getHeight(), mPaint);
        }

    }

    public void setLevel(boolean level) {
        this.mIsLevel = level;
        invalidate();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Everything goes to the detector. Its down result decides whether the rest of the gesture
        // is delivered here.
        return this.mGestureDetector.onTouchEvent(event);
    }


    private OnCenterListener mListener;

    public void setListener(OnCenterListener listener) {
        this.mListener = listener;
    }

    /**
     * Takes one of the MODE_ constants. Any other value draws nothing and leaves the hit rect as
     * last set.
     */
    public void setMode(int mode) {
        this.mMode = mode;
        invalidate();
    }

    private boolean isMode = true;

    /**
     * This overload changes only the edit-mode button offset on non-deluxe phones. It does not
     * change mMode.
     */
    public void setMode(boolean visibility) {
        this.isMode = visibility;
        invalidate();
    }

    public interface OnCenterListener {
        void onAdd();
    }
}
