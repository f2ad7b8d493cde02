package sow.by;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import java.util.TimeZone;

/**
 * Device environment: time zone, connectivity and the host app's install channel.
 */
public class DeviceEnvUtils {
    public static String getTimeZoneId() {
        // Follows the device default at call time, so a zone change shows up on the next call.
        return TimeZone.getDefault().getID();
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // True only means connected, not that the internet is reachable.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static Pair<Boolean, Boolean> getMobileWifiState(Context context) {
        return ConnectivityUtils.getMobileWifiState(context);
    }

    public static String getInstallerPackage(Context context) {
        // A null context throws here, unlike the other helpers. A null installer becomes "".
        String installer = sow.bn.InstallerPackageUtil.getInstallerPackageName(context, context.getPackageName());
        return installer == null ? "" : installer;
    }
}
