package sow.by;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

/**
 * Process facts: the current process name and whether it is the app's main process.
 */
public class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        String name = getCurrentProcessName(context);
        // An unknown name ("") counts as the main process, so main-process work runs rather than
        // being skipped.
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            // API 28+ reads the name directly, with no process list lookup.
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Before API 28 the pid is looked up in the running-process list, which may be null.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // "" when this pid is not in the list.
        return "";
    }
}
