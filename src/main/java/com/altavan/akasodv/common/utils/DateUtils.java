/*
 * Tells whether a date falls in the same period as the current moment by formatting both with one
 * pattern and comparing the resulting text. The fields in the pattern decide the granularity: yyyy
 * compares years and yyyy-MM-dd compares calendar days.
 */
package com.altavan.akasodv.common.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Whether the date and now give the same text under the pattern
     *
     * @param currentDate Current date
     * @return {@code true}: Yes<br>{@code false}: be not
     */
    public static boolean isSameDayByPattern(Date currentDate, String pattern) {
        // SimpleDateFormat uses the default locale and time zone, so the day boundary is local
        // midnight on the device.
        DateFormat dataFormat = new SimpleDateFormat(pattern);
        String currentData = dataFormat.format(currentDate);
        String nowDay = dataFormat.format(new Date());
        if (currentData.equals(nowDay)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSameDayByFormat(Date currentDate, SimpleDateFormat fat) {
        String currentData = fat.format(currentDate);
        String nowDay = fat.format(new Date());
        if (currentData.equals(nowDay)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSameYear(Date currentDate) {
        return isSameDayByPattern(currentDate, "yyyy");
    }

    /**
     * Only the pattern already set on fat decides what is compared. This method and
     * isSameDayByFormatAlt pass straight through to isSameDayByFormat and add nothing of their
     * own.
     */
    public static boolean isSameYearByFormat(Date currentDate, SimpleDateFormat fat) {
        return isSameDayByFormat(currentDate, fat);
    }


    public static boolean isSameDay(Date currentDate) {
        return isSameDayByPattern(currentDate, "yyyy-MM-dd");
    }

    public static boolean isSameDayByFormatAlt(Date currentDate, SimpleDateFormat fat) {
        return isSameDayByFormat(currentDate, fat);
    }


}
