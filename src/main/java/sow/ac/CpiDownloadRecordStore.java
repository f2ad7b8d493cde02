package sow.ac;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Release of the OAID state at app exit: the next start loads it again.
 * Also the store of the recorded CPI downloads (sow.ah.CpiDownloadRecorder's prefs) for the CPI click task.
 */
public class CpiDownloadRecordStore {
    public static void clearOaid() {
        // Only the cached value is dropped; the next OAID load fills it again.
        OaidHelper.oaid = null;
    }

    private final SharedPreferences prefs;

    private CpiDownloadRecordStore(Context context) {
        prefs = context.getSharedPreferences(sow.ah.CpiDownloadRecorder.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CpiDownloadRecordStore of(Context context) {
        return new CpiDownloadRecordStore(context);
    }

    /** the recorded download of the package (else of the app id), or null */
    public CpiDownloadRecord findRecord(String appId, String pkg) {
        // The package is tried first and the app id is the fallback. Null or empty keys are
        // skipped, and a record that fails to parse falls through to the next key.
        for (String key : new String[] {pkg, appId}) {
            String json = key == null || key.isEmpty() ? null : prefs.getString(key, null);
            if (json != null) {
                try {
                    return new CpiDownloadRecord(key, new JSONObject(json));
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    public void saveRecord(CpiDownloadRecord record) {
        // Written under record.pkg, the key the record was found by, so a record found by app id
        // stays under that id.
        prefs.edit().putString(record.pkg, record.json.toString()).apply();
    }
}
