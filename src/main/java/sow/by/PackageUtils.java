package sow.by;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Installed-package check.
 */
public class PackageUtils {
    public static boolean isInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // Flags 0 checks existence only. On Android 11+ a package hidden by package visibility
            // rules reads as not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** first install time of the package, 0 when it is not installed */
    public static long getFirstInstallTime(Context context, String pkg) {
        try {
            // Any failure, including a null context or pkg, gives 0.
            return context.getPackageManager().getPackageInfo(pkg, 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }
}
