package sow.bd;

import java.util.HashMap;

import sow.l.AppContextHolder;
import sow.l.StatsReporter;

/**
 * Page stats of hybrid pages: page in, and page out with the time shown.
 */
public class HybridPageStats {
    public static final String EVENT_PAGE_IN = "Hybrid_PageIn";
    public static final String EVENT_PAGE_OUT = "Hybrid_PageOut";

    /** Page in. */
    public static void onPageIn(String portal, String url) {
        HashMap<String, String> info = new HashMap<>();
        // A null portal or url is sent as an empty string, so the map never holds null.
        info.put("portal", portal == null ? "" : portal);
        info.put("url", url == null ? "" : url);
        StatsReporter.onEvent(AppContextHolder.getContext(), EVENT_PAGE_IN, info);
    }

    /** Page out, with the time the page was shown in ms. */
    public static void onPageOut(String portal, String url, long durationMs) {
        HashMap<String, String> info = new HashMap<>();
        info.put("portal", portal == null ? "" : portal);
        info.put("url", url == null ? "" : url);
        // The duration is sent as a decimal string of milliseconds, e.g. 1500 gives "1500".
        info.put("duration", String.valueOf(durationMs));
        StatsReporter.onEvent(AppContextHolder.getContext(), EVENT_PAGE_OUT, info);
    }
}
