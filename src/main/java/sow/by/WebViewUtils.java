package sow.by;

import android.text.TextUtils;
import android.webkit.WebView;

import sow.h.Logger;

/**
 * WebView helpers.
 */
public class WebViewUtils {
    private static final String TAG = "WebViewUtils";

    /**
     * Loads the url in the WebView; does nothing for a null view or an empty url, and never throws.
     */
    public static void loadUrlSafely(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Throwable is caught, not only Exception, so errors raised by the WebView are logged and
        // never reach the caller.
        try {
            webView.loadUrl(url);
        } catch (Throwable e) {
            Logger.w(TAG, "loadUrl failed: " + e.getMessage());
        }
    }
}
