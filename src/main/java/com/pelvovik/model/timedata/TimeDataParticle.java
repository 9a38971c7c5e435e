/*
 * Wraps a ParticleInfo as a timeline item. The ParticleInfo keeps its range in seconds, while the
 * item works in milliseconds: restore() and the getOld* methods convert with Utils.s2ms, and
 * apply() converts back with Utils.ms2s before refreshing the particle. Copying is not supported:
 * onCopy() always returns false.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

public class TimeDataParticle extends TimeDataInfo<ParticleInfo> {
    /**
     * Shared with every copy made by copy(), so all of them write to the same particle.
     */
    private final ParticleInfo mParticleInfo;

    // 拷贝构造函数
    private TimeDataParticle(TimeDataParticle info) {
        // The copy keeps the current in-progress range and level, not those stored in the
        // ParticleInfo.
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
        mParticleInfo = info.mParticleInfo;
    }

    public TimeDataParticle(Context context, ParticleInfo info, int index) {
        super(context);
        mParticleInfo = info;
        String name = info.getName();
        // A null or empty name falls back to the particle menu string. The index is shown 1-based:
        // "Snow" at index 2 becomes "Snow3".
        if (TextUtils.isEmpty(name)) {
            name = mContext.getString(R.string.edit_menu_particle);
        }
        mName = name + (index + 1);
        mId = info.getId();
        mColor = EditValueUtils.COLOR_PARTICLE;
        // The stored range is in seconds, so the difference is converted to milliseconds.
        mTime = Utils.s2ms(info.getTimelineEnd() - info.getTimelineStart());
        mIndex = index;
        mType = 16;
        mLevel = info.getLevel();
        restore();
    }

    @Override
    public void apply(boolean undo) {
        // The level is restored only on undo. The range is always written.
        if (undo) {
            mParticleInfo.setLevel(mLevel);
        }
        // Converts the millisecond timeline back to seconds before refresh() applies it.
        mParticleInfo.setTimeline(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        mParticleInfo.refresh();
    }

    @Override
    public TimeDataInfo<ParticleInfo> copy() {
        return new TimeDataParticle(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 12;
    }

    @Override
    public ParticleInfo getData() {
        return mParticleInfo;
    }

    @Override
    public int getOldEnd() {
        // Converted to milliseconds so the result compares directly with the timeline values.
        return Utils.s2ms(mParticleInfo.getTimelineEnd());
    }

    @Override
    public int getOldLevel() {
        return mParticleInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return Utils.s2ms(mParticleInfo.getTimelineStart());
    }

    @Override
    public boolean isCanMove() {
        return true;
    }

    @Override
    public boolean isDrawHand() {
        return false;
    }

    @Override
    public boolean onCopy(int maxDuration) {
        // Copying particles is unsupported: nothing is added and false is returned.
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
        setLevel(mParticleInfo.getLevel());
        // Seconds from the particle become milliseconds for the timeline.
        setTimeLine(Utils.s2ms(mParticleInfo.getTimelineStart()), Utils.s2ms(mParticleInfo.getTimelineEnd()));
    }

    @Override
    public void setRealLevel(int level) {
        mParticleInfo.setLevel(level);
    }
}
