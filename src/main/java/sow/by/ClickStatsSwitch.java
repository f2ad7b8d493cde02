package sow.by;

import android.text.TextUtils;

import sow.l.AppContextHolder;
import sow.l.ConfigReader;

/**
 * Whether the ad click stats are sent for a portal.
 */
public class ClickStatsSwitch {
    public static final String KEY_CLICK_STATS_PREFIX = "ad_click_stats_";

    /**
     * @param portal the logging id of the click ("offerWall", ...)
     * @return the cloud switch "ad_click_stats_&lt;portal&gt;" (on by default); false for an empty portal
     */
    public static boolean isEnabled(String portal) {
        if (TextUtils.isEmpty(portal)) {
            return false;
        }
        try {
            // For portal "offerWall" the key is "ad_click_stats_offerWall".
            return ConfigReader.getBoolean(AppContextHolder.getContext(), KEY_CLICK_STATS_PREFIX + portal, true);
        } catch (Exception e) {
            // A failing config read keeps the stats on.
            return true;
        }
    }
}
