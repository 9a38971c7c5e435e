/*
 * Wraps a list of key frames and answers two questions about it: how long the span from the first
 * to the last key frame is, and whether the list is usable as an animation. It also travels
 * through a Parcel as a typed list of AnimationObject.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The key frames of one animation of a media, in time order.
 */
public class AnimationGroup implements Parcelable {
    private final List<AnimationObject> mList;

    public AnimationGroup(List<AnimationObject> list) {
        // Copying the argument keeps later changes to the caller's list out of this group; null
        // becomes an empty list, so getLineDuration and isValid never meet a null list.
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    protected AnimationGroup(Parcel in) {
        mList = in.createTypedArrayList(AnimationObject.CREATOR);
    }

    /**
     * Hands out the live inner list, so adding or removing through it changes this group.
     */
    public List<AnimationObject> getAnimationObjectList() {
        return mList;
    }

    /**
     * Seconds from the first key frame to the last.
     */
    public float getLineDuration() {
        if (mList.isEmpty()) {
            return 0;
        }
        // Reads only the first and last entries and trusts their order: key frames at 1.0, 2.5 and
        // 4.0 give 3.0, while a list that runs backwards gives a negative span.
        return mList.get(mList.size() - 1).getAtTime() - mList.get(0).getAtTime();
    }

    /**
     * Valid with at least two key frames whose times don't go back.
     */
    public boolean isValid() {
        if (mList.size() < 2) {
            return false;
        }
        // Each time is compared with the one before it; equal times pass, so 1.0, 1.0, 2.0 is
        // valid but 1.0, 0.5 is not.
        for (int i = 1; i < mList.size(); i++) {
            if (mList.get(i).getAtTime() < mList.get(i - 1).getAtTime()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnimationGroup> CREATOR = new Creator<AnimationGroup>() {
        @Override
        public AnimationGroup createFromParcel(Parcel in) {
            return new AnimationGroup(in);
        }

        @Override
        public AnimationGroup[] newArray(int size) {
            return new AnimationGroup[size];
        }
    };
}
