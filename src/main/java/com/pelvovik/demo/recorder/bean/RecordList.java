/*
 * Wraps a list of RecordAudioInfo so the whole list can travel as one Parcelable. writeTypedList
 * writes a count and then each element through its own writeToParcel, and the Parcel constructor
 * rebuilds them with RecordAudioInfo.CREATOR.
 */
package com.pelvovik.demo.recorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecordList implements Parcelable {
    /**
     * Held by reference: the constructor, setList and getList neither copy nor wrap it.
     */
    private List<RecordAudioInfo> mList = null;


    public RecordList(List<RecordAudioInfo> list) {
        this.mList = list;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a count of -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(mList);
    }

    public RecordList(Parcel source) {
        mList = source.createTypedArrayList(RecordAudioInfo.CREATOR);
    }


    public static final Creator<RecordList> CREATOR = new Creator<RecordList>() {

        @Override
        public RecordList createFromParcel(Parcel source) {
            return new RecordList(source);
        }

        @Override
        public RecordList[] newArray(int size) {
            return new RecordList[size];
        }

    };


    public List<RecordAudioInfo> getList() {
        return mList;
    }


    public void setList(List<RecordAudioInfo> list) {
        this.mList = list;
    }


    @Override
    public String toString() {
        return "RecordList{" +
                "mList=" + mList +
                '}';
    }

}
