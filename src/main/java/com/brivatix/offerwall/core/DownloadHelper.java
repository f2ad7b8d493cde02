package com.brivatix.offerwall.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sow.ah.getBeylaId;
import sow.b.NetWorkChangReceiver;
import sow.b.onHighRandomEvent;
import sow.bk.ICloudConfigListener;
import sow.bk.forceInitBeylaId;
import sow.bp.IBeylaIdHelper;
import sow.bw.getBasicWebView;
import sow.by.getLongConfig;
import sow.by.getStringConfig;
import sow.by.onKeyDown;
import sow.s.onSpecialEvent;
import sow.x.getIntConfig;

/**
 * 下载模块代理类
 *
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";

    private static char[] keyChars;
    private static long keySeed;

    static {
        initKeys();
    }

    private static final IDownloadListener mDefaultDownloadImpl = new IDownloadListener() {
        private static long decodeLongKey = 0L;
        private static int decodeIntKey = 2066058983;
        private static char decodeCharKey = '\0';

        @Override
        public void unifiedDownload(Context context, getBeylaId downloadParams) {

            if (downloadParams == null) {
                sow.h.setConfig.IBeylaIdHelper(decode(View.resolveSize(0, 0), "",
                                (char) (64808 - android.os.Process.getGidForName("")), "", "").intern(),
                        decode(-1268716258 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), "",
                                (char) (32016 - TextUtils.lastIndexOf("", '0')), "", "").intern());
                return;
            }
            downloadApp(context, downloadParams);
        }

        @Override
        public void trackReportShow(JSONObject data) {
            try {
                onSpecialEvent.ICloudConfigListener(new IBeylaIdHelper(data), OFFERWALL);
            } catch (JSONException e) {
                sow.h.setConfig.IBeylaIdHelper(decode(View.combineMeasuredStates(0, 0), "",
                                (char) (64809 - (ViewConfiguration.getFadingEdgeLength() >> 16)), "", "").intern(),
                        "" + e.getMessage());
            }
        }

        @Override
        public void trackReportClick(JSONObject data) {
            try {
                onSpecialEvent.getBeylaId(new IBeylaIdHelper(data), OFFERWALL);
            } catch (JSONException e) {
                sow.h.setConfig.IBeylaIdHelper(decode(TextUtils.indexOf("", "", 0), "",
                                (char) (64808 - TextUtils.lastIndexOf("", '0')), "", "").intern(),
                        "" + e.getMessage());
            }
        }

        // Decodes an obfuscated string using a rolling key/state pair
        private static String decode(int seed, String keyText, char keyChar, String stateText, String data) {
            char[] dataChars = data != null ? data.toCharArray() : null;
            char[] stateChars = stateText != null ? stateText.toCharArray() : null;
            char[] keyTextChars = keyText != null ? keyText.toCharArray() : null;
            synchronized (onHighRandomEvent.forceInitBeylaId) {
                char[] key = keyTextChars.clone();
                char[] state = stateChars.clone();
                key[0] ^= keyChar;
                state[2] += (char) seed;
                int length = dataChars.length;
                char[] result = new char[length];
                onHighRandomEvent.ICloudConfigListener = 0;
                while (onHighRandomEvent.ICloudConfigListener < length) {
                    int next = (onHighRandomEvent.ICloudConfigListener + 2) % 4;
                    int prev = (onHighRandomEvent.ICloudConfigListener + 3) % 4;
                    onHighRandomEvent.setConfig = (char) ((key[onHighRandomEvent.ICloudConfigListener % 4] * 32718
                            + state[next]) % 65535);
                    state[prev] = (char) ((key[prev] * 32718 + state[next]) / 65535);
                    key[prev] = onHighRandomEvent.setConfig;
                    result[onHighRandomEvent.ICloudConfigListener] = (char) (dataChars[onHighRandomEvent.ICloudConfigListener]
                            ^ key[prev] ^ decodeLongKey ^ decodeIntKey ^ decodeCharKey);
                    onHighRandomEvent.ICloudConfigListener++;
                }
                return new String(result);
            }
        }

    };

    private static final String OFFERWALL = "offerWall";

    private static final HashMap<String, Long> trackMap = new HashMap<>();

    private static final String PANGLE_CLICK_ID = "clickid";

    private static IDownloadListener mDownloadImpl;

    /**
     * Download and install app, if it's URL is GP, go to GP app
     * @param downloadParams  Parameters required by app launch
     */
    private static void downloadApp(Context context, getBeylaId downloadParams) {
        IBeylaIdHelper adInfo;
        ICloudConfigListener actionParam;
        String url;
        String pkgName;
        String trackClickUrl;
        try {
            JSONObject adXzJson = new JSONObject(downloadParams.newInstance);
            adInfo = new IBeylaIdHelper(adXzJson);
            actionParam = adInfo.onStart();
            String userAgent = getLongConfig.getStringConfig(context);
            actionParam.hasConfig = userAgent;
            url = downloadParams.getBeylaId;
            pkgName = "";
            trackClickUrl = "";
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            if (sow.ca.setConfig.setConfig(url)) {
                Uri uri = Uri.parse(url);
                pkgName = uri.getQueryParameter("");
            }
            trackClickUrl = adInfo.setProgress();
            if (TextUtils.isEmpty(pkgName)) {
                IBeylaIdHelper giftCfg = actionParam.getBeylaId;
                if (giftCfg != null && giftCfg.GlobalReceiver() != null) {
                    pkgName = actionParam.getBeylaId.GlobalReceiver().IBeylaIdHelper();
                }
            }
        } catch (Exception e) {
            String tag = decryptWithKey(14 - Drawable.resolveOpacity(0, 0),
                    ViewConfiguration.getFadingEdgeLength() >> 16,
                    (char) (android.os.Process.myPid() >> 22)).intern();
            try {
                sow.h.setConfig.ICloudConfigListener(tag, e.getMessage());
            } catch (Exception logError) {
                logError.printStackTrace();
                return;
            }
        }

        try {
            if (onKeyDown.setConfig(context, pkgName)) {
                getStringConfig.getBeylaId(context, trackClickUrl, url, pkgName);
                return;
            }

            if (sow.ca.setConfig.setConfig(url)) {
                launchGpWithUrl(context, url, downloadParams, pkgName, trackClickUrl, actionParam);
            } else if (!TextUtils.isEmpty(pkgName)) {
                String appUrl = "https://play.google.com/store/apps/details?id=" + pkgName;
                launchGpWithUrl(context, appUrl, downloadParams, pkgName, trackClickUrl, actionParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * launch GP with url,  if it's click url, attribution track first
     */
    private static void launchGpWithUrl(Context context, String url, getBeylaId downloadParams,
                                        String pkgName, String trackClickUrl, ICloudConfigListener downloadParamsWrapper) {
        pingTrackAttribution(context, pkgName, downloadParamsWrapper, trackClickUrl, downloadParams);
        getStringConfig.forceInitBeylaId(context, url, pkgName, trackClickUrl);
        sow.ag.getLongConfig.IBeylaIdHelper();

    }

    private static void pingTrackAttribution(Context context, String pkgName
            , ICloudConfigListener downloadParamsWrapper, String trackClickUrl, getBeylaId downloadParams) {

        String clickId = "";
        boolean needTrack = downloadParams.setConfig != null && downloadParams.setConfig.length != 0;
        String installChannel = needTrack ? getBasicWebView.setConfig(sow.l.getStringConfig.IBeylaIdHelper()) : "";
        if (needTrack && "".equals(installChannel)) {
            needTrack = false;
        }

        if (needTrack && clickTooFrequently(pkgName, downloadParams.setConfig)) {
            needTrack = false;
        }

        if (!needTrack) {
            sow.by.onSpecialEvent.forceInitBeylaId(pkgName, false);
            sow.s.getLongConfig.IBeylaIdHelper(context, pkgName, trackClickUrl, clickId);
            return;
        }
        // Report the CPI action only when the risk score does not exceed 1000
        sow.e.IBeylaIdHelper.setConfig().setConfig(new sow.e.ICloudConfigListener() {
                                             public sow.ai.getStringConfig riskModelData;

                                             @Override
                                             public void execute() throws Exception {
                                                 riskModelData = getIntConfig.IBeylaIdHelper("");
                                             }

                                             @Override
                                             public void callBack(Exception error) {
                                                 if (riskModelData != null && riskModelData.ICloudConfigListener() > 1000) {
                                                     sow.by.onSpecialEvent.forceInitBeylaId(pkgName, true);
                                                     sow.s.getLongConfig.IBeylaIdHelper(context, pkgName, trackClickUrl, String.valueOf(riskModelData.ICloudConfigListener()));
                                                 } else {
                                                     sow.by.onSpecialEvent.forceInitBeylaId(pkgName, false);
                                                     reportCPIActionTracker(context, downloadParamsWrapper, pkgName, trackClickUrl);
                                                     sow.ah.setConfig.forceInitBeylaId(context, downloadParams);
                                                 }
                                             }
                                         }
        );
    }

    private static boolean clickTooFrequently(String pkgName, String[] urlString) {
        if (urlString == null) {
            return true;
        }

        String url;
        if ((url = urlString[0]) == null) {
            return false;
        }

        if (url.contains("clickid=")) {
            try {
                Uri uri = Uri.parse(url);
                String clickId = uri.getQueryParameter(PANGLE_CLICK_ID);
                long lastReportTime = 0;

                if (trackMap.containsKey(clickId) && trackMap.get(clickId) != null) {
                    lastReportTime = trackMap.get(clickId);
                }

                long currentTime = System.currentTimeMillis();
                long interval = currentTime - lastReportTime;
                if ((Math.abs(interval)) < 1000) {
                    sow.s.getLongConfig.setConfig(pkgName, interval);
                    return true;
                }
                trackMap.put(clickId, currentTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static void reportCPIActionTracker(Context context, ICloudConfigListener downloadParamsWrapper, String pkgName, String trackClickUrl) {
        forceInitBeylaId.IBeylaIdHelper(downloadParamsWrapper);
        sow.s.getLongConfig.setConfig(context, pkgName, trackClickUrl);
    }

    /**
     * 注册下载实现类
     *
     * @param listener 下载实现类
     */
    public static void registerDownloadListener(IDownloadListener listener) {
        mDownloadImpl = listener;
    }

    public static IDownloadListener getDownloadListener() {
        if (mDownloadImpl == null) {
            mDownloadImpl = mDefaultDownloadImpl;
        }
        return mDownloadImpl;
    }

    public static void unifiedDownload(Context context, getBeylaId downloadParams) {
        if (!OFFERWALL.equals(downloadParams.ICloudConfigListener)) {
            downloadParams.ICloudConfigListener = OFFERWALL;
        }

        getDownloadListener().unifiedDownload(context, downloadParams);
    }

    public static void trackReportShow(JSONObject data) {
        getDownloadListener().trackReportShow(data);
    }

    public static void trackReportClick(JSONObject data) {
        getDownloadListener().trackReportClick(data);
    }

    private static String decryptWithKey(int length, int keyOffset, char mask) {
        synchronized (NetWorkChangReceiver.ICloudConfigListener) {
            char[] decryptBuffer = new char[length];
            NetWorkChangReceiver.getBeylaId = 0;

            while (NetWorkChangReceiver.getBeylaId < length) {
                decryptBuffer[NetWorkChangReceiver.getBeylaId] = (char) (keyChars[keyOffset + NetWorkChangReceiver.getBeylaId]
                        ^ (NetWorkChangReceiver.getBeylaId * keySeed) ^ mask);
                NetWorkChangReceiver.getBeylaId++;
            }
            return new String(decryptBuffer);
        }
    }

    static void initKeys() {
        keyChars = new char[] {};
        keySeed = -9071489786378565200L;
    }
}
