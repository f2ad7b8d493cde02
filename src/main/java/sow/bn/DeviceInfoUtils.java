package sow.bn;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Device facts for the request params: device type, CPU bitness and ABI.
 */
public class DeviceInfoUtils {
    public enum DeviceType {
        PHONE, PAD, TV;

        @Override
        public String toString() {
            // Sent as "phone", "pad" or "tv".
            return name().toLowerCase();
        }
    }

    public static DeviceType getDeviceType(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // A TV ui mode wins. Otherwise a smallest width of 600dp or more counts as a pad, e.g.
        // 600dp gives pad and 411dp gives phone.
        int uiMode = configuration.uiMode & Configuration.UI_MODE_TYPE_MASK;
        if (uiMode == Configuration.UI_MODE_TYPE_TELEVISION) {
            return DeviceType.TV;
        }
        return configuration.smallestScreenWidthDp >= 600 ? DeviceType.PAD : DeviceType.PHONE;
    }

    public static boolean is64Bit() {
        // Support for any 64-bit ABI counts as 64-bit.
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    public static String getPrimaryAbi() {
        // Empty when no ABI is listed.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
