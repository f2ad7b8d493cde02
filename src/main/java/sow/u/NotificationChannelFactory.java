package sow.u;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Notification channel factory of the SDK's pushes (API 26+).
 */
public class NotificationChannelFactory {

    /**
     * Only for API 26 and up, so callers must check Build.VERSION first. High importance lets the
     * notification pop up as heads-up.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(String id, String name) {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        channel.setShowBadge(true);
        return channel;
    }
}
