/*
 * Base for media items whose state is held by a native engine object reached through
 * m_lNativeHandle. Getters and setters read and write numbered native attributes, often packing
 * several values into one long. The first key-frame data entry serves as a flag word, and
 * key-frame slots hold a time plus a string at attribute 100 + index, with slot 0 as the path.
 * Edits are noted in a TagRecorder and sent to the engine on commit or setLinked. Parcel writing
 * copies attributes 0 to 21 and the key-frame arrays, and reading must follow the same order.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.internal.tags.TagRecorder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Locale;

public abstract class MediaObject2 implements Parcelable {
    protected final int reserved = 0;
    protected static Matrix tempMatrix = new Matrix();
    /**
     * flagAck is used by MGroup as a flag mask, and flagFrom is the attribute syncRenderer writes
     * to.
     */
    protected static int flagAck = 4096, flagMine = 4097, flagFrom = 4098;
    static {
        // The class cannot load before EnhanceVideoEditor is initialized; native_init then runs
        // once, when the class loads.
        if (!EnhanceVideoEditor.isInitialized()) throw new IllegalStateException("AlvaZa not initialized!");
        native_init();
    }

    protected long m_lNativeHandle;
    private Object attachment;
    /**
     * Integer.MIN_VALUE means no weight has been set; isUnset and resetSortWeight depend on this
     * value.
     */
    private int sortWeight = Integer.MIN_VALUE;

    private String mimeType = "*/*";

    /**
     * Collects change records between commits; commit and setLinked serialize it into attribute
     * 131072.
     */
    protected TagRecorder notifier = new TagRecorder();

    public MediaObject2() {
        super();
        if (!EnhanceVideoEditor.isInitialized())
            throw new IllegalStateException("AlvaZa not initialized!");
        // getType is virtual and runs before subclass fields are initialized, so overrides must
        // not depend on them; MGroup returns a constant.
        native_setup_t(getType());
        // The id comes from the identity hash, and the levels start at picture 100, video 100, eq
        // 0, with no change recorded.
        setId(hashCode());
        setLevels(100, 100, 0, false);
    }

    public static float roundOneDecimal(float in) {
        if (Float.isNaN(in)) {
            return in;
        }
        // Using the decimal string avoids binary float error, and ROUND_FLOOR rounds toward
        // negative infinity: 2.37 gives 2.3 and -2.31 gives -2.4.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(in));
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_FLOOR);
        return bigDecimal.floatValue();
    }


    public abstract int getType();

    public abstract MediaObject2 copy();


    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    public int getClipStart() {
        return native_getInteger(5);
    }

    public int getDuration() {
        return native_getInteger(3);
    }

    public int getClipEnd() {
        int clipEnd = native_getInteger(6);
        // A stored end of 0 means up to the end of the media, so a fresh clip spans its whole
        // duration.
        return clipEnd == 0 ? getDuration() : clipEnd;
    }

    public void setOutPoint(int outPoint) {
        if (outPoint >= 0) {
            native_getLong(2);
            // Attribute 2 holds the out point in the high 32 bits and the in point in the low 32;
            // out 1920 and in 1080 read back as 1920 and 1080. Negative values are ignored.
            long value = ((long) outPoint) << 32 | getInPoint();
            native_setData(2, value);
        }
    }

    public void setId(int id) {
        native_setData(1, id);
    }

    // Packs the four edges into 16-bit fields; negative values are offset by 65535.
    public long encodeRect(Rect rect) {
        if (rect == null) {
            return 0L;
        }
        long data = 0L;
        data |= rect.left < 0 ? rect.left + 65535L : rect.left;
        data |= (rect.top < 0 ? rect.top + 65535L : rect.top) << 16L;
        data |= (rect.right < 0 ? rect.right + 65535L : rect.right) << 32L;
        data |= (rect.bottom < 0 ? rect.bottom + 65535L : rect.bottom) << 48L;
        return data;
    }

    public Object getAttachment() {
        return attachment;
    }

    public void setInPoint(int inPoint) {
        if (inPoint >= 0) {
            // The high half, the out point, is kept and only the low half is replaced; negative
            // values are ignored.
            native_setData(2, (native_getLong(2) >> 32L << 32) | inPoint);
        }
    }

    public int getTimelineEnd() {
        return native_getInteger(8);
    }

    public void onChanged() {
    }

    /**
     * Writes and records a change of kind 4 only when the pair changed; it always returns true.
     */
    public boolean setTimelinePosition(int start, int end) {
        if (getTimelineStart() != start || getTimelineEnd() != end) {
            native_setData(7, start);
            native_setData(8, end);
            notifier.record(4L);
        }
        return true;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * Reverses encodeRect: -1 is stored as 65534, which is above 32767, so it decodes to 65534 -
     * 65535 = -1.
     */
    public Rect decodeRect(long encodeData) {
        Rect rect = new Rect();

        rect.left = (int) (encodeData & 0xFFFF);
        if (rect.left > 32767) {
            rect.left -= 65535;
        }

        rect.top = (int) ((encodeData >> 16L) & 0xFFFF);
        if (rect.top > 32767) {
            rect.top -= 65535;
        }

        rect.right = (int) ((encodeData >> 32L) & 0xFFFF);
        if (rect.right > 32767) {
            rect.right -= 65535;
        }

        rect.bottom = (int) ((encodeData >> 48L) & 0xFFFF);
        if (rect.bottom > 32767) {
            rect.bottom -= 65535;
        }
        return rect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void finalize() throws Throwable {
        // release only frees a native object whose handle is not 0, so an explicit release before
        // collection does not call native_finalize with a zero handle.
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    public long getNativeHandle() {
        return m_lNativeHandle;
    }

    public int getTimelineStart() {
        return native_getInteger(7);
    }

    public int getInPoint() {
        return (int) native_getLong(2);
    }

    public int getId() {
        return native_getInteger(1);
    }

    public void resetSortWeight() {
        this.sortWeight = Integer.MIN_VALUE;
    }

    public int getOutPoint() {
        return (int) (native_getLong(2) >> 32);
    }

    /**
     * Sends the changes recorded since the last commit to the engine (attribute 131072, as
     * setLinked does).
     */
    public MediaObject2 commit(boolean syncToMain) {
        native_setData(131072, notifier.serialize(syncToMain));
        return this;
    }

    public MediaObject2 setLinked(boolean linked) {
        native_setData(131072, notifier.serialize(linked));
        return this;
    }

    /**
     * Width and height take the low 16 bits of attributes 9 and 10, where setLevels keeps the
     * volumes in higher bits; values outside 0 to 65534 are skipped.
     */
    public MediaObject2 setDimensions(int width, int height) {
        if (width >= 0 && width < 65535) {
            long size = native_getLong(9);
            native_setData(9, ((size >> 16L) << 16L) | width);
        }
        if (height >= 0 && height < 65535) {
            long size = native_getLong(10);
            native_setData(10, (size >> 16L << 16L) | height);
        }
        return this;
    }


    public String getPath() {
        return getStringData(0);
    }

    public int getClipDuration() {
        return clipLength(false);
    }

    /**
     * Matches the initial Integer.MIN_VALUE and resetSortWeight.
     */
    public boolean isUnset() {
        return sortWeight == Integer.MIN_VALUE;
    }

    /**
     * The real argument is not used; the result is end minus start, floored at 0.
     */
    public int clipLength(boolean real) {
        return Math.max(getClipEnd() - getClipStart(), 0);
    }

    public long getKeyFrameData(int index) {
        return native_getArrayData(4, index);
    }

    public long getKeyTime(int index) {
        // Times are stored multiplied by 1000 (see setKeyFrame), so this returns the caller's
        // units; a negative stored value reads as 0.
        long t = native_getArrayData(3, index);
        return t >= 0 ? t / 1000 : 0;
    }

    public boolean reset(int forced) {
        return native_reset(forced) > 0;
    }

    public void setKeyFrameData(int index, long value) {
        native_setArrayData(4, index, value);
    }

    public MediaObject2 setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void release() {
        if (m_lNativeHandle != 0L) {
            native_finalize();
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
                "Media path:%s,sort weight:%d,clip time(%d,%d),timeline(%d,%d),duration(%d,#%d),%s",
                this.getPath(), this.getSortWeight(), this.getClipStart(), this.getClipEnd(),
                this.getTimelineStart(), this.getTimelineEnd(), this.getClipDuration(),
                this.getDuration(), super.toString());
    }

    private native void native_setup(MediaObject2 other);

    private native void native_setup_t(int type);

    private static native void native_init();

    private native int native_reset(int forced);

    public final native int native_setData(int attrId, byte[] stringValue);

    public final native void native_setArrayData(int attrId, int index, long arrayValue);

    public final native int native_getArrayDataSize(int attrId);

    public final native long native_getArrayData(int attrId, int index);

    public final native long native_getLong(int attrId);

    public final native int native_getInteger(int attrId);

    public final native void native_setData(int attrId, int intValue);

    public final native int native_setData(int attrId, long value);

    public final native byte[] native_getByteArray(int attrId);


    public final native int native_removeArrayData(int attrId);

    private native void native_finalize();

    /**
     * Copies the other object's native state, then gives the copy a new id and writes its type
     * into attribute 0.
     */
    public MediaObject2(MediaObject2 other) {
        super();
        if (!EnhanceVideoEditor.isInitialized())
            throw new IllegalStateException("AlvaZa not initialized!");
        native_setup(other);
        setId(hashCode());
        native_setData(0, getType());
    }

    public void commitChanges() {
        commit(false);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: mime type, sort weight, the 22 longs of attributes 0 to 21, key-frame times with
        // strings, key-frame data, then a tag byte and the attachment. readFromParcel reads it in
        // the same order.
        dest.writeString(mimeType);
        dest.writeInt(sortWeight);
        for (int i = 0; i <= 21; i++) {
            dest.writeLong(native_getLong(i));
        }
        int arrayLength = native_getArrayDataSize(3);
        dest.writeInt(arrayLength);
        if (arrayLength > 0) {
            for (int i = 0; i < arrayLength; i++) {
                dest.writeLong(getKeyTime(i));
                // The string at each slot index is written with its time so readFromParcel can
                // rebuild both through setKeyFrame.
                dest.writeString(getStringData(i));
            }
        }
        arrayLength = native_getArrayDataSize(4);
        dest.writeInt(arrayLength);
        for (int i = 0; i < arrayLength; i++) {
            dest.writeLong(getKeyFrameData(i));
        }
        // Serializable is checked first, so an attachment that is both Serializable and Parcelable
        // is written as Serializable; tag 0 writes nothing and reading leaves the attachment
        // unchanged.
        if (attachment instanceof Serializable) {
            dest.writeByte((byte) 1);
            dest.writeSerializable((Serializable) attachment);
        } else if (attachment instanceof Parcelable) {
            dest.writeByte((byte) 2);
            dest.writeParcelable((Parcelable) attachment, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    public void readFromParcel(Parcel in) {
        mimeType = in.readString();
        sortWeight = in.readInt();
        // Attributes 0 to 21 come back as raw longs in the order written, including the packed
        // points, dimensions and rects.
        for (int i = 0; i <= 21; i++) {
            native_setData(i, in.readLong());
        }
        int arrayLength = in.readInt();
        if (arrayLength > 0) {
            for (int i = 0; i < arrayLength; i++) {
                setKeyFrame(i, in.readLong(), in.readString());
            }
        }
        arrayLength = in.readInt();
        if (arrayLength > 0) {
            for (int i = 0; i < arrayLength; i++) {
                // Index -1 appends each value after any data already present.
                setKeyFrameData(-1, in.readLong());
            }
        }
        byte type = in.readByte();
        if (type == 1) {
            attachment = in.readSerializable();
        } else if (type == 2) {
            attachment = in.readParcelable(getClass().getClassLoader());
        }
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public void setPath(String path) {
        setKeyFrame(0, 0, path);
    }

    public boolean setKeyFrame(int index, long keyTime, String stringValue) {

        // A negative or out-of-range index appends a new slot, whose real index is read back after
        // the write.
        boolean add = index < 0 || index >= native_getArrayDataSize(3);
        // Example: keyTime 1500 is stored as 1500000, and getKeyTime returns 1500.
        native_setArrayData(3, index, keyTime * 1000);

        if (add) {
            index = native_getArrayDataSize(3) - 1;
        }
        // The string goes to attribute 100 + index, and 65435 is the last index that keeps this id
        // at or below 65535.
        if (index < 65436) {
            String text = stringValue;
            // An empty path is stored as null. The bytes use the platform charset,
            // matching the decoding in getStringData.
            return native_setData(100 + index, TextUtils.isEmpty(text) ? null : text.getBytes()) >= 0;
        }
        return false;
    }

    public String getStringData(int index) {
        byte[] data = native_getByteArray(100 + index);
        if (data != null) {
            return new String(data);
        }
        return null;
    }

    public boolean setClipRange(int clipStart, int clipEnd) {
        // Accepts start < end, or both 0, which resets the range; both ends are capped at the
        // duration, so with duration 5000, (1000, 8000) stores 1000 and 5000.
        if (clipStart < clipEnd || (clipStart == clipEnd && clipStart == 0)) {
            int start = Math.min(clipStart, getDuration()), end = Math.min(clipEnd, getDuration());
            // Compares with the raw end (attribute 6), not getClipEnd, so storing 0 still counts
            // as a change when the end was set.
            if (getClipStart() != start || native_getInteger(6) != end) {
                native_setData(5, start);
                native_setData(6, end);
                notifier.record(4L);
            }
            return true;
        }
        return false;
    }

    public void setDuration(int duration) {
        native_setData(3, duration);
    }

    /**
     * The flag word is key-frame data 0; a negative stored value is treated as no flags before the
     * bits are cleared.
     */
    public void clearFlags(long flags) {
        long result = Math.max(0L, getKeyFrameData(0)) & (~flags);
        setKeyFrameData(0, result);
    }

    /**
     * Puts the media on or off the timeline (flag bit 34); with notify the change goes out with
     * the next commit.
     */
    public MediaObject2 setEnabled(boolean enabled, boolean notify) {
        if (enabled) {
            setFlags(1L << 34);
        } else {
            clearFlags(1L << 34);
        }
        if (notify) {
            notifier.record(1L);
        }
        return this;
    }

    public MediaObject2 setEnabled(boolean enabled) {
        return setEnabled(enabled, true);
    }

    /**
     * Same flag word as clearFlags; the bits are added to the existing ones and nothing is
     * recorded.
     */
    public void setFlags(long flags) {
        long result = Math.max(0L, getKeyFrameData(0)) | flags;
        setKeyFrameData(0, result);
    }

    public static void fitRect(float ratio, int maxW, int maxH, Rect out) {
        float viewRatio = (float) maxW / maxH;
        // Covers the bounds and may overflow them: ratio 16/9 in 1000x1000 gives width 1778 and
        // height 1000, with left -389 and right 1389.
        int newW = viewRatio > ratio ? maxW : Math.round(maxH * ratio);
        int newH = viewRatio < ratio ? maxH : Math.round(maxW / ratio);
        out.left = (maxW - newW) / 2;
        out.right = out.left + newW;
        out.top = (maxH - newH) / 2;
        out.bottom = out.top + newH;
    }

    public static void fitRect(int maxW, int maxH, float expectRatio, Rect out) {
        fitRect(maxW, maxH, expectRatio, out, false);
    }

    public static void fitRect(int maxW, int maxH, float expectRatio, Rect out, boolean original) {
        float boundsRatio = (float) maxW / (float) maxH;
        // Fits inside the bounds: 16/9 in 1000x1000 keeps width 1000, and the height is
        // floor(562.5) = 562 passed through alignUp with step 2, centred vertically.
        int newW = expectRatio > boundsRatio ? maxW : EditorUtils.alignUp((int) Math.floor(maxH * expectRatio), 2);
        int newH = expectRatio < boundsRatio ? maxH : EditorUtils.alignUp((int) Math.floor(maxW / expectRatio), 2);
        // original widens both sides by 2 before centring.
        if (original) {
            newW += 2;
            newH += 2;
        }
        out.left = (maxW - newW) / 2;
        out.right = out.left + newW;
        out.top = (maxH - newH) / 2;
        out.bottom = out.top + newH;
    }

    // Levels are kept from bit 16 up in attributes 9 and 10; out-of-range values keep the stored ones.
    public void setLevels(int picVolume, int videoVolume, int eqValue, boolean validate) {
        // Attribute 9 keeps its low 16 bits (the width) and bits from 32 up, with picVolume placed
        // at bit 16 and eqValue at bit 24; each must be 0 to 100.
        long data = native_getLong(9);
        native_setData(9, data & 0xffffL | (data >> 32 << 32
                | (eqValue < 0 || eqValue > 100 ? (int) (data >> 24) : eqValue) << 24
                | (picVolume < 0 || picVolume > 100 ? (int) (data >> 16 & 0xffL) : picVolume) << 16));

        // Attribute 10 keeps its low 16 bits (the height) and high half, with videoVolume at bit
        // 16.
        if (videoVolume >= 0 && videoVolume <= 100) {
            long volumeData = native_getLong(10);
            native_setData(10, videoVolume << 16 | volumeData >> 32 << 32 | volumeData & 0xffffL);
        }
        if (validate) {
            notifier.record(1L);
        }
    }


    /**
     * True only if every bit in the mask is set, so a combined mask requires all of its bits.
     */
    public boolean hasFlags(long flags) {
        return (Math.max(0L, getKeyFrameData(0)) & flags) == flags;
    }

    /**
     * A null or empty rect is stored as 0 in attribute 14 or 15.
     */
    public void setRects(Rect picRect, Rect glRect) {
        native_setData(14, picRect == null || picRect.isEmpty() ? 0 : encodeRect(picRect));
        native_setData(15, glRect == null || glRect.isEmpty() ? 0 : encodeRect(glRect));
    }

    public long encodeRect(RectF rect) {
        return encodeRect(new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom)));
    }

    /**
     * Unlike the Rect overload, an empty RectF is still encoded; only null becomes 0.
     */
    public void setRects(RectF rect, RectF glRect) {
        native_setData(14, rect == null ? 0 : encodeRect(rect));
        native_setData(15, glRect == null ? 0 : encodeRect(glRect));
    }

    /**
     * A negative result from the engine is logged and reported as false.
     */
    public boolean syncRenderer(long nativeHandle) {
        int rst = native_setData(flagFrom, nativeHandle);
        if (rst < 0) {
            Logger2.warn("AlvaZa(MediaObject)", "Sync renderer data failed, error: " + rst);
            return false;
        }
        return true;
    }


}
