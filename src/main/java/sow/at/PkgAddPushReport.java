/*
 * Reports analytics events for the push shown after a package is added. Each event builds a string
 * map and sends it through StatsReporter.onEvent with AppContextHolder's context. Unlike the
 * sibling reporters, taskid and pkg_name come from readTaskInfo, which parses the JSON from
 * NotifyConfigHelper.getPkgAzInfo instead of calling NotifyConfigHelper.getTaskInfo. Each
 * getTaskInfo call parses that JSON again, so one event parses it twice.
 */
package sow.at;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sow.ag.NotifyConfigHelper;
import sow.l.AppContextHolder;
import sow.l.StatsReporter;

public class PkgAddPushReport {
    public static void reportShowPushBefore(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("portal", "push_pkg_add");
        StatsReporter.onEvent(AppContextHolder.getContext(), "show_push_before", params);
    }

    public static void reportShowNoPermission(Context context, String reason){
        Map<String, String> params = new HashMap<String, String>();
        params.put("reason", reason);
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        // This event name and its keys are the same as in PushReportHelper, so the two sources
        // differ only in their taskid and pkg_name values.
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_show_no_permission", params);
    }

    public static void reportShowHasPermission(Context context){
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_show_has_permission", params);
    }

    public static void reportShowVe(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        // A fixed path with no quantity; reportClickVe uses the same string.
        params.put("pve_cur", "push/pkgadd_back/x");
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        StatsReporter.onEvent(AppContextHolder.getContext(), "show_ve", params);
    }


    public static void reportClickVe(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pve_cur", "push/pkgadd_back/x");
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        // Only the click sets portal, which separates this click_ve from the other push flows that
        // send the same event name.
        params.put("portal", "push_back_pkgadd");
        StatsReporter.onEvent(AppContextHolder.getContext(), "click_ve", params);
    }

    public static void reportShowCanceled(Context context, String reason){
        Map<String, String> params = new HashMap<String, String>();
        params.put("reason", reason);
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_pkg_add_show_canceled", params);
    }


    public static String isBackground() {
        boolean isBackgound = sow.e.ActivityLifecycleTracker.getInstance().isInBackground();
        return isBackgound?"true":"false";
    }

    public static Pair<String, String> getTaskInfo(Context context) {
        // Delegates to readTaskInfo, so every event in this class uses the package-added config
        // rather than the shared task info.
        return readTaskInfo(context);
    }

    // Reads the stored JSON config and extracts task id and package name.
    public static Pair<String, String> readTaskInfo(Context context) {
        String jsonConfig = NotifyConfigHelper.getPkgAzInfo(context);
        String taskId = "";
        String pkgName = "";
        try {
            // A null or empty config returns ("", "") before any parsing.
            if (TextUtils.isEmpty(jsonConfig)) {
                return Pair.create("", "");
            }
            JSONObject jsonObject = new JSONObject(jsonConfig);
            // optString returns "" for a missing key, so {"taskId":"7"} yields ("7", "").
            taskId = jsonObject.optString("taskId");
            pkgName = jsonObject.optString("pkgName");

        } catch (Exception exception) {
            // A malformed string makes the JSONObject constructor throw before either field is
            // set, so both stay "" and the caller still sends its event with empty values.
            exception.printStackTrace();
        }

        return new Pair(taskId, pkgName);
    }
}
