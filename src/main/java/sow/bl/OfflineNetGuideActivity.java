package sow.bl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class OfflineNetGuideActivity {

    public static String setConfig(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * @param umTime Umtime
     * @return beginningOfDay from umTime
     */
    public static long IBeylaIdHelper(long umTime) {
        return umTime - (umTime + TimeZone.getDefault().getRawOffset()) % 86400000L;
    }

    /**
     * get the time next day
     *
     * @param umTime   Umtime
     * @param interval interval
     * @return nexttime
     */
    public static long IBeylaIdHelper(long umTime, int interval) {
        return IBeylaIdHelper(umTime) + ((interval + 24) * 60L * 60L * 1000L);
    }
}
