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
import sow.bn.HybridBaseFragment;
import sow.cb.HttpResult;

public class getLongConfig {
    // Time of the last login-out handling, in milliseconds
    public static long getBeylaId = 0;

    @Nullable
    public static HttpResult setConfig(String serverUrl, Map<String, String> headerMap,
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
                response = HybridBaseFragment.getWithJson("api", serverUrl, headerMap,
                        jsonObjectParam, connectTimeOut, readTimeOut);
                break;
            } catch (IOException ex) {
                retryCount++;
                Logger.e("GameHttpHelp", "doRetryPost(): URL: " + serverUrl + ", Retry count:" + retryCount +
                        " and exception:" + ex.toString());

                try {
                    Thread.sleep((1 + (retryCount - 1) * 2) * 1000);
                } catch (Exception e) {
                    Logger.e("GameHttpHelp", "#getUrlResponse exception=" + e.getMessage());
                }
            }
        }
        return response;
    }

    public static sow.ai.getIntConfig ICloudConfigListener(String postRsp) {
        try {
            JSONObject jo = new JSONObject(postRsp);
            forceInitBeylaId(jo);
            return new sow.ai.getIntConfig(jo);
        } catch (JSONException e) {
            Logger.e("GameHttpHelp", "#parseGameTaskItemJson exception=" + e.getMessage());
            return null;
        }
    }

    public static HttpResult IBeylaIdHelper(String serverUrl, Map<String, String> headerMap, String jsonStr) {
        HttpResult response = null;
        int retryCount = 0;
        int timeOut = 15000;
        int connectTimeOut = timeOut;
        int readTimeOut = timeOut;
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Accept-Charset", "UTF-8");
        while (true) {
            if (retryCount >= 3) {
                break;
            }

            try {
                response = HybridBaseFragment.postRequest("api", serverUrl, headerMap,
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

    public static HttpResult forceInitBeylaId(String serverUrl, Map<String, String> headerMap,
                                                   String jsonStr, int connectTimeOut, int readTimeOut) {
        HttpResult response = null;
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Accept-Charset", "UTF-8");
        try {
            response = HybridBaseFragment.postRequest("api", serverUrl, headerMap,
                    jsonStr.getBytes(), connectTimeOut, readTimeOut);
        } catch (IOException ex) {
            Logger.e("GameHttpHelp", "doRetryPost(): URL: " + serverUrl +
                            " and exception:" + ex.toString());
        }
        return response;
    }

    public static sow.ai.getStringConfig forceInitBeylaId(String postRsp) {
        if (TextUtils.isEmpty(postRsp)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(postRsp);
            forceInitBeylaId(jo);
            return new sow.ai.getStringConfig(jo);
        } catch (JSONException e) {
            Logger.e("GameHttpHelp", "#parseCommonResultModel exception=" + e.getMessage());
            return null;
        }
    }

    public static String setConfig(JSONObject jsonObject, String path) {
        return ParamsFormatter.buildBody(jsonObject, path);
    }

    public static String ICloudConfigListener(JSONObject jsonObject, String path, boolean isStrict) {
        return ParamsFormatter.buildBody(jsonObject, path, isStrict);
    }

    public static sow.ai.hasConfig IBeylaIdHelper(String postRsp) {
        if (TextUtils.isEmpty(postRsp)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(postRsp);
            forceInitBeylaId(jo);
            return new sow.ai.hasConfig(jo);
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
    public static void forceInitBeylaId(final JSONObject jsonObject) throws JSONException {
        final int code = jsonObject.has("code") ? jsonObject.getInt("code") : -1006;
        final String msg = jsonObject.optString("msg");
        if (code == -1) {
            setConfig("errMsg:" + msg);
        } else if (code == 4312 || code == 4318 || code == 4319 || code == 4320) {
            if (System.currentTimeMillis() - getBeylaId > 2000) {
                getBeylaId = System.currentTimeMillis();
                sow.l.OwLoginHelper.getInstance().logout();
                setConfig(AppContextHolder.getContext().
                        getResources().getString(R.string.offerwall_hint_for_login_out));
            }
        }
    }

    public static void setConfig(final String msg) {
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask.HandlerTask() {
            @Override
            public void onDelayedRun() {
                sow.s1.getIntConfig.getBeylaId(msg, Toast.LENGTH_LONG);
            }
        });
    }

    public static String getBeylaId(String key) {
        return ICloudConfigListener("%s/%s", hasConfig.setConfig(), getStringConfig(key));
    }

    public static String getStringConfig(String s) {
        return s.replace("_", "/");
    }

    public static String ICloudConfigListener(String format, Object... objects) {
        return String.format(Locale.US, format, objects);
    }
}
