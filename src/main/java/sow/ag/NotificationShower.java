package sow.ag;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brivatix.R;

import sow.at.PushReportHelper;
import sow.h.Logger;

/**
 * The GP-back push (notify type "1"): after an offer jumped to Google Play, reminds the user to install the app.
 * Also holds the notification builder the other pushes of the SDK share.
 */
public class NotificationShower {

    public static final String CHANNEL_ID = "ow_push_notification_id";

    /**
     * Fixed id: a new GP-back push replaces the one still shown.
     */
    public static final int NOTIFY_ID_GP_BACK = 400021;

    public static void show(Context context, int count) {
        Logger.d("NotificationShower", "show gp back notification count = " + count);
        try {
            // No push is posted if the task's app is already installed. Each early exit reports
            // why the push was not shown.
            String pkgName = NotifyConfigHelper.getTaskInfo(context).second;
            if (!TextUtils.isEmpty(pkgName) && sow.by.PackageUtils.isInstalled(context, pkgName)) {
                PushReportHelper.reportShowCanceled(context, "showNotification return for app is installed : " + pkgName);
                return;
            }
            if (!areNotificationsEnabled(context)) {
                PushReportHelper.reportShowNoPermission(context, "no permission");
                return;
            }
            PushReportHelper.reportShowHasPermission(context);
            // Stored before posting so that IntentHandler reports the same count on the click.
            NotifyConfigHelper.setNotifyCount(context, "1", count);
            post(context, "1", NOTIFY_ID_GP_BACK,
                    context.getString(R.string.offerwall_notify_gp_back_title),
                    context.getString(R.string.offerwall_notify_gp_back_content));
            PushReportHelper.reportShowVe(context, count);
        } catch (Exception e) {
            // Any failure is reported as canceled rather than thrown.
            PushReportHelper.reportShowCanceled(context, "showNotification exception for : " + e.getMessage());
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Posts a heads-up notification with the SDK's push layout; a tap opens the bridge activity of the type.
     */
    public static void post(Context context, String type, int notifyId, CharSequence title, CharSequence content) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O. Creating an existing channel id again keeps the
            // user's settings for it.
            notificationManager.createNotificationChannel(sow.u.NotificationChannelFactory.createChannel(
                    CHANNEL_ID, context.getString(R.string.offerwall_notify_channel_name)));
        }
        // The host app's icon is both the small icon and the logo in the custom layout.
        int icon = context.getApplicationInfo().icon;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.offerwall_push_notify);
        remoteViews.setImageViewResource(R.id.ic_logo, icon);
        remoteViews.setTextViewText(R.id.tv_notify_title, title);
        remoteViews.setTextViewText(R.id.tv_notify_content, content);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setCustomHeadsUpContentView(remoteViews)
                .setAutoCancel(true)
                .setOngoing(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(sow.ae.NotifyPendingIntentFactory.createContentIntent(context, type))
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
        // A later post with the same notifyId replaces this notification.
        notificationManager.notify(notifyId, notification);
    }
}
