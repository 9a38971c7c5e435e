/*
 * A SeekBar that draws its own track: a thin rounded bar, one labelled tick for each step from 0
 * to max, a filled progress segment, a thumb drawable at the progress end, and optionally a value
 * text. init picks colours and sizes once, with different colours on pads, and the setters only
 * store flags or colours that onDraw reads on each pass. onTouchEvent sets mIsShow while the
 * finger moves, which onDraw uses to decide whether the value text appears above the thumb.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;

import java.util.Locale;

public class ExtSeekBar2 extends SeekBar {
    /**
     * Bounds of the filled segment, rebuilt on every draw; the thumb's vertical centre is taken
     * from it.
     */
    private final RectF mProgressRectF = new RectF();
    private final RectF mBgRect = new RectF();//bg
    /**
     * Thumb bounds, centred on the progress end and inset 2px on each side of the drawable's own
     * size.
     */
    private final Rect mPointRect = new Rect();//拖动点区域
    private final Rect mTempRect = new Rect();
    /**
     * Offset added to the progress in the shown value; with min 5 and progress 3 the text reads
     * 8.0.
     */
    private float mMinValue = 0;
    private Paint mProPaint;//前景
    private Paint mBgPaint;//背景
    private Paint mTextPaint;//提示文字

    private Drawable mDrawable;//进度提示框
    private Drawable mPoint;//拖动点
    /**
     * Intrinsic sizes of the prompt background and thumb; mProMargin is 16dp, half of it trimmed
     * from each end of the track.
     */
    private int mDWidth, mDHeight,mPointW,mPointH,mProMargin;

    /**
     * mIsShow is driven by touch; the prompt above the thumb needs mIsShowPrompt plus either
     * dragging or mIsAlwaysPrompt.
     */
    private boolean mIsShow = false,mIsShowPrompt = true,mIsCenterPrompt = false,mIsAlwaysPrompt = false;
    /**
     * Divisor for the shown value when not 1; with proportion 10 and progress 25 the text reads
     * 2.5.
     */
    private float mProportion=1;//显示值的换算率
    /**
     * When set, the fill runs from the thumb to the right end and the shown value counts down from
     * max.
     */
    private boolean mIsReverse=false;//反转
    private int mProColor,//前景色
            mBgColor,//背景色
            mTextColor;//文字色
    private boolean mIsHideBackground=false;
    /**
     * When set, the shown value is minPositon plus progress/100; progress 50 with the default 0.1
     * reads 0.6.
     */
    private boolean isFictitiousCv = false;
    private double minPositon =0.1;
    private boolean isPad=false;
    /**
     * Half height of each tick in px, so a tick is 4px wide and 20px tall.
     */
    private int nItemHeight=10;
    private TextPaint mItemTextPaint = null;
    /**
     * Full line height of the 8dp label paint, used to place tick labels below their ticks.
     */
    private float mTextHeight = 0;
    /**
     * Overlay colour painted on the track while the view is disabled.
     */
    private int mShadowColor;
    public ExtSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Read once here, so a later change to the pad setting does not reach an existing view.
        isPad= SdkEntry.getSdkService().getUIConfig().isPad();

        mDrawable = ContextCompat.getDrawable(context,R.drawable.vecamera_config_sbar_text_bg);
        mPoint = ContextCompat.getDrawable(context,R.drawable.pad_config_sbar_thumb_n);

        mDWidth = mDrawable.getIntrinsicWidth();
        mDHeight = mDrawable.getIntrinsicHeight();

        mPointW = mPoint.getIntrinsicWidth();
        mPointH = mPoint.getIntrinsicHeight();
        mProMargin = CoreUtils.dpToPixel(16);
        mProColor = ContextCompat.getColor(context,R.color.main_orange);
        mTextColor = ContextCompat.getColor(context,R.color.white);
        mBgColor= ContextCompat.getColor(context,R.color.pad_dark_grey);
        mShadowColor = ContextCompat.getColor(context,R.color.transparent_black80);
        // On pads the text takes the progress colour instead of white.
        if(isPad){
            mProColor = ContextCompat.getColor(context,R.color.bg_main_orange);
            mTextColor = mProColor;
            mBgColor = ContextCompat.getColor(context,R.color.pad_seek_bar_bg);
        }

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14));

        mItemTextPaint = new TextPaint();
        mItemTextPaint.setAntiAlias(true);
        mItemTextPaint.setColor(mTextColor );
        mItemTextPaint.setTextSize(CoreUtils.dpToPixel(8));

        Paint.FontMetrics fontMetrics = mItemTextPaint.getFontMetrics();// 获取字体度量对象
        mTextHeight = fontMetrics.descent - fontMetrics.ascent;

        mProPaint = new Paint();
        mProPaint.setAntiAlias(true);
        mProPaint.setStyle(Paint.Style.FILL);
        mProPaint.setColor(mProColor);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);


        mBgPaint.setColor(mBgColor);



    }



    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Colours are reapplied every pass because the setters only store them, and the disabled
        // branch below leaves mBgPaint holding the shadow colour.
        mBgPaint.setColor(mBgColor);
        mProPaint.setColor(mProColor);
        mTextPaint.setColor(mTextColor);


        // The track is 5px tall and centred at mPointH/2 from the top, so the thumb drawn on it
        // fits inside the view.
        mBgRect.set(mProMargin / 2f, mPointH / 2f-2.5f,
                this.getWidth() - mProMargin / 2f, (float) mPointH / 2+2.5f);



         if(!mIsHideBackground)
            canvas.drawRoundRect(mBgRect, 5, 5, mBgPaint);

        RectF rectF = new RectF();


        // Distance between ticks; with a 368px track and max 4 the ticks are 92px apart.
        float nItemWidth = mBgRect.width()/getMax();
        float cY = mBgRect.centerY();
        int nHeight = getHeight();

        // max+1 ticks so both ends get one; labels are the raw step index, not scaled by mMinValue
        // or mProportion.
        for (int i = 0; i< getMax()+1 ;i++){
            float cX = mBgRect.left +i*nItemWidth;
            rectF.set(cX-2,cY -nItemHeight,cX  + 2,cY +  nItemHeight);
            canvas.drawRoundRect(rectF, 1, 1, mBgPaint);
            String strItem = ""+i;
            // Label centred on its tick, baseline 20px plus a text height below it, clamped to the
            // view height.
            canvas.drawText(strItem, rectF.centerX()- mItemTextPaint.measureText(strItem)/2,
                    Math.min(rectF.bottom+20+mTextHeight,nHeight), mItemTextPaint);
        }
        int endX;
        // Reverse mode puts the thumb where normal mode would: max 10, progress 3, track 16..384
        // gives 384 - 368*7/10 = 126 in both modes; only the filled side changes.
        if (mIsReverse) {
            int progress = getMax() - getProgress();
            endX = (int) (mBgRect.right - mBgRect.width()
                    * progress / getMax());

            mProgressRectF.set(endX, mBgRect.top, mBgRect.right,
                    mBgRect.bottom);
        } else {
            int progress = getProgress();
            // The cast truncates, so the fill end and thumb snap to whole pixels.
            endX = (int) (mBgRect.width() * progress / getMax() + mBgRect.left);

            mProgressRectF.set(mBgRect.left, mBgRect.top, endX,
                    mBgRect.bottom);
        }

        //进度
        canvas.drawRoundRect(mProgressRectF, 5, 5, mProPaint);

        // Drawn after the fill so it dims both track and fill, but before the thumb so the thumb
        // stays undimmed.
        if(!isEnabled()){
            mBgPaint.setColor(mShadowColor);
            canvas.drawRoundRect(mBgRect, 5, 5, mBgPaint);
        }
        //进度点
        int centerY = (int) mProgressRectF.centerY();
        // Thumb centred on endX and on the track's centre line.
        mPointRect.set(endX-mPointW/2+2,centerY-mPointH/2+2,endX+mPointW/2-2,centerY+mPointH/2-2);
        mPoint.setBounds(mPointRect);
        mPoint.draw(canvas);
        //进度提示框
        if (mIsShowPrompt && (mIsShow || mIsAlwaysPrompt)) {
            // Top of the prompt box, above the thumb by mDHeight less 15px; pads lift it a further
            // mPointH/6.
            int y = isPad ? (mPointRect.top - mPointH / 6) - mDHeight+15 : (mPointRect.top) - mDHeight+15;
            mTempRect.set(endX - mDWidth / 2, y, endX + mDWidth / 2, y + mDHeight);

            String progress;
            // Size is reset each time because the centre-prompt branch shrinks the same paint to
            // 8dp.
            mTextPaint.setTextSize(CoreUtils.dpToPixel(14));
            if(isFictitiousCv){
                progress = String.format(Locale.CHINA,"%.1f",minPositon + getProgress() * 1f / 100f);
            }
            else if (mProportion != 1) {
                float pvalue;
                if (mIsReverse) {
                    pvalue = (mMinValue + getMax() - getProgress()) / (mProportion + 0f);
                } else {
                    pvalue = (mMinValue + getProgress()) / (mProportion + 0f);
                    // Floor only in forward mode with setMin; progress 0 at proportion 10 shows
                    // 0.1 instead of 0.0.
                    if (mIsMin && pvalue < 0.1f) {
                        pvalue = 0.1f;
                    }
                }
                progress = String.format(Locale.CHINA,"%.1f",pvalue);
            } else if (mIsReverse) {
                progress = String.valueOf(mMinValue + getMax() - getProgress());
            } else {
                progress = String.valueOf((mMinValue + getProgress()));
            }
            int widthProgress = PaintUtils.getWidth(mTextPaint, progress);
            // Text is centred horizontally on the progress end.
            int startX = endX - widthProgress / 2;
            int heightProgress[] = PaintUtils.getHeight(mTextPaint);
            canvas.drawText(progress, startX, y + (mDHeight - 6) / 2f + heightProgress[1], mTextPaint);
        }else if (mIsCenterPrompt){
            mTextPaint.setTextSize(CoreUtils.dpToPixel(8));

            String progress ;
            if(mIsReverse){
                // Float.toString gives forms like 7.0, unlike the one-decimal format above.
                progress=Float.toString(mMinValue + getMax() - getProgress());
            }else {
                progress =Float.toString(mMinValue + getProgress());
            }
            int widthProgress = PaintUtils.getWidth(mTextPaint, progress);
            int startX = endX - widthProgress / 2;
            int heightProgress[] = PaintUtils.getHeight(mTextPaint);
            canvas.drawText(progress, startX, centerY + (float) heightProgress[0] / 2 - heightProgress[1], mTextPaint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only MOVE sets the flag, so a tap with no drag never shows the prompt; UP or CANCEL
        // clears it.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mIsShow = true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            mIsShow = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * onDraw uses these fields without null checks, so call this only once the view will not be
     * drawn again.
     */
    public void recycle() {
        if (mDrawable != null) {
            mDrawable = null;
        }
        if (mPoint != null) {
            mPoint = null;
        }
        mProPaint = null;
        mBgPaint = null;
        mTextPaint = null;
    }

    /**
     * One-way flags with no way to clear them and no invalidate; they show on the next redraw.
     */
    public void setAlwaysPrompt() {
        mIsAlwaysPrompt = true;
    }

    /**
     * Applied by onDraw on its next pass, as are the other colour setters.
     */
    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public void setFictitiousCv(boolean fictitiousCv) {
        isFictitiousCv = fictitiousCv;
        invalidate();
    }

    public void setHideBackground(boolean hideBackground) {
        mIsHideBackground = hideBackground;
    }

    public void setHidePrompt() {
        mIsShowPrompt = false;
    }

    /**
     * Enables the 0.1 floor, which only the forward, scaled value uses.
     */
    public void setMin(boolean min) {
        mIsMin = min;
    }

    public void setMinPosition(double minPositon) {
        this.minPositon = minPositon;
        invalidate();
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
    }

    public void setProColor(int proColor) {
        mProColor = proColor;
    }

    /**
     * 换算率
     */
    public void setProportion(float proportion) {
        // Any value other than exactly 1 switches the text to one decimal, divided by this rate.
        mProportion = proportion;
        invalidate();
    }

    /**
     * 设置反转
     */
    public void setReverse() {
        mIsReverse = true;
        invalidate();
    }

    public void setShowCenterPrompt() {
        mIsCenterPrompt = true;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * Read by onDraw for the 0.1 floor on the scaled value.
     */
    private boolean mIsMin=false;


}
