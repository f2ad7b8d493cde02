/*
 * Stateless static helpers for HTTP: form-encoding values, reading query parameters, parsing a
 * Content-Range header, and running GET, HEAD and POST calls through OkHttp. Each request method
 * builds its URL first, then adds the caller's headers, then gets a client from
 * sow.bw.OkHttpClientFactory keyed by portal and host, then executes synchronously and wraps the
 * response in sow.cb.HttpResult. Every call carries a fresh trace id and a "portal" header.
 * postRequest, getWithTrace and getWithHeaders time the call with elapsedRealtime and pass the
 * outcome to logRequestDetail, which reports it to sow.bp.HttpRequestStats whether the call
 * succeeds or throws. head and getWithJson send no report.
 */
package sow.bn;

import sow.h.Logger;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpUtils {

    /**
     * URL 转义
     *
     * @param param 要转义的参数
     * @return 转义后的参数
     */
    public static String urlEncode(String param) {
        try {
            // Uses form encoding, so a space becomes '+' and '/' becomes "%2F".
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 检查url的query是否包含param的参数并相等, eg: url=http://xx?id=abc , 检查 id 是不是等于 abc.
     *
     * @param url   url
     * @param param param
     * @param value param value
     * @return url query 是否包含 param 并等于 value
     */
    public static boolean isQueryParamEquals(String url, String param, String value) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // getQueryParameter returns null for an absent key, so that case is false. A null
            // value or an opaque URI such as "mailto:x" throws, and the catch also returns false.
            return value.equals(Uri.parse(url).getQueryParameter(param));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null when there is no '?', or when the query is empty or only '&'s. Only values are
     * URL-decoded; keys stay raw, and a repeated key keeps its last value. Example: "h?x=1&y=p&q"
     * gives x="1", y="p&q", because the fragment "q" has no '=' and is re-attached to the value
     * before it.
     */
    public static Map<String, String> parseQueryParams(String url) {
        ArgChecks.checkNotEmpty(url);
        int queryIndex = url.indexOf('?');
        if (queryIndex >= 0) {
            String query = url.substring(queryIndex + 1);
            if (TextUtils.isEmpty(query)) {
                return null;
            }
            String[] kvArray = query.split("&");
            // String.split drops trailing empty strings, so a query such as "&&" yields a
            // zero-length array.
            if (kvArray.length == 0) {
                return null;
            }
            String preKey = null;
            Map<String, String> params = new HashMap<>();
            for (String kv : kvArray) {
                // The limit of 2 keeps any later '=' in the value: "t=a=b" gives key "t" and value
                // "a=b".
                String[] splitArray = kv.split("=", 2);
                if (splitArray.length != 2) {
                    // a fragment without a single key=value pair belongs to the previous value
                    if (preKey != null) {
                        // A fragment that comes before any pair, as in "?&x=1", has no preKey and
                        // is dropped. A later fragment is appended raw to the already decoded
                        // previous value.
                        String preValue = params.get(preKey);
                        params.put(preKey, preValue + "&" + kv);
                    }
                    continue;
                }

                try {
                    // A bad escape such as "%zz" makes decode throw IllegalArgumentException. That
                    // is logged and the raw value is stored.
                    splitArray[1] = URLDecoder.decode(splitArray[1], "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d("HttpUtils", "param decode failed, " + e.getMessage());
                } catch (Exception e) {
                    Logger.d("HttpUtils", "param decode failed, " + e.getMessage());
                }

                params.put(splitArray[0], splitArray[1]);
                preKey = splitArray[0];
            }
            return params;
        }
        return null;
    }

    /**
     * 执行一个HTTP POST请求, 返回请求响应<br>
     *
     * @param url URL地址
     * @return HTTP响应
     */
    public static sow.cb.HttpResult postRequest(String portal, String url, Map<String, String> headers, byte[] data, int connetTimeout, int readTimeout) throws IOException {
        // A UUID with its dashes removed: 32 hex characters. The same id goes into the query and
        // into the header, so both can be matched in logs.
        String traceId = UUID.randomUUID().toString().replace("-", "");
        StringBuilder builder = new StringBuilder(url);
        if (!url.contains("?")) {
            builder.append("?");
        }
        if (builder.toString().contains("=")) {
            builder.append("&");
        }
        builder.append("trace_id")
                .append("=")
                .append(urlEncode(traceId));
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        // The caller's map gains trace_id and portal entries and is changed in place. Existing
        // keys with those names are replaced.
        headers.put("trace_id", traceId);
        headers.put("portal", portal);
        URL mURL = new URL(builder.toString());
        Request.Builder mRequest = new Request.Builder();
        mRequest.url(mURL);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            mRequest.addHeader(entry.getKey(), entry.getValue());
        }
        // The body's media type comes from a "Content-Type" entry in headers when there is one.
        // Otherwise it is raw bytes.
        String mediaType = headers.containsKey("Content-Type") ? headers.get("Content-Type") : "application/octet-stream";
        final RequestBody body = RequestBody.create(MediaType.parse(mediaType), data);
        mRequest.post(body);
        // createClient always asks the factory for a keep-alive client.
        OkHttpClient client = createClient(portal, mURL.getHost(), connetTimeout, readTimeout);
        // elapsedRealtime is monotonic, so the reported duration is not affected by wall-clock
        // changes.
        long requestStart = SystemClock.elapsedRealtime();
        try {
            Response response = client.newCall(mRequest.build()).execute();
            sow.cb.HttpResult httpResult = new sow.cb.HttpResult(response);
            // The report uses the caller's url, without the added trace_id parameter.
            logRequest(url, portal, requestStart, body.contentLength(), httpResult, "");
            return httpResult;
        } catch (Exception e) {
            e.printStackTrace();
            logRequest(url, portal, requestStart, body.contentLength(), null, e.getMessage());
            // Java's precise rethrow lets this catch-all rethrow compile under "throws
            // IOException", since only IOException and unchecked exceptions can reach it.
            throw e;
        }
    }

    /**
     * Non-quiet reporting: every outcome is reported, including redirects.
     */
    public static void logRequest(String url, String portal, long requestStart, long requestLen, sow.cb.HttpResult response, String msg) {
        logRequestDetail(url, portal, requestStart, requestLen, response, msg, false);
    }

    /**
     * Reports the duration, request and response lengths, status and message. With no response,
     * the status is -1, the response length 0, and msg is the exception text. With a response, msg
     * is replaced by the response message. Only status 200 counts as success. When isQuiet is set,
     * a 302 is not reported at all; for example a 404 is still reported with result false.
     */
    public static void logRequestDetail(String url, String portal, long requestStart, long requestLen, sow.cb.HttpResult response, String msg, boolean isQuiet) {
        long time = SystemClock.elapsedRealtime() - requestStart;
        int statusCode = -1;
        long responseLen = 0;
        boolean result = false;
        if (response != null) {
            statusCode = response.getCode();
            msg = response.getMessage();

            responseLen = response.getBody().length();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                result = true;
            } else {
                // quiet requests skip reporting redirects
                if (isQuiet && statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    return;
                }
            }
        }
        sow.bp.HttpRequestStats.reportRequest(url, portal, requestLen, responseLen, time, result, statusCode, msg);
    }

    public static OkHttpClient createClient(String portal, String host, int connetTimeout, int readTimeout) {
        return sow.bw.OkHttpClientFactory.getClient(portal, host, true, connetTimeout, readTimeout);
    }

    /**
     * execute get request with a trace id in the query and headers
     *
     * @param url    request url
     * @param extras internal request data, eg: {"id":"value"} => url?id=value
     */
    public static sow.cb.HttpResult getWithTrace(String portal, String url, Map<String, String> headers, Map<String, String> extras, int connetTimeout, int readTimeout, boolean keepAlive) throws IOException {
        // Unlike head, this adds trace_id to the query through the extras map, which is changed in
        // place when the caller passes one.
        String traceId = UUID.randomUUID().toString().replace("-", "");
        if (extras == null) {
            extras = new LinkedHashMap<>();
        }
        extras.put("trace_id", traceId);
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!url.contains("?")) {
            urlBuilder.append("?");
        }
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            if (urlBuilder.toString().contains("=")) {
                urlBuilder.append("&");
            }
            urlBuilder.append(entry.getKey()).append("=").append(urlEncode(entry.getValue()));
        }
        URL mURL = new URL(urlBuilder.toString());
        Request.Builder mRequest = new Request.Builder();
        mRequest.url(mURL);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                mRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        mRequest.addHeader("trace_id", traceId);
        mRequest.addHeader("portal", portal);

        // The caller chooses keep-alive here, unlike the other methods, which always pass true.
        OkHttpClient client = sow.bw.OkHttpClientFactory.getClient(portal, mURL.getHost(), keepAlive, connetTimeout, readTimeout);

        long requestStart = SystemClock.elapsedRealtime();
        try {
            Response response = client.newCall(mRequest.build()).execute();
            sow.cb.HttpResult httpResult = new sow.cb.HttpResult(response);
            // Quiet mode, so a 302 answer leaves no report. The request length is 0 because a GET
            // has no body.
            logRequestDetail(url, portal, requestStart, 0, httpResult, "", true);
            return httpResult;
        } catch (Exception e) {
            Logger.e("HttpUtil", "#okGetForTracker " + e.getMessage());
            logRequestDetail(url, portal, requestStart, 0, null, e.getMessage(), true);
            throw e;
        }
    }

    /**
     * With a '/', the second value is the total after the slash, not the range end: "bytes
     * 0-99/1000" gives (0, 1000). Without a '/', the end is start plus contentLen: "100-199" with
     * contentLen 100 gives (100, 200). A non-numeric part throws NumberFormatException, which is
     * not caught here.
     */
    public static Pair<Long, Long> parseContentRange(String contentRange, long contentLen) {
        if (TextUtils.isEmpty(contentRange)) {
            return null;
        }
        String range = contentRange.replace("bytes ", "").trim();
        String start;
        int index = range.indexOf('-');
        if (index >= 0) {
            start = range.substring(0, index);
        } else {
            start = range;
        }
        long startPos = Long.parseLong(start);
        index = range.indexOf('/');
        if (index >= 0) {
            long end = Long.parseLong(range.substring(index + 1));
            return new Pair<>(startPos, end);
        } else {
            return new Pair<Long, Long>(startPos, startPos + contentLen);
        }
    }

    /**
     * HEAD request. The trace id travels only in the headers, since trace_id is not added to
     * extras. The result is not timed or reported.
     */
    public static sow.cb.HttpResult head(String portal, String url, Map<String, String> headers, Map<String, String> extras, int connetTimeout, int readTimeout) throws IOException {
        String traceId = UUID.randomUUID().toString().replace("-", "");
        if (extras == null) {
            extras = new LinkedHashMap<>();
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!url.contains("?")) {
            urlBuilder.append("?");
        }
        // Each extra is appended with the same '?'/'&' rule as getWithTrace.
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            if (urlBuilder.toString().contains("=")) {
                urlBuilder.append("&");
            }
            urlBuilder.append(entry.getKey()).append("=").append(urlEncode(entry.getValue()));
        }
        URL mURL = new URL(urlBuilder.toString());
        Request.Builder mRequest = new Request.Builder();
        mRequest.head().url(mURL);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                mRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        mRequest.addHeader("trace_id", traceId);
        mRequest.addHeader("portal", portal);
        OkHttpClient client = createClient(portal, mURL.getHost(), connetTimeout, readTimeout);
        Response response = client.newCall(mRequest.build()).execute();
        return new sow.cb.HttpResult(response);
    }


    /**
     * execute get request, invalid headers are skipped
     *
     * @param url    request url
     * @param extras internal request data, eg: {"id":"value"} => url?id=value
     */
    public static sow.cb.HttpResult getWithHeaders(String portal, String url, Map<String, String> headers, Map<String, String> extras, int connetTimeout, int readTimeout) throws IOException {
        String traceId = UUID.randomUUID().toString().replace("-", "");
        if (extras == null) {
            extras = new LinkedHashMap<>();
        }
        extras.put("trace_id", traceId);
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!url.contains("?")) {
            urlBuilder.append("?");
        }
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            if (urlBuilder.toString().contains("=")) {
                urlBuilder.append("&");
            }
            urlBuilder.append(entry.getKey()).append("=").append(urlEncode(entry.getValue()));
        }

        URL mURL = new URL(urlBuilder.toString());
        Request.Builder mRequest = new Request.Builder();
        mRequest.url(mURL);
        // OkHttp's addHeader throws on a null or illegal name or value. Each such header is
        // skipped alone, so the remaining ones still go out.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                try {
                    mRequest.addHeader(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                }
            }
        }
        // These two are added after the caller's headers, so a request can carry two trace_id or
        // portal headers.
        mRequest.addHeader("trace_id", traceId);
        mRequest.addHeader("portal", portal);
        OkHttpClient client = createClient(portal, mURL.getHost(), connetTimeout, readTimeout);

        long requestStart = SystemClock.elapsedRealtime();
        try {
            Response response = client.newCall(mRequest.build()).execute();
            sow.cb.HttpResult httpResult = new sow.cb.HttpResult(response);
            logRequest(url, portal, requestStart, 0, httpResult, "");
            return httpResult;
        } catch (Exception e) {
            e.printStackTrace();
            logRequest(url, portal, requestStart, 0, null, e.getMessage());
            throw e;
        }
    }

    /**
     * execute get request with query data taken from a json object
     *
     * @param url    request url
     * @param extras internal request data, eg: {"id":"value"} => url?id=value
     */
    public static sow.cb.HttpResult getWithJson(String portal, String url, Map<String, String> headers, JSONObject extras, int connectTimeout, int readTimeout) throws IOException {
        String traceId = UUID.randomUUID().toString().replace("-", "");
        if (extras == null) {
            extras = new JSONObject();
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        // If anything in the try block throws, urlString stays empty and new URL below throws
        // MalformedURLException.
        String urlString = "";
        try {
            extras.put("trace_id", traceId);
            if (!url.contains("?")) {
                urlBuilder.append("?");
            }
            Logger.i("HttpUtil", "#okGet(): URL: " + urlBuilder);
            for (Iterator iterator = extras.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                // A nested object or array is sent as its JSON text, and JSONObject.NULL as
                // "null".
                String value = String.valueOf(extras.get(key));
                value = java.net.URLEncoder.encode(value, "UTF-8");
                if (urlBuilder.toString().contains("=")) {
                    urlBuilder.append("&");
                }
                urlBuilder.append(key).append("=").append(value);
            }
            urlString = urlBuilder.toString();
            // Drops one trailing '&' from the assembled URL.
            if (urlString.lastIndexOf("&") == urlString.length() - 1) {
                urlString = urlString.substring(0, urlString.length() - 1);
            }

            Logger.i("HttpUtil", "#okGet(): request data : " + urlString);
        } catch (Exception e) {
            Logger.e("HttpUtil", "#okGet(): exception = " + e.getMessage());
        }


        URL mURL = new URL(urlString);
        Request.Builder mRequest = new Request.Builder();
        mRequest.url(mURL);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                mRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        mRequest.addHeader("trace_id", traceId);
        mRequest.addHeader("portal", portal);
        OkHttpClient client = createClient(portal, mURL.getHost(), connectTimeout, readTimeout);
        // Like head, this call is neither timed nor reported.
        Response response = client.newCall(mRequest.build()).execute();
        return new sow.cb.HttpResult(response);
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        url = url.toLowerCase();

        return url.startsWith("http://") || url.startsWith("https://");
    }
}
