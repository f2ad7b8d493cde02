package sow.j;

import android.content.Context;

import sow.by.PrefsHelper;

/**
 * SAN SDK facts: first init time, SDK version and the user's buy type (organic unless the host marks it).
 */
public class SanSdkInfo {
    public static final String SAN_SDK_VER = "5000010";
    public static volatile boolean paidUser;

    public static long getFirstInitTime(Context context) {
        PrefsHelper prefs = new PrefsHelper(context);
        long initTime = prefs.getLong("init_time", 0L);
        // Zero means no time was stored yet. The first call stores the current time, and later
        // calls return that stored value.
        if (initTime == 0L) {
            initTime = System.currentTimeMillis();
            prefs.putLong("init_time", initTime);
        }
        return initTime;
    }

    public static String getSanSdkVersion() {
        return SAN_SDK_VER;
    }

    public static boolean isPaidUser() {
        return paidUser;
    }
}
