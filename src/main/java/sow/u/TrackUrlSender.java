package sow.u;

import android.net.Uri;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import sow.h.Logger;

/**
 * Fires one tracking url.
 */
public class TrackUrlSender {
    private static final String TAG = "AD.Mads.TrackUrl";
    /**
     * Up to 5 redirects after the first request, so at most 6 requests per send.
     */
    private static final int MAX_REDIRECTS = 5;

    /**
     * Sends an HTTP GET to the tracking url with the user agent, following redirects to http(s) urls, and reports
     * the try (sow.bl.AdTrackStats).
     *
     * @return whether the server answered with a 2xx or 3xx status
     */
    public static boolean send(String url, String userAgent, AdTrackType type, int retryCount, int maxNum, String adId) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        long begin = System.currentTimeMillis();
        boolean success = false;
        String result;
        HttpURLConnection connection = null;
        try {
            String current = url;
            int code = 0;
            for (int i = 0; i <= MAX_REDIRECTS; i++) {
                connection = (HttpURLConnection) new URL(current).openConnection();
                // Both timeouts come from AdTrackConfig, 15000 ms by default.
                connection.setConnectTimeout(AdTrackConfig.getTrackTimeout());
                connection.setReadTimeout(AdTrackConfig.getTrackTimeout());
                // Redirects are followed by hand, so only http(s) targets are taken and the hop
                // count stays bounded.
                connection.setInstanceFollowRedirects(false);
                if (!TextUtils.isEmpty(userAgent)) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }
                code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                // A 3xx with no Location, or one to another scheme, ends the loop. It then counts
                // as success, since 3xx is accepted.
                if (code >= 300 && code < 400 && location != null
                        && (location.startsWith("http://") || location.startsWith("https://"))) {
                    // Closed before the next hop. It is set to null so that finally does not close
                    // it again.
                    connection.disconnect();
                    connection = null;
                    current = location;
                    continue;
                }
                break;
            }
            // If the 6th response is again a redirect, it still counts as success.
            success = code >= 200 && code < 400;
            result = success ? "success" : "failed_" + code;
        } catch (Exception e) {
            // The exception class name, e.g. failed_SocketTimeoutException, tells timeouts apart
            // from other errors in the stats.
            result = "failed_" + e.getClass().getSimpleName();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        long duration = System.currentTimeMillis() - begin;
        Logger.d(TAG, type + " track " + url + " retry " + retryCount + "/" + maxNum + " : " + result);
        // Always reported, with the first url rather than the last hop.
        sow.bl.AdTrackStats.reportTrackResult(type, getHost(url), result, retryCount, duration, adId,
                !TextUtils.isEmpty(userAgent), url);
        return success;
    }

    /**
     * @return the host of the url, or "" when it has none
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }
}
