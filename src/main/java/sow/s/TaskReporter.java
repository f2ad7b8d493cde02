package sow.s;

import java.util.List;

import sow.bp.IBeylaIdHelper;
import sow.by.HybridService;
import sow.by.onResume;
import sow.h.Logger;
import sow.u.AdTracker;
import sow.u.getLongConfig;

public class TaskReporter {

    private static final String TAG = "TaskActionUtils";

    public static void reportShow(IBeylaIdHelper taskData, String loggingID) {
        reportShow(taskData, taskData.onPause(), loggingID);
    }

    public static void reportShow(IBeylaIdHelper taskData, List<String> trackUrl, String loggingID) {
        getLongConfig.getBeylaId(taskData, loggingID);
        AdTracker.getInstance().reportShow(trackUrl, taskData, hasReportFailure -> {
            Logger.d(TAG, "reportShow isMainThread : " + HybridService.getBeylaId() + "   hasReportFailure : " + hasReportFailure);
        });
        Logger.d(TAG, "increase show count " + taskData.getLongConfig() + ", " + taskData.setProgress());
    }

    public static void reportClick(IBeylaIdHelper taskData, String loggingID) {
        reportClick(taskData, taskData.onResume(), loggingID);
    }

    public static void reportClick(IBeylaIdHelper taskData, List<String> trackUrl, String loggingID) {
        AdTracker.getInstance().reportClick(trackUrl, taskData, hasReportFailure -> {
            Logger.d(TAG, "reportClick isMainThread : " + HybridService.getBeylaId() + "   hasReportFailure : " + hasReportFailure);
            if (hasReportFailure) {
                Logger.d(TAG, "ReportFailure: insertClickTrackUrls:" + taskData.getLongConfig() + "|" + taskData.setProgress());
            }
        });
        if (onResume.ICloudConfigListener(loggingID)) {
            getLongConfig.ICloudConfigListener(taskData, taskData.CircleProgressView(), loggingID);
        }
        Logger.d(TAG, "increase click count ");
    }
}
