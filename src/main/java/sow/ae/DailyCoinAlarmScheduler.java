/*
 * Schedules a single broadcast alarm for NotifyAlarmReceive, timed by DayTimeUtils.nextDayAtHour
 * from the current time and a configured hour. scheduleDailyCoinAlarm gets the context from
 * getLongConfig.setConfig and returns early unless isEnabled passes. Otherwise it calls
 * scheduleAlarm, which picks the alarm API by SDK level and permission.
 */
package sow.ae;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brivatix.offerwall.notify.NotifyAlarmReceive;

import sow.bl.DayTimeUtils;
import sow.o.getLongConfig;

public class DailyCoinAlarmScheduler {

    /**
     * 开启每日获取金币的定时发送通知
     */
    public static void scheduleDailyCoinAlarm() {
        sow.cb.setConfig.forceInitBeylaId("NotifyGetDailyCoinHelper", "create daily coin alarm manager task");
        Context context = getLongConfig.setConfig();
        if (!isEnabled(context)) {
            sow.al.getBeylaId.getBeylaId(context, "showNotification return for cloud config not support");
            return;
        }

        scheduleAlarm(context);
    }

    public static void scheduleAlarm(Context context) {
        try {
            AlarmManager alarmManger = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.S && !alarmManger.canScheduleExactAlarms()) {
                sow.al.getBeylaId.forceInitBeylaId(context);
            }
            // The hour comes from getClockTime, which logs it before returning it.
            long time = DayTimeUtils.nextDayAtHour(System.currentTimeMillis(), getClockTime(context));
            Intent intent = new Intent(context, NotifyAlarmReceive.class);
            intent.setAction("notify_alarm_daily_coin_receive");
            // Uses the same request code 0 and action on every call, with FLAG_UPDATE_CURRENT, so
            // calling again replaces the earlier alarm instead of adding a second one; from
            // Android 12 a mutability flag is required, hence FLAG_MUTABLE.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            // From Android 12, when exact alarms are not allowed, this falls back to an inexact
            // alarm that may still fire in idle mode; otherwise it uses the most exact call the
            // SDK level offers.
            if (sdkInt >= Build.VERSION_CODES.S && !alarmManger.canScheduleExactAlarms()) {
                alarmManger.setAndAllowWhileIdle(AlarmManager.RTC, time, pendingIntent);
            } else if (sdkInt >= Build.VERSION_CODES.M) {
                alarmManger.setExactAndAllowWhileIdle(AlarmManager.RTC, time, pendingIntent);
            } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                alarmManger.setExact(AlarmManager.RTC, time, pendingIntent);
            } else {
                alarmManger.set(AlarmManager.RTC, time, pendingIntent);
            }
        } catch (Exception e) {
            // On any exception, including a SecurityException from the alarm calls, the message is
            // reported and no alarm is set.
            sow.al.getBeylaId.getBeylaId(context, "showNotification create alarmManager exception for :" + e.getMessage());
        }
    }

    public static int getClockTime(Context context) {
        int timeClock = sow.o.onSpecialEvent.forceInitBeylaId(context, "daily_coins_notify_clock_time", 14);
        sow.cb.setConfig.forceInitBeylaId("NotifyGetDailyCoinHelper", "timeClock = "+timeClock);
        return timeClock;
    }

    /**
     * 是否支持每日金币提醒
     */
    public static boolean isEnabled(Context context) {
        return sow.o.onSpecialEvent.IBeylaIdHelper(context, "create_daily_get_coins_enable", false);
    }
}
