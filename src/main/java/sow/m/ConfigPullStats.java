/*
 * Reports the outcome of one configuration pull as a CFG_PullResult event, with network type,
 * config version, tag and last cache save time. ConfigManager passes result 10000 and the
 * response's duration after a successful pull. It passes 999 and zero when a fresh cache made the
 * pull unnecessary.
 */
package sow.m;

import sow.h.Logger;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

import sow.by.CloudConfig;
import sow.by.ConnectivityUtils;
import sow.l.StatsReporter;

public class ConfigPullStats {

    public static void reportPullResult(Context context, String result, String portal, long interval) {
        try {
            // Insertion order holds only here, because StatsReporter.onEvent copies the map into a
            // plain HashMap.
            HashMap<String, String> map = new LinkedHashMap<>();
            map.put("m", "ccf");
            map.put("result", result);
            map.put("portal", portal);
            map.put("network", sow.be.StatsHelper.networkType(ConnectivityUtils.getMobileWifiState(context)));
            map.put("interval", String.valueOf(interval));
            map.put("cv", ConfigManager.getConfigVersion());
            map.put("ct", ConfigManager.getConfigTag());
            long cacheDataTime = CloudConfig.readLong(context, "cache_data_time", 0L);
            map.put("cts", cacheDataTime+"");

            StatsReporter.onEvent(context, "CFG_PullResult", map);
        } catch (Exception e) {
            Logger.w("ConfigResultStats", "collectPullResult error : " + e.getMessage());
        }
    }
}
