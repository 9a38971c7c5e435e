/*
 * Draws a sound clip's waveform and two sets of time marks on one horizontal timeline. On that
 * timeline, time zero sits at mWidthHalf and each mItemTime seconds span mThumbnailW pixels.
 * Callers supply the clip through setTimeDataInfo, the marks through setTimeList and
 * setAutoTimeList, and the playhead through setPosition; every setter except setTimeDataInfo and
 * the listener setter asks for a redraw. Each onDraw paints the waveform, then the user marks,
 * then the auto marks, enlarging the leftmost mark close to the playhead. It then reports through
 * the listener whether any mark was close and its time, so the listener must be set before the
 * first draw.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class KadianView extends View {
    public static final int DATA_SHRINK_LR = 1;
    private final ArrayList<Float> mTimeList = new ArrayList<>();  //用户点累计
    private final ArrayList<Float> mAutoTimeList = new ArrayList<>(); //实时计算节拍点
    private final ArrayList<Float> mTimeSelectList = new ArrayList<>();
    private float mItemTime = 1;//每缩略图代表的时间
    private int mThumbnailW;//缩略图的宽度
    private float mWidthHalf;//1/2的屏幕宽度
    private float mPosition = 0;//当前选中的位置
    /**
     * Offset in seconds added to each mark before it is placed and tested for closeness, though
     * the time reported to the listener leaves it out.
     */
    private float mTimeDifference = 0;//评率漂移
    private Context mContext;
    private Paint mPaint;
    /**
     * Closeness limit, divided by mItemTime before use and compared with a pixel distance in
     * drawPoint.
     */
    private static final int DIFF_TIME = 20;//选中的点跨度
    private TimeDataInfo mTimeDataInfo;
    /**
     * Reset to -1 at the start of each onDraw and stays negative when no mark is close to the
     * playhead.
     */
    private float mCurrentTime = -1;    //多个选中中取最左边的

    public KadianView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KadianView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3f);
        mPaint.setColor(0xffffff00);
        mThumbnailW = EditValueUtils.THUMB_WIDTH;
        // Default offset of time zero; setWidth may replace it with any value.
        mWidthHalf = CoreUtils.getMetrics().widthPixels / 2.0f;
    }

    /**
     * Returns the live internal list, so changes made through it show only on the next redraw.
     */
    public ArrayList<Float> getAutoTimeList() {
        return mAutoTimeList;
    }

    public ArrayList<Float> getTimeList() {
        return mTimeList;
    }

    public float getZoom() {
        return mItemTime;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is shared, so its colour is switched before the waveform and again before the
        // marks.
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.wave_point));
        drawAudio(canvas);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.lu_yin));
        mCurrentTime = -1;
        drawPoint(canvas, mTimeList);//画上选的点
        drawPoint(canvas, mAutoTimeList);//自动计算的点
        // mCurrentTime is overwritten by each list's leftmost close mark, so a close auto mark
        // wins over a close user mark.
        mOnTimeSelectListener.onSelect(mCurrentTime >= 0, mCurrentTime);
    }

    /**
     * 绘制点
     */
    private void drawPoint(Canvas canvas, ArrayList<Float> timeList) {
        // Nothing is drawn without a clip, since the visible range comes from its timeline start
        // and end.
        if (timeList.size() <= 0 || mTimeDataInfo == null)
            return;
        mTimeSelectList.clear();
        float start = getStart(Utils.ms2s(mTimeDataInfo.getTimelineStart()));
        float end = getStart(Utils.ms2s(mTimeDataInfo.getTimelineEnd())) ;
        float currentX = -1;//临时的当前x
        for (int i = 0, length = timeList.size(); i < length; i++) {
            float time = timeList.get(i) + mTimeDifference;
            float x = getStart(time);
            // Marks left of the clip start are skipped.
            if (x < start)
                continue;
            // The break stops at the first mark past the right limit, so later entries are not
            // drawn even if they would fit; only a list in ascending order is drawn in full.
            if (x > getWidth() - mWidthHalf || x > end) //不画超出屏幕范围的点
                break;
            // getStart of a time gap minus mWidthHalf is that gap in pixels. With mItemTime 1 and
            // mThumbnailW 100, a mark 0.3 s from the playhead is 30 px away, over the limit of 20,
            // so it gets a small dot; at 0.1 s it is 10 px away and joins the close marks.
            if (getStart(Math.abs(mPosition - time)) - mWidthHalf > DIFF_TIME / mItemTime)
                canvas.drawCircle(x, getHeight() / 2.0f + 50, 6, mPaint);
            else {
                // currentX is local, so each list tracks its own leftmost close mark; the time
                // kept is the raw list value without mTimeDifference.
                if (currentX < 0||currentX>x){
                    currentX = x;
                    mCurrentTime = timeList.get(i);
                }

                mTimeSelectList.add(x);
            }
        }
        // Close marks are drawn after the loop, once the leftmost one is known, so only that one
        // gets the larger radius.
        for (Float x : mTimeSelectList) {
            if (currentX==x)
                canvas.drawCircle(x, getHeight() / 2.0f + 50, 15, mPaint);//选中的点要放大。
            else
                canvas.drawCircle(x, getHeight() / 2.0f + 50, 6, mPaint);
        }
    }

    private void drawAudio(Canvas canvas) {
        // The clip data is cast to SoundInfo, so only sound clips may be given; nothing is drawn
        // without wave points.
        if (mTimeDataInfo == null || ((SoundInfo) mTimeDataInfo.getData()).getWavePoints() == null
                || ((SoundInfo) mTimeDataInfo.getData()).getWavePoints().size() <= 0)
            return;
        final float multi = getHeight() / 2.0f;
        //画简单的操作区域底边
        float start = getStart(mTimeDataInfo.getTimelineStart() / 1000f);
        float end = getStart(mTimeDataInfo.getTimelineEnd() / 1000f);
        canvas.drawLine(start, multi, end, multi, mPaint);
        //每个波形点(50毫秒)的宽度
        float shouldW = (50.0f / Utils.s2ms(mItemTime)) * mThumbnailW;
        float initX = mTimeDataInfo.getShowRectF().left;
        ArrayList<Float> points = ((SoundInfo) mTimeDataInfo.getData()).getWavePoints();
        // Index of the first wave point after the trim, at one point per 50 ms.
        int startAudio = ((SoundInfo) mTimeDataInfo.getData()).getTrimStart() / 50;
        Path path = new Path();
        Path path2 = new Path();
        int index = 0;
        path.moveTo(initX + 1, multi);
        path2.moveTo(initX + 1, multi);
        // i is startAudio plus j times the clip speed, truncated to an int, so a speed of 2 reads
        // every second point and a speed below 1 repeats points.
        for (int i = startAudio, j = 0; i < points.size(); j++, i = startAudio + (int) (j * ((SoundInfo) mTimeDataInfo.getData()).getSpeed())) {
            initX += shouldW;
            // x is advanced before use; points not yet past the clip's left edge are skipped but
            // still consume an index.
            if (initX - 1 <= mTimeDataInfo.getShowRectF().left)
                continue;
            if (initX + 1 >= end)
                break;
            // Point values are pixel heights above the centre line.
            float y = multi - points.get(i);
            path.lineTo(initX, y);
            path2.lineTo(initX, multi);
            // Each flush closes the current shape down to the baseline, draws it, and starts a new
            // path at the same x; j 500 gives 500 / 500 = 1 > 0, so the first flush is there and
            // the next at 1000.
            if (j / 500 > index) {//0...499算为1*500，
                index++;
                path.lineTo(initX, multi);
                path2.lineTo(initX, multi);
                path.addPath(path2);
                canvas.drawPath(path, mPaint);
                path = new Path();
                path2 = new Path();
                path.moveTo(initX, multi);
                path2.moveTo(initX, multi);
                path.lineTo(initX, y);
                path2.lineTo(initX, multi);
            }
        }
        // The last partial shape is closed to the baseline and drawn after the loop.
        path.lineTo(initX, multi);
        path2.lineTo(initX, multi);
        path.addPath(path2);
        canvas.drawPath(path, mPaint);
    }

    /**
     * 根据时间（秒） 换算位置
     */
    private float getStart(float time) {
        // Example: with mItemTime 2, mThumbnailW 100 and mWidthHalf 540, time 3 s maps to 3 / 2 *
        // 100 + 540 = 690.
        return (time) / mItemTime * mThumbnailW + mWidthHalf;
    }

    /**
     * 设置用户点列表
     */
    public void setTimeList(ArrayList<Float> time) {
        // The list is copied, so later changes to the caller's list do not show; null or empty
        // clears the marks.
        mTimeList.clear();
        if (time != null && time.size() > 0) {
            mTimeList.addAll(time);
        }
        invalidate();
    }

    /**
     * 更新节拍点
     */
    public void setAutoTimeList(ArrayList<Float> time) {
        mAutoTimeList.clear();
        if (time != null && time.size() > 0) {
            mAutoTimeList.addAll(time);
        }
        invalidate();
    }

    public void setZoom(float p) {
        // Negative values become 0.
        mItemTime = Math.max(p, 0);
        invalidate();

    }

    public void setWidth(float screen) {
        // Used as-is as the x of time zero, not halved.
        mWidthHalf = screen;
        invalidate();
    }

    public void setPosition(int position) {
        // Converted from milliseconds to seconds to match mark times.
        mPosition = Utils.ms2s(position);
        invalidate();
    }

    public void setTimeDifference(float timeDifference) {
        mTimeDifference = timeDifference;
        invalidate();
    }

    private OnTimeSelectListener mOnTimeSelectListener;

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        mOnTimeSelectListener = onTimeSelectListener;
    }

    public void setTimeDataInfo(TimeDataInfo timeDataInfo) {
        // Takes effect on the next redraw, since no invalidate is requested here.
        mTimeDataInfo = timeDataInfo;
    }

    /**
     * Called at the end of every onDraw, with isSelect false and time -1 when no mark is close.
     */
    public interface OnTimeSelectListener{
        /**
         * @param isSelect 是否选中了
         */
        void onSelect(boolean isSelect, float time);
    }
}
