package sow.al;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;

import sow.ae.hasConfig;
import sow.o.getLongConfig;
import sow.o.onEvent;

/**
 * Tracking helpers for the usage-back push entry.
 */
public class UsagePushTracker {

    /**
     * Track usage entry shown.
     */
    public static void reportShowVe(Context context) {
        HashMap<String, String> eventDetail = new HashMap<>();
        // This path is fixed, unlike the numbered push/gp_back entries of GpPushTracker.
        eventDetail.put("", "push/usage_back/\u00D7");
        eventDetail.put("taskid", getTaskInfo(context).first);
        eventDetail.put("pkg_name", getTaskInfo(context).second);
        eventDetail.put("is_background", isBackground());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "show_ve", eventDetail);
    }

    /**
     * Track usage entry clicked.
     */
    public static void reportClickVe(Context context) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("", "push/usage_back/\u00D7");
        eventDetail.put("taskid", getTaskInfo(context).first);
        eventDetail.put("pkg_name", getTaskInfo(context).second);
        eventDetail.put("is_background", isBackground());
        // portal is set only on clicks, marking the usage entry as where the user came from.
        eventDetail.put("portal", "push_back_usage");
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "click_ve", eventDetail);
    }

    /**
     * Track that showing the usage entry was canceled, with the reason.
     */
    public static void reportShowCanceled(Context context, String reason) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("reason", reason);
        eventDetail.put("taskid", getTaskInfo(context).first);
        eventDetail.put("pkg_name", getTaskInfo(context).second);
        eventDetail.put("is_background", isBackground());
        // This event name differs from GpPushTracker's notify_show_canceled, so cancels of the two
        // entries are counted apart.
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "notify_usage_show_canceled", eventDetail);
    }

    /**
     * The value is a string because the event details map strings to strings.
     */
    public static String isBackground() {
        return sow.e.setConfig.getBeylaId().IBeylaIdHelper() ? "true" : "false";
    }

    /**
     * first is used as taskid and second as pkg_name.
     */
    public static Pair<String, String> getTaskInfo(Context context) {
        return hasConfig.ICloudConfigListener(context);
    }
}
