/*
 * Reports analytics events for a daily-coin push. Each method puts fixed strings and the
 * background state into a map and sends it through StatsReporter.onEvent with AppContextHolder's
 * context. Unlike the sibling reporters, no taskid or pkg_name is attached, and pve_cur is the
 * fixed path push/daily_coin/x with no quantity.
 */
package sow.at;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sow.l.AppContextHolder;
import sow.l.StatsReporter;

public class DailyCoinPushReport {
    public static void reportShowVe(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pve_cur", "push/daily_coin/x");
        params.put("is_background", isBackground());
        StatsReporter.onEvent(AppContextHolder.getContext(), "show_ve", params);
    }

    public static void reportClickVe(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pve_cur", "push/daily_coin/x");
        params.put("is_background", isBackground());
        // Only the click sets portal, which marks this click_ve as coming back through the
        // daily-coin push; the matching show_ve carries no portal.
        params.put("portal", "push_back_daily_coin");
        StatsReporter.onEvent(AppContextHolder.getContext(), "click_ve", params);
    }

    public static void reportCreateAlarmNoPermission(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("is_background", isBackground());
        // This event carries nothing but is_background.
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_create_daily_coin_alarm_no_permission", params);
    }

    public static void reportShowCanceled(Context context, String reason) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("reason", reason);
        params.put("is_background", isBackground());
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_show_daily_coin_canceled", params);
    }

    public static void reportShowNoPermission(Context context, String reason) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("reason", reason);
        params.put("is_background", isBackground());
        StatsReporter.onEvent(AppContextHolder.getContext(), "notify_show_daily_coin_no_permission", params);
    }


    /**
     * Reads the same tracker singleton as the other reporter classes and returns "true" or
     * "false".
     */
    public static String isBackground() {
        boolean isBackgound = sow.e.ActivityLifecycleTracker.getInstance().isInBackground();
        return isBackgound ? "true" : "false";
    }

}
