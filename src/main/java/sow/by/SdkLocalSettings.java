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

/**
 * Static accessors over several prefs files. Each call opens a new PrefsHelper; reads default to
 * "", 0 or false unless a default is passed.
 */
public class SdkLocalSettings {

    // Lookup table and shift used by decode()
    private static char[] decodeTable = new char[]{};
    private static int decodeShift = 69;
    private static boolean decodeFromChars = true;
    private static boolean decodeFromBytes = true;
    // Counters updated after every access; they only drive the branches below
    private static int stateA = 0;
    private static int stateB = 1;

    public static String getAndroidId() {
        // "device_settings" holds android_id, storage_cid, build_sn and WebSettings_UA. Each
        // returns only what its setter saved, "" before that.
        String value = new PrefsHelper(AppContextHolder.getContext(), "device_settings").getString("android_id");
        int next = stateB + 41;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    public static void setAndroidId(String value) {
        new PrefsHelper(AppContextHolder.getContext(), "device_settings").putString("android_id", value);
        int next = stateA + 5;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static String getStorageCid() {
        String value = new PrefsHelper(AppContextHolder.getContext(), "device_settings").getString("storage_cid");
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

    public static void setStorageCid(String value) {
        new PrefsHelper(AppContextHolder.getContext(), "device_settings").putString("storage_cid", value);
        int next = stateA + 93;
        stateB = next % 128;
        if (next % 2 == 0) {
            int failure = 14 / 0;
        }
    }

    public static String getBuildSn() {
        String value = new PrefsHelper(AppContextHolder.getContext(), "device_settings").getString("build_sn");
        int next = stateA + 71;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void setBuildSn(String value) {
        new PrefsHelper(AppContextHolder.getContext(), "device_settings").putString("build_sn", value);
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

    public static String getSavedUserAgent() {
        String value = new PrefsHelper(AppContextHolder.getContext(), "device_settings").getString("WebSettings_UA", "");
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

    public static void setSavedUserAgent(String value) {
        new PrefsHelper(AppContextHolder.getContext(), "device_settings").putString("WebSettings_UA", value);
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

    public static long getEventSn() {
        // "san_stats_settings" holds the stats upload state. event_sn reads 0 before the first
        // save.
        long value = new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").getLong("event_sn", 0L);
        int next = stateA + 103;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void setEventSn(long value) {
        new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").putLong("event_sn", value);
        int next = stateA + 117;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static int getUploadTimesPerCircle() {
        int value = new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").getInt("upload_times_per_circle", 0);
        int next = stateA + 37;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void setUploadTimesPerCircle(int times) {
        new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").putInt("upload_times_per_circle", times);
        int next = stateB + 97;
        stateA = next % 128;
        switch (next % 2 != 0 ? 50 : 25) {
            case 25:
                return;
            default:
                SdkLocalSettings instance = null;
                int hashCode = instance.hashCode();
                return;
        }
    }

    public static long getLastUploadTime() {
        long value = new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").getLong("last_upload_time", 0L);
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

    public static void setLastUploadTime(long value) {
        new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").putLong("last_upload_time", value);
        int next = stateB + 31;
        stateA = next % 128;
        switch (next % 2 != 0 ? 68 : 54) {
            case 54:
                return;
            default:
                SdkLocalSettings instance = null;
                int hashCode = instance.hashCode();
                return;
        }
    }

    public static long getLastUploadSucceedTime() {
        long value = new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").getLong("last_upload_succeed_time", 0L);
        int next = stateB + 113;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    public static void setLastUploadSucceedTime(long value) {
        new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").putLong("last_upload_succeed_time", value);
        int next = stateB + 9;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
    }

    public static long getStartTimePerCircle() {
        long value = new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").getLong("start_time_per_circle", 0L);
        int next = stateB + 21;
        stateA = next % 128;
        switch (next % 2 != 0 ? 0 : 1) {
            case 1:
                return value;
            default:
                SdkLocalSettings instance = null;
                int hashCode = instance.hashCode();
                return value;
        }
    }

    public static void setStartTimePerCircle(long value) {
        new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").putLong("start_time_per_circle", value);
        int next = stateA + 49;
        stateB = next % 128;
        switch (next % 2 == 0 ? 29 : 8) {
            case 8:
                return;
            default:
                SdkLocalSettings instance = null;
                int hashCode = instance.hashCode();
                return;
        }
    }

    public static boolean hasLastTrackNoUploadTime() {
        // A key check, so a saved 0 still counts as present. This tells "never tracked" apart from
        // a stored 0.
        boolean value = new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").contains("adcs_stats_last_track_noupload_time");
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

    public static long getLastTrackNoUploadTime() {
        // Reads 0 both when absent and when 0 was saved; hasLastTrackNoUploadTime tells them
        // apart.
        long value = new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").getLong("adcs_stats_last_track_noupload_time", 0L);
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

    public static void setLastTrackNoUploadTime(long value) {
        new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").putLong("adcs_stats_last_track_noupload_time", value);
        int next = stateA + 5;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    /**
     * The caller's default applies only when the key was never saved.
     */
    public static long getStatsLastSucceedTime(long defaultValue) {
        long value = new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").getLong("adcs_stats_last_succeed_time", defaultValue);
        int next = stateB + 15;
        stateA = next % 128;
        switch (next % 2 != 0 ? 1 : 0) {
            case 0:
                return value;
            default:
                SdkLocalSettings instance = null;
                int hashCode = instance.hashCode();
                return value;
        }
    }

    public static void setStatsLastSucceedTime(long value) {
        new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").putLong("adcs_stats_last_succeed_time", value);
        int next = stateA + 95;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static long getNoUploadDays(long defaultValue) {
        long value = new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").getLong("adcs_stats_noupload_days", defaultValue);
        int next = stateB + 51;
        stateA = next % 128;
        switch (next % 2 != 0 ? 5 : 98) {
            case 5:
                SdkLocalSettings instance = null;
                int hashCode = instance.hashCode();
                return value;
            default:
                return value;
        }
    }

    public static void setNoUploadDays(long value) {
        new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").putLong("adcs_stats_noupload_days", value);
        int next = stateA + 75;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static void removeNoUploadDays() {
        // After removal, getNoUploadDays returns the caller's default again.
        new PrefsHelper(AppContextHolder.getContext(), "san_stats_settings").remove("adcs_stats_noupload_days");
        int next = stateA + 63;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static boolean getGdprConsent(boolean defaultValue) {
        boolean value = new PrefsHelper(AppContextHolder.getContext(), "").getBoolean("gdpr_consent", defaultValue);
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

    public static void setGdprConsent(boolean consent) {
        // Consent is written to two files, the default settings file first. getGdprConsent reads
        // only the copy written on the next line.
        setGdprConsentInDefaultPrefs(consent);
        new PrefsHelper(AppContextHolder.getContext(), "").putBoolean("gdpr_consent", consent);
        int next = stateB + 107;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
    }

    public static void setGdprConsentInDefaultPrefs(boolean consent) {
        // PrefsHelper(Context) writes to the default "ow_settings" file.
        new PrefsHelper(AppContextHolder.getContext()).putBoolean("gdpr_consent", consent);
        int next = stateB + 69;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
    }

    public static void putAdSetting(String key, String value) {
        // "ad_settings" also holds oaid and the savePkgJson entry. A caller key "oaid" overwrites
        // setOaid's value.
        new PrefsHelper(AppContextHolder.getContext(), "ad_settings").putString(key, value);
        int next = stateA + 45;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
    }

    public static String getAdSetting(String key) {
        String value = new PrefsHelper(AppContextHolder.getContext(), "ad_settings").getString(key);
        int next = stateA + 3;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void removeAdSetting(String key) {
        new PrefsHelper(AppContextHolder.getContext(), "ad_settings").remove(key);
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

    public static void savePkgJson(String pkgName, String value) {
        try {
            // Saves pkgName, the value and saveTime in wall-clock millis. A JSONException skips
            // both the log and the save.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("pkgName", pkgName);
            jSONObject.put("", value);
            jSONObject.put("saveTime", System.currentTimeMillis());
            String json = jSONObject.toString();
            Logger.d(decode(null, null, 127 - TextUtils.getOffsetBefore("", 0), "").intern(), json);
            new PrefsHelper(AppContextHolder.getContext(), "ad_settings").putString(decode(null, null, 127 - KeyEvent.normalizeMetaState(0), "").intern(), json);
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

    public static String getAzPortal(String key) {
        // The key gets "_portal" appended, e.g. "abc" becomes "abc_portal" in "ad_az_settings".
        String value = new PrefsHelper(AppContextHolder.getContext(), "ad_az_settings").getString(key + "_portal");
        int next = stateA + 105;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static boolean getUploadProtectSwitch(boolean defaultValue) {
        boolean value = new PrefsHelper(AppContextHolder.getContext(), "cpi_settings").getBoolean("cpi_protect_key", defaultValue);
        int next = stateA + 33;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void setUploadProtectSwitch(boolean value) {
        new PrefsHelper(AppContextHolder.getContext(), "cpi_settings").putBoolean("cpi_protect_key", value);
        int next = stateB + 99;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
    }

    public static void setOaid(String oaid) {
        new PrefsHelper(AppContextHolder.getContext(), "ad_settings").putString("oaid", oaid);
        int next = stateA + 33;
        stateB = next % 128;
        switch (next % 2 == 0 ? 89 : 41) {
            case 89:
                SdkLocalSettings instance = null;
                int hashCode = instance.hashCode();
                return;
            default:
                return;
        }
    }

    public static String getOaid() {
        String value = new PrefsHelper(AppContextHolder.getContext(), "ad_settings").getString("oaid");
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

    public static void setSavedPkgName(String pkgName) {
        // The saved package name lives in its own "pkg_settings" file.
        new PrefsHelper(AppContextHolder.getContext(), "pkg_settings").putString("pkg_name_save", pkgName);
        int next = stateB + 103;
        stateA = next % 128;
        switch (next % 2 != 0 ? 0 : 1) {
            case 0:
                SdkLocalSettings instance = null;
                int hashCode = instance.hashCode();
                return;
            default:
                return;
        }
    }

    public static String getSavedPkgName() {
        String value = new PrefsHelper(AppContextHolder.getContext(), "pkg_settings").getString("pkg_name_save");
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

    public static String getSavedIp() {
        String value = new PrefsHelper(AppContextHolder.getContext(), "ad_settings").getString("");
        int next = stateA + 5;
        stateB = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public static void setSavedIp(String value) {
        new PrefsHelper(AppContextHolder.getContext(), "ad_settings").putString("", value);
        int next = stateB + 3;
        stateA = next % 128;
        if (next % 2 != 0) {
        }
    }

    public static void setPingIntercepted(String suffix, boolean value) {
        // One flag per suffix, e.g. "home" gives "ow_ping_intercept_home". It reads false until
        // set.
        new PrefsHelper(AppContextHolder.getContext(), "ow_info_setting").putBoolean("ow_ping_intercept_" + suffix, value);
        int next = stateB + 43;
        stateA = next % 128;
        switch (next % 2 != 0 ? 87 : 21) {
            case 87:
                SdkLocalSettings instance = null;
                int hashCode = instance.hashCode();
                return;
            default:
                return;
        }
    }

    public static boolean isPingIntercepted(String suffix) {
        boolean value = new PrefsHelper(AppContextHolder.getContext(), "ow_info_setting").getBoolean("ow_ping_intercept_" + suffix, false);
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

    public static String getOfferId(String suffix) {
        // The key must be built as in setOfferId, or the read misses the value written there.
        String value = new PrefsHelper(AppContextHolder.getContext(), "ow_info_setting").getString(decode(null, null, 127 - (ViewConfiguration.getKeyRepeatDelay() >> 16), "").intern() + suffix);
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

    public static void setOfferId(@NonNull String suffix, String value) {
        new PrefsHelper(AppContextHolder.getContext(), "ow_info_setting").putString(decode(null, null, 127 + Color.argb(0, 0, 0, 0), "").intern() + suffix, value);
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
            // The shared length and index live in sow.b.ReverseTableDecoderState. The lock keeps
            // concurrent decodes from overwriting each other's position.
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
        // The unchecked cast is erased, so it never fails. It lets a checked throwable leave
        // decode undeclared.
        throw (T) thrown;
    }
}
