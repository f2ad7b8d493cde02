package sow.bi;

import android.webkit.WebResourceResponse;

/**
 * Prefetching cache web client (cloud switch "webview_prefetch_switch"): besides serving cached resources, it caches
 * each static resource the page loads from the network, so the next visit of the page is served from the cache.
 */
public class HybridPrefetchCacheClient extends HybridCacheClient {
    private final String pageUrl;

    public HybridPrefetchCacheClient(String pageUrl, sow.ar.HybridWebCache cache) {
        super(cache);
        this.pageUrl = pageUrl;
    }

    /**
     * Only a cache miss for a static resource other than the page url itself queues a background
     * fetch into the cache.
     */
    @Override
    public WebResourceResponse interceptRequest(final String url) {
        WebResourceResponse cached = super.interceptRequest(url);
        if (cached == null && isStatic(url) && !url.equals(pageUrl)) {
            sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
                @Override
                public void execute() {
                    cacheResource(url);
                }
            });
        }
        // The miss is still returned as null, so this load goes to the network and the cached copy
        // serves later visits.
        return cached;
    }
}
