/*
 * Reports ad show and click events through two channels: AdShowClickStats, and AdTracker, which
 * gets the tracking URL list and calls back with whether any report failed. The overloads without
 * a URL list use the ad's own show or click track URLs. Show stats are always sent, while click
 * stats depend on a per-loggingID switch.
 */
package sow.s;

import java.util.List;

import sow.bp.OfferAdData;
import sow.by.HybridUtils;
import sow.by.ClickStatsSwitch;
import sow.h.Logger;
import sow.u.AdTracker;
import sow.u.AdShowClickStats;

public class TaskReporter {

    private static final String TAG = "TaskActionUtils";

    public static void reportShow(OfferAdData taskData, String loggingID) {
        // taskData must not be null, because its getter is called before anything is reported.
        reportShow(taskData, taskData.getShowTrackUrls(), loggingID);
    }

    public static void reportShow(OfferAdData taskData, List<String> trackUrl, String loggingID) {
        AdShowClickStats.reportShow(taskData, loggingID);
        // The callback only logs the failure flag and the thread; no retry happens here.
        AdTracker.getInstance().reportShow(trackUrl, taskData, hasReportFailure -> {
            Logger.d(TAG, "reportShow isMainThread : " + HybridUtils.isMainThread() + "   hasReportFailure : " + hasReportFailure);
        });
        Logger.d(TAG, "increase show count " + taskData.getAppName() + ", " + taskData.getAdId());
    }

    public static void reportClick(OfferAdData taskData, String loggingID) {
        reportClick(taskData, taskData.getClickTrackUrls(), loggingID);
    }

    public static void reportClick(OfferAdData taskData, List<String> trackUrl, String loggingID) {
        AdTracker.getInstance().reportClick(trackUrl, taskData, hasReportFailure -> {
            Logger.d(TAG, "reportClick isMainThread : " + HybridUtils.isMainThread() + "   hasReportFailure : " + hasReportFailure);
            if (hasReportFailure) {
                Logger.d(TAG, "ReportFailure: insertClickTrackUrls:" + taskData.getAppName() + "|" + taskData.getAdId());
            }
        });
        // Click stats are gated by this switch for loggingID, unlike show stats, which are always
        // reported.
        if (ClickStatsSwitch.isEnabled(loggingID)) {
            AdShowClickStats.reportClick(taskData, taskData.getActionType(), loggingID);
        }
        Logger.d(TAG, "increase click count ");
    }
}
