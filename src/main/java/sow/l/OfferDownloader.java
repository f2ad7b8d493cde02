/*
 * Turns an offer's AdConfig into a download request and passes it to
 * DownloadHelper.unifiedDownload. scheduleDownload throttles calls through the shared static
 * lastRequestTime, copies offer and product fields into an OfferDownloadRequest, and submits a
 * task that calls downloadOffer 200 ms later. downloadOffer then decides on the guide and builds a
 * DownloadInfo with the extras from buildParams.
 */
package sow.l;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.offerwall.core.DownloadHelper;

import java.util.HashMap;

/**
 * Utility responsible for triggering Offer downloads.
 * 
 * <p>主要功能：</p>
 * <ul>
 *   <li>根据 offer 结果信息构建下载请求参数</li>
 *   <li>延迟发起统一下载</li>
 * </ul>
 */
public class OfferDownloader {

    /**
     * Time in milliseconds of the last accepted call; starting at 0 lets the first call pass the
     * 1000 ms check, since the current epoch time is far larger.
     */
    public static long lastRequestTime = 0;

    /**
     * 构建 Offer 下载请求并延迟执行下载
     * <p>距上次执行不足 1 秒时直接忽略</p>
     * 
     * @param context Android上下文
     * @param resultInfo offer 结果信息
     */
    public static void scheduleDownload(Context context, sow.ai.AdConfig resultInfo, String gaid, String adId, sow.ai.OfferDownloadRequest.DownloadProgressView progressView) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastRequestTime;
        // Calls under 1000 ms after the last accepted one are dropped: accepted at 5000, a call at
        // 5800 gives 800 and returns, one at 6000 gives exactly 1000 and proceeds.
        if (timeDiff < 1000) {
            return;
        }

        if (resultInfo == null) {
            return;
        }

        if (resultInfo.productInfo == null) {
            return;
        }

        // Stored only after both null checks pass, so a rejected null offer does not open a new
        // 1000 ms window.
        lastRequestTime = currentTime;

        // 点击追踪 url 列表转为数组
        String[] clickTrackUrls = null;
        // A null list stays a null array rather than becoming an empty one.
        if (resultInfo.clickTrackUrls != null) {
            clickTrackUrls = resultInfo.clickTrackUrls.toArray(new String[0]);
        }

        int downloadMode = resultInfo.actionType;

        final sow.ai.OfferDownloadRequest request = new sow.ai.OfferDownloadRequest.RequestBuilder()
                .setIconUrl(resultInfo.getAppLogo())
                .setOfferId(String.valueOf(resultInfo.id))
                .setGaid(gaid)
                .setAppName(resultInfo.productInfo.appName)
                .setDownloadUrl(resultInfo.gpUrl)
                .setClickTrackUrls(clickTrackUrls)
                .setPackageName(resultInfo.getPackageName())
                .setVersionName(resultInfo.productInfo.versionName)
                .setFileSize(resultInfo.productInfo.appSize)
                .setFromOfferwall(true)
                .setEffectTrackUrls(resultInfo.effectTrackUrls)
                .setVersionCode(resultInfo.productInfo.versionCode)
                .setDownloadMode(downloadMode)
                .setTotalSize(resultInfo.productInfo.appSize)
                .setAdId(adId)
                .setKeyValue(resultInfo.getKeyValue())
                .setAdJson(resultInfo.rawJson)
                .setTaskType(resultInfo.specialEvent)
                .setSizeText(String.valueOf(resultInfo.productInfo.appSize))
                .setProgressView(progressView)
                .build();

        // The request is built right away on the caller's thread, while the download itself starts
        // after a 200 ms delay.
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask.HandlerTask(200L) {
            @Override
            public void onDelayedRun() {
                downloadOffer(context, request, resultInfo);
            }
        });
    }

    /**
     * 构建并执行下载请求
     * 
     * @param context 上下文
     * @param request 下载请求配置
     * @param resultInfo offer 结果信息
     */
    public static void downloadOffer(Context context, sow.ai.OfferDownloadRequest request, sow.ai.AdConfig resultInfo) {
        String[] clickTrackUrls = request.clickTrackUrls;
        // The guide is shown when the download mode is 1, or when the package is in
        // DownloadGuideList and a download URL exists; otherwise it stays false.
        boolean showGuide = request.downloadMode == 1;

        if (sow.by.DownloadGuideList.contains(request.packageName) && !TextUtils.isEmpty(request.downloadUrl)) {
            showGuide = true;
        }

        // buildParams dereferences resultInfo, so it must be non-null when downloadOffer is called
        // directly.
        HashMap<String, String> addParams = buildParams(resultInfo);

        // 构建下载请求并执行下载
        DownloadHelper.unifiedDownload(context, new sow.ah.DownloadInfo.DownloadInfoBuilder()
                .setOfferInfo(request.offerId, request.versionName, request.versionCode, request.gaid,
                        request.appName)
                .setPackageAndUrls(request.packageName, request.downloadUrl, clickTrackUrls)
                .setPortalAndAdJson(null, sow.ai.OfferDownloadRequest.buildAdJson(request))
                .setDownloadMode(request.downloadMode)
                .setFileSize(request.fileSize)
                .setTotalSize(request.totalSize)
                .setAdInfo(String.valueOf(request.fromOfferwall), request.keyValue, request.adId)
                .setShowGuide(showGuide)
                .setEffectTrackUrls(request.effectTrackUrls)
                .setReferrer("", request.adJson)
                .setTaskType(request.taskType)
                .setIconUrl(request.iconUrl)
                .addExtras(addParams)
                .build());
    }

    /**
     * 构建下载附加参数
     * 
     * @param result offer 结果信息
     * @return 包含 w_rid, amp_app_id, task_id, task_type, exfo_s 的参数 Map
     */
    public static HashMap<String, String> buildParams(sow.ai.AdConfig result) {
        // Each of the five values is copied under a fixed key; result must be non-null, while null
        // field values are stored as null.
        HashMap<String, String> map = new HashMap<>();
        map.put("w_rid", result.randomEvent);
        map.put("amp_app_id", result.getKeyValue());
        map.put("task_id", result.stats);
        map.put("task_type", result.specialEvent);
        map.put("exfo_s", result.highRandomEvent);
        return map;
    }
}
