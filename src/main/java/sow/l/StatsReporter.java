/*
 * Sends named statistics events after adding shared fields to their parameter maps. Both entry
 * points add the same fields through addCommonParams before handing the map to StatsHelper and
 * logging it. onEvent works on a copy, so the caller's map is untouched, while onEventForOuter
 * writes the fields into the map it was given.
 */
package sow.l;

import sow.h.Logger;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sow.bw.GaidHelper;

/**
 * 工具类
 */
public final class StatsReporter {

    public static void onEvent(Context context, String pid, Map<String, String> map) {
        // Copying turns a null map into an empty one and keeps the added keys out of the caller's
        // map.
        HashMap<String, String> info = map == null ? new HashMap<String, String>() : new HashMap<>(map);
        addCommonParams(context, info);
        sow.be.StatsHelper.onEvent(context, pid, info);

        Logger.d("RWD_STATS", "#onEvent[" + pid + "]  Info = " + (info != null ? info.toString() : ""));
    }

    /** 对外用户中点接口 */
    public static void onEventForOuter(Context context, String pid, HashMap<String, String> info) {
        if (info == null) {
            info = new HashMap<>();
        }
        addCommonParams(context, info);
        sow.be.StatsHelper.onEvent(context, pid, info);

        Logger.d("RWD_STATS", "#onEventForOuter[" + pid + "]  Info = " + (info != null ? info.toString() : ""));
    }

    public static void onError(Context context, Exception e) {
    }

    public static void addCommonParams(Context context, HashMap<String, String> info) {
        if (info == null) {
            info = new HashMap<>();
        }
        // A userId the caller supplied is kept, while the other three common fields always
        // overwrite existing values.
        if (!info.containsKey("userId")) {
            info.put("userId", OwLoginHelper.getInstance().getUserId());
        }
        info.put("shumengId", sow.bw.ShumengIdAndClickGuard.getShumengId());
        info.put("sdkVersionName", sow.by.SdkVersion.VERSION_NAME);
        info.put("gaidExt", GaidHelper.getGaid(context));
    }
}
