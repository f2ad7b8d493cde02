package sow.aa;

import android.content.Context;
import android.text.TextUtils;

import sow.h.Logger;
import sow.u.AdTracker;

/**
 * CPI click: resolves a click url (following its redirects with the user agent) in the background.
 */
public class getIntConfig {
    private static final String TAG = "AD.CPI.Helper";
    private static volatile getIntConfig instance;

    public static getIntConfig ICloudConfigListener() {
        if (instance == null) {
            synchronized (getIntConfig.class) {
                if (instance == null) {
                    instance = new getIntConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the click url in the background; calls back success with the final url, or failure with the url.
     */
    public void IBeylaIdHelper(Context context, final String url, final String userAgent, final hasConfig callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.setConfig(url);
            }
            return;
        }
        AdTracker.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AdTracker.getInstance().resolveRedirect(url, new AdTracker.ResultCallback() {
                    @Override
                    public void onResultClick(boolean success, String resultUrl) {
                        Logger.d(TAG, "cpi click " + url + " success = " + success + " final url = " + resultUrl);
                        if (callback == null) {
                            return;
                        }
                        if (success) {
                            callback.ICloudConfigListener(resultUrl);
                        } else {
                            callback.setConfig(resultUrl);
                        }
                    }
                }, userAgent);
            }
        });
    }

    public interface hasConfig {
        /** the click url resolved; {@code response} is the final url */
        void ICloudConfigListener(String response);

        /** the click url failed; {@code response} is the url */
        void setConfig(String response);
    }
}
