/*
 * Holds the style of decorated text: an id and icon, gradient text colors with their stops, centre
 * and outer colors, an optional custom bitmap, a blur flag and an optional shadow block. Instances
 * come from the offline-config constructors, the id/icon constructor or a Parcel. copy picks a
 * constructor by whether a bitmap is present, then reapplies the shadow. The Parcel layout starts
 * with a tag and version, then version-gated fields, then the base fields, and the reader must
 * walk it in that same order.
 */
package com.pelvovik.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

/**
 * 花字数据
 */
public class FlowerTextInfo implements Parcelable {

    private int mId; //返回的id，
    private String mIcon; //网络返回的图片路径
    private int mIconId; // 本地资源
    /**
     * 以下为离线配置
     */

    /**
     * 描边颜色
     */
    private int mOutermostColor;

    /**
     * 折射颜色
     */
    private int mCenterColor;

    /**
     * 文字色彩集
     */
    private int[] mTextColor;

    /**
     * 文字色彩占比
     */
    private float[] mPosition;


    /**
     * Written to the parcel as one byte, 1 for true and 0 for false; any nonzero byte reads back
     * as true.
     */
    private boolean mBlurMask = false;

    /**
     * 用户自定义 的图片
     */
    private transient Bitmap mBitmap;


    /**
     * 用于唯一标识花字记录
     */
    private int mIndex;

    /**
     * 是否生成背景和阴影
     */
    private boolean mBackground = false;

    /**
     * 阴影颜色
     */
    private int mBgColor;

    /**
     * 阴影外边框的颜色
     */
    private int mBgStrokeColor;

    /**
     * 阴影的数量
     */
    private int mBgNum;

    /**
     * 当前阴影的偏移量
     */
    private float[] mBgDistance = new float[]{0.1f, -0.1f};


    /**
     * With a bitmap, the copy shares the same Bitmap object and takes no text colors or stops;
     * without one, it shares the color and stop arrays by reference. Both paths hash mIcon into
     * the id, so a null icon throws here.
     */
    public FlowerTextInfo copy() {
        FlowerTextInfo info;
        if (mBitmap == null) {
            info = new FlowerTextInfo(mIcon, mTextColor, mPosition, mCenterColor, mOutermostColor, mBlurMask);
        } else {
            info = new FlowerTextInfo(mIcon, mCenterColor, mOutermostColor, mBitmap, mBlurMask);
        }
        // Shadow values are reapplied afterwards because neither constructor accepts them.
        info.setShadow(mBgColor, mBgStrokeColor, mBgNum, mBgDistance);
        return info;
    }

    public FlowerTextInfo(int id, int iconId) {
        this.mId = id;
        this.mIconId = iconId;
    }


    //本地配置
    public FlowerTextInfo(String id, int[] textColor, float[] position, int centerColor, int outermostColor, boolean blurMask) {
        // The string id doubles as the icon value, and its hashCode becomes the numeric id, so
        // equal strings always give equal ids.
        mId = id.hashCode();
        mIcon = id;
        mTextColor = textColor;
        mPosition = position;
        mCenterColor = centerColor;
        mOutermostColor = outermostColor;
        this.mBlurMask = blurMask;
    }

    //本地配置
    public FlowerTextInfo(String id, int centerColor, int outermostColor, Bitmap bitmap, boolean blurMask) {
        mId = id.hashCode();
        mIcon = id;
        mCenterColor = centerColor;
        mOutermostColor = outermostColor;
        mBitmap = bitmap;
        this.mBlurMask = blurMask;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public boolean isBlurMask() {
        return mBlurMask;
    }

    public void setTextColor(int color) {
        // Both gradient stops carry the same color across positions 0 to 1, which leaves a
        // single-color fill.
        mTextColor = new int[]{color, color};
        mPosition = new float[]{0, 1};
    }

    public int getId() {
        return mId;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getOutermostColor() {
        return mOutermostColor;
    }

    public int getCenterColor() {
        return mCenterColor;
    }

    public int[] getTextColor() {
        return mTextColor;
    }

    public float[] getPosition() {
        return mPosition;
    }


    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isBackground() {
        return mBackground;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public int getBgStrokeColor() {
        return mBgStrokeColor;
    }

    public int getBgNum() {
        return mBgNum;
    }

    public float[] getBgDistance() {
        return mBgDistance;
    }

    public void setShadow(int mBgColor, int mBgStrokeColor, int mShadowNum, float[] mShadowDistance) {
        // Setting any shadow turns the background flag on; the distance array is kept by
        // reference, not copied.
        this.mBackground = true;
        this.mBgColor = mBgColor;
        this.mBgStrokeColor = mBgStrokeColor;
        this.mBgNum = mShadowNum;
        this.mBgDistance = mShadowDistance;
    }

    private static final int VER = 3;
    private static final String VER_TAG = "200917flowertext";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        // The write order must mirror the Parcel constructor: the version 3 field, then the
        // version 2 block, then the base fields starting with mId.
        dest.writeInt(mIndex);
        dest.writeByte(mBackground ? (byte) 1 : (byte) 0);
        dest.writeInt(mBgColor);
        dest.writeInt(mBgStrokeColor);
        dest.writeInt(mBgNum);
        dest.writeFloatArray(mBgDistance);
        dest.writeFloatArray(mPosition);
        // With no bitmap an empty array is written, which decodes back to a null bitmap; otherwise
        // the image is PNG-encoded, and PNG ignores the quality argument.
        dest.writeByteArray(getBytesFromBitmap(mBitmap));
        dest.writeByte(mBlurMask ? (byte) 1 : (byte) 0);

        dest.writeInt(mId);
        dest.writeString(mIcon);
        dest.writeInt(mIconId);
        dest.writeIntArray(mTextColor);
        dest.writeInt(mCenterColor);
        dest.writeInt(mOutermostColor);

    }


    public static final Creator<FlowerTextInfo> CREATOR = new Creator<FlowerTextInfo>() {
        public FlowerTextInfo createFromParcel(Parcel source) {
            return new FlowerTextInfo(source);
        }

        public FlowerTextInfo[] newArray(int size) {
            return new FlowerTextInfo[size];
        }
    };


    public FlowerTextInfo(Parcel source) {
        // Kept so that a parcel without the tag can be rewound to where reading started.
        int position = source.dataPosition();
        String tag = source.readString();
        if (VER_TAG.equals(tag)) {
            int ver = source.readInt();
            // A version 1 parcel skips both gated blocks and goes straight to the base fields. It
            // keeps index 0, no background, the default shadow distances, no stops and no bitmap.
            if (ver >= 3) {
                mIndex = source.readInt();
            }

            if (ver >= 2) {
                mBackground = source.readByte() == 0 ? false : true;
                mBgColor = source.readInt();
                mBgStrokeColor = source.readInt();
                mBgNum = source.readInt();
                mBgDistance = source.createFloatArray();
                mPosition = source.createFloatArray();
                mBitmap = getBitmapFromArrayBytes(source.createByteArray());
                mBlurMask = source.readByte() == 0 ? false : true;
            }
            mId = source.readInt();
            mIcon = source.readString();
            mIconId = source.readInt();
            mTextColor = source.createIntArray();
            mCenterColor = source.readInt();
            mOutermostColor = source.readInt();
        } else {
            // Untagged data is not read at all: the position returns to where it started and every
            // field keeps its default.
            source.setDataPosition(position);
        }
    }

    private Bitmap getBitmapFromArrayBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // BitmapFactory returns null when the bytes cannot be decoded, which includes an empty
        // array.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
        }
        return baos.toByteArray();
    }


}
