/*
 * Wraps one DoodleInfo as a timeline block and converts the block's millisecond edges to seconds
 * with Utils.ms2s whenever it writes them back. Every timeline write is followed by updating the
 * doodle's picture-in-picture layer on the video. apply then refreshes the preview. onCopy and
 * split build new DoodleInfo copies, add each as a new layer on the video and report it to the
 * listener through onAdd.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

/**
 * 时间线上的一个涂鸦（DoodleInfo 的时间是秒，这里是毫秒）
 */
public class TimeDataDoodle extends BaseTimeData<DoodleInfo> {

    private final DoodleInfo mDoodleInfo;

    public TimeDataDoodle(Context context, DoodleInfo info, int index) {
        super(context);
        mDoodleInfo = info;
        mId = info.getId();
        mColor = EditValueUtils.COLOR_DOODLE;
        mTime = info.getEnd() - info.getStart();
        mIndex = index;
        mType = 12;
        mLevel = info.getLevel();
        restore();
    }

    // 拷贝构造函数：与原对象共用同一个涂鸦
    private TimeDataDoodle(TimeDataDoodle other) {
        super(other);
        mDoodleInfo = other.mDoodleInfo;
    }

    @Override
    public void apply(boolean isUseRealLevel) {
        if (isUseRealLevel) {
            mDoodleInfo.setLevel(mLevel);
        }
        mDoodleInfo.setTimeLine(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        // The new timing only shows in playback after the layer is updated and the view redrawn.
        mListener.getVideo().updatePip(mDoodleInfo.getPip());
        mListener.getVideoView().refresh();
    }

    @Override
    public TimeDataInfo<DoodleInfo> copy() {
        return new TimeDataDoodle(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 12;
    }

    @Override
    public DoodleInfo getData() {
        return mDoodleInfo;
    }

    @Override
    public int getOldEnd() {
        return mDoodleInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mDoodleInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mDoodleInfo.getStart();
    }

    /**
     * 在播放位置放一个同样长的副本，maxDuration 为正时不超过它
     */
    @Override
    public boolean onCopy(int maxDuration) {
        int start = mListener.getCurrentPosition();
        int end = start + (mDoodleInfo.getEnd() - mDoodleInfo.getStart());
        // Example: playhead 2000, doodle 3000 long, so end is 5000; with maxDuration 4500 the copy
        // is cut to end at 4500, and a playhead at or past the limit yields no copy.
        if (maxDuration > 0 && end > maxDuration) {
            end = maxDuration;
        }
        if (end <= start) {
            return false;
        }
        DoodleInfo info = mDoodleInfo.copy();
        info.setLevel(-1);
        info.setTimeLine(Utils.ms2s(start), Utils.ms2s(end));
        mListener.getVideo().addPip(info.getPip(), null, false);
        mListener.onAdd(info, true);
        return true;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawBitmap(canvas);
    }

    @Override
    public void setRealLevel(int level) {
        mDoodleInfo.setLevel(mLevel);
    }

    /**
     * 在播放位置切成两段：原涂鸦到播放位置，副本从播放位置到原来的结束
     */
    @Override
    public boolean split() {
        int split = mListener.getCurrentPosition();
        int end = mDoodleInfo.getEnd();
        // There is nothing to split when the playhead is at or after the doodle's end.
        if (end <= split) {
            return false;
        }
        DoodleInfo info = mDoodleInfo.copy();
        info.setLevel(-1);
        info.setTimeLine(Utils.ms2s(split), Utils.ms2s(end));
        // The original is shortened and its layer updated before the tail copy is added, so the
        // two halves meet at the playhead.
        mDoodleInfo.setTimeLine(mDoodleInfo.getTimeLineStart(), Utils.ms2s(split));
        mListener.getVideo().updatePip(mDoodleInfo.getPip());
        mListener.getVideo().addPip(info.getPip(), null, false);
        mListener.onAdd(info, false);
        return true;
    }
}
