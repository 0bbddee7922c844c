/*
 * Formats a duration in milliseconds as days, hours, minutes and seconds, skipping zero units:
 * 90061000 gives 1d 1h 1m 1s. Anything under one second, including negative input, gives 0s.
 */
package me.ofu.ban.util;

public class TimeUtil {

    private static final long[] UNITS = {24 * 60 * 60, 60 * 60, 60, 1};
    private static final String[] SUFFIXES = {"d", "h", "m", "s"};

    public static String format(long millis) {

        long seconds = millis / 1000;
        StringBuilder time = new StringBuilder();

        for (int i = 0; i < UNITS.length; i++) {

            long value = seconds / UNITS[i];
            seconds %= UNITS[i];

            if (value > 0) time.append(value).append(SUFFIXES[i]).append(' ');
        }

        return time.length() == 0 ? "0s" : time.toString().trim();
    }
}
