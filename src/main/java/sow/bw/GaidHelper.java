package sow.bw;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import sow.by.PrefsHelper;
import sow.h.Logger;

/**
 * Google advertising id (GAID): read from Play services' AdvertisingIdClient when the host app has it,
 * cached in prefs for the next start; read off the main thread before the first load, it loads then.
 */
public class GaidHelper {
    private static final String TAG = "GaidHelper";
    private static final String CLIENT = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
    public static volatile String gaid;

    public static String getGaid(Context context) {
        // Once a non-empty id is cached in memory, later calls return it without touching prefs.
        if (TextUtils.isEmpty(gaid) && context != null) {
            gaid = new PrefsHelper(context).getString("gaid");
            // The Play services lookup must not run on the main thread. A main-thread caller on
            // first start gets "" until a background load has saved an id.
            if (TextUtils.isEmpty(gaid) && Looper.myLooper() != Looper.getMainLooper()) {
                // first start: the background load may not have run yet
                loadGaid(context);
            }
        }
        // Never returns null.
        return gaid == null ? "" : gaid;
    }

    public static void loadGaid(Context context) {
        try {
            // Reflection lets the SDK run without Play services linked. A missing class or method
            // ends in the catch below.
            Object info = Class.forName(CLIENT).getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            String id = (String) info.getClass().getMethod("getId").invoke(info);
            // An empty id is neither cached nor saved, so the next call tries again.
            if (!TextUtils.isEmpty(id)) {
                gaid = id;
                new PrefsHelper(context).putString("gaid", id);
            }
        } catch (Throwable e) {
            Logger.w(TAG, "load gaid failed: " + e);
        }
    }
}
