package sow.bk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import sow.h.Logger;
import sow.u.AdTracker;
import sow.u.AdTrackType;

/**
 * Fires the CPI action-tracker urls of an ad.
 */
public class CpiActionTracker {
    private static final String TAG = "AD.CPI.ActionTracker";

    /**
     * Fires each tracker url of the action param in the background (HTTP GET with its user agent), retrying up to
     * the configured maximum.
     */
    public static void fire(final CpiActionParam actionParam) {
        // A null param, or one with no urls, sends nothing.
        if (actionParam == null || actionParam.trackerUrls.isEmpty()) {
            return;
        }
        // The urls are copied before the background run, so later changes to the param's list
        // don't affect it. The user agent is still read from the param at send time.
        final List<String> urls = new ArrayList<>(actionParam.trackerUrls);
        AdTracker.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int maxNum = sow.i.AdTrackRetryConfig.getTrackRetryMax();
                for (String url : urls) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    boolean success = false;
                    // Stops at the first success, so each url is sent at most maxNum times. A
                    // maxNum of zero or less sends nothing and logs failure.
                    for (int retry = 0; !success && retry < maxNum; retry++) {
                        success = sow.u.TrackUrlSender.send(url, actionParam.userAgent, AdTrackType.CPI_REPORT, retry, maxNum, "");
                    }
                    Logger.d(TAG, "action tracker " + url + " success = " + success);
                }
            }
        });
    }
}
