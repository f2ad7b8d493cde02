/*
 * Receives alarm broadcasts and dispatches them by action string to one of five notifiers. General
 * and recall-user notifications are dropped while the app is in the foreground, and the
 * cancellation is reported. Daily-coin, usage and package notifications skip that check. Intents
 * with no action are ignored.
 */
package com.brivatix.offerwall.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sow.ae.DailyCoinNotifier;
import sow.ag.NotificationShower;
import sow.ag.UsageNotifier;
import sow.ak.PkgAzNotifier;
import sow.as.RecallUserNotifier;
import sow.at.PushReportHelper;
import sow.at.AppPushReport;
import sow.e.ActivityLifecycleTracker;
import sow.h.Logger;

public class NotifyAlarmReceive extends BroadcastReceiver {
    /**
     * delayTimes comes from the notify_extra_count_param extra, defaults to 1 when absent, and is
     * passed on unchanged.
     */
    public static void showNotification(Context context, int delayTimes) {
        if (!ActivityLifecycleTracker.getInstance().isInBackground()) {
            PushReportHelper.reportShowCanceled(context, "showNotification return for startNotifyService stop as App is in foreground");
            Logger.d("NotifyAlarmReceive", "showNotification return for App is in foreground");
            return;
        }
        NotificationShower.show(context, delayTimes);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks are needed: a switch on a null string throws, and an empty action matches no
        // case.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if(TextUtils.isEmpty(action))return;
        // Actions not listed here fall through and do nothing.
        switch (action) {
            case "notify_alarm_manager_receive":
                showNotification(context, intent.getIntExtra(
                        "notify_extra_count_param", 1));
                break;
            case "notify_alarm_recall_user_receive":
                showRecallUserNotification(context, intent.getIntExtra(
                        "notify_extra_count_param", 1));
                break;
            case "notify_alarm_daily_coin_receive":
                showDailyCoinNotification(context);
                break;
            case "notify_alarm_usage_manager_receive":
                showUsageNotification(context);
                break;
            case "notify_alarm_pkg_az_receive":
                showPkgAzNotification(context);
                break;
        }
    }
    /**
     * Same foreground check as showNotification, but the cancellation is reported through
     * AppPushReport rather than PushReportHelper.
     */
    public void showRecallUserNotification(Context context, int delayTimes) {
        if (!ActivityLifecycleTracker.getInstance().isInBackground()) {
            AppPushReport.reportShowCanceled(context, "showRecallUserNotification return for App is in foreground");
            Logger.d("NotifyAlarmReceive", "showRecallUserNotification return for App is in foreground");
            return;
        }
        RecallUserNotifier.show(context, delayTimes);
    }

    public final void showUsageNotification(Context context){
        UsageNotifier.show(context);
    }

    public final void showDailyCoinNotification(Context context){
        DailyCoinNotifier.show(context);
    }

    public final void showPkgAzNotification(Context context){
        PkgAzNotifier.show(context);
    }
}
