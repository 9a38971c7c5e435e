/*
 * Holds an older-style caption: an engine CaptionObject plus the text, colours, stroke, shadow,
 * font path and animation ids, and a start and end on the timeline in milliseconds. A new instance
 * gets an id from Utils.getId() and an empty CaptionObject. copy() and the Parcel constructor
 * rebuild every field except the transient animation list from a Parcel. applyZOrderOnTop moves
 * the caption object to the top of a VirtualVideo by deleting and re-adding it.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.VirtualVideo;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionObject;
import com.pelvovik.utils.Utils;

import java.util.List;

/**
 * 字幕（旧，片尾文字与旧模板里的字幕）：引擎里的一个 CaptionObject，输入的文字与它的样式，时间线上的一段（毫秒）
 */
public class WordInfo implements Parcelable {
    private int mId;
    private int mStart;
    private int mEnd;
    private int mStyleId;
    private String mSortId;
    private String mResourceId;
    private String mInputText;
    private String mInputTextHor;
    private String mText;
    /**
     * The default text colour is 0xffffffff at alpha 1, and the Parcel constructor replaces both
     * values.
     */
    private int mInputTextColor = 0xffffffff;
    private float mInputTextColorAlpha = 1;
    private int mStrokeColor;
    private float mInputTextStrokeWidth;
    private boolean mShadow;
    private int mShadowColor;
    private float mShadowWidth;
    private int mBackground;
    private boolean mBold;
    private boolean mItalic;
    private float mRotateAngle;
    private FlowerTextInfo mFlowerTextInfo;
    private CaptionAnimation mCaptionAnimation;
    private int mInID;
    private int mOutID;
    /**
     * The scale value and stroke alpha both start at 1; the no-arg constructor keeps these, while
     * values read from a Parcel override them.
     */
    private float mDisf = 1;
    private float mTextStrokeAlpha = 1;
    private String mTtfLocalPath;
    private CaptionObject mCaptionObject;
    /**
     * Marked transient and left out of writeToParcel, so copies and parcel round trips start with
     * a null list that must be set again.
     */
    private transient List<IAnim> mAnimList;

    public WordInfo() {
        mId = Utils.getId();
        // No setter exists for the caption object, and both constructors make sure it is non-null,
        // so getCaptionObject never returns null.
        mCaptionObject = new CaptionObject();
    }

    public WordInfo copy() {
        // Makes the copy by a round trip through a pooled Parcel: write this object, rewind, read
        // a new one, then recycle.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Without rewinding to 0, the read would start at the end of the written data.
        parcel.setDataPosition(0);
        // The copy keeps the same mId because the id is written to the parcel, unlike new
        // WordInfo(), which draws a fresh one.
        WordInfo info = new WordInfo(parcel);
        // Recycle only after the copy has been fully read, because the Parcel returns to the pool.
        parcel.recycle();
        return info;
    }

    public CaptionObject getCaptionObject() {
        return mCaptionObject;
    }

    /**
     * 出入场动画按段展开（预览拖动时用）
     */
    public List<IAnim> getAnimList() {
        return mAnimList;
    }

    public void setAnimList(List<IAnim> animList) {
        mAnimList = animList;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        mStart = start;
    }

    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    /**
     * 时长（秒）
     */
    public float getDuration() {
        // Subtracts in milliseconds before converting; for example, start 1000 and end 3500 pass
        // 2500 to Utils.ms2s. Nothing checks that end is after start.
        return Utils.ms2s(mEnd - mStart);
    }

    public int getStyleId() {
        return mStyleId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    public String getSortId() {
        return mSortId;
    }

    public void setSortId(String sortId) {
        mSortId = sortId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public String getInputText() {
        return mInputText;
    }

    public void setInputText(String inputText) {
        mInputText = inputText;
    }

    /**
     * @param inputText 输入的文字
     * @param textHor   横排显示时的文字
     */
    public void setInputText(String inputText, String textHor) {
        // Sets both texts in one call, whereas the single-argument overload leaves mInputTextHor
        // unchanged.
        mInputText = inputText;
        mInputTextHor = textHor;
    }

    public String getInputTextHor() {
        return mInputTextHor;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getInputTextColor() {
        return mInputTextColor;
    }

    public void setInputTextColor(int color) {
        mInputTextColor = color;
    }

    public float getInputTextColorAlpha() {
        return mInputTextColorAlpha;
    }

    public void setInputTextColorAlpha(float alpha) {
        mInputTextColorAlpha = alpha;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public float getInputTextStrokeWidth() {
        return mInputTextStrokeWidth;
    }

    public void setInputTextStrokeWidth(float width) {
        mInputTextStrokeWidth = width;
    }

    public boolean isShadow() {
        return mShadow;
    }

    public void setShadow(boolean shadow) {
        mShadow = shadow;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    public void setShadowWidth(float shadowWidth) {
        mShadowWidth = shadowWidth;
    }

    public int getBackground() {
        return mBackground;
    }

    public void setBackground(int background) {
        mBackground = background;
    }

    public boolean isBold() {
        return mBold;
    }

    public void setBold(boolean bold) {
        mBold = bold;
    }

    public boolean isItalic() {
        return mItalic;
    }

    public void setItalic(boolean italic) {
        mItalic = italic;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public FlowerTextInfo getFlowerTextInfo() {
        return mFlowerTextInfo;
    }

    public void setFlowerTextInfo(FlowerTextInfo flowerTextInfo) {
        mFlowerTextInfo = flowerTextInfo;
    }

    public CaptionAnimation getCaptionAnimation() {
        return mCaptionAnimation;
    }

    /**
     * @param animation 出入场动画（null：无）
     * @param inId      入场动画的 id
     * @param outId     出场动画的 id
     */
    public void setAnimType(CaptionAnimation animation, int inId, int outId) {
        // The animation and both ids change together, since there are no separate setters for the
        // ids.
        mCaptionAnimation = animation;
        mInID = inId;
        mOutID = outId;
    }

    public int getInID() {
        return mInID;
    }

    public int getOutID() {
        return mOutID;
    }

    public float getDisf() {
        return mDisf;
    }

    public void setDisf(float disf) {
        mDisf = disf;
    }

    public float getTextStrokeAlpha() {
        return mTextStrokeAlpha;
    }

    public void setTextStrokeAlpha(float alpha) {
        mTextStrokeAlpha = alpha;
    }

    public String getTtfLocalPath() {
        return mTtfLocalPath;
    }

    public void setTtfLocalPath(String ttfLocalPath) {
        mTtfLocalPath = ttfLocalPath;
    }

    /**
     * 重新加到引擎的最上层
     */
    public void applyZOrderOnTop(VirtualVideo virtualVideo) {
        // A null engine is ignored, and the caption is not touched.
        if (virtualVideo == null) {
            return;
        }
        // Deletes first and then adds, so the object ends up added last; in the reverse order, the
        // delete would remove the caption that was just added.
        virtualVideo.deleteCaption(null, mCaptionObject);
        virtualVideo.addCaption(mCaptionObject);
    }

    protected WordInfo(Parcel in) {
        // Reads fields in exactly the order that writeToParcel writes them; a mismatch shifts
        // every later field.
        mId = in.readInt();
        mStart = in.readInt();
        mEnd = in.readInt();
        mStyleId = in.readInt();
        mSortId = in.readString();
        mResourceId = in.readString();
        mInputText = in.readString();
        mInputTextHor = in.readString();
        mText = in.readString();
        mInputTextColor = in.readInt();
        mInputTextColorAlpha = in.readFloat();
        mStrokeColor = in.readInt();
        mInputTextStrokeWidth = in.readFloat();
        // Booleans are stored as bytes, and nonzero means true.
        mShadow = in.readByte() != 0;
        mShadowColor = in.readInt();
        mShadowWidth = in.readFloat();
        mBackground = in.readInt();
        mBold = in.readByte() != 0;
        mItalic = in.readByte() != 0;
        mRotateAngle = in.readFloat();
        // Nested parcelables load with their own class loaders and come back null wherever null
        // was written.
        mFlowerTextInfo = in.readParcelable(FlowerTextInfo.class.getClassLoader());
        mCaptionAnimation = in.readParcelable(CaptionAnimation.class.getClassLoader());
        mInID = in.readInt();
        mOutID = in.readInt();
        mDisf = in.readFloat();
        mTextStrokeAlpha = in.readFloat();
        mTtfLocalPath = in.readString();
        mCaptionObject = in.readParcelable(CaptionObject.class.getClassLoader());
        // A null caption written to the parcel reads back as null, and replacing it keeps the
        // caption non-null for callers.
        if (mCaptionObject == null) {
            mCaptionObject = new CaptionObject();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout that the Parcel constructor and copy() rely on; the
        // animation list is not written.
        dest.writeInt(mId);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mStyleId);
        dest.writeString(mSortId);
        dest.writeString(mResourceId);
        dest.writeString(mInputText);
        dest.writeString(mInputTextHor);
        dest.writeString(mText);
        dest.writeInt(mInputTextColor);
        dest.writeFloat(mInputTextColorAlpha);
        dest.writeInt(mStrokeColor);
        dest.writeFloat(mInputTextStrokeWidth);
        dest.writeByte((byte) (mShadow ? 1 : 0));
        dest.writeInt(mShadowColor);
        dest.writeFloat(mShadowWidth);
        dest.writeInt(mBackground);
        dest.writeByte((byte) (mBold ? 1 : 0));
        dest.writeByte((byte) (mItalic ? 1 : 0));
        dest.writeFloat(mRotateAngle);
        dest.writeParcelable(mFlowerTextInfo, flags);
        dest.writeParcelable(mCaptionAnimation, flags);
        dest.writeInt(mInID);
        dest.writeInt(mOutID);
        dest.writeFloat(mDisf);
        dest.writeFloat(mTextStrokeAlpha);
        dest.writeString(mTtfLocalPath);
        dest.writeParcelable(mCaptionObject, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
        @Override
        public WordInfo createFromParcel(Parcel in) {
            return new WordInfo(in);
        }

        @Override
        public WordInfo[] newArray(int size) {
            return new WordInfo[size];
        }
    };
}
