/*
 * Draws a horizontal timeline of an audio clip whose x origin is mWidthHalf, with a background
 * band, a waveform and triangular markers for two lists of beat times in seconds. Time maps to x
 * through getStart, which uses mItemTime seconds per thumbnail width, and setZoom changes that
 * scale. Manual times are added or removed through changeTime, and automatic ones are replaced
 * through setAutoTimeList. changeTime stores times offset by the trim start, and onDraw reports
 * the selected time back with that offset removed. Each onDraw finds the marker near the playback
 * position and reports it to the OnTimeSelectListener, which must be set before a SoundInfo is
 * drawn.
 */
package com.pelvovik.demo.beats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Collections;

public class WaveformView extends View {

    public final static int DATA_SHRINK_LR = 1;
    /**
     * Used in drawPoint, divided by mItemTime, as the largest pixel distance at which a marker
     * counts as selected.
     */
    private final static int DIFF_TIME = 20;      // 时间差
    private final ArrayList<Float> mTimeList = new ArrayList<>();   //时间戳列表
    private final ArrayList<Float> mAutoTimeList = new ArrayList<>();   //自动生成的时间戳列表
    private final ArrayList<Float> mTimeSelectList = new ArrayList<>();
    private final ArrayList<WaveInfo> mWaveList = new ArrayList<>();
    private Paint mPaint;
    private int nColorP;        // 选中的音乐点
    private int nColorN;        // 音乐点
    private int nAudioColor;    // 音频波形
    private int nBG;   // 背景
    private Context mContext;  // 环境
    private SoundInfo mSoundInfo;
    private OnTimeSelectListener mOnTimeSelectListener; // 选中时间点回调
    private int mThumbnailW; // 缩略图宽度
    private float mItemTime = 1f;// 一个缩略图宽度对应的时长
    /**
     * mPosition is on the same absolute scale as the stored times; mCurrentTime is only meaningful
     * during and right after onDraw.
     */
    private float mPosition = 0, mCurrentTime = -1;         // 当前进度位置
    private float mWidthHalf;

    public WaveformView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.YELLOW);
        nColorN = ContextCompat.getColor(context, R.color.lu_yin);
        nColorP = ContextCompat.getColor(context, R.color.red);
        nAudioColor = ContextCompat.getColor(context, R.color.wave_point);
        nBG = ContextCompat.getColor(context, R.color.select_title_bg);
        mThumbnailW = EditValueUtils.THUMB_WIDTH;
        // Default origin; initData replaces it.
        mWidthHalf = CoreUtils.getMetrics().widthPixels / 2.0f; // 屏幕宽度一半
    }

    /**
     * @param s true 删除，false 添加
     */
    public void changeTime(boolean s, float time) {
        if (time < 0 || mSoundInfo == null)
            return;
        // Stored times are shifted by the trim start, converted with Utils.ms2s, so callers pass
        // trim-relative times.
        float v = time + Utils.ms2s(mSoundInfo.getTrimStart());
        if (s) {
            // Float removal matches only an exactly equal value, and only its first occurrence in
            // each list, so a deletion must use the same time that was added.
            mTimeList.remove(v);
            mAutoTimeList.remove(v);
        } else {
            // Duplicates are not checked. The list is re-sorted so drawPoint can stop at the first
            // marker past the right end of the band.
            mTimeList.add(v);
            Collections.sort(mTimeList);
        }
        invalidate();
    }

    public void setPosition(int position) {
        if (mSoundInfo == null)
            return;
        // Converts a trim-relative position to the same absolute scale as the stored times.
        mPosition = Utils.ms2s(position + mSoundInfo.getTrimStart());
        invalidate();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        mOnTimeSelectListener = onTimeSelectListener;
    }

    /**
     * 设置音频信息
     */
    public void initData(SoundInfo soundInfo, float widthHalf) {
        mSoundInfo = soundInfo;
        mWidthHalf = widthHalf;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect r = new Rect();
        float height = getHeight();
        if (mSoundInfo == null) {
            // top is always 0 because height equals getHeight(). The band ends 50 px above the
            // bottom, on the marker baseline.
            int top = (int) ((getHeight() - height) / 2.0f);
            // Without a SoundInfo, only the background band from the origin to the screen width is
            // drawn.
            r.set((int) mWidthHalf, top, CoreUtils.getMetrics().widthPixels, getHeight() - 50);
            mPaint.setColor(nBG);
            canvas.drawRect(r, mPaint);
            return;
        }
        int top = (int) ((getHeight() - height) / 2.0f);
        r.set((int) mWidthHalf, top, (int) (getWidth() - mWidthHalf), getHeight() - 50);
        mPaint.setColor(nBG);
        canvas.drawRect(r, mPaint);
        mPaint.setColor(nAudioColor);
        drawAudio(canvas);
        // Reset before scanning so that -1 means no marker was selected. A selection from
        // mAutoTimeList replaces one from mTimeList, because each drawPoint call tracks its own
        // leftmost candidate.
        mCurrentTime = -1;
        drawPoint(canvas, mTimeList);
        drawPoint(canvas, mAutoTimeList);
        // Back to trim-relative seconds. The -1 sentinel stays negative, so selected is false when
        // nothing was near.
        float curremtTime = mCurrentTime - Utils.ms2s(mSoundInfo.getTrimStart());
        mCurrentTime = curremtTime;
        mOnTimeSelectListener.onSelect(mCurrentTime >= 0, mCurrentTime);
    }

    private void drawPoint(Canvas canvas, ArrayList<Float> list) {
        if (list.size() <= 0) {
            return;
        }
        mPaint.setColor(nColorN);
        // Cleared on each call, so it only holds the selected markers of the list being drawn.
        mTimeSelectList.clear();
        float trimMin = Utils.ms2s(mSoundInfo.getTrimStart());
        float left = -1;    // 在当前位置屏内
        for (int i = 0; i < list.size(); i++) {
            float time = list.get(i);
            // Times before the trim start are skipped, and the loop stops at the first marker
            // beyond the right end of the band.
            if (time < trimMin) {
                continue;
            }
            float m = getStart(time - trimMin);
            if (m > getWidth() - mWidthHalf) {
                break;
            }
            // A marker is selected when its pixel distance from the position is at most DIFF_TIME
            // / mItemTime. With mItemTime 1 and a thumbnail width of 100, a marker 0.15 s away is
            // 15 px off and is selected. Among the selected markers, the one with the smallest x
            // sets mCurrentTime.
            if (!(getStart(Math.abs(mPosition - time)) - mWidthHalf > DIFF_TIME / mItemTime)) { // 选择位置
                if (left < 0 || left > m) {
                    mCurrentTime = list.get(i);
                    left = m;
                }
                mTimeSelectList.add(m);
                continue;
            }
            // Unselected markers are 20 px wide and 30 px tall, with their base 50 px above the
            // bottom.
            Path path = new Path();
            path.moveTo(m - 10, getHeight() - 50);
            path.lineTo(10 + m, getHeight() - 50);
            path.lineTo(m, getHeight() - 80);
            path.close();
            canvas.drawPath(path, mPaint);
        }

        // Selected markers are drawn after the others, larger and in nColorP, so they sit on top.
        for (Float f : mTimeSelectList) {
            mPaint.setColor(nColorP);
            Path path = new Path();
            path.moveTo(f - 13, getHeight() - 50);
            path.lineTo(13 + f, getHeight() - 50);
            path.lineTo(f, getHeight() - 90);
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * @param time 时间
     * @return X坐标
     */
    private float getStart(float time) {
        // With mItemTime 1, a thumbnail width of 100 and mWidthHalf 540, a time of 2.5 s maps to x
        // 790.
        return time / mItemTime * mThumbnailW + mWidthHalf;
    }

    /**
     * 绘制音频波形
     */
    private void drawAudio(Canvas canvas) {

        if (mWaveList.size() <= 0) {
            return;
        }
        float middle = getHeight() / 2.0f;
        // Each wave entry advances x by 50 / s2ms(mItemTime) of a thumbnail width, so the step
        // shrinks as mItemTime grows.
        float inc = 50f / Utils.s2ms(mItemTime) * mThumbnailW;
        float start = mWidthHalf;
        float treble = middle * 0.6f;
        Path line = new Path();
        Path lineA = new Path();
        Path lineB = new Path();
        line.moveTo(start + 1, middle);
        lineA.moveTo(start + 1, middle);
        lineB.moveTo(start + 1, middle);
        int sum = 0;
        int no = 0;
        int index = 0;
        // Pixel offset of the trim start from the origin. Starting length at mWidthHalf minus this
        // offset shifts the waveform so the trim start lands at the origin, and entries up to that
        // point are skipped.
        float trimStart = getStart(Utils.ms2s(mSoundInfo.getTrimStart())) - mWidthHalf;
        // When no trim end is set, the music duration is passed to getStart without conversion.
        float trimEnd = mSoundInfo.getTrimEnd() <= 0 ? getStart(mSoundInfo.getMusic().getDuration()) : getStart(Utils.ms2s(mSoundInfo.getTrimEnd()));
        float length = start - trimStart;
        while (index < mWaveList.size()) {
            length += inc;
            if (length - 1 <= mWidthHalf) {
                sum++;
                index++;
                continue;
            }
            // Stops once x reaches the trim end shifted by the same offset.
            if (length + 1 >= trimEnd - trimStart) {
                break;
            }
            WaveInfo WaveInfo = mWaveList.get(index);
            float leftT = middle - WaveInfo.getLeft() * treble;
            float rightT = middle + WaveInfo.getRight() * treble;
            line.lineTo(length, leftT);
            lineA.lineTo(length, rightT);
            lineB.lineTo(length, middle);
            // Every 500 entries the chunk is closed, drawn and restarted at the same point,
            // keeping each path bounded.
            if (sum / 500 > no) {
                no++;
                line.lineTo(length, middle);
                lineA.lineTo(length, middle);
                lineB.lineTo(length, middle);
                line.addPath(lineB);
                lineA.addPath(lineB);
                canvas.drawPath(line, mPaint);
                canvas.drawPath(lineA, mPaint);
                line = new Path();
                lineA = new Path();
                lineB = new Path();
                line.moveTo(length, middle);
                lineA.moveTo(length, middle);
                lineB.moveTo(length, middle);
                line.lineTo(length, leftT);
                lineA.lineTo(length, rightT);
                lineB.lineTo(length, middle);
            }
            sum++;
            index++;
        }
        line.lineTo(length, middle);
        lineA.lineTo(length, middle);
        lineB.lineTo(length, middle);
        line.addPath(lineB);
        lineA.addPath(lineB);
        canvas.drawPath(line, mPaint);
        canvas.drawPath(lineA, mPaint);
        // Centre line from time 0 to the full duration, drawn without the trim offset.
        canvas.drawLine(getStart(0), middle, getStart(mSoundInfo.getMusic().getDuration()), middle, mPaint);
    }

    public void setWaveList(ArrayList<WaveInfo> waveInfos) {
        mWaveList.clear();
        if (waveInfos != null && waveInfos.size() > 0) {
            mWaveList.addAll(waveInfos);
        }
        invalidate();
    }

    /**
     * 设置时间轴的缩放比例
     */
    public void setZoom(float time) {
        // A zoom of 0 or below is ignored and the current zoom kept.
        if (time <= 0) {
            return;
        }
        mItemTime = time;
        invalidate();
    }

    /**
     * @return 时间轴的缩放比例
     */
    public float getZoom() {
        return mItemTime;
    }

    public void clearAll() {
        mAutoTimeList.clear();
        mTimeList.clear();
        invalidate();
    }

    public void setAutoTimeList(ArrayList<Float> autoTimeList) {
        mAutoTimeList.clear();
        if (autoTimeList != null && autoTimeList.size() > 0) {
            mAutoTimeList.addAll(autoTimeList);
        }
        invalidate();
    }

    /**
     * Returns the internal list itself, so changes made by the caller show on the next draw.
     */
    public ArrayList<Float> getAutoTimeList() {
        return mAutoTimeList;
    }

    public ArrayList<Float> getTimeList() {
        return mTimeList;
    }

    public interface OnTimeSelectListener {
        void onSelect(boolean selected, float time);
    }
}
