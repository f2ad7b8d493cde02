package sow.bn;

import android.text.TextUtils;

/**
 * ROM facts: MIUI version code and name from the system properties.
 */
public class RomUtils {
    public static class Miui {
        /**
         * True only when the MIUI version-code property is non-empty, so an unreadable property
         * counts as not MIUI.
         */
        public static boolean isMiui() {
            return !TextUtils.isEmpty(getVersionCode());
        }

        public static String getVersionCode() {
            return systemProperty("ro.miui.ui.version.code");
        }

        public static String getVersionName() {
            return systemProperty("ro.miui.ui.version.name");
        }
    }

    /**
     * Reads a hidden system property by reflection. Any failure or a null value yields an empty
     * string, never null.
     */
    public static String systemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
