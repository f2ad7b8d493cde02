package sow.bi;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sow.h.Logger;

/**
 * Cache web client: serves static resources (scripts, styles, images, fonts) from the web cache when they are there.
 * {@link #prefetch(String)} prefetches the static resources a page's HTML names.
 */
public class HybridCacheClient implements sow.ba.CacheWebClient {
    private static final String TAG = "HybridCacheClient";
    /**
     * Captures quoted src and href values, e.g. src="a/b.js" gives a/b.js. Unquoted attributes are
     * not matched.
     */
    private static final Pattern RES_PATTERN = Pattern.compile("(?:src|href)\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);
    /**
     * Entries are lower case, matching extensionOf, which lowercases; so ".JS" also counts as
     * static.
     */
    private static final String[] STATIC_EXT = {"js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "woff",
            "woff2", "ttf"};
    /**
     * Created lazily and shared through the synchronized client().
     */
    private static OkHttpClient sClient;

    protected final sow.ar.HybridWebCache cache;
    protected sow.ba.CacheWebClient.InterceptCallback callback;

    public HybridCacheClient(sow.ar.HybridWebCache cache) {
        this.cache = cache;
    }

    @Override
    public void setInterceptCallback(sow.ba.CacheWebClient.InterceptCallback callback) {
        this.callback = callback;
    }

    @Override
    public void prefetch(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
            @Override
            public void execute() throws Exception {
                // Runs on the dispatcher thread. The HTML is decoded as UTF-8 whatever charset the
                // page declares.
                byte[] html = fetch(url);
                if (html == null) {
                    return;
                }
                for (String res : findStaticResources(url, new String(html, "UTF-8"))) {
                    cacheResource(res);
                }
            }
        });
    }

    @Override
    public WebResourceResponse interceptRequest(String url) {
        // Only http(s) static resources already in the cache are served. Null lets the WebView
        // load the request itself.
        if (!isStatic(url) || cache == null || !cache.has(url)) {
            return null;
        }
        byte[] data = cache.get(url);
        // has() can pass while get() returns null, and that case also falls back to the network.
        if (data == null) {
            return null;
        }
        String mime = cache.getMime(url);
        if (TextUtils.isEmpty(mime)) {
            mime = mimeOf(url);
        }
        report(url, mime, "cache", "hit");
        // UTF-8 is declared for every resource, images included.
        return new WebResourceResponse(mime, "UTF-8", new ByteArrayInputStream(data));
    }

    /** Downloads {@code url} into the cache (on the calling thread). */
    protected void cacheResource(String url) {
        // Already-cached URLs are skipped, so prefetch never downloads a resource twice.
        if (cache == null || cache.has(url)) {
            return;
        }
        byte[] data = fetch(url);
        if (data != null) {
            String mime = mimeOf(url);
            cache.put(url, mime, data);
            report(url, mime, "network", "prefetch");
        } else {
            report(url, mimeOf(url), "network", "error");
        }
    }

    protected void report(String url, String mime, String source, String result) {
        // The callback is read once, so a concurrent setInterceptCallback cannot swap it between
        // the check and the call.
        sow.ba.CacheWebClient.InterceptCallback cb = callback;
        if (cb != null) {
            // A throwing callback is logged, so it does not stop the prefetch loop.
            try {
                cb.onResourceIntercepted(url, mime, source, result);
            } catch (Exception e) {
                Logger.w(TAG, "report failed: " + e.getMessage());
            }
        }
    }

    public static boolean isStatic(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        String ext = extensionOf(url);
        for (String e : STATIC_EXT) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    static Set<String> findStaticResources(String pageUrl, String html) {
        // Drops duplicate URLs and keeps document order.
        Set<String> result = new LinkedHashSet<>();
        Matcher m = RES_PATTERN.matcher(html);
        while (m.find()) {
            String ref = m.group(1).trim();
            String abs = resolve(pageUrl, ref);
            if (isStatic(abs)) {
                result.add(abs);
            }
        }
        return result;
    }

    static String resolve(String base, String ref) {
        try {
            return new java.net.URL(new java.net.URL(base), ref).toString();
        } catch (Exception e) {
            // An unresolvable reference is returned as given, and isStatic rejects it unless it is
            // absolute http(s).
            return ref;
        }
    }

    static String extensionOf(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // Uses the last dot of the whole path and returns "" when there is none.
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    static String mimeOf(String url) {
        String ext = extensionOf(url);
        // js and css are fixed. Other types come from MimeTypeMap, and unknown ones become
        // application/octet-stream.
        if ("js".equals(ext)) {
            return "application/javascript";
        }
        if ("css".equals(ext)) {
            return "text/css";
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "application/octet-stream" : mime;
    }

    static synchronized OkHttpClient client() {
        if (sClient == null) {
            // Connect and read each time out after 15 seconds.
            sClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS).build();
        }
        return sClient;
    }

    static byte[] fetch(String url) {
        Response response = null;
        try {
            response = client().newCall(new Request.Builder().url(url).get().build()).execute();
            ResponseBody body = response.body();
            // A non-2xx status or a missing body returns null, which callers treat as a failed
            // fetch.
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return body.bytes();
        } catch (Exception e) {
            Logger.w(TAG, "fetch failed: " + url + ", " + e.getMessage());
            return null;
        } finally {
            // The response is closed on every path, after the body has been read.
            if (response != null) {
                response.close();
            }
        }
    }
}
