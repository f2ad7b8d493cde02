package sow.al;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;

import sow.ae.hasConfig;
import sow.o.getLongConfig;
import sow.o.onEvent;

/**
 * User-behavior tracking helpers.
 */
public class GpPushTracker {

    /**
     * Track the show event before the push.
     */
    public static void reportShowPushBefore(Context context) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("taskid", getTaskInfo(context).first);
        eventDetail.put("pkg_name", getTaskInfo(context).second);
        eventDetail.put("portal", "push_jump_gp");
        // Every event goes to the same sink. Only the event name and the detail map differ.
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "show_push_before", eventDetail);
    }

    /**
     * Track show event.
     */
    public static void reportShowVe(Context context, int count) {
        HashMap<String, String> eventDetail = new HashMap<>();
        // The empty key carries the entry path, numbered by count. For example, count 2 gives
        // "push/gp_back2/×".
        eventDetail.put("", String.format("push/gp_back%s/\u00D7", count));
        eventDetail.put("taskid", getTaskInfo(context).first);
        eventDetail.put("pkg_name", getTaskInfo(context).second);
        eventDetail.put("is_background", isBackground());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "show_ve", eventDetail);
    }

    /**
     * Track click event.
     */
    public static void reportClickVe(Context context, int count) {
        HashMap<String, String> eventDetail = new HashMap<>();
        // Uses the same path format as reportShowVe, so a show and its click carry the same entry.
        eventDetail.put("", String.format("push/gp_back%s/\u00D7", count));
        eventDetail.put("taskid", getTaskInfo(context).first);
        eventDetail.put("pkg_name", getTaskInfo(context).second);
        eventDetail.put("is_background", isBackground());
        // push_back_gp marks the click, as distinct from show_push_before, which uses
        // push_jump_gp.
        eventDetail.put("portal", "push_back_gp");
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "click_ve", eventDetail);
    }

    /**
     * Track that alarm creation was blocked for lack of permission.
     */
    public static void reportCreateAlarmNoPermission(Context context) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("taskid", getTaskInfo(context).first);
        eventDetail.put("pkg_name", getTaskInfo(context).second);
        eventDetail.put("is_background", isBackground());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "notify_create_alarm_no_permission", eventDetail);
    }

    /**
     * Track that showing was canceled, with the reason.
     */
    public static void reportShowCanceled(Context context, String reason) {
        HashMap<String, String> eventDetail = new HashMap<>();
        // The reason is passed through exactly as the caller built it.
        eventDetail.put("reason", reason);
        eventDetail.put("taskid", getTaskInfo(context).first);
        eventDetail.put("pkg_name", getTaskInfo(context).second);
        eventDetail.put("is_background", isBackground());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "notify_show_canceled", eventDetail);
    }

    /**
     * Track that showing found no permission, with the reason.
     */
    public static void reportShowNoPermission(Context context, String reason) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("reason", reason);
        eventDetail.put("taskid", getTaskInfo(context).first);
        eventDetail.put("pkg_name", getTaskInfo(context).second);
        eventDetail.put("is_background", isBackground());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "notify_show_no_permission", eventDetail);
    }

    /**
     * Track that showing found the permission already granted.
     */
    public static void reportShowHasPermission(Context context) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("taskid", getTaskInfo(context).first);
        eventDetail.put("pkg_name", getTaskInfo(context).second);
        eventDetail.put("is_background", isBackground());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "notify_show_has_permission", eventDetail);
    }

    /**
     * The value is a string because the event details map strings to strings.
     */
    public static String isBackground() {
        return sow.e.setConfig.getBeylaId().IBeylaIdHelper() ? "true" : "false";
    }

    /**
     * first is used as taskid and second as pkg_name in every event.
     */
    public static Pair<String, String> getTaskInfo(Context context) {
        return hasConfig.ICloudConfigListener(context);
    }

    /**
     * Unlike the push events, page events carry has_click and no is_background.
     */
    public static void reportPageResume(Context context, boolean hasClick) {
        HashMap<String, String> params = new HashMap<>();
        params.put("has_click", hasClick ? "true" : "false");
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "ow_page_resume", params);
    }

    public static void reportPageCreate(Context context, boolean hasClick) {
        HashMap<String, String> params = new HashMap<>();
        params.put("has_click", hasClick ? "true" : "false");
        params.put("taskid", getTaskInfo(context).first);
        params.put("pkg_name", getTaskInfo(context).second);
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "ow_page_create", params);
    }
}
