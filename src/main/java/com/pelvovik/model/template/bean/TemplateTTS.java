/*
 * Stores a text-to-speech voice choice as a TTSItem and converts it to and from JSON; isEnable
 * applies the same test toJson uses before writing.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.tts.TTSItem;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateTTS {

    private static final String TAG = "TemplateTTS";

    private static final String KEY_TTS_TYPE = "type";     //音色类型
    private static final String KEY_TTS_SORT_ID = "sortId";   //音色id
    private static final String KEY_TTS_SHORT_NAME = "shortName"; //音色英文描述
    private static final String KEY_TTS_LOCALE = "locale";
    private static final String KEY_TTS_SPEED = "speed";        //语速
    private static final String KEY_TTS_PITCH = "pitch";        //音调

    private TTSItem mTTSItem;



    public TemplateTTS(){

    }
    public TemplateTTS(TTSItem item){
        mTTSItem = item;
    }

    public void readJson(JSONObject ttsJson) {
        // ttsJson must not be null. A voice is created only when shortName is non-empty, with
        // speed defaulting to 1 and pitch to 0.5; otherwise any earlier item is kept.
        String type = ttsJson.optString(KEY_TTS_TYPE);
        String shortName = ttsJson.optString(KEY_TTS_SHORT_NAME);

        if(!TextUtils.isEmpty(shortName)){
            float speed = (float) ttsJson.optDouble(KEY_TTS_SPEED, 1);
            float pitch = (float) ttsJson.optDouble(KEY_TTS_PITCH, 0.5);
            mTTSItem = new TTSItem(type,ttsJson.optString(KEY_TTS_SORT_ID) , shortName,
                ttsJson.optString(KEY_TTS_LOCALE), speed, pitch);
        }
    }

    public boolean toJson(JSONObject ttsJson){
        // Writes into the caller's object and returns false when there is no item or no shortName.
        // Pitch is written only for the sys_tts type, so other types read back with the 0.5
        // default.
        if(mTTSItem==null){
            return false;
        }
        String type = mTTSItem.getTtsType();
        String shortName = mTTSItem.getShortName();

        if(TextUtils.isEmpty(shortName)){
            return false;
        }
        try {
            ttsJson.put(KEY_TTS_TYPE, type);
            ttsJson.put(KEY_TTS_SORT_ID, mTTSItem.getSortId());
            ttsJson.put(KEY_TTS_SHORT_NAME, shortName);
            ttsJson.put(KEY_TTS_LOCALE, mTTSItem.getLocale());
            ttsJson.put(KEY_TTS_SPEED,(double) mTTSItem.getSpeed());
            if("sys_tts".equals(type)){
                ttsJson.put(KEY_TTS_PITCH,(double) mTTSItem.getPitch());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Keys written before the exception stay in ttsJson.
            return false;
        }
        return true;
    }

    public boolean isEnable(){

        return mTTSItem!=null && !TextUtils.isEmpty(mTTSItem.getShortName());
    }

    public TTSItem getTTSItem() {
        return mTTSItem;
    }

    @Override
    public String toString() {
        return "TemplateTTS{" +
                "mTTSItem=" + mTTSItem +
                '}';
    }
}
