/*
 * Fires up to ten immediate alarm broadcasts to NotifyAlarmReceive while the app stays in the
 * background, spaced by the type "1" delay schedule. startNotifyPull checks a cloud flag, then a
 * background task calls restartHandler, which builds a fresh HandlerThread and handler and resets
 * the counter. Each message 100 on that handler runs sendNotifyMsg, which sets the alarm and
 * counts it, then scheduleNextSend, which queues the gap to the next configured time or quits the
 * thread. The counter, thread and handler are shared statics, and restartHandler and message
 * handling hold the same class lock.
 */
package sow.ag;

import sow.h.Logger;

import sow.l.AppContextHolder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.brivatix.offerwall.notify.NotifyAlarmReceive;

import java.util.concurrent.atomic.AtomicInteger;

import sow.l.ConfigReader;

public class NotifyAlarmScheduler {

    /**
     * Alarms fired since the last restart; it is also the index into the delay array and is
     * checked against the cap of 10.
     */
    public static AtomicInteger sendCount = new AtomicInteger();

    /**
     * Seconds of wait already spent before the handler starts; getNextDelayMillis subtracts it
     * from the first configured delay.
     */
    public static int baseDelaySeconds = 2;

    public static HandlerThread handlerThread;

    public static NotifyHandler notifyHandler;


    public static void startNotifyPull() {
        Logger.d("NotifyPullAppHelper", "create alarm manager task");
        Context context = AppContextHolder.getContext();
        sow.at.PushReportHelper.reportShowPushBefore(context);
        // When the flag is false, the cancel is reported and no handler is started.
        if (!isPullDelayEnabled(context)) {
            sow.at.PushReportHelper.reportShowCanceled(context, "showNotification return for cloud config not support");
            return;
        }
        PushEventRequestHelper.postPushEventStart(1);
        // The task is given baseDelaySeconds in milliseconds, the same offset getNextDelayMillis
        // later subtracts from the first delay.
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask(baseDelaySeconds * 1000L) {
            @Override
            public void execute() throws Exception {
                restartHandler();
            }
        });
    }

    /**
     * Pending messages of the old handler are dropped and its thread quits; with notifyHandler
     * replaced under this lock, any in-flight message of the old handler fails the identity check
     * in handleMessage.
     */
    public static synchronized void restartHandler() {
        if (notifyHandler != null) {
            notifyHandler.removeCallbacksAndMessages(null);
            notifyHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        handlerThread = new HandlerThread("PushThread");
        handlerThread.start();
        notifyHandler = new NotifyHandler(handlerThread.getLooper());
        // The counter resets so the schedule starts again from its first entry.
        sendCount.set(0);
        scheduleNextSend();
    }

    public static void scheduleNextSend() {
        // Clearing the queue keeps at most one message 100 pending.
        notifyHandler.removeCallbacksAndMessages(null);
        // After ten sends the thread quits and the loop ends until restartHandler runs again.
        if (sendCount.get() >= 10) {
            Logger.d("NotifyPullAppHelper", "#invokeHandlerSend times = " + sendCount.get());
            handlerThread.quitSafely();
            return;
        }
        // The loop also stops as soon as the app is in the foreground.
        if (!sow.e.ActivityLifecycleTracker.getInstance().isInBackground()) {
            handlerThread.quitSafely();
            return;
        }
        try {
            // When the count is at or past the array length, the delay is 0 and nothing is queued,
            // so no further sends happen.
            long delay = getNextDelayMillis();
            // a zero delay is only sent for the first message
            if (delay > 0 || (delay == 0 && sendCount.get() == 0)) {
                notifyHandler.sendEmptyMessageDelayed(100, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendNotifyMsg() {
        Logger.d("NotifyPullAppHelper", "#sendNotifyMsg start");
        scheduleAlarm(AppContextHolder.getContext());
        // The count is raised after scheduling, so the alarm's extra carries sendCount + 1; the
        // first alarm carries 1.
        sendCount.incrementAndGet();
    }

    /**
     * With the default schedule {30, 300, 360, ...}: count 0 gives 30 - 2 = 28 s (28000 ms), count
     * 1 gives 300 - 30 = 270000 ms, and a count of 10 or more gives 0. An unsorted configured pair
     * gives zero or a negative value, and scheduleNextSend queues neither.
     */
    public static long getNextDelayMillis() {
        long[] delays = NotifyDelayConfig.getDelayTimes("1");
        long delaySeconds = 0L;
        if (sendCount.get() == 0) {
            if (delays[0] - baseDelaySeconds < 0) {
                delaySeconds = 0;
            } else {
                delaySeconds = delays[0] - baseDelaySeconds;
            }
        } else if (sendCount.get() < delays.length) {
            delaySeconds = delays[sendCount.get()] - delays[sendCount.get() - 1];
        }
        return delaySeconds * 1000;
    }

    /**
     * The trigger time is now on the RTC clock, so the broadcast is due at once. On Android 12 and
     * later, a missing exact-alarm permission is reported and the inexact setAndAllowWhileIdle is
     * used instead.
     */
    public static void scheduleAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.S) {
                if (!alarmManager.canScheduleExactAlarms()) {
                    sow.at.PushReportHelper.reportCreateAlarmNoPermission(context);
                }
            }
            long triggerTimeMillis = System.currentTimeMillis();
            Intent intent = new Intent(context, NotifyAlarmReceive.class);
            intent.putExtra("notify_extra_count_param", sendCount.get() + 1);
            intent.setAction("notify_alarm_manager_receive");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its
            // count extra on each call; Android 12 and later require an explicit mutability flag.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, (sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            if (sdkInt >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, triggerTimeMillis, pendingIntent);
            } else if (sdkInt >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerTimeMillis, pendingIntent);
            } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC, triggerTimeMillis, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC, triggerTimeMillis, pendingIntent);
            }

        } catch (Exception e) {
            // Failures are reported as a canceled show rather than thrown; sendNotifyMsg still
            // increments the count afterwards.
            sow.at.PushReportHelper.reportShowCanceled(context, "showNotification create alarmManager exception for :" + e.getMessage());
        }

    }

    /**
     * Runs on the PushThread looper and acts only on message 100.
     */
    public static class NotifyHandler extends Handler {
        public NotifyHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // a restart swaps the handler under this lock: a message of a replaced handler sends nothing
            synchronized (NotifyAlarmScheduler.class) {
                if (msg.what == 100 && this == notifyHandler) {
                    // Sending comes first so that scheduleNextSend computes the next gap from the
                    // incremented count.
                    sendNotifyMsg();
                    scheduleNextSend();
                }
            }
        }
    }

    /**
     * Cloud config flag; it defaults to true when absent.
     */
    public static boolean isPullDelayEnabled(Context context) {
        return ConfigReader.getBoolean(context, "pull_app_notify_delay_enable", true);
    }

}
