/*
 * Offers a fixed set of language names for text-to-speech and applies the chosen one to a caller's
 * TextToSpeech engine. The display list holds nine Chinese language names in a fixed order.
 * setLanguage accepts either those names or English names that mirror Locale constants, such as
 * "US" or "PRC". A static name-to-Locale map is shared by all instances and is written again each
 * time an instance is constructed.
 */
package com.pelvovik.vm;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TTSViewModel {
    private ArrayList<String> languageList = new ArrayList<>();
    /**
     * The map is public and static, so every instance and any caller sees the same map; its keys
     * are the same nine names as the display list.
     */
    public static Map<String, Locale> map = new HashMap<>();

    {
        map.put("中文", Locale.CHINESE);
        map.put("英语", Locale.ENGLISH);
        map.put("法语", Locale.FRENCH);
        map.put("德语", Locale.GERMAN);
        map.put("加拿大语", Locale.CANADA);
        map.put("意大利语", Locale.ITALIAN);
        map.put("日语", Locale.JAPAN);
        map.put("韩语", Locale.KOREA);
        map.put("台湾话", Locale.TAIWAN);
    }

    public TTSViewModel() {
        languageList.add("中文");
        languageList.add("英语");
        languageList.add("法语");
        languageList.add("德语");
        languageList.add("加拿大语");
        languageList.add("意大利语");
        languageList.add("日语");
        languageList.add("韩语");
        languageList.add("台湾话");
    }


    public ArrayList<String> getLanguageList() {
        return languageList;
    }

    /**
     * Returns the code from TextToSpeech.setLanguage, such as LANG_MISSING_DATA or
     * LANG_NOT_SUPPORTED. An empty, null or unmatched name returns 0 and leaves tts untouched.
     * Names must match exactly, including case, so "us" falls through and returns 0.
     */
    public int setLanguage(String name, TextToSpeech tts) {
        int supported = 0;
        if (TextUtils.isEmpty(name)) {
            return supported;
        } else if (name.equals("中文")) {
            supported = tts.setLanguage(Locale.CHINA);
        } else if (name.equals("英语")) {
            supported = tts.setLanguage(Locale.ENGLISH);
        } else if (name.equals("法语")) {
            supported = tts.setLanguage(Locale.FRANCE);
        } else if (name.equals("德语")) {
            supported = tts.setLanguage(Locale.GERMAN);
        } else if (name.equals("加拿大语")) {
            supported = tts.setLanguage(Locale.CANADA);
        } else if (name.equals("意大利语")) {
            supported = tts.setLanguage(Locale.ITALIAN);
        } else if (name.equals("日语")) {
            supported = tts.setLanguage(Locale.JAPAN);
        } else if (name.equals("韩语")) {
            supported = tts.setLanguage(Locale.KOREA);
        } else if (name.equals("台湾话")) {
            supported = tts.setLanguage(Locale.TAIWAN);
        } else if (name.equals("CANADA_FRENCH")) {
            supported = tts.setLanguage(Locale.CANADA_FRENCH);
        } else if (name.equals("CHINESE")) {
            supported = tts.setLanguage(Locale.CHINESE);
        } else if (name.equals("FRENCH")) {
            supported = tts.setLanguage(Locale.FRENCH);
        } else if (name.equals("GERMANY")) {
            supported = tts.setLanguage(Locale.GERMANY);
        } else if (name.equals("ITALY")) {
            supported = tts.setLanguage(Locale.ITALY);
        } else if (name.equals("JAPANESE")) {
            supported = tts.setLanguage(Locale.JAPANESE);
        } else if (name.equals("KOREA")) {
            supported = tts.setLanguage(Locale.KOREA);
        } else if (name.equals("KOREAN")) {
            supported = tts.setLanguage(Locale.KOREAN);
        } else if (name.equals("PRC")) {
            supported = tts.setLanguage(Locale.PRC);
        } else if (name.equals("ROOT")) {
            supported = tts.setLanguage(Locale.ROOT);
        } else if (name.equals("SIMPLIFIED_CHINESE")) {
            supported = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
        } else if (name.equals("TRADITIONAL_CHINESE")) {
            supported = tts.setLanguage(Locale.TRADITIONAL_CHINESE);
        } else if (name.equals("UK")) {
            supported = tts.setLanguage(Locale.UK);
        } else if (name.equals("US")) {
            supported = tts.setLanguage(Locale.US);
        }
        return supported;

    }
}
