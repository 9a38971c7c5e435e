/*
 * Carries the stroke parameters (core id, color, line, alpha and x/y offsets) and maps them into
 * EffectParams in build(). It is parcelled with a marker string and version, so data written
 * without the offsets can still be read. copy() reuses that parcel round trip.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.VisualM.EffectParams;

/**
 * 绘制描边效果
 */
public class MattingStrokeObject implements Parcelable {


    private int mCoreId;
    /**
     * Starts at Integer.MIN_VALUE and reaches build unchanged unless setColor is called.
     */
    private int color = Integer.MIN_VALUE;
    private float line = 0.0F;
    private float alpha = 1f;
    private float nOffSetX = 0F;
    private float nOffSetY = 0F;

    /**
     * Not parcelled, so copy() and unparcelling leave it null, and toString omits it.
     */
    private String localPath;

    public MattingStrokeObject(int coreId) {
        this.mCoreId = coreId;
    }

    /**
     * If the first string is the marker, a version follows, and version 2 adds the two offsets.
     * Otherwise the position is rewound, so the older layout is read from its start with the core
     * id and the offsets stay 0. The reads after the versioned block must follow the order
     * writeToParcel writes them.
     */
    public MattingStrokeObject(Parcel in) {
        final String USER_OBJ = "20230908mattingstroke";

        int startPos = in.dataPosition();
        if (USER_OBJ.equals(in.readString())) {
            int version = in.readInt();
            if (version >= 2) {
                nOffSetX = in.readFloat();
                nOffSetY = in.readFloat();
            }
        } else {
            in.setDataPosition(startPos);
        }
        mCoreId = in.readInt();
        color = in.readInt();
        line = in.readFloat();
        alpha = in.readFloat();
    }

    public static final Creator<MattingStrokeObject> CREATOR = new Creator<MattingStrokeObject>() {
        @Override
        public MattingStrokeObject createFromParcel(Parcel in) {
            return new MattingStrokeObject(in);
        }

        @Override
        public MattingStrokeObject[] newArray(int size) {
            return new MattingStrokeObject[size];
        }
    };

    public int getCoreId() {
        return mCoreId;
    }

    public void setCoreId(int mCoreId) {
        this.mCoreId = mCoreId;
    }

    public int getColor() {
        return color;
    }

    /**
     * 描边颜色
     *
     * @param color int
     */
    public void setColor(int color) {
        this.color = color;
    }

    public float getLine() {
        return line;
    }

    /**
     * 描边范围
     *
     * @param line float
     */
    public void setLine(float line) {
        this.line = line;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * 描边透明度
     *
     * @param alpha float
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getOffSetX() {
        return nOffSetX;
    }

    /**
     * 描边偏移 x
     *
     * @param offSetX float
     */
    public void setOffSetX(float offSetX) {
        this.nOffSetX = offSetX;
    }

    public float getOffSetY() {
        return nOffSetY;
    }

    /**
     * 描边偏移 y
     *
     * @param offSetY float
     */
    public void setOffSetY(float offSetY) {
        this.nOffSetY = offSetY;
    }

    /**
     * Maps each field to its own key under the effect id coreId, with color put as an int and the
     * rest as floats.
     */
    public EffectParams build() {
        EffectParams effectParams = new EffectParams();
        effectParams.id = getCoreId();
        effectParams.putInt("color", color);
        effectParams.put("line", line);
        effectParams.put("alpha", alpha);
        effectParams.put("offsetX", nOffSetX);
        effectParams.put("offsetY", nOffSetY);

        return effectParams;
    }

    @Override
    public String toString() {
        return "MattingStrokeObject{" +
                "mCoreId=" + mCoreId +
                ", color=" + color +
                ", nLine=" + line +
                ", alpha=" + alpha +
                ", nOffSetX=" + nOffSetX +
                ", nOffSetY=" + nOffSetY +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always writes the marker and version 2, then the offsets, then the older fields; a new field
     * needs a higher version and a matching check in the reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final String USER_OBJ = "20230908mattingstroke";
        int version = 2;
        dest.writeString(USER_OBJ);
        dest.writeInt(version);
        dest.writeFloat(this.nOffSetX);
        dest.writeFloat(this.nOffSetY);
        dest.writeInt(this.mCoreId);
        dest.writeInt(this.color);
        dest.writeFloat(this.line);
        dest.writeFloat(this.alpha);
    }

    /**
     * 支持序列化
     */
    public MattingStrokeObject copy() {
        // Writes, rewinds to 0 and reads back to get an independent object, then recycles the
        // pooled parcel; localPath is not carried over.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MattingStrokeObject object = new MattingStrokeObject(parcel);//将数据全部序列化到对象上面
        parcel.recycle();
        return object;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
