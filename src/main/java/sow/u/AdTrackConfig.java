package sow.u;

import sow.l.AppContextHolder;
import sow.l.ConfigReader;

/**
 * Network settings of ad tracking.
 */
public class AdTrackConfig {
    public static final String KEY_TRACK_TIMEOUT = "ad_track_timeout_ms";
    public static final int DEFAULT_TRACK_TIMEOUT = 15000;

    /**
     * @return connect and read timeout of a tracking request, in ms
     */
    public static int getTrackTimeout() {
        // Falls back to 15000 ms when the config can't be read or holds zero or a negative value.
        int timeout = DEFAULT_TRACK_TIMEOUT;
        try {
            timeout = ConfigReader.getInt(AppContextHolder.getContext(), KEY_TRACK_TIMEOUT, DEFAULT_TRACK_TIMEOUT);
        } catch (Exception ignored) {
        }
        return timeout > 0 ? timeout : DEFAULT_TRACK_TIMEOUT;
    }
}
