package sow.bz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the device params: the network name and the mobile network subtype (-1001 when not mobile).
 */
public class NetworkStatus {
    public static final int NONE = -1001;
    private final String network;
    private final int mobileNetwork;

    private NetworkStatus(String network, int mobileNetwork) {
        this.network = network;
        this.mobileNetwork = mobileNetwork;
    }

    /**
     * Never throws and never returns null: no connection gives "offline", and any exception gives
     * "unknown".
     */
    public static NetworkStatus read(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return new NetworkStatus("offline", NONE);
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Only mobile connections keep a subtype; every other result carries NONE.
                return new NetworkStatus("mobile", info.getSubtype());
            }
            // Types other than wifi and mobile use the platform type name as the network name.
            return new NetworkStatus(info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName(), NONE);
        } catch (Exception e) {
            return new NetworkStatus("unknown", NONE);
        }
    }

    public String getNetworkName() {
        return network;
    }

    public int getMobileSubtype() {
        return mobileNetwork;
    }
}
