package sow.bw;

import android.os.SystemClock;

/**
 * Shumeng device id: a STAND-IN for the Shumeng SDK, which this build doesn't link (the id is ""); and the
 * double-click guard of the task dialogs.
 */
public class ShumengIdAndClickGuard {
    private static long lastClick;

    /**
     * Always "" here; callers must treat an empty id as no id.
     */
    public static String getShumengId() {
        return "";
    }

    /** True when called again within half a second. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime ignores wall-clock changes. Clicks at 0 ms and 499 ms count as fast; 0
        // ms and 500 ms do not.
        boolean tooFast = now - lastClick < 500;
        // Every call restarts the window, even one reported as too fast.
        lastClick = now;
        return tooFast;
    }
}
