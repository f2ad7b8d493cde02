package sow.by;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

/**
 * Connectivity: (mobile data connected, wifi connected).
 */
public class ConnectivityUtils {
    public static Pair<Boolean, Boolean> getMobileWifiState(Context context) {
        boolean mobile = false;
        boolean wifi = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Only the active network counts. A connected network of another type, e.g. ethernet,
            // gives (false, false).
            if (info != null && info.isConnected()) {
                mobile = info.getType() == ConnectivityManager.TYPE_MOBILE;
                wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } catch (Exception e) {
            // no permission or no service: offline
        }
        // A null context or a missing permission ends in the catch and yields (false, false).
        return new Pair<>(mobile, wifi);
    }
}
