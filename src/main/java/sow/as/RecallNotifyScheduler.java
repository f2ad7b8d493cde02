package sow.as;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brivatix.offerwall.notify.NotifyAlarmReceive;

import sow.ag.NotifyDelayConfig;
import sow.at.AppPushReport;
import sow.h.Logger;
import sow.l.AppContextHolder;

/**
 * Schedules the recall pushes when the app goes to the background: one alarm
 * "notify_alarm_recall_user_receive" per delay of NotifyDelayConfig.getDelayTimes("4") (seconds),
 * with extra "notify_extra_count_param" = 1..n. Rescheduling replaces the pending alarms; the receiver
 * drops the ones that fire while the app is in the foreground.
 */
public class RecallNotifyScheduler {

    public static final int REQUEST_CODE_BASE = 4000;

    public static void startRecallPull() {
        Context context = AppContextHolder.getContext();
        Logger.d("RecallNotifyScheduler", "create recall alarm manager task");
        AppPushReport.reportShowPushBefore(context);
        if (!NotifyDelayConfig.isRecallDelayEnabled()) {
            AppPushReport.reportShowCanceled(context, "showRecallUserNotification return for cloud config not support");
            return;
        }
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            int sdkInt = Build.VERSION.SDK_INT;
            boolean exact = sdkInt < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
            long[] delays = NotifyDelayConfig.getDelayTimes("4");
            long now = System.currentTimeMillis();
            for (int i = 0; i < delays.length; i++) {
                Intent intent = new Intent(context, NotifyAlarmReceive.class);
                intent.setAction("notify_alarm_recall_user_receive");
                intent.putExtra("notify_extra_count_param", i + 1);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_BASE + i, intent,
                        sdkInt >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                long triggerTimeMillis = now + delays[i] * 1000L;
                if (!exact) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent);
                } else if (sdkInt >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent);
                }
            }
        } catch (Exception e) {
            AppPushReport.reportShowCanceled(context, "showRecallUserNotification create alarmManager exception for :" + e.getMessage());
        }
    }
}
