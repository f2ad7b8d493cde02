package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * STAND-IN for Google Play services' AdvertisingIdClient (a host-side library no registry here serves), on the
 * example host's and tests' classpath only. Like the real one it gives the device a random advertising id,
 * kept until the app's data is cleared; without Play services (a test's own switch) it throws as the real one does.
 */
public class AdvertisingIdClient {
    public static volatile boolean playServicesAvailable = true;

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (!playServicesAvailable) {
            throw new IOException("Google Play services is not available");
        }
        SharedPreferences prefs = context.getSharedPreferences("gms_ads_id_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return new Info(id);
    }
}
