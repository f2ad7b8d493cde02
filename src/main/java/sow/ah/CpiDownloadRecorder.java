package sow.ah;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sow.h.Logger;

/**
 * Records the tracked CPI downloads (an offer whose click was reported to its trackers), so that the install of the
 * app can be attributed later (sow.aa.CpiInstallTracker).
 */
public class CpiDownloadRecorder {
    private static final String TAG = "CpiDownloadRecord";
    public static final String PREFS_NAME = "ow_cpi_download";

    /**
     * Saves the download of a tracked click under its package (the "id" of the Google Play url):
     * {"pkg","url","portal","time","track_urls"}.
     */
    public static void record(Context context, DownloadInfo info) {
        // Without a url there is no package key, so nothing is stored.
        if (context == null || info == null || TextUtils.isEmpty(info.getBeylaId)) {
            return;
        }
        try {
            // For example, ".../details?id=com.example.app" gives the key "com.example.app". A
            // later download of the same package overwrites the record.
            String pkg = Uri.parse(info.getBeylaId).getQueryParameter("id");
            if (TextUtils.isEmpty(pkg)) {
                Logger.d(TAG, "no package in " + info.getBeylaId);
                return;
            }
            JSONObject record = new JSONObject();
            record.put("pkg", pkg);
            record.put("url", info.getBeylaId);
            record.put("portal", info.ICloudConfigListener);
            // Stored under "download_time", in milliseconds.
            record.put("download_time", System.currentTimeMillis());
            // The urls are comma-joined, with an empty string when there are none.
            record.put("track_urls", info.setConfig == null ? "" : TextUtils.join(",", info.setConfig));
            prefs(context).edit().putString(pkg, record.toString()).apply();
        } catch (Exception e) {
            Logger.w(TAG, "record cpi download failed: " + e.getMessage());
        }
    }

    /**
     * @return the records by package
     */
    public static Map<String, JSONObject> getAll(Context context) {
        Map<String, JSONObject> records = new HashMap<>();
        if (context == null) {
            return records;
        }
        // Entries that are not valid JSON are logged and left out of the map; they stay in the
        // prefs.
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            try {
                records.put(entry.getKey(), new JSONObject(String.valueOf(entry.getValue())));
            } catch (Exception e) {
                Logger.w(TAG, "bad record " + entry.getKey());
            }
        }
        return records;
    }

    public static void remove(Context context, String pkg) {
        if (context != null && !TextUtils.isEmpty(pkg)) {
            prefs(context).edit().remove(pkg).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
