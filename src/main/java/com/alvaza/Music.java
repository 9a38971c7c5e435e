/*
 * Holds one sound's editing settings and carries them through parcels and copies. Setters clamp
 * their input: trim, timeline and fade times to 0 or more, volume to 0–500, the custom pitch to
 * 0–1, and speed is taken only when positive. getDuration combines the timeline range, trim range
 * and speed with the file's length, which getIntrinsicDuration reads once from metadata and
 * caches. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and copy makes new point lists but shares the arrays.
 */
package com.alvaza;

import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.MusicFilterType.MusicReverbOption;
import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A sound put on the timeline: the part of a file that plays (trim, seconds), where it plays
 * (timeline, seconds), its volume, fades, speed and voice effect.
 */
public class Music implements Parcelable {
    /**
     * Set for the sound that came with the media itself.
     */
    public boolean original;
    private final String mPath;
    private float mTrimStart, mTrimEnd;
    private float mTimelineStart, mTimelineEnd;
    private float mFadeIn, mFadeOut;
    /**
     * Volume as a percentage, 100 by default; setMixFactor keeps it within 0–500.
     */
    private int mMixFactor = 100;
    private List<MixFactorPoint> mMixFactorPoints;
    /**
     * Divides the trimmed length in getDuration; setSpeed only stores positive values.
     */
    private float mSpeed = 1f;
    private boolean mSpeedHoldPitch;
    private List<SpeedCurvePoint> mSpeedCurvePoints;
    private boolean mRepeat;
    private MusicFilterType mMusicFilter;
    /**
     * 0.5 unless the custom filter is set, and any other filter type resets it to 0.5.
     */
    private float mPitch = 0.5f;
    private MusicReverbOption[] mEchoParam, mReverbParam;
    private float mApulsatorDB;
    private String mFFmpegFilter;
    private int[] mSampleEQ;
    private float[] mGainEQ;
    private byte mMusicNsLevel;
    private int mChannelPlacement;
    private int mChannelSelected;
    /**
     * -1 until getIntrinsicDuration reads the file; afterwards 0 means the length could not be
     * read.
     */
    private float mIntrinsicDuration = -1;
    /**
     * Neither parcelled nor copied, so unparcelled and copied instances start unbound.
     */
    private AudioObject mAudio;

    public Music(String path) {
        mPath = path;
    }

    protected Music(Parcel in) {
        original = in.readByte() != 0;
        mPath = in.readString();
        mTrimStart = in.readFloat();
        mTrimEnd = in.readFloat();
        mTimelineStart = in.readFloat();
        mTimelineEnd = in.readFloat();
        mFadeIn = in.readFloat();
        mFadeOut = in.readFloat();
        mMixFactor = in.readInt();
        // Null comes back when null was written, as writeTypedList marks it.
        mMixFactorPoints = in.createTypedArrayList(MixFactorPoint.CREATOR);
        mSpeed = in.readFloat();
        mSpeedHoldPitch = in.readByte() != 0;
        mSpeedCurvePoints = in.createTypedArrayList(SpeedCurvePoint.CREATOR);
        mRepeat = in.readByte() != 0;
        int filter = in.readInt();
        // -1 stands for no filter, and other values are ordinals, so reordering MusicFilterType
        // changes what parcels written earlier read back as.
        mMusicFilter = filter < 0 ? null : MusicFilterType.values()[filter];
        mPitch = in.readFloat();
        mEchoParam = in.createTypedArray(MusicReverbOption.CREATOR);
        mReverbParam = in.createTypedArray(MusicReverbOption.CREATOR);
        mApulsatorDB = in.readFloat();
        mFFmpegFilter = in.readString();
        mSampleEQ = in.createIntArray();
        mGainEQ = in.createFloatArray();
        mMusicNsLevel = in.readByte();
        mChannelPlacement = in.readInt();
        mChannelSelected = in.readInt();
        mIntrinsicDuration = in.readFloat();
    }

    /**
     * Everything but the engine audio bound to it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order field for field, so a new
        // field goes in the same place in both.
        dest.writeByte((byte) (original ? 1 : 0));
        dest.writeString(mPath);
        dest.writeFloat(mTrimStart);
        dest.writeFloat(mTrimEnd);
        dest.writeFloat(mTimelineStart);
        dest.writeFloat(mTimelineEnd);
        dest.writeFloat(mFadeIn);
        dest.writeFloat(mFadeOut);
        dest.writeInt(mMixFactor);
        dest.writeTypedList(mMixFactorPoints);
        dest.writeFloat(mSpeed);
        dest.writeByte((byte) (mSpeedHoldPitch ? 1 : 0));
        dest.writeTypedList(mSpeedCurvePoints);
        dest.writeByte((byte) (mRepeat ? 1 : 0));
        dest.writeInt(mMusicFilter == null ? -1 : mMusicFilter.ordinal());
        dest.writeFloat(mPitch);
        dest.writeTypedArray(mEchoParam, flags);
        dest.writeTypedArray(mReverbParam, flags);
        dest.writeFloat(mApulsatorDB);
        dest.writeString(mFFmpegFilter);
        dest.writeIntArray(mSampleEQ);
        dest.writeFloatArray(mGainEQ);
        dest.writeByte(mMusicNsLevel);
        dest.writeInt(mChannelPlacement);
        dest.writeInt(mChannelSelected);
        dest.writeFloat(mIntrinsicDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newArray only allocates; the elements stay null.
     */
    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    /**
     * The point lists are new lists holding the same point objects, while arrays and strings are
     * shared and the audio binding is left empty.
     */
    public Music copy() {
        Music music = new Music(mPath);
        music.original = original;
        music.mTrimStart = mTrimStart;
        music.mTrimEnd = mTrimEnd;
        music.mTimelineStart = mTimelineStart;
        music.mTimelineEnd = mTimelineEnd;
        music.mFadeIn = mFadeIn;
        music.mFadeOut = mFadeOut;
        music.mMixFactor = mMixFactor;
        music.mMixFactorPoints = mMixFactorPoints == null ? null : new ArrayList<>(mMixFactorPoints);
        music.mSpeed = mSpeed;
        music.mSpeedHoldPitch = mSpeedHoldPitch;
        music.mSpeedCurvePoints = mSpeedCurvePoints == null ? null : new ArrayList<>(mSpeedCurvePoints);
        music.mRepeat = mRepeat;
        music.mMusicFilter = mMusicFilter;
        music.mPitch = mPitch;
        music.mEchoParam = mEchoParam;
        music.mReverbParam = mReverbParam;
        music.mApulsatorDB = mApulsatorDB;
        music.mFFmpegFilter = mFFmpegFilter;
        music.mSampleEQ = mSampleEQ;
        music.mGainEQ = mGainEQ;
        music.mMusicNsLevel = mMusicNsLevel;
        music.mChannelPlacement = mChannelPlacement;
        music.mChannelSelected = mChannelSelected;
        music.mIntrinsicDuration = mIntrinsicDuration;
        return music;
    }

    public String getMusicPath() {
        return mPath;
    }

    /**
     * The file's own length in seconds (0 when it can't be read).
     */
    public float getIntrinsicDuration() {
        // The file is read once; later calls return the cached value, including 0 after a failure.
        if (mIntrinsicDuration < 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mPath);
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The metadata gives milliseconds: "2500" becomes 2.5 seconds, and a missing value
                // gives 0.
                mIntrinsicDuration = ms == null ? 0 : Integer.parseInt(ms) / 1000f;
            } catch (RuntimeException e) {
                // Bad paths and unparsable durations, both runtime exceptions, end here with 0, so
                // the file is not read again.
                mIntrinsicDuration = 0;
            } finally {
                try {
                    // Freed in finally even when reading failed, and errors from release itself
                    // are ignored.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return mIntrinsicDuration;
    }

    /**
     * Seconds the sound lasts: its timeline range when set, otherwise its trimmed part (the whole
     * file when not trimmed) at its speed.
     */
    public float getDuration() {
        // Example: a timeline of 2 to 7 gives 5, whatever the trim or speed.
        if (mTimelineEnd > mTimelineStart) {
            return mTimelineEnd - mTimelineStart;
        }
        // Example: trim 1 to 0 on a 10-second file at speed 2 uses the file's end, (10 - 1) / 2 =
        // 4.5; a trim start past the end gives 0.
        float end = mTrimEnd > mTrimStart ? mTrimEnd : getIntrinsicDuration();
        return Math.max(0, end - mTrimStart) / mSpeed;
    }

    /**
     * The part of the file that plays, in seconds; an end of 0 means the file's end.
     */
    public void setTimeRange(float start, float end) {
        // Negative values become 0, and start is not checked against end; getDuration treats an
        // end not above start as the file's end.
        mTrimStart = Math.max(0, start);
        mTrimEnd = Math.max(0, end);
    }

    public float getTrimStart() {
        return mTrimStart;
    }

    public float getTrimEnd() {
        return mTrimEnd;
    }

    /**
     * Where the sound plays on the timeline, in seconds; an end of 0 means to the video's end.
     */
    public void setTimelineRange(float start, float end) {
        // Negative values become 0; an end not above the start leaves getDuration on the trim
        // range.
        mTimelineStart = Math.max(0, start);
        mTimelineEnd = Math.max(0, end);
    }

    public float getTimelineStart() {
        return mTimelineStart;
    }

    public float getTimelineEnd() {
        return mTimelineEnd;
    }

    public void setFadeInOut(float fadeIn, float fadeOut) {
        // Negative fade lengths become 0.
        mFadeIn = Math.max(0, fadeIn);
        mFadeOut = Math.max(0, fadeOut);
    }

    public float getFadeInTime() {
        return mFadeIn;
    }

    public float getFadeOutTime() {
        return mFadeOut;
    }

    /**
     * @param mixFactor volume 0~500, 100 is the original volume
     */
    public void setMixFactor(int mixFactor) {
        // Example: 650 becomes 500 and -20 becomes 0.
        mMixFactor = Math.max(0, Math.min(500, mixFactor));
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    public void setMixFactorPoints(List<MixFactorPoint> points) {
        // The list is stored as given, and only copy makes a list of its own.
        mMixFactorPoints = points;
    }

    public List<MixFactorPoint> getMixFactorPoints() {
        return mMixFactorPoints;
    }

    public void setSpeed(float speed) {
        // Keeps the current hold-pitch setting.
        setSpeed(speed, mSpeedHoldPitch);
    }

    /**
     * @param holdPitch keep the pitch when the speed changes
     */
    public void setSpeed(float speed, boolean holdPitch) {
        // A speed of 0 or below is ignored and the old speed stays, but holdPitch is still stored.
        if (speed > 0) {
            mSpeed = speed;
        }
        mSpeedHoldPitch = holdPitch;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public boolean getSpeedHoldPitch() {
        return mSpeedHoldPitch;
    }

    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        return mSpeedCurvePoints;
    }

    public void setEnableRepeat(boolean repeat) {
        mRepeat = repeat;
    }

    public boolean isRepeatEnabled() {
        return mRepeat;
    }

    /**
     * The engine audio built for this music while it is on a timeline (null when not bound).
     */
    public void bindAudioObject(AudioObject audio) {
        mAudio = audio;
    }

    public AudioObject getAudio() {
        return mAudio;
    }

    /**
     * @param pitch custom pitch 0~1, only for {@link MusicFilterType#MUSIC_FILTER_CUSTOM}
     */
    public void setMusicFilter(MusicFilterType type, float pitch) {
        // Passes no echo or reverb lines, so a custom filter set this way clears both.
        setMusicFilter(type, pitch, null, null);
    }

    /**
     * Non-custom types reset the pitch to 0.5; the custom type clamps it to [0, 1] and takes the
     * echo and reverb lines as given.
     */
    public void setMusicFilter(MusicFilterType type, float pitch, MusicReverbOption[] echoes,
                               MusicReverbOption[] reverbs) {
        mMusicFilter = type;
        if (type == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            // Example: 1.3 becomes 1.0 and -0.2 becomes 0.0.
            mPitch = Math.min(1.0f, Math.max(0.0f, pitch));
            mEchoParam = echoes;
            mReverbParam = reverbs;
        } else {
            // Echo and reverb lines stay as they were for other filter types.
            mPitch = 0.5f;
        }
    }

    public MusicFilterType getMusicFilter() {
        return mMusicFilter;
    }

    public float getPitch() {
        return mPitch;
    }

    public MusicReverbOption[] getEchoParam() {
        return mEchoParam;
    }

    public MusicReverbOption[] getReverbParam() {
        return mReverbParam;
    }

    public void setApulsatorDB(float db) {
        mApulsatorDB = db;
    }

    public float getApulsatorDB() {
        return mApulsatorDB;
    }

    public void setFFmpegFilter(String filter) {
        mFFmpegFilter = filter;
    }

    public String getFFmpegFilter() {
        return mFFmpegFilter;
    }

    public int[] getSampleEQ() {
        return mSampleEQ;
    }

    public float[] getGainEQ() {
        return mGainEQ;
    }

    public int getMusicNsLevel() {
        return mMusicNsLevel;
    }

    public int getChannelPlacement() {
        return mChannelPlacement;
    }

    public int getChannelSelected() {
        return mChannelSelected;
    }

    /**
     * Volume (0~500) from a time (seconds) on.
     */
    public static class MixFactorPoint implements Parcelable {
        public float time;
        /**
         * Not clamped here, unlike setMixFactor.
         */
        public int factor;

        public MixFactorPoint(float time, int factor) {
            this.time = time;
            this.factor = factor;
        }

        /**
         * Reads time then factor, the order writeToParcel writes them.
         */
        protected MixFactorPoint(Parcel in) {
            time = in.readFloat();
            factor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(time);
            dest.writeInt(factor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MixFactorPoint> CREATOR = new Creator<MixFactorPoint>() {
            @Override
            public MixFactorPoint createFromParcel(Parcel in) {
                return new MixFactorPoint(in);
            }

            @Override
            public MixFactorPoint[] newArray(int size) {
                return new MixFactorPoint[size];
            }
        };
    }
}
