/*
 * A cover template entry that starts from server fields and becomes downloaded once setPath
 * receives the extracted directory. It becomes parsed once portrait or landscape configs are set,
 * after which getDst picks the config for a preview aspect ratio. Only the server fields, the path
 * and the downloaded flag cross a parcel. The parsed configs are transient and skipped, so an
 * unparceled copy reports isParsed false until they are set again.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 封面模板：资源服务器上的一项（id、分类、压缩包地址、封面图），下载解压后的目录，
 * 解析出的竖屏与横屏配置（CoverTemplateHelper）
 */
public class CoverTemplateInfo implements Parcelable {
    private final String mId;
    private final String mCategory;
    private final String mUrl;
    private final String mCover;
    private String mPath;
    public boolean isdownloaded;
    private transient CoverConfig mPortrait;
    private transient CoverConfig mLandscape;

    public CoverTemplateInfo(String id, String category, String url, String cover) {
        mId = id;
        mCategory = category;
        mUrl = url;
        mCover = cover;
    }

    public String getId() {
        return mId;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCover() {
        return mCover;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * 解压后的目录（之后算已下载）
     */
    public void setPath(String path) {
        mPath = path;
        // Downloaded state follows the path: null resets it to false, and any non-null value, even
        // an empty one, sets it true.
        isdownloaded = path != null;
    }

    public boolean isParsed() {
        // Either orientation is enough, since getDst falls back to the other one.
        return mPortrait != null || mLandscape != null;
    }

    public void setPortrait(CoverConfig portrait) {
        mPortrait = portrait;
    }

    public void setLandscape(CoverConfig landscape) {
        mLandscape = landscape;
    }

    /**
     * 预览的宽高比所用的配置：竖的（宽高比 <= 1）用竖屏的，否则横屏的；缺一个时用另一个
     */
    public CoverConfig getDst(float previewAsp) {
        // A ratio of exactly 1 counts as portrait. For example, 0.5625 and 1.0 pick portrait and
        // 1.78 picks landscape; the result is null when neither is set.
        if (previewAsp <= 1) {
            return mPortrait != null ? mPortrait : mLandscape;
        }
        return mLandscape != null ? mLandscape : mPortrait;
    }

    protected CoverTemplateInfo(Parcel in) {
        mId = in.readString();
        mCategory = in.readString();
        mUrl = in.readString();
        mCover = in.readString();
        // mPath and isdownloaded are read separately, so isdownloaded keeps the sent value rather
        // than being recomputed from the path.
        mPath = in.readString();
        isdownloaded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCategory);
        dest.writeString(mUrl);
        dest.writeString(mCover);
        dest.writeString(mPath);
        dest.writeByte((byte) (isdownloaded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CoverTemplateInfo> CREATOR = new Creator<CoverTemplateInfo>() {
        @Override
        public CoverTemplateInfo createFromParcel(Parcel in) {
            return new CoverTemplateInfo(in);
        }

        @Override
        public CoverTemplateInfo[] newArray(int size) {
            return new CoverTemplateInfo[size];
        }
    };
}
