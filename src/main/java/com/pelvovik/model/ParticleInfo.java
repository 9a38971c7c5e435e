/*
 * Wraps one Particle with the editing data around it: a timeline start and end, a name, id, level,
 * theme id, local path, and the sort and category objects. setTimeline is the one place that
 * changes the timeline, and it forwards both ends to the Particle so the two stay equal. preEmit
 * turns on the Particle's history recording, doEmit and emitPosition move the emitter, endEmit
 * stops emitting and records the history, and freshTime then sets the end time. Parcels carry a
 * version tag so that untagged layouts still read, and copy clones the Particle along with these
 * fields.
 */
package com.pelvovik.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.utils.Utils;
import com.alvaza.models.Particle;
import com.alvaza.models.ParticleConfig;
import com.alvaza.models.Pip;

/**
 * 动感粒子的信息
 */

public class ParticleInfo implements Parcelable, IPip {
    private int mId;
    private String mName;
    private float mTimelineStart;
    private float mTimelineEnd;
    private Particle mParticle;
    private int mLevel = -1;
    private ISortApi mISortApi;
    private ICategoryApi mICategoryApi;
    private float mLife;
    /**
     * Set by freshTime from the Particle. copy carries it, but writeToParcel does not, so an
     * instance read from a parcel has 0 here.
     */
    private float mActualDuration;
    private String mLocalPath; //当前ParticleConfig文件路径
    private int mThemeId;
    private static final String VER_TAG="221202ParticleInfo";
    private static final int VER = 1;

    /**
     * Each new instance takes a fresh id from Utils.getId and an empty Particle; copy builds on
     * this and then replaces the Particle.
     */
    public ParticleInfo(ISortApi iSortApi, ICategoryApi iCategoryApi) {
        mParticle = new Particle();
        mId = Utils.getId();
        mISortApi = iSortApi;
        mICategoryApi=iCategoryApi;
    }
    public void doEmit(PointF pointF) {
        mParticle.enableEmit(true);
        mParticle.setEmitPosition(pointF);
    }
    public void emitPosition(PointF pointF) {
        mParticle.setEmitPosition(pointF);
    }

    public void endEmit() {
        mParticle.enableEmit(false);
        mParticle.recordHistory();

    }

    /**
     * Right after preEmit the end is 0, so this returns minus the start time until the end is set.
     */
    public float getDuration() {
        return mTimelineEnd - mTimelineStart;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int getStart() {
        return Utils.s2ms(getTimelineStart());
    }

    @Override
    public int getEnd() {
        return Utils.s2ms(getTimelineEnd());
    }

    public void setLife(float life) {
        mLife = life;
    }

    public int getLife() {
        return Utils.s2ms(mLife);
    }

    /**
     * Both single-end setters go through setTimeline, so the Particle sees the change too.
     */
    public void setTimelineEnd(float timelineEnd) {
        setTimeline(mTimelineStart, timelineEnd);
    }

    public float getTimelineEnd() {
        return mTimelineEnd;
    }

    public void setTimelineStart(float timelineStart) {
        setTimeline(timelineStart, mTimelineEnd);
    }

    public float getTimelineStart() {
        return mTimelineStart;
    }

    public Particle getParticle() {
        return mParticle;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    @Override
    public Pip getPip() {
        return mParticle;
    }

    public ISortApi getSortApi() {
        return mISortApi;
    }

    public ICategoryApi getCategoryApi() {
        return mICategoryApi;
    }


    /**
     * Sets the end to 0; freshTime or setTimelineEnd has to supply the real end later.
     */
    public void preEmit(PointF pointF, float startTime) {
        mParticle.setEmitPosition(pointF);
        mParticle.enableHistory(true);
        mParticle.enablePointsHistory(true);
        setTimeline(startTime, 0);
    }

    /**
     * Moves both ends by the same amount but clamps only the start at 0. For example, start 1.0,
     * end 3.0 and offset -1.5 give start 0 and end 1.5, shrinking the duration from 2.0 to 1.5.
     */
    public void offset(float offset) {
        float start = getTimelineStart() + offset;
        float end = getTimelineEnd() + offset;
        if (start < 0) {
            start = 0;
        }
        setTimeline(start, end);
    }

    /**
     * Takes the actual duration from the Particle's length (seconds) and pushes it back to the
     * Particle. The end then gets 0.03 s added, so endTime 2.0 gives 2.03.
     */
    public void freshTime(float endTime) {
        mActualDuration = mParticle.getDuration();
        Particle particle = getParticle();
        if (null != particle) {
            particle.setActualDuration(mActualDuration);
        }
        // Goes through setTimeline, so the Particle also gets the padded end.
        setTimelineEnd(endTime + 0.03f);
    }
    public void refresh(){
       mParticle.refresh();
    }

    public void setTimeline(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
        Particle particle = getParticle();
        if (null != particle) {
            particle.setTimeline(start, end);
        }
    }

    public void setName(String name) {
        mName = name;
    }

    public void setParticle(ISortApi iSortApi, ICategoryApi iCategoryApi) {
        this.mISortApi = iSortApi;
        mICategoryApi=iCategoryApi;
    }

    public void setConfig(ParticleConfig config) {
        getParticle().setConfig(config);
        mLife = config.getLifeVar();
    }

    public ParticleConfig getConfig() {
        return getParticle().getConfig();
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setThemeId(int mThemeId) {
        this.mThemeId = mThemeId;
    }

    public int getThemeId() {
        return mThemeId;
    }
    public boolean isTheme(){
        return mThemeId!=0;
    }
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes the tag string and version first, so readFromParcel can tell this layout from one
     * that starts directly with the id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeString(this.mName);
        dest.writeInt(this.mThemeId);
        dest.writeInt(this.mId);
        dest.writeParcelable(this.mISortApi, flags);
        dest.writeParcelable(this.mICategoryApi, flags);
        dest.writeFloat(this.mTimelineStart);
        dest.writeFloat(this.mTimelineEnd);
        dest.writeFloat(this.mLife);
        dest.writeInt(this.mLevel);
        dest.writeParcelable(this.mParticle, flags);
        dest.writeString(this.mLocalPath);
    }

    /**
     * Reads the tag and version, then rewinds to start if the tag doesn't match, so untagged data
     * is read again from its first field as the id, with no name or theme id. With the tag
     * present, the name is read only when the version is 1 or more, while the theme id is read for
     * any version.
     */
    public void readFromParcel(Parcel source) {
        int start= source.dataPosition();
        String tag=source.readString();
        int m= source.readInt();
        if(VER_TAG.equals(tag) && m>=1){
            this.mName = source.readString();
        }
        if (VER_TAG.equals(tag)) {
            this.mThemeId = source.readInt();
        } else {
            source.setDataPosition(start);
        }
        this.mId = source.readInt();
        this.mISortApi = source.readParcelable(ISortApi.class.getClassLoader());
        this.mICategoryApi = source.readParcelable(ICategoryApi.class.getClassLoader());
        this.mTimelineStart = source.readFloat();
        this.mTimelineEnd = source.readFloat();
        this.mLife = source.readFloat();
        this.mLevel = source.readInt();
        this.mParticle = source.readParcelable(Particle.class.getClassLoader());
        this.mLocalPath = source.readString();
    }

    /**
     * Rebuilds every field from the parcel, including the Particle, so unlike the other
     * constructor it keeps the stored id instead of taking a new one.
     */
    public ParticleInfo(Parcel in) {
      readFromParcel(in);
    }

    public static final Creator<ParticleInfo> CREATOR = new Creator<ParticleInfo>() {
        @Override
        public ParticleInfo createFromParcel(Parcel source) {
            return new ParticleInfo(source);
        }

        @Override
        public ParticleInfo[] newArray(int size) {
            return new ParticleInfo[size];
        }
    };

    /**
     * Records the Particle's history first if either history set is still null, so the copied
     * Particle carries it. The copy gets a new id from the constructor and shares the same sort
     * and category objects. Its timeline is set after its Particle is replaced, so the copied
     * Particle gets these times.
     */
    @Override
    public ParticleInfo copy() {
        if(mParticle.getHistoryData()==null||mParticle.getHistoryPointsData()==null){
            mParticle.recordHistory();
        }
        ParticleInfo particleInfo = new ParticleInfo(mISortApi, mICategoryApi);
        particleInfo.mParticle = mParticle.copy();
        particleInfo.setName(mName);
        particleInfo.setTimeline(mTimelineStart, mTimelineEnd);
        particleInfo.mActualDuration=mActualDuration;
        particleInfo.setLife(mLife);

        particleInfo.setLevel(mLevel);
        particleInfo.setLocalPath(mLocalPath);
        particleInfo.setThemeId(mThemeId);
        return particleInfo;
    }
}
