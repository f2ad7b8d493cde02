/*
 * Keeps one process-wide OAID string and fills it either from local settings or through an MSA
 * loader callback. getOaid first checks OaidSupport; if the support check passes, it overwrites
 * the field with the stored value. If that value is empty and the loader reports support, getOaid
 * locks on the class, rechecks the field and starts a load. The callback writes a non-empty result
 * to both the field and the settings. getOaid returns the field as it stands after the load call,
 * so it returns empty unless the callback has already run.
 */
package sow.ac;

import sow.h.Logger;

import android.content.Context;
import android.text.TextUtils;

import sow.by.SdkLocalSettings;

/**
 * 负责检测OAID的类
 */
public class OaidHelper {
    public static volatile String oaid;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        loadOaid(context);
    }

    public static String getOaid(Context context) {
        if (!sow.n.OaidSupport.isSupported()) {
            return "";
        }
        // Every call replaces the in-memory value with the persisted one, so the settings value
        // wins over the field.
        oaid = sow.by.SdkLocalSettings.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            if (shouldRequestOaid(context)) {
                // Rechecks under the class lock, so a thread that waited here does not start a
                // second load if another thread already set the field.
                synchronized (OaidHelper.class) {
                    oaid = getCachedOaid();
                    if (TextUtils.isEmpty(oaid)) {
                        loadOaid(context);
                    }
                }
            }
        }
        // Callers get an empty string instead of null.
        if (oaid == null) {
            oaid = "";
        }
        return oaid;
    }

    public static boolean shouldRequestOaid(Context context) {
        return new sow.z.MsaOaidLoader(context).isSupported();
    }

    public static String getCachedOaid() {
        String oaid1 = oaid;
        if (oaid1 == null) {
            oaid1 = "";
        }
        return oaid1;
    }

    public static void loadOaid(Context context) {
        sow.z.MsaOaidLoader oaidHelper = new sow.z.MsaOaidLoader(context);
        oaidHelper.loadOaid(new sow.ac.OaidCallback() {
            @Override
            public void onSuccess(String oaid) {
                Logger.i("OAIDHelper", "onSuccess oaid:" + oaid);
                // An empty result goes to onError, so neither the field nor the settings are
                // overwritten with an empty value.
                if (TextUtils.isEmpty(oaid)) {
                    onError(new sow.ac.OaidLoadException("OAID is empty"));
                    return;
                }
                setOaid(oaid);
                SdkLocalSettings.setOaid(oaid);
            }

            @Override
            public void onError(Exception e) {
                Logger.i("OAIDHelper", "onError oaid:");
            }
        });
    }

    public static String setOaid(String oaid) {
        OaidHelper.oaid = oaid;
        return oaid;
    }
}
