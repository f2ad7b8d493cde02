package sow.u;

import java.util.HashMap;

import sow.l.AppContextHolder;
import sow.l.StatsReporter;

/**
 * Stats of ad shows and clicks.
 */
public class AdShowClickStats {
    public static final String EVENT_AD_SHOW = "AD_Show";
    public static final String EVENT_AD_CLICK = "AD_Click";

    /**
     * An ad was shown in the portal.
     */
    public static void reportShow(sow.bp.OfferAdData ad, String portal) {
        // No ad means no event. No report ever throws to the caller.
        if (ad == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ad_id", String.valueOf(ad.getAdId()));
        // String.valueOf sends a null name as "null" rather than failing.
        map.put("ad_info", String.valueOf(ad.getAppName()));
        map.put("portal", portal);
        report(EVENT_AD_SHOW, map);
    }

    /**
     * An ad was clicked in the portal.
     *
     * @param extra the ad's click info, sent as it is
     */
    public static void reportClick(sow.bp.OfferAdData ad, Object extra, String portal) {
        if (ad == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ad_id", String.valueOf(ad.getAdId()));
        map.put("ad_info", String.valueOf(ad.getAppName()));
        // A null extra is sent as an empty string.
        map.put("extra", extra == null ? "" : String.valueOf(extra));
        map.put("portal", portal);
        report(EVENT_AD_CLICK, map);
    }

    /**
     * Every exception is swallowed, so stats can never break the ad flow.
     */
    private static void report(String event, HashMap<String, String> map) {
        try {
            StatsReporter.onEvent(AppContextHolder.getContext(), event, map);
        } catch (Exception ignored) {
        }
    }
}
