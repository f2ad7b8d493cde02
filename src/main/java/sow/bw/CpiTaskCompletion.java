package sow.bw;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import sow.l.AppContextHolder;

public class CpiTaskCompletion {
    public static final int STATE_OPENED = 4;

    /**
     * Is the CPI task of this package finished: the app is installed and was opened from the task.
     */
    public static boolean isTaskFinished(String packageName, int state) {
        // Only state 4 counts, and only while the package is still installed. An uninstalled app
        // gives false.
        if (TextUtils.isEmpty(packageName) || state != STATE_OPENED) {
            return false;
        }
        try {
            AppContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
