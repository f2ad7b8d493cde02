package sow.by;

import android.content.Context;

/**
 * The SDK's debug mode, set by the host through OfferWallSdk.setDebuggable.
 */
public class DebugConfig {
    private static final String KEY = "ow_debug_mode";

    public static void setDebug(Context context, boolean debug) {
        new PrefsHelper(context).putBoolean(KEY, debug);
    }

    public static boolean isDebug(Context context) {
        // A null context reads as off. The flag lives in the default "ow_settings" file.
        return context != null && new PrefsHelper(context).getBoolean(KEY, false);
    }
}
