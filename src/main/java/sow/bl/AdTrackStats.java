package sow.bl;

import java.util.HashMap;

import sow.l.AppContextHolder;
import sow.l.StatsReporter;
import sow.u.AdTrackType;

/**
 * Stats of ad tracking: the result of each tracking request, and WebView errors while resolving a click.
 */
public class AdTrackStats {
    public static final String EVENT_TRACK_RESULT = "AD_TrackResult";
    public static final String EVENT_WEBVIEW_ERROR = "AD_TrackWebViewError";

    /**
     * A WebView error while a click url was resolved.
     */
    public static void reportWebViewError(int errorCode, String description, String url) {
        // The code, message and url go into the map as given, including null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("error_code", String.valueOf(errorCode));
        map.put("error_msg", description);
        map.put("url", url);
        report(EVENT_WEBVIEW_ERROR, map);
    }

    /**
     * The result of one tracking request.
     */
    public static void reportTrackResult(AdTrackType type, String host, String result, int retryCount, long duration,
                                        String adId, boolean hasUserAgent, String url) {
        HashMap<String, String> map = new HashMap<>();
        // A null type is sent as an empty string. The other values, null ones included, go into
        // the map unchanged.
        map.put("type", type == null ? "" : type.name());
        map.put("host", host);
        map.put("result", result);
        map.put("retry_count", String.valueOf(retryCount));
        map.put("duration", String.valueOf(duration));
        map.put("ad_id", adId);
        map.put("has_ua", String.valueOf(hasUserAgent));
        map.put("url", url);
        report(EVENT_TRACK_RESULT, map);
    }

    /**
     * Any exception from the stats call is swallowed, so reporting never breaks the tracking or
     * WebView flow that calls it.
     */
    private static void report(String event, HashMap<String, String> map) {
        try {
            StatsReporter.onEvent(AppContextHolder.getContext(), event, map);
        } catch (Exception ignored) {
        }
    }
}
