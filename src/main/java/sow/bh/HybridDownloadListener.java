package sow.bh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import sow.h.Logger;

/**
 * Download listener of a hybrid page: a file download the page starts ("xz") is handed to the system
 * (browser / download manager) with an ACTION_VIEW intent.
 */
public class HybridDownloadListener implements DownloadListener {
    private static final String TAG = "HybridXzListener";
    private final Context context;

    /**
     * @param context the page's context
     * @param client  the remote service client of the page (null when the page is local or preloaded); the download
     *                itself always runs in this process
     */
    public HybridDownloadListener(Context context, sow.o0.HybridServiceClient client) {
        // client is not kept, because the download always goes through a system intent.
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Logger.d(TAG, "onDownloadStart url = " + url + ", mime = " + mimetype + ", len = " + contentLength);
        // Without a context or a URL the download is ignored.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "onDownloadStart failed", e);
        }
    }
}
