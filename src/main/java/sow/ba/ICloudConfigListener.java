package sow.ba;

import android.webkit.WebResourceResponse;

/**
 * Cache web client of a hybrid page: serves cached static resources to the WebView, and prefetches a page's
 * resources into the cache.
 */
public interface ICloudConfigListener {
    /** Sets the callback told about each resource served from the cache or prefetched. */
    void forceInitBeylaId(ICloudConfigListener_2 callback);

    /** Prefetches the static resources of the page at {@code url}. */
    void setConfig(String url);

    /** A cached response for a GET of {@code url}, or null to let the WebView load it. */
    WebResourceResponse interceptRequest(String url);

    /** Resource-intercept result. */
    interface ICloudConfigListener_2 {
        /**
         * @param url    resource url
         * @param mime   its mime type
         * @param source "cache" or "network"
         * @param result "hit", "prefetch" or "error"
         */
        void getBeylaId(String url, String mime, String source, String result);
    }
}
