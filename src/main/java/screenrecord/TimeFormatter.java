package screenrecord;

import java.util.Locale;

/**
 * Recording durations as text: "mm:ss", or "hh:mm:ss" from one hour on.
 */
public class TimeFormatter {
    public static String format(int ms, boolean showHours, boolean roundUp) {
        return formatDuration(ms, showHours, roundUp);
    }

    /**
     * @param showHours always shows the hours field
     * @param roundUp   counts a started second as a whole one
     */
    public static String formatDuration(int ms, boolean showHours, boolean roundUp) {
        return formatDuration(ms, showHours, roundUp, false, true);
    }

    /**
     * @param tenths     adds the tenth of a second (".d")
     * @param padMinutes writes minutes with two digits
     */
    public static String formatDuration(int ms, boolean showHours, boolean roundUp, boolean tenths, boolean padMinutes) {
        int total = Math.max(ms, 0);
        int seconds = roundUp && !tenths ? (total + 999) / 1000 : total / 1000;
        int hours = seconds / 3600;
        String minutes = String.format(Locale.US, padMinutes ? "%02d" : "%d", seconds / 60 % 60);
        String text = String.format(Locale.US, "%s:%02d", minutes, seconds % 60);
        if (showHours || hours > 0) {
            text = String.format(Locale.US, "%02d:", hours) + text;
        }
        if (tenths) {
            text += "." + total % 1000 / 100;
        }
        return text;
    }
}
