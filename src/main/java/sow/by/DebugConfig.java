package sow.by;

import android.content.Context;

/**
 * The SDK's debug mode, set by the host through OfferWallSdk.setDebuggable.
 */
public class DebugConfig {
    private static final String KEY = "ow_debug_mode";

    public static void setDebug(Context context, boolean debug) {
        new onHighRandomEvent(context).setConfig(KEY, debug);
    }

    public static boolean isDebug(Context context) {
        return context != null && new onHighRandomEvent(context).ICloudConfigListener(KEY, false);
    }
}
