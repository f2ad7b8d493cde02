package sow.l;

import android.content.Context;

import java.util.HashMap;

import sow.bw.NetWorkChangReceiver;

/**
 * 工具类
 */
public final class StatsReporter {

    public static void onEvent(Context context, String pid, HashMap<String, String> info) {
        addCommonParams(context, info);
        sow.be.forceInitBeylaId.setConfig(context, pid, info);

        sow.h.setConfig.IBeylaIdHelper("RWD_STATS", "#onEvent[" + pid + "]  Info = " + (info != null ? info.toString() : ""));
    }

    /** 对外用户中点接口 */
    public static void onEventForOuter(Context context, String pid, HashMap<String, String> info) {
        addCommonParams(context, info);
        sow.be.forceInitBeylaId.setConfig(context, pid, info);

        sow.h.setConfig.IBeylaIdHelper("RWD_STATS", "#onEventForOuter[" + pid + "]  Info = " + (info != null ? info.toString() : ""));
    }

    public static void onError(Context context, Exception e) {
    }

    public static void addCommonParams(Context context, HashMap<String, String> info) {
        if (info == null) {
            info = new HashMap<>();
        }
        if (!info.containsKey("userId")) {
            info.put("userId", IBeylaIdHelper.setConfig().ICloudConfigListener());
        }
        info.put("shumengId", sow.bw.getBooleanConfig.getBeylaId());
        info.put("sdkVersionName", "3.12.6.25");
        info.put("gaidExt", NetWorkChangReceiver.onEvent(context));
    }
}
