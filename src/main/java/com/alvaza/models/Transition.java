/*
 * Describes a transition between clips: a type, an optional gray-alpha mask path, a duration in
 * seconds, a filter id, a reverse flag, an opaque tag and a map of named geometric or numeric
 * parameters. Setters return this so settings can be chained, and copy builds a new instance from
 * the current values. writeToParcel always writes a versioned header before the older field
 * layout. The Parcel constructor checks for that header, so parcels without it are still read in
 * the old layout.
 */
package com.alvaza.models;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 过渡效果对象
 */
@Keep
public final class Transition implements Parcelable {
    /**
     * 未知类型
     */
    public static final int Unknown = -1;
    private String mTitle;
    private TransitionType mType;
    private String mGrayAlphaPath;
    /**
     * Duration in seconds, 1.0 unless changed.
     */
    private float mDuration = 1.0f;
    /**
     * Stays Unknown (-1) unless it is set through the filter-id constructor or setFilterId.
     */
    private int nFilterId = Unknown;
    private boolean mIsError = false;
    private boolean mReverse = false;
    private Object mTag;
    /**
     * Holds the Rect, RectF, Integer, Float, Point or PointF values added by the put overloads.
     * The int and float arguments are autoboxed.
     */
    private HashMap<String, Object> param = new HashMap<>();

    private Transition() {
    }

    public Transition(TransitionType type) {
        this.mType = type;
    }

    public Transition(TransitionType type, String maskPath) {
        this.mType = type;
        this.mGrayAlphaPath = maskPath;
    }

    public Transition(int filterId) {
        this.nFilterId = filterId;
        // Choosing a filter id always sets the type to the custom-filter-id type.
        this.mType = TransitionType.TRANSITION_CUSTOM_FILTER_ID;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return this
     */
    public Transition setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * 设置遮罩路径
     *
     * @param grayAlphaPath 遮罩路径
     * @return this
     */
    public Transition setGrayAlphaPath(String grayAlphaPath) {
        this.mGrayAlphaPath = grayAlphaPath;
        return this;
    }

    /**
     * 设置类型
     *
     * @param type {@link TransitionType}
     * @return this
     */
    public Transition setType(TransitionType type) {
        this.mType = type;
        return this;
    }

    /**
     * 设置过渡持续时间(单位:秒)
     *
     * @param duration 过渡持续时间
     * @return this
     */
    public Transition setDuration(float duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * 设置过渡是否反播
     *
     * @param reverse 是否反播
     */
    public Transition setReverse(boolean reverse) {
        this.mReverse = reverse;
        return this;
    }

    /**
     * 设置特效指识
     *
     * @param id 特效Id
     */
    public void setFilterId(int id) {
        this.nFilterId = id;
    }

    /**
     * 标识特效是否异常
     *
     * @param isError true为异常
     */
    public void setIsError(boolean isError) {
        this.mIsError = isError;
    }

    /**
     * 设置外部绑定对象
     *
     * @param obj 对象
     */
    public void setTag(Object obj) {
        this.mTag = obj;
    }

    public Transition put(String key, Rect value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, RectF value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, int value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, float value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, Point value) {
        param.put(key, value);
        return this;
    }

    public Transition put(String key, PointF value) {
        param.put(key, value);
        return this;
    }

    public void remove(String key) {
        // Null or empty keys are ignored.
        if (!TextUtils.isEmpty(key)) {
            param.remove(key);
        }
    }

    /**
     * @return 拷贝一个
     */
    public Transition copy() {
        // The copy shares the tag object and, through putAll, the parameter values by reference;
        // only the map itself is new. The type is passed to the constructor and then set again.
        final Transition transition = new Transition(mType);
        transition.setTitle(mTitle);
        transition.setGrayAlphaPath(mGrayAlphaPath);
        transition.setFilterId(nFilterId);
        transition.setDuration(mDuration);
        transition.setTag(mTag);
        transition.setType(mType);
        transition.setReverse(mReverse);
        transition.param.putAll(param);
        return transition;
    }

    /**
     * 过渡效果标题
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 过渡效果遮罩路径
     */
    public String getGrayAlphaPath() {
        return mGrayAlphaPath;
    }

    /**
     * 过渡效果类型
     */
    public TransitionType getType() {
        return mType;
    }

    /**
     * 过渡效果持续时间(单位:秒)
     */
    public float getDuration() {
        return mDuration;
    }

    public boolean isReverse() {
        return mReverse;
    }

    /**
     * 预览或合成时，实际渲染的特效指识
     */
    public int getFilterId() {
        return nFilterId;
    }

    /**
     * 特效是否异常
     */
    public boolean isIsError() {
        return mIsError;
    }

    /**
     * 获取外部绑定对象
     *
     * @return 设置的对象or null
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * 获取参数
     */
    public final  HashMap<String, Object> getParameter() {
        // Returns the live map, so changes made by the caller affect this transition and any later
        // parcels of it.
        return param;
    }

    @Override
    public String toString() {
        return "Transition{" +
                "mTitle='" + mTitle + '\'' +
                ", mType=" + mType +
                ", mGrayAlphaPath='" + mGrayAlphaPath + '\'' +
                ", mDuration=" + mDuration +
                ", nFilterId=" + nFilterId +
                ", mTag=" + mTag +
                ", param=" + param +
                '}';
    }

    public Transition(Parcel in) {
        // Saved so the read position can be rewound when the header string is absent.
        int pos = in.dataPosition();
        // The versioned layout is the header string, version number, filter id, tag flag and tag,
        // reverse flag and parameters, then the fields shared with the old layout.
        if (VER_TAG.equals(in.readString())) {
            // The version number is read and not used.
            in.readInt();
            nFilterId = in.readInt();
            int tagFlag = in.readInt();
            // The flag written by writeToParcel decides how the tag is restored. TAG_OTHER, or any
            // other value, leaves the tag null, so a tag that is neither Parcelable nor
            // Serializable does not survive parceling.
            if (tagFlag == TAG_PARCEL) {
                mTag = in.readParcelable(Transition.class.getClassLoader());
            } else if (tagFlag == TAG_SERIALIZABLE) {
                mTag = in.readSerializable();
            } else {
                mTag = null;
            }
            mReverse = in.readInt() == 1;
            in.readMap(param, Transition.class.getClassLoader());
        } else {
            // 无版本头的旧数据，回退后按旧格式读取
            in.setDataPosition(pos);
        }
        this.mTitle = in.readString();
        int nIdx = in.readInt();
        // The type travels as its enum ordinal, with -1 for null. Reordering TransitionType
        // changes which type an existing parcel decodes to.
        this.mType = nIdx == -1 ? null : TransitionType.values()[nIdx];
        this.mGrayAlphaPath = in.readString();
        this.mDuration = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written ahead of the tag to record whether the tag follows as a Parcelable, as a
     * Serializable, or not at all.
     */
    private static final int TAG_PARCEL = -200;
    private static final int TAG_SERIALIZABLE = -201;
    private static final int TAG_OTHER = -202;
    /**
     * Marker string that opens every parcel written by writeToParcel. The Parcel constructor
     * compares the first string it reads against it.
     */
    private static final String VER_TAG = "190220Transition";
    private static final int VER = 1;

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(nFilterId);
        // Parcelable is checked before Serializable, so an object that is both is written as a
        // Parcelable.
        if (mTag instanceof Parcelable) {
            dest.writeInt(TAG_PARCEL);
            dest.writeParcelable((Parcelable) mTag, flags);
        } else if (mTag instanceof Serializable) {
            dest.writeInt(TAG_SERIALIZABLE);
            dest.writeSerializable((Serializable) mTag);
        } else {
            dest.writeInt(TAG_OTHER);
        }
        dest.writeInt(mReverse ? 1 : 0);
        // Every value added by the put overloads is a Parcelable or a boxed number, which writeMap
        // can write.
        dest.writeMap(param);
        dest.writeString(this.mTitle);
        // For example, the first constant of TransitionType is written as 0 and null as -1.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeString(this.mGrayAlphaPath);
        dest.writeFloat(this.mDuration);
    }

    public static final Creator<Transition> CREATOR = new Creator<Transition>() {
        @Override
        public Transition createFromParcel(Parcel source) {
            return new Transition(source);
        }

        @Override
        public Transition[] newArray(int size) {
            return new Transition[size];
        }
    };
}
