package sow.l;

import sow.h.Logger;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brivatix.hybrid.webview.HybridWebView;

/**
 * Preload WebView Helper
 * <p>
 * Preloads the offerwall page into a shared HybridWebView when enabled by
 * remote configuration, and resets it for reuse.
 */
public class PreloadWebViewHelper {

    public static HybridWebView webView;
    public static sow.o0.HybridWebViewBinder preloader;
    /**
     * This is only a fallback. isPreloadEnabled overwrites it from config on every call, including
     * calls made through preload and refresh.
     */
    public static String preloadUrl = "https://web.offerwall.example/offlineApi_https/offlineApi.html";

    /**
     * Pre-initialize the WebView and start loading the preload URL.
     */
    public static void initPreload() {
        if (!isPreloadEnabled()) {
            return;
        }
        // WebView work must happen on the main looper. An off-main call re-posts itself and
        // returns, and the enable check runs again when it is reposted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(PreloadWebViewHelper::initPreload);
            return;
        }
        
        // 1. Obtain WebView
        webView = sow.ao.HybridWebViewPool.getInstance().getIdleView();
        // The pool may have no idle view. Preload is then skipped, webView is left null, and any
        // earlier preloader is kept.
        if (webView == null) {
            return;
        }

        // 2. Create preloader
        preloader = new sow.o0.HybridWebViewBinder();

        // 3. Configure preloader
        preloader.attachJsBridge(AppContextHolder.getContext(), webView, 1, null, preloadUrl, sow.s.OfferwallLauncher.buildExtraInfo());

        // 4. Load page
        webView.loadUrl(preloadUrl);
        sow.s.OfferwallStats.reportPreloadWebView(preloadUrl);
    }

    /**
     * Preload WebView
     */
    public static void preload() {
        if (!isPreloadEnabled()) {
            return;
        }
        sow.ao.HybridWebViewPool.getInstance().warmUp();
    }

    /**
     * Refresh WebView for reuse: resets the preloader state and clears the view.
     */
    public static void refresh() {
        if (!isPreloadEnabled()) {
            return;
        }
        
        // Does nothing until initPreload has set both fields.
        if (preloader != null && webView != null) {
            // Reset preloader state
            preloader.removeJsBridgeAndCallbacks(webView);

            // Clear view
            if (webView.getInnerView() != null) {
                ((WebView) webView.getInnerView()).clearView();
            }
        }
    }

    /**
     * Check if preload is enabled
     * Check from remote configuration; also updates preloadUrl from configuration
     *
     * @return true means enabled
     */
    public static boolean isPreloadEnabled() {
        // Order matters. The remote key ow_key_preload_webview_url is read first, then local
        // ow_cloud_config's ow_preload_key_url overrides it, and each read falls back to the
        // previous value.
        preloadUrl = getPreloadUrl();

        sow.by.PrefsHelper owCloudConfig = new sow.by.PrefsHelper(AppContextHolder.getContext(), "ow_cloud_config");
        preloadUrl = owCloudConfig.getString("ow_preload_key_url", preloadUrl);
        Logger.d("OWPreloadWebViewHelper", "OW_PRELOAD_URL() preload_ow_url = " + preloadUrl);
        // An empty URL disables preload regardless of the enable flag, which itself defaults to
        // false.
        if (TextUtils.isEmpty(preloadUrl)) {
            return false;
        }

        return ConfigReader.getBoolean(AppContextHolder.getContext(), "ow_key_use_preload_webview_enable", false);
    }

    public static String getPreloadUrl() {
        return ConfigReader.getString(AppContextHolder.getContext(), "ow_key_preload_webview_url", preloadUrl);
    }
}
