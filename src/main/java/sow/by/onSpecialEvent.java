package sow.by;

import sow.h.Logger;

import sow.l.AppContextHolder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class onSpecialEvent {

    // Lookup table and shift used by decode()
    private static char[] decodeTable = new char[]{};
    private static int decodeShift = 69;
    private static boolean decodeFromChars = true;
    private static boolean decodeFromBytes = true;
    // Counters updated after every access; they only drive the branches below
    private static int stateA = 0;
    private static int stateB = 1;

    public static String ICloudConfigListener() {
        int i = 2 % 2;
        String value = new onHighRandomEvent(AppContextHolder.getContext(), "device_settings").ICloudConfigListener("android_id");
        int next = stateB + 41;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    public static void forceInitBeylaId(String value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "device_settings").forceInitBeylaId("android_id", value);
        int next = stateA + 5;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static String setConfig() {
        int i = 2 % 2;
        String value = new onHighRandomEvent(AppContextHolder.getContext(), "device_settings").ICloudConfigListener("storage_cid");
        int next = stateA + 59;
        stateB = next % 128;
        switch (next % 2 == 0 ? 50 : 75) {
            case 75:
                return value;
            default:
                Object[] empty = null;
                int length = empty.length;
                return value;
        }
    }

    public static void setConfig(String value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "device_settings").forceInitBeylaId("storage_cid", value);
        int next = stateA + 93;
        stateB = next % 128;
        if (next % 2 == 0) {
            int failure = 14 / 0;
        }
    }

    public static String getBeylaId() {
        int i = 2 % 2;
        String value = new onHighRandomEvent(AppContextHolder.getContext(), "device_settings").ICloudConfigListener("build_sn");
        int next = stateA + 71;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void ICloudConfigListener(String value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "device_settings").forceInitBeylaId("build_sn", value);
        int next = stateB + 99;
        stateA = next % 128;
        switch (next % 2 != 0 ? 85 : 90) {
            case 90:
                return;
            default:
                int failure = 43 / 0;
                return;
        }
    }

    public static String forceInitBeylaId() {
        int i = 2 % 2;
        String value = new onHighRandomEvent(AppContextHolder.getContext(), "device_settings").setConfig("WebSettings_UA", "");
        int next = stateB + 41;
        stateA = next % 128;
        switch (next % 2 != 0 ? 5 : 26) {
            case 26:
                return value;
            default:
                int failure = 23 / 0;
                return value;
        }
    }

    public static void getBeylaId(String value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "device_settings").forceInitBeylaId("WebSettings_UA", value);
        int next = stateA + 45;
        stateB = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 0:
                Object[] empty = null;
                int length = empty.length;
                return;
            default:
                return;
        }
    }

    public static long IBeylaIdHelper() {
        int i = 2 % 2;
        long value = new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").IBeylaIdHelper("event_sn", 0L);
        int next = stateA + 103;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void IBeylaIdHelper(long value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").forceInitBeylaId("event_sn", value);
        int next = stateA + 117;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static int hasConfig() {
        int i = 2 % 2;
        int value = new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").getBeylaId("upload_times_per_circle", 0);
        int next = stateA + 37;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void forceInitBeylaId(int times) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").forceInitBeylaId("upload_times_per_circle", times);
        int next = stateB + 97;
        stateA = next % 128;
        switch (next % 2 != 0 ? 50 : 25) {
            case 25:
                return;
            default:
                onSpecialEvent instance = null;
                int hashCode = instance.hashCode();
                return;
        }
    }

    public static long getBooleanConfig() {
        int i = 2 % 2;
        long value = new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").IBeylaIdHelper("last_upload_time", 0L);
        int next = stateA + 85;
        stateB = next % 128;
        switch (next % 2 == 0 ? 10 : 62) {
            case 10:
                int failure = 80 / 0;
                return value;
            default:
                return value;
        }
    }

    public static void ICloudConfigListener(long value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").forceInitBeylaId("last_upload_time", value);
        int next = stateB + 31;
        stateA = next % 128;
        switch (next % 2 != 0 ? 68 : 54) {
            case 54:
                return;
            default:
                onSpecialEvent instance = null;
                int hashCode = instance.hashCode();
                return;
        }
    }

    public static long getLongConfig() {
        int i = 2 % 2;
        long value = new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").IBeylaIdHelper("last_upload_succeed_time", 0L);
        int next = stateB + 113;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    public static void forceInitBeylaId(long value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").forceInitBeylaId("last_upload_succeed_time", value);
        int next = stateB + 9;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
    }

    public static long getStringConfig() {
        int i = 2 % 2;
        long value = new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").IBeylaIdHelper("start_time_per_circle", 0L);
        int next = stateB + 21;
        stateA = next % 128;
        switch (next % 2 != 0 ? 0 : 1) {
            case 1:
                return value;
            default:
                onSpecialEvent instance = null;
                int hashCode = instance.hashCode();
                return value;
        }
    }

    public static void getBeylaId(long value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").forceInitBeylaId("start_time_per_circle", value);
        int next = stateA + 49;
        stateB = next % 128;
        switch (next % 2 == 0 ? 29 : 8) {
            case 8:
                return;
            default:
                onSpecialEvent instance = null;
                int hashCode = instance.hashCode();
                return;
        }
    }

    public static boolean getIntConfig() {
        int i = 2 % 2;
        boolean value = new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").getIntConfig("adcs_stats_last_track_noupload_time");
        int next = stateA + 13;
        stateB = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 1:
                int failure = 81 / 0;
                return value;
            default:
                return value;
        }
    }

    public static long onSpecialEvent() {
        int i = 2 % 2;
        long value = new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").IBeylaIdHelper("adcs_stats_last_track_noupload_time", 0L);
        int next = stateA + 123;
        stateB = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0:
                return value;
            default:
                int failure = 68 / 0;
                return value;
        }
    }

    public static void setConfig(long value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").forceInitBeylaId("adcs_stats_last_track_noupload_time", value);
        int next = stateA + 5;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static long hasConfig(long defaultValue) {
        int i = 2 % 2;
        long value = new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").IBeylaIdHelper("adcs_stats_last_succeed_time", defaultValue);
        int next = stateB + 15;
        stateA = next % 128;
        switch (next % 2 != 0 ? 1 : 0) {
            case 0:
                return value;
            default:
                onSpecialEvent instance = null;
                int hashCode = instance.hashCode();
                return value;
        }
    }

    public static void getBooleanConfig(long value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").forceInitBeylaId("adcs_stats_last_succeed_time", value);
        int next = stateA + 95;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static long getStringConfig(long defaultValue) {
        int i = 2 % 2;
        long value = new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").IBeylaIdHelper("adcs_stats_noupload_days", defaultValue);
        int next = stateB + 51;
        stateA = next % 128;
        switch (next % 2 != 0 ? 5 : 98) {
            case 5:
                onSpecialEvent instance = null;
                int hashCode = instance.hashCode();
                return value;
            default:
                return value;
        }
    }

    public static void getIntConfig(long value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").forceInitBeylaId("adcs_stats_noupload_days", value);
        int next = stateA + 75;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static void onHighRandomEvent() {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "san_stats_settings").setConfig("adcs_stats_noupload_days");
        int next = stateA + 63;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static boolean getBeylaId(boolean defaultValue) {
        int i = 2 % 2;
        boolean value = new onHighRandomEvent(AppContextHolder.getContext(), "").ICloudConfigListener("gdpr_consent", defaultValue);
        int next = stateB + 123;
        stateA = next % 128;
        switch (next % 2 != 0 ? 55 : 57) {
            case 55:
                Object[] empty = null;
                int length = empty.length;
                return value;
            default:
                return value;
        }
    }

    public static void setConfig(boolean consent) {
        int i = 2 % 2;
        IBeylaIdHelper(consent);
        new onHighRandomEvent(AppContextHolder.getContext(), "").setConfig("gdpr_consent", consent);
        int next = stateB + 107;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
    }

    public static void IBeylaIdHelper(boolean consent) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext()).setConfig("gdpr_consent", consent);
        int next = stateB + 69;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
    }

    public static void ICloudConfigListener(String key, String value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "ad_settings").forceInitBeylaId(key, value);
        int next = stateA + 45;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static String IBeylaIdHelper(String key) {
        int i = 2 % 2;
        String value = new onHighRandomEvent(AppContextHolder.getContext(), "ad_settings").ICloudConfigListener(key);
        int next = stateA + 3;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void getLongConfig(String key) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "ad_settings").setConfig(key);
        int next = stateB + 35;
        stateA = next % 128;
        switch (next % 2 != 0 ? 49 : 51) {
            case 49:
                Object[] empty = null;
                int length = empty.length;
                return;
            default:
                return;
        }
    }

    public static void forceInitBeylaId(String pkgName, String value) {
        int i = 2 % 2;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("pkgName", pkgName);
            jSONObject.put("", value);
            jSONObject.put("saveTime", System.currentTimeMillis());
            String json = jSONObject.toString();
            Logger.d(decode(null, null, 127 - TextUtils.getOffsetBefore("", 0), "").intern(), json);
            new onHighRandomEvent(AppContextHolder.getContext(), "ad_settings").forceInitBeylaId(decode(null, null, 127 - KeyEvent.normalizeMetaState(0), "").intern(), json);
        } catch (JSONException e) {
        }
        int next = stateA + 117;
        stateB = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0:
                return;
            default:
                Object[] empty = null;
                int length = empty.length;
                return;
        }
    }

    public static String hasConfig(String key) {
        int i = 2 % 2;
        String value = new onHighRandomEvent(AppContextHolder.getContext(), "ad_az_settings").ICloudConfigListener(key + "_portal");
        int next = stateA + 105;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static boolean forceInitBeylaId(boolean defaultValue) {
        int i = 2 % 2;
        boolean value = new onHighRandomEvent(AppContextHolder.getContext(), "cpi_settings").ICloudConfigListener("cpi_protect_key", defaultValue);
        int next = stateA + 33;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void ICloudConfigListener(boolean value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "cpi_settings").setConfig("cpi_protect_key", value);
        int next = stateB + 99;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
    }

    public static void getIntConfig(String oaid) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "ad_settings").forceInitBeylaId("oaid", oaid);
        int next = stateA + 33;
        stateB = next % 128;
        switch (next % 2 == 0 ? 89 : 41) {
            case 89:
                onSpecialEvent instance = null;
                int hashCode = instance.hashCode();
                return;
            default:
                return;
        }
    }

    public static String onRandomEvent() {
        int i = 2 % 2;
        String value = new onHighRandomEvent(AppContextHolder.getContext(), "ad_settings").ICloudConfigListener("oaid");
        int next = stateA + 43;
        stateB = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 0:
                int failure = 16 / 0;
                return value;
            default:
                return value;
        }
    }

    public static void getBooleanConfig(String pkgName) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "pkg_settings").forceInitBeylaId("pkg_name_save", pkgName);
        int next = stateB + 103;
        stateA = next % 128;
        switch (next % 2 != 0 ? 0 : 1) {
            case 0:
                onSpecialEvent instance = null;
                int hashCode = instance.hashCode();
                return;
            default:
                return;
        }
    }

    public static String IStats() {
        int i = 2 % 2;
        String value = new onHighRandomEvent(AppContextHolder.getContext(), "pkg_settings").ICloudConfigListener("pkg_name_save");
        int next = stateA + 73;
        stateB = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 1:
                int failure = 42 / 0;
                return value;
            default:
                return value;
        }
    }

    public static String onEvent() {
        int i = 2 % 2;
        String value = new onHighRandomEvent(AppContextHolder.getContext(), "ad_settings").ICloudConfigListener("");
        int next = stateA + 5;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void getStringConfig(String value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "ad_settings").forceInitBeylaId("", value);
        int next = stateB + 3;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
    }

    public static void forceInitBeylaId(String suffix, boolean value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "ow_info_setting").setConfig("ow_ping_intercept_" + suffix, value);
        int next = stateB + 43;
        stateA = next % 128;
        switch (next % 2 != 0 ? 87 : 21) {
            case 87:
                onSpecialEvent instance = null;
                int hashCode = instance.hashCode();
                return;
            default:
                return;
        }
    }

    public static boolean onEvent(String suffix) {
        int i = 2 % 2;
        boolean value = new onHighRandomEvent(AppContextHolder.getContext(), "ow_info_setting").ICloudConfigListener("ow_ping_intercept_" + suffix, false);
        int next = stateB + 57;
        stateA = next % 128;
        switch (next % 2 != 0 ? 32 : 93) {
            case 93:
                return value;
            default:
                Object[] empty = null;
                int length = empty.length;
                return value;
        }
    }

    public static String onRandomEvent(String suffix) {
        int i = 2 % 2;
        String value = new onHighRandomEvent(AppContextHolder.getContext(), "ow_info_setting").ICloudConfigListener(decode(null, null, 127 - (ViewConfiguration.getKeyRepeatDelay() >> 16), "").intern() + suffix);
        int next = stateA + 53;
        stateB = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0:
                return value;
            default:
                int failure = 15 / 0;
                return value;
        }
    }

    public static void setConfig(@NonNull String suffix, String value) {
        int i = 2 % 2;
        new onHighRandomEvent(AppContextHolder.getContext(), "ow_info_setting").forceInitBeylaId(decode(null, null, 127 + Color.argb(0, 0, 0, 0), "").intern() + suffix, value);
        int next = stateA + 63;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    // Rebuilds a string from decodeTable, reading the indices back to front
    private static String decode(String charInput, int[] intInput, int offset, String byteInput) {
        try {
            Object bytesSource = byteInput;
            Object charsSource = charInput;
            if (bytesSource != null) {
                bytesSource = ((String) bytesSource).getBytes("ISO-8859-1");
            }
            byte[] bytes = (byte[]) bytesSource;
            if (charsSource != null) {
                charsSource = ((String) charsSource).toCharArray();
            }
            char[] chars = (char[]) charsSource;
            synchronized (sow.b.ReverseTableDecoderState.lock) {
                char[] table = decodeTable;
                int shift = decodeShift;
                if (decodeFromBytes) {
                    char[] result = new char[sow.b.ReverseTableDecoderState.length = bytes.length];
                    sow.b.ReverseTableDecoderState.index = 0;
                    while (sow.b.ReverseTableDecoderState.index < sow.b.ReverseTableDecoderState.length) {
                        result[sow.b.ReverseTableDecoderState.index] = (char) (table[bytes[sow.b.ReverseTableDecoderState.length - 1
                                - sow.b.ReverseTableDecoderState.index] + offset] - shift);
                        sow.b.ReverseTableDecoderState.index++;
                    }
                    return new String(result);
                }
                if (decodeFromChars) {
                    char[] result = new char[sow.b.ReverseTableDecoderState.length = chars.length];
                    sow.b.ReverseTableDecoderState.index = 0;
                    while (sow.b.ReverseTableDecoderState.index < sow.b.ReverseTableDecoderState.length) {
                        result[sow.b.ReverseTableDecoderState.index] = (char) (table[chars[sow.b.ReverseTableDecoderState.length - 1
                                - sow.b.ReverseTableDecoderState.index] - offset] - shift);
                        sow.b.ReverseTableDecoderState.index++;
                    }
                    return new String(result);
                }
                char[] result = new char[sow.b.ReverseTableDecoderState.length = intInput.length];
                sow.b.ReverseTableDecoderState.index = 0;
                while (sow.b.ReverseTableDecoderState.index < sow.b.ReverseTableDecoderState.length) {
                    result[sow.b.ReverseTableDecoderState.index] = (char) (table[intInput[sow.b.ReverseTableDecoderState.length - 1
                            - sow.b.ReverseTableDecoderState.index] - offset] - shift);
                    sow.b.ReverseTableDecoderState.index++;
                }
                return new String(result);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
