/*
 * Stores one audio clip of a project and converts it to and from the engine's Music object. Times
 * are kept in milliseconds and converted to seconds through Utils only when talking to Music.
 * getMusic pushes the current fields into a cached Music, and setMusic pulls them back. The class
 * is Parcelable. readFromParcel must read fields in exactly the order writeToParcel writes them,
 * and the copy constructor uses a parcel round trip to make a deep copy. The cached Music is never
 * written to the parcel, so every copy or unparcelled object builds its own.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.models.MusicFilterType;
import com.pelvovik.model.equalizer.Equalizer;
import com.pelvovik.model.tts.TTSItem;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一条音频（模式 32 配乐、33 音效、34 录音、300 配音）：文件，截取范围与在时间线上的位置（毫秒），
 * 音量、淡入淡出、变速、音效、降噪、均衡器、踩点、文字转语音；引擎的 Music 由这些值生成
 */
public class SoundInfo implements Parcelable {

    private int mId;
    private int mMode;
    private String mName;
    private String mPath;
    private String mInternalPath;
    private String mIdentifier;
    private int mSerialNumber;
    private int mLevel;
    private int mThemeId;
    /**
     * 时间线上的位置（毫秒）
     */
    private int mStart, mEnd;
    /**
     * 文件里的截取范围（毫秒）
     */
    private int mTrimStart, mTrimEnd;
    /**
     * The volume defaults to 100 until set, and it is passed to Music as it is.
     */
    private int mMixFactor = 100;
    /**
     * Volume keyframes. The list is non-null after construction and after every setter, which copy
     * the list.
     */
    private ArrayList<Music.MixFactorPoint> mMixFactorPoints = new ArrayList<>();
    private float mAudioFadeIn, mAudioFadeOut;
    private float mSpeed = 1f;
    private boolean mHoldPitch = false;
    private CurveInfo mCurveInfo;
    private MusicFilterType mMusicFilterType;
    /**
     * The pitch defaults to 0.5 and is sent to Music together with the sound effect type.
     */
    private float mPitch = 0.5f;
    private int mMusicNsLevel;
    private Equalizer mEqualizer;
    private TTSItem mTTSItem;
    /**
     * The waveform can be null, and readFloats/writeFloats keep null apart from empty.
     */
    private ArrayList<Float> mWavePoints;
    /**
     * 踩点：手动的点、自动识别的点（秒）
     */
    private ArrayList<Float> mTimeList = new ArrayList<>();
    private ArrayList<Float> mAutoTimeList = new ArrayList<>();
    private boolean mIsAutoPlanting = false;
    private float mBeat = 1f;

    /**
     * A cached engine object that is marked transient and is never parcelled. It is rebuilt lazily
     * by getMusic and cleared by setPath when the file changes.
     */
    private transient Music mMusic;

    public SoundInfo() {
    }

    /**
     * Makes a deep copy by writing the source into a fresh Parcel, rewinding to position 0 and
     * reading it back. Lists and parcelable members become new instances, and the cache starts
     * empty. Without the rewind, the read would start past the data.
     */
    public SoundInfo(SoundInfo info) {
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        readFromParcel(parcel);
        parcel.recycle();
    }

    protected SoundInfo(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        mId = in.readInt();
        mMode = in.readInt();
        mName = in.readString();
        mPath = in.readString();
        mInternalPath = in.readString();
        mIdentifier = in.readString();
        mSerialNumber = in.readInt();
        mLevel = in.readInt();
        mThemeId = in.readInt();
        mStart = in.readInt();
        mEnd = in.readInt();
        mTrimStart = in.readInt();
        mTrimEnd = in.readInt();
        mMixFactor = in.readInt();
        mMixFactorPoints = in.createTypedArrayList(Music.MixFactorPoint.CREATOR);
        mAudioFadeIn = in.readFloat();
        mAudioFadeOut = in.readFloat();
        mSpeed = in.readFloat();
        mHoldPitch = in.readByte() != 0;
        mCurveInfo = in.readParcelable(CurveInfo.class.getClassLoader());
        // The sound effect is stored as its enum ordinal, with -1 for none. Reader and writer must
        // see the same MusicFilterType order.
        int filter = in.readInt();
        mMusicFilterType = filter < 0 ? null : MusicFilterType.values()[filter];
        mPitch = in.readFloat();
        mMusicNsLevel = in.readInt();
        mEqualizer = in.readParcelable(Equalizer.class.getClassLoader());
        mTTSItem = in.readParcelable(TTSItem.class.getClassLoader());
        mWavePoints = readFloats(in);
        mTimeList = readFloats(in);
        mAutoTimeList = readFloats(in);
        mIsAutoPlanting = in.readByte() != 0;
        mBeat = in.readFloat();
        // A freshly read object never shares or keeps an engine Music.
        mMusic = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mMode);
        dest.writeString(mName);
        dest.writeString(mPath);
        dest.writeString(mInternalPath);
        dest.writeString(mIdentifier);
        dest.writeInt(mSerialNumber);
        dest.writeInt(mLevel);
        dest.writeInt(mThemeId);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mTrimStart);
        dest.writeInt(mTrimEnd);
        dest.writeInt(mMixFactor);
        dest.writeTypedList(mMixFactorPoints);
        dest.writeFloat(mAudioFadeIn);
        dest.writeFloat(mAudioFadeOut);
        dest.writeFloat(mSpeed);
        dest.writeByte((byte) (mHoldPitch ? 1 : 0));
        dest.writeParcelable(mCurveInfo, flags);
        // Writes -1 when there is no sound effect, so readFromParcel restores null.
        dest.writeInt(mMusicFilterType == null ? -1 : mMusicFilterType.ordinal());
        dest.writeFloat(mPitch);
        dest.writeInt(mMusicNsLevel);
        dest.writeParcelable(mEqualizer, flags);
        dest.writeParcelable(mTTSItem, flags);
        writeFloats(dest, mWavePoints);
        writeFloats(dest, mTimeList);
        writeFloats(dest, mAutoTimeList);
        dest.writeByte((byte) (mIsAutoPlanting ? 1 : 0));
        dest.writeFloat(mBeat);
    }

    /**
     * Writes a size prefix and then each value. A size of -1 marks a null list, so it can be told
     * apart from an empty list with size 0.
     */
    private static void writeFloats(Parcel dest, List<Float> list) {
        if (list == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(list.size());
        for (Float value : list) {
            dest.writeFloat(value);
        }
    }

    /**
     * Reads the format written by writeFloats and returns null for a negative size.
     */
    private static ArrayList<Float> readFloats(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        ArrayList<Float> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(in.readFloat());
        }
        return list;
    }

    @Override
    public int describeContents() {
        // None of the fields are file descriptors, so no special contents are reported.
        return 0;
    }

    public static final Creator<SoundInfo> CREATOR = new Creator<SoundInfo>() {
        @Override
        public SoundInfo createFromParcel(Parcel in) {
            return new SoundInfo(in);
        }

        @Override
        public SoundInfo[] newArray(int size) {
            return new SoundInfo[size];
        }
    };

    public SoundInfo copy() {
        return new SoundInfo(this);
    }

    /**
     * 引擎的音频：文件、截取、时间线位置、淡入淡出、音量、变速与音效都取自本对象
     */
    public Music getMusic() {
        // Returns null while no path is set. Otherwise it reuses the cached Music and reapplies
        // every synced field on each call, so changes made through setters reach the engine the
        // next time this is called.
        if (mMusic == null) {
            if (TextUtils.isEmpty(mPath)) {
                return null;
            }
            mMusic = new Music(mPath);
        }
        // Converts milliseconds to seconds for both the trim range and the timeline range. Noise
        // level, equalizer, curve, TTS and beat points are not applied here.
        mMusic.setTimeRange(Utils.ms2s(mTrimStart), Utils.ms2s(mTrimEnd));
        mMusic.setTimelineRange(Utils.ms2s(mStart), Utils.ms2s(mEnd));
        mMusic.setFadeInOut(mAudioFadeIn, mAudioFadeOut);
        mMusic.setMixFactor(mMixFactor);
        mMusic.setMixFactorPoints(mMixFactorPoints);
        mMusic.setSpeed(mSpeed, mHoldPitch);
        mMusic.setMusicFilter(mMusicFilterType, mPitch);
        return mMusic;
    }

    /**
     * 取这段 Music 的文件、截取、位置、淡入淡出、音量、变速与音效
     */
    public void setMusic(Music music) {
        // The given Music becomes the cache, and null just clears it. The fields below are
        // overwritten only when music is non-null.
        mMusic = music;
        if (music == null) {
            return;
        }
        mPath = music.getMusicPath();
        // The engine works in seconds, so each time is converted back to milliseconds.
        mTrimStart = Utils.s2ms(music.getTrimStart());
        mTrimEnd = Utils.s2ms(music.getTrimEnd());
        mStart = Utils.s2ms(music.getTimelineStart());
        mEnd = Utils.s2ms(music.getTimelineEnd());
        mAudioFadeIn = music.getFadeInTime();
        mAudioFadeOut = music.getFadeOutTime();
        mMixFactor = music.getMixFactor();
        // The keyframes are copied into a new list, and a null list from the engine becomes empty.
        mMixFactorPoints = music.getMixFactorPoints() == null ? new ArrayList<>() : new ArrayList<>(music.getMixFactorPoints());
        mSpeed = music.getSpeed();
        mHoldPitch = music.getSpeedHoldPitch();
        mMusicFilterType = music.getMusicFilter();
        mPitch = music.getPitch();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        // A different path drops the cached Music, so the next getMusic builds one for the new
        // file. Setting the same path keeps the cache.
        if (!TextUtils.equals(mPath, path)) {
            mMusic = null;
        }
        mPath = path;
    }

    public String getInternalPath() {
        return mInternalPath;
    }

    public void setInternalPath(String internalPath) {
        mInternalPath = internalPath;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public int getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        mSerialNumber = serialNumber;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public boolean isTheme() {
        // Only a positive theme id marks the clip as belonging to a theme, so 0 and negative ids
        // do not.
        return mThemeId > 0;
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
     * 时间线上的位置（毫秒）
     */
    public void setLineTime(int start, int end) {
        mStart = start;
        mEnd = end;
    }

    /**
     * 在时间线上移动（毫秒）
     */
    public void offset(int offset) {
        // Moves both ends by the same amount, so the duration stays the same: 1000..3000 shifted
        // by 500 becomes 1500..3500.
        mStart += offset;
        mEnd += offset;
    }

    /**
     * 时间线上的长度（毫秒）
     */
    public int getDuration() {
        // Computed only from the timeline ends, with no speed applied.
        return mEnd - mStart;
    }

    /**
     * 截取的原长（毫秒，不计变速）
     */
    public int getDurationNoneSpeed() {
        // Computed only from the trim range. The speed is not applied, and the timeline range is
        // not checked against it.
        return mTrimEnd - mTrimStart;
    }

    public int getTrimStart() {
        return mTrimStart;
    }

    public void setTrimStart(int trimStart) {
        mTrimStart = trimStart;
    }

    public int getTrimEnd() {
        return mTrimEnd;
    }

    public void setTrimEnd(int trimEnd) {
        mTrimEnd = trimEnd;
    }

    /**
     * 文件里的截取范围（毫秒）
     */
    public void setTrimTime(int trimStart, int trimEnd) {
        mTrimStart = trimStart;
        mTrimEnd = trimEnd;
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }

    public List<Music.MixFactorPoint> getMixFactorPoints() {
        // Returns the live list, so changes to it affect this clip and the next getMusic.
        return mMixFactorPoints;
    }

    public void setMixFactorPoints(List<Music.MixFactorPoint> points) {
        // Stores a copy, so later changes to the caller's list do not leak in. A null list becomes
        // empty.
        mMixFactorPoints = points == null ? new ArrayList<>() : new ArrayList<>(points);
    }

    public float getAudioFadeIn() {
        return mAudioFadeIn;
    }

    public void setAudioFadeIn(float audioFadeIn) {
        mAudioFadeIn = audioFadeIn;
    }

    public float getAudioFadeOut() {
        return mAudioFadeOut;
    }

    public void setAudioFadeOut(float audioFadeOut) {
        mAudioFadeOut = audioFadeOut;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    /**
     * @param holdPitch 变速不变调
     */
    public void setSpeed(float speed, boolean holdPitch) {
        mSpeed = speed;
        mHoldPitch = holdPitch;
    }

    public boolean isHoldPitch() {
        return mHoldPitch;
    }

    public CurveInfo getCurveInfo() {
        return mCurveInfo;
    }

    public void setCurveInfo(CurveInfo curveInfo) {
        mCurveInfo = curveInfo;
    }

    public MusicFilterType getMusicFilterType() {
        return mMusicFilterType;
    }

    public float getPitch() {
        return mPitch;
    }

    public void setMusicFilterType(MusicFilterType type, float pitch) {
        mMusicFilterType = type;
        mPitch = pitch;
    }

    /**
     * 换音效，音调不变
     */
    public void setMusicFilterType(MusicFilterType type) {
        // Leaves the stored pitch unchanged, while the two-argument form replaces it.
        mMusicFilterType = type;
    }

    public int getMusicNsLevel() {
        return mMusicNsLevel;
    }

    public void setMusicNsLevel(int level) {
        mMusicNsLevel = level;
    }

    public Equalizer getEqualizer() {
        return mEqualizer;
    }

    public void setEqualizer(Equalizer equalizer) {
        mEqualizer = equalizer;
    }

    public TTSItem getTTSItem() {
        return mTTSItem;
    }

    public void updateTTS(TTSItem item) {
        // Stores a copy of the TTS item, so later edits to the caller's item are not seen here.
        mTTSItem = item == null ? null : item.copy();
    }

    public ArrayList<Float> getWavePoints() {
        return mWavePoints;
    }

    public void setWavePoints(ArrayList<Float> wavePoints) {
        // Stores the given list itself, without copying it.
        mWavePoints = wavePoints;
    }

    /**
     * 踩点
     *
     * @param timeList     手动的点
     * @param autoTimeList 自动识别的点（null：不变）
     * @param beat         自动踩点的节拍
     */
    public void setTimeList(ArrayList<Float> timeList, ArrayList<Float> autoTimeList, float beat) {
        // The manual points are always replaced with a copy, and null becomes an empty list.
        mTimeList = timeList == null ? new ArrayList<>() : new ArrayList<>(timeList);
        // A null auto list keeps the current automatic points, so callers can change the manual
        // points and beat without a new detection.
        if (autoTimeList != null) {
            mAutoTimeList = new ArrayList<>(autoTimeList);
        }
        mBeat = beat;
    }

    public ArrayList<Float> getTimeList() {
        return mTimeList;
    }

    public ArrayList<Float> getAutoTimeList() {
        return mAutoTimeList;
    }

    public void setAutoTimeList(List<Float> autoTimeList) {
        // A null auto list becomes an empty list, and any other list is copied.
        mAutoTimeList = autoTimeList == null ? new ArrayList<>() : new ArrayList<>(autoTimeList);
    }

    public boolean isAutoPlanting() {
        return mIsAutoPlanting;
    }

    public void setIsAutoPlanting(boolean autoPlanting) {
        mIsAutoPlanting = autoPlanting;
    }

    public void setBeat(float beat) {
        mBeat = beat;
    }

    /**
     * 生效的踩点：手动的点，自动踩点打开时加上自动识别的点（按时间排序，去重）
     */
    public ArrayList<Float> getBeatList() {
        // The result is a new list, so sorting it never reorders the stored points.
        ArrayList<Float> list = new ArrayList<>();
        if (mTimeList != null) {
            list.addAll(mTimeList);
        }
        if (mIsAutoPlanting && mAutoTimeList != null) {
            for (Float time : mAutoTimeList) {
                // An automatic point is added only if an equal Float is not already present. With
                // manual [2.0, 1.0] and auto [1.0, 3.0], the result is [1.0, 2.0, 3.0]. Duplicates
                // inside the manual list itself are kept.
                if (!list.contains(time)) {
                    list.add(time);
                }
            }
        }
        // Sorted ascending by time. With automatic planting off, the example above gives [1.0,
        // 2.0].
        Collections.sort(list);
        return list;
    }
}
