/*
 * Sends ad impression and click tracking requests and follows click URLs to their landing page. A
 * lazily created shared instance holds the user agent, which start's queued task or the first
 * report fills, and passes it to TrackUrlSender, the click reporter and the redirect requests.
 * reportShow and reportClick retry each URL on a static cached thread pool and report through
 * CompletionCallback. setupWebView and resolveRedirect follow a click through a WebView or by
 * hand-followed HTTP redirects and report through ResultCallback, with setupWebView using the
 * resultReported flag to report once per load.
 */
package sow.u;

import sow.h.Logger;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sow.l.AppContextHolder;
import sow.by.HybridUtils;

public class AdTracker {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile AdTracker instance;
    public volatile boolean running = false;
    /**
     * Stays empty until start's task or the first reportShow/reportClick fills it from
     * HybridUtils; reportCpiClick records whether it was set.
     */
    public String userAgent;

    /**
     * Shared by every WebView set up through this instance and cleared at the start of each
     * setupWebView call; once it is true, later page events stop calling the callback.
     */
    public boolean resultReported;
    /**
     * True only while start's queued task has not yet run; together with running it keeps start
     * from queuing a second task.
     */
    public volatile boolean configRequested = false;
    public static long retryDelay = 1000l;
    public static long retryStep = 1000l;

    public static ExecutorService executor = Executors.newCachedThreadPool();

    public static AdTracker getInstance() {

        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker();
                }
            }
        }

        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Marks the tracker running at once and fetches the default user agent in a dispatcher task
     * rather than on the calling thread. This class only ever sets running to true, so any later
     * call returns at the first check.
     */
    public void start(final Context context) {

        if (isRunning() || configRequested) {
            return;
        }

        configRequested = true;
        running = true;
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask.HandlerTask(1000l) {
            @Override
            public void onDelayedRun() {
                userAgent = HybridUtils.getDefaultUserAgent();
                configRequested = false;
            }
        });

    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Loads url in the given WebView and reports one result. The result is true with the first
     * Google Play or non-network URL met, or with the first finished page, and false with the
     * failing URL on a main-frame error or a null view.
     */
    public void setupWebView(WebView v, final String url, final ResultCallback callback) {
        resultReported = false;
        if (v == null) {
            if (callback != null) {
                callback.onResultClick(false, url);
            }
            return;
        }

        //第一次加载url 就是目标url
        if (sow.ca.GooglePlayUrls.isGooglePlayUrl(url)) {
            if (callback != null) {
                callback.onResultClick(true, url);
                resultReported = true;
            }
        }
        v.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                Logger.d("AD.Mads.AttributionManager", "onPageStarted url : " + url);
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                Logger.d("AD.Mads.AttributionManager", "onPageFinished url : " + s);
                if (callback != null && !resultReported) {
                    resultReported = true;
                    callback.onResultClick(true, s);
                }
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.d("AD.Mads.AttributionManager", "shouldOverrideUrlLoading url : " + url);
                if (url == null) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                if (sow.ca.GooglePlayUrls.isGooglePlayUrl(url)) {
                    if (callback != null && !resultReported) {
                        callback.onResultClick(true, url);
                        resultReported = true;
                    }
                    return true;
                } else if (!URLUtil.isNetworkUrl(url) && callback != null && !resultReported) {
                    callback.onResultClick(true, url);
                    resultReported = true;
                    return true;
                } else {
                    // Links that toWebDetailsUrl rewrites are loaded in their rewritten form and
                    // the original navigation is cancelled; links it leaves unchanged load
                    // normally.
                    String targetUrl = sow.ca.GooglePlayUrls.toWebDetailsUrl(url);
                    if (url.equals(targetUrl)) {
                        return super.shouldOverrideUrlLoading(webView, url);
                    } else {
                        sow.by.WebViewUtils.loadUrlSafely(webView, targetUrl);
                        return true;
                    }
                }
            }


            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (callback != null && !resultReported) {
                    callback.onResultClick(false, failingUrl);
                    resultReported = true;
                }
                sow.bl.AdTrackStats.reportWebViewError(errorCode, description, failingUrl);
                Logger.d("AD.Mads.AttributionManager", "onReceivedError errorCode : " + errorCode + "  description :" + description);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only main-frame failures fail the result, so a broken image or iframe does not
                // end the click resolution.
                if (callback != null && !resultReported && request.isForMainFrame()) {
                    callback.onResultClick(false, request.getUrl().toString());
                    resultReported = true;
                }
                if (!request.isForMainFrame()) { // super hands main-frame errors to the handler above, which records them
                    sow.bl.AdTrackStats.reportWebViewError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }
        });
        // Loading comes last so the client set above sees the very first navigation.
        sow.by.WebViewUtils.loadUrlSafely(v, url);
    }

    /**
     * Sends every impression URL on the shared pool, then calls callback once, passing true if any
     * URL used up its retries. Nothing is sent, and callback is never called, when urls is null or
     * empty or adCallback is null.
     */
    public void reportShow(final List<String> urls, final sow.bp.OfferAdData adCallback, final CompletionCallback callback) {
        if (urls == null || urls.isEmpty() || adCallback == null) {
            return;
        }

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = HybridUtils.getDefaultUserAgent();
        }

        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean error = false;
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    boolean success = false;
                    int retryCount = 0;
                    // Read per URL, so a config change takes effect on the next URL; a maximum of
                    // 0 or less sends nothing and counts that URL as failed.
                    int maxNum = sow.i.AdTrackRetryConfig.getTrackRetryMax();
                    while (!success && retryCount < maxNum) {
                        success = TrackUrlSender.send(url, userAgent, AdTrackType.SHOW, retryCount, maxNum, adCallback.getAdId());
                        Logger.d("AD.Mads.AttributionManager", "#reportShow Ad show, track success = " + success + "   retryCount = " + retryCount);
                        retryCount++;
                        if (!success) {
                            try {
                                // The wait grows with the URL's index, not with the attempt. With
                                // the 1000 ms defaults, the third URL (i = 2) waits 3000 ms after
                                // every failed try, including the last one before giving up.
                                Thread.sleep(getRetryDelay() + getRetryStep() * i);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (!success) {
                        error = true;
                    }
                }
                if (null != callback) {
                    callback.onComplete(error);
                }
            }
        });

    }

    /**
     * Only urls is checked here, yet both branches read adCallback's ad id, so callers pass a
     * non-null adCallback.
     */
    public void reportClick(final List<String> urls, final sow.bp.OfferAdData adCallback, final CompletionCallback callback) {
        if (urls == null || urls.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = HybridUtils.getDefaultUserAgent();
        }

        // Mode 1 retries each URL on the pool the same way reportShow does; any other mode hands
        // each URL to reportCpiClick.
        if (sow.r.ConfigTagHelper.getClickTrackMode() == 1) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    boolean error = false;
                    for (int i = 0; i < urls.size(); i++) {
                        String url = urls.get(i);
                        boolean success = false;
                        int retryCount = 0;
                        final int maxNum = sow.i.AdTrackRetryConfig.getTrackRetryMax();
                        while (!success && retryCount < maxNum) {
                            success = TrackUrlSender.send(url, userAgent, AdTrackType.CLICK, retryCount, maxNum, adCallback.getAdId());
                            Logger.d("AD.Mads.AttributionManager", "#reportClick Ad click, track success = " + success + "  retryCount = " + retryCount);
                            retryCount++;
                            if (!success) {
                                try {
                                    Thread.sleep(getRetryDelay() + getRetryStep() * i);
                                } catch (Exception e) {
                                }
                            }
                        }
                        if (!success) {
                            error = true;
                        }
                        Logger.d("AD.Mads.AttributionManager", "#reportClick Ad click, track url = " + url);
                    }
                    if (null != callback) {
                        callback.onComplete(error);
                    }
                }
            });
        } else {
            // In this branch callback is called once per URL rather than once for the list, so a
            // two-URL list gives two onComplete calls.
            for (int i = 0; i < urls.size(); i++) {

                String url = sow.ca.GooglePlayUrls.toWebDetailsUrl(urls.get(i));
                reportCpiClick(url, adCallback.getAdId(), callback);
            }
        }

    }

    // Follows 302 redirects by hand and reports the final URL to the callback.
    public void resolveRedirect(final String url, final ResultCallback callback, final String userAgent, final int redirects) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(AdTrackConfig.getTrackTimeout());
            httpURLConnection.setReadTimeout(AdTrackConfig.getTrackTimeout());
            // Automatic following is off so every hop passes through the 302 check below and
            // counts toward the limit.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestProperty("User-Agent", userAgent);
            // getContent sends the request; any exception is caught below and reported as a
            // failure with the current URL.
            httpURLConnection.getContent();
            // Only 302 is followed, and only while redirects is under 20. Called with 0, at most
            // 20 hops are taken, and a 21st 302 falls to the else branch, which reports false
            // because the code is not 200.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP && redirects < 20) {
                resolveRedirect(httpURLConnection.getHeaderField("Location"), callback, userAgent, redirects + 1);
            } else {
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // A 200 that still carries a Location header reports that header; otherwise
                    // this hop's URL is the result.
                    String tempUrl = httpURLConnection.getHeaderField("Location");
                    if (TextUtils.isEmpty(tempUrl)) {
                        callback.onResultClick(true, url);
                    } else {
                        callback.onResultClick(true, tempUrl);
                    }
                } else {
                    callback.onResultClick(false, url);
                }
            }
        } catch (Exception e) {
            callback.onResultClick(false, url);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    public interface ResultCallback {
        void onResultClick(boolean success, String url);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Reports one click through CpiClickReporter and maps its success or failure to
     * onComplete(false) or onComplete(true). It then records the outcome with the milliseconds
     * elapsed since this call, a retry count of 0 and whether a user agent was set.
     */
    public final void reportCpiClick(final String url, String adID, final CompletionCallback callbacks) {
        final long beginTime = System.currentTimeMillis();
        sow.aa.CpiClickReporter.getInstance().reportClick(AppContextHolder.getContext(), url, userAgent,
                new sow.aa.CpiClickReporter.CpiClickCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (null != callbacks) {
                            callbacks.onComplete(false);
                        }
                        long duration = System.currentTimeMillis() - beginTime;
                        sow.bl.AdTrackStats.reportTrackResult(AdTrackType.CLICK, TrackUrlSender.getHost(url), "success", 0,
                                duration, adID, !TextUtils.isEmpty(userAgent), url);
                    }

                    @Override
                    public void onFailure(String response) {
                        if (null != callbacks) {
                            callbacks.onComplete(true);
                        }
                        long duration = System.currentTimeMillis() - beginTime;
                        sow.bl.AdTrackStats.reportTrackResult(AdTrackType.CLICK, TrackUrlSender.getHost(url), "failed", 0,
                                duration, adID, !TextUtils.isEmpty(userAgent), url);
                    }
                });
    }

    /**
     * isFailure is true when any URL in a batch ran out of retries, or when a single click report
     * failed.
     */
    public interface CompletionCallback {
        void onComplete(boolean isFailure);
    }

    public static long getRetryDelay() {
        return retryDelay;
    }

    public static long getRetryStep() {
        return retryStep;
    }

    /**
     * These static helpers write or read the instance fields directly and return the value
     * written.
     */
    public static String setUserAgent(AdTracker tracker, String userAgent) {
        tracker.userAgent = userAgent;
        return userAgent;
    }

    public static boolean setConfigRequested(AdTracker tracker, boolean requested) {
        tracker.configRequested = requested;
        return requested;
    }

    public static String getUserAgent(AdTracker tracker) {
        return tracker.userAgent;
    }

    public static boolean isResultReported(AdTracker tracker) {
        return tracker.resultReported;
    }

    public static boolean setResultReported(AdTracker tracker, boolean reported) {
        tracker.resultReported = reported;
        return reported;
    }

}
