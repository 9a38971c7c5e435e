/*
 * Formats durations as clock text and timestamps as dates. Every duration variant goes through
 * format, which splits milliseconds into hours, minutes, seconds and tenths. Date patterns use the
 * default locale, while number formatting uses Locale.US for ASCII digits.
 */
package com.pelvovik.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class DateTimeUtils {

    /**
     * 毫秒转 "mm:ss"，有小时时 "hh:mm:ss"
     */
    public static String stringForTime(long timeMs) {
        return stringForTime(timeMs, false);
    }

    /**
     * 秒转 "mm:ss"，有小时时 "hh:mm:ss"
     */
    public static String stringForTime(float seconds) {
        // Any fraction below 1 ms is cut off by the long cast.
        return stringForTime((long) (seconds * 1000));
    }

    /**
     * @param frame true 时总是带小时
     */
    public static String stringForTime(long timeMs, boolean frame) {
        return format(timeMs, frame, false);
    }

    /**
     * 毫秒转秒数，保留一位小数，如 3500 为 "3.5"
     *
     * @param unit 是否带单位 "s"
     */
    public static String stringForTimeSS(int timeMs, boolean unit) {
        // Rounds to one decimal, so 3460 gives 3.5.
        String text = String.format(Locale.US, "%.1f", timeMs / 1000f);
        return unit ? text + "s" : text;
    }

    /**
     * 毫秒转 "mm:ss.S"
     */
    public static String stringForMillisecondTime(float timeMs) {
        return stringForMillisecondTime((long) timeMs, false, true);
    }

    /**
     * @param frame true 时总是带小时
     * @param tenTh true 时带十分之一秒
     */
    public static String stringForMillisecondTime(long timeMs, boolean frame, boolean tenTh) {
        return format(timeMs, frame, tenTh);
    }

    private static String format(long timeMs, boolean frame, boolean tenTh) {
        long totalSeconds = timeMs / 1000;
        // Tenths are cut off, not rounded. For 3725500 ms: 3725 s, tenth 5, 5 s, 62 % 60 = 2 min
        // and 1 h, giving 01:02:05, or 01:02:05.5 with tenths.
        long tenthSecond = (timeMs % 1000) / 100;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        String text;
        // The short mm:ss form appears only below one hour, because any hour, or frame set to
        // true, forces the longer form.
        if (hours > 0 || frame) {
            text = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            text = String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
        return tenTh ? text + "." + tenthSecond : text;
    }

    /**
     * 时间戳转 "yyyy-MM-dd HH:mm"
     */
    public static String stringForTime2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 时间戳转 "yyyy-MM-dd"
     */
    public static String getDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转时间戳，解析不了为 0
     */
    public static long pare(String time) {
        // Null, empty and unparseable text all give 0.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
