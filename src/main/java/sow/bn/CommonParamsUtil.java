/*
 * Builds the shared JSON request fields: putCommonParams fills app_info, user and device_info
 * objects plus a timestamp and an is_ex flag. createAppInfo reads version and install times
 * through reflective calls whose class and method names are rebuilt at run time by decodeString
 * from BYTE_TABLE, and one of its keys is rebuilt by decodeChars from CHAR_TABLE. The static block
 * fills both tables before any decoding can run. An exception while reading package data is logged
 * and leaves the app fields at their zero or null defaults.
 */
package sow.bn;

import sow.h.Logger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

public class CommonParamsUtil {

    public static final byte[] BYTE_TABLE;
    public static final int DECODE_SEED;
    private static char[] CHAR_TABLE;
    private static long charKey;

    static {
        // Runs first, so CHAR_TABLE and charKey are set before decodeChars can be reached through
        // any public method.
        initCharTable();
        BYTE_TABLE = new byte[]{2, -22, -78, 98, 0, 17, -34, 19, 4, 10, -8, 8, 0, -26, 39, -6, 11, 15, -8,
                16, -1, -4, -3, -52, 55, 14, 1, 8, -13, 11, 8, -68, 23, 46, 1, 8, -13, 21, -2, 15, -8, 16, -1, -4, -3,
                -52, 55, 14, 1, 8, -13, 11, 8, -68, 68, -1, -61, 36, 19, 4, 10, -8, 8, 0, -22, 22, 15, -11, 8, 0, 15, 0,
                17, -34, 19, 4, 10, -8, 8, 0, -22, 22, 15, -11, 8, 0, 15};
        DECODE_SEED = 211;
    }

    /**
     * Does nothing when either argument is null; otherwise each sub-object is built fresh on every
     * call, and existing keys of the same name are replaced.
     */
    public static void putCommonParams(Context context, JSONObject jsonObject) throws JSONException {
        if (context != null && jsonObject != null) {
            jsonObject.put("app_info", createAppInfo(context));
            jsonObject.put("user", createUserInfo());
            jsonObject.put("device_info", createDeviceInfo(context));
            jsonObject.put("ts", System.currentTimeMillis());
            jsonObject.put("is_ex", sow.by.SdkVersion.isEx(context));
        }

    }

    public static JSONObject createAppInfo(Context context) throws JSONException {
        JSONObject appInfo = new JSONObject();
        // These defaults are kept if the reflective lookups below throw: version 0, no version
        // name, zero durations and no installer.
        int appVer = 0;
        String verName = null;
        long i_ms = 0;
        long u_ms = 0;
        String installerPackage = null;
        try {
            Object packageManager;
            try {
                // Reflective call on the context; its class and method names come from
                // decodeString, and its return value is the receiver of the next reflective call.
                packageManager = Class.forName(decodeString(BYTE_TABLE[9],
                        (byte) -BYTE_TABLE[28], BYTE_TABLE[4]))
                        .getMethod(decodeString(BYTE_TABLE[19], (byte) (DECODE_SEED & 0x16f),
                                BYTE_TABLE[26]))
                        .invoke(context);
            } catch (InvocationTargetException e) {
                // Unwraps the real cause, so the outer catch logs the cause's message rather than
                // the wrapper's.
                throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
            }
            String packageName = context.getPackageName();
            PackageInfo packageInfo;
            try {
                byte seed = BYTE_TABLE[4];
                // Second reflective call, taking the package name and GET_CONFIGURATIONS; its
                // result is cast straight to PackageInfo, so any other return type throws
                // ClassCastException into the outer catch.
                packageInfo = (PackageInfo) Class.forName(decodeString(seed, (byte) (seed | 0x23),
                        BYTE_TABLE[4]))
                        .getMethod(decodeString(BYTE_TABLE[7], BYTE_TABLE[4],
                                BYTE_TABLE[26]), String.class, int.class)
                        .invoke(packageManager, packageName, PackageManager.GET_CONFIGURATIONS);
            } catch (InvocationTargetException e) {
                throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
            }
            appVer = packageInfo.versionCode;
            verName = packageInfo.versionName;
            //应用安装时长
            i_ms = System.currentTimeMillis() - packageInfo.firstInstallTime;
            //应用升级时长
            u_ms = System.currentTimeMillis() - packageInfo.lastUpdateTime;
            // Reached only if both reflective calls succeed. Otherwise installerPackage stays
            // null, and the key written below is dropped, since JSONObject.put with a null value
            // removes the mapping.
            installerPackage = InstallerPackageUtil.getInstallerPackageName(context, context.getPackageName());
        } catch (Exception e) {
            Logger.d("ParamsUtil", "#createAppInfo error :" + e.getMessage());
        }
        appInfo.put("app_pkg", sow.by.SdkVersion.getAppPackage());
        appInfo.put("app_ver", appVer);
        if (!TextUtils.isEmpty(verName)) {
            appInfo.put("app_vername", verName);
        }
        appInfo.put("channel", sow.by.SdkVersion.getChannel());
        appInfo.put("app_key", sow.by.SdkVersion.getAppKey(context));
        appInfo.put("init_time", sow.j.SanSdkInfo.getFirstInitTime(context));
        //应用安装时长
        appInfo.put("i_ms", Math.max(0, i_ms));
        // The key is rebuilt by decodeChars. When both clocks are positive, as they are after
        // boot, the length is 8 + 1 = 9 and the offset is 1 - 1 = 0, which covers all of
        // CHAR_TABLE. intern() returns the canonical copy of the rebuilt string.
        appInfo.put(decodeChars(8 + Long.signum(SystemClock.uptimeMillis()), (char) TextUtils.getOffsetAfter("", 0),
                1 - Long.signum(SystemClock.elapsedRealtime())).intern(), installerPackage);
        //应用升级时长
        appInfo.put("u_ms", Math.max(0, u_ms));
        appInfo.put("s_c", "SAN");
        appInfo.put("san_sdk_ver", sow.j.SanSdkInfo.getSanSdkVersion());
        return appInfo;
    }

    public static JSONObject createUserInfo() throws JSONException {
        JSONObject userInfo = new JSONObject();
        userInfo.put("beyla_id", BeylaIdHelperHolder.getId());
        // Paid users are sent as 1, everyone else as 2.
        userInfo.put("buy_type", sow.j.SanSdkInfo.isPaidUser() ? 1 : 2);
        return userInfo;
    }

    public static JSONObject createDeviceInfo(Context context) throws JSONException {
        JSONObject deviceInfo = new JSONObject();
        Resources resources = context.getResources();
        deviceInfo.put("device_type", DeviceInfoUtils.getDeviceType(context).toString());
        deviceInfo.put("os_type", "android");
        deviceInfo.put("os_ver", Build.VERSION.SDK_INT);
        deviceInfo.put("screen_width", resources.getDisplayMetrics().widthPixels);
        deviceInfo.put("screen_height", resources.getDisplayMetrics().heightPixels);
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("manufacturer", Build.MANUFACTURER);
        deviceInfo.put("device_model", Build.MODEL);
        deviceInfo.put("dpi", resources.getDisplayMetrics().densityDpi);
        deviceInfo.put("network", sow.bz.NetworkStatus.read(context).getNetworkName());
        // Reads the network status a second time instead of reusing the earlier read;
        // mobile_network is left out when the subtype equals NONE.
        int mobileNetwork = sow.bz.NetworkStatus.read(context).getMobileSubtype();
        if (mobileNetwork != sow.bz.NetworkStatus.NONE) {
            deviceInfo.put("mobile_network", mobileNetwork);
        }
        deviceInfo.put("cpu_bit", DeviceInfoUtils.is64Bit() ? "64" : "32");
        deviceInfo.put("timezone", sow.by.DeviceEnvUtils.getTimeZoneId());
        deviceInfo.put("lang", resources.getConfiguration().locale.getLanguage());
        deviceInfo.put("country", resources.getConfiguration().locale.getCountry());
        deviceInfo.put("battery_info", BatteryInfoHelper.getBatteryInfo(context));
        deviceInfo.put("gaid", sow.bw.GaidHelper.getGaid(context));
        deviceInfo.put("oaid", sow.ac.OaidHelper.getOaid(context));//OAID
        deviceInfo.put("cpu_abi", DeviceInfoUtils.getPrimaryAbi());//CPU_ABI
        if (RomUtils.Miui.isMiui()) {
            deviceInfo.put("miui_code", RomUtils.Miui.getVersionCode());//MIUI_CODE 小米miui版本info
            deviceInfo.put("miui_name", RomUtils.Miui.getVersionName());//MIUI_NAME 小米miui版本名称
        }
        // The saved IP and the location are added only when the debug config is on for this
        // context.
        if (sow.by.DebugConfig.isDebug(context)) {
            deviceInfo.put("ip", sow.by.SdkLocalSettings.getSavedIp());
            putGeoInfo(context, deviceInfo);
        }
        return deviceInfo;
    }

    /**
     * @desc 将地址经纬度信息插入参数
     */
    public static void putGeoInfo(Context context, JSONObject jsonObject) throws JSONException {
        // A null context, a null target or no stored location returns without adding a geo key.
        if (context == null) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        Pair<?, ?> geoData = sow.bu.ProcessValues.getLocation();
        if (null == geoData) {
            return;
        }
        JSONObject geoJson = new JSONObject();
        // The pair's first element is written as lat and its second as lon.
        geoJson.put("lat", geoData.first);
        geoJson.put("lon", geoData.second);
        jsonObject.put("geo", geoJson);
    }

    // Rebuilds an obfuscated string from the byte table, one running sum per character
    private static String decodeString(byte lengthSeed, byte indexSeed, short valueSeed) {
        byte[] table = BYTE_TABLE;
        // The first byte is 6 * valueSeed + 97. The output holds 33 - lengthSeed bytes, so a
        // lengthSeed of 33 or more makes the array empty or negative-sized and the call throws.
        int value = 6 * valueSeed + 97;
        int index = indexSeed + 4;
        byte[] dest = new byte[33 - lengthSeed];
        int last = dest.length - 1;
        int pos = 0;
        if (table == null) {
            value = last + index - 2;
            index++;
        }
        for (;;) {
            dest[pos] = (byte) value;
            if (pos == last) {
                // The byte-array constructor with high byte 0 maps each byte to a char equal to
                // its unsigned value, 0 to 255.
                return new String(dest, 0);
            }
            pos++;
            // Each later byte is the previous one plus table[index] - 2, reading the table forward
            // from indexSeed + 4, so the table holds differences rather than characters.
            value = value + table[index] - 2;
            index++;
        }
    }

    // Rebuilds an obfuscated string from the char table using a position-dependent XOR
    private static String decodeChars(int length, char mask, int offset) {
        // The loop counter is the shared static CharTableDecoderState.index, so the lock keeps
        // concurrent callers from resetting or advancing each other's position.
        synchronized (sow.c.CharTableDecoderState.lock) {
            char[] dest = new char[length];
            sow.c.CharTableDecoderState.index = 0;
            while (sow.c.CharTableDecoderState.index < length) {
                // Character i is CHAR_TABLE[offset + i] XOR (i * charKey) XOR mask, cut to its low
                // 16 bits. offset + length must not exceed the table's 9 entries.
                dest[sow.c.CharTableDecoderState.index] = (char) (CHAR_TABLE[offset
                        + sow.c.CharTableDecoderState.index] ^ sow.c.CharTableDecoderState.index * charKey ^ mask);
                sow.c.CharTableDecoderState.index++;
            }
            return new String(dest);
        }
    }

    static void initCharTable() {
        CHAR_TABLE = new char[]{'i', '\ub965', '\u7265', '\u2b55', '\ue44d', '\u9d5b', '\u562e', '\u0f28',
                '\uc82a'};
        charKey = -6908595717654529781L;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so a checked cause escapes without a throws declaration;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
