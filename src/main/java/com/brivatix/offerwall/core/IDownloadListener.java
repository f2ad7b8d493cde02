/*
 * Callback contract for passing a download to the host and for reporting show and click tracking
 * payloads as JSON.
 */
package com.brivatix.offerwall.core;

import android.content.Context;

import org.json.JSONObject;

import sow.ah.DownloadInfo;

public interface IDownloadListener {
    void unifiedDownload(Context c, DownloadInfo downloadInfo);

    void trackReportShow(JSONObject jsonObject);
    void trackReportClick(JSONObject jsonObject);
}
