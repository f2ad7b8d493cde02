package sow.bw;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * Install status of an offer's app.
 */
public class AppInstallStatus {
    public static final int NOT_INSTALLED = 0;
    public static final int INSTALLED = 1;
    public static final int UPDATE = 2;

    /** 1 installed (same or newer version), 2 installed but older than versionCode, 0 not installed */
    @SuppressWarnings("deprecation")
    public static int getInstallStatus(Context context, String pkg, int versionCode) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return NOT_INSTALLED;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            // A versionCode of 0 or less skips the comparison, so any installed version counts as
            // INSTALLED. Example: installed 5 with wanted 7 gives UPDATE.
            return versionCode > 0 && info.versionCode < versionCode ? UPDATE : INSTALLED;
        } catch (Exception e) {
            return NOT_INSTALLED;
        }
    }
}
