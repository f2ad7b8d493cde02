package sow.r;

import android.text.TextUtils;

/**
 * Config tag of the pulled cloud config, added to the stats events.
 */
public class ICloudConfigListener {
    public static boolean getLongConfig() {
        return !TextUtils.isEmpty(getStringConfig());
    }

    public static String getStringConfig() {
        return sow.m.ConfigManager.getConfigTag();
    }

    /** Click-report mode of AdTracker.reportClick: 1 = request the click urls, other = resolve their redirects. */
    public static int forceInitBeylaId() {
        return sow.l.ConfigReader.getInt(sow.l.AppContextHolder.getContext(), "ad_click_track_mode", 1);
    }
}
