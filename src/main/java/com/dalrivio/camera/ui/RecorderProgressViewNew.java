/*
 * Draws the circular record button with a progress ring. onLayout derives three nested rectangles
 * from the view size. onDraw then paints either a button bitmap or, once recording has progress, a
 * translucent disc, a white core, a progress arc starting at the top and white ticks at the
 * recorded pause points. Callers pass times in the same unit as the total duration: setProgress
 * advances the arc, addPauseTime marks the current progress, delete rolls progress back and drops
 * later marks, and setTotalTime resets everything for a new limit. Every state setter except
 * setTotalTime requests a redraw.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalrivio.camera.R;
import com.dalrivio.camera.activity.RecorderActivity;

import java.util.ArrayList;

/**
 * desc:  录制进度条   例如：  -点- ---- -点-
 */
public class RecorderProgressViewNew extends View {
    /**
     * 视频总长度
     */
    public static final int ITEM_MV_DURATION = 15 * 1000;
    /**
     * Fill of the disc drawn under the ring; mainColor on the next field paints the progress arc
     * itself.
     */
    private int shadowColor;
    private int mainColor;
    /**
     * Shared by the disc, core, arc and tick draws in onDraw, so each step sets its own color and
     * style before drawing.
     */
    private Paint mPaint;
    private Paint mPaintBmp;
    /**
     * Inset by SHRINK on every side; the arc and pause ticks follow its edge, with the 14 px
     * stroke centered on that edge.
     */
    private RectF mProgressRect;
    private RectF mBtnRect;
    private RectF mCoreRect;
    private Bitmap mRecordStop;
    private Bitmap mRecordStart;
    private Bitmap mRecordPhoto;

    /**
     * 缩小边距
     */
    private int SHRINK = 10;

    /**
     * 状态
     */
    private int mStatue = RecorderActivity.POSITION_MV;
    /**
     * 当前录制时间
     */
    private int mProgress = 0;
    /**
     * 总录制时间
     */
    private int mTotalTime;
    /**
     * 暂停标记
     */
    private ArrayList<Integer> mPauseTime = new ArrayList<>();

    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    private PaintFlagsDrawFilter pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private boolean mIsRecording;

    public RecorderProgressViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring length starts from the app configuration; setTotalTime can replace it later.
        this.mTotalTime = AppConfiguration.getRecordMaxDurationMs();
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        shadowColor = ContextCompat.getColor(context, R.color.vecamera_white_50);
        mainColor = ContextCompat.getColor(context, R.color.vecamera_camera_time_color);
        mRecordStop = BitmapFactory.decodeResource(getResources(), R.drawable.vecamera_record_stop_pad);
        mRecordStart = BitmapFactory.decodeResource(getResources(), R.drawable.vecamera_record_start);
        mRecordPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.vecamera_record_photo);
        mProgressRect = new RectF();
        mBtnRect = new RectF();
        mCoreRect = new RectF();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        // Stroke width in pixels sets the thickness of the progress arc and of the pause ticks.
        mPaint.setStrokeWidth(14);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaintBmp = new Paint();
        mPaintBmp.setAntiAlias(true);
        mPaintBmp.setColor(Color.WHITE);

    }

    /**
     * Rectangles are rebuilt on every layout pass, so onDraw always uses the current size; the
     * button bitmaps sit inset twice as far as the ring.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mProgressRect.set(SHRINK, SHRINK, getWidth() - SHRINK, getHeight() - SHRINK);
        mBtnRect.set(SHRINK * 2, SHRINK * 2, getWidth() - SHRINK * 2, getHeight() - SHRINK * 2);
        // Example: a 200 px wide view gives coreReduce (int)(100 * 0.30) = 30, so horizontally the
        // progress rect spans 10..190, the button rect 20..180 and the core 40..160.
        int coreReduce = (int) (getWidth() / 2 * 0.30f);
        mCoreRect.set(mProgressRect.left + coreReduce, mProgressRect.top + coreReduce, mProgressRect.right - coreReduce, mProgressRect.bottom - coreReduce);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Adds anti-aliasing and bitmap filtering to every paint used on this canvas, which
        // smooths the bitmaps scaled into mBtnRect.
        canvas.setDrawFilter(pdf);

        // The MV, video and template statuses show the ring, or the stop image while progress is 0.
        // The photo status shows the photo image, and any other status draws no button.
        if (mStatue != RecorderActivity.POSITION_MV && mStatue != RecorderActivity.POSITION_TEMP && mStatue != RecorderActivity.POSITION_REC) {
            if (mStatue == RecorderActivity.POSITION_REC) {
                if (mIsRecording) {
                    canvas.drawBitmap(mRecordStart, null, mBtnRect, mPaintBmp);
                } else {
                    canvas.drawBitmap(mRecordStop, null, mBtnRect, mPaintBmp);
                }
            } else if (mStatue == RecorderActivity.POSITION_PHOTO) {
                canvas.drawBitmap(mRecordPhoto, null, mBtnRect, mPaintBmp);
            }
        } else if (mProgress == 0) {
            // A recording status with no progress yet shows the idle bitmap, scaled whole into the
            // button rectangle.
            canvas.drawBitmap(mRecordStop, null, mBtnRect, mPaintBmp);
        } else {
            // Layer order matters: the full disc goes down first, then the white core over its
            // middle, then the arc on top, so the arc stays visible over the disc edge.
            mPaint.setColor(shadowColor);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawOval(mProgressRect, mPaint);

            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawOval(mCoreRect, mPaint);

            mPaint.setColor(mainColor);
            mPaint.setStyle(Paint.Style.STROKE);
            // Sweep in degrees from elapsed time: 7500 of 15000 gives 0.5 * 360 = 180, drawn
            // clockwise from -90, which is twelve o'clock.
            float fl = mProgress * 1.0f / mTotalTime * 1.0f * 360f;
            canvas.drawArc(mProgressRect, -90, fl, false, mPaint);

            // 绘制暂停标记
            for (int i = 0; i < mPauseTime.size(); i++) {
                int currentProgress = mPauseTime.get(i);
                // Converts a pause point to an angle on the same scale: 3750 of 15000 gives 90 -
                // 90 = 0, which is three o'clock, truncated to whole degrees.
                int clearCurrentProgress = (int) (currentProgress * 1f / mTotalTime * 360 - 90);
                mPaint.setColor(Color.WHITE);
                // Draws a 4 degree white tick that starts one degree before the pause angle, using
                // the stroke style left by the arc and painted over the colored arc.
                canvas.drawArc(mProgressRect, clearCurrentProgress - 1, 4, false, mPaint);
            }
        }

        mPaintBmp.setXfermode(xfermode);

        mPaintBmp.setXfermode(null);
        canvas.restore();
    }

    /**
     * 当前状态
     */
    public void setStatue(int statue) {
        // Selects which branch onDraw takes; the value is compared against the RecorderActivity
        // position constants.
        this.mStatue = statue;
        invalidate();
    }

    /**
     * 当前录制时间
     */
    public void setProgress(int progress) {
        // A negative value acts as a reset: progress returns to 0, which brings back the idle
        // bitmap, and all pause marks are dropped.
        if (progress < 0) {
            this.mProgress = 0;
            mPauseTime.clear();
        } else
            this.mProgress = progress;
        invalidate();
    }

    /**
     * 最大时长
     */
    public void setTotalTime(int totalTime) {
        // Prepares for a new limit by clearing marks and progress, but no redraw is requested, so
        // the change appears at the next invalidate.
        this.mTotalTime = totalTime;
        mPauseTime.clear();
        mProgress = 0;
    }


    public int getTotalTime() {
        return mTotalTime;
    }


    /**
     * 暂停
     */
    public void addPauseTime() {
        // Records the current progress as a pause point; calling it twice at the same progress
        // stores two equal entries, which draw as one tick.
        mPauseTime.add(mProgress);
        invalidate();
    }

    /**
     * 撤销
     */
    public void delete(int deleteIndex) {
        // Rolls progress back to the given time and keeps only marks at or before it. For example,
        // marks 2000, 5000 and 8000 with delete(5000) leave 2000 and 5000, and the arc ends at
        // 5000.
        this.mProgress = deleteIndex;

        // 取消标记
        for (int i = 0; i < mPauseTime.size(); i++) {
            int currentProgress = mPauseTime.get(i);
            if (currentProgress > mProgress) {
                mPauseTime.remove(i);
                i--;// 移除后回退索引，避免跳过下一个标记
            }
        }
        invalidate();
    }

    /**
     * 面板拍摄/录制视频切换
     */
    public void setRecording(boolean isRecording) {
        // Stores the flag consulted when choosing between the start and stop bitmaps, then
        // redraws.
        mIsRecording = isRecording;
        invalidate();
    }


}
