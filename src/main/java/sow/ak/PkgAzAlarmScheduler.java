package sow.ak;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brivatix.offerwall.notify.NotifyAlarmReceive;

import org.json.JSONObject;

import sow.ag.NotifyConfigHelper;
import sow.at.PkgAddPushReport;
import sow.h.Logger;
import sow.l.AppContextHolder;

/**
 * Schedules the pkg-added push: stores the installed offer (taskId, pkgName) and sets an alarm
 * "notify_alarm_pkg_az_receive" to NotifyAlarmReceive, which shows PkgAzNotifier.
 */
public class PkgAzAlarmScheduler {

    /**
     * The request code is fixed, so each schedule updates the same PendingIntent and replaces any
     * alarm still pending on it.
     */
    public static final int REQUEST_CODE = 5;

    public static void schedule(String pkgName, String offerId) {
        Context context = AppContextHolder.getContext();
        Logger.d("PkgAzNotifyHelper", "create pkg az alarm for " + pkgName);
        try {
            JSONObject info = new JSONObject();
            info.put("taskId", offerId);
            info.put("pkgName", pkgName);
            // Saved before the alarm is set, so the receiver can read the task and package when it
            // fires.
            NotifyConfigHelper.setPkgAzInfo(context, info.toString());
            PkgAddPushReport.reportShowPushBefore(context);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, NotifyAlarmReceive.class);
            intent.setAction("notify_alarm_pkg_az_receive");
            int sdkInt = Build.VERSION.SDK_INT;
            // From API 23 the intent is made immutable. Android 12 and later refuse a
            // PendingIntent without a mutability flag.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                    sdkInt >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            // The trigger time is now, so the alarm is due at once.
            long triggerTimeMillis = System.currentTimeMillis();
            // From Android 12, exact alarms need permission. Without it, the inexact call is used
            // and may fire late.
            if (sdkInt >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, triggerTimeMillis, pendingIntent);
            } else if (sdkInt >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerTimeMillis, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC, triggerTimeMillis, pendingIntent);
            }
        } catch (Exception e) {
            // Any failure here is reported as a canceled show instead of being thrown to the
            // caller.
            PkgAddPushReport.reportShowCanceled(context, "showNotification create alarmManager exception for :" + e.getMessage());
        }
    }
}
