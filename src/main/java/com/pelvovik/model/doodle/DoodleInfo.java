/*
 * Wraps a Doodle drawing with its brush config, id, level, icon and theme id, and keeps an
 * undo/redo record of strokes. A stroke is drawn by startPoint, any number of painting calls, then
 * endPoint, which stores the finished item as a DoodleStep in stepList. revoke moves the newest
 * step to stepReductionList, and reduction moves it back; each acts after the Doodle does its own
 * undo or redo. Timeline and display values are delegated to the Doodle. The whole state
 * round-trips through a Parcel using a version-tagged layout.
 */
package com.pelvovik.model.doodle;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.IPip;
import com.pelvovik.utils.Utils;
import com.alvaza.doodle.Doodle;
import com.alvaza.doodle.DoodleConfig;
import com.alvaza.doodle.DoodleItem;
import com.alvaza.doodle.DoodleParam;
import com.alvaza.models.Pip;

import java.util.ArrayList;

public class DoodleInfo implements Parcelable, IPip {
    /**
     * Written first by writeToParcel, so readFromParcel can tell the tagged layout from one that
     * starts directly with the id.
     */
    private static final String VER_TAG = "221202DoodleInfo";
    private static final int VER = 0;
    private int id;
    /**
     * Stays -1 until setLevel is called; it is copied by copy and written to the parcel.
     */
    private int level = -1;
    private String icon;
    private DoodleInfoConfig config;
    /**
     * Replaced by readFromParcel and copy rather than updated in place.
     */
    private Doodle doodle = new Doodle();
    private int mThemeId;

    /**
     * Finished strokes in drawing order; the last entry is the one revoke takes back.
     */
    private final ArrayList<DoodleStep> stepList = new ArrayList<>();
    /**
     * Strokes taken back by revoke, newest last; reduction restores from the end.
     */
    private final ArrayList<DoodleStep> stepReductionList = new ArrayList<>();


    /**
     * Gives each new instance an id from Utils.getId. copy uses this constructor, so a copy gets
     * its own id rather than the source's.
     */
    public DoodleInfo() {
        id = Utils.getId();
    }

    public DoodleInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<DoodleInfo> CREATOR = new Creator<DoodleInfo>() {
        @Override
        public DoodleInfo createFromParcel(Parcel in) {
            return new DoodleInfo(in);
        }

        @Override
        public DoodleInfo[] newArray(int size) {
            return new DoodleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ends the current stroke; when Doodle.endPaint returns null, nothing is recorded. The step
     * captures the config current at this moment.
     */
    public void endPoint() {
        final DoodleItem doodleItem = doodle.endPaint();
        if (doodleItem != null) {
            stepList.add(new DoodleStep(doodleItem, config));
        }
    }

    public float getAngle() {
        return doodle.getAngle();
    }

    public DoodleInfoConfig getConfig() {
        return config;
    }

    public Doodle getDoodle() {
        return doodle;
    }

    public float getDuration() {
        return getTimeLineEnd() - getTimeLineStart();
    }

    /**
     * Converts the Doodle's timeline end with Utils.s2ms for the IPip interface; getStart does the
     * same for the start.
     */
    @Override
    public int getEnd() {
        return Utils.s2ms(getTimeLineEnd());
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public Pip getPip() {
        return doodle;
    }

    /**
     * Returns a new RectF, so changing it does not write back through this getter; setShowRectF is
     * the way to change the Doodle's rectangle.
     */
    public RectF getShowRectF() {
        return new RectF(doodle.getShowRectF());
    }

    @Override
    public int getStart() {
        return Utils.s2ms(getTimeLineStart());
    }

    public ArrayList<DoodleStep> getStepList() {
        return stepList;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public float getTimeLineEnd() {
        return doodle.getTimelineEnd();
    }

    public float getTimeLineStart() {
        return doodle.getTimelineStart();
    }

    /**
     * Writes the brush settings into the config's DoodleConfig, hands it to the Doodle, then
     * refreshes with false. Does nothing while config or its DoodleConfig is null, so setConfig
     * must come first.
     */
    public void initDoodle(int color, float size, float alpha, Float hardness, int mode) {
        if (config != null) {
            final DoodleConfig doodleConfig = config.getConfig();
            if (doodleConfig != null) {
                final DoodleParam doodleParam = doodleConfig.getDoodleParam();
                doodleParam.setColor(color);
                doodleParam.setSize(size);
                doodleParam.setOpacity(alpha);
                doodleParam.setHardness(hardness);
                doodleParam.setShapeMode(mode);
                doodle.setConfig(doodleConfig);
                doodle.refreshConfig(false);
            }
        }
    }

    public boolean isReduction() {
        return doodle.isReduction();
    }

    public boolean isRevoke() {
        return doodle.isRevoke();
    }

    /**
     * A theme id of 0 means no theme; 0 is also what a parcel without the version tag leaves.
     */
    public boolean isTheme() {
        return mThemeId != 0;
    }

    /**
     * Shifts both ends by offset but clamps only the start at 0. For example, start 1, end 4 and
     * offset -2 give start 0 and end 2.
     */
    public void offset(float offset) {
        float start = getTimeLineStart() + offset;
        final float end = getTimeLineEnd() + offset;
        start = Math.max(0, start);
        setTimeLine(start, end);
    }

    /**
     * Resets the rotation to 0 and the display rectangle to (0,0)-(1,1).
     */
    public void onReset() {
        doodle.setAngle(0);
        doodle.setShowRectF(new RectF(0, 0, 1, 1));
    }

    public void painting(float x, float y, float p, Long time) {
        doodle.painting(x, y, p, time);
    }

    /**
     * Reads in the same order writeToParcel writes. The first string is checked against the
     * version tag. On a mismatch the position is rewound so the id is read from where the string
     * began, and mThemeId keeps its default of 0. Steps are appended to the existing lists rather
     * than replacing them.
     */
    public void readFromParcel(Parcel in) {
        final int pos = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            // version
            in.readInt();
            mThemeId = in.readInt();
        } else {
            in.setDataPosition(pos);
        }
        id = in.readInt();
        level = in.readInt();
        icon = in.readString();
        config = in.readParcelable(DoodleInfoConfig.class.getClassLoader());

        doodle = in.readParcelable(Doodle.class.getClassLoader());
        ArrayList<DoodleStep> list = in.createTypedArrayList(DoodleStep.CREATOR);
        if (list != null) {
            // addAll appends, so the lists are expected to be empty here, as they are when this is
            // called from the Parcel constructor.
            stepList.addAll(list);
        }
        list = in.createTypedArrayList(DoodleStep.CREATOR);
        if (list != null) {
            stepReductionList.addAll(list);
        }
    }

    public void reduction() {
        doodle.reduction();
        // Moves the last taken-back step back onto stepList only when one exists and stepReductionList
        // is longer than the doodle's reduction item list after doodle.reduction().
        if (stepReductionList.size() > 0 && stepReductionList.size() > doodle.getDoodleReductionItemList().size()) {
            DoodleStep doodleStep = stepReductionList.remove(stepReductionList.size() - 1);
            stepList.add(doodleStep);
        }
    }

    public void refresh(boolean thumbnail, boolean config) {
        doodle.refresh(thumbnail, config);
    }

    /**
     * Undo: after doodle.revoke, a step is moved only if stepList is now longer than the Doodle's
     * item list, so a revoke the Doodle did not carry out leaves the step lists unchanged. For
     * example, with 3 steps and 2 items after revoke, the third step moves to stepReductionList.
     */
    public void revoke() {
        doodle.revoke();
        if (stepList.size() > 0 && stepList.size() > doodle.getDoodleItemList().size()) {
            DoodleStep doodleStep = stepList.remove(stepList.size() - 1);
            stepReductionList.add(doodleStep);
        }
    }

    public void setConfig(DoodleInfoConfig doodleInfoConfig) {
        this.config = doodleInfoConfig;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId() {
        id = Utils.getId();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setShowAngle(float angle) {
        doodle.setAngle(angle);
    }

    public void setShowRectF(RectF rectF) {
        doodle.setShowRectF(rectF);
    }

    /**
     * Replaces the stroke record with the given list's elements, not copies of them; null or empty
     * input leaves stepList empty. stepReductionList is not touched.
     */
    public void setStepList(ArrayList<DoodleStep> steps) {
        stepList.clear();
        if (steps != null) {
            if (steps.size() > 0) {
                stepList.addAll(steps);
            }
        }
    }

    public void setThemeId(int themeId) {
        this.mThemeId = themeId;
    }

    public void setTimeLine(float start, float end) {
        doodle.setTimeline(start, end);
    }

    public void startPoint(float x, float y, float p, Long time) {
        doodle.startPaint(x, y, p, time);
    }

    @Override
    public String toString() {
        return "DoodleInfo{" +
                " hash=" + hashCode() +
                ",id=" + id +
                ", level=" + level +
                ", icon='" + icon + '\'' +
                ", config=" + config +
                ", doodle=" + doodle +
                ", mThemeId=" + mThemeId +
                '}';
    }

    /**
     * Layout: tag, version, theme id, id, level, icon, config, doodle, then both step lists. Any
     * change must be mirrored in readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(mThemeId);
        dest.writeInt(id);
        dest.writeInt(level);
        dest.writeString(icon);
        dest.writeParcelable(config, flags);

        dest.writeParcelable(doodle, flags);
        dest.writeTypedList(stepList);
        dest.writeTypedList(stepReductionList);
    }

    /**
     * Deep copy: the Doodle, the config and every step are copied with their own copy methods. The
     * id is not copied.
     */
    @Override
    public DoodleInfo copy() {
        DoodleInfo doodleInfo = new DoodleInfo();
        doodleInfo.level = level;
        doodleInfo.icon = icon;
        doodleInfo.doodle = doodle.copy();
        doodleInfo.mThemeId = mThemeId;

        if (null != config) {
            doodleInfo.config = config.copy();
        }

        if (stepList.size() > 0) {
            for (DoodleStep doodleStep : stepList) {
                doodleInfo.stepList.add(doodleStep.copy());
            }
        }
        if (stepReductionList.size() > 0) {
            for (DoodleStep doodleStep : stepReductionList) {
                doodleInfo.stepReductionList.add(doodleStep.copy());
            }
        }
        return doodleInfo;
    }
}
