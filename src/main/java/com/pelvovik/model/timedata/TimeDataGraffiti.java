/*
 * Adapts one GraffitiInfo to the timeline item base class. The wrapper holds the editable start,
 * end and level, while the GraffitiInfo keeps the last saved values. restore pulls the saved
 * values into the wrapper, and apply writes the wrapper's values back and saves them through
 * DataManager. split and onCopy create a second GraffitiInfo with a fresh id and save both.
 * Methods that use mListener need setListener called first.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pelvovik.manager.DataManager;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

public class TimeDataGraffiti extends TimeDataInfo<GraffitiInfo> {

    private final GraffitiInfo mGraffitiInfo;

    /**
     * Start, end and level come from the info through restore, so a new wrapper begins in sync
     * with the saved data; setTimeLine recomputes mTime to the same end minus start.
     */
    public TimeDataGraffiti(Context context, GraffitiInfo info, Bitmap bitmap, int index) {
        super(context);
        mGraffitiInfo = info;
        mId = info.getId();
        mBitmap = bitmap;
        mColor = EditValueUtils.COLOR_DOODLE;
        mTime = info.getTimelineTo() - info.getTimelineFrom();
        mIndex = index;
        mType = 12;
        mLevel = info.getLevel();
        restore();
    }

    /**
     * Takes the other wrapper's possibly unsaved timeline and level instead of calling restore,
     * and shares its GraffitiInfo and Bitmap references, so apply on either wrapper writes the
     * same info.
     */
    private TimeDataGraffiti(TimeDataGraffiti other) {
        super(other.mContext);
        mId = other.mId;
        mColor = other.mColor;
        mName = other.mName;
        mBitmap = other.mBitmap;
        mTime = other.mTime;
        mIndex = other.mIndex;
        mType = other.mType;
        mLevel = other.mLevel;
        setTimeLine(other.getTimelineStart(), other.getTimelineEnd());
        mGraffitiInfo = other.mGraffitiInfo;
    }

    @Override
    public void apply(boolean isUseRealLevel) {
        // When false, the wrapper's level is not written and the info keeps its saved level.
        if (isUseRealLevel) {
            mGraffitiInfo.setLevel(mLevel);
        }
        mGraffitiInfo.setTimelineFrom(getTimelineStart());
        mGraffitiInfo.setTimelineTo(getTimelineEnd());
        DataManager.upInsertGraffiti(mListener.getVideo(), mGraffitiInfo);
        mListener.getVideoView().refresh();
    }

    @Override
    public TimeDataInfo<GraffitiInfo> copy() {
        return new TimeDataGraffiti(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 10;
    }

    @Override
    public GraffitiInfo getData() {
        return mGraffitiInfo;
    }

    /**
     * The getOld methods read the info, so they return the last restored or saved values, not the
     * wrapper's edits.
     */
    @Override
    public int getOldEnd() {
        return mGraffitiInfo.getTimelineTo();
    }

    @Override
    public int getOldLevel() {
        return mGraffitiInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mGraffitiInfo.getTimelineFrom();
    }

    @Override
    public boolean onCopy(int end) {
        // The copy gets a random id and level -1 so it is stored as a separate item.
        GraffitiInfo newGraffitiInfo = mGraffitiInfo.copy();
        newGraffitiInfo.setId(Utils.getRandomId());
        newGraffitiInfo.setLevel(-1);

        // Example: a 1000..4000 info with the cursor at 5000 gives maxEnd 8000; an end of 0 or
        // 9000 becomes 8000, and 6000 stays. If the result is not after the cursor, the new info
        // is dropped unsaved and false is returned.
        int time = mGraffitiInfo.getTimelineTo() - mGraffitiInfo.getTimelineFrom();
        int start = mListener.getCurrentPosition();
        int maxEnd = start + time;

        // a positive end shorter than the full copy limits it
        if (end <= 0 || maxEnd <= end) {
            end = maxEnd;
        }
        newGraffitiInfo.setTimelineFrom(start);
        newGraffitiInfo.setTimelineTo(end);

        if (end <= start)
            return false;

        mListener.onAdd(newGraffitiInfo, true);
        DataManager.upInsertGraffiti(mListener.getVideo(), newGraffitiInfo);
        DataManager.upInsertGraffiti(mListener.getVideo(), mGraffitiInfo);
        return true;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawBitmap(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    @Override
    public void restore() {
        setLevel(mGraffitiInfo.getLevel());
        setTimeLine(mGraffitiInfo.getTimelineFrom(), mGraffitiInfo.getTimelineTo());
    }

    @Override
    public void setRealLevel(int level) {
        mGraffitiInfo.setLevel(level);
    }

    @Override
    public boolean split() {
        GraffitiInfo newGraffitiInfo = mGraffitiInfo.copy();
        newGraffitiInfo.setId(Utils.getRandomId());
        newGraffitiInfo.setLevel(-1);

        int split = mListener.getCurrentPosition();
        int timeTo = mGraffitiInfo.getTimelineTo();
        if (timeTo <= split || split <= mGraffitiInfo.getTimelineFrom())
            return false;

        newGraffitiInfo.setTimelineFrom(split);
        newGraffitiInfo.setTimelineTo(timeTo);
        // Example: 1000..4000 split at 2500 leaves this info at 1000..2500 and the new one at
        // 2500..4000. A cursor at or before the start, or at or past the end, was rejected above.
        mGraffitiInfo.setTimelineTo(split);
        mListener.onAdd(newGraffitiInfo, false);

        // The wrapper's own timeline is not changed here, so it shows the old end until restore is
        // called.
        DataManager.upInsertGraffiti(mListener.getVideo(), mGraffitiInfo);
        DataManager.upInsertGraffiti(mListener.getVideo(), newGraffitiInfo);
        return true;
    }

}
