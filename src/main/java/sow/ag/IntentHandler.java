package sow.ag;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sow.at.AppPushReport;
import sow.at.DailyCoinPushReport;
import sow.at.PkgAddPushReport;
import sow.at.PushReportHelper;
import sow.at.UsagePushReport;

/**
 * Reads the notify type an offerwall activity was opened with (extra "ow_notify_type", put by the push bridges),
 * stores it for the offerwall page and reports the click of that push.
 */
public class IntentHandler {

    public static void handleIntent(Context context, Intent intent) {
        // A null context or intent, or an intent with no type, does nothing.
        if (context == null || intent == null) {
            return;
        }
        String type = intent.getStringExtra("ow_notify_type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // consumed once: a recreated activity must not report the same click again
        intent.removeExtra("ow_notify_type");
        // Type and clicked flag are stored for every non-empty type, even types the switch does
        // not report.
        NotifyConfigHelper.setNotifyType(context, type);
        NotifyConfigHelper.setClickedNotification(context, type, true);
        switch (type) {
            case "1":
                NotifyConfigHelper.setFromPortal(context, "push_back_gp");
                // This is the count NotificationShower.show stored for type "1" when it posted the
                // push.
                PushReportHelper.reportClickVe(context, NotifyConfigHelper.getNotifyCount(context, type));
                break;
            case "2":
                NotifyConfigHelper.setFromPortal(context, "push_back_usage");
                UsagePushReport.reportClickVe(context);
                break;
            case "3":
                NotifyConfigHelper.setFromPortal(context, "push_back_daily_coin");
                DailyCoinPushReport.reportClickVe(context);
                break;
            case "4":
                NotifyConfigHelper.setFromPortal(context, "push_back_app");
                // This is the count stored with setNotifyCount for type "4".
                AppPushReport.reportClickVe(context, NotifyConfigHelper.getNotifyCount(context, type));
                break;
            case "5":
                NotifyConfigHelper.setFromPortal(context, "push_back_pkgadd");
                PkgAddPushReport.reportClickVe(context);
                break;
            default:
                break;
        }
    }
}
