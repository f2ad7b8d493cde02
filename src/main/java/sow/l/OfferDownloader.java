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

    public static long lastReportTime = 0;

    /**
     * 构建 Offer 下载请求并延迟执行下载
     * <p>距上次执行不足 1 秒时直接忽略</p>
     * 
     * @param context Android上下文
     * @param resultInfo offer 结果信息
     */
    public static void reportLogin(Context context, sow.ai.AdConfig resultInfo, String gaid, String adId, sow.ai.getLongConfig.forceInitBeylaId reportParams) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastReportTime;
        if (timeDiff < 1000) {
            return;
        }

        if (resultInfo == null) {
            return;
        }

        if (resultInfo.productInfo == null) {
            return;
        }

        lastReportTime = currentTime;

        // 包名列表转为数组
        String[] packages = null;
        if (resultInfo.clickTrackUrls != null) {
            packages = resultInfo.clickTrackUrls.toArray(new String[0]);
        }

        int downloadMode = resultInfo.actionType;

        final sow.ai.getLongConfig request = new sow.ai.getLongConfig.IBeylaIdHelper()
                .setConfig(resultInfo.getAppLogo())
                .IBeylaIdHelper(String.valueOf(resultInfo.id))
                .forceInitBeylaId(gaid)
                .getIntConfig(resultInfo.productInfo.appName)
                .getLongConfig(resultInfo.gpUrl)
                .forceInitBeylaId(packages)
                .ICloudConfigListener(resultInfo.getPackageName())
                .getBeylaId(resultInfo.productInfo.versionName)
                .forceInitBeylaId(resultInfo.productInfo.appSize)
                .forceInitBeylaId(true)
                .setConfig(resultInfo.effectTrackUrls)
                .getStringConfig(resultInfo.productInfo.versionCode)
                .forceInitBeylaId(downloadMode)
                .ICloudConfigListener(resultInfo.productInfo.appSize)
                .hasConfig(adId)
                .onEvent(resultInfo.getKeyValue())
                .onSpecialEvent(resultInfo.rawJson)
                .onRandomEvent(resultInfo.specialEvent)
                .getBooleanConfig(String.valueOf(resultInfo.productInfo.appSize))
                .ICloudConfigListener(reportParams)
                .setConfig();

        sow.e.IBeylaIdHelper.getInstance().submit(new sow.e.ICloudConfigListener.HandlerTask(200L) {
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
     * @param result 下载请求配置
     * @param resultInfo offer 结果信息
     */
    public static void downloadOffer(Context context, sow.ai.getLongConfig result, sow.ai.AdConfig resultInfo) {
        String[] packages = result.getStringConfig;
        boolean showGuide = result.onRandomEvent == 1;

        if (sow.by.getBooleanConfig.forceInitBeylaId(result.getLongConfig_2) && !TextUtils.isEmpty(result.hasConfig)) {
            showGuide = true;
        }

        HashMap<String, String> addParams = buildParams(resultInfo);

        // 构建下载请求并执行下载
        DownloadHelper.unifiedDownload(context, new sow.ah.DownloadInfo.setConfig()
                .setConfig(result.IBeylaIdHelper_3, result.onSpecialEvent, result.IStats, result.forceInitBeylaId,
                        result.getIntConfig)
                .setConfig(result.getLongConfig_2, result.hasConfig, packages)
                .ICloudConfigListener(null, sow.ai.getLongConfig.setConfig(result))
                .setConfig(result.onRandomEvent)
                .getBeylaId(result.ICloudConfigListener)
                .IBeylaIdHelper(result.getBooleanConfig)
                .getBeylaId(String.valueOf(result.getBeylaId), result.OfflineNetGuideActivity, result.PuppyReceiver)
                .setConfig(showGuide)
                .setConfig(result.GlobalReceiver)
                .getBeylaId("", result.onEvent)
                .setConfig(result.onHighRandomEvent)
                .IBeylaIdHelper(result.setConfig)
                .IBeylaIdHelper(addParams)
                .ICloudConfigListener());
    }

    /**
     * 构建下载附加参数
     * 
     * @param result offer 结果信息
     * @return 包含 w_rid, amp_app_id, task_id, task_type, exfo_s 的参数 Map
     */
    public static HashMap<String, String> buildParams(sow.ai.AdConfig result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("w_rid", result.randomEvent);
        map.put("amp_app_id", result.getKeyValue());
        map.put("task_id", result.stats);
        map.put("task_type", result.specialEvent);
        map.put("exfo_s", result.highRandomEvent);
        return map;
    }
}
