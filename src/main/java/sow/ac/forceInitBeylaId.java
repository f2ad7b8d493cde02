package sow.ac;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Release of the OAID state at app exit: the next start loads it again.
 * Also the store of the recorded CPI downloads (sow.ah.setConfig's prefs) for the CPI click task.
 */
public class forceInitBeylaId {
    public static void forceInitBeylaId() {
        OaidHelper.oaid = null;
    }

    private final SharedPreferences prefs;

    private forceInitBeylaId(Context context) {
        prefs = context.getSharedPreferences(sow.ah.setConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static forceInitBeylaId getBeylaId(Context context) {
        return new forceInitBeylaId(context);
    }

    /** the recorded download of the package (else of the app id), or null */
    public getLongConfig forceInitBeylaId(String appId, String pkg) {
        for (String key : new String[] {pkg, appId}) {
            String json = key == null || key.isEmpty() ? null : prefs.getString(key, null);
            if (json != null) {
                try {
                    return new getLongConfig(key, new JSONObject(json));
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    public void forceInitBeylaId(getLongConfig record) {
        prefs.edit().putString(record.pkg, record.json.toString()).apply();
    }
}
