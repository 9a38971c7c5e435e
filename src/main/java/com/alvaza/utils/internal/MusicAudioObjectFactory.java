/*
 * Turns music filter settings into AudioObject.CurveSettings and builds AudioObject tracks from
 * Music descriptions. The custom filter type takes the full path: an end value derived from
 * dryWet, lead and trail curve points copied from two reverb option arrays, a scale, and optional
 * EQ arrays. Every other type keeps only the scale, the EQ and the name. applyFilter and
 * createAudioObject choose between these paths and store the result on the media object together
 * with the filter type's ordinal. EQ arrays are zero-padded to 31 bands, and mix factor points are
 * serialised through a ParcelWrapper into a byte array.
 */
package com.alvaza.utils.internal;

import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MediaObject2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.utils.ParcelWrapper;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.MiscUtils;

import java.util.List;

public class MusicAudioObjectFactory {
    /**
     * Reads the EQ from the params' own reverb modes and levels. The overload below uses
     * caller-supplied EQ arrays instead.
     */
    public static AudioObject.CurveSettings create(MusicFilterParams curveSettings) {

        // Only MUSIC_FILTER_CUSTOM gets the end value and the lead and trail points; any other
        // type produces just scale, EQ and name.
        if (curveSettings.getType() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            return buildFilter(curveSettings.getDryWet(), curveSettings.getPrimaryReverb(),
                    curveSettings.getSecondaryReverb(), curveSettings.getReverbTime(),
                    curveSettings.getReverbModes(), curveSettings.getReverbLevels(), curveSettings.getName());

        } else {
            // built-in
            return buildFilter(curveSettings.getReverbTime(), curveSettings.getName(),
                    curveSettings.getReverbModes(), curveSettings.getReverbLevels());
        }
    }

    /**
     * Same branching as the overload above, but tmpBands and tmpGains replace the params' EQ, so a
     * media object's own EQ can be combined with shared filter params.
     */
    public static AudioObject.CurveSettings create(MusicFilterParams curveSettings,
                                                   int[] tmpBands, float[] tmpGains) {
        if (curveSettings.getType() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            return buildFilter(curveSettings.getDryWet(), curveSettings.getPrimaryReverb(),
                    curveSettings.getSecondaryReverb(), curveSettings.getReverbTime(),
                    tmpBands, tmpGains, curveSettings.getName());

        } else {
            // built-in
            return buildFilter(curveSettings.getReverbTime(), curveSettings.getName(),
                    tmpBands, tmpGains);
        }
    }


    /**
     * Full custom filter. Null reverb arrays leave the lead or trail points null, and both EQ
     * arrays must be non-null for either one to be set.
     */
    public static AudioObject.CurveSettings buildFilter(
            float dryWet,
            MusicFilterType.MusicReverbOption[] primaryReverbLine,
            MusicFilterType.MusicReverbOption[] secondaryReverbLine,
            float reverbTime,

            int[] eqBands,
            float[] eqGains,
            String mFFmpegFilter) {
        AudioObject.CurveSettings curveSettings = new AudioObject.CurveSettings();

        // The end value is a linear function of dryWet that rises as dryWet rises.
        curveSettings.setEndValue((double) (0.8655366f + 0.28981614f * dryWet));

        AudioObject.CurveSettings.CurvePoint[] primary = null;
        // Each option's x and y are copied into a new CurvePoint, so the settings do not hold the
        // MusicReverbOption objects themselves.
        if (primaryReverbLine != null) {
            final int length = primaryReverbLine.length;
            primary = new AudioObject.CurveSettings.CurvePoint[length];
            for (int i = 0; i < length; i++) {
                primary[i] = new AudioObject.CurveSettings.CurvePoint(primaryReverbLine[i].getX(), primaryReverbLine[i].getY());
            }
        }
        // Setters are always called, even with null, so the settings hold exactly the arrays built
        // here.
        curveSettings.setLeadPoints(primary);

        AudioObject.CurveSettings.CurvePoint[] secondary = null;
        if (secondaryReverbLine != null) {
            final int length = secondaryReverbLine.length;
            secondary = new AudioObject.CurveSettings.CurvePoint[length];
            for (int i = 0; i < length; i++) {
                secondary[i] = new AudioObject.CurveSettings.CurvePoint(secondaryReverbLine[i].getX(), secondaryReverbLine[i].getY());
            }
        }
        curveSettings.setTrailPoints(secondary);

        curveSettings.setScale(reverbTime);

        // EQ is applied only as a pair; a bands array without gains, or the reverse, leaves both
        // unset.
        if (eqBands != null && eqGains != null) {
            curveSettings.setIndices(padToBands(eqBands));
            curveSettings.setValues(padToBands(eqGains));
        }
        // A null or empty name leaves the default name of CurveSettings in place.
        if (!TextUtils.isEmpty(mFFmpegFilter)) {
            curveSettings.setName(mFFmpegFilter);
        }
        return curveSettings;
    }


    /**
     * Built-in filter: only scale, padded EQ and name are set, with no end value and no curve
     * points.
     */
    public static AudioObject.CurveSettings buildFilter(float reverbTime, String filterName,
                                                        int[] eqBands, float[] eqGains) {
        AudioObject.CurveSettings curveSettings = new AudioObject.CurveSettings();
        curveSettings.setScale(reverbTime);

        if (eqBands != null && eqGains != null) {
            curveSettings.setIndices(padToBands(eqBands));
            curveSettings.setValues(padToBands(eqGains));
        }
        if (!TextUtils.isEmpty(filterName)) {
            curveSettings.setName(filterName);
        }
        return curveSettings;
    }


    /**
     * Same as the seven-argument custom overload, without EQ and without a name.
     */
    public static AudioObject.CurveSettings buildFilter(
            float dryWet,
            MusicFilterType.MusicReverbOption[] primaryReverbLine,
            MusicFilterType.MusicReverbOption[] secondaryReverbLine,
            float reverbTime) {
        AudioObject.CurveSettings curveSettings = new AudioObject.CurveSettings();

        curveSettings.setEndValue((double) (0.8655366f + 0.28981614f * dryWet));

        AudioObject.CurveSettings.CurvePoint[] primary = null;
        if (primaryReverbLine != null) {
            final int length = primaryReverbLine.length;
            primary = new AudioObject.CurveSettings.CurvePoint[length];
            for (int i = 0; i < length; i++) {
                primary[i] = new AudioObject.CurveSettings.CurvePoint(primaryReverbLine[i].getX(), primaryReverbLine[i].getY());
            }
        }
        curveSettings.setLeadPoints(primary);

        AudioObject.CurveSettings.CurvePoint[] secondary = null;
        if (secondaryReverbLine != null) {
            final int length = secondaryReverbLine.length;
            secondary = new AudioObject.CurveSettings.CurvePoint[length];
            for (int i = 0; i < length; i++) {
                secondary[i] = new AudioObject.CurveSettings.CurvePoint(secondaryReverbLine[i].getX(), secondaryReverbLine[i].getY());
            }
        }
        curveSettings.setTrailPoints(secondary);

        curveSettings.setScale(reverbTime);
        return curveSettings;
    }

    /**
     * Built-in filter carrying only scale and name.
     */
    public static AudioObject.CurveSettings buildFilter(float reverbTime, String filterName) {
        AudioObject.CurveSettings curveSettings = new AudioObject.CurveSettings();
        curveSettings.setScale(reverbTime);
        if (!TextUtils.isEmpty(filterName)) {
            curveSettings.setName(filterName);
        }
        return curveSettings;
    }


    /**
     * The source's own filter type takes priority. Failing that, musicFilterParams with a non-null
     * type is used, otherwise MUSIC_FILTER_NORMAL. The chosen type's ordinal is stored as the
     * curve id, so reordering MusicFilterType changes the stored ids.
     */
    public static void applyFilter(VideoObject video, MediaObject src, MusicFilterParams musicFilterParams) {

        MusicFilterType musicFilterType = src.getMusicFilterType();
        if (musicFilterType != null) {
            // In the custom case the source's pitch fills the dryWet slot, echo and reverb fill
            // the lead and trail lines, and apulsatorDB fills the scale. The return that follows
            // skips the params-based branches.
            video.setCurve(musicFilterType.ordinal(), musicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM
                    ? MusicAudioObjectFactory.buildFilter(src.getPitch(), src.getEchoParam(),
                    src.getReverbParam(), src.getApulsatorDB(), src.getSampleEQ(), src.getGainEQ(), src.getFFmpegFilter())
                    : buildFilter(src.getApulsatorDB(), src.getFFmpegFilter(), src.getSampleEQ(), src.getGainEQ()));
            return;
        }

        if (musicFilterParams != null && musicFilterParams.getType() != null) {

            // The filter shape comes from the shared params, but the EQ is always taken from this
            // source.
            video.setCurve(musicFilterParams.getType().ordinal(), create(
                    musicFilterParams, src.getSampleEQ(), src.getGainEQ()));
        } else {
            // default;
            video.setCurve(MusicFilterType.MUSIC_FILTER_NORMAL.ordinal(),
                    MusicAudioObjectFactory.buildFilter(src.getApulsatorDB(), src.getFFmpegFilter(),
                            src.getSampleEQ(), src.getGainEQ()));
        }
    }

    public static AudioObject createAudioObject(Music music) throws InvalidArgumentException {

        // A path that does not resolve to an AudioObject is reported as an
        // InvalidArgumentException.
        MediaObject2 mediaObject = EnhanceVideoEditor.buildMediaObject(null, music.getMusicPath(), true);
        if (!(mediaObject instanceof AudioObject)) {
            throw new InvalidArgumentException("Add invalid music.." + music.getMusicPath());
        }

        AudioObject audio = (AudioObject) mediaObject;
        // All Music times are in seconds and are converted to milliseconds before use.
        audio.setClipRange(MiscUtils.s2ms(music.getTrimStart()),
                MiscUtils.s2ms(music.getTrimEnd()));// set src range
        audio.setTimelinePosition(MiscUtils.s2ms(music.getTimelineStart()),
                MiscUtils.s2ms(music.getTimelineEnd()));// set track range
        // A timeline start at or past the duration drops the track, returning null after
        // invalidate. For example, start 5000 with duration 3000 is dropped. The only exception is
        // when start and duration are both 0.
        if (audio.getTimelineStart() >= audio.getDuration()) {
            if (audio.getDuration() != audio.getTimelineStart()
                    || audio.getTimelineStart() != 0) {
                audio.invalidate();
                return null;
            }
        }
        audio.setFactor(music.getMixFactor());
        // The mix factor curve is passed as serialised bytes and is null when there are no points.
        audio.setMixFactorCurve(toMixFactorBytes(music.getMixFactorPoints()));
        audio.setSpeed(music.getSpeed(), music.getSpeedHoldPitch());
        audio.setSpeedCurve(music.getSpeedCurvePoints());
        audio.setFadeTimes(MiscUtils.s2ms(music.getFadeInTime()),
                MiscUtils.s2ms(music.getFadeOutTime()));
        audio.setChannelMode(music.getChannelSelected());
        audio.setQualityMode(music.getChannelPlacement());
        audio.setNoiseSuppression((byte) music.getMusicNsLevel());
        audio.setRepeat(music.isRepeatEnabled());

        // Without a music filter no curve is set on the audio object.
        if (music.getMusicFilter() != null) {
            AudioObject.CurveSettings curveSettings = music.getMusicFilter() == MusicFilterType.MUSIC_FILTER_CUSTOM ?
                    MusicAudioObjectFactory.buildFilter(music.getPitch(), music.getEchoParam(),
                            music.getReverbParam(), music.getApulsatorDB(),
                            music.getSampleEQ(), music.getGainEQ(), music.getFFmpegFilter()) :
                    MusicAudioObjectFactory.buildFilter(music.getApulsatorDB(),
                            music.getFFmpegFilter(), music.getSampleEQ(), music.getGainEQ());
            audio.setCurve(music.getMusicFilter().ordinal(), curveSettings);
        }
        return audio;
    }


    /**
     * Byte layout: the point count, then a time and factor pair for each point. A null or empty
     * list returns null. toBytes runs before the finally block recycles the parcel, so the parcel
     * is released on every path.
     */
    public static byte[] toMixFactorBytes(List<Music.MixFactorPoint> mixFactorPoints) {
        ParcelWrapper parcel = ParcelWrapper.obtain();
        try {
            if (mixFactorPoints != null && mixFactorPoints.size() != 0) {
                parcel.write(mixFactorPoints.size());
                for (Music.MixFactorPoint mixFactorPoint : mixFactorPoints) {
                    parcel.write(mixFactorPoint.time);
                    parcel.write(mixFactorPoint.factor);
                }
                return parcel.toBytes();
            }
        } finally {
            parcel.recycle();
        }

        return null;
    }

    /**
     * pad sampleEQ to 31 bands
     */
    public static int[] padToBands(int[] sourceEq) {

        // Arrays of 31 or more are returned as the same instance without truncation. A shorter
        // array, say 10 bands, becomes 31 entries with 21 trailing zeros.
        if (sourceEq != null) {
            if (sourceEq.length >= 31) {
                return sourceEq;
            }
            int[] dst = new int[31];
            System.arraycopy(sourceEq, 0, dst, 0, sourceEq.length);
            return dst;
        }
        return null;

    }

    /**
     * pad gain eq to 31 bands
     */
    public static float[] padToBands(float[] sourceEq) {

        // Same rule for gains: a short array is zero-padded to 31, a longer one is returned
        // unchanged, and null stays null.
        if (sourceEq != null) {
            if (sourceEq.length >= 31) {
                return sourceEq;
            }
            float[] dst = new float[31];
            System.arraycopy(sourceEq, 0, dst, 0, sourceEq.length);
            return dst;
        }
        return null;
    }
}
