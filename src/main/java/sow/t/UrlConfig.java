/*
 * Resolves tracking and service endpoints from the cloud-config entry "san_urls", a JSON object
 * keyed by name, and falls back to built-in defaults when that entry is empty or unparsable or
 * lacks the key.
 */
package sow.t;

import android.text.TextUtils;

import org.json.JSONObject;

import sow.l.AppContextHolder;
import sow.by.CloudConfig;

public class UrlConfig {

    public static String getPingUrl(byte level) {
        String url = "http://stats.host-one.example/ping/beyla?version=3";
        try {
            String domain = getConfigString("adcs_domain", "stats.host-one.example/ping/beyla?version=3");

            url = "https://" + domain;
            String httpUrl = "http://" + domain;
            if (level >= 3 && !CloudConfig.getBoolean(AppContextHolder.getContext(), "san_stats_use_https", false)) {
                url = httpUrl;
            }
        } catch (Exception e) {
        }
        return url;
    }

    public static String getProtectHost() {
        return getConfigString("protect_host", "http://protect.host-two.example/client/ci?sec=2");
    }

    public static String getMadsWebHost() {
        return getConfigString("mads_web_host", "http://api.host-three.example/ads");
    }

    public static String getConfigString(String key, String defaultValue) {
        String json = CloudConfig.readString(AppContextHolder.getContext(), "san_urls");
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        try {
            JSONObject object = new JSONObject(json);
            return object.optString(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

}
