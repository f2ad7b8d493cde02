package com.brivatix.hybrid.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brivatix.hybrid.ui.BaseHybridActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sow.h.Logger;

/**
 * The view of a hybrid page: a FrameLayout around an {@link android.webkit.WebView}. Views come from the pool
 * {@link sow.ao.HybridWebViewPool}; they are created over a {@link MutableContextWrapper}, so a pooled view can be
 * attached to the page's activity ({@link #attachToPage(Context, sow.ao.HybridWebOptions)}).
 * <p>
 * Native events reach the page through the JS function {@value #JS_EVENT_HANDLER}(event, data).
 */
public class HybridWebView extends FrameLayout {
    private static final String TAG = "HybridWebView";
    /** The page-side function that receives native events: window.onOwNativeEvent(event, data). */
    public static final String JS_EVENT_HANDLER = "onOwNativeEvent";
    /** Key of this view in {@link #pageValues}. */
    public static final String KEY_HYBRID_WEB_VIEW = "hybrid_web_view";

    /** Page values handed to the JS object (it holds this view under {@link #KEY_HYBRID_WEB_VIEW}). */
    public Map<String, Object> pageValues = new HashMap<>();
    /** Package of the task app the page is on ("" when none); set by the page's actions. */
    public String taskPackageName = "";
    /** Offer / task id of that task app ("" when none). */
    public String taskOfferId = "";
    /** The url this view was last asked to load. */
    public String lastRequestedUrl = "";

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private sow.ba.CacheWebClient cacheClient;
    private boolean pageAttached;
    private boolean mainFrameFailed;
    private boolean destroyed;
    /** A page took this view after it had loaded another page (the preload): drop that page from the history. */
    private boolean clearHistoryOnFinish;

    /**
     * Runs callbackName(result) in the page, with result quoted as a JS string and null sent as
     * "". Example: callback "cb" and result {"a":1} run cb("{\"a\":1}").
     */
    private final sow.ba.ResultBack resultBack = new sow.ba.ResultBack() {
        @Override
        public void onResult(final String callbackName, final String result) {
            if (TextUtils.isEmpty(callbackName)) {
                return;
            }
            runJs(callbackName + "(" + JSONObject.quote(result == null ? "" : result) + ")");
        }
    };

    public HybridWebView(Context context) {
        super(context);
        // These defaults turn JS and DOM storage on; attachToPage may override both from the
        // page's options.
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PageClient());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view holds itself in pageValues. destroy clears the map, which drops this reference.
        pageValues.put(KEY_HYBRID_WEB_VIEW, this);
    }

    /** Attaches this (pooled) view to a page: its context becomes the page's, and the options are applied. */
    @SuppressLint("SetJavaScriptEnabled")
    public void attachToPage(Context context, sow.ao.HybridWebOptions options) {
        Context base = getContext();
        // Only a MutableContextWrapper base can be switched. Otherwise the view keeps its creating
        // context, and findActivity may return null.
        if (context != null && base instanceof MutableContextWrapper) {
            ((MutableContextWrapper) base).setBaseContext(context);
        }
        pageAttached = true;
        mainFrameFailed = false;
        // A non-empty lastRequestedUrl means an earlier load ran in this pooled view. The next
        // onPageFinished then clears the history, so Back does not return to that page.
        clearHistoryOnFinish = !TextUtils.isEmpty(lastRequestedUrl);
        // With null options, the settings left by the constructor or by an earlier page stay in
        // force.
        if (options == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(options.javaScriptEnabled);
        settings.setDomStorageEnabled(options.domStorageEnabled);
        settings.setSupportZoom(options.supportZoom);
        settings.setBuiltInZoomControls(options.supportZoom);
        // Pinch zoom follows supportZoom, but the on-screen zoom buttons are never shown.
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(options.textZoom);
        settings.setCacheMode(options.cacheMode);
        settings.setAllowFileAccess(options.allowFileAccess);
        settings.setMediaPlaybackRequiresUserGesture(options.mediaPlaybackRequiresGesture);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(options.mixedContent ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (!TextUtils.isEmpty(options.userAgentSuffix)) {
            String ua = settings.getUserAgentString();
            // The endsWith check stops a reused view from appending the suffix again on each
            // attach. Example: UA "X" and suffix "ow" give "X ow"; a null UA gives just "ow".
            if (ua == null || !ua.endsWith(options.userAgentSuffix)) {
                settings.setUserAgentString((ua == null ? "" : ua + " ") + options.userAgentSuffix);
            }
        }
        if (options.transparentBackground) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** Adds a JS object to the page under {@code name}. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsObject(Object object, String name) {
        // Ignored once destroyed, because the inner WebView must not be used after destroy.
        if (object == null || TextUtils.isEmpty(name) || destroyed) {
            return;
        }
        // Per WebView rules, an added object becomes visible to the page's JS on the next page
        // load.
        webView.addJavascriptInterface(object, name);
    }

    /** Removes the JS object {@code name}. */
    public void removeJsObject(String name) {
        if (TextUtils.isEmpty(name) || destroyed) {
            return;
        }
        webView.removeJavascriptInterface(name);
    }

    /** The ResultBack that runs the page's JS callbacks in this view. */
    public sow.ba.ResultBack getResultBack() {
        return resultBack;
    }

    /** Download requests of the page go to {@code listener} (null removes it). */
    public void setXzListener(DownloadListener listener) {
        if (!destroyed) {
            webView.setDownloadListener(listener);
        }
    }

    /** Resources are served through this cache client. */
    public void setCacheWebViewClient(sow.ba.CacheWebClient client) {
        cacheClient = client;
    }

    /** Loads {@code url}. */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url) || destroyed) {
            return;
        }
        // Recorded before loading; attachToPage uses it to detect a preload.
        lastRequestedUrl = url;
        // A new load clears the failure flag, so onNetworkAvailable does not reload the new page.
        mainFrameFailed = false;
        webView.loadUrl(url);
    }

    /** The inner WebView. */
    public View getInnerView() {
        return webView;
    }

    /** The inner WebView, typed. */
    public WebView getBasicWebView() {
        return webView;
    }

    /** The network is back: reload a page whose load failed, else tell the page. */
    public void onNetworkAvailable() {
        if (destroyed) {
            return;
        }
        // A reload happens only after a main-frame error; otherwise the page is told and decides
        // itself.
        if (mainFrameFailed) {
            mainFrameFailed = false;
            webView.reload();
        } else {
            sendNativeEvent("network_available", null);
        }
    }

    /** A package was added or replaced: tell the page. */
    public void sendPackageAdded(String packageName) {
        sendNativeEvent("package_added", packageName);
    }

    /** Sends the native event {@code event} with {@code data} (may be null) to the page. */
    public void sendNativeEvent(String event, String data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // The window.X&& guard keeps pages without the handler from throwing. Example:
        // ("page_resume", null) runs
        // window.onOwNativeEvent&&window.onOwNativeEvent("page_resume",null).
        String js = "window." + JS_EVENT_HANDLER + "&&window." + JS_EVENT_HANDLER + "(" + JSONObject.quote(event) + ","
                + (data == null ? "null" : JSONObject.quote(data)) + ")";
        runJs(js);
    }

    /** Package of the task app the page is on; empty means a normal back. */
    public String getTaskPackageName() {
        // The field is public and may be set to null; callers always get a string.
        return taskPackageName == null ? "" : taskPackageName;
    }

    /** Default back: go back in the page's history, else close the page. */
    public void goBackOrClose() {
        if (destroyed) {
            return;
        }
        // History comes first. After that, a BaseHybridActivity host is finished; other hosts get
        // "js_close" and must remove the page themselves.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Activity activity = findActivity();
        if (activity instanceof BaseHybridActivity) {
            activity.finish();
        } else {
            sow.bt.SdkEventBus.getInstance().post("js_close", "back");
        }
    }

    /** The page is resumed. */
    public void onResume() {
        if (destroyed) {
            return;
        }
        webView.onResume();
        sendNativeEvent("page_resume", null);
    }

    /** The page is paused. */
    public void onPause() {
        if (!destroyed) {
            webView.onPause();
        }
    }

    /** Last call of a page: releases the WebView (idempotent). */
    public void destroy() {
        // Every call after the first returns here, and the flag makes every other method a no-op.
        if (destroyed) {
            return;
        }
        destroyed = true;
        pageAttached = false;
        // Drops queued JS runs. runJs still checks destroyed for a run already in progress.
        mainHandler.removeCallbacksAndMessages(null);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // The pooled wrapper goes back to the application context, so it no longer holds the
        // page's activity.
        Context base = getContext();
        if (base instanceof MutableContextWrapper) {
            ((MutableContextWrapper) base).setBaseContext(base.getApplicationContext());
        }
        // The WebView is stopped and removed from the view tree before WebView.destroy. Failures
        // are only logged, so pageValues is still cleared.
        try {
            webView.stopLoading();
            webView.setDownloadListener(null);
            removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            Logger.w(TAG, "destroy failed: " + e.getMessage());
        }
        pageValues.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The activity this view is attached to, or null. */
    public Activity findActivity() {
        Context context = getContext();
        // Unwraps wrappers until an Activity is found. The base == context check stops a wrapper
        // whose base is itself from looping forever.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return null;
    }

    /**
     * WebView must be used on the main thread. Calls from other threads are posted; on the main
     * thread the script runs at once.
     */
    private void runJs(final String js) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // evaluateJavascript exists from API 19; before that, a javascript: url runs the
                // script.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(js, null);
                } else {
                    webView.loadUrl("javascript:" + js);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https stay in this WebView, and null is left to it. Every other scheme is
            // handed to an app.
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            try {
                Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // BROWSABLE, with no component or selector, limits an intent: url to activities
                // that accept browser links rather than a named component.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (findActivity() == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            } catch (Exception e) {
                Logger.w(TAG, "no app for " + url);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            sow.ba.CacheWebClient client = cacheClient;
            // Only GET requests go through the cache client. A null response falls back to the
            // normal network load.
            if (client != null && request != null && "GET".equalsIgnoreCase(request.getMethod())) {
                WebResourceResponse response = client.interceptRequest(request.getUrl().toString());
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // One-shot: only the first finish after attach clears the history.
            if (clearHistoryOnFinish) {
                clearHistoryOnFinish = false;
                view.clearHistory();
            }
        }

        /** Called for main-frame errors only (the newer callback hands main-frame errors here). */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Set even before attach, e.g. for a failed preload, so the attached page reloads when
            // the network returns. "js_show_fail" is posted only for an attached page.
            mainFrameFailed = true;
            Logger.w(TAG, "page load failed: " + errorCode + " " + description + " " + failingUrl);
            if (pageAttached) {
                sow.bt.SdkEventBus.getInstance().post("js_show_fail",
                        "page load failed: " + errorCode + " " + description);
            }
        }
    }
}
