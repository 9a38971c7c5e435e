package com.altavan.akasodv.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时长的显示格式
 */
public class TimeUtils {

    /** When the live view last asked for a new preview because its cache grew (0: never). */
    public static long lastRepreviewTime;

    /**
     * 秒数显示为 HH:mm:ss
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 剩余录像秒数，同 formatDuration
     */
    public static String formatRemainingTime(int seconds) {
        return formatDuration(seconds);
    }

    /**
     * 录像计时：秒数显示为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String formatTime(int seconds) {
        return seconds < 3600 ? String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60) : formatDuration(seconds);
    }

    /**
     * 毫秒时间显示为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(millis));
    }
}
