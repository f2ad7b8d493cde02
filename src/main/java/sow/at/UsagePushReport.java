/*
 * Reports analytics events for the usage-return push, sending show, click and canceled events
 * through StatsReporter.onEvent with AppContextHolder's context. Each event carries taskid and
 * pkg_name from NotifyConfigHelper.getTaskInfo, read once per field, plus is_background. Show and
 * click share the fixed pve_cur path push/usage_back/x.
 */
package sow.at;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import sow.ag.NotifyConfigHelper;
import sow.l.AppContextHolder;
import sow.l.StatsReporter;

public class UsagePushReport {
    public static void reportShowVe(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pve_cur", "push/usage_back/x");
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        StatsReporter.onEvent(AppContextHolder.getContext(), "show_ve", params);
    }


    public static void reportClickVe(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pve_cur", "push/usage_back/x");
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        // Only the click sets portal, which separates it from the other click_ve events with the
        // same name.
        params.put("portal", "push_back_usage");
        StatsReporter.onEvent(AppContextHolder.getContext(), "click_ve", params);
    }

    public static void reportShowCanceled(Context context, String reason){
        Map<String, String> params = new HashMap<String, String>();
        params.put("reason", reason);
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        // The canceled event has a name of its own in this class, and the reason string is passed
        // through as given.
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_usage_show_canceled", params);
    }


    public static String isBackground() {
        boolean isBackgound = sow.e.ActivityLifecycleTracker.getInstance().isInBackground();
        return isBackgound?"true":"false";
    }

    public static Pair<String, String> getTaskInfo(Context context) {
        return NotifyConfigHelper.getTaskInfo(context);
    }
}
