package sow.as;

import android.content.Context;

import com.brivatix.R;

import sow.ag.NotificationShower;
import sow.ag.NotifyConfigHelper;
import sow.at.AppPushReport;
import sow.h.Logger;

/**
 * The recall push (notify type "4"): the app is in the background; invites the user back to the offerwall.
 */
public class RecallUserNotifier {

    public static final int NOTIFY_ID_RECALL = 400024;

    public static void show(Context context, int count) {
        Logger.d("RecallUserNotifier", "show recall notification count = " + count);
        try {
            // Without notification permission nothing is posted. Only the missing permission is
            // reported, and the count is left unchanged.
            if (!NotificationShower.areNotificationsEnabled(context)) {
                AppPushReport.reportShowNoPermission(context, "no permission");
                return;
            }
            AppPushReport.reportShowHasPermission(context);
            // The count is stored under notify type "4" before posting, so an exception thrown by
            // post still leaves the new count saved.
            NotifyConfigHelper.setNotifyCount(context, "4", count);
            NotificationShower.post(context, "4", NOTIFY_ID_RECALL,
                    context.getString(R.string.offerwall_notify_recall_title),
                    context.getString(R.string.offerwall_notify_recall_content));
            AppPushReport.reportShowVe(context, count);
        } catch (Exception e) {
            AppPushReport.reportShowCanceled(context, "showNotification exception for : " + e.getMessage());
        }
    }
}
