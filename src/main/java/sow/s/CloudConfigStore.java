package sow.s;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.ads.base.ICloudConfigListener;

import sow.by.PrefsHelper;

/**
 * The SDK's own cloud config store: every value kept as text in the "ow_cloud_store" preferences.
 */
public class CloudConfigStore implements ICloudConfigListener {
    public static final String FILE = "ow_cloud_store";

    @Override
    public void setConfig(Context context, String key, String value) {
        new PrefsHelper(context, FILE).putString(key, value);
    }

    @Override
    public String getStringConfig(Context context, String key, String defaultValue) {
        PrefsHelper prefs = new PrefsHelper(context, FILE);
        // Checked with contains, so a stored empty string is returned as it is instead of the
        // default.
        return prefs.contains(key) ? prefs.getString(key) : defaultValue;
    }

    @Override
    public long getLongConfig(Context context, String key, long defaultValue) {
        String value = getStringConfig(context, key, "");
        try {
            // Empty or non-numeric text gives the default. Surrounding spaces are trimmed, so " 42
            // " parses to 42.
            return TextUtils.isEmpty(value) ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
