package sow.bl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DayTimeUtils {

    public static String formatDate(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * @param umTime Umtime
     * @return beginningOfDay from umTime
     */
    public static long startOfDay(long umTime) {
        // Local midnight by the default zone's raw offset, ignoring daylight saving. For example,
        // with an offset of +8h, 01:00 UTC gives 16:00 UTC of the previous day.
        return umTime - (umTime + TimeZone.getDefault().getRawOffset()) % 86400000L;
    }

    /**
     * get the time next day
     *
     * @param umTime   Umtime
     * @param hourOfDay hour of the day
     * @return nexttime
     */
    public static long nextDayAtHour(long umTime, int hourOfDay) {
        // Adding 24 to the hour makes this always the next day. For example, hour 3 gives tomorrow
        // at 03:00 local.
        return startOfDay(umTime) + ((hourOfDay + 24) * 60L * 60L * 1000L);
    }
}
