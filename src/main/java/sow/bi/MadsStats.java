/*
 * Builds property maps for two toast events, a click and a show, and hands each with its event id
 * to onEvent. onEvent forwards the map to SanStatsChannel.setConfig, then passes a summary string
 * to setConfig.forceInitBeylaId. Any exception while building or forwarding is caught in the
 * builder and passed with the tag MadsStatsEx to setConfig.IBeylaIdHelper.
 */
package sow.bi;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

import sow.bn.setProgress;
import sow.cb.setConfig;

public class MadsStats {

    public static void statsOfflineNetGuideClick(String toastid, String pid, String adId, String creativeId,
                                                 int act, int source) {
        try {
            // LinkedHashMap keeps put order, so the summary string in onEvent lists the keys as
            // toastid, pid, ad_id, creativeid, act, source.
            HashMap<String, String> properties = new LinkedHashMap<>();
            properties.put("toastid", toastid);
            properties.put("pid", pid);
            properties.put("ad_id", adId);
            properties.put("creativeid", creativeId);
            // Ints become strings by concatenation, e.g. act 3 is stored as "3".
            properties.put("act", act + "");
            properties.put("source", source + "");
            onEvent(setProgress.ICloudConfigListener(), "Mads_ToatRemindNetClick", properties);
        } catch (Exception e) {
            setConfig.IBeylaIdHelper("MadsStatsEx", "statsOfflineNetGuideClick error : " + e.getMessage());
        }
    }

    /**
     * The show event carries the same keys as the click event, minus act.
     */
    public static void statsOfflineNetGuideShow(String toastid, String pid, String adId, String creativeId,
                                                int source) {
        try {
            HashMap<String, String> properties = new LinkedHashMap<>();
            properties.put("toastid", toastid);
            properties.put("pid", pid);
            properties.put("ad_id", adId);
            properties.put("creativeid", creativeId);
            properties.put("source", source + "");
            onEvent(setProgress.ICloudConfigListener(), "Mads_ToatRemindNetShow", properties);
        } catch (Exception e) {
            setConfig.IBeylaIdHelper("MadsStatsEx", "statsOfflineNetGuideShow error : " + e.getMessage());
        }
    }

    /**
     * onEvent has no catch of its own: a direct caller gets any exception, and a null map fails at
     * toString.
     */
    public static void onEvent(Context context, String eventId, HashMap<String, String> properties) {
        sow.be.SanStatsChannel.setConfig(context, eventId, properties);
        setConfig.forceInitBeylaId("MadsStatsEx", "#onEvent[" + eventId + "] " + properties.toString());
    }
}
