/*
 * Reports analytics events for the push flow whose portal is push_jump_gp, and for the page it
 * opens. Each method fills a string map and sends it through StatsReporter.onEvent with
 * AppContextHolder's context. taskid and pkg_name come from NotifyConfigHelper.getTaskInfo, read
 * once per field, and most events add is_background from the lifecycle tracker. The show and click
 * pair share a pve_cur path built from the quantity, while the page events record whether a click
 * happened instead of the background state.
 */
package sow.at;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import sow.ag.NotifyConfigHelper;
import sow.l.AppContextHolder;
import sow.l.StatsReporter;

public class PushReportHelper {
    public static void reportShowPushBefore(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("portal", "push_jump_gp");
        StatsReporter.onEvent(AppContextHolder.getContext(), "show_push_before", params);
    }

    public static void reportShowVe(Context context, int quantity) {
        Map<String, String> params = new HashMap<String, String>();
        // quantity 1 yields "push/gp_back1/x"; reportClickVe formats the same string, so the two
        // events match.
        params.put("pve_cur", String.format("push/gp_back%s/x", quantity));
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        StatsReporter.onEvent(AppContextHolder.getContext(), "show_ve", params);
    }


    public static void reportClickVe(Context context, int quantity) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pve_cur", String.format("push/gp_back%s/x", quantity));
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        // Only the click sets portal, which lets click_ve from this flow be told apart from the
        // app, pkgadd, usage and daily-coin clicks that share the event name.
        params.put("portal", "push_back_gp");
        StatsReporter.onEvent(AppContextHolder.getContext(), "click_ve", params);
    }

    public static void reportCreateAlarmNoPermission(Context context){
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        // Carries task info and background state but no reason, unlike the canceled and
        // no-permission events.
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_create_alarm_no_permission", params);
    }

    public static void reportShowCanceled(Context context, String reason){
        Map<String, String> params = new HashMap<String, String>();
        params.put("reason", reason);
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        // The reason is stored as given; a null reason goes into the HashMap as a null value.
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_show_canceled", params);
    }

    public static void reportShowNoPermission(Context context, String reason){
        Map<String, String> params = new HashMap<String, String>();
        params.put("reason", reason);
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_show_no_permission", params);
    }

    public static void reportShowHasPermission(Context context){
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        params.put("is_background", isBackground());
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_show_has_permission", params);
    }


    /**
     * Each reporter class has its own copy of this conversion, and all of them read the same
     * tracker singleton.
     */
    public static String isBackground() {
        boolean isBackgound = sow.e.ActivityLifecycleTracker.getInstance().isInBackground();
        return isBackgound?"true":"false";
    }

    public static Pair<String, String> getTaskInfo(Context context) {
        return NotifyConfigHelper.getTaskInfo(context);
    }

    public static void reportPageResume(Context context, boolean hasClick) {
        Map<String, String> params = new HashMap<String, String>();
        // The boolean is stored as "true" or "false" because every map value must be a string.
        params.put("has_click", hasClick?"true":"false");
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        // Page events leave out is_background and portal; reportPageCreate sends the same fields
        // under ow_page_create.
        StatsReporter.onEvent(AppContextHolder.getContext(), "ow_page_resume", params);
    }

    public static void reportPageCreate(Context context, boolean hasClick) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("has_click", hasClick?"true":"false");
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        StatsReporter.onEvent(AppContextHolder.getContext(), "ow_page_create", params);
    }
}
