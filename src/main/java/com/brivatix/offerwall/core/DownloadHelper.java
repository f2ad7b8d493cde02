/*
 * Routes offerwall download, show and click requests through a replaceable listener, with a
 * built-in default used until another one is registered. The default download path parses the ad
 * JSON carried by the download info and works out a package name, either from a Google Play URL or
 * from the ad's product. It then opens the app if it is installed, or otherwise opens Google Play.
 * Before the store opens, attribution is gated by tracking URLs, a non-empty installer package, a
 * per-click-id throttle and an asynchronous risk check, and each outcome is recorded as reported
 * or not reported.
 */
package com.brivatix.offerwall.core;

import sow.h.Logger;

import sow.l.AppContextHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sow.ah.DownloadInfo;
import sow.b.XorDecoderState;
import sow.bk.CpiActionParam;
import sow.bk.CpiActionTracker;
import sow.bp.OfferAdData;
import sow.by.DeviceEnvUtils;
import sow.by.OfferLauncher;
import sow.by.PackageUtils;
import sow.s.TaskReporter;
import sow.x.GameHttpApi;

/**
 * 下载模块代理类
 *
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";

    /**
     * Both are filled by initKeys from the static block and read only by decryptWithKey.
     */
    private static char[] keyChars;
    private static long keySeed;

    static {
        initKeys();
    }

    /**
     * Default listener returned while none is registered. It drops null download info after
     * logging it, and it logs JSON errors from show and click reporting instead of throwing them.
     */
    private static final IDownloadListener mDefaultDownloadImpl = new IDownloadListener() {
        @Override
        public void unifiedDownload(Context context, DownloadInfo downloadParams) {

            if (downloadParams == null) {
                Logger.d(TAG, "unifiedDownload return for downloadParams is null");
                return;
            }
            downloadApp(context, downloadParams);
        }

        @Override
        public void trackReportShow(JSONObject data) {
            try {
                TaskReporter.reportShow(new OfferAdData(data), OFFERWALL);
            } catch (JSONException e) {
                Logger.d(TAG, "" + e.getMessage());
            }
        }

        @Override
        public void trackReportClick(JSONObject data) {
            try {
                TaskReporter.reportClick(new OfferAdData(data), OFFERWALL);
            } catch (JSONException e) {
                Logger.d(TAG, "" + e.getMessage());
            }
        }

    };

    /**
     * Source tag passed to TaskReporter and written onto each non-null DownloadInfo by
     * unifiedDownload.
     */
    private static final String OFFERWALL = "offerWall";

    /**
     * Maps a click id to the last time in milliseconds it passed clickTooFrequently; entries are
     * never removed in this class.
     */
    private static final HashMap<String, Long> trackMap = new HashMap<>();

    private static final String PANGLE_CLICK_ID = "clickid";

    /**
     * Set by registerDownloadListener; while null, getDownloadListener substitutes the default.
     */
    private static IDownloadListener mDownloadImpl;

    /**
     * Download and install app, if it's URL is GP, go to GP app
     * @param downloadParams  Parameters required by app launch
     */
    private static void downloadApp(Context context, DownloadInfo downloadParams) {
        OfferAdData adInfo;
        CpiActionParam actionParam;
        String url;
        String pkgName;
        String trackClickUrl;
        // A failure to parse the ad JSON or build the action parameters ends the download
        // silently. pkgName and trackClickUrl start empty, so later steps see empty strings rather
        // than null.
        try {
            JSONObject adXzJson = new JSONObject(downloadParams.newInstance);
            adInfo = new OfferAdData(adXzJson);
            actionParam = adInfo.buildActionParam();
            actionParam.userAgent = sow.by.HybridUtils.getDefaultUserAgent();
            url = downloadParams.getBeylaId;
            pkgName = "";
            trackClickUrl = "";
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The package comes first from the id query parameter of a Play URL, so
        // "...details?id=com.example.app" gives com.example.app. Otherwise it comes from the ad's
        // product. trackClickUrl actually holds the ad id.
        try {
            if (sow.ca.GooglePlayUrls.isGooglePlayUrl(url)) {
                Uri uri = Uri.parse(url);
                pkgName = uri.getQueryParameter("id");
            }
            trackClickUrl = adInfo.getAdId();
            if (TextUtils.isEmpty(pkgName)) {
                OfferAdData giftCfg = actionParam.ad;
                if (giftCfg != null && giftCfg.getProduct() != null) {
                    pkgName = actionParam.ad.getProduct().getPackageName();
                }
            }
        } catch (Exception e) {
            // A failure here is only logged and the method carries on with whatever values were
            // already set. It returns early only if the logging call itself throws.
            try {
                Logger.w(TAG, e.getMessage());
            } catch (Exception logError) {
                logError.printStackTrace();
                return;
            }
        }

        // An installed package is opened directly with no attribution. Otherwise the store opens
        // with the Play URL, or with a details URL built from the package name; when there is
        // neither, nothing happens.
        try {
            if (PackageUtils.isInstalled(context, pkgName)) {
                OfferLauncher.openApp(context, trackClickUrl, url, pkgName);
                return;
            }

            if (sow.ca.GooglePlayUrls.isGooglePlayUrl(url)) {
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
    private static void launchGpWithUrl(Context context, String url, DownloadInfo downloadParams,
                                        String pkgName, String trackClickUrl, CpiActionParam actionParam) {
        // Attribution starts first, possibly posting a background task, then the store opens and
        // notification pulls are scheduled.
        pingTrackAttribution(context, pkgName, actionParam, trackClickUrl, downloadParams);
        OfferLauncher.openGooglePlay(context, url, pkgName, trackClickUrl);
        sow.ag.NotifyAlarmScheduler.startNotifyPull();

    }

    private static void pingTrackAttribution(Context context, String pkgName
            , CpiActionParam actionParam, String trackClickUrl, DownloadInfo downloadParams) {

        // Stays empty; it is the reason value passed to the not-reported stat on the synchronous
        // early-exit path.
        String clickId = "";
        // Tracking needs at least one URL in setConfig and a non-empty installer package; only
        // then is the frequency check run. If any gate fails, the package is marked not
        // intercepted and "not reported" is recorded.
        boolean needTrack = downloadParams.setConfig != null && downloadParams.setConfig.length != 0;
        String installChannel = needTrack ? DeviceEnvUtils.getInstallerPackage(AppContextHolder.getContext()) : "";
        if (needTrack && "".equals(installChannel)) {
            needTrack = false;
        }

        if (needTrack && clickTooFrequently(pkgName, downloadParams.setConfig)) {
            needTrack = false;
        }

        if (!needTrack) {
            sow.by.SdkLocalSettings.setPingIntercepted(pkgName, false);
            sow.s.OfferwallStats.reportCpiNotReported(context, pkgName, trackClickUrl, clickId);
            return;
        }
        // Report the CPI action only when the risk score does not exceed 1000
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
                                             // Written by execute on the worker and read later in
                                             // callBack. If execute throws or yields null,
                                             // callBack takes the reporting branch.
                                             public sow.ai.GatewayResult riskModelData;

                                             @Override
                                             public void execute() throws Exception {
                                                 riskModelData = GameHttpApi.riskCheck("2");
                                             }

                                             @Override
                                             public void callBack(Exception error) {
                                                 // A result code of 1001 marks the package
                                                 // intercepted and records the code as the reason,
                                                 // while 1000 or below fires the tracker and records
                                                 // the download.
                                                 if (riskModelData != null && riskModelData.getResultCode() > 1000) {
                                                     sow.by.SdkLocalSettings.setPingIntercepted(pkgName, true);
                                                     sow.s.OfferwallStats.reportCpiNotReported(context, pkgName, trackClickUrl, String.valueOf(riskModelData.getResultCode()));
                                                 } else {
                                                     sow.by.SdkLocalSettings.setPingIntercepted(pkgName, false);
                                                     reportCPIActionTracker(context, actionParam, pkgName, trackClickUrl);
                                                     sow.ah.CpiDownloadRecorder.record(context, downloadParams);
                                                 }
                                             }
                                         }
        );
    }

    /**
     * Returns true for a null array, but pingTrackAttribution only calls it with a non-empty one.
     * A null first URL, a URL without "clickid=", or a parse error all count as not too frequent.
     * A click id not seen before has a last time of 0, so it passes. A repeat within 1000 ms in
     * either direction is blocked and its stored time is left unchanged. For example, clicks at
     * 5000, 5600 and 6100 give intervals of 600 (blocked) and then 1100 (passes, and 6100 is
     * stored).
     */
    private static boolean clickTooFrequently(String pkgName, String[] trackUrls) {
        if (trackUrls == null) {
            return true;
        }

        String url;
        if ((url = trackUrls[0]) == null) {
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
                    sow.s.OfferwallStats.reportCpiClickTooFrequent(pkgName, interval);
                    return true;
                }
                trackMap.put(clickId, currentTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Fires the CPI tracker first, then records the package as reported.
     */
    private static void reportCPIActionTracker(Context context, CpiActionParam actionParam, String pkgName, String trackClickUrl) {
        CpiActionTracker.fire(actionParam);
        sow.s.OfferwallStats.reportCpiReported(context, pkgName, trackClickUrl);
    }

    /**
     * 注册下载实现类
     *
     * @param listener 下载实现类
     */
    public static void registerDownloadListener(IDownloadListener listener) {
        // Passing null brings back the default listener on the next getDownloadListener call.
        mDownloadImpl = listener;
    }

    public static IDownloadListener getDownloadListener() {
        if (mDownloadImpl == null) {
            mDownloadImpl = mDefaultDownloadImpl;
        }
        return mDownloadImpl;
    }

    public static void unifiedDownload(Context context, DownloadInfo downloadParams) {
        // Tags non-null info as offerwall before delegating; null goes to the listener unchanged,
        // and the default listener logs it and returns.
        if (downloadParams != null && !OFFERWALL.equals(downloadParams.ICloudConfigListener)) {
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

    /**
     * Builds a string of length characters, where character i is keyChars[keyOffset + i] XOR the
     * char-truncated i * keySeed XOR mask. The lock is held because the loop index is the shared
     * static XorDecoderState.index. keyOffset + length must not exceed the table size, or the
     * array access throws.
     */
    private static String decryptWithKey(int length, int keyOffset, char mask) {
        synchronized (XorDecoderState.lock) {
            char[] decryptBuffer = new char[length];
            XorDecoderState.index = 0;

            while (XorDecoderState.index < length) {
                decryptBuffer[XorDecoderState.index] = (char) (keyChars[keyOffset + XorDecoderState.index]
                        ^ (XorDecoderState.index * keySeed) ^ mask);
                XorDecoderState.index++;
            }
            return new String(decryptBuffer);
        }
    }

    /**
     * Runs from the static block, which comes before the listener field initializers, and sets the
     * table and seed that decryptWithKey reads.
     */
    static void initKeys() {
        keyChars = new char[] {};
        keySeed = -9071489786378565200L;
    }
}
