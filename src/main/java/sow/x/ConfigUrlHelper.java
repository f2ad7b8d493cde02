/*
 * Resolves the config endpoint URL. A "config" entry inside the JSON stored under the cloud-config
 * key ow_urls overrides the URL; otherwise the debug flag picks the test URL or the versioned
 * production URL.
 */
package sow.x;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import sow.l.AppContextHolder;
import sow.by.CloudConfig;

public class ConfigUrlHelper {

    public static String getConfigUrl() {
        // An empty override counts as absent, so the built-in URLs apply.
        String host = getConfigValue("config", "");
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        Context context = AppContextHolder.getContext();
        if (isTestEnvironment(context)) {
            return "https://api-test.config-host.example/san/config";
        } else {
            return "https://api.config-host.example/san/config?version=3";
        }
    }

    public static boolean isTestEnvironment(Context context) {
        return sow.by.DebugConfig.isDebug(context);
    }


    /**
     * Returns defValue when ow_urls is empty, is not valid JSON, or lacks the key. For example,
     * {"config":"abc"} with extra "config" gives "abc".
     */
    public static String getConfigValue(String extra, String defValue) {
        Context context = AppContextHolder.getContext();
        String ow_urls = CloudConfig.readString(context, "ow_urls");
        if (TextUtils.isEmpty(ow_urls)) {
            return defValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(ow_urls);
            return jsonObject.optString(extra, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
