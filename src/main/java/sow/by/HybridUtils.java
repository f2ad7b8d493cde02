package sow.by;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebSettings;

import sow.l.AppContextHolder;

/**
 * Small helpers of the hybrid pages and trackers.
 */
public class HybridUtils {
    /**
     * Written from any thread. Racing writers store the same agent, so the last write wins
     * harmlessly.
     */
    private static volatile String sUserAgent;

    /** Whether the caller runs on the main thread. */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** The default WebView user agent (falls back to the system http agent). */
    public static String getDefaultUserAgent() {
        // Only a WebView agent is cached. After the http.agent fallback, later calls try WebView
        // again.
        String ua = sUserAgent;
        if (!TextUtils.isEmpty(ua)) {
            return ua;
        }
        try {
            ua = WebSettings.getDefaultUserAgent(AppContextHolder.getContext());
        } catch (Throwable t) {
            ua = null;
        }
        if (TextUtils.isEmpty(ua)) {
            // Returns "" when neither source has a value.
            ua = System.getProperty("http.agent", "");
        } else {
            sUserAgent = ua;
        }
        return ua;
    }

    /** Applies the page's requested orientation (ActivityInfo.SCREEN_ORIENTATION_*; UNSPECIFIED leaves it). */
    public static void applyOrientation(Activity activity, int orientation) {
        if (activity == null || orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }
        try {
            // Any failure is ignored and the current orientation stays.
            activity.setRequestedOrientation(orientation);
        } catch (Exception ignored) {
        }
    }

    /** Window setup of a page: the window resizes for the soft keyboard (web forms stay visible). */
    public static void setSoftInputAdjustResize(Activity activity) {
        if (activity == null) {
            return;
        }
        // A null activity is ignored above; a non-null one must have a window.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
