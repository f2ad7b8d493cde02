package sow.h;

import android.util.Log;

/**
 * SDK logger over android.util.Log. Debug and info lines are written only in debug mode
 * (see {@link sow.by.DebugConfig}); warnings and errors always are.
 */
public class Logger {
    private static final String PREFIX = "OW.";

    public static boolean isDebug() {
        return sow.by.DebugConfig.isDebug(sow.l.AppContextHolder.getContext());
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (isDebug()) {
            Log.d(PREFIX + tag, String.format(format, args));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(PREFIX + tag, String.format(format, args));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(PREFIX + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(tr), tr);
    }
}
