/*
 * Holds export settings read from one JSONObject: video bit rate, frame rate, width and height,
 * and audio channel count and bit rate.
 */
package com.pelvovik.model.template.old;

import org.json.JSONObject;

public class ExportInfoOld {
    private static final String KEY_BIT_RATE = "bitRate";
    private static final String KEY_AUDIO_CHANNEL = "audioChannel";
    private static final String KEY_AUDIO_BIT_RATE = "audioBitRate";
    private static final String KEY_FPS = "fps";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WIDTH = "width";

    public float bitRate;
    public int audioChannel;
    public int audioBitRate;
    public int fps;
    public int height;
    public int width;

    public ExportInfoOld() {

    }


    /**
     * Null input returns with the fields unchanged; otherwise an absent bitRate becomes NaN,
     * absent int keys become 0, and fractional values are truncated, so an fps of 29.97 gives 29.
     */
    public void readInfo(JSONObject object) {
        if(null == object)
            return;
        bitRate = (float) object.optDouble(KEY_BIT_RATE);
        audioBitRate = object.optInt(KEY_AUDIO_BIT_RATE);
        audioChannel = object.optInt(KEY_AUDIO_CHANNEL);
        fps = object.optInt(KEY_FPS);
        height = object.optInt(KEY_HEIGHT);
        width = object.optInt(KEY_WIDTH);
    }

}
