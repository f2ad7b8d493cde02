package sow.ao;

/**
 * WebView options of a hybrid page, applied by HybridWebView when the page takes a view.
 */
public class HybridWebOptions {
    public final String url;
    public final String userAgentSuffix;
    public final int cacheMode;
    public final int textZoom;
    public final boolean useCacheClient;
    public final boolean transparentBackground;
    public final boolean javaScriptEnabled;
    public final boolean supportZoom;
    public final boolean domStorageEnabled;
    public final boolean mixedContent;
    public final boolean allowFileAccess;
    public final boolean mediaPlaybackRequiresGesture;

    /**
     * Twelve positional parameters, with nine booleans in a row. Swapping two of them still
     * compiles, so call sites must keep this exact order.
     */
    public HybridWebOptions(String url, String userAgentSuffix, int cacheMode, int textZoom, boolean useCacheClient,
                      boolean transparentBackground, boolean javaScriptEnabled, boolean supportZoom,
                      boolean domStorageEnabled, boolean mixedContent, boolean allowFileAccess,
                      boolean mediaPlaybackRequiresGesture) {
        this.url = url;
        this.userAgentSuffix = userAgentSuffix;
        this.cacheMode = cacheMode;
        this.textZoom = textZoom;
        this.useCacheClient = useCacheClient;
        this.transparentBackground = transparentBackground;
        this.javaScriptEnabled = javaScriptEnabled;
        this.supportZoom = supportZoom;
        this.domStorageEnabled = domStorageEnabled;
        this.mixedContent = mixedContent;
        this.allowFileAccess = allowFileAccess;
        this.mediaPlaybackRequiresGesture = mediaPlaybackRequiresGesture;
    }

    /** Whether the page uses the cache web client. */
    public boolean isUseCacheClient() {
        return useCacheClient;
    }
}
