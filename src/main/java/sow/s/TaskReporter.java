package sow.s;

import java.util.List;

import sow.bp.IBeylaIdHelper;
import sow.by.HybridService;
import sow.by.onResume;
import sow.h.setConfig;
import sow.u.forceInitBeylaId;
import sow.u.getLongConfig;

public class TaskReporter {

    private static final String TAG = "TaskActionUtils";

    public static void reportShow(IBeylaIdHelper taskData, String loggingID) {
        reportShow(taskData, taskData.onPause(), loggingID);
    }

    public static void reportShow(IBeylaIdHelper taskData, List<String> trackUrl, String loggingID) {
        getLongConfig.getBeylaId(taskData, loggingID);
        forceInitBeylaId.forceInitBeylaId().setConfig(trackUrl, taskData, hasReportFailure -> {
            setConfig.IBeylaIdHelper(TAG, "reportShow isMainThread : " + HybridService.getBeylaId() + "   hasReportFailure : " + hasReportFailure);
        });
        setConfig.IBeylaIdHelper(TAG, "increase show count " + taskData.getLongConfig() + ", " + taskData.setProgress());
    }

    public static void reportClick(IBeylaIdHelper taskData, String loggingID) {
        reportClick(taskData, taskData.onResume(), loggingID);
    }

    public static void reportClick(IBeylaIdHelper taskData, List<String> trackUrl, String loggingID) {
        forceInitBeylaId.forceInitBeylaId().getBeylaId(trackUrl, taskData, hasReportFailure -> {
            setConfig.IBeylaIdHelper(TAG, "reportClick isMainThread : " + HybridService.getBeylaId() + "   hasReportFailure : " + hasReportFailure);
            if (hasReportFailure) {
                setConfig.IBeylaIdHelper(TAG, "ReportFailure: insertClickTrackUrls:" + taskData.getLongConfig() + "|" + taskData.setProgress());
            }
        });
        if (onResume.ICloudConfigListener(loggingID)) {
            getLongConfig.ICloudConfigListener(taskData, taskData.CircleProgressView(), loggingID);
        }
        setConfig.IBeylaIdHelper(TAG, "increase click count ");
    }
}
