package com.brivatix.common.stats.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;

/**
 * Stats receiver of the app session: from app init to app exit it reports connectivity changes.
 */
public class GlobalReceiver extends BroadcastReceiver {
    private static GlobalReceiver registered;

    /**
     * Keeps at most one registered instance per process. Later calls do nothing until unregister
     * clears it.
     */
    public static synchronized void register(Context context) {
        if (registered != null || context == null) {
            return;
        }
        registered = new GlobalReceiver();
        context.registerReceiver(registered, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregister(Context context) {
        if (registered == null || context == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException when this receiver is not registered
        // on that context. The static is cleared either way, so register can run again.
        try {
            context.unregisterReceiver(registered);
        } catch (IllegalArgumentException e) {
            // already gone
        }
        registered = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on every connectivity broadcast, including repeats of the same network type.
        HashMap<String, String> info = new HashMap<>();
        info.put("network", sow.be.StatsHelper.networkType(sow.by.ConnectivityUtils.getMobileWifiState(context)));
        sow.be.StatsHelper.onEvent(context, "NetworkChanged", info);
    }
}
