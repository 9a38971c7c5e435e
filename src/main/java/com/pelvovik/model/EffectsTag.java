/*
 * Carries the extra data of an editor effect and copies it by a Parcel round trip. copy writes
 * every field with writeToParcel, rewinds the Parcel and reads it back through the Parcel
 * constructor. Those two methods must therefore list the same fields with the same types in the
 * same order. A field added to only one of them is lost, or it shifts every later read. Apart from
 * that the class is plain getters and setters, and isTheme derives theme membership from the theme
 * id.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 特效的附加信息（放在 EffectInfo 的 tag 里）：来源资源、类型、所在画中画、主题
 * 字段名即草稿 JSON 里的键（见 gson.Gson）
 */
public class EffectsTag implements Parcelable {

    private String url;
    private String mName;
    private String mEffectType;
    /**
     * nId is the effect id set by the constructor or setId; mDataId is a separate value that has
     * only a setter.
     */
    private int nId;
    private int mDataId;
    private String mCategory;
    private String mResourceId;
    private String mLocalPath;
    private int mPipId;
    private int mDuration;
    private int mLevel;
    private int nIndex;
    private int mThemeId;

    /**
     * Leaves every string null and every number 0, so isTheme is false until setThemeId is called.
     */
    public EffectsTag() {
    }

    public EffectsTag(String url, String name, String effectType, int id) {
        this.url = url;
        this.mName = name;
        this.mEffectType = effectType;
        this.nId = id;
    }

    protected EffectsTag(Parcel in) {
        url = in.readString();
        mName = in.readString();
        mEffectType = in.readString();
        nId = in.readInt();
        mDataId = in.readInt();
        mCategory = in.readString();
        mResourceId = in.readString();
        mLocalPath = in.readString();
        mPipId = in.readInt();
        mDuration = in.readInt();
        mLevel = in.readInt();
        nIndex = in.readInt();
        mThemeId = in.readInt();
    }

    public static final Creator<EffectsTag> CREATOR = new Creator<EffectsTag>() {
        @Override
        public EffectsTag createFromParcel(Parcel in) {
            return new EffectsTag(in);
        }

        @Override
        public EffectsTag[] newArray(int size) {
            return new EffectsTag[size];
        }
    };

    public EffectsTag copy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset to 0 before reading. Without this
        // the constructor would read past the written data.
        parcel.setDataPosition(0);
        EffectsTag tag = new EffectsTag(parcel);
        // The Parcel comes from Parcel.obtain and goes back to the pool here; tag holds no
        // reference to it.
        parcel.recycle();
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return mName;
    }

    public String getEffectType() {
        return mEffectType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setEffectType(String effectType) {
        mEffectType = effectType;
    }

    public int getNId() {
        return nId;
    }

    public void setId(int id) {
        this.nId = id;
    }

    public void setDataId(int dataId) {
        this.mDataId = dataId;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public int getPipId() {
        return mPipId;
    }

    public void setPipId(int pipId) {
        this.mPipId = pipId;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setIndex(int index) {
        this.nIndex = index;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        this.mThemeId = themeId;
    }

    /**
     * 由主题加入的特效
     */
    public boolean isTheme() {
        // Any non-zero id counts, negative ones included; ExtSceneParam.isTheme requires a
        // positive id instead.
        return mThemeId != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(mName);
        dest.writeString(mEffectType);
        dest.writeInt(nId);
        dest.writeInt(mDataId);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeString(mLocalPath);
        dest.writeInt(mPipId);
        dest.writeInt(mDuration);
        dest.writeInt(mLevel);
        dest.writeInt(nIndex);
        // Index and theme id are written last, and the Parcel constructor reads them last in the
        // same order.
        dest.writeInt(mThemeId);
    }

    public int getIndex() {
        return nIndex;
    }
}
