package sow.by;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.ads.base.ICloudConfigListener;

/**
 * Cloud config facade over the config store that init sets; typed reads with defaults.
 */
public class GlobalReceiver {
    public static volatile ICloudConfigListener store;

    public static void IBeylaIdHelper(ICloudConfigListener configStore) {
        store = configStore;
    }

    public static String forceInitBeylaId(Context context, String key, String defaultValue) {
        if (store == null || context == null) {
            return defaultValue;
        }
        return store.getStringConfig(context, key, defaultValue);
    }

    public static String setConfig(Context context, String key) {
        return forceInitBeylaId(context, key, "");
    }

    public static String ICloudConfigListener(Context context, String key) {
        return forceInitBeylaId(context, key, "");
    }

    public static boolean IBeylaIdHelper(Context context, String key) {
        return !TextUtils.isEmpty(setConfig(context, key));
    }

    public static void setConfig(Context context, String key, String value) {
        if (store != null && context != null) {
            store.setConfig(context, key, value);
        }
    }

    public static long forceInitBeylaId(Context context, String key, long defaultValue) {
        if (store == null || context == null) {
            return defaultValue;
        }
        return store.getLongConfig(context, key, defaultValue);
    }

    public static long setConfig(Context context, String key, long defaultValue) {
        return forceInitBeylaId(context, key, defaultValue);
    }

    public static int IBeylaIdHelper(Context context, String key, int defaultValue) {
        try {
            String value = setConfig(context, key);
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean setConfig(Context context, String key, boolean defaultValue) {
        String value = setConfig(context, key);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
