package sow.m;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import sow.l.AppContextHolder;
import sow.by.CloudConfig;
import sow.bn.CommonParamsUtil;
import sow.by.DeviceEnvUtils;
import sow.by.SdkVersion;
import sow.by.DebugConfig;
import sow.by.SdkLocalSettings;
import sow.bn.HttpUtils;
import sow.cb.HttpResult;
import sow.h.Logger;
import sow.x.ConfigUrlHelper;

public class ConfigRequest implements ConfigRequestApi {

    public static String localConfig = "";
    public int successCode = 10000;
    public int cacheCode = 10008;
    public int otherCode = 10010;

    //报文体
    public static JSONObject buildReqBody(Context context, String appId) {
        JSONObject result = new JSONObject();
        Resources resources = context.getResources();
        try {
            result.put("app_pkg", SdkVersion.getAppPackage());
            result.put("app_id", TextUtils.isEmpty(appId) ? SdkVersion
                    .getAppId(context) : appId);
            result.put("app_ver", SdkVersion.getAppVersionCode(context));
            result.put("sdk_ver", SdkVersion.getVersionName());
            result.put("sdk_ver_c", SdkVersion.getVersionCode());
            result.put("mads_sdk_ver", 5000010);
            result.put("channel", SdkVersion.getChannel());
            result.put("config_version", ConfigManager.getConfigVersion());
            result.put("os_type", "android");
            result.put("os_ver", Build.VERSION.SDK_INT);
            result.put("screen_width", resources.getDisplayMetrics().widthPixels);
            result.put("screen_height", resources.getDisplayMetrics().heightPixels);
            result.put("brand", Build.BRAND);
            result.put("manufacturer", Build.MANUFACTURER);
            result.put("device_model", Build.MODEL);
            result.put("dpi", resources.getDisplayMetrics().densityDpi);
            result.put("country", resources.getConfiguration().locale.getCountry());
            result.put("timezone", DeviceEnvUtils.getTimeZoneId());
            result.put("lang", resources.getConfiguration().locale.getLanguage());
            result.put("ts", System.currentTimeMillis());
            result.put("is_ex", SdkVersion.isEx(context));
            if (DebugConfig.isDebug(context)) {

                result.put("ip", SdkLocalSettings.getSavedIp());

                CommonParamsUtil.putGeoInfo(context, result);
            }
            CommonParamsUtil.putCommonParams(context, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public JSONObject requestConfig(Context context, String portal) {
        long requestTimeStart = SystemClock.elapsedRealtime();

        String host = ConfigUrlHelper.getConfigUrl();

        String appPkgName = SdkVersion.getAppId(context);

        //创建POST的参数 参数加密是在这个方法里面做的
        Map<String, String> params = createCloudReqBody(context);
        if (params == null) {
            Logger.d("ConfigRequest4SDK", appPkgName + "#request createCloudReqBody failed");
            ConfigPullStats.reportPullResult(context, "1000", portal, SystemClock.elapsedRealtime() -
                    requestTimeStart);
            return null;
        }

        //拿到配置返回结果
        HttpResult response = getConfigsFromCloud(host, params);
        //返回失败 这里只返回了一个失败
        Logger.d("ConfigRequest4SDK",
                appPkgName + "#getConfigsFromCloud host = " + host);
        Logger.d("ConfigRequest4SDK",
                appPkgName + "#getConfigsFromCloud response = " + response);
        if (response == null) {
            Logger.d("ConfigRequest4SDK", "#request getUrlResponse failed");
            ConfigPullStats.reportPullResult(context, "1001", portal, SystemClock.elapsedRealtime() -
                    requestTimeStart);
            return null;
        }

        //无论成功与否 耗时都是必费的
        long duration = SystemClock.elapsedRealtime() - requestTimeStart;
        if (response.getCode() != 200) {
            //返回失败
            Logger.d(
                    "ConfigRequest4SDK",
                    appPkgName +
                            "#getConfigsFromCloud Get configs failed and status code = " +
                            response.getCode()
            );

            ConfigPullStats.reportPullResult(
                    context,
                    "1002_" + response.getCode(),
                    portal,
                    duration
            );

            return null;
        }

        String json;

        if (TextUtils.isEmpty(localConfig)) {
            json = response.getBody();
        } else {
            json = localConfig;
        }

        if (!TextUtils.isEmpty(localConfig)) {
            Logger.d(
                    "ConfigRequest4SDK",
                    appPkgName + "#getConfigsFromCloud from local."
            );
        }

        if (TextUtils.isEmpty(json)) {
            Logger.d(
                    "ConfigRequest4SDK",
                    appPkgName + "#getConfigsFromCloud The json is empty."
            );

            ConfigPullStats.reportPullResult(
                    context,
                    "1003",
                    portal,
                    duration
            );
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int result = jsonObject.optInt("ret_code");
            duration = SystemClock.elapsedRealtime() - requestTimeStart;

            Logger.d("ConfigRequest4SDK", appPkgName +
                    "#getConfigsFromCloud Get configs success and result = " + result);
            //对比成功返回码 如果成功，则把耗时加上
            if (result == successCode) {
                jsonObject.put("duration", duration);
                return jsonObject;
            }
            if (result == cacheCode) {
                ConfigPullStats.reportPullResult(
                        context,
                        "10008",
                        portal,
                        duration
                );
                CloudConfig.putString(context, "cache_data_time", System.currentTimeMillis() + "");
            } else if (result == otherCode) {
                ConfigPullStats.reportPullResult(
                        context,
                        "10010",
                        portal,
                        duration
                );
            } else {
                ConfigPullStats.reportPullResult(
                        context,
                        "10007",
                        portal,
                        duration
                );
            }
        } catch (Exception e) {
            Logger.d("ConfigRequest4SDK", "Exception = " + e);
            ConfigPullStats.reportPullResult(
                    context,
                    "1004",
                    portal,
                    duration
            );
        }
        return null;
    }

    /**
     * 填充公共参数，提供给外部使用的。
     * 非调试模式下参数需要加密。
     */
    public Map<String, String> createPostParams(Context context, String appId) {
        Map postParams = new HashMap();
        JSONObject post = new JSONObject();

        try {
            post = buildReqBody(context, appId);
            boolean isDebugMode = DebugConfig.isDebug(AppContextHolder.getContext());

            post.put("debug", isDebugMode ? 1 : 0);

            String args = post.toString();
            Logger.d("ConfigRequest4SDK", "createCloudReqBody postParams = " +
                    args);
            if (!isDebugMode) {
                String encodedArgs = sow.bz.UrlSafeBase64Encoder.encode(args);
                if (TextUtils.isEmpty(encodedArgs)) {
                    return null;
                }
                post = new JSONObject();
                post.put("s", encodedArgs);
            }
        } catch (Exception e) {
            Logger.d("ConfigRequest4SDK", "error = " + e);
        }


        postParams.put("params", post.toString());

        Logger.d("ConfigRequest4SDK", "createCloudReqBody encoded " +
                "postParams = " + postParams.toString());
        return postParams;
    }

    public final Map<String, String> createCloudReqBody(Context context) {
        return createPostParams(context, "");
    }

    public final HttpResult getConfigsFromCloud(String host, Map<String, String> params) {
        //最大请求次数为3
        int maxRetries = 3;
        int retryCount = 0;
        StringBuilder postParams = new StringBuilder();
        if (params != null && params.size() > 0) {
            //拼接post请求的参数。
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    postParams.append("&");
                }
                postParams.append(entry.getValue());
            }
        }
        //循环3次，当然，第一次不算是重试
        while (retryCount < maxRetries) {
            String contentType = "config";
            try {
                return HttpUtils.postRequest(contentType, host, null, postParams.toString()
                        .getBytes(), 30000, 30000);
            } catch (IOException e) {
                ++retryCount;
                Logger.e("ConfigRequest4SDK", "doRetryPost(): URL: " + host + ", Retry count:" + retryCount + " and exception:" + e.toString());
                // 如果异常则重试
                try {
                    Random r = new Random(System.currentTimeMillis());
                    Thread.sleep(r.nextInt(10000));
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }
}
