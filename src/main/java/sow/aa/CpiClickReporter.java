package sow.aa;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import sow.h.Logger;
import sow.u.CpiManager;

/**
 * CPI click: reports a click url (the task CpiClickTask on CpiManager's executor builds the report and
 * sow.u.CpiReportTask opens the url with the user agent, following its redirects).
 */
public class CpiClickReporter {
    private static final String TAG = "AD.CPI.Helper";
    private static volatile CpiClickReporter instance;
    /**
     * Process-wide and shared by every click. CpiClickTask reads it when it runs, not when it is
     * queued, so a task can carry the number of a later click.
     */
    private static final AtomicInteger clickSequence = new AtomicInteger();

    /**
     * Keyed by url + "#" + start millis. Two clicks on the same url in the same millisecond share
     * a key, so the later callback replaces the earlier one.
     */
    private final Map<String, CpiClickCallback> pending = new ConcurrentHashMap<>();

    public static CpiClickReporter getInstance() {
        if (instance == null) {
            synchronized (CpiClickReporter.class) {
                if (instance == null) {
                    instance = new CpiClickReporter();
                }
            }
        }
        return instance;
    }

    /** sequence number of the last CPI click in this process */
    public static int getClickSequence() {
        return clickSequence.get();
    }

    /**
     * Reports the click url in the background; calls back (on the main thread) success with the final url, or
     * failure with the url.
     */
    public void reportClick(Context context, final String url, final String userAgent, final CpiClickCallback callback) {
        // A null or empty url fails at once, without counting a click or starting a task.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(url);
            }
            return;
        }
        clickSequence.incrementAndGet();
        final long timestamp = System.currentTimeMillis();
        if (callback != null) {
            // With no callback nothing is stored, and finish only logs.
            pending.put(url + "#" + timestamp, callback);
        }
        CpiManager.getInstance().getExecutor().execute(new CpiClickTask(this, 0, "", "", url, timestamp,
                userAgent, 0, 0, "", 0, context) {
            @Override
            public void callBack(Exception error) {
                // Only errors are finished here. A normal run completes through onReported, which
                // uses the same url and timestamp to find the key.
                if (error != null) {
                    finish(url, timestamp, false, url);
                }
            }
        });
    }

    /** the report of a click was sent (sow.u.CpiReportTask) */
    public void onReported(sow.u.CpiReport request, boolean success, String finalUrl) {
        finish(request.trackUrl, request.timestamp, success, finalUrl);
    }

    private void finish(String url, long timestamp, boolean success, String resultUrl) {
        Logger.d(TAG, "cpi click " + url + " success = " + success + " final url = " + resultUrl);
        // Removing the entry makes each callback fire at most once, even if both the error path
        // and onReported finish the same click.
        CpiClickCallback callback = pending.remove(url + "#" + timestamp);
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess(resultUrl);
        } else {
            callback.onFailure(resultUrl);
        }
    }

    public interface CpiClickCallback {
        /** the click url resolved; {@code response} is the final url */
        void onSuccess(String response);

        /** the click url failed; {@code response} is the url */
        void onFailure(String response);
    }
}
