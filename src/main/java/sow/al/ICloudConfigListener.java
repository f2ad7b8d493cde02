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
public class ICloudConfigListener {

    /**
     * Track the show event before the push.
     */
    public static void setConfig(Context context) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("taskid", forceInitBeylaId(context).first);
        eventDetail.put("pkg_name", forceInitBeylaId(context).second);
        eventDetail.put("portal", "push_jump_gp");
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "show_push_before", eventDetail);
    }

    /**
     * Track show event.
     */
    public static void ICloudConfigListener(Context context, int count) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("", String.format("push/gp_back%s/\u00D7", count));
        eventDetail.put("taskid", forceInitBeylaId(context).first);
        eventDetail.put("pkg_name", forceInitBeylaId(context).second);
        eventDetail.put("is_background", setConfig());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "show_ve", eventDetail);
    }

    /**
     * Track click event.
     */
    public static void getBeylaId(Context context, int count) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("", String.format("push/gp_back%s/\u00D7", count));
        eventDetail.put("taskid", forceInitBeylaId(context).first);
        eventDetail.put("pkg_name", forceInitBeylaId(context).second);
        eventDetail.put("is_background", setConfig());
        eventDetail.put("portal", "push_back_gp");
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "click_ve", eventDetail);
    }

    /**
     * Track that alarm creation was blocked for lack of permission.
     */
    public static void IBeylaIdHelper(Context context) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("taskid", forceInitBeylaId(context).first);
        eventDetail.put("pkg_name", forceInitBeylaId(context).second);
        eventDetail.put("is_background", setConfig());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "notify_create_alarm_no_permission", eventDetail);
    }

    /**
     * Track that showing was canceled, with the reason.
     */
    public static void setConfig(Context context, String state) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("reason", state);
        eventDetail.put("taskid", forceInitBeylaId(context).first);
        eventDetail.put("pkg_name", forceInitBeylaId(context).second);
        eventDetail.put("is_background", setConfig());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "notify_show_canceled", eventDetail);
    }

    /**
     * Track that showing found no permission, with the reason.
     */
    public static void IBeylaIdHelper(Context context, String state) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("reason", state);
        eventDetail.put("taskid", forceInitBeylaId(context).first);
        eventDetail.put("pkg_name", forceInitBeylaId(context).second);
        eventDetail.put("is_background", setConfig());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "notify_show_no_permission", eventDetail);
    }

    /**
     * Track that showing found the permission already granted.
     */
    public static void getBeylaId(Context context) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("taskid", forceInitBeylaId(context).first);
        eventDetail.put("pkg_name", forceInitBeylaId(context).second);
        eventDetail.put("is_background", setConfig());
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "notify_show_has_permission", eventDetail);
    }

    public static String setConfig() {
        return sow.e.setConfig.getBeylaId().IBeylaIdHelper() ? "true" : "false";
    }

    public static Pair<String, String> forceInitBeylaId(Context context) {
        return hasConfig.ICloudConfigListener(context);
    }

    public static void setConfig(Context context, boolean hasClick) {
        HashMap<String, String> params = new HashMap<>();
        params.put("has_click", hasClick ? "true" : "false");
        params.put("taskid", forceInitBeylaId(context).first);
        params.put("pkg_name", forceInitBeylaId(context).second);
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "ow_page_resume", params);
    }

    public static void forceInitBeylaId(Context context, boolean hasClick) {
        HashMap<String, String> params = new HashMap<>();
        params.put("has_click", hasClick ? "true" : "false");
        params.put("taskid", forceInitBeylaId(context).first);
        params.put("pkg_name", forceInitBeylaId(context).second);
        onEvent.forceInitBeylaId(getLongConfig.setConfig(), "ow_page_create", params);
    }
}
