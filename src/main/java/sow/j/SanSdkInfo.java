package sow.j;

import android.content.Context;

import sow.by.onHighRandomEvent;

/**
 * SAN SDK facts: first init time, SDK version and the user's buy type (organic unless the host marks it).
 */
public class SanSdkInfo {
    public static final String SAN_SDK_VER = "5000010";
    public static volatile boolean paidUser;

    public static long getFirstInitTime(Context context) {
        onHighRandomEvent prefs = new onHighRandomEvent(context);
        long initTime = prefs.IBeylaIdHelper("init_time", 0L);
        if (initTime == 0L) {
            initTime = System.currentTimeMillis();
            prefs.forceInitBeylaId("init_time", initTime);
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
