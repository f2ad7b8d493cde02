/*
 * Builds and posts the daily-coin notification: a custom layout showing the app icon, a content
 * intent from NotifyPendingIntentFactory, and the channel ow_coin_notification_id.
 * showNotification builds the notification first. On Android 7 and later, if notifications are
 * disabled, it reports no permission and returns. On Android 8 and later it creates the channel,
 * then posts with a fixed id and reports the notification as shown. Any exception is reported as
 * canceled, with its message.
 */
package sow.ae;

import sow.h.Logger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.brivatix.R;

import sow.at.DailyCoinPushReport;
import sow.l.AppContextHolder;

public class DailyCoinNotifier {

    /**
     * 显示每日领取金币的通知栏消息
     */
    public static void show(Context context) {
        showNotification(context);
    }

    public static void showNotification(Context context) {
        Logger.i("NotifyDailyCoinUtils", "showDailyCoinNotification start ");
        try {
            // Built before the permission check, so an error while building is reported as
            // canceled even when notifications are turned off.
            Notification notification = buildNotification(context);

            NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.N) {
                if (!notificationManager.areNotificationsEnabled()) {
                    DailyCoinPushReport.reportShowNoPermission(AppContextHolder.getContext(), "no permission");
                    return;
                }
            }
            // From Android 8 a notification is only shown on a channel that exists, so the channel
            // is created before notify; creating a channel again with the same id does not make a
            // duplicate.
            if (sdkInt >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = sow.u.NotificationChannelFactory.createChannel(
                        "ow_coin_notification_id",
                        "ow_coin_notification_name"
                );
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The fixed id means each new post replaces the previous daily-coin notification
            // instead of stacking.
            notificationManager.notify(400011, notification);
            // Reached only when notify returned without throwing.
            reportShown(context);
        } catch (Exception e) {
            DailyCoinPushReport.reportShowCanceled(context, "showNotification exception for : " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void reportShown(Context context) {
        DailyCoinPushReport.reportShowVe(context);
    }

    @NonNull
    public static Notification buildNotification(Context context) {
        // 消息布局
        RemoteViews remoteViews = buildRemoteViews(context);

        // 点击跳转意图
        PendingIntent pendingIntent = buildPendingIntent(context);

        // The channel id must match the one created in showNotification. The same layout is used
        // for the collapsed, expanded and heads-up views, and auto-cancel removes the notification
        // when it is tapped.
        return new NotificationCompat.Builder(context, "ow_coin_notification_id")
                .setSmallIcon(AppContextHolder.getContext().getApplicationInfo().icon)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setCustomHeadsUpContentView(remoteViews)
                .setAutoCancel(true)
                .setOngoing(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build();
    }

    @NonNull
    public static PendingIntent buildPendingIntent(Context context) {
        // The string "3" is passed through as it stands to the factory.
        return NotifyPendingIntentFactory.createContentIntent(context, "3");
    }

    @NonNull
    public static RemoteViews buildRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.offerwall_daily_coin_notify);
        // If setting the logo fails, the error is printed and the layout is still returned, just
        // without the icon.
        try {
            //icon
            remoteViews.setImageViewResource(R.id.ic_logo, AppContextHolder.getContext().getApplicationInfo().icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteViews;
    }
}
