package sow.i;

import sow.l.AppContextHolder;
import sow.l.ConfigReader;

/**
 * Cloud-config switches of ad tracking.
 */
public class AdTrackRetryConfig {
    public static final String KEY_TRACK_RETRY_MAX = "ad_track_retry_max";
    public static final int DEFAULT_TRACK_RETRY_MAX = 3;

    /**
     * @return how many times one tracking url is tried at most (at least 1)
     */
    public static int getTrackRetryMax() {
        int max = DEFAULT_TRACK_RETRY_MAX;
        // If the config read fails, the default of 3 tries is kept.
        try {
            max = ConfigReader.getInt(AppContextHolder.getContext(), KEY_TRACK_RETRY_MAX, DEFAULT_TRACK_RETRY_MAX);
        } catch (Exception ignored) {
        }
        // Clamped so that a zero or negative config value still tries once; for example, 0 becomes
        // 1.
        return Math.max(1, max);
    }
}
