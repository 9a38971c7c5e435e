/*
 * Reads one audio entry from JSON, namely its path, timeline span, trim span and format values,
 * and builds a SoundInfo from them on request. readInfo has to run before the first getData call,
 * because getData builds its result from the fields at that moment and then keeps it.
 */
package com.pelvovik.model.template.old;

import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import org.json.JSONObject;

public class AudioOld {
    private static final String KEY_PATH = "path";
    private static final String KEY_TIMELINE_FROM = "timelineFrom";
    private static final String KEY_TIMELINE_TO = "timelineTo";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_BIT_RATE = "bitRate";
    private static final String KEY_SAMPLE_RATE = "sampleRate";
    private static final String KEY_CHANNEL = "channel";


    private static final String KEY_TRIM_IN = "trimIn";
    private static final String KEY_TRIM_OUT = "trimOut";


    public String path;
    public float timelineFrom;
    public float timelineTo;
    public float duration;
    public float bitRate;
    public int sampleRate;
    public int channel;
    public float trimIn;
    public float trimOut;

    private SoundInfo mSoundInfo;


    /**
     * The first call resolves path against dirPath through PathUtils, passes the trim and timeline
     * times through Utils.s2ms and caches the SoundInfo; later calls return that same object and
     * ignore both dirPath and any field changes made since.
     */
    public SoundInfo getData(String dirPath) {
        if (null == mSoundInfo) {
            String sPath = PathUtils.getFilePath(dirPath, path);
            mSoundInfo = new SoundInfo();
            mSoundInfo.setPath(sPath);

            mSoundInfo.setTrimTime(Utils.s2ms(trimIn), Utils.s2ms(trimOut));
            mSoundInfo.setLineTime(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
        }
        return mSoundInfo;
    }

    /**
     * Returns false only for null input; otherwise absent float keys become NaN, absent int keys 0
     * and an absent path an empty string.
     */
    public boolean readInfo(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;
        path = jsonObject.optString(KEY_PATH);
        bitRate = (float) jsonObject.optDouble(KEY_BIT_RATE);
        sampleRate = jsonObject.optInt(KEY_SAMPLE_RATE);
        channel = jsonObject.optInt(KEY_CHANNEL);

        timelineFrom = (float) jsonObject.optDouble(KEY_TIMELINE_FROM);
        timelineTo = (float) jsonObject.optDouble(KEY_TIMELINE_TO);

        trimIn = (float) jsonObject.optDouble(KEY_TRIM_IN);
        trimOut = (float) jsonObject.optDouble(KEY_TRIM_OUT);

        duration = (float) jsonObject.optDouble(KEY_DURATION);

        return true;
    }
}
