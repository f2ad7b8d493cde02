package cn.tongdun.android.shell;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for TongDun's device-fingerprint SDK (FMAgent), which no registry serves. It has only the members
 * sow.l.TongDunHelper calls: the "blackbox" token is a random id made once per install and kept in the app's
 * preferences, handed back through the callback and by onEvent. It sends nothing anywhere.
 */
public class FMAgent {
    // assigned in a static block, so that they are not compile-time constants copied into the SDK's classes
    public static final String OPTION_DOMAIN;
    public static final String OPTION_COLLECT_LEVEL;
    public static final String COLLECT_LEVEL_M;
    public static final String ENV_PRODUCTION;

    static {
        OPTION_DOMAIN = "domain";
        OPTION_COLLECT_LEVEL = "collect_level";
        COLLECT_LEVEL_M = "M";
        ENV_PRODUCTION = "production";
    }

    public interface FMCallback {
        void onEvent(String blackBox);
    }

    public static void initWithCallback(Context context, String env, Map<String, String> options, FMCallback callback) {
        callback.onEvent((String) onEvent(context));
    }

    public static void collectAndReportInNeeded(Context context, String env, Map<String, String> options, FMCallback callback) {
        callback.onEvent((String) onEvent(context));
    }

    public static synchronized Object onEvent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fmagent_standin", Context.MODE_PRIVATE);
        String blackBox = prefs.getString("black_box", "");
        if (blackBox.isEmpty()) {
            blackBox = "td" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("black_box", blackBox).apply();
        }
        return blackBox;
    }
}
