/*
 * Connects one ExtEffectInfo to a timeline block. The block's length is the effect's end minus its
 * start, edits are written back as seconds through Utils.ms2s, and copies share the same effect.
 */
package com.pelvovik.model.timedata;

import android.content.Context;

import com.pelvovik.R;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.utils.Utils;

/**
 * 时间线上的特效；特效的时间为秒，时间线为毫秒
 */
public class TimeDataEffect extends BaseTimeData<ExtEffectInfo> {
    private static final int COLOR_EFFECT = 0xFFB03AFF;
    private final ExtEffectInfo mEffectInfo;

    private TimeDataEffect(TimeDataEffect info) {
        super(info);
        mEffectInfo = info.mEffectInfo;
    }

    public TimeDataEffect(Context context, ExtEffectInfo info, int index) {
        super(context);
        mEffectInfo = info;
        // Effects are always named by position: the effect label plus index + 1.
        mName = mContext.getString(R.string.edit_menu_effect) + (index + 1);
        mId = info.getId();
        mColor = COLOR_EFFECT;
        mTime = info.getEnd() - info.getStart();
        mIndex = index;
        mType = 6;
        restore();
    }

    @Override
    public void apply(boolean undo) {
        // The flag is not read: undo and normal apply both just rewrite the range, and the level
        // is not touched here.
        mEffectInfo.setTimelineRange(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
    }

    @Override
    public TimeDataInfo<ExtEffectInfo> copy() {
        return new TimeDataEffect(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 6;
    }

    @Override
    public ExtEffectInfo getData() {
        return mEffectInfo;
    }

    @Override
    public int getOldEnd() {
        return mEffectInfo.getEnd();
    }

    @Override
    public int getOldStart() {
        return mEffectInfo.getStart();
    }
}
