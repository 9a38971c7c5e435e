/*
 * Describes one filter or effect placed on a timeline span. It is built either from a single
 * lookup VisualFilterConfig or from an IMediaParamImp whose filter list Utils.getFilterList
 * expands. getEffectInfo turns both sources into EffectInfo entries that share the current start
 * and end. getPip caches those entries in an EffectMultiple that later calls only retime, unless
 * updateConfig rebuilds it. The object travels through a Parcel as a tagged, versioned header
 * ahead of a fixed field layout, and copy produces a separate instance with a fresh id.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.Pip;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜/特效
 */
@Keep
public class FilterInfo implements Parcelable, IPip {
    /**
     * Single lookup filter; when non-null it becomes the first entry returned by getEffectInfo.
     */
    private VisualFilterConfig mLookupConfig;
    private int mLookupIndex = -1;
    private String mLookupID;
    /**
     * Strength of the filter or effect; any value below 0 means it was never set.
     */
    private int mLevel = -1;
    private int mId;
    private IMediaParamImp mMediaParamImp;
    private int mStartTime = 0;
    private int mEndTime = 0;
    private String mResourceId;

    private String mCategory;
    private String mName;
    private String mToningNmae;
    private int mThemeId;
    /**
     * Cache filled by getPip; it is never written to the parcel, so an unparceled instance
     * rebuilds it on its first getPip call.
     */
    private transient EffectMultiple mEffectMultiple = null;

    public FilterInfo(IMediaParamImp mediaParamImp) {
        mId = Utils.getRandomId();
        mMediaParamImp = mediaParamImp;
    }

    public FilterInfo(IMediaParamImp mediaParamImp, int start, int end) {
        mId = Utils.getRandomId();
        mMediaParamImp = mediaParamImp;
        mStartTime = start;
        mEndTime = end;
    }

    public FilterInfo(VisualFilterConfig filterConfig, int index, String id) {
        // Unlike the other two constructors, the id here comes from Utils.getId rather than
        // Utils.getRandomId.
        mId = Utils.getId(); // 滤镜唯一id
        mLookupConfig = filterConfig;
        mLookupIndex = index;
        mLookupID = id;
        // Without a config the span stays 0 to 0; with one, both ends come from the config,
        // converted by Utils.s2ms into the unit the other time fields hold.
        if (null != filterConfig) {
            mStartTime = Utils.s2ms(filterConfig.getStartTime());
            mEndTime = Utils.s2ms(mLookupConfig.getEndTime());
        }
    }

    public void setThemeId(int id) {
        mThemeId = id;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setNetworkId(String category, String id) {
        mCategory = category;
        mResourceId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public VisualFilterConfig getLookupConfig() {
        return mLookupConfig;
    }

    public void setLookupConfig(VisualFilterConfig lookupConfig) {
        mLookupConfig = lookupConfig;
    }

    public int getLookupIndex() {
        return mLookupIndex;
    }

    public void setLookupIndex(int lookupIndex) {
        mLookupIndex = lookupIndex;
    }

    public String getLookupID() {
        return mLookupID;
    }

    public void setLookupID(String lookupID) {
        mLookupID = lookupID;
    }

    public IMediaParamImp getMediaParamImp() {
        return mMediaParamImp;
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * 获取时长
     */
    public float getDuration() {
        // The difference is converted with Utils.ms2s, so an end earlier than the start gives a
        // negative duration.
        return Utils.ms2s(mEndTime - mStartTime);
    }

    public String getResourceId() {
        return mResourceId;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public int getStart() {
        // Satisfies IPip by delegating to getStartTime, so both always report the same value.
        return getStartTime();
    }

    /**
     * 获取滤镜/特效的开始时间
     */
    public int getStartTime() {
        return mStartTime;
    }

    @Override
    public int getEnd() {
        return getEndTime();
    }

    /**
     * 获取滤镜/特效的结束时间
     */
    public int getEndTime() {
        return mEndTime;
    }

    /**
     * 增加偏移量
     */
    public void offset(int offset) {
        // Both ends shift but only the start is clamped at zero; for example start 500, end 2000
        // and offset -800 give start 0 and end 1200.
        mStartTime += offset;
        mEndTime += offset;
        mStartTime = Math.max(0, mStartTime);
    }

    /**
     * 获取滤镜/特效配置
     */
    public ArrayList<EffectInfo> getEffectInfo() {
        // A new list is built on every call; it is empty when neither a lookup config nor media
        // params are set.
        ArrayList<EffectInfo> list = new ArrayList<>();
        if (null != mLookupConfig) {
            EffectInfo effectInfo = new EffectInfo();
            // Every entry gets apply range 0 and this item's own span, so all its effects cover
            // exactly the same stretch of timeline.
            effectInfo.setFilterConfig(mLookupConfig).setTimelineRange(Utils.ms2s(mStartTime), Utils.ms2s(mEndTime));
            effectInfo.setApplyRange(0);
            list.add(effectInfo);
        }
        if (null != mMediaParamImp) {
            // Each filter from the media params adds one entry after the lookup entry, keeping the
            // order Utils.getFilterList returns.
            List<VisualFilterConfig> filters = Utils.getFilterList(mMediaParamImp);
            for (int i = 0; i < filters.size(); i++) {
                VisualFilterConfig config = filters.get(i);
                EffectInfo effectInfo = new EffectInfo();
                effectInfo.setFilterConfig(config).setTimelineRange(Utils.ms2s(mStartTime), Utils.ms2s(mEndTime));
                effectInfo.setApplyRange(0);
                list.add(effectInfo);
            }
        }
        return list;
    }

    @Override
    public Pip getPip() {
        // The first call builds the cache from getEffectInfo; later calls keep the cached entries
        // and only rewrite their timeline range, so changes to the lookup config or media params
        // are not picked up here.
        if (null == mEffectMultiple) {
            mEffectMultiple = new EffectMultiple(getEffectInfo());
        } else {
            List<EffectInfo> list = mEffectMultiple.getList();
            if (null != list) {
                for (EffectInfo info : list) {
                    info.setTimelineRange(Utils.ms2s(mStartTime), Utils.ms2s(mEndTime));
                }
            }
        }
        return mEffectMultiple;
    }

    public void updateConfig() {
        // Called first so that mEffectMultiple is non-null before setValue replaces its entries
        // with a freshly built list.
        getPip();
        mEffectMultiple.setValue(getEffectInfo());
    }

    public EffectMultiple getEffectMultiple() {
        return mEffectMultiple;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setMediaParamImp(IMediaParamImp stickerParamImp) {
        mMediaParamImp = stickerParamImp;
    }

    /**
     * 获取调色参数
     */
    public ArrayList<VisualFilterConfig> getToning() {
        // Null means no media params are set, while an empty list means params exist but yield no
        // filters; either way the caller gets a new list, not the one from Utils.getFilterList.
        if (null != mMediaParamImp) {
            ArrayList<VisualFilterConfig> list = new ArrayList<>();
            List<VisualFilterConfig> filters = Utils.getFilterList(mMediaParamImp);
            if (filters.size() > 0) {
                list.addAll(filters);
            }
            return list;
        }
        return null;
    }

    public String getToningName() {
        return mToningNmae;
    }

    public void setToningName(String toningNmae) {
        mToningNmae = toningNmae;
    }

    /**
     * 设置滤镜/特效的时间
     */
    public void setLineTime(int start, int end) {
        mStartTime = start;
        mEndTime = end;
    }

    /**
     * 设置滤镜/特效的数值 如果小于0 则是没有设置
     */
    public void setLevel(int level) {
        mLevel = level;
    }

    /**
     * 得到滤镜/特效的数值
     */
    public int getLevel() {
        return mLevel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag and version lead the parcel so the reader can tell this layout from one with no
        // header; the header fields go newest version first, and since VER is 4, every block is
        // written.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        if (VER >= 4) {
            dest.writeInt(mThemeId);
        }
        if (VER >= 3) {
            dest.writeString(mToningNmae);
        }
        if (VER >= 2) {
            dest.writeString(mName);
        }
        if (VER >= 1) {
            dest.writeString(mCategory);
            dest.writeString(mResourceId);
        }
        // From here on comes the unversioned core layout, which the Parcel constructor reads in
        // exactly this order.
        dest.writeParcelable(mLookupConfig, flags);
        dest.writeInt(mLookupIndex);
        dest.writeString(mLookupID);
        dest.writeInt(mLevel);
        dest.writeInt(mId);
        dest.writeParcelable(mMediaParamImp, flags);
        dest.writeInt(mStartTime);
        dest.writeInt(mEndTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterInfo> CREATOR = new Creator<FilterInfo>() {
        @Override
        public FilterInfo createFromParcel(Parcel source) {
            return new FilterInfo(source);
        }

        @Override
        public FilterInfo[] newArray(int size) {
            return new FilterInfo[size];
        }
    };

    public FilterInfo(Parcel source) {
        // Remembered so that a parcel without the tag can be rewound and read as core fields only.
        int position = source.dataPosition();
        String tag = source.readString();
        if (VER_TAG.equals(tag)) {
            int ver = source.readInt();
            // Each check matches one writeToParcel block; for example, a version 2 parcel skips
            // the theme id and toning name, then reads name, category and resource id.
            if (ver >= 4) {
                mThemeId = source.readInt();
            }
            if (ver >= 3) {
                mToningNmae = source.readString();
            }
            if (ver >= 2) {
                mName = source.readString();
            }
            if (ver >= 1) {
                mCategory = source.readString();
                mResourceId = source.readString();
            }
        } else {
            // Rewinds over the string just read, leaving theme id, toning name, name, category and
            // resource id at their defaults.
            source.setDataPosition(position);
        }
        mLookupConfig = source.readParcelable(VisualFilterConfig.class.getClassLoader());
        mLookupIndex = source.readInt();
        mLookupID = source.readString();
        mLevel = source.readInt();
        mId = source.readInt();
        mMediaParamImp = source.readParcelable(IMediaParamImp.class.getClassLoader());
        mStartTime = source.readInt();
        mEndTime = source.readInt();
    }

    /**
     * 返回一个克隆
     */
    @Override
    public FilterInfo copy() {
        // This constructor assigns a new id and takes times from the config, so setLineTime below
        // restores this item's own span. The lookup config is shared by reference, media params
        // are copied through their own copy(), and the EffectMultiple cache is left for getPip to
        // rebuild.
        FilterInfo info = new FilterInfo(mLookupConfig, mLookupIndex, mLookupID);
        info.setNetworkId(mCategory, mResourceId);
        if (null != mMediaParamImp)
            info.setMediaParamImp(mMediaParamImp.copy());
        info.setLineTime(mStartTime, mEndTime);
        info.setLevel(mLevel);
        info.setName(mName);
        info.setToningName(mToningNmae);
        info.setThemeId(mThemeId);
        return info;
    }

    @Override
    public String toString() {
        return "FilterInfo{" +
                "mLookupConfig=" + mLookupConfig +
                ", mLevel=" + mLevel +
                ", mId=" + mId +
                ", mMediaParamImp=" + mMediaParamImp +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mResourceId='" + mResourceId + '\'' +
                ", mName='" + mName + '\'' +
                ", mToningNmae='" + mToningNmae + '\'' +
                '}';
    }

    /**
     * A new version needs a matching guarded block in both writeToParcel and the Parcel
     * constructor, placed ahead of the older blocks so the read order stays aligned.
     */
    private static final int VER = 4;
    private static final String VER_TAG = "210517_FilterInfo";

    public boolean isTheme() {
        // Zero, the field's default, counts as not a theme.
        return mThemeId != 0;
    }
}
