package sow.ba;

import android.webkit.WebResourceResponse;

/**
 * Cache web client of a hybrid page: serves cached static resources to the WebView, and prefetches a page's
 * resources into the cache.
 */
public interface CacheWebClient {
    /** Sets the callback told about each resource served from the cache or prefetched. */
    void setInterceptCallback(InterceptCallback callback);

    /** Prefetches the static resources of the page at {@code url}. */
    void prefetch(String url);

    /** A cached response for a GET of {@code url}, or null to let the WebView load it. */
    WebResourceResponse interceptRequest(String url);

    /** Resource-intercept result. */
    interface InterceptCallback {
        /**
         * @param url    resource url
         * @param mime   its mime type
         * @param source "cache" or "network"
         * @param result "hit", "prefetch" or "error"
         */
        void onResourceIntercepted(String url, String mime, String source, String result);
    }
}
