package sow.by;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.ads.base.ICloudConfigListener;

/**
 * Cloud config facade over the config store that init sets; typed reads with defaults.
 */
public class CloudConfig {
    /**
     * Until setStore runs, every read returns its default and putString does nothing.
     */
    public static volatile ICloudConfigListener store;

    public static void setStore(ICloudConfigListener configStore) {
        store = configStore;
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (store == null || context == null) {
            return defaultValue;
        }
        return store.getStringConfig(context, key, defaultValue);
    }

    /**
     * Same as readString: a missing value reads as "".
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String readString(Context context, String key) {
        return getString(context, key, "");
    }

    public static boolean hasValue(Context context, String key) {
        return !TextUtils.isEmpty(getString(context, key));
    }

    public static void putString(Context context, String key, String value) {
        if (store != null && context != null) {
            store.setConfig(context, key, value);
        }
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (store == null || context == null) {
            return defaultValue;
        }
        return store.getLongConfig(context, key, defaultValue);
    }

    public static long readLong(Context context, String key, long defaultValue) {
        return getLong(context, key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        try {
            String value = getString(context, key);
            // The value is trimmed before parsing: " 30 " gives 30, while "3.5" or "abc" gives the
            // default.
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        String value = getString(context, key);
        // Any non-empty value other than "true" (any case) reads false. "1" gives false, not the
        // default.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
