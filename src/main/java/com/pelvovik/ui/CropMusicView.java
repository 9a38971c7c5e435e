/*
 * Draws a horizontal trim bar: a white band between two draggable handle bitmaps, under a
 * background bitmap, and reports the selection as fractions when the finger lifts. onLayout calls
 * init, which decodes the bitmaps and puts the handles at the view's two edges. onDraw paints from
 * the shared whiteLeft/whiteRight bounds. onTouchEvent moves whichever handle the press landed on
 * and updates those bounds and the hit rectangles.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;

public class CropMusicView extends View {
    //整个背景图片
    private Bitmap bgBitmap;
    //左侧按钮图片
    private Bitmap leftBitmap;
    //右侧按钮图片
    private Bitmap rightBitmap;
    //画笔
    private Paint mPaint;
    //背景白色区域的位置坐标
    private Rect whiteRect;

    //背景白色区域的左边界
    private int whiteLeft = 0;
    //背景白色区域的右边界
    private int whiteRight = 0;

    //左侧按钮区域
    private Rect leftRect;
    //右侧按钮区域
    private Rect rightRect;

    //左侧按钮是否可以移动
    private boolean leftCanMove = false;
    //右侧按钮是否可以移动
    private boolean rightCanMove = false;

    //上次触摸的X坐标
    private int startLeftX = 0;
    private int startRightX = 0;

    //手指抬起时的回调
    private UpListener upListener;

    public CropMusicView(Context context) {
        this(context, null);
    }

    public CropMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropMusicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void init(){
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.duikouxing_ripple);
        leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.duikouxing_left);
        rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.duikouxing_right);
        // whiteLeft is the band's left edge, which is the left handle's right edge, so the handle
        // starts drawn at x 0.
        whiteLeft = leftBitmap.getWidth();
        leftRect = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());

        // getWidth() is 0 before layout, which is why init is only called from onLayout.
        whiteRight = getWidth() - rightBitmap.getWidth();
        rightRect = new Rect(getWidth() - rightBitmap.getWidth(), 0, getWidth(), leftBitmap.getHeight());
        whiteRect = new Rect();
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skips drawing until init has decoded the bitmaps.
        if(leftBitmap==null||rightBitmap==null||bgBitmap==null){
            return;
        }
        whiteRect.set(whiteLeft, 0, whiteRight, getHeight());
        canvas.drawRect(whiteRect, mPaint);
        // The background is drawn over the white band, so the white only shows where the
        // background is transparent.
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.drawBitmap(leftBitmap, whiteLeft - leftBitmap.getWidth(), 0, null);
        canvas.drawBitmap(rightBitmap, whiteRight, 0, null);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on the first layout and when the size changes; then the bitmaps are decoded again and
        // both handles go back to the track ends.
        if (changed || leftBitmap == null) {
            init();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The bounds checks are strict, so a press exactly on a handle's edge grabs
                // nothing.
                leftCanMove = event.getX() > leftRect.left && event.getX() < leftRect.right && event.getY() > leftRect.top && event.getY() < leftRect.bottom;
                rightCanMove = event.getX() > rightRect.left && event.getX() < rightRect.right && event.getY() > rightRect.top && event.getY() < rightRect.bottom;
                if (leftCanMove) {
                    startLeftX = (int) event.getX();
                }
                if (rightCanMove) {
                    startRightX = (int) event.getX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (leftCanMove) {
                    // While the handles don't touch, the left edge moves by the finger's delta but
                    // stays below whiteRight; once they touch it is pinned one pixel left of the
                    // right handle.
                    if (leftRect.right < rightRect.left) {
                        whiteLeft = Math.min(whiteLeft + (int) (event.getX() - startLeftX), whiteRight - 1);
                    } else {
                        whiteLeft = whiteRight - 1;
                    }
                    // Keeps the left handle inside the view's left edge.
                    if (whiteLeft < leftBitmap.getWidth()) {
                        whiteLeft = leftBitmap.getWidth();
                    }
                    leftRect = new Rect(whiteLeft - leftBitmap.getWidth(), 0, whiteLeft, leftBitmap.getHeight());
                    // Resets the reference point so each move applies only the delta since the
                    // last event.
                    startLeftX = (int) event.getX();
                    invalidate();
                }
                if (rightCanMove) {
                    if (leftRect.right < rightRect.left) {
                        // The float delta is truncated back to int by the compound assignment.
                        whiteRight += (event.getX() - startRightX);
                    } else {
                        whiteRight = whiteLeft + 1;
                    }
                    // Keeps the right handle inside the view's right edge.
                    if (whiteRight > getWidth() - rightBitmap.getWidth()) {
                        whiteRight = getWidth() - rightBitmap.getWidth();
                    }
                    rightRect = new Rect(whiteRight, 0, whiteRight + rightBitmap.getWidth(), leftBitmap.getHeight());
                    startRightX = (int) event.getX();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Fires only if the press grabbed a handle. With width 500 and 50-pixel handles
                // the track is 400, so whiteLeft 150 and whiteRight 350 give 200/400 = 0.5 and
                // (150-50)/400 = 0.25.
                if(upListener!=null&&(leftCanMove||rightCanMove)){
                    upListener.onUp((float)(whiteRight-whiteLeft)/(getWidth()-leftBitmap.getWidth()-rightBitmap.getWidth())
                    ,(float)(whiteLeft-leftBitmap.getWidth())/(getWidth()-leftBitmap.getWidth()-rightBitmap.getWidth()));
                }
                break;
        }
        // Returning true keeps the move and up events coming after the down.
        return true;
    }

    public void setUpListener(UpListener upListener) {
        this.upListener = upListener;
    }
    /**
     * Receives the two fractions computed in ACTION_UP: first the band width, then the left
     * offset, both relative to the track between the handles.
     */
    public interface UpListener{
        void onUp(float startP,float endP);
    }
}
