package sow.x;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sow.bw.onPause;
import sow.cb.getStringConfig;

public class GameHttpApi {

    private static final String TAG = "GameHttpHelp";

    public static sow.ai.getIntConfig getGameTaskItemModel(int cardType) throws Exception {
        final String url = getLongConfig.getBeylaId("activity/v1/query-task-details");
        JSONObject params = buildGameTaskParams(cardType);
        try {
            Map<String, String> headers = onPause.ICloudConfigListener();
            sow.h.setConfig.IBeylaIdHelper(TAG, "#getGameTaskItemModel url:" + url);
            sow.h.setConfig.IBeylaIdHelper(TAG, "#getGameTaskItemModel request param =" + params.toString());
            getStringConfig response = getLongConfig.setConfig(
                    url, headers, params);
            if (null == response) {
                sow.h.setConfig.forceInitBeylaId(TAG, "#getGameTaskItemModel GET response = null");
                return null;
            }
            int code = response.IBeylaIdHelper();
            if (code != 200) {
                throw new ApiException.HttpStatusException(code, getLongConfig.ICloudConfigListener(
                        "Http status code: %d", code));
            }

            String resultStr = response.setConfig();
            sow.h.setConfig.forceInitBeylaId(TAG, "#getGameTaskItemModel GET response = " + resultStr);
            return getLongConfig.ICloudConfigListener(resultStr);
        } catch (Exception e) {
            sow.h.setConfig.ICloudConfigListener(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, params.toString(), e);
            throw new ApiException(-1002, e);
        }
    }

    @NonNull
    public static JSONObject buildGameTaskParams(int cardType) {
        JSONObject params = new JSONObject();
        try {
            params.put("card_type", String.valueOf(cardType));

            return onPause.getBeylaId(params);
        } catch (JSONException e) {
            sow.h.setConfig.setConfig(TAG,
                    "#createGameTaskParams exception == " + e.getMessage());
            return params;
        }
    }

    public static sow.ai.getStringConfig uploadTaskStatus(String taskId, String status) throws Exception {
        final String url = getLongConfig.getBeylaId(sow.x.GameHttpApi.buildUrl("activity/v1/take-reward-by-task"));
        sow.h.setConfig.IBeylaIdHelper(TAG, "#uploadTaskStatus url:" + url);
        String jsonParams = buildUploadStatusParams(taskId, status);
        try {
            getStringConfig responseInfo = getLongConfig.IBeylaIdHelper(
                    url, onPause.ICloudConfigListener(), jsonParams);
            int code = responseInfo.IBeylaIdHelper();

            if (code != 200) {
                throw new ApiException.HttpStatusException(code, getLongConfig.ICloudConfigListener("Http status code: %d", code));
            }

            String postString = responseInfo.setConfig();
            sow.h.setConfig.forceInitBeylaId(TAG, "#uploadTaskStatus post response = " + postString);
            return getLongConfig.forceInitBeylaId(postString);
        } catch (Exception e) {
            sow.h.setConfig.ICloudConfigListener(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, jsonParams, e);

            throw new ApiException(-1002, e);
        }
    }

    public static String buildUploadStatusParams(String taskId, String status) {
        try {
            JSONObject params = new JSONObject();
            params.put("anti_cheating", sow.l.ICloudConfigListener.IBeylaIdHelper(sow.l.getStringConfig.IBeylaIdHelper()));
            params.put("task_id", taskId);
            params.put("progress", status);

            return getLongConfig.setConfig(onPause.getBeylaId(params), "activity/v1/take-reward-by-task");
        } catch (Exception e) {
            sow.h.setConfig.setConfig(TAG,
                    "#createUploadStatusParams exception =" + e.getMessage());
            return "";
        }
    }

    public static sow.ai.hasConfig getSignDateModel(String point, String itemId) throws Exception {
        final String url = getLongConfig.getBeylaId(sow.x.GameHttpApi.buildUrl("activity/track"));
        sow.h.setConfig.IBeylaIdHelper(TAG, "#signDateModel url:" + url);
        String jsonParams = buildSignDateParams(point, itemId);
        try {
            getStringConfig responseInfo = getLongConfig.IBeylaIdHelper(
                    url, onPause.ICloudConfigListener(), jsonParams);
            int code = responseInfo.IBeylaIdHelper();

            if (code != 200) {
                throw new ApiException.HttpStatusException(code, getLongConfig.ICloudConfigListener("Http status code: %d", code));
            }

            String postString = responseInfo.setConfig();
            sow.h.setConfig.forceInitBeylaId(TAG, "#signDateModel post response = " + postString);
            return getLongConfig.IBeylaIdHelper(postString);
        } catch (Exception e) {
            sow.h.setConfig.ICloudConfigListener(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, jsonParams, e);

            throw new ApiException(-1002, e);
        }
    }

    public static String buildSignDateParams(String point, String itemId) {
        try {
            JSONObject params = new JSONObject();
            params.put("point", point);
            params.put("item_id", itemId);

            return getLongConfig.setConfig(onPause.getBeylaId(params), "activity/track");
        } catch (Exception e) {
            sow.h.setConfig.setConfig(TAG,
                    "#createSignDateModelParams exception =" + e.getMessage());
            return "";
        }
    }

    public static String buildUrl(String url) {
        return buildUrl(url, false);
    }

    // Debug builds use the debug query unless skipDebug is set
    public static String buildUrl(String url, boolean skipDebug) {
        return url + (hasConfig.getBeylaId() && !skipDebug ? "?debug=10110" : "?sec=2");
    }

    public static sow.ai.forceInitBeylaId owLogin() throws Exception {
        final String url = getLongConfig.getBeylaId(sow.x.GameHttpApi.buildUrl("api/v2/login", true));
        sow.h.setConfig.IBeylaIdHelper(TAG, "#owLogin url:" + url);
        String jsonParams = buildLoginParams(true);
        try {
            getStringConfig responseInfo = getLongConfig.IBeylaIdHelper(
                    url, onPause.ICloudConfigListener(), jsonParams);
            if (responseInfo == null) {
                return null;
            }
            int code = responseInfo.IBeylaIdHelper();
            if (code != 200) {
                throw new ApiException.HttpStatusException(code, getLongConfig.ICloudConfigListener("Http status code: %d", code));
            }

            String postString = responseInfo.setConfig();
            sow.h.setConfig.forceInitBeylaId(TAG, "#owLogin post response = " + postString);
            if (postString == null) {
                return null;
            }
            return new sow.ai.forceInitBeylaId(new JSONObject(postString));
        } catch (Exception e) {
            sow.h.setConfig.ICloudConfigListener(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, jsonParams, e);
            throw new ApiException(-1002, e);
        }
    }

    public static String buildLoginParams(boolean isEncrypt) {
        try {
            return getLongConfig.ICloudConfigListener(onPause.getBeylaId(new JSONObject()), "api/v2/login", isEncrypt);
        } catch (Exception e) {
            sow.h.setConfig.setConfig(TAG,
                    "#createLoginParams exception =" + e.getMessage());
            return "";
        }
    }

    public static sow.ai.getStringConfig riskCheck(String event) throws Exception {
        final String url = getLongConfig.getBeylaId(sow.x.GameHttpApi.buildUrl("api/v2/risk/check", true));
        sow.h.setConfig.IBeylaIdHelper(TAG, "#riskCheck url:" + url);
        String jsonParams = buildRiskCheckParams(true, event);
        try {
            Map<String, String> headers = onPause.ICloudConfigListener();
            headers.put("token", sow.l.IBeylaIdHelper.setConfig().forceInitBeylaId());
            getStringConfig responseInfo = getLongConfig.forceInitBeylaId(
                    url, headers, jsonParams, 5000, 5000);
            if (responseInfo == null) {
                return null;
            }
            int code = responseInfo.IBeylaIdHelper();
            if (code != 200) {
                throw new ApiException.HttpStatusException(code, getLongConfig.ICloudConfigListener("Http status code: %d", code));
            }

            String postString = responseInfo.setConfig();
            sow.h.setConfig.forceInitBeylaId(TAG, "#riskCheck post response = " + postString);
            if (postString == null) {
                return null;
            }
            return new sow.ai.getStringConfig(new JSONObject(postString));
        } catch (Exception e) {
            sow.h.setConfig.ICloudConfigListener(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, jsonParams, e);
            throw new ApiException(-1002, e);
        }
    }

    public static String buildRiskCheckParams(boolean isEncrypt, String type) {
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", sow.l.IBeylaIdHelper.setConfig().ICloudConfigListener());
            params.put("type", type);

            return getLongConfig.ICloudConfigListener(onPause.getBeylaId(params), "api/v2/risk/check", isEncrypt);
        } catch (Exception e) {
            sow.h.setConfig.setConfig(TAG,
                    "#createRiskCheckParams exception =" + e.getMessage());
            return "";
        }
    }

    public static sow.ai.getStringConfig pushEventStart(int eventSource) throws Exception {
        final String url = getLongConfig.getBeylaId(sow.x.GameHttpApi.buildUrl("api/v2/pushevent/start", true));
        sow.h.setConfig.IBeylaIdHelper(TAG, "#pushEventStart url:" + url);
        String jsonParams = buildPushEventStartParams(true, eventSource);
        try {
            Map<String, String> headers = onPause.ICloudConfigListener();
            headers.put("token", sow.l.IBeylaIdHelper.setConfig().forceInitBeylaId());
            getStringConfig responseInfo = getLongConfig.IBeylaIdHelper(
                    url, headers, jsonParams);
            if (responseInfo == null) {
                return null;
            }
            int code = responseInfo.IBeylaIdHelper();
            if (code != 200) {
                throw new ApiException.HttpStatusException(code, getLongConfig.ICloudConfigListener("Http status code: %d", code));
            }

            String postString = responseInfo.setConfig();
            sow.h.setConfig.forceInitBeylaId(TAG, "#pushEventStart post response = " + postString);
            if (postString == null) {
                return null;
            }
            return new sow.ai.getStringConfig(new JSONObject(postString));
        } catch (Exception e) {
            sow.h.setConfig.ICloudConfigListener(TAG, "gateway *%s* error : params or result *build* error; "
                    + "params : %s ; detail : %s", url, jsonParams, e);
            throw new ApiException(-1002, e);
        }
    }

    public static String buildPushEventStartParams(boolean isEncrypt, int eventSource) {
        try {
            JSONObject params = new JSONObject();
            params.put("event_source", eventSource);
            params.put("event_st", System.currentTimeMillis() / 1000);

            return getLongConfig.ICloudConfigListener(onPause.getBeylaId(params), "api/v2/pushevent/start", isEncrypt);
        } catch (Exception e) {
            sow.h.setConfig.setConfig(TAG,
                    "#createPushEventStartParams exception =" + e.getMessage());
            return "";
        }
    }

    public static String getPushEventReward(int eventSource, long interval) {
        String rewardParams = "";
        try {
            JSONObject params = new JSONObject();
            params.put("event_source", eventSource);
            params.put("event_st", System.currentTimeMillis() / 1000);
            params.put("interval", interval);
            rewardParams = getLongConfig.ICloudConfigListener(onPause.getBeylaId(params), "api/v2/pushevent/reward", true);
        } catch (Exception e) {
            sow.h.setConfig.setConfig(TAG,
                    "#getPushEventRewardParams exception =" + e.getMessage());
        }
        sow.h.setConfig.IBeylaIdHelper(TAG, "#getPushEventRewardParams rewardParams =" + rewardParams);
        return rewardParams;
    }
}
