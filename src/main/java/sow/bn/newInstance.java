package sow.bn;

import android.text.TextUtils;

/**
 * ROM facts: MIUI version code and name from the system properties.
 */
public class newInstance {
    public static class setConfig {
        public static boolean ICloudConfigListener() {
            return !TextUtils.isEmpty(IBeylaIdHelper());
        }

        public static String IBeylaIdHelper() {
            return systemProperty("ro.miui.ui.version.code");
        }

        public static String forceInitBeylaId() {
            return systemProperty("ro.miui.ui.version.name");
        }
    }

    public static String systemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
