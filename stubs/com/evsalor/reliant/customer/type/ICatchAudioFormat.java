/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchAudioFormat: the audio format of a
 * stream, written to and read from JSON as ICatchVideoFormat is.
 */
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchAudioFormat {
    private final int codec;
    private final int frequency;
    private final int nChannels;
    private final int sampleBits;

    public ICatchAudioFormat(int codec, int frequency, int nChannels, int sampleBits) {
        this.codec = codec;
        this.frequency = frequency;
        this.nChannels = nChannels;
        this.sampleBits = sampleBits;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("codec", codec).put("frequency", frequency).put("nChannels", nChannels)
                    .put("sampleBits", sampleBits).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static ICatchAudioFormat fromString(String format) {
        try {
            JSONObject json = new JSONObject(format);
            return new ICatchAudioFormat(json.getInt("codec"), json.getInt("frequency"), json.getInt("nChannels"),
                    json.getInt("sampleBits"));
        } catch (JSONException e) {
            return null;
        }
    }
}
