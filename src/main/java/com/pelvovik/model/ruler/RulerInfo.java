/*
 * Keeps the settings of an alignment ruler: whether it shows, whether it is locked, its horizontal
 * and vertical line counts, an area visibility flag and a list of marker points. copy and setRuler
 * both duplicate each marker through DottedInfo.copy, so the result shares no markers with its
 * source, while setDottedList and addDottedInfo store the given objects. The parcel form is the
 * three flags as bytes, then the two counts, then the typed marker list, and readFromParcel reads
 * them back in that same order.
 */
package com.pelvovik.model.ruler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 对齐线信息
 */
public class RulerInfo implements Parcelable {
    private boolean visible=false;//标尺可见性
    private boolean locking=false;//标尺锁
    private int horizontalNum=9;//横向线条数
    private int verticalNum=12;//纵向线条数

    /**
     * The list is created once here. setDottedList and setRuler refill this same list, so a
     * reference taken from getDottedList stays current, but readFromParcel replaces it with a new
     * list.
     */
    private ArrayList<DottedInfo> dottedList=new ArrayList<>();// 标记点
    private boolean visibleArea=true;

    public RulerInfo(Parcel in) {
        readFromParcel(in);
    }
    public RulerInfo() {
    }

    public RulerInfo copy() {
        RulerInfo ruler=new RulerInfo();
        ruler.setVisible(this.visible);
        ruler.setLocking(this.locking);
        ruler.setHorizontalNum(this.horizontalNum);
        ruler.setVerticalNum(this.verticalNum);
        ruler.setVisibleArea(this.visibleArea);
        if(dottedList!=null && dottedList.size()>0){
            for(DottedInfo dotted:dottedList){
                ruler.getDottedList().add(dotted.copy());
            }
        }
        return ruler;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocking() {
        return locking;
    }

    public int getHorizontalNum() {
        return horizontalNum;
    }

    public int getVerticalNum() {
        return verticalNum;
    }

    /**
     * Returns the live list, not a copy; copy fills the new ruler's markers through this getter.
     */
    public ArrayList<DottedInfo> getDottedList() {
        return dottedList;
    }

    public void readFromParcel(Parcel in) {
        visibleArea = in.readByte() != 0;
        visible = in.readByte() != 0;
        locking = in.readByte() != 0;
        horizontalNum = in.readInt();
        verticalNum = in.readInt();
        dottedList = in.createTypedArrayList(DottedInfo.CREATOR);
    }

    public boolean isVisibleArea() {
        return visibleArea;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLocking(boolean locking) {
        this.locking = locking;
    }

    public void setHorizontalNum(int horizontalNum) {
        this.horizontalNum = horizontalNum;
    }

    public void setVisibleArea(boolean visibleArea) {
        this.visibleArea = visibleArea;
    }

    public void setVerticalNum(int verticalNum) {
        this.verticalNum = verticalNum;
    }

    /**
     * This is a shallow fill: the given list's elements go in by reference, and a null argument
     * just leaves the list empty.
     */
    public void setDottedList(ArrayList<DottedInfo> dottedList) {
        this.dottedList.clear();
        if(dottedList!=null){
            this.dottedList.addAll(dottedList);
        }
    }
    public void addDottedInfo(DottedInfo info){
        this.dottedList.add(info);
    }

    /**
     * DottedInfo does not override equals, so only the same instance is removed; a copy with the
     * same type and value stays in the list.
     */
    public void removeDottedInfo(DottedInfo info) {
        this.dottedList.remove(info);
    }
    public static final Creator<RulerInfo> CREATOR = new Creator<RulerInfo>() {
        @Override
        public RulerInfo createFromParcel(Parcel in) {
            return new RulerInfo(in);
        }

        @Override
        public RulerInfo[] newArray(int size) {
            return new RulerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (visibleArea ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (locking ? 1 : 0));
        dest.writeInt(this.horizontalNum);
        dest.writeInt(this.verticalNum);
        dest.writeTypedList(this.dottedList);
    }

    /**
     * Overwrites this ruler in place with another ruler's state. A null argument changes nothing;
     * otherwise the old markers are dropped before the copies are added.
     */
    public void setRuler(RulerInfo ruler) {
        if(ruler!=null){
            setVisible(ruler.visible);
            setLocking(ruler.locking);
            setVisibleArea(ruler.visibleArea);
            setHorizontalNum(ruler.horizontalNum);
            setVerticalNum(ruler.verticalNum);
            this.dottedList.clear();
            if(ruler.dottedList!=null && ruler.dottedList.size()>0){
                for(DottedInfo dotted:ruler.dottedList){
                    this.dottedList.add(dotted.copy());
                }
            }
        }

    }
}
