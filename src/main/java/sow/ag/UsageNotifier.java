package sow.ag;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.brivatix.R;

import sow.at.UsagePushReport;
import sow.h.Logger;

/**
 * The usage push (notify type "2"): asks the user to grant usage access, unless it is granted already.
 */
public class UsageNotifier {

    public static final int NOTIFY_ID_USAGE = 400022;

    public static void show(Context context) {
        Logger.d("UsageNotifier", "show usage notification");
        try {
            if (hasUsagePermission(context)) {
                UsagePushReport.reportShowCanceled(context, "showNotification return for usage permission granted");
                return;
            }
            if (!NotificationShower.areNotificationsEnabled(context)) {
                UsagePushReport.reportShowCanceled(context, "no permission");
                return;
            }
            NotificationShower.post(context, "2", NOTIFY_ID_USAGE,
                    context.getString(R.string.offerwall_notify_usage_title),
                    context.getString(R.string.offerwall_notify_usage_content));
            UsagePushReport.reportShowVe(context);
        } catch (Exception e) {
            UsagePushReport.reportShowCanceled(context, "showNotification exception for : " + e.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean hasUsagePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
