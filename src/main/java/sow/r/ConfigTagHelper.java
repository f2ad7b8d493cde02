package sow.r;

import android.text.TextUtils;

/**
 * Config tag of the pulled cloud config, added to the stats events.
 */
public class ConfigTagHelper {
    public static boolean hasConfigTag() {
        // A null or empty tag counts as none.
        return !TextUtils.isEmpty(getConfigTag());
    }

    public static String getConfigTag() {
        return sow.m.ConfigManager.getConfigTag();
    }

    /** Click-report mode of AdTracker.reportClick: 1 = request the click urls, other = resolve their redirects. */
    public static int getClickTrackMode() {
        // Defaults to 1 when the config has no value.
        return sow.l.ConfigReader.getInt(sow.l.AppContextHolder.getContext(), "ad_click_track_mode", 1);
    }
}
