package sow.ao;

import java.util.HashMap;

/**
 * Info map of the stats event "WebView_Intercept_Resource".
 */
public class InterceptResourceStats {
    /**
     * @param portal page id
     * @param url    the resource url
     * @param mime   its mime type
     * @param source where it was served from ("cache" / "network")
     * @param result the outcome ("hit" / "miss" / "prefetch" / "error")
     */
    public static HashMap<String, String> buildInfo(String portal, String url, String mime, String source,
                                                           String result) {
        // Nulls become "", so every record carries all five keys with non-null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("portal", portal == null ? "" : portal);
        map.put("url", url == null ? "" : url);
        map.put("mime", mime == null ? "" : mime);
        map.put("source", source == null ? "" : source);
        map.put("result", result == null ? "" : result);
        return map;
    }
}
