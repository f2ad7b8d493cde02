/*
 * Sends JSON requests to the game server through sow.bn.HttpUtils and turns response text into
 * result objects. The retry variants make up to three attempts with growing pauses, while postOnce
 * makes one. Each parse method runs handleErrorCode before building its result, so a -1 code
 * raises a toast and a logout code signs the user out; a JSONException becomes a null result.
 * buildApiUrl joins the host from GameHostHelper with a key whose underscores become path
 * separators.
 */
package sow.x;

import sow.h.Logger;

import sow.l.AppContextHolder;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.brivatix.R;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sow.bw.ParamsFormatter;
import sow.bn.HttpUtils;
import sow.cb.HttpResult;

public class GameHttpHelper {
    // Time of the last login-out handling, in milliseconds
    public static long lastLogoutTime = 0;

    /**
     * Returns null when all three attempts fail with IOException; other exceptions from HttpUtils
     * are not caught and reach the caller.
     */
    @Nullable
    public static HttpResult getWithRetry(String serverUrl, Map<String, String> headerMap,
                                            JSONObject jsonObjectParam) {
        HttpResult response = null;
        int retryCount = 0;
        int connectTimeOut = 15000;
        int readTimeOut = 15000;
        while (true) {
            if (retryCount >= 3) {
                break;
            }

            try {
                response = HttpUtils.getWithJson("api", serverUrl, headerMap,
                        jsonObjectParam, connectTimeOut, readTimeOut);
                break;
            } catch (IOException ex) {
                retryCount++;
                Logger.e("GameHttpHelp", "doRetryPost(): URL: " + serverUrl + ", Retry count:" + retryCount +
                        " and exception:" + ex.toString());

                try {
                    // The pause grows by two seconds per failure: 1 s after the first, 3 s after
                    // the second and 5 s after the third, which is slept even though no attempt
                    // follows.
                    Thread.sleep((1 + (retryCount - 1) * 2) * 1000);
                } catch (Exception e) {
                    Logger.e("GameHttpHelp", "#getUrlResponse exception=" + e.getMessage());
                }
            }
        }
        return response;
    }

    public static sow.ai.getIntConfig parseGameTaskItem(String postRsp) {
        try {
            JSONObject jo = new JSONObject(postRsp);
            handleErrorCode(jo);
            return new sow.ai.getIntConfig(jo);
        } catch (JSONException e) {
            Logger.e("GameHttpHelp", "#parseGameTaskItemJson exception=" + e.getMessage());
            return null;
        }
    }

    /**
     * Same attempts and pauses as getWithRetry, but sends jsonStr as the POST body and returns on
     * the first success.
     */
    public static HttpResult postWithRetry(String serverUrl, Map<String, String> headerMap, String jsonStr) {
        HttpResult response = null;
        int retryCount = 0;
        int connectTimeOut = 15000;
        int readTimeOut = 15000;
        // The headers are put into the caller's map, so it must be mutable and keeps these entries
        // afterwards.
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Accept-Charset", "UTF-8");
        while (true) {
            if (retryCount >= 3) {
                break;
            }

            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                response = HttpUtils.postRequest("api", serverUrl, headerMap,
                        jsonStr.getBytes(), connectTimeOut, readTimeOut);
                return response;
            } catch (IOException ex) {
                retryCount++;
                Logger.e("GameHttpHelp", "doRetryPost(): URL: " + serverUrl + ", Retry count:" + retryCount +
                        " and exception:" + ex.toString());

                try {
                    Thread.sleep((1 + (retryCount - 1) * 2) * 1000);
                } catch (Exception e) {
                    // Ignored
                }
            }
        }
        return response;
    }

    /**
     * One attempt with caller-chosen timeouts in milliseconds; an IOException is logged and yields
     * null, with no retry or pause.
     */
    public static HttpResult postOnce(String serverUrl, Map<String, String> headerMap,
                                                   String jsonStr, int connectTimeOut, int readTimeOut) {
        HttpResult response = null;
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Accept-Charset", "UTF-8");
        try {
            response = HttpUtils.postRequest("api", serverUrl, headerMap,
                    jsonStr.getBytes(), connectTimeOut, readTimeOut);
        } catch (IOException ex) {
            Logger.e("GameHttpHelp", "doRetryPost(): URL: " + serverUrl +
                            " and exception:" + ex.toString());
        }
        return response;
    }

    /**
     * Empty or null text returns null before parsing; parseGameTaskItem has no such check.
     */
    public static sow.ai.GatewayResult parseCommonResult(String postRsp) {
        if (TextUtils.isEmpty(postRsp)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(postRsp);
            handleErrorCode(jo);
            return new sow.ai.GatewayResult(jo);
        } catch (JSONException e) {
            Logger.e("GameHttpHelp", "#parseCommonResultModel exception=" + e.getMessage());
            return null;
        }
    }

    /**
     * Both overloads delegate to ParamsFormatter without adding anything.
     */
    public static String buildBody(JSONObject jsonObject, String path) {
        return ParamsFormatter.buildBody(jsonObject, path);
    }

    public static String buildBody(JSONObject jsonObject, String path, boolean isStrict) {
        return ParamsFormatter.buildBody(jsonObject, path, isStrict);
    }

    public static sow.ai.SignDateTrackResult parseSignDate(String postRsp) {
        if (TextUtils.isEmpty(postRsp)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(postRsp);
            handleErrorCode(jo);
            return new sow.ai.SignDateTrackResult(jo);
        } catch (JSONException e) {
            Logger.e("GameHttpHelp", "#parseSignDateModel exception=" + e.getMessage());
            return null;
        }
    }

    /**
     * 处理服务端返回的错误码
     *
     * @param jsonObject 服务端返回的JsonObject 对象
     */
    public static void handleErrorCode(final JSONObject jsonObject) throws JSONException {
        // A missing code becomes -1006, which matches neither branch, so such responses pass
        // silently; a non-numeric code makes getInt throw JSONException to the caller.
        final int code = jsonObject.has("code") ? jsonObject.getInt("code") : -1006;
        final String msg = jsonObject.optString("msg");
        if (code == -1) {
            showToast("errMsg:" + msg);
        } else if (code == 4312 || code == 4318 || code == 4319 || code == 4320) {
            // Logout is throttled to once per 2000 ms: with the last one at 10000 ms, a code at
            // 11500 ms is ignored and one at 12500 ms logs out again.
            if (System.currentTimeMillis() - lastLogoutTime > 2000) {
                lastLogoutTime = System.currentTimeMillis();
                sow.l.OwLoginHelper.getInstance().logout();
                showToast(AppContextHolder.getContext().
                        getResources().getString(R.string.offerwall_hint_for_login_out));
            }
        }
    }

    /**
     * Submits a HandlerTask to sow.e.TaskDispatcher, whose onDelayedRun passes the text to
     * MainThreadToast with the long duration.
     */
    public static void showToast(final String msg) {
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask.HandlerTask() {
            @Override
            public void onDelayedRun() {
                sow.s1.MainThreadToast.show(msg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Every underscore becomes a slash: with host H, key "task_sign_list" gives H/task/sign/list.
     */
    public static String buildApiUrl(String key) {
        return format("%s/%s", GameHostHelper.getGameApiHost(), underscoresToSlashes(key));
    }

    public static String underscoresToSlashes(String s) {
        return s.replace("_", "/");
    }

    /**
     * Locale.US keeps numbers in ASCII digits whatever the device locale.
     */
    public static String format(String format, Object... objects) {
        return String.format(Locale.US, format, objects);
    }
}
