/*
 * Keeps a wall-clock base so current time can be derived from the monotonic elapsed clock, and
 * offers day arithmetic, range-bucket labels and duration formatting in seconds. resetBaseTime has
 * to run before nowMillis, since both base fields start at zero and nowMillis would otherwise
 * return time since boot.
 */
package sow.bn;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static long baseWallTime;
    public static long baseElapsedTime;

    /**
     * Records the current wall clock time and elapsed realtime as the base.
     */
    public static void resetBaseTime() {
        baseWallTime = System.currentTimeMillis();
        baseElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * wrapper for System.currentTimeMillis() alternative, based on the elapsed realtime since the base
     */
    public static long nowMillis() {
        // Later changes to the system clock do not affect the result, because only elapsed
        // realtime advances after the base is taken.
        return baseWallTime + (SystemClock.elapsedRealtime() - baseElapsedTime);
    }

    public static long daysBetween(long time1, long time2) {
        // Counts UTC day boundaries by integer division of epoch milliseconds, not local days;
        // e.g. 23:00 UTC and 01:00 UTC next day differ by 1.
        return time1 / (24L * 60L * 60L * 1000L) - time2 / (24L * 60L * 60L * 1000L);
    }

    // describes the bucket of the sorted ranges (in seconds) that contains the target
    public static String describeRange(float targetNumber, float[] ranges) {
        for (int i = 0; i < ranges.length; i++) {
            // An exact match is labeled alone only for the first boundary or one a second after
            // the previous, as with {1, 2}; with {10, 20}, target 20 skips this and ends as
            // ">=20s", while 15 gives ">=10s, <20s".
            if ((Float.compare(targetNumber, ranges[i]) == 0) && (i == 0 || (ranges[i] - ranges[i-1] == 1))) {
                return formatDuration(ranges[i]);
            }
            // Written as a negated >= so a NaN target counts as below the first boundary and gets
            // "<" its label.
            if (!(targetNumber >= ranges[i])) {
                if (i == 0) {
                    return "<" + formatDuration(ranges[i]);
                } else {
                    return ">=" + formatDuration(ranges[i - 1]) + ", <" + formatDuration(ranges[i]);
                }
            }
        }
        // An empty ranges array throws ArrayIndexOutOfBoundsException here.
        return ">=" + formatDuration(ranges[ranges.length - 1]);
    }

    public static String formatDuration(float targetNumber) {
        long secPerUnit = 1;
        String unitPostfix = "s";
        if (targetNumber >= 60) {
            secPerUnit = 60; // minute
            unitPostfix = "m";
        }
        if (targetNumber >= 60 * 60) {
            secPerUnit = 60 * 60; //hour
            unitPostfix = "h";
        }
        if (targetNumber >= 24 * 60 * 60) {
            secPerUnit = 24 * 60 * 60; // day
            unitPostfix = "d";
        }
        // Uses the largest unit not above the value and prints at most one decimal; e.g. 90 gives
        // 1.5m and 86400 gives 1d.
        return StringUtils.formatNumber("#.#", targetNumber / secPerUnit) + unitPostfix;
    }

    public static boolean isSameDay(long time1, long time2) {
        try {
            Calendar calendarFirst = Calendar.getInstance();
            Calendar calendarSecond = Calendar.getInstance();
            SimpleDateFormat formatFirst = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.US);
            SimpleDateFormat formatSecond = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.US);
            // Formatting and reparsing only drops milliseconds; the day comparison then uses the
            // default time zone.
            String dateFirst = formatFirst.format(time1);
            String dateSecond = formatSecond.format(time2);
            Date dateFStr = formatFirst.parse(dateFirst);
            Date dateSStr = formatSecond.parse(dateSecond);
            if (dateFStr == null || dateSStr == null) {
                return false;
            }
            calendarFirst.setTime(dateFStr);
            calendarSecond.setTime(dateSStr);
            return isSameDay(calendarFirst, calendarSecond);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        } else {
            return false;
        }
    }
}
