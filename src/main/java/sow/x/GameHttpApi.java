/*
 * Wraps the game backend calls: task details, reward claim, sign-date tracking, login, risk check
 * and push-event start, plus a body builder for push-event rewards. Each call builds its body with
 * a build* helper, sends it through GameHttpHelper with the common headers, and parses the reply.
 * A non-200 status throws HttpStatusException inside the try, and the catch rewraps it, like any
 * parse error, as ApiException -1002. Login, risk check and push-event use ?sec=2 and ask for
 * encryption; the last two also send the login token as a header.
 */
package sow.x;

import sow.h.Logger;

import sow.l.AppContextHolder;

import androidx.annotation.NonNull;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sow.bw.ParamsFormatter;
import sow.cb.HttpResult;

public class GameHttpApi {

    private static final String TAG = "GameHttpHelp";

    /**
     * Fetches task details for cardType by GET with retry, sending the params as a JSON object.
     * Unlike the POST calls, this path gets no sec or debug query. A null response returns null.
     */
    public static sow.ai.getIntConfig getGameTaskItemModel(int cardType) throws Exception {
        final String url = GameHttpHelper.buildApiUrl("activity/v1/query-task-details");
        JSONObject params = buildGameTaskParams(cardType);
        try {
            Map<String, String> headers = ParamsFormatter.commonHeaders();
            Logger.d(TAG, "#getGameTaskItemModel url:" + url);
            Logger.d(TAG, "#getGameTaskItemModel request param =" + params.toString());
            HttpResult response = GameHttpHelper.getWithRetry(
                    url, headers, params);
            if (null == response) {
                Logger.i(TAG, "#getGameTaskItemModel GET response = null");
                return null;
            }
            int code = response.getCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // This is thrown inside the try, so callers receive it only as the cause of the
                // ApiException -1002 raised below, never directly.
                throw new ApiException.HttpStatusException(code, GameHttpHelper.format(
                        "Http status code: %d", code));
            }

            String resultStr = response.getBody();
            Logger.i(TAG, "#getGameTaskItemModel GET response = " + resultStr);
            return GameHttpHelper.parseGameTaskItem(resultStr);
        } catch (Exception e) {
            Logger.w(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, params.toString(), e);
            throw new ApiException(-1002, e);
        }
    }

    @NonNull
    public static JSONObject buildGameTaskParams(int cardType) {
        JSONObject params = new JSONObject();
        try {
            params.put("card_type", String.valueOf(cardType));

            return ParamsFormatter.format(params);
        } catch (JSONException e) {
            Logger.e(TAG,
                    "#createGameTaskParams exception == " + e.getMessage());
            return params;
        }
    }

    /**
     * Claims the reward for taskId with the given progress status by POST with retry, then parses
     * the reply with parseCommonResult.
     */
    public static sow.ai.GatewayResult uploadTaskStatus(String taskId, String status) throws Exception {
        final String url = GameHttpHelper.buildApiUrl(sow.x.GameHttpApi.buildUrl("activity/v1/take-reward-by-task"));
        Logger.d(TAG, "#uploadTaskStatus url:" + url);
        // Built before the try so the catch can log it. If building fails this is an empty string,
        // and the request is still sent with that body.
        String jsonParams = buildUploadStatusParams(taskId, status);
        try {
            HttpResult responseInfo = GameHttpHelper.postWithRetry(
                    url, ParamsFormatter.commonHeaders(), jsonParams);
            int code = responseInfo.getCode();

            if (code != HttpURLConnection.HTTP_OK) {
                throw new ApiException.HttpStatusException(code, GameHttpHelper.format("Http status code: %d", code));
            }

            String postString = responseInfo.getBody();
            Logger.i(TAG, "#uploadTaskStatus post response = " + postString);
            return GameHttpHelper.parseCommonResult(postString);
        } catch (Exception e) {
            Logger.w(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, jsonParams, e);

            throw new ApiException(-1002, e);
        }
    }

    /**
     * Adds the device black box under anti_cheating next to task_id and progress, applies the
     * common formatting, then lets buildBody wrap the result for the same path used in the URL.
     * Any exception yields "".
     */
    public static String buildUploadStatusParams(String taskId, String status) {
        try {
            JSONObject params = new JSONObject();
            params.put("anti_cheating", sow.l.BlackBoxSource.getBlackBox(AppContextHolder.getContext()));
            params.put("task_id", taskId);
            params.put("progress", status);

            return GameHttpHelper.buildBody(ParamsFormatter.format(params), "activity/v1/take-reward-by-task");
        } catch (Exception e) {
            Logger.e(TAG,
                    "#createUploadStatusParams exception =" + e.getMessage());
            return "";
        }
    }

    /**
     * Posts a sign-in track event for point and itemId with retry and parses the reply with
     * parseSignDate.
     */
    public static sow.ai.SignDateTrackResult getSignDateModel(String point, String itemId) throws Exception {
        final String url = GameHttpHelper.buildApiUrl(sow.x.GameHttpApi.buildUrl("activity/track"));
        Logger.d(TAG, "#signDateModel url:" + url);
        String jsonParams = buildSignDateParams(point, itemId);
        try {
            HttpResult responseInfo = GameHttpHelper.postWithRetry(
                    url, ParamsFormatter.commonHeaders(), jsonParams);
            int code = responseInfo.getCode();

            if (code != HttpURLConnection.HTTP_OK) {
                throw new ApiException.HttpStatusException(code, GameHttpHelper.format("Http status code: %d", code));
            }

            String postString = responseInfo.getBody();
            Logger.i(TAG, "#signDateModel post response = " + postString);
            return GameHttpHelper.parseSignDate(postString);
        } catch (Exception e) {
            Logger.w(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, jsonParams, e);

            throw new ApiException(-1002, e);
        }
    }

    /**
     * Same shape as buildUploadStatusParams but without the black box. The path given to buildBody
     * matches the URL path "activity/track".
     */
    public static String buildSignDateParams(String point, String itemId) {
        try {
            JSONObject params = new JSONObject();
            params.put("point", point);
            params.put("item_id", itemId);

            return GameHttpHelper.buildBody(ParamsFormatter.format(params), "activity/track");
        } catch (Exception e) {
            Logger.e(TAG,
                    "#createSignDateModelParams exception =" + e.getMessage());
            return "";
        }
    }

    /**
     * Applies the debug query whenever the environment is debug.
     */
    public static String buildUrl(String url) {
        return buildUrl(url, false);
    }

    // Debug builds use the debug query unless skipDebug is set
    public static String buildUrl(String url, boolean skipDebug) {
        // For example, "activity/track" becomes "activity/track?debug=10110" in debug and
        // "activity/track?sec=2" otherwise. With skipDebug true the result is always ?sec=2.
        return url + (GameHostHelper.isDebugEnvironment() && !skipDebug ? "?debug=10110" : "?sec=2");
    }

    /**
     * Logs in by POST with retry, sending an encrypted body built from an empty JSONObject after
     * common formatting. Returns null when there is no response or no body; otherwise wraps the
     * parsed JSON in LoginResponse.
     */
    public static sow.ad.LoginResponse owLogin() throws Exception {
        final String url = GameHttpHelper.buildApiUrl(sow.x.GameHttpApi.buildUrl("api/v2/login", true));
        Logger.d(TAG, "#owLogin url:" + url);
        String jsonParams = buildLoginParams(true);
        try {
            HttpResult responseInfo = GameHttpHelper.postWithRetry(
                    url, ParamsFormatter.commonHeaders(), jsonParams);
            if (responseInfo == null) {
                return null;
            }
            int code = responseInfo.getCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ApiException.HttpStatusException(code, GameHttpHelper.format("Http status code: %d", code));
            }

            String postString = responseInfo.getBody();
            Logger.i(TAG, "#owLogin post response = " + postString);
            if (postString == null) {
                return null;
            }
            // A malformed body makes the JSONObject constructor throw, and the catch turns that
            // into ApiException -1002.
            return new sow.ad.LoginResponse(new JSONObject(postString));
        } catch (Exception e) {
            Logger.w(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, jsonParams, e);
            throw new ApiException(-1002, e);
        }
    }

    /**
     * isEncrypt is passed straight to buildBody; every caller in this class passes true.
     */
    public static String buildLoginParams(boolean isEncrypt) {
        try {
            return GameHttpHelper.buildBody(ParamsFormatter.format(new JSONObject()), "api/v2/login", isEncrypt);
        } catch (Exception e) {
            Logger.e(TAG,
                    "#createLoginParams exception =" + e.getMessage());
            return "";
        }
    }

    /**
     * Runs the risk check for event as a single POST through postOnce, with no retry and 5000 for
     * both of its numeric limits. The null and parse handling matches owLogin, but the body is
     * wrapped in GatewayResult.
     */
    public static sow.ai.GatewayResult riskCheck(String event) throws Exception {
        final String url = GameHttpHelper.buildApiUrl(sow.x.GameHttpApi.buildUrl("api/v2/risk/check", true));
        Logger.d(TAG, "#riskCheck url:" + url);
        String jsonParams = buildRiskCheckParams(true, event);
        try {
            Map<String, String> headers = ParamsFormatter.commonHeaders();
            // commonHeaders must return a mutable map, since the token is added to it here. The
            // token is read at call time from the login helper.
            headers.put("token", sow.l.OwLoginHelper.getInstance().getToken());
            HttpResult responseInfo = GameHttpHelper.postOnce(
                    url, headers, jsonParams, 5000, 5000);
            if (responseInfo == null) {
                return null;
            }
            int code = responseInfo.getCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ApiException.HttpStatusException(code, GameHttpHelper.format("Http status code: %d", code));
            }

            String postString = responseInfo.getBody();
            Logger.i(TAG, "#riskCheck post response = " + postString);
            if (postString == null) {
                return null;
            }
            return new sow.ai.GatewayResult(new JSONObject(postString));
        } catch (Exception e) {
            Logger.w(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, jsonParams, e);
            throw new ApiException(-1002, e);
        }
    }

    /**
     * Sends the current user id and the event type. On failure it returns "", and riskCheck still
     * posts that empty body.
     */
    public static String buildRiskCheckParams(boolean isEncrypt, String type) {
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", sow.l.OwLoginHelper.getInstance().getUserId());
            params.put("type", type);

            return GameHttpHelper.buildBody(ParamsFormatter.format(params), "api/v2/risk/check", isEncrypt);
        } catch (Exception e) {
            Logger.e(TAG,
                    "#createRiskCheckParams exception =" + e.getMessage());
            return "";
        }
    }

    /**
     * Starts a push event for eventSource by POST with retry and the token header, parsing the
     * reply like riskCheck.
     */
    public static sow.ai.GatewayResult pushEventStart(int eventSource) throws Exception {
        final String url = GameHttpHelper.buildApiUrl(sow.x.GameHttpApi.buildUrl("api/v2/pushevent/start", true));
        Logger.d(TAG, "#pushEventStart url:" + url);
        String jsonParams = buildPushEventStartParams(true, eventSource);
        try {
            Map<String, String> headers = ParamsFormatter.commonHeaders();
            headers.put("token", sow.l.OwLoginHelper.getInstance().getToken());
            HttpResult responseInfo = GameHttpHelper.postWithRetry(
                    url, headers, jsonParams);
            if (responseInfo == null) {
                return null;
            }
            int code = responseInfo.getCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ApiException.HttpStatusException(code, GameHttpHelper.format("Http status code: %d", code));
            }

            String postString = responseInfo.getBody();
            Logger.i(TAG, "#pushEventStart post response = " + postString);
            if (postString == null) {
                return null;
            }
            return new sow.ai.GatewayResult(new JSONObject(postString));
        } catch (Exception e) {
            Logger.w(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, jsonParams, e);
            throw new ApiException(-1002, e);
        }
    }

    public static String buildPushEventStartParams(boolean isEncrypt, int eventSource) {
        try {
            JSONObject params = new JSONObject();
            params.put("event_source", eventSource);
            // event_st is the current time in whole seconds; for example, 1700000123456 ms becomes
            // 1700000123.
            params.put("event_st", System.currentTimeMillis() / 1000);

            return GameHttpHelper.buildBody(ParamsFormatter.format(params), "api/v2/pushevent/start", isEncrypt);
        } catch (Exception e) {
            Logger.e(TAG,
                    "#createPushEventStartParams exception =" + e.getMessage());
            return "";
        }
    }

    /**
     * Only builds the encrypted body for api/v2/pushevent/reward; no request is sent here.
     * interval is passed through unchanged. On failure rewardParams stays "", and that empty
     * string is logged and returned.
     */
    public static String buildPushEventRewardParams(int eventSource, long interval) {
        String rewardParams = "";
        try {
            JSONObject params = new JSONObject();
            params.put("event_source", eventSource);
            params.put("event_st", System.currentTimeMillis() / 1000);
            params.put("interval", interval);
            rewardParams = GameHttpHelper.buildBody(ParamsFormatter.format(params), "api/v2/pushevent/reward", true);
        } catch (Exception e) {
            Logger.e(TAG,
                    "#getPushEventRewardParams exception =" + e.getMessage());
        }
        Logger.d(TAG, "#getPushEventRewardParams rewardParams =" + rewardParams);
        return rewardParams;
    }
}
