/*
 * Wraps an MOInfo as one item on the editing timeline. The constructor reads the level and time
 * range from the MOInfo through restore(). Edits change only this item's own range and level
 * fields until apply() writes them back to the MOInfo and refreshes the video view through
 * mListener. onCopy() and split() each build a second MOInfo and hand it to mListener.onAdd().
 * Times are used in the MOInfo's own unit, with no conversion.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.pelvovik.model.MOInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;

/**
 * des:时间轴上数据的描述
 **/
public class TimeDataMOInfo extends TimeDataInfo<MOInfo> {

    /**
     * The wrapped MOInfo. copy() passes on this same reference, so every copy of the item writes
     * back to one shared object.
     */
    private final MOInfo mMOInfo;

    // 拷贝构造函数
    private TimeDataMOInfo(TimeDataMOInfo info) {
        // Fields are copied directly instead of calling restore(), so the copy keeps the
        // in-progress range and level rather than the MOInfo's stored values.
        super(info.mContext);
        mId = info.mId;
        mColor = info.mColor;
        mName = info.mName;
        mBitmap = info.mBitmap;
        mTime = info.mTime;
        mIndex = info.mIndex;
        mType = info.mType;
        mLevel = info.mLevel;
        setTimeLine(info.getTimelineStart(), info.getTimelineEnd());
        mMOInfo = info.mMOInfo;
    }

    public TimeDataMOInfo(Context context, MOInfo moInfo, String title, int index, int type) {
        super(context);
        mMOInfo = moInfo;
        mId = mMOInfo.getId();
        mName = title;
        // The duration is end minus start. For example, start 1000 and end 4000 give 3000.
        mTime = mMOInfo.getEnd() - mMOInfo.getStart();
        mIndex = index;
        mType = type;
        // Type 9 takes the mask colour. Every other type takes the watermark-delete colour.
        if (type == 9) {
            mColor = EditValueUtils.COLOR_MASK;
        } else {
            mColor = EditValueUtils.MODE_DELETE_WATERMARK;
        }

        mLevel = moInfo.getLevel();
        restore();
    }

    @Override
    public void apply(boolean isUndo) {
        // The level is written back only on undo. setRealLevel() changes it directly otherwise.
        if (isUndo) {
            mMOInfo.setLevel(mLevel);
        }
        mMOInfo.setTimelineRange(getTimelineStart(), getTimelineEnd(), false);
        mListener.getVideoView().refresh();
    }

    @Override
    public TimeDataInfo<MOInfo> copy() {
        return new TimeDataMOInfo(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 9;

    }

    @Override
    public MOInfo getData() {
        return mMOInfo;
    }

    @Override
    public int getOldEnd() {
        return mMOInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mMOInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mMOInfo.getStart();
    }

    @Override
    public boolean onCopy(int maxDuration) {
        // The copy gets a fresh random id and level -1. It is placed at the playhead with the same
        // duration, clipped to maxDuration when that is positive. For example, playhead 5000,
        // duration 3000 and max 7000 give end 7000. A playhead of 7000 gives end == time, so the
        // method returns false and nothing is added.
        MOInfo info = mMOInfo.copy();
        info.setId(Utils.getRandomId());
        info.setLevel(-1);
        long time = mListener.getCurrentPosition();
        long end = time + (mMOInfo.getEnd() - mMOInfo.getStart());
        if (maxDuration > 0 && end > maxDuration) {
            end = maxDuration;
        }
        info.setTimelineRange(time, end);

        // Both objects are bound to the video and view and leave caption edit mode. An
        // InvalidArgumentException is only printed, and the add below still runs.
        try {
            mMOInfo.getObject().setVirtualVideo(mListener.getVideo(), mListener.getVideoView());
            mMOInfo.getObject().quitEditCaptionMode(true);

            info.getObject().setVirtualVideo(mListener.getVideo(), mListener.getVideoView());
            info.getObject().quitEditCaptionMode(true);
            mListener.getVideoView().refresh();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (end > time) {
            mListener.onAdd(info, true);
            return true;
        }
        return false;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    @Override
    public void restore() {
        setLevel(mMOInfo.getLevel());
        setTimeLine(mMOInfo.getStart(), mMOInfo.getEnd());
    }

    @Override
    public void setRealLevel(int level) {
        mMOInfo.setLevel(level);
    }

    @Override
    public boolean split() {
        // The copy takes playhead..end and the original is cut to start..playhead. This returns
        // true without checking that the playhead lies inside the range.
        MOInfo info = mMOInfo.copy();
        info.setId(Utils.getId());
        info.setTimelineRange(mListener.getCurrentPosition(), mMOInfo.getEnd());
        mMOInfo.setTimelineRange(mMOInfo.getStart(), mListener.getCurrentPosition());
        mListener.onAdd(info, false);
        return true;
    }
}
