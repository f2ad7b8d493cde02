package sow.bw;

import android.content.Context;
import android.content.SharedPreferences;

import sow.l.AppContextHolder;

/**
 * Per-package CPI task state: 1 downloading, 2 installing, 3/4 open, -2 retry, -4 done (0 = none);
 * plus boolean flags such as "&lt;pkg&gt;_remove" (the user gave the task up).
 */
public class CpiTaskStateStore {
    public static final String FILE = "ow_cpi_task_state";

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getFlag(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void setFlag(String key, boolean value) {
        // apply() writes to disk in the background. Reads in this process see the new value at
        // once.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The key is the package name plus "_state". Gives 0 when the key was never set.
     */
    public static int getTaskState(String packageName) {
        return prefs().getInt(packageName + "_state", 0);
    }

    public static void setTaskState(String packageName, int state) {
        prefs().edit().putInt(packageName + "_state", state).apply();
    }
}
