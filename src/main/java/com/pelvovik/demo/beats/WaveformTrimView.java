/*
 * Shows an audio waveform inside a padded rectangle, with a draggable trim window and a playback
 * line. Milliseconds map to x through getPosition and back through getTime. initData loads the
 * duration and trim bounds from a SoundInfo, and setWaveList supplies the amplitude samples. Each
 * onDraw clamps the trim and the position, then rebuilds the trim and handle rectangles.
 * onTouchEvent hit-tests those rectangles as the last draw left them, so a touch only takes effect
 * after a draw. It reports either a new trim range or a new position to the OnTrimListener.
 */
package com.pelvovik.demo.beats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class WaveformTrimView extends View {
    /**
     * Horizontal and vertical inset of the drawing area in pixels. They are static, so init
     * overwrites them with 40 dp and 4 dp for every instance.
     */
    static public int DATA_SHRINK_LR = 100;
    static public int DATA_SHRINK_TB = 40;
    /**
     * Smallest trim length in milliseconds, kept between mTrimMin and mTrimMax while dragging and
     * drawing.
     */
    public static final int MIN_TRIM = 2000;

    private final ArrayList<WaveInfo> mWaveList = new ArrayList<>();
    private Paint mWavePaint;
    private Paint mTrimPaint;
    private Paint mMaskPaint;
    private Bitmap mLeftBitmap;
    private Bitmap mRightBitmap;
    private final RectF mViewRectF = new RectF();
    private final RectF mLeftRectF = new RectF();
    private final RectF mRightRectF = new RectF();
    private final RectF mTrimRectF = new RectF();
    /**
     * Trim bounds and playhead are in milliseconds from the start of the audio.
     */
    private int mTrimMin = 0;
    private int mTrimMax = 0;
    private int mDuration;
    private int mPosition = 0;
    private SoundInfo mSoundInfo;
    private OnTrimListener mListener;
    /**
     * Set by setMinTrim to draw the handle bitmaps at half their width instead of 80 percent.
     */
    private boolean mIsMin = false;
    private int mIsTouch = 0;   //0-无 1-左 2-右 3-中间

    public WaveformTrimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformTrimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /*设置音频mask的颜色*/
    public void setMaskColor(int color) {
        mMaskPaint.setColor(color);
    }

    private void init(Context context) {
        DATA_SHRINK_LR = CoreUtils.dip2px(context, 40);
        DATA_SHRINK_TB = CoreUtils.dip2px(context, 4);
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setStrokeWidth(3);
        mWavePaint.setColor(ContextCompat.getColor(context, R.color.wave_point));

        mTrimPaint = new Paint();
        mTrimPaint.setAntiAlias(true);
        mTrimPaint.setStyle(Paint.Style.STROKE);
        mTrimPaint.setStrokeWidth(5);
        mTrimPaint.setColor(Color.WHITE);

        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(ContextCompat.getColor(context, R.color.music_kadian_mask));
        mLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_music_trim_left);
        mRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_music_trim_right);
    }

    public void initData(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        mDuration = Utils.s2ms(soundInfo.getMusic().getIntrinsicDuration());
        mTrimMin = soundInfo.getTrimStart();
        // A trim end before the start is raised to the start. If both are 0 or below, the whole
        // duration is used, so start 0 and end 0 give a window of 0 to mDuration.
        mTrimMax = Math.max(mTrimMin, soundInfo.getTrimEnd());
        if (mTrimMax <= 0) {
            mTrimMax = mDuration;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSoundInfo == null) {
            return;
        }
        // Recomputed each frame from the current size, so getPosition and getTime follow layout
        // changes.
        mViewRectF.set(DATA_SHRINK_LR, DATA_SHRINK_TB, getWidth() - DATA_SHRINK_LR, getHeight() - DATA_SHRINK_TB);
        drawAudio(canvas);
        drawTrim(canvas);
        // Runs after drawTrim, so the playhead is clamped against corrected bounds. A position
        // outside the window, including the 0 set while dragging a handle, snaps to the nearest
        // edge.
        mPosition = Math.max(Math.min(mPosition, mTrimMax), mTrimMin);
        float position = getPosition(mPosition);
        canvas.drawLine(position, 0, position, getHeight(), mTrimPaint);
    }

    /**
     * Builds the filled waveform from three paths per chunk. line traces the upper edge from left
     * amplitudes, lineA traces the lower edge from right amplitudes, and lineB is the centre line
     * appended to both to close them.
     */
    private void drawAudio(Canvas canvas) {
        if (mWaveList.size() <= 0 || mSoundInfo == null) {
            return;
        }
        float middle = getHeight() / 2.0f;
        // Samples are spread evenly over the view rectangle; with a width of 800 and 400 samples,
        // each one advances x by 2 px.
        float inc = mViewRectF.width() / mWaveList.size();
        float start = mViewRectF.left;
        // An amplitude of 1 reaches 60 percent of the way from the centre to the edge. With height
        // 100, middle is 50 and treble 30, so a left value of 0.5 plots at y 35.
        float treble = middle * 0.6f;
        Path line = new Path();
        Path lineA = new Path();
        Path lineB = new Path();
        line.moveTo(start + DATA_SHRINK_LR, middle);
        lineA.moveTo(start + DATA_SHRINK_LR, middle);
        lineB.moveTo(start + DATA_SHRINK_LR, middle);
        int sum = 0;
        int no = 0;
        int index = 0;
        while (index < mWaveList.size()) {
            start += inc;
            if (start - DATA_SHRINK_LR <= 0) {
                index++;
                sum++;
                continue;
            }
            // Stops DATA_SHRINK_LR pixels before the right edge of the view rectangle.
            if (start + DATA_SHRINK_LR >= getPosition(mDuration)) {
                break;
            }
            WaveInfo WaveInfo = mWaveList.get(index);
            float leftT = middle - WaveInfo.getLeft() * treble;
            float rightT = middle + WaveInfo.getRight() * treble;
            line.lineTo(start, leftT);
            lineA.lineTo(start, rightT);
            lineB.lineTo(start, middle);
            // Every 500 samples the current chunk is closed down to the centre and drawn, and new
            // paths start at the same point, so no single path grows with the sample count.
            if (sum / 500 > no) {
                no++;
                line.lineTo(start, middle);
                lineA.lineTo(start, middle);
                lineB.lineTo(start, middle);
                line.addPath(lineB);
                lineA.addPath(lineB);
                canvas.drawPath(line, mWavePaint);
                canvas.drawPath(lineA, mWavePaint);
                line = new Path();
                lineA = new Path();
                lineB = new Path();
                line.moveTo(start, middle);
                lineA.moveTo(start, middle);
                lineB.moveTo(start, middle);
                line.lineTo(start, leftT);
                lineA.lineTo(start, rightT);
                lineB.lineTo(start, middle);
            }
            sum++;
            index++;
        }
        line.lineTo(start, middle);
        lineA.lineTo(start, middle);
        lineB.lineTo(start, middle);
        line.addPath(lineB);
        lineA.addPath(lineB);
        canvas.drawPath(line, mWavePaint);
        canvas.drawPath(lineA, mWavePaint);
        // Centre line across the whole duration, drawn even where the samples stop.
        canvas.drawLine(getPosition(0), middle, getPosition(mDuration), middle, mWavePaint);
    }

    private void drawTrim(Canvas canvas) {
        mTrimMin = Math.max(0, mTrimMin);
        // Keeps at least MIN_TRIM between the bounds but never goes past mDuration. With duration
        // 10000, min 9000 and max 9500, max becomes 10000 and the gap is only 1000.
        mTrimMax = Math.min(Math.max(mTrimMin + MIN_TRIM, mTrimMax), mDuration);
        float trimLeft = getPosition(mTrimMin);
        float trimRight = getPosition(mTrimMax);
        // Inset by 2.5 px, half the 5 px stroke, so the white border stays inside the view
        // rectangle.
        mTrimRectF.set(trimLeft, mViewRectF.top + 2.5f, trimRight, mViewRectF.bottom - 2.5f);
        canvas.drawRect(mTrimRectF, mTrimPaint);

        // mLeftRectF first holds the masked area left of the trim, then is reused as the left
        // handle bounds, which is what onTouchEvent hit-tests; mRightRectF is used the same way.
        mLeftRectF.set(mViewRectF.left, mViewRectF.top, trimLeft, mViewRectF.bottom);
        canvas.drawRect(mLeftRectF, mMaskPaint);
        if (mIsMin) {
            mLeftRectF.set(trimLeft - mLeftBitmap.getWidth() * 0.5f, mViewRectF.top, trimLeft, mViewRectF.bottom);
        } else
            mLeftRectF.set(trimLeft - mLeftBitmap.getWidth() * 0.8f, mViewRectF.top, trimLeft, mViewRectF.bottom);
        canvas.drawBitmap(mLeftBitmap, null, mLeftRectF, null);

        mRightRectF.set(trimRight, mViewRectF.top, mViewRectF.right, mViewRectF.bottom);
        canvas.drawRect(mRightRectF, mMaskPaint);
        if (mIsMin)
            mRightRectF.set(trimRight, mViewRectF.top, trimRight + mRightBitmap.getWidth() * 0.5f, mViewRectF.bottom);
        else
            mRightRectF.set(trimRight, mViewRectF.top, trimRight + mRightBitmap.getWidth() * 0.8f, mViewRectF.bottom);
        canvas.drawBitmap(mRightBitmap, null, mRightRectF, null);
    }

    /**
     * Maps milliseconds to x; with duration 10000, left 120 and width 800, 2500 ms lands at 320.
     */
    private float getPosition(int time) {
        return time * 1.0f / mDuration * mViewRectF.width() + mViewRectF.left;
    }

    /**
     * Inverse of getPosition, truncated toward zero; with the same numbers, x 320 gives 2500.
     */
    private int getTime(float position) {
        return (int) ((position - mViewRectF.left) / mViewRectF.width() * mDuration);
    }

    /**
     * Returns a new two-element array holding start and end in milliseconds.
     */
    public int[] getTrimTime() {
        return new int[]{mTrimMin, mTrimMax};
    }

    public int getTrimMin() {
        return mTrimMin;
    }

    public int getTrimMax() {
        return mTrimMax;
    }

    public void setWaveList(ArrayList<WaveInfo> waveInfos) {
        mWaveList.clear();
        if (waveInfos != null && waveInfos.size() > 0) {
            mWaveList.addAll(waveInfos);
        }
        invalidate();
    }

    public void setListener(OnTrimListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN chooses the target, and later move events reuse mIsTouch. A down
        // outside all three rectangles returns false, so the gesture is not tracked. Handles are
        // tested first, so they win where they overlap the trim rectangle.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final float x = event.getX();
            final float y = event.getY();
            if (mLeftRectF.contains(x, y)) {
                mIsTouch = 1;
            } else if (mRightRectF.contains(x, y)) {
                mIsTouch = 2;
            } else if (mTrimRectF.contains(x, y)) {
                mIsTouch = 3;
            } else {
                mIsTouch = 0;
                return false;
            }

        }
        switch (mIsTouch) {
            case 1:// 移动左
                // Dragging a handle resets the playhead to 0, which the next draw clamps to
                // mTrimMin.
                mPosition = 0;
                // With mTrimMax 8000 and the finger at 7000 ms, mTrimMin becomes min(6000, 7000) =
                // 6000, then is floored at 0.
                mTrimMin = Math.min(mTrimMax - MIN_TRIM, getTime(event.getX()));
                if (mTrimMin < 0)
                    mTrimMin = 0;
                break;
            case 2: // 移动右
                mPosition = 0;
                // The right bound is held at least MIN_TRIM after mTrimMin and at most mDuration.
                mTrimMax = Math.max(mTrimMin + MIN_TRIM, getTime(event.getX()));
                if (mTrimMax > mDuration)
                    mTrimMax = mDuration;
                break;
            case 3://移动中间
                mPosition = Math.max(Math.min(getTime(event.getX()), mTrimMax), mTrimMin);
                break;
            default:
                return false;
        }
        // Middle drags report only the position; handle drags report the whole range.
        if (mListener != null) {
            if (mIsTouch == 3) {
                mListener.onPosition(mPosition);
            } else
                mListener.onTrimChange(mTrimMin, mTrimMax);
        }
        invalidate();
        return true;
    }

    //设置进度
    public void setPosition(int position) {
        // Not clamped here; onDraw clamps it into the trim window.
        mPosition = position;
        invalidate();
    }

    public void setMinTrim() {
        mIsMin = true;
    }

    public interface OnTrimListener {

        void onTrimChange(int left, int right);

        void onPosition(int position);
    }
}
