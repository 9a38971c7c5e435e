/*
 * Pairs an audio format with a video format and converts the pair to and from JSON. toString
 * writes each format's own toString text as a string value under the "audio" and "video" keys, and
 * fromString reads those keys back through the formats' fromString methods. Both directions return
 * null when org.json throws JSONException. getMineType maps the integer codec values used by these
 * formats to MIME-type strings; the default constructor's codecs, 144 and 41, map to audio/raw and
 * video/avc.
 */
package com.evsalor.pancam.core.feature.type;

import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VrGLStreamSettings {

    public static final String PAN_MINE_CODE_PCM = "audio/raw";
    public static final String PAN_MINE_CODE_H264 = "video/avc";
    public static final String PAN_MINE_CODE_JPEG = "video/jpeg";
    public static final String PAN_MINE_CODE_HEVC = "video/hevc";
    /**
     * The I420 and RGBA constants are the same string, so the MIME type alone cannot tell those
     * two raw formats apart.
     */
    public static final String PAN_MINE_CODE_I420 = "video/raw";
    public static final String PAN_MINE_CODE_RGBA = "video/raw";

    private ICatchAudioFormat audioFormat;
    private ICatchVideoFormat videoFormat;

    public VrGLStreamSettings() {
        audioFormat = new ICatchAudioFormat(144, 44100, 2, 16);
        videoFormat = new ICatchVideoFormat(41, 1920, 1080, 30);
    }

    public VrGLStreamSettings(ICatchAudioFormat audioFormat,
                              ICatchVideoFormat videoFormat) {
        this.audioFormat = audioFormat;
        this.videoFormat = videoFormat;
    }

    public ICatchAudioFormat getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(ICatchAudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    public ICatchVideoFormat getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(ICatchVideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            // The values are strings, not nested objects, so the output holds escaped JSON-like
            // text inside a string field.
            obj.put("audio", audioFormat.toString());
            obj.put("video", videoFormat.toString());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static VrGLStreamSettings fromString(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            // getString throws JSONException when a key is missing, and that makes the whole parse
            // return null.
            ICatchVideoFormat video = ICatchVideoFormat.fromString(obj.getString("video"));
            ICatchAudioFormat audio = ICatchAudioFormat.fromString(obj.getString("audio"));
            return new VrGLStreamSettings(audio, video);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Codecs 149 and 150 both give the I420 constant. Any codec not listed, such as 0, gives null,
     * so callers must handle null.
     */
    public static String getMineType(int codec) {
        switch (codec) {
            case 41:
                return PAN_MINE_CODE_H264;
            case 64:
                return PAN_MINE_CODE_JPEG;
            case 49:
                return PAN_MINE_CODE_HEVC;
            case 149:
                return PAN_MINE_CODE_I420;
            case 150:
                return PAN_MINE_CODE_I420;
            case 144:
                return PAN_MINE_CODE_PCM;
            default:
                return null;
        }
    }

}
