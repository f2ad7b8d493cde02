package sow.aa;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sow.h.Logger;
import sow.l.AppContextHolder;
import sow.l.StatsReporter;

/**
 * CPI install attribution: matches the recorded CPI downloads (sow.ah.CpiDownloadRecorder) against installed apps, reports
 * each install once and drops records that are too old.
 */
public class CpiInstallTracker {
    private static final String TAG = "AD.CPI.Install";
    public static final String EVENT_CPI_INSTALL = "AD_CpiInstall";
    /** a download record is kept for 7 days */
    public static final long RECORD_EXPIRE_MS = 7L * 24 * 60 * 60 * 1000;

    private static volatile CpiInstallTracker instance;

    public static CpiInstallTracker getInstance() {
        if (instance == null) {
            synchronized (CpiInstallTracker.class) {
                if (instance == null) {
                    instance = new CpiInstallTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Checks every pending record in the background: installed apps are reported, expired records removed.
     */
    public void checkPendingInstalls() {
        // All records are read and checked on TaskDispatcher, off the calling thread.
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
            @Override
            public void execute() {
                Context context = AppContextHolder.getContext();
                // With no app context, nothing is checked and no record is touched.
                if (context == null) {
                    return;
                }
                long now = System.currentTimeMillis();
                for (Map.Entry<String, JSONObject> entry : sow.ah.CpiDownloadRecorder.getAll(context).entrySet()) {
                    String pkg = entry.getKey();
                    JSONObject record = entry.getValue();
                    // Installed wins over expiry: an installed package is reported even when its
                    // record is older than 7 days.
                    if (sow.by.PackageUtils.isInstalled(context, pkg)) {
                        report(context, pkg, record, "check");
                    } else if (now - record.optLong("download_time") > RECORD_EXPIRE_MS) {
                        sow.ah.CpiDownloadRecorder.remove(context, pkg);
                    }
                }
            }
        });
    }

    /**
     * A package was installed: reports it when it has a pending record.
     */
    public void onPackageAdded(String pkg) {
        Context context = AppContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(pkg)) {
            return;
        }
        // Only packages with a pending record are reported. Any other install is ignored.
        JSONObject record = sow.ah.CpiDownloadRecorder.getAll(context).get(pkg);
        if (record != null) {
            report(context, pkg, record, "package_added");
        }
    }

    private void report(Context context, String pkg, JSONObject record, String source) {
        // The record is removed before the event is sent. A failed send is not retried, and each
        // install is reported at most once.
        sow.ah.CpiDownloadRecorder.remove(context, pkg);
        HashMap<String, String> map = new HashMap<>();
        map.put("pkg", pkg);
        map.put("portal", record.optString("portal"));
        map.put("url", record.optString("url"));
        // Milliseconds since download; download_time 1000000 reported at 4600000 gives "3600000".
        // A missing download_time yields the current time itself.
        map.put("duration", String.valueOf(System.currentTimeMillis() - record.optLong("download_time")));
        map.put("source", source);
        Logger.d(TAG, "cpi install " + pkg + " from " + source);
        try {
            // A failure is only logged, and the record is already gone.
            StatsReporter.onEvent(context, EVENT_CPI_INSTALL, map);
        } catch (Exception e) {
            Logger.w(TAG, "report cpi install failed: " + e.getMessage());
        }
    }
}
