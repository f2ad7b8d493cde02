package sow.ak;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brivatix.R;

import sow.ag.NotificationShower;
import sow.ag.NotifyConfigHelper;
import sow.at.PkgAddPushReport;
import sow.h.Logger;

/**
 * The pkg-added push (notify type "5"): an offer's app was installed; asks the user to open it.
 */
public class PkgAzNotifier {

    public static final int NOTIFY_ID_PKG_AZ = 400025;

    public static void show(Context context) {
        Logger.d("PkgAzNotifier", "show pkg az notification");
        try {
            String pkgName = NotifyConfigHelper.getPkgAzInfoValue(context, "pkgName");
            if (TextUtils.isEmpty(pkgName)) {
                PkgAddPushReport.reportShowCanceled(context, "showNotification return for empty pkg info");
                return;
            }
            if (!NotificationShower.areNotificationsEnabled(context)) {
                PkgAddPushReport.reportShowNoPermission(context, "no permission");
                return;
            }
            PkgAddPushReport.reportShowHasPermission(context);
            NotificationShower.post(context, "5", NOTIFY_ID_PKG_AZ,
                    context.getString(R.string.offerwall_notify_pkg_az_title, getAppLabel(context, pkgName)),
                    context.getString(R.string.offerwall_notify_pkg_az_content));
            PkgAddPushReport.reportShowVe(context);
        } catch (Exception e) {
            PkgAddPushReport.reportShowCanceled(context, "showNotification exception for : " + e.getMessage());
        }
    }

    public static CharSequence getAppLabel(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            return pm.getApplicationLabel(info);
        } catch (Exception e) {
            return pkgName;
        }
    }
}
