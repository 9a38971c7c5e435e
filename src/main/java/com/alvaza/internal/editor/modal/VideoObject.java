/*
 * Represents a video clip whose state mostly lives in native attributes, read and written by key,
 * on top of ImageObject. It adds speed, speed curves, looping, mute, reverse and audio settings,
 * and reports changes by recording dirty bits on the notifier. Clip points live in two parallel
 * native arrays, rect codes in array 0 and times in array 1, which the parcel methods copy out and
 * back. The speed curve list is kept in Java, and updateSpeedCurve rebuilds its native form after
 * each change to the curve, duration or clip range.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.effect.data.SpeedCurveSegment;
import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoObject extends ImageObject {
    private boolean aligned;
    public static final Parcelable.Creator<VideoObject> CREATOR = new Parcelable.Creator<VideoObject>() {
        @Override
        public VideoObject createFromParcel(Parcel in) {
            VideoObject object = new VideoObject();
            object.readFromParcel(in);
            return object;
        }

        @Override
        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }
    };
    /**
     * Holds the value buildSpeedCurve writes into its one-slot array; getMediaDuration returns it
     * while a curve is set, and 0 means no curve.
     */
    private long speedCurveHandle;
    /**
     * Java-side copy of the curve points; null or empty means no curve.
     */
    private List<SpeedCurvePoint> speedCurve;

    private VideoObject() {
    }

    /**
     * Stores width through setOutPoint and height through setInPoint, sets factor 100 and
     * interpolation mode 0.
     */
    public VideoObject(int duration, int width, int height) {
        setDuration(duration);
        setOutPoint(width);
        setInPoint(height);
        setFactor(100);
        setInterpolation(0);
    }

    public VideoObject(String path, int duration, int width, int height, boolean sourceAdjust) {
        this(duration, width, height);
        setPath(path);
        if (aligned) {
            setAutoAdjust(false);
        } else {
            setAutoAdjust(sourceAdjust);
        }
    }

    public VideoObject(VideoObject src) {
        super(src);
        // The list is copied into a new ArrayList, but the points in it are the same objects as
        // the source's.
        speedCurve = src.speedCurve == null ? null : new ArrayList<SpeedCurvePoint>(src.speedCurve);
        speedCurveHandle = src.speedCurveHandle;
    }

    @Override
    public M copy() {
        return new VideoObject(this);
    }


    @Override
    public M copyObject() {
        return new VideoObject(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyObject();
    }

    @Override
    public void readFromParcel(Parcel out) {
        // Mirrors writeToParcel: after the base fields come a count, then for each clip point the
        // array-0 value followed by the array-1 value.
        super.readFromParcel(out);
        int clipCount = out.readInt();
        for (int i = 0; i < clipCount; ++i) {
            native_setArrayData(0, -1, out.readLong());
            native_setArrayData(1, -1, out.readLong());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        int clipCount = getPointCount();
        dest.writeInt(clipCount);
        for (int i = 0; i < clipCount; ++i) {
            dest.writeLong(native_getArrayData(0, i));
            dest.writeLong(native_getArrayData(1, i));
        }
    }

    /**
     * 获取当前子类类型
     */
    @Override
    public int getType() {
        return 3;
    }

    public float getSeconds() {
        // Divides the stored value by 1000f, so 2500 gives 2.5.
        return native_getLong(M.TIME_MS) / 1000f;
    }

    /**
     * 获取素材片段数量
     */
    public int getPointCount() {
        // Size of native array 0; array 1 is indexed in step with it.
        return native_getArrayDataSize(0);
    }

    public static class ClipPoint implements Parcelable {
        public final RectF rect;
        public final int time;

        public ClipPoint(RectF rect, int time) {
            this.rect = rect;
            this.time = time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(rect, flags);
            dest.writeInt(time);
        }
        public ClipPoint(Parcel in) {
            rect = in.readParcelable(Rect.class.getClassLoader());
            time = in.readInt();
        }

        public static final Creator<ClipPoint> CREATOR = new Creator<ClipPoint>() {
            @Override
            public ClipPoint createFromParcel(Parcel in) {
                return new ClipPoint(in);
            }
            @Override
            public ClipPoint[] newArray(int size) {
                return new ClipPoint[size];
            }
        };
    }

    /**
     * 获取某一片段的信息
     */
    public ClipPoint getClipPoint(int index) {
        // Decodes the array-0 value into a Rect and converts it to RectF; the time is array 1's
        // value cast to int.
        Rect r = decodeRect(native_getArrayData(0, index));
        RectF rf = new RectF(r);
        int t = (int) native_getArrayData(1, index);
        return new ClipPoint(rf, t);
    }

    public void setSpeedCurveData(byte[] curveData) {
        // Passes the raw curve bytes to the native side and records dirty bit 9, without touching
        // the Java-side curve list or its handle.
        native_setData(65545, curveData);
        notifier.record(9L);
    }
    public int getCurveMode() {
        // Key 22 packs the curve mode from bit 8 up and the type in the low byte; setMode and
        // setCurve each rewrite one part and keep the other.
        return (int) (native_getLong(22) >> 8);
    }
    public VideoObject setKeepPitch(boolean toKeep) {
        if (toKeep) {
            setFlags(4194304L);
        } else {
            clearFlags(4194304L);
        }
        return this;
    }
    public void setLooping(boolean enableLooping) {
        if (enableLooping) {
            setFlags(4L);
        } else {
            clearFlags(4L);
        }
        notifier.record(2L);
    }
    public boolean setInterpolation(int mode) {
        if (mode >= 0 && mode <= 2) {
            // The mode goes into the high 32 bits of key 20 and the low 32 bits are kept, so mode
            // 2 stores 2 << 32 plus the old low word.
            native_setData(20, native_getLong(20) & 0xFFFFFFFFL | (long) mode << 32);
            return true;
        }
        return false;
    }
    public int getFactor() {
        return native_getInteger(18);
    }
    public boolean setSpeedCurve(List<SpeedCurvePoint> list) {
        // A point with timeFactor outside 0 to 1 clears the curve and returns false, so an invalid
        // list also removes any curve set before. A null or empty list clears the curve and
        // returns true. The list is copied, so later changes to the caller's list have no effect.
        if (list != null && list.size() > 0) {
            ArrayList<SpeedCurvePoint> tmpList = new ArrayList<>(list);
            for (SpeedCurvePoint point : tmpList) {
                if (point.timeFactor < 0f || point.timeFactor > 1f) {
                    speedCurve = null;
                    updateSpeedCurve();
                    return false;
                }
            }
            speedCurve = tmpList;
        } else {
            speedCurve = null;
        }
        updateSpeedCurve();
        return true;
    }

    private void updateSpeedCurve() {
        // The curve is built from getMediaDuration(true), the duration without the curve. Dirty
        // bit 4 is recorded only when the handle changes, so clearing an absent curve (0 to 0)
        // records nothing.
        long old = this.speedCurveHandle;
        List<SpeedCurvePoint> curve = this.speedCurve;

        if (curve != null && curve.size() > 0) {
            long[] speedCurveSize = new long[1];
            native_setData(65544, SpeedCurveSegment.buildSpeedCurve(curve, getMediaDuration(true),
                    speedCurveSize, false));
            this.speedCurveHandle = speedCurveSize[0];
        } else {
            this.speedCurveHandle = 0;
        }
        if (old != this.speedCurveHandle) {
            notifier.record(4L);
        }
    }

    @Override
    public void setDuration(int start) {
        // The curve is rebuilt after the base duration changes, because the build takes the media
        // duration.
        super.setDuration(start);
        updateSpeedCurve();
    }
    @Override
    public boolean setClipRange(int in, int out) {
        // finally rebuilds the curve even if the base call throws; the base result is returned
        // unchanged.
        try {
            return super.setClipRange(in, out);
        } finally {
            updateSpeedCurve();
        }
    }

    public VideoObject setLimits(int inMsSecond, int outMsSecond) {
        // Each bound must be in 0 to 65534 to be stored in the high 32 bits of its key, 9 for in
        // and 10 for out. A value outside that range leaves the key unchanged, yet dirty bit 9 is
        // recorded in every case.
        if (inMsSecond >= 0 && inMsSecond < 65535) {
            native_setData(9, (long) inMsSecond << 32 | native_getLong(9) & 0xFFFFFFFFL);
        }
        if (outMsSecond >= 0 && outMsSecond < 65535) {
            native_setData(10, (long) outMsSecond << 32 | native_getLong(10) & 0xFFFFFFFFL);
        }
        notifier.record(9L);
        return this;
    }

    public float getSpeed() {
        // Hundredths of the speed in the low 16 bits of key 19 (see setSpeed).
        return (native_getLong(19) & 0xffff) / 100F;
    }

    @Override
    public boolean applySpeed(float mineSeconds) {
        return setSpeed(mineSeconds, false);
    }

    /**
     * 设置速度
     */
    public boolean setSpeed(float mineSeconds, boolean autoEdit) {
        // Speeds from 0.1 to 100 are stored as truncated hundredths, with autoEdit in bit 16. For
        // example, 0.333 stores 33 and reads back as 0.33, so calling setSpeed(0.333f) again in
        // the same mode still records bit 4, because 0.33 differs from 0.333.
        if (mineSeconds >= 0.1 && mineSeconds <= 100) {
            float old = getSpeed();
            long oldSettings = native_getLong(19);
            boolean oldEditMode = (oldSettings >> 16 & 1) == 1;
            native_setData(19, ((autoEdit ? 1L : 0L) << 16) | ((int) (mineSeconds * 100)) & 0x0000FFFF);
            boolean hadCurve = speedCurve != null && speedCurve.size() > 0;
            // Both the curve list and its handle are dropped, so getMediaDuration falls back to
            // the base duration.
            speedCurve = null;
            speedCurveHandle = 0;
            // Dirty bit 4 is set only if a curve was dropped or the speed or the edit mode actually
            // changed.
            if (hadCurve || old != mineSeconds
                    || oldEditMode != autoEdit) {
                notifier.record(4L);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置声音是否静音
     */
    public void setMuted(boolean noSound) {
        if (noSound) {
            setFlags(32L);
        } else {
            clearFlags(32L);
        }
    }

    /**
     * 设置是否反转对象播放
     */
    public void setReversed(boolean mirror) {
        if (mirror) {
            setFlags(16L);
        } else {
            clearFlags(16L);
        }
    }

    public byte getCurveType() {
        return (byte) (int) (native_getLong(22) & 0xFF);
    }
    // The audio of a video: mix mode, fades (in ms) and noise suppression, attributes 35 to 37.
    public void setMixMode(int mode) {
        native_setData(35, mode);
    }

    public void setAudioFade(int fadeIn, int fadeOut) {
        // fadeOut goes in the high 32 bits and fadeIn in the low; fadeIn 500 with fadeOut 1000
        // stores (1000 << 32) | 500.
        native_setData(36, (long) fadeOut << 32 | fadeIn);
    }

    public void setNsLevel(byte level) {
        native_setData(37, (int) level);
    }

    public VideoObject setAutoAdjust(boolean toAuto) {
        if (toAuto) {
            setFlags(32768L);
        } else {
            clearFlags(32768L);
        }
        return this;
    }
    public boolean isAutoAdjust() {
        return hasFlags(32768L);
    }

    public void setFactor(int factor) {
        native_setData(18, factor);
    }

    /**
     * 设置视频拉伸方式
     */
    public boolean setMode(byte stretch) {
        // Accepts stretch 0 to 4 only; the curve mode from bit 8 up is kept.
        if (stretch >= 0 && stretch <= 4) {
            native_setData(22, (long) getCurveMode()
                    << 8 | stretch);
            return true;
        }
        return false;
    }
    public void setCurve(int tick, AudioObject.CurveSettings envelope) {
        // Writes the envelope through AudioObject.writeCurve, then stores tick as the curve mode
        // and keeps the low-byte type.
        AudioObject.writeCurve(this, envelope);
        native_setData(22, (long) tick
                << 8 | getCurveType());
    }
    @Override
    public VisualM setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        notifier.record(9L);
        return this;
    }
    public ImageObject setMediaSourceBytes(byte[] data, int offset, int length) {
        // Always ends in IllegalAccessError, because setSourceBytes throws unconditionally and is
        // final.
        return setSourceBytes(data, offset, length);
    }

    public final VideoObject setSourceBytes(byte[] data, int offset, int length) {
        throw new IllegalAccessError("Unsupport method `setMediaSourceBytes`");
    }

    public int getStartOffset() {
        return (int) native_getLong(M.START_OFFSET);
    }
    @Override
    public int getMediaDuration(boolean ignoreDynamicFrames) {
        // With ignoreDynamicFrames false and a curve set, the curve handle's value is the
        // duration; otherwise the base duration is used.
        if (!ignoreDynamicFrames && speedCurve != null && speedCurve.size() > 0) {
            return (int) speedCurveHandle;
        } else {
            return super.getMediaDuration(ignoreDynamicFrames);
        }
    }
    public Rect getShowRect() {
        Rect rect = getCropRect();
        // When the crop rect is empty and clip points exist, the first clip point's rect is
        // rounded into the rect that is returned.
        if (rect.isEmpty()) {
            if (getPointCount() > 0) {
                getClipPoint(0).rect.round(rect);
            }
        }

        return rect;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%s,speed(%.3f),factor(%d)",
                super.toString(), getSpeed(), getFactor());
    }


}
