package sow.bo;

import android.content.Context;

import sow.h.Logger;

/**
 * Upload triggers of the SAN stats channel (back home, app exit). The channel is off in this build
 * (sow.bs.StatsSwitches), so a trigger only logs.
 */
public class SanUploadTriggers {
    /**
     * Only logs the policy. The context is not used.
     */
    public static void onUploadTrigger(Context context, String policy) {
        Logger.d("SanStats", "upload trigger: " + policy);
    }

    public static void onAppDestroy() {
        Logger.d("SanStats", "upload trigger: app_destroy");
    }
}
