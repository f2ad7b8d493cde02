package sow.ca;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Url rules for Google Play links.
 */
public class GooglePlayUrls {
    private static final String GP_HOST = "play.google.com";
    private static final String MARKET_SCHEME = "market";

    /**
     * @return true for a Google Play url: market://... or http(s)://play.google.com/...
     */
    public static boolean isGooglePlayUrl(String url) {
        // Null or empty urls are never Google Play urls, and a parse failure also gives false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (MARKET_SCHEME.equalsIgnoreCase(scheme)) {
                return true;
            }
            // Only an exact host match counts, so any other host, including a subdomain, gives
            // false.
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && GP_HOST.equalsIgnoreCase(uri.getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return the url to load instead: a market://details url becomes its https://play.google.com/store/apps/details
     * form (a WebView cannot load market://); any other url is returned as it is
     */
    public static String toWebDetailsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            if (MARKET_SCHEME.equalsIgnoreCase(uri.getScheme()) && "details".equalsIgnoreCase(uri.getHost())) {
                String query = uri.getEncodedQuery();
                return "https://" + GP_HOST + "/store/apps/details" + (TextUtils.isEmpty(query) ? "" : "?" + query);
            }
        } catch (Exception e) {
            return url;
        }
        return url;
    }
}
