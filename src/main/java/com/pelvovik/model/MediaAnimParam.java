/*
 * Parcelable record of an animation on a media: a name, a duration and a list of IFrame entries,
 * each pairing a rotation angle with an engine AnimationObject. Both classes write their fields in
 * a fixed order and rebuild them in that order through their CREATOR. setList copies into a new
 * ArrayList, so later changes to the caller's list don't reach this one. getList hands out the
 * live list, so callers can change it in place.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.AnimationObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体上的一个动画（回显用）：名称、时长与各帧（旋转角度与动画帧）
 */
public class MediaAnimParam implements Parcelable {
    private final String mName;
    private float mAnimationDuration;
    private ArrayList<IFrame> mList = new ArrayList<>();

    public MediaAnimParam(String name) {
        mName = name;
    }

    protected MediaAnimParam(Parcel in) {
        mName = in.readString();
        mAnimationDuration = in.readFloat();
        // createTypedArrayList builds each entry through IFrame.CREATOR. IFrame's writeToParcel
        // and its Parcel constructor must therefore stay in step with the writeTypedList call
        // below.
        mList = in.createTypedArrayList(IFrame.CREATOR);
    }

    public String getName() {
        return mName;
    }

    public float getAnimationDuration() {
        return mAnimationDuration;
    }

    public void setAnimationDuration(float animationDuration) {
        mAnimationDuration = animationDuration;
    }

    public List<IFrame> getList() {
        return mList;
    }

    public void setList(List<IFrame> list) {
        // Null becomes an empty list, so getList does not return null after this call.
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeFloat(mAnimationDuration);
        dest.writeTypedList(mList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaAnimParam> CREATOR = new Creator<MediaAnimParam>() {
        @Override
        public MediaAnimParam createFromParcel(Parcel in) {
            return new MediaAnimParam(in);
        }

        @Override
        public MediaAnimParam[] newArray(int size) {
            return new MediaAnimParam[size];
        }
    };

    /**
     * 一帧：矩形的旋转角度与引擎的动画帧
     */
    public static class IFrame implements Parcelable {
        private final float mDegree;
        private final AnimationObject mAnimationObject;

        public IFrame(float degree, AnimationObject animationObject) {
            mDegree = degree;
            mAnimationObject = animationObject;
        }

        protected IFrame(Parcel in) {
            mDegree = in.readFloat();
            mAnimationObject = in.readParcelable(AnimationObject.class.getClassLoader());
        }

        public float getDegree() {
            return mDegree;
        }

        public AnimationObject getAnimationObject() {
            return mAnimationObject;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(mDegree);
            // The frame uses its own Parcelable. A null AnimationObject is written as null and
            // read back as null.
            dest.writeParcelable(mAnimationObject, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<IFrame> CREATOR = new Creator<IFrame>() {
            @Override
            public IFrame createFromParcel(Parcel in) {
                return new IFrame(in);
            }

            @Override
            public IFrame[] newArray(int size) {
                return new IFrame[size];
            }
        };
    }
}
